/*
 * Serves and stores web resources for the game's request interception. findInLocal looks in the
 * bundled assets under cache/, and getCacheFilePath picks an external cache directory when storage
 * is mounted, or the internal one otherwise. writeUrToStrealm downloads a URL into a file that
 * getWebResource later reads back as a response. Each cached file holds two length-prefixed UTF-8
 * strings, MIME type then encoding, written by writeBlock and read by readBlock, followed by the
 * raw body. setup must run before findInLocal or getCacheFilePath, because both use the stored
 * context.
 */
package demo.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * 存储资源
 */
public class SaveDataUtils {

    /**
     * Set only by setup; it stays null until then.
     */
    private static Context context;


    public static InputStream findInLocal(String strUrl) {
        AssetManager assetManager = context.getAssets();
        try {
            // Any open failure, including a missing asset, returns null, which the caller treats
            // as not bundled.
            return assetManager.open("cache/" + strUrl);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The cacheDir suffix is appended directly, so it must start with a separator: "/a_b" under
     * /x/cache gives /x/cache/a_b. The directory is created if it is missing.
     */
    public static String getCacheFilePath(String cacheDir) {

        Context context = SaveDataUtils.context;
        String path = "";

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            path = context.getExternalCacheDir().getAbsolutePath() + cacheDir;
        } else {
            path = context.getCacheDir().getAbsolutePath() + cacheDir;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * The headers are read in the order writeUrToStrealm wrote them, and the stream, now at the
     * body, is passed on. Any failure is printed and null is returned.
     */
    public static WebResourceResponse getWebResource(File file, String requestUrl) {
        try {
            InputStream inputStream = new FileInputStream(file);
            String mineType = readBlock(inputStream);
            String encode = readBlock(inputStream);
            return new WebResourceResponse(mineType, encode, inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a 4-byte little-endian length, then loops until that many bytes arrive or the stream
     * ends. Example: prefix 09 00 00 00 reads the nine bytes of "image/png".
     */
    public static String readBlock(InputStream inputStream) {
        try {
            byte[] bytesLength = new byte[4];
            inputStream.read(bytesLength);
            int length = toInt(bytesLength);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] data = new byte[length];
            do {
                int len = inputStream.read(data, 0, length);
                if (len <= 0) {
                    break;
                }
                length -= len;
                bos.write(data, 0, len);
            } while (length > 0);
            byte[] all = bos.toByteArray();
            bos.close();
            return new String(all, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setup(Context context) {
        SaveDataUtils.context = context;
    }

    /**
     * Stores the lowest byte first: 300 (0x012C) with length 4 gives 2C 01 00 00.
     */
    public static byte[] toByteArray(int iSource, int iArrayLen) {
        byte[] bLocalArr = new byte[iArrayLen];
        for (int i = 0; (i < 4) && (i < iArrayLen); i++) {

            bLocalArr[i] = (byte) (iSource >> 8 * i & 0xFF);

        }
        return bLocalArr;
    }

    /**
     * Each byte is masked to 0..255 before shifting, so a byte such as 0xFF is not sign-extended:
     * 2C 01 00 00 gives 44 + 256 = 300.
     */
    public static int toInt(byte[] bArray) {
        int iOutcome = 0;
        byte bLoop;
        for (int i = 0; i < bArray.length; i++) {
            bLoop = bArray[i];
            iOutcome += (bLoop & 0xff) << (8 * i);
        }
        return iOutcome;
    }

    /**
     * The prefix is the UTF-8 byte count, not the character count, so a two-byte character adds 2.
     */
    public static void writeBlock(OutputStream outputStream, String str) {
        try {
            byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
            int length = bytes.length;
            outputStream.write(toByteArray(length, 4));
            outputStream.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeUrToStrealm(File file, String requestUrl) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            URL url = new URL(requestUrl);
            URLConnection openConnection = url.openConnection();
            inputStream = openConnection.getInputStream();
            String contentType = openConnection.getContentType();
            String encode = "";
            String mime = "";
            // "text/html; charset=GBK" gives mime "text/html" and encode "GBK". A plain
            // "text/css", or a second part that is not a charset, gives "utf-8". An absent header
            // leaves both strings empty.
            if (contentType != null && !"".equals(contentType)) {
                if (contentType.contains(";")) {
                    String[] split = contentType.split(";");
                    mime = split[0];
                    String[] charsetPair = split.length == 2 ? split[1].trim().split("=") : new String[0];
                    if (charsetPair.length == 2 && charsetPair[0].trim().toLowerCase().equals("charset")) {
                        encode = charsetPair[1].trim();
                    } else {
                        encode = "utf-8";
                    }
                } else {
                    encode = "utf-8";
                    mime = contentType;
                }
            }
            // The file is created before the download finishes; a failure partway deletes it, so
            // no partial file counts as a cache hit later.
            outputStream = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len = 0;
            writeBlock(outputStream, mime);
            writeBlock(outputStream, encode);
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            close(outputStream);
            close(inputStream);
            file.delete();
        }
    }

    private static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
