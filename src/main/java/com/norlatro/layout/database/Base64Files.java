/*
 * Static helpers that move bytes between files and Base64 text. Reading returns a file's bytes, or
 * their Base64 encoding. Writing decodes Base64 text and writes the bytes to a file, creating
 * missing parent folders first. Both directions copy through a 1024-byte buffer.
 */
package com.norlatro.layout.database;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Base64Files {
    private static final int BUFFER_SIZE = 1024;
    public Base64Files() {
    }

    public static byte[] decodeBase64(String src) throws Exception {
        // getBytes uses the platform default charset; Base64 text is ASCII, so for valid input
        // that choice does not change the result.
        byte[] srcBytes = src.getBytes();
        return Base64.decode(srcBytes, Base64.DEFAULT);
    }

    public static String readBase64File(String path) throws Exception {
        byte[] bs = readFileBytes(path);
        return encodeBase64(bs);
    }

    public static byte[] readFileBytes(String path) throws Exception {
        // A missing file yields an empty array rather than an error.
        byte[] result = new byte[0];
        File file = new File(path);
        if (file.exists()) {
            FileInputStream input = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024 * 2);
            byte[] buffer = new byte[1024];
            while (true) {
                // read returns -1 at end of file; each chunk of len bytes is appended as it
                // arrives.
                int len = input.read(buffer);
                if (len == -1) {
                    break;
                } else {
                    bos.write(buffer, 0, len);
                    bos.flush();
                }
            }
            bos.close();
            input.close();
            result = bos.toByteArray();
        }
        return result;
    }

    public static String encodeBase64(byte[] data) throws Exception {
        // DEFAULT inserts line breaks every 76 output characters, so long results contain
        // newlines.
        byte[] bs = Base64.encode(data, Base64.DEFAULT);
        return new String(bs);
    }

    public static void writeBase64File(String path, String base64Data) throws Exception {
        byte[] buf = decodeBase64(base64Data);
        writeFileBytes(buf, path);
    }

    public static void writeFileBytes(byte[] data, String path) throws Exception {
        InputStream input = new ByteArrayInputStream(data);
        File file = new File(path);
        // A bare file name has no parent, and in that case nothing is written.
        if (null == file.getParentFile()) {
            //异常情况
            return;
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // An existing file is kept, and FileOutputStream then overwrites it from the start.
        file.createNewFile();
        OutputStream output = new FileOutputStream(file);
        // 编写内容到文件中
        byte[] buffer = new byte[1024];
        while (true) {
            int len = input.read(buffer);
            if (len == -1) {
                break;
            } else {
                output.write(buffer, 0, len);
                output.flush();
            }
        }
        output.close();
        input.close();
    }

}
