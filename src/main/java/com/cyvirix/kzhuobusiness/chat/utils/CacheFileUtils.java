/*
 * Resolves a cache directory under external storage or the app's internal cache, and stores text
 * files there that carry an expiry stamp. getSubDirPath picks the base from isSdCardMounted,
 * appends the subdirectory and creates it. writeCacheFile and readCacheFile both go through
 * getCacheDirPath, so they agree on the folder only while the mount state stays the same between
 * the two calls. Each file holds the expiry time in epoch milliseconds on its first line, followed
 * by the payload. clearCache and deleteRecursively remove the directory tree.
 */
package com.cyvirix.kzhuobusiness.chat.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class CacheFileUtils {

    /**
     * 应用程序SD卡工作目录名称
     */
    public static final String APP_DIR_NAME = "app_name";

    /**
     * 应用程序缓存目录名称
     */
    public static final String CACHE_DIR_NAME = "cache";

    public static boolean isSdCardMounted() {
        // True only for the exact MEDIA_MOUNTED state; a read-only mount reports a different state
        // and so falls back to internal storage.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? true : false;
    }

    /**
     * 获取应用程序缓存目录路径
     */
    public static String getCacheDirPath() {
        return getSubDirPath(CACHE_DIR_NAME);
    }

    /**
     * 获取sd卡子目录路径
     *
     * @param dirName 目录名称
     */
    public static String getSubDirPath(final String dirName) {
        final StringBuilder buffer = new StringBuilder();

        // sd卡是否存在
        final boolean sdcardMounted = isSdCardMounted();
        if (sdcardMounted) {
            final String externalCacheDirPath = getExternalCacheDirPath();
            buffer.append(externalCacheDirPath);
        } else {
            // 从context获取应用目录
            final String internalCacheDirPath = getInternalCacheDirPath();
            buffer.append(internalCacheDirPath);
        }

        // 子目录
        buffer.append(dirName).append(File.separator);
        final String dirPath = buffer.toString();
        boolean ensureDirExists = ensureDirExists(dirPath);
        if (!ensureDirExists) {
            // Null when the directory neither exists nor can be created, so callers get null
            // rather than an unusable path.
            return null;
        }

        return dirPath;

    }

    /**
     * 确保目录存在,不存在就创建目录
     */
    public static boolean ensureDirExists(final String dirPath) {
        final File f = new File(dirPath);
        // An existing directory returns true without any disk write; a plain file already at that
        // path makes mkdirs fail and the method return false.
        return (f.exists() && f.isDirectory()) ? true : f.mkdirs();
    }

    /**
     * 获取外部sd卡缓存目录路径
     */
    public static String getExternalCacheDirPath() {
        final StringBuilder buffer = new StringBuilder();
        buffer.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator);
        buffer.append(APP_DIR_NAME).append(File.separator);

        return buffer.toString();
    }

    /**
     * 获取内部缓存目录
     */
    public static String getInternalCacheDirPath() {
        Context appContext = AppUtils.getAppContext();
        File file = appContext.getCacheDir();
        if (file == null) {
            return null;
        } else {
            // The trailing "/" matches the external branch, so getSubDirPath can append dirName
            // directly.
            return file.getAbsolutePath() + "/";
        }

    }

    public static boolean isNullOrEmptyString(String string) {
        // Input is trimmed first, so "   " and "NULL" in any case count as empty as well.
        if (string == null || "".equalsIgnoreCase(string.trim()) || "null".equalsIgnoreCase(string.trim())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 缓存文件接口
     *
     * @param cacheString 需要缓存的文本
     * @param fileName    文件名
     * @param expire      过期时间,秒为单位
     */
    public static void writeCacheFile(String cacheString, String fileName, int expire) {
        BufferedWriter writer = null;
        try {
            String cacheFolder = CacheFileUtils.getCacheDirPath();
            writer = new BufferedWriter(new FileWriter(cacheFolder + fileName));

            // 写入过期时间
            long expireTimeMill = expire == 0 ? System.currentTimeMillis() + 1 * 60 * 1000 : System.currentTimeMillis()
                    + expire * 1000L;
            // The stamp ends its own line so readCacheFile can take it with a single readLine.
            writer.write(expireTimeMill + "\r\n");
            // 写入缓存
            writer.write(cacheString.toCharArray());
            // 刷到硬盘
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(writer);
        }
    }

    /**
     * 读取缓存文件
     *
     * @param fileName         文件名
     * @param isIgnoreExceedMs 是否忽略超过expire秒的时间
     * @return 获取的缓存字符串
     */
    public static String readCacheFile(String fileName, boolean isIgnoreExceedMs) {
        String cacheString = null;
        BufferedReader reader = null;
        try {
            String cacheFolder = CacheFileUtils.getCacheDirPath();
            reader = new BufferedReader(new FileReader(cacheFolder + fileName));

            // 判断缓存过期时间
            long currTime = System.currentTimeMillis();
            String fileExpireTime = reader.readLine();
            // An empty file yields a null first line, and Long.valueOf then throws, which the
            // catch turns into a null result. With isIgnoreExceedMs set, expired content is
            // returned anyway.
            if (Long.valueOf(fileExpireTime) > currTime || isIgnoreExceedMs) {
                String line = null;
                StringBuilder builder = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    // readLine strips line breaks and none are added back, so multi-line payloads
                    // come back joined into a single line.
                    builder.append(line);
                }

                cacheString = builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
        }

        // Null when the file is missing, unreadable, badly stamped, or expired and not ignored.
        return cacheString;
    }

    public static boolean closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // ignored
            }
        }

        // Returns true whether or not close succeeded, and a null stream is allowed.
        return true;
    }

    /**
     * 清除缓存目录
     */
    public static boolean clearCache() {

        return deleteRecursively(getCacheDirPath());

    }

    /**
     * 删除该路径下的所有文件夹和文件
     */
    public static boolean deleteRecursively(String path) {
        try {
            File file = new File(path);
            // Anything that is not a directory, including a path that does not exist, is simply
            // passed to delete.
            if (!file.isDirectory()) {
                file.delete();
            } else if (file.isDirectory()) {
                String[] filelist = file.list();
                // Children are removed before their parent because File.delete cannot remove a
                // non-empty directory.
                for (int i = 0; i < filelist.length; i++) {
                    File delfile = new File(path + File.separator + filelist[i]);
                    if (!delfile.isDirectory()) {
                        delfile.delete();
                    } else if (delfile.isDirectory()) {
                        deleteRecursively(path + File.separator + filelist[i]);
                    }
                }
                file.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true whatever happened; failures are only printed.
        return true;
    }
}
