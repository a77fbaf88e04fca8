/*
 * Static helpers over the primary external storage. They report its path and mount state, return
 * its root only while it is mounted, and compute total and free bytes from StatFs block counts.
 * They also prepare files and directories under it. Both size methods return -1 when storage is
 * not mounted, and getRootDirectory and getRootPath return null then.
 */
package evralio.powermonitor.network.update;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 检查SDCARD可写状态，判断文件目录是否存在，是否可写
 *
 */

public class SDCardUtils {

    /**
     * 获取SD卡路径
     *
     * @return SDCard的存储路径字符串
     */
    public static String getPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 获得 SDCard 的状态
     *
     * @return SDCard 的状态
     */
    public static String getState() {
        return Environment.getExternalStorageState();
    }

    /**
     * 判断 SDCard 是否可用
     *
     * @return true : 可用<br> false : 不可用
     */
    public static boolean isAvailable() {
        // Only MEDIA_MOUNTED counts as available, so storage mounted read-only
        // (MEDIA_MOUNTED_READ_ONLY) reports false.
        return getState().equals(
                Environment.MEDIA_MOUNTED);
    }


    /**
     * 获取SD卡的根目录
     *
     * @return SD卡根目录
     */
    public static File getRootDirectory() {
        return isAvailable() ? Environment.getExternalStorageDirectory() : null;
    }

    /**
     * 获取SD卡的根目录路径
     *
     * @return SD卡根目录路径
     */
    public static String getRootPath() {
        File rootDirectory = getRootDirectory();
        return rootDirectory != null ? rootDirectory.getPath() : null;
    }

    /**
     * 获取SDCard的完整空间大小
     *
     * @return SDCard的完整空间大小
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static long getTotalSize() {
        if (isAvailable()) {
            // isAvailable was checked just above, so getRootDirectory yields the directory rather
            // than null unless the mount state changes between the two calls.
            StatFs stat = new StatFs(getRootDirectory().getPath());
            long blockSize;
            long totalBlocks;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                blockSize = stat.getBlockSize();
                totalBlocks = stat.getBlockCount();
            } else {
                blockSize = stat.getBlockSize();
                totalBlocks = stat.getBlockCount();
            }
            // The block values are held in long before multiplying, so large cards do not overflow
            // int: 1,000,000 blocks of 4096 bytes give 4,096,000,000.
            return totalBlocks * blockSize;
        } else {
            return -1;
        }
    }

    /**
     * 获取SDCard的可用空间大小
     *
     * @return SDCard的可用空间大小
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static long getAvailableSize() {
        if (isAvailable()) {
            StatFs stat = new StatFs(getRootDirectory().getPath());
            long blockSize = 0;
            long availableBlocks = 0;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
            } else {
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
            }
            // Free bytes counts only blocks available to the app, so it can be smaller than the
            // filesystem's total free blocks times block size.
            return availableBlocks * blockSize;
        } else {
            return -1;
        }
    }

    /**
     * Reports the size as FileInputStream.available() for an existing file. A missing file is
     * created empty and reported as 0. Callers such as needUpdate therefore see the file as
     * existing afterwards.
     */
    public static long getFileSize(File file) throws Exception {
        long size = 0;

        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                size = fis.available();
            }
        } else {
            file.createNewFile();
        }
        return size;
    }

    /**
     * Resolves saveDir against the external storage root and returns its absolute path whether or
     * not it already existed. mkdirs returns false both when the directory already exists and when
     * it cannot be made.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(Environment.getExternalStorageDirectory(), saveDir);
        if (!downloadFile.mkdirs()) {
            //noinspection ResultOfMethodCallIgnored
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }
}
