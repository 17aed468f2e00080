/*
 * Collects device facts at the moment of the call. buildDeviceInfo calls each private helper once
 * and stores their strings and the CPU count in a new UserInfoBean. Memory figures come from
 * ActivityManager.MemoryInfo, and storage figures come from the data partition.
 */
package cn.melberix.android.kids.lite.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Environment
import android.os.StatFs
import android.text.format.Formatter
import cn.melberix.android.kids.lite.module.parentcenter.data.UserInfoBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The device facts the system test (RunningCheckActivity) shows and shares, and the device memory
 * the course island page asks for.
 */
object DeviceInfoUtils {

    /** A UserInfoBean filled with this moment's network, permissions, CPU, memory, storage and time. */
    @JvmStatic
    fun buildDeviceInfo(context: Context): UserInfoBean = UserInfoBean().apply {
        // "none" is checked first, so "wifi" or "mobile" is given only when a network is
        // available.
        netType = netTypeOf(context)
        authorizedPermissions = grantedPermissions(context)
        cpuCounts = Runtime.getRuntime().availableProcessors()
        memoryUseInfo = memoryUse(context)
        storageUseInfo = storageUse(context)
        // The time uses the device's locale and time zone.
        currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
    }

    /** The device's total memory in bytes. */
    @JvmStatic
    fun getTotalMemory(context: Context): Long {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return info.totalMem
    }

    private fun netTypeOf(context: Context): String = when {
        !NetworkUtils.isNetworkAvailable(context) -> "none"
        NetworkUtils.isWifiConnected(context) -> "wifi"
        else -> "mobile"
    }

    private fun grantedPermissions(context: Context): String {
        // If the app's own package cannot be found, the result is an empty string.
        val info: PackageInfo = try {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        }
        // requestedPermissions is null when the manifest asks for none, which also gives an empty
        // string.
        val names = info.requestedPermissions ?: return ""
        val flags = info.requestedPermissionsFlags
        // The flags array runs parallel to the names, so each index is checked in both;
        // "android.permission.CAMERA" is listed as "CAMERA", and the names are joined with commas.
        return names.indices
            .filter { flags != null && flags[it] and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0 }
            .joinToString(",") { names[it].substringAfterLast('.') }
    }

    private fun memoryUse(context: Context): String {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        // Used memory is total minus available; 4 GB total with 1.5 GB available shows as 2.5 GB
        // used over 4 GB total.
        val used = info.totalMem - info.availMem
        return Formatter.formatFileSize(context, used) + "/" + Formatter.formatFileSize(context, info.totalMem)
    }

    private fun storageUse(context: Context): String {
        // The data directory's partition holds the app's internal storage.
        val stat = StatFs(Environment.getDataDirectory().path)
        val total = stat.totalBytes
        return Formatter.formatFileSize(context, total - stat.availableBytes) + "/" + Formatter.formatFileSize(context, total)
    }
}
