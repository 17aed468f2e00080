/*
 * Loads any source Glide accepts into an ImageView, building its RequestOptions from the flags:
 * placeholder and error drawables, optional center-crop, and a circle or rounded-corner transform,
 * with circle taking precedence.
 */
package cn.melberix.android.kids.lite.common.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/**
 * 显示图片
 * @param src 任意一种资源
 */
fun ImageView.load(
    src: Any?,
    placeholder: Int = 0,
    error: Int = 0,
    circle: Boolean = false,
    isCenterCrop: Boolean = false,
    isCornerRadius: Int = 0,
    openCrossFade: Boolean = true,
    useOverridSize: Boolean = false
) {

    // A null or blank string skips Glide; the placeholder is shown, else the error image, and with
    // neither the view is left unchanged.
    if (src == null || (src is String && src.isBlank())) {
        if (placeholder != 0) {
            // 优先显示默认图片
            setImageResource(placeholder)
        } else if (error != 0) {
            // 其次显示错误图片
            setImageResource(error)
        }
        return
    }

    val option = RequestOptions().placeholder(placeholder).error(error)
    // Setting scaleType here first means isCenterCrop also makes the circle and corner branches
    // below prepend CenterCrop.
    if (isCenterCrop && scaleType != ImageView.ScaleType.CENTER_CROP) {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
    if (circle) {
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            option.transforms(CenterCrop(), CircleCrop())
        } else {
            // 可以指定ScaleType为CENTER_INSIDE
            option.transform(CircleCrop())
        }
    } else if (isCornerRadius != 0) {
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            option.transforms(CenterCrop(), RoundedCorners(isCornerRadius))
        } else {
            option.transform(RoundedCorners(isCornerRadius))
        }
    }
    if (useOverridSize) {
        // Target.SIZE_ORIGINAL loads the image at its own dimensions rather than the view's size.
        option.override(Target.SIZE_ORIGINAL)
    }
    val request = Glide.with(context).load(src).apply(option)
    if (openCrossFade) {
        request.transition(DrawableTransitionOptions.withCrossFade())
    }
    request.into(this)
}
