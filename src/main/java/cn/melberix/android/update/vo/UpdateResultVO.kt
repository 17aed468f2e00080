package cn.melberix.android.update.vo

/**
 * The update server's answer for this app: the newest version and how to get it.
 */
class UpdateResultVO {
    var versionCode: Int = 0
    var isForceUpdate: Boolean = false

    /** Package size in bytes. */
    var pkgSize: Double = 0.0
    var newVersion: String = ""
    var updateDesc: String = ""

    /** Where the package is downloaded from. */
    var downloadUrl: String = ""
}
