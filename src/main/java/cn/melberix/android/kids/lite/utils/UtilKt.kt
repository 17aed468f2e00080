/*
 * Collects app-wide helpers as top-level functions and extensions compiled into the UtilKt class.
 * They cover text-field validation, dialog, window and status-bar styling, drawable and colour
 * tweaks, RecyclerView and fragment shortcuts, storage and asset access, and time formatting.
 * Several helpers reach the application through KidsApplicationLike, either through mContext
 * captured in appContext or through app with a non-null assertion. These expect the application
 * object to be set up before first use. The others work only on their arguments or receivers.
 */
@file:JvmName("UtilKt")

package cn.melberix.android.kids.lite.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.KidsApplicationLike
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.api.ErrorMessages
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.views.FontTextInputLayout
import cn.melberix.android.kids.lite.views.FontTextInputLayout2
import com.melberix.orimagi_robot.util.isLargeScreen
import java.io.File
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Read once, when this file's class is initialized, so it keeps whatever mContext held at that
 * moment.
 */
private val appContext = KidsApplicationLike.mContext


fun showSpaceNotEnoughPop(context: Context) {
    val pop = CommonPop(context).withCenterText(context.getString(R.string.space_not_enough_tips))
        .withOneBtnText(context.getString(R.string.good))
        .withShowCloseIcon(false)
    pop.showDialog()
}

/**
 * The default of -1 matches LinearSmoothScroller.SNAP_TO_START. Nothing happens when no layout
 * manager is set.
 */
fun RecyclerView.smoothScrollToPositionWithSnap(position: Int, snapPreference: Int = -1) {
    val smoothScroller = object : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int = snapPreference
        override fun getHorizontalSnapPreference(): Int = snapPreference
    }.apply {
        targetPosition = position
    }
    layoutManager?.startSmoothScroll(smoothScroller)
}

fun tintDrawable(drawable: Drawable, color: Int): Drawable {
    val wrapped = DrawableCompat.wrap(drawable)
    // The tint is applied to the wrapper, so callers must use the returned drawable instead of the
    // original.
    DrawableCompat.setTint(wrapped, color)
    return wrapped
}

fun FragmentTransaction.addFragmentWithBackStack(fragment: Fragment, backStackName: String? = null) {
    this.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
    // Adds into the R.id.container view, which must exist in the host layout. commit is
    // asynchronous.
    this.add(R.id.container, fragment).addToBackStack(backStackName).commit()
}

/**
 * Scales the existing alpha rather than replacing it. Example: a colour with alpha 128 and alpha
 * 0.5f ends with 64.
 */
fun Int.withAlpha(alpha: Float): Int {
    val red = Color.red(this)
    val green = Color.green(this)
    val blue = Color.blue(this)
    //取出原透明度(范围0-255),乘以alpha后取整,得出新的透明度.
    return Color.argb((Color.alpha(this) * alpha).toInt(), red, green, blue)
}

val FontTextInputLayout.isValidUsername: Boolean
    get() {
        val text = etContent.text ?: return false
        // Requires a leading letter followed by 5 to 29 letters, digits or underscores. Example:
        // "a12345" passes, while "1abcde" fails.
        return (Regex("^[a-zA-Z]{1}[A-Za-z0-9_]{5,29}$").matches(text) &&
            text.length in 6..30)
    }
val FontTextInputLayout.isValidPasswordLength: Boolean
    get() {
        // Null text gives a null length, which the range check treats as false.
        return etContent.text?.length in 6..20
    }
val FontTextInputLayout2.isValidPhoneNumber: Boolean
    get() {
        return (etContent.text?.run {
            // Eleven digits, starting with 1 and then a digit from 3 to 9. Null text yields false.
            this.length == 11 && this.matches(Regex("^1[3456789]\\d{9}$"))
        } ?: false)
    }
val FontTextInputLayout.isValidPhoneNumber: Boolean
    get() {
        return (etContent.text?.run {
            this.length == 11 && this.matches(Regex("^1[3456789]\\d{9}$"))
        } ?: false)
    }

/**
 * 资源尺寸的[Float]值类型
 */
val Int.dimension: Float
    get() = KidsApplicationLike.app!!.resources.getDimension(this)

/**
 * 返回时间格式
 */
fun getFormatTime(timestamp: Long): String {
    // The timestamp is in seconds and is scaled to milliseconds. The month is unpadded, the day is
    // two digits, and the hour uses a 12-hour clock with the Chinese AM/PM marker, in the device's
    // default time zone.
    val sdf = SimpleDateFormat("M月dd日 a h:mm", Locale.CHINESE)
    val date = Date(timestamp * 1000)
    return sdf.format(date)
}

/**
 * 应用级Context
 */
val getAppContext: Context
    get() = appContext

fun getLocalizedStringOrDefault(errorCode: String?, default: String?, @StringRes resId: Int): String? {
    // A message mapped to errorCode wins. Otherwise a non-empty default is used, and failing both,
    // the string resource resId.
    val message = ErrorMessages.messages[errorCode] ?: if (TextUtils.isEmpty(default)) {
        //传入的信息为空，显示默认信息
        KidsApplicationLike.app!!.getString(resId)
    } else {
        //显示传入的信息
        default
    }
    return message
}

/**
 * 判断当前存储空间是否不少于100M,获取时出现异常则返回true
 */
