/*
 * Extracts zip archives from a file, a stream or an asset into a folder. An entry is skipped when
 * its canonical path falls outside the target folder or its name contains __MACOSX; unzipStream
 * applies the __MACOSX check only to file entries. unzipFile opens the archive twice: a
 * ZipInputStream walks the entries while a ZipFile supplies each entry's bytes. unzipAsset passes
 * an asset stream to unzipStream.
 */
package cn.melberix.android.kids.lite.common.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Create a directory if the directory doesn't already exists
     */
    private static void createDirectory(String dir, String subDir) {
        File file = new File(dir, subDir);

        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }

    /**
     * Check that a target file stays inside the given directory
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        // The trailing separator rejects siblings with longer names: for dir /data/out, the path
        // /data/output/x does not start with /data/out/ and is rejected.
        String dirPath = dir.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Unzip a zip file
     *
     * @return true if at least one file was extracted without error
     */
    public static boolean unzipFile(File zipFile, File dirPath) {
        // Starts false and becomes true only after a file entry is written, so an archive holding
        // only folders or skipped entries returns false.
        ZipFile zf = null;
        ZipInputStream in = null;
        boolean result = false;

        try {
            // Opening the ZipFile first means an unreadable archive fails before the target folder
            // is created.
            zf = new ZipFile(zipFile);

            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }

            in = new ZipInputStream(new BufferedInputStream(new FileInputStream(
                    zipFile)));

            ZipEntry entry;

            String fileName;

            byte[] buffer = new byte[1024];
            int len = 0;

            while ((entry = in.getNextEntry()) != null) {
                fileName = entry.getName();

                if (fileName.contains("__MACOSX")) {
                    continue;
                }

                File entryFile = new File(dirPath, fileName);
                // Canonical paths resolve .. segments, so an entry named ../x is skipped before
                // anything is written.
                if (!isInsideDir(dirPath, entryFile)) {
                    continue;
                }

                // Create all sub directories
                if (entry.isDirectory()) {
                    // A file entry's directory is also created below, when no folder entry came
                    // before it.
                    entryFile.mkdirs();

                    continue;
                }

                entryFile.getParentFile().mkdirs();
                InputStream inputStream = zf.getInputStream(entry);
                try (FileOutputStream outputStream = new FileOutputStream(entryFile)) {
                    while ((len = inputStream.read(buffer)) >= 0) {
                        outputStream.write(buffer, 0, len);
                    }

                    outputStream.flush();
                    inputStream.close();
                }

                // closeEntry moves the scanning stream past this entry, whose bytes were read from
                // zf rather than from in.
                in.closeEntry();
                result = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            // Any exception makes the whole call return false, even if earlier entries were
            // already written to disk.
            result = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Unzip a stream
     *
     * @param input  - Source stream
     * @param outDir - Path only
     */
    public static boolean unzipStream(InputStream input, String outDir) {
        // Create directory if it doesnot exists
        createDirectory(outDir, "");

        byte[] buffer = new byte[1024];
        File newFile;

        // Starts true, unlike unzipFile: an archive with no entries or only skipped entries
        // returns true, and only an exception makes it false.
        boolean result = true;

        ZipInputStream x = null;
        try {
            x = new ZipInputStream(input);
            ZipEntry z;

            while ((z = x.getNextEntry()) != null) {
                if (z.isDirectory()) {
                    if (!isInsideDir(new File(outDir), new File(outDir, z.getName()))) {
                        continue;
                    }
                    createDirectory(outDir, z.getName());
                } else {
                    newFile = new File(outDir, z.getName());

                    if (z.getName().contains("__MACOSX")) {
                        continue;
                    }

                    if (!isInsideDir(new File(outDir), newFile)) {
                        continue;
                    }

                    newFile.getParentFile().mkdirs();
                    // Existing files are never overwritten. When createNewFile is not reached or
                    // returns false, getNextEntry skips the entry's bytes.
                    if (!newFile.exists() && newFile.createNewFile()) {
                        FileOutputStream fout = new FileOutputStream(newFile);
                        try {
                            int n;

                            // Reads from the archive stream itself, which returns -1 at the end of
                            // the current entry, not at the end of the archive.
                            while ((n = x.read(buffer)) != -1) {
                                fout.write(buffer, 0, n);
                            }

                            x.closeEntry();
                        } finally {
                            fout.close();
                        }
                    }
                }
            }

            // Closing x also closes the caller's input stream; on failure the catch block closes
            // it instead.
            x.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
            if (x != null) {
                try {
                    x.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Unzip file in asset folder in "outDir" directory
     * (files directory of the app if outDir is empty)
     */
    public static boolean unzipAsset(Context context, String fileName, String outDir) {
        if (outDir == null || outDir.length() == 0) {
            // A null or empty outDir falls back to the app's private files folder.
            outDir = context.getFilesDir().getAbsolutePath();
        }

        try {
            // A missing asset makes open throw IOException, and the method returns false. Errors
            // during extraction are handled inside unzipStream.
            return unzipStream(context.getAssets().open(fileName), outDir);
        } catch (IOException ex) {
            ex.printStackTrace();

            return false;
        }
    }

}
