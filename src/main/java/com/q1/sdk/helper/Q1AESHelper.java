/*
 * Encrypts and decrypts strings with AES in ECB mode without cipher padding, keyed by the device
 * UUID. getKey trims that UUID to 32 characters or right-pads it with '0' characters, so an ASCII
 * UUID gives a 32-byte key. encrypt zero-pads the UTF-8 bytes to a whole number of blocks,
 * encrypts them and Base64-encodes the result without line wraps; desEncrypt reverses these steps.
 * Both methods derive the key again on every call and store it in the shared static field.
 */
package com.q1.sdk.helper;

import android.text.TextUtils;
import android.util.Base64;

import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.utils.Q1LogUtils;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Q1AESHelper {

    /**
     * Overwritten by every getKey call, so it only ever holds the most recently derived key.
     */
    private static String key= "";

    private static final int KEYLENGHT = 32;// 长度不够补0 最长32

    private static final String KEY_ALGORITHM = "AES";

    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/ECB/NoPadding";

    /**
     * Appends '0' one character at a time until the string reaches strLength: "abc" with 5 gives
     * "abc00". A string that is already that long or longer comes back unchanged, and a null str
     * throws.
     */
    public static String addZeroForNum(String str, int strLength) {
        int strLen = str.length();
        if (strLen < strLength) {
            while (strLen < strLength) {
                StringBuffer sb = new StringBuffer();
                sb.append(str).append("0");// 右补0
                str = sb.toString();
                strLen = str.length();
            }
        }
        return str;
    }

    /**
     * Returns null on any exception, such as malformed Base64 or ciphertext whose length is not a
     * multiple of the block size, which NoPadding cannot accept.
     */
    public static String desEncrypt(String content) {
        try {
            key= getKey();
            if (TextUtils.isEmpty(key)) {
                Q1LogUtils.d(" key cannot be empty");
                return "";
            }
            byte[] encrypted = Base64.decode(content,Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), KEY_ALGORITHM));
            byte[] decrypted = cipher.doFinal(encrypted);
            // encrypt pads the plaintext with zero bytes up to the block size; they are not part of it
            return new String(decrypted, "utf-8").replaceAll("\\x00+$", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encrypt(String content){
        try {
            key= getKey();
            if (TextUtils.isEmpty(key)) {
                Q1LogUtils.d(" key cannot be empty");
                return "";
            }

            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            int blockSize = cipher.getBlockSize();
            //判断加密数据是否为blockSize倍数，不是则填充数据
            byte[] dataBytes = content.getBytes("UTF-8");
            int plaintextLength = dataBytes.length;
            // Rounds the length up to the next block multiple: 6 bytes with a 16-byte block gives
            // 6 + (16 - 6) = 16. Lengths of 16 and 0 stay unchanged.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            // A new Java byte array is zero-filled, so the bytes after the copied data are 0x00,
            // and desEncrypt strips exactly those bytes.
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), KEY_ALGORITHM));
            byte[] encrypted = cipher.doFinal(plaintext);

            return new String(Base64.encode(encrypted,Base64.NO_WRAP),"UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A 36-character UUID is cut to its first 32 characters, and a 20-character UUID gets 12 '0'
     * characters appended. A null UUID throws at length().
     */
    public static String getKey() {
        key = ObjectPoolController.getDeviceManager().getUuid();
        if (key.length()>KEYLENGHT){
            key = key.substring(0,KEYLENGHT);
        }else {
            key = addZeroForNum(key, KEYLENGHT);
        }
        Q1LogUtils.d(" getKey");
        return key;
    }

    /**
     * 生成加密秘钥
     * @return
     */
    private static SecretKeySpec getSecretKey(String key) {
        //返回生成指定算法密钥生成器的 KeyGenerator 对象
        KeyGenerator kg = null;
        try {
            kg = KeyGenerator.getInstance(KEY_ALGORITHM);
            // The key's bytes seed the SecureRandom given to the generator, and 128 is the
            // requested key size in bits. A NoSuchAlgorithmException makes the method return null.
            kg.init(128, new SecureRandom(key.getBytes()));
            //生成一个密钥
            SecretKey secretKey = kg.generateKey();
            return new SecretKeySpec(secretKey.getEncoded(), KEY_ALGORITHM);// 转换为AES专用密钥
        } catch (NoSuchAlgorithmException ex) {
            Q1LogUtils.e("");
        }
        return null;
    }

    /**
     * Prints the encryption of a sample string, then the decryption of a fixed Base64 value. Both
     * need the device manager to supply a UUID.
     */
    public static void main(String[] args) throws Exception {
        String sContent = "123456";
        String content = encrypt(sContent);
        System.out.println(content);
        System.out.println(desEncrypt("LFEt60GoMTj5/mQQ7HjJeA=="));
    }


}
