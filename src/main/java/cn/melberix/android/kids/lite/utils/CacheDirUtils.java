/*
 * Resolves a cache root and creates named files inside subfolders of it. The root is the external
 * Android/data/<package>/cache folder when storage is mounted and write permission is granted;
 * otherwise it is the context's internal cache dir, and as a last resort a path built from the
 * package name. getIndividualCacheFile is the only public entry and returns null rather than
 * throwing when it cannot provide a file.
 */
package cn.melberix.android.kids.lite.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import cn.melberix.android.kids.lite.componentbase.logging.LogHelper;

import com.yl.lib.privacy_proxy.PrivacyProxyCall;

import java.io.File;
import java.io.IOException;

public final class CacheDirUtils {

  /**
   * 获取数据缓存的目录
   *
   * @param context 上下文
   * @return 返回数据缓存目录
   */
  private static File getCacheDir(Context context) {

    return resolveCacheDir(context, true);
  }


  private static File resolveCacheDir(Context context, boolean canExternalStorage) {
    File appCacheDir;
    String externalStorageState;
    // Either error from getExternalStorageState is treated as storage not mounted, which leads to
    // the internal cache.
    try {
      externalStorageState = Environment.getExternalStorageState();
    } catch (NullPointerException e) {
      externalStorageState = "";
    } catch (IncompatibleClassChangeError e) {
      externalStorageState = "";
    }
    if (canExternalStorage &&
      Environment.MEDIA_MOUNTED.equals(externalStorageState) && hasStoragePermission(context)) {
      appCacheDir = getExternalCacheDir(context);
    } else {
      appCacheDir = null;
    }
    // getExternalCacheDir returns null when it cannot create the folder, so this check also covers
    // a failed external creation.
    if (appCacheDir == null) {
      appCacheDir = context.getCacheDir();
    }
    if (appCacheDir == null) {
      String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache";

      appCacheDir = new File(cacheDirPath);
    }
    return appCacheDir;
  }

  private static File getExternalCacheDir(Context context) {
    // The storage root is obtained through the privacy proxy wrapper, not by calling Environment
    // directly.
    File dataDir = new File(new File(PrivacyProxyCall.Proxy.getExternalStorageDirectory(), "Android"), "data");
    File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
    if (!appCacheDir.exists()) {
      if (!appCacheDir.mkdirs()) {

        return null;
      }
      try {
        // An empty .nomedia marker keeps media scanners from indexing cached files; failing to
        // create it is ignored.
        new File(appCacheDir, ".nomedia").createNewFile();
      } catch (IOException e) {
      }
    }
    return appCacheDir;
  }

  /**
   * 传入子目录名和文件名，获得对应的缓存文件
   *
   * @param context  上下文
   * @param demandId 缓存目录下的子目录名
   * @param fileName 文件名
   * @return 返回对应的缓存文件，不存在时会创建；文件名为空或创建失败时返回 null
   */
  public static File getIndividualCacheFile(Context context, String demandId,
                                            String fileName){
    File appCacheDir = getCacheDir(context);
    //拼接 /cache/demandId
    File individualCacheDir = new File(appCacheDir, demandId);

    LogHelper.verbose("dot", "getIndividualCacheDirectory: appCacheDir: " + appCacheDir.getAbsolutePath()
      + "\n individualCacheDir: " + individualCacheDir
      + "\n fileName: " + fileName);

    // The empty-name check runs before any directory is created, so nothing is made on disk for an
    // empty name.
    if (TextUtils.isEmpty(fileName)) {
      //文件名为空返回 null
      LogHelper.debug("dot", "getIndividualCacheDirectory: fileName is null---------->");

      return null;
    }

    File targetFile = new File(individualCacheDir, fileName);

    if (!individualCacheDir.exists() && !individualCacheDir.mkdirs()) {
      return null;
    }

    // An existing file is returned unchanged; only a missing file is created, empty.
    if (!targetFile.exists()) {
      boolean createSuccess;
      try {
        createSuccess = targetFile.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
        return null;
      }
      if (!createSuccess){
        return null;
      }
    }
    LogHelper.verbose("dot", "file create success------>: " + targetFile);

    return targetFile;
  }

  /**
   * 会去判断当前程序是否具有读写 sdcard 的权限
   */
  private static boolean hasStoragePermission(Context context) {
    return (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
  }

}
