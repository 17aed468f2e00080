/*
 * Parcelable record tying one picture-book image to its teaching link, local and uploaded URLs and
 * template id.
 */
package cn.melberix.android.kids.lite.module.art.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class PictureBindBean(
    var index: Int?, // 在整个绘本中，这是第index张图片
    var linkId: String?, // 教学环节Id
    var pictureUrl: String?, // 图片地址
    var upPictureUrl: String?, // 图片上传后的服务器地址
    var templateId: Int?
) : Parcelable
