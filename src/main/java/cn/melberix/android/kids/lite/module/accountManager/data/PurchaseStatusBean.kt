package cn.melberix.android.kids.lite.module.accountManager.data

/**
 * GET app/user/purchase-status: checked is 1 when the user has bought a course.
 */
data class PurchaseStatusBean(
    val checked: Int = 0
)
