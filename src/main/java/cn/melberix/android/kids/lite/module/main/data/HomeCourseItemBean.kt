/*
 * Holds one course card's display data; prices are kept as strings, and purchased falls back to
 * false when it is not passed.
 */
package cn.melberix.android.kids.lite.module.main.data

data class HomeCourseItemBean(
    val iconUrl: String?,
    val imageUrl: String?,// 课程封面
    val courseTag: String?,// 课程标签
    val courseDescription: String?,// 课程描述
    val originPrice: String?,// 原价
    val discountPrice: String?,// 折扣价
    val purchased: Boolean = false,// 是否已购买
    val router: String?,// 跳转页面
    val title: String?,
)
