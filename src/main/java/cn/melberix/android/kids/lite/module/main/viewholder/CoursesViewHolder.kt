/*
 * Binds a course-package card. It sets the planet text and, only when DeviceUtils.isSdkAboveN() is
 * true, plays a looping Lottie animation loaded from packageFrontDisplayMaterial. A bundled asset
 * replaces it if loading fails.
 */
package cn.melberix.android.kids.lite.module.main.viewholder

import android.view.ViewGroup

import im.zego.videocapture.R
import cn.melberix.android.kids.lite.base.viewholder.BaseViewHolder
import cn.melberix.android.kids.lite.databinding.ItemClassPackageBinding
import cn.melberix.android.kids.lite.module.main.data.CoursePackage
import cn.melberix.android.kids.lite.utils.DeviceUtils

class CoursesViewHolder(parent: ViewGroup) :
    BaseViewHolder<ItemClassPackageBinding, CoursePackage>(parent, R.layout.item_class_package) {

    override fun initView() {
    }

    override fun initData() {
    }

    override fun bindData(position: Int, data: CoursePackage, extra: Int) {
        super.bindData(position, data, extra)
        binding?.run {
            lottieView.run {
                // The failure listener is set again on each bind. Its fallback asset also loads
                // only under the same SDK check.
                setFailureListener { throwable -> showFailureAnimation(throwable) }
                if (DeviceUtils.isSdkAboveN()) {
                    loop(true)
                    // Lottie's second argument is the cache key, and the URL itself serves as that
                    // key.
                    setAnimationFromUrl(data.packageFrontDisplayMaterial, data.packageFrontDisplayMaterial)
                }
            }
            planetText.text = data.packagePlanet
        }
    }

    private fun showFailureAnimation(throwable: Throwable) {
        if (DeviceUtils.isSdkAboveN()) {
            binding?.lottieView?.setAnimation("lottie/star_default_rotate.json")
        }
    }
}
