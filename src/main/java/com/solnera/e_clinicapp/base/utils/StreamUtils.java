/*
 * Reads an InputStream to its end into memory and returns it as a String in the platform default
 * charset, closing the input stream after a full read.
 */
package com.solnera.e_clinicapp.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    /**
     * 读取输入流中的数据转为String
     *
     * @param inputStream 输入流
     * @return 转换字符串结果
     */
    public static String readStreamToString(InputStream inputStream) throws IOException {
        // Each read fills up to 1024 bytes, and only len bytes are copied, so a short final read
        // adds no stale bytes.
        byte[] buffer = new byte[1024];


        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int len = -1;

        // 每次读取数据到buffer中
        while ((len = inputStream.read(buffer)) != -1) {
            // 将buffer中的数据写到outputStream对象中
            outputStream.write(buffer, 0, len);
        }
        // The caller's stream is closed here and cannot be reused. If read throws, the exception
        // propagates before this line.
        inputStream.close();

        // All bytes are collected before decoding, so a multi-byte character split across two
        // reads still decodes whole.
        String result = outputStream.toString();
        // 使用outputStream.toString()直接将outputStream转换为字符串
        outputStream.close();


        return result;
    }
}
