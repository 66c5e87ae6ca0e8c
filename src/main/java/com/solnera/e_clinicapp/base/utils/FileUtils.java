/*
 * File-size helpers. getFolderSize sums the byte lengths of every file under a folder, recursing
 * into subfolders, and formatFileSize turns a byte count into a two-decimal string in Byte, KB,
 * MB, GB or TB using steps of 1024. getFormattedFolderSize chains the two, and clearDirectory
 * deletes the direct children of a folder.
 */
package com.solnera.e_clinicapp.base.utils;

import android.util.Log;

import java.io.File;
import java.math.BigDecimal;

public class FileUtils {

    /**
     * 根据文件大小转换成相对应的大小格式
     *
     * @param fileS 文件字节数
     * @return 格式化后大小
     */
    public static String formatFileSize(double fileS) {

        // Each unit is 1024 of the one below it, and the code uses the first unit whose value is
        // under 1 in the next larger unit. For example, 1536 bytes gives 1.5 KB, printed as
        // "1.50KB".
        double kbSize = fileS / 1024;

        if (kbSize < 1) {
            // Below 1024 bytes the raw double is printed without rounding, so 512 gives
            // "512.0Byte".
            return fileS + "Byte";
        }

        double mbSize = kbSize / 1024;

        if (mbSize < 1) {
            // Building the BigDecimal from Double.toString keeps the decimal as printed, so
            // half-up rounding acts on that text and 1.005 becomes "1.01".
            BigDecimal bg = new BigDecimal(Double.toString(kbSize));
            String formatted = bg.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString();
            return formatted + "KB";
        }
        double gbSize = mbSize / 1024;
        if (gbSize < 1) {
            BigDecimal bg = new BigDecimal(Double.toString(mbSize));
            String formatted = bg.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString();
            return formatted + "MB";
        }
        double tbSize = gbSize / 1024;
        if (tbSize < 1) {
            BigDecimal bg = new BigDecimal(Double.toString(gbSize));
            String formatted = bg.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString();
            return formatted + "GB";
        } else {
            // Here the BigDecimal comes straight from the double, so rounding acts on its exact
            // binary value. Sizes of 1024 GB or more all end in this branch, which has no larger
            // unit.
            BigDecimal bg = new BigDecimal(tbSize);
            String formatted = bg.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString();
            return formatted + "TB";
        }

    }


    /**
     * 删除文件夹下的所有文件
     *
     * @param folderPath 需要删除的文件夹路径
     */
    public static void clearDirectory(File folderPath) {
        // Null paths, missing paths and plain files are ignored. Only direct children are deleted,
        // and File.delete fails on a non-empty subfolder, so such subfolders stay and the failure
        // goes unreported.
        if (folderPath != null && folderPath.exists()) {
            if (folderPath.isDirectory()) {
                for (File file : folderPath.listFiles()) {
                    file.delete();
                }
            }
        }
    }


    /**
     * 获取文件夹大小
     *
     * @param file File实例
     * @return long Size 文件夹大小
     * @throws Exception
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        // listFiles returns null for a plain file or an unreadable folder. The exception that
        // follows is caught and printed, and the size summed so far is returned, so a plain file
        // passed in gives 0.
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {

                if (fileList[i].isDirectory()) {
                    // Subfolders recurse, so each level logs its own SIZE line.
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("TAG", "SIZE:" + size);
        return size;

    }

    /**
     * 获取文件大小
     *
     * @param file File实例
     * @return String 格式化后大小
     */
    public static String getFormattedFolderSize(File file) throws Exception {


        // The long is widened to double for formatting. getFolderSize catches its own exceptions,
        // so the throws clause is not triggered by it.
        return FileUtils.formatFileSize(getFolderSize(file));
    }
}
