/*
 * Reads and writes app files on external storage and in the internal files directory. Most static
 * helpers build paths by appending a file name to one of two download directories, computed once
 * when the class loads. Instance methods use the Context given to the constructor for the
 * app-specific external directories. They also check isSdCardMounted first and return early or log
 * when storage is unavailable. Errors are mostly logged or printed and reported as null or false
 * rather than thrown. savePngFile is the one helper that lets an IOException reach its caller.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 文件存储
 */
public class StorageUtils {

    /**
     * Log tag for the Log.i calls in the instance methods.
     */
    private static final String tag = StorageUtils.class.getSimpleName();// 日志TAG
    private static final String downloadSubdir = "kzhuobusiness/download/";
    static final int sizeLimit = 150;
    /**
     * Fixed at class load. If external storage is not mounted then, getStorageRootPath falls back
     * to "/sdcard", giving "/sdcard/kzhuobusiness/download/". The trailing slash lets callers
     * append a bare file name.
     */
    public static final String sdcardDownloadDir = getStorageRootPath() + File.separator + downloadSubdir;
    /**
     * Class initialization calls KzhuoshopApplication.getInstance().getFilesDir(), so the
     * application object must be in place before this class is first used.
     */
    public static final String internalDownloadDir = getInternalFilesPath() + File.separator + downloadSubdir;
    /**
     * Needed only by the instance methods that call getExternalFilesDir or getExternalCacheDir;
     * the static helpers never touch it.
     */
    private Context context;

    public StorageUtils(Context context) {
        this.context = context;
    }

    /**
     * 路径转换
     *
     * @param filename
     * @return
     */
    public static String resolvePath(String filename) {
        // Plain concatenation with no separator added, for example "a.txt" becomes
        // sdcardDownloadDir + "a.txt". This relies on the directory string ending in a slash.
        return sdcardDownloadDir + filename;
    }

