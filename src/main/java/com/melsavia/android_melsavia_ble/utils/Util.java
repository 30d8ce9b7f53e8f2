package com.melsavia.android_melsavia_ble.utils;

import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Text and file helpers used by the parser and the log.
 */
public class Util {

    /**
     * ASCII text of the bytes, up to the first zero byte.
     */
    public static String ascii2String(byte[] bytes) {
        int end = 0;
        // Stops at the first zero byte. Without one, the whole array is decoded.
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        // Bytes above 0x7F decode as the replacement character.
        return new String(bytes, 0, end, Charset.forName("US-ASCII"));
    }

    /**
     * Hex dump, e.g. "AB 00 01 01 64"; empty for null.
     */
    public static String bytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(sb.length() == 0 ? "" : " ").append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }

    /**
     * Appends the stream to external storage under dir/fileName and returns the file.
     */
    public static File write2SDFromInput(String dir, String fileName, InputStream in) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        // If the folder cannot be made, the stream opened below throws FileNotFoundException,
        // which is an IOException.
        folder.mkdirs();
        File file = new File(folder, fileName);
        // true opens the file in append mode, so earlier content is kept.
        FileOutputStream out = new FileOutputStream(file, true);
        try {
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            // Closes the caller's stream as well, even when writing fails.
            in.close();
        }
        return file;
    }

    public static InputStream StringTOInputStream(String text) {
        // UTF-8, so characters outside ASCII are written as several bytes.
        return new ByteArrayInputStream(text.getBytes(Charset.forName("UTF-8")));
    }
}
