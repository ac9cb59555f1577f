package demo.utils;

import com.q1.common.util.DigestUtils;

/**
 * 缓存文件名用的 MD5
 */
public class MD5Utils {

    /** The 32-digit lowercase hex MD5 of the string's UTF-8 bytes. */
    public static String stringToMD5(String string) {
        // The same string always gives the same name, so a cached file is found again under it.
        return DigestUtils.getMD5(string);
    }
}
