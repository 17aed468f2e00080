/*
 * Shows one banner image and handles its tap. bindData picks the image URL, then replaces the
 * click listener, which captures this bind's data and position. A tap plays a click sound, opens
 * the banner's router and sends a marketing report and a click event.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home

import android.view.View
import android.widget.ImageView
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.module.main.data.BannerModule
import cn.melberix.android.kids.lite.module.main.data.PlayVideoTrack
import cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.isNotEmptyString
import com.zhpan.bannerview.BaseViewHolder

class HomeBannerViewHolder(itemView: View, val mViewModel: ConfigViewModel) :
    BaseViewHolder<BannerModule>(itemView) {
    private val ivJustImage = itemView.findViewById<ImageView>(R.id.tag_image)
    private val padImage = itemView.findViewById<ImageView>(R.id.pad_tag_image)
    private val playVideoTrack = PlayVideoTrack()

    override fun bindData(data: BannerModule?, position: Int, pageSize: Int) {
        // An empty or null resourceUrl shows the default drawable even when padResourceUrl is set,
        // so the pad image is used only alongside a main one.
        if (data?.resourceUrl.isNullOrEmpty()) {
            ivJustImage.setImageResource(R.drawable.bg_default_rect)
        } else {
            // With useSmallSpacing on and a non-empty padResourceUrl, the pad image loads;
            // otherwise resourceUrl does.
            if (mViewModel.useSmallSpacing && (data?.padResourceUrl).isNotEmptyString()) {
                ImageLoader2.loadImageWithResPlaceholder(
                    ivJustImage,
                    data?.padResourceUrl,
                    R.drawable.bg_default_rect
                )
            } else {
                ImageLoader2.loadImageWithResPlaceholder(
                    ivJustImage,
                    data?.resourceUrl,
                    R.drawable.bg_default_rect
                )
            }
        }
        ivJustImage.setOnClickListener {
            SoundPoolManager.getInstanceLazy().playDefault(R.raw.click1)
            // When routeUrl calls back, its argument is reported as the played video with an empty
            // title, reusing this holder's single PlayVideoTrack.
            routeUrl(itemView.context, data?.router) {
                playVideoTrack.video_url = it
                playVideoTrack.video_title = ""
                EventTracker.reportPlayVideo(playVideoTrack)
            }
            // Sends fixed text labels with the banner's id, name, router and start time; all of
            // these fields are null when data is null.
            EventTracker.reportMarketingClick(
                "\u9996\u9875",
                "\u8f6e\u64ad\u4f4d",
                data?.configId,
                data?.name,
                data?.router,
                "\u70b9\u51fb\u8fdb\u5165\u8be6\u60c5",
                data?.startTime
            )
            // The location is 1-based: the first page, position 0, is sent as "1".
            EventTracker.trackClick(
                "banner",
                mViewModel.tabId,
                router = data?.router,
                bannerLocation = "${position + 1}"
            )
        }
    }
}