fun hasEnoughStorageSpace(): Boolean {
    try {
        val externalFilesDir = KidsApplicationLike.app!!.filesDir.absoluteFile.toString()

        val filesDir = File(externalFilesDir)
        val maxFreeSpaceInByte = filesDir.usableSpace
        // Whole mebibytes, truncated. Example: 99.9 MB becomes 99, which fails the threshold
        // below.
        var maxFreeSpaceInMb = (maxFreeSpaceInByte.toDouble() / (1024 * 1024)).toLong()
        if (maxFreeSpaceInMb <= 0) {
            //如果返回的是0或者负数，认为无法获取，转为获取RootDirectory
            val file = Environment.getRootDirectory()
            val totalSpace = StatFs(file.path)
            val availableBlocks = totalSpace.availableBlocksLong
            val blockSize = totalSpace.blockSizeLong
            //剩余的字节(可用)
            val availableBytes = blockSize * availableBlocks
            maxFreeSpaceInMb = availableBytes / (1024 * 1024)
        }
        return maxFreeSpaceInMb >= 100
    } catch (e: Exception) {
        // Any failure while measuring counts as enough space.
        return true
    }

}

/**
 * 判断一个context是否被销毁了
 * 目前判断的有Activity和null两种,可以根据情况自行拓展
 * @param context 待判断的context
 * @return true表示已经销毁了，false表示没有
 */
fun isContextDestroyed(context: Context?): Boolean {
    when (context) {
        is Activity -> {
            // An Activity counts as destroyed once it is finishing or destroyed. A null context is
            // destroyed, and any other non-null context counts as alive.
            return (context as Activity?)!!.isFinishing || context.isDestroyed
        }
        else -> return context == null
    }
}

fun String?.isNotEmptyString(): Boolean {
    // Whitespace-only strings count as non-empty.
    return !(this == null || this.isEmpty())
}


val Context.isTabletDevice
    get() = DeviceUtils.isTablet(this)


fun String.isValidPhoneNumber(): Boolean {
    // Same rule as the text-field isValidPhoneNumber properties.
    return this.length == 11 && this.matches(Regex("^1[3456789]\\d{9}$"))
}

fun readAssetText(context: Context, fileName: String?): String {
    try {
        // The buffer size comes from available(), and one read call fills it before decoding as
        // UTF-8. Any failure, including a null name from the assertion, is printed and yields an
        // empty string.
        val inputStream = context.assets.open(fileName!!)
        val bytes = ByteArray(inputStream.available())
        inputStream.read(bytes)
        inputStream.close()
        return String(bytes, StandardCharsets.UTF_8)
    } catch (e: Exception) {
        e.printStackTrace()
        return ""
    }
}

fun setSensorLandscape(activity: Activity) {
    // Only large screens are forced into user landscape; other devices keep their current
    // orientation setting.
    if (isLargeScreen(activity)) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
    }
}

fun setSensorPortrait(activity: Activity) {
    if (isLargeScreen(activity)) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
    }
}

fun View.setRoundedOutline(radius: Float) {
    this.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Recomputed on every outline query, so the rounded rectangle follows size changes.
            // Example: a 200x100 view with radius 16 gets a round rect of (0, 0, 200, 100).
            val rect = Rect()
            rect.set(0, 0, view.width, view.height)
            // The size comes from the view's own bounds, so clipping by a parent does not
            // shrink the outline.
            val leftMargin = 0 //设置两边的留空
            val topMargin = 0 //设置上下的留空
            outline.setRoundRect(
                0, 0, rect.right - rect.left - leftMargin,
                rect.bottom - rect.top - topMargin, radius
            )
        }
    }
    // Clips the view's drawing to the rounded outline.
    this.clipToOutline = true
}


fun Dialog.setupTransparentDialog(
    context: Context,
    longViewLandState: Boolean,
    dividerState: Boolean = true,
    width: Int = R.dimen.dp_357
) {
    window?.setBackgroundDrawable(ColorDrawable(context.resources.getColor(android.R.color.transparent)))
    val windowParams = this.window?.attributes
    windowParams?.gravity = Gravity.CENTER
    if (longViewLandState) {
        // With centre gravity, a negative y moves the dialog up by dp_65.
        windowParams?.y = -context.resources.getDimension(R.dimen.dp_65).toInt()  // 上下偏准值
    }
    if (dividerState) {
        // width is a dimension resource id, resolved here to pixels.
        windowParams?.width = context.resources.getDimension(width).toInt()
        windowParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }
    // The modified attributes are assigned back so the window applies them.
    this.window?.attributes = windowParams
    this.window?.setDimAmount(0.5f)
    this.setCanceledOnTouchOutside(false)
    this.window?.decorView?.let { decorView ->
        val systemUiFlags = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)

        decorView.systemUiVisibility = systemUiFlags
        // Whenever the system clears the fullscreen flag, the immersive flags are reapplied so the
        // bars hide again.
        decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.systemUiVisibility = systemUiFlags
            }
        }
    }

}


fun TextView.setTextOrEmpty(charSequence: CharSequence?) {
    // Both null and empty input set an empty string.
    text = charSequence?.takeIf { it.isNotEmpty() } ?: ""
}

/**
 * 设置状态栏图标颜色
 *
 * @param isLight true : 白色图标 ; false : 黑色图标
 */
fun setLightStatusBar(pActivity: Activity, isLight: Boolean) {

    // Reads the current flags so that only the LIGHT_STATUS_BAR bit changes and all other flags
    // are kept.
    val oldSystemUiFlags = pActivity.window.decorView.systemUiVisibility
    pActivity.window.decorView.systemUiVisibility = if (isLight) {
        //将状态栏字体颜色变为统一的白色(仅api>=23可使用)
        oldSystemUiFlags and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
    } else {
        //将状态栏字体颜色变为统一的黑色(仅api>=23可使用)
        oldSystemUiFlags or (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }
}
