package com.q1.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Small file helpers; failures are logged and answered with null, "" or false, never thrown.
 */
public class FileIOUtils {

    /**
     * Reads one serialized object, or null when the file is missing or unreadable.
     */
    public static Object readObject(File file) {
        // isFile is also false for a directory, which likewise gives null.
        if (file == null || !file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Class mismatches and corrupt data are caught below and also give null.
            return in.readObject();
        } catch (Exception e) {
            android.util.Log.w("FileIOUtils", "readObject " + file + ": " + e);
            return null;
        }
    }

    /**
     * Serializes the object into the file, replacing what was there; the object must be
     * Serializable.
     */
    public static boolean writeObject(Object object, File file) {
        if (!makeParent(file)) {
            return false;
        }
        // FileOutputStream truncates first, so a failure while writing can leave the file short or
        // empty.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            android.util.Log.w("FileIOUtils", "writeObject " + file + ": " + e);
            return false;
        }
    }

    /**
     * The whole file as UTF-8 text, or "" when it is missing or unreadable.
     */
    public static String readString(String filePath) {
        // A null path, a missing file and an empty file all give "", so callers can't tell them
        // apart.
        if (filePath == null || !new File(filePath).isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            android.util.Log.w("FileIOUtils", "readString " + filePath + ": " + e);
            return "";
        }
    }

    /**
     * Writes the text as UTF-8, replacing the file's content.
     */
    public static boolean writeString(File file, String content) {
        // Null content returns false without touching the file.
        if (content == null || !makeParent(file)) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            android.util.Log.w("FileIOUtils", "writeString " + file + ": " + e);
            return false;
        }
    }

    private static boolean makeParent(File file) {
        if (file == null) {
            return false;
        }
        File parent = file.getParentFile();
        // The parent is null for a bare file name. A failed mkdirs makes the write return false.
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }
}
