/*
 * Copies asset trees to disk, creates files and folders, deletes folders recursively, reads media
 * durations through MediaMetadataRetriever and reads text files into strings. Both the copy and
 * the deletes visit every child of a folder before acting on the folder itself. Stream copies use
 * 1 KB buffers and close their streams in finally blocks. The copy, duration and readFileToString
 * methods pass exceptions to the caller, while createFile and readTextFile print or log them.
 */
package cn.melberix.android.kids.lite.common.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;

import cn.melberix.android.kids.lite.KidsApplicationLike;
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Helper class around the file handling.
 */
public class FileUtils {

    // 读取assets目录下的文件，并且存储到本地
    public static boolean copyAssetsDir(Context context, String assetsDir, String saveDir) throws Exception {
        // list returns the entries under an asset path. A non-empty result means assetsDir is a
        // folder; otherwise the path is opened as a file.
        String[] fileNames = context.getAssets().list(assetsDir);
        if (fileNames.length > 0) { // 如果是目录，递归复制每个子项
            makeDirs(saveDir);
            for (String fileName : fileNames) {
                // Both paths are joined with '/', so with assetsDir a and saveDir out, the asset
                // a/b/c.txt is written to out/b/c.txt.
                copyAssetsDir(context, assetsDir + "/" + fileName, saveDir + "/" + fileName);
            }
            return true;
        } else { // 如果是文件
            // The directory branch above has made saveDir's parent.
            File file = FileUtils.createFile(saveDir);
            // The nested finally blocks close the output before the input, even when a write
            // throws.
            InputStream is = context.getAssets().open(assetsDir);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    int len = -1;
                    byte[] buffer = new byte[1024];
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
            } finally {
                is.close();
            }
            return true;
        }
    }

    /**
     * 新建目录
     */
    public static boolean makeDirs(String path) {
        File dir = new File(path);
        // Returns true whenever the path already exists, even if it is a file rather than a
        // folder; mkdirs also creates any missing parents.
        return dir.exists() || dir.mkdirs();
    }

    // 创建一个文件
    public static File createFile(String pathName) {
        File file = null;
        try {
            file = new File(pathName);
            // The result of createNewFile is ignored, so an existing file is returned as is. An
            // IOException is printed and still returns the File object, not null.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 删除文件
     * 文件夹下的子文件全部删除（有可能有再下一级文件夹）
     */
    public static boolean deleteFile(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] fileArray = file.listFiles();
                // Child folders go through deleteFileByPath, which empties them recursively, and
                // plain files are deleted directly. The folder itself is deleted last because
                // delete fails on a folder that still has contents.
                for (File oneFile : fileArray) {
                    //是目录
                    if (oneFile.isDirectory()){
                        //递归child
                        deleteFileByPath(oneFile.getAbsolutePath());
                    } else {
                        oneFile.delete();
                    }
                }
            }
            // Returns true once deletion was attempted, whether or not delete succeeded, and false
            // only for null or a missing path. deleteFileByPath below follows the same order and
            // the same return rule.
            file.delete();
            return true;
        }
        return false;
    }

    /**
     * 根据路径删除文件
     * 文件夹下的子文件全部删除（有可能有再下一级文件夹）
     */
    public static boolean deleteFileByPath(String path) {
        if (path == null) {
            return false;
        }
        File oneFile = new File(path);
        if (!oneFile.exists()) {
            return false;
        }
        if (oneFile.isDirectory()) {
            File[] files = oneFile.listFiles();
            for (File child : files) {
                if (child.isDirectory()) {
                    deleteFileByPath(child.getAbsolutePath());
                } else {
                    child.delete();
                }
            }
        }
        oneFile.delete();
        return true;
    }

    /**
     * 删除单个文件
     *
     * @param file 要删除的文件，可为 {@code null}
     * @return 文件为 {@code null}、不存在或删除成功时返回 {@code true}
     */
    public static boolean deleteQuietly(final File file) {
        return file == null || !file.exists() || file.delete();
    }

    /**
     * 获取视频时长
     */
    public static long getVideoDuration(String videoPath) throws Exception {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // setDataSource runs before the existence check. The release in finally frees the
            // retriever on every path, including when an exception is thrown.
            mmr.setDataSource(videoPath);
            if (!new File(videoPath).exists()) {
                throw new FileNotFoundException();
            }
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            // The duration metadata is milliseconds stored as text. A null or non-numeric value
            // makes parseLong throw NumberFormatException to the caller.
            return Long.parseLong(duration);
        } finally {
            mmr.release();
        }
    }

    /**
     * 获取asset视频时长
     * 需要转换为文件描述
     */
    public static long getAssetVideoDuration(String assetVideoPath) throws Exception {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Context context = KidsApplicationLike.mContext;
        try {
            // An asset has no file path, so the descriptor's start offset and length select the
            // asset's bytes inside the app package.
            AssetFileDescriptor afd = context.getAssets().openFd(assetVideoPath);
            try {
                mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());

                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                return Long.parseLong(duration);
            } finally {
                afd.close();
            }
        } finally {
            mmr.release();
        }
    }

    /**
     * 将文件中的文本读取出来成字符串
     */
    public static String readFileToString(String path) throws Exception {
        StringBuffer sb = new StringBuffer();
        // A missing path returns an empty string instead of throwing. The bytes are decoded with
        // the platform default charset by toString.
        if (new File(path).exists()) {
            InputStream input = new FileInputStream(path);
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int len = -1;
                byte[] bytes = new byte[1024];
                while ((len = input.read(bytes)) != -1) {
                    bos.write(bytes, 0, len);
                }
                sb.append(bos.toString());
            } finally {
                input.close();
            }
        }
        return sb.toString();
    }


    /**
     * 读取文本文件，返回所有文本拼接起来的字符串
     */
    public static String readTextFile(String path) {
        StringBuffer sb = new StringBuffer();
        File file = new File(path);
        // A folder is logged and returns empty text. A file that cannot be opened or read is also
        // logged and returns whatever was read so far.
        if (file.isDirectory()) {
            LogHelper.verbose("FileUtil", "The File doesn't not exist.");
        } else {
            try {
                InputStream input = new FileInputStream(file);
                try {
                    InputStreamReader isr = new InputStreamReader(input);
                    BufferedReader br = new BufferedReader(isr);
                    String lineStr;
                    // readLine drops line terminators, so the lines are joined with no separator:
                    // a file holding ab and cd on two lines returns abcd.
                    while ((lineStr = br.readLine()) != null) {
                        sb.append(lineStr);
                    }
                } finally {
                    input.close();
                }
            } catch (FileNotFoundException e) {
                LogHelper.verbose("FileUtil", "The File doesn't not exist.");
            } catch (IOException e) {
                LogHelper.verbose("FileUtil", e.getMessage());
            }
        }
        return sb.toString();
    }
}