    /**
     * 创建文件
     */
    public static File createFile(String filepath, boolean isRecreate) {
        // Returns the File on success and null on failure. An existing file counts as success
        // unless isRecreate is set.
        File file = new File(filepath);
        boolean isSuccess = false;
        if (!file.exists()) {
            if (file.getParentFile() != null) {
                // createNewFile fails without its parent directories, so they are created first;
                // mkdirs' result is not checked.
                file.getParentFile().mkdirs();
            }
            try {
                isSuccess = file.createNewFile();// file.createNewFile()之前的文件夹必须存在
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (isRecreate) {
                // If this delete fails the file still exists, createNewFile returns false and the
                // method returns null.
                file.delete();
                try {
                    isSuccess = file.createNewFile();// file.createNewFile()之前的文件夹必须存在
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                isSuccess = true;
            }
        }
        if (isSuccess) {
            return file;
        } else {
            return null;
        }
    }


    /**
     * 读取Emoji列表
     *
     * @param context
     * @return
     */
    public static List<String> loadEmojiList(Context context) {
        // The list becomes null on any read error, so callers must tell null (failure) from an
        // empty list (empty asset). Each line of the "emoji" asset is one entry, decoded as UTF-8.
        List<String> mEmojiList = null;
        try {
            mEmojiList = new ArrayList<String>();
            InputStream ims = context.getResources().getAssets().open("emoji");
            BufferedReader reader = new BufferedReader(new InputStreamReader(ims, "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                mEmojiList.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            mEmojiList = null;
        }
        return mEmojiList;
    }

    /**
     * 判断SDCARD是否可用
     */
    public boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a read-only mount is treated as unavailable.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * 将流保存到文件
     */
    public void saveStream(InputStream is, String filename) {
        if (!isSdCardMounted()) {
            Log.i(tag, "SD卡不可用，保存失败");
        } else {
            File file = new File(filename);
            try {
                FileOutputStream os = new FileOutputStream(file);
                byte buffer[] = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns -1. On success it also closes the
                // caller's input stream.
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                is.close();
                os.close();
            } catch (FileNotFoundException e) {
                Log.i(tag, e.getMessage());
            } catch (IOException e) {
                Log.i(tag, e.getMessage());
            }
        }
    }

    /**
     * 复制文件文件
     */
    public void copyFile(String resFileName, String desFileName) {
        if (!isSdCardMounted()) {
            Log.i(tag, "SD卡不可用，保存失败");
        } else {
            File fileRes = new File(resFileName);
            File fileDes = new File(desFileName);
            try {
                FileInputStream is = new FileInputStream(fileRes);
                FileOutputStream os = new FileOutputStream(fileDes);
                byte buffer[] = new byte[1024];
                int len;
                // Same 1024-byte chunk copy as saveStream. The destination is overwritten because
                // FileOutputStream opens without append.
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                is.close();
                os.close();
            } catch (FileNotFoundException e) {
                Log.i(tag, e.getMessage());
            } catch (IOException e) {
                Log.i(tag, e.getMessage());
            }
        }
    }

    /**
     * 写入文本文件
     */
    public boolean writeString(String content, String filename) {
        if (!isSdCardMounted()) {
            Log.i(tag, "SD卡不可用，保存失败");
            return false;
        }
        // Any I/O error returns false. A FileNotFoundException is logged and falls through to
        // return false.
        File file = new File(filename);
        try {
            FileOutputStream os = new FileOutputStream(file);
            // getBytes() encodes with the platform default charset, and any existing file content
            // is replaced.
            os.write(content.getBytes());
            os.close();
            return true;
        } catch (FileNotFoundException e) {
            Log.i(tag, e.getMessage());
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /**
     * 删除文件
     */
    public boolean deleteFile(String filename) {
        if (!isSdCardMounted()) {
            Log.i(tag, "SD卡不可用，保存失败");
            return false;
        }
        File file = new File(filename);
        if (file.exists()) {
            // Removes the file when it exists; the result of the delete call is not checked.
            file.delete();
        }
        return false;
    }

    /**
     * 读取文本文件[仅限TXT,JSON等]
     */
    public String readFile(String filename) {
        if (!isSdCardMounted()) {
            Log.i(tag, "SD卡不可用，保存失败");
            return null;
        }
        File file = new File(filename);
        StringBuilder sb = new StringBuilder();
        try {
            // Lines are appended with no separator, so "a\nb" comes back as "ab". A missing or
            // unreadable file gives an empty string, not null, unless storage is unmounted.
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String buffer;
            while ((buffer = br.readLine()) != null) {
                sb.append(buffer);
            }
            br.close();
        } catch (FileNotFoundException e) {
            Log.i(tag, e.getMessage());
        } catch (IOException e) {
            Log.i(tag, e.getMessage());
        }
        return sb.toString();
    }

    /**
     * 保存位图为JPG格式文件
     */
    public void saveBitmapJpeg(String filename, Bitmap bitmap) {
        if (!isSdCardMounted()) {
            Log.i(tag, "SD卡不可用，保存失败");
        } else {
            if (bitmap != null) {
                try {
                    File file = new File(filename);
                    FileOutputStream fOut = new FileOutputStream(file);
                    // Quality 100 is the highest JPEG setting; a null bitmap skips writing
                    // entirely.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (FileNotFoundException e) {
                    Log.i(tag, e.getMessage());
                } catch (IOException e) {
                    Log.i(tag, e.getMessage());
                }
            }
        }
    }

    /**
     * 清空外部存储数据
     */
    public boolean clearExternalFiles() {
        boolean isSuccess = true;
        if (!isSdCardMounted()) {
            Log.i(tag, "SD卡不可用，保存失败");
            isSuccess = false;
        } else {
            File dataDir = context.getExternalFilesDir(null);
            if (dataDir != null) {
                // Deletes only the direct entries of the external files directory. The return
                // value reflects only the mount check, not whether each delete worked.
                for (File file : dataDir.listFiles()) {
                    file.delete();
                }
            }
        }
        return isSuccess;
    }

    /**
     * 获取外部存储数据大小
     */
    public String getExternalFilesSize() {
        String filesize = null;
        if (!isSdCardMounted()) {
            Log.i(tag, "SD卡不可用，保存失败");
        } else {
            File dataDir = context.getExternalFilesDir(null);
            long total = 0;
            if (dataDir != null) {
                for (File file : dataDir.listFiles()) {
                    // Sums length() of direct entries only, without descending into
                    // subdirectories.
                    total += file.length();
                }
            }
            if (total < 1024) {
                filesize = total + "字节";
            } else if (total < 1024 * 1024) {
                // Integer division truncates: a total of 1536 bytes gives "1K", and 3145728 gives
                // "3M".
                filesize = total / 1024 + "K";
            } else {
                filesize = total / (1024 * 1024) + "M";
            }
        }
        return filesize;
    }

    /**
     * 获取外部存储数据目录
     */
    public String getExternalFilesPath() {
        String path = null;
        // Null when the app-specific external directory is unavailable.
        File dataDir = context.getExternalFilesDir(null);
        if (dataDir != null) {
            path = dataDir.getAbsolutePath();
        }
        return path;
    }

    /**
     * 获取外部存储Cahce目录
     */
    public String getExternalCachePath() {
        String path = null;
        File dataDir = context.getExternalCacheDir();
        if (dataDir != null) {
            path = dataDir.getAbsolutePath();
        }
        return path;
    }

    /**
     * With a null directory, the File(File, String) constructor treats filename as a path on its
     * own.
     */
    public boolean existsInExternalFiles(String filename) {
        File dataDir = context.getExternalFilesDir(null);
        File file = new File(dataDir, filename);
        return file.exists();
    }

    /**
     * 获取SDCARD根路径
     */
    public static String getExternalStorageDirectoryPath() {
        String path = null;
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // Null unless storage is mounted; getStorageRootPath relies on this to fall back.
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return path;
    }

    /**
     * 获取内部存储目录
     */
    public static String getInternalFilesPath() {
        return KzhuoshopApplication.getInstance().getFilesDir().getAbsolutePath();
    }

    /**
     * 启动后台线程
     */
    public static void startBackgroundTask() {
        // Each call starts a new thread; nothing limits how many run at once.
        new Thread(new BackgroundTask()).start();
    }

    /**
     * Creates the download directory if needed, then overwrites the file with the default-charset
     * bytes of content. Failures are only printed.
     */
    public static void writeDownloadFile(String filename, String content) {
        File dir = new File(sdcardDownloadDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            FileOutputStream fos = new FileOutputStream(sdcardDownloadDir + filename);
            if (fos != null) {
                fos.write(content.getBytes());
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as writeDownloadFile, but under the internal files directory instead of external
     * storage.
     */
    public static void writeInternalDownloadFile(String filename, String content) {
        File dir = new File(internalDownloadDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            FileOutputStream fos = new FileOutputStream(internalDownloadDir + filename);
            if (fos != null) {
                fos.write(content.getBytes());
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both for a missing or unreadable file and for an empty one, because content is
     * set only when something was read. Lines are joined without separators.
     */
    public static String readDownloadFile(String filename) {
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        String content = null;

        File file = new File(sdcardDownloadDir + filename);
        try {
            br = new BufferedReader(new FileReader(file));
            String str = null;
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes again when the try already did, which is harmless for a
            // BufferedReader; it matters when readLine threw first.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }

        if (sb.length() != 0) {
            content = sb.toString();
        }
        return content;
    }

    /**
     * 保存JSONObject
     */
    public static void writeJsonFile(String filename, JSONObject object) {
        File dir = new File(sdcardDownloadDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            PrintStream ps = new PrintStream(sdcardDownloadDir + filename);
            if (ps != null) {
                ps.print(object.toString());
                ps.flush();
                ps.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取SDCARD 磁盘文件 JSON对象
     *
     * @param filename
     * @return
     */
    public static JSONObject readJsonFile(String filename) {
        String fileContent = null;
        JSONObject jb = null;
        try {
            File f = new File(sdcardDownloadDir + filename);
            FileInputStream fis = new FileInputStream(f);
            try {
                FileChannel fc = fis.getChannel();
                // Maps the whole file read-only and decodes it with the default charset. Any
                // failure, from a missing file to invalid JSON, returns null.
                MappedByteBuffer bbuf = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                fileContent = Charset.defaultCharset().decode(bbuf).toString();
            } finally {
                fis.close();
            }
            jb = new JSONObject(fileContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jb;
    }

    public static JSONObject readInternalJsonFile(String filename) {
        String fileContent = null;
        JSONObject jb = null;
        try {
            File f = new File(internalDownloadDir + filename);
            FileInputStream fis = new FileInputStream(f);
            try {
                FileChannel fc = fis.getChannel();
                // Same mapping and decoding as readJsonFile, but under internalDownloadDir, which
                // writeInternalDownloadFile writes to.
                MappedByteBuffer bbuf = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                fileContent = Charset.defaultCharset().decode(bbuf).toString();
            } finally {
                fis.close();
            }
            jb = new JSONObject(fileContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jb;
    }

    public static String getDownloadFilePath(String filename) {
        return sdcardDownloadDir + filename;
    }

    public static boolean existsDownloadFile(String filename) {
        String path = sdcardDownloadDir + filename;
        File file = new File(path);
        return file.exists();
    }

    public static String addKzhuoSuffix(String filename) {
        String NAME_SUFFIX = "_kzhuo";
        // Appended after any extension, so "a.png" becomes "a.png_kzhuo".
        return filename + NAME_SUFFIX;
    }

    /**
     * 保存缩略图
     *
     * @throws IOException
     */
    public static void savePngFile(String filename, Bitmap bitmap) throws IOException {
        File dir = new File(sdcardDownloadDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            // A missing directory or bad path is caught and printed. An IOException from compress,
            // flush or close still reaches the caller through the throws clause.
            FileOutputStream fos = new FileOutputStream(sdcardDownloadDir + filename);
            if (fos != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取磁盘 路径 sdcard指向 SdcardDir, 否则指向 /sdcard
     *
     * @return
     */
    public static String getStorageRootPath() {
        // Falls back to the literal "/sdcard" when getExternalStorageDirectoryPath returns null
        // because storage is not mounted.
        String result = "/sdcard";
        String sdcard = getExternalStorageDirectoryPath();
        if (sdcard != null) {
            result = sdcard;
        }
        return result;
    }

    /**
     * 删除目录下的文件(包括子目录中的文件)
     *
     * @param   filePath 目录的文件路径
     * @return  全部删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String filePath) {
        boolean flag = false;
        //如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            // The trailing separator is added before the File is built. A missing path or a
            // non-directory returns false.
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        //遍历删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                //删除子文件
                flag = deleteSingleFile(files[i].getAbsolutePath());
                if (!flag) break;
            } else {
                //删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;

        return true;
    }

    /**
     * 删除单个文件
     * @param   filePath    被删除文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        //如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.isFile() && file.exists()) {
            file.delete();
            return true;
        }
        return false;
    }

    public static boolean downloadFile(String strURL, String filename, String parentDir) {
        try {
            // Reads the response body from the URL in 1024-byte chunks into parentDir/filename,
            // creating parentDir first.
            URL url = new URL(strURL);
            URLConnection connection = url.openConnection();
            InputStream is = connection.getInputStream();
            byte[] b = new byte[1024];
            int len = -1;
            File parentFile = new File(parentDir);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            OutputStream os = new FileOutputStream(parentFile.getPath() + File.separator + filename);
            while ((len = is.read(b)) != -1) {
                os.write(b, 0, len);
            }
            os.close();
            is.close();
            // True only once the whole body has been copied. Any exception returns false, and a
            // file opened before the failure stays on disk with the bytes already written.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
