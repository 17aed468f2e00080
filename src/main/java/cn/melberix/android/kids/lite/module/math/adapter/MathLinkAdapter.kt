/*
 * Shows a course's links as a row of item views, each with an icon, title, award badges, a status
 * badge and an optional animation. setData replaces the whole list and redraws it.
 * onCreateViewHolder sizes each item from the parent's height, and bind fills it from one Link.
 * findCurrentIndex picks the link to animate and runs again on every bind, so the animated item
 * follows the latest list. Clicks go to itemClickListener first; locked links then also get a
 * toast and a sound.
 */
package cn.melberix.android.kids.lite.module.math.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.audio.SingleEffectPlayer
import cn.melberix.android.kids.lite.module.course.model.AwardDetail
import cn.melberix.android.kids.lite.module.course.model.Link
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.isTabletDevice
import cn.melberix.android.kids.lite.views.LinkView
import cn.melberix.android.sketch.utils.UiUtil

class MathLinkAdapter : RecyclerView.Adapter<MathLinkAdapter.MathLinViewHolder>() {

    /**
     * Receives the adapter position captured at bind time and the bound Link. It is called for
     * locked links too, before the locked toast is shown.
     */
    var itemClickListener: ((position: Int, link: Link) -> Unit)? = null

    private var links: List<Link> = ArrayList()

    /**
     * Keeps the given list reference rather than a copy and refreshes every item, which can also
     * move the animated item.
     */
    fun setData(data: List<Link>) {
        links = data
        notifyDataSetChanged()
    }

    /**
     * Returns the first link that is unlocked and not yet done, so [unlocked done, unlocked not
     * done, locked] gives 1. If no link qualifies, it returns 0 when the list is non-empty and its
     * first link is unlocked. Otherwise it returns -1, which matches no position, so no item
     * animates; an empty list also gives -1.
     */
    fun findCurrentIndex(): Int {
        val currentIndex = links.indexOfFirst {
            it.isUnlock && !it.wasDone //过滤未解锁、已订正
        }

        // 全部完成时回到第一个已解锁的环节
        if (currentIndex == -1 && links.isNotEmpty() && links[0].isUnlock) {
            return 0
        }

        return currentIndex
    }

    override fun onBindViewHolder(holder: MathLinViewHolder, position: Int) {
        holder.bind(position, links[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MathLinViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_item_continue_link,
                        parent, false)
        // Width and end margin are fractions of the parent's height, with different fractions on
        // tablets. For example, on a phone with a 400 px tall parent, the width is 400 × 0.8385417
        // = 335.4, truncated to 335, and the end margin is 400 × 0.104166664 = 41.7, truncated to
        // 41.
        val params = view.layoutParams as MarginLayoutParams
        val widthRate = if (parent.context.isTabletDevice) 0.8127854f else 0.8385417f
        val endMarginRate = if (parent.context.isTabletDevice) 0.114155250f else 0.104166664f
        params.width = (parent.height * widthRate).toInt()
        params.marginEnd = (parent.height * endMarginRate).toInt()
        view.layoutParams = params
        // Holders are marked not recyclable, so RecyclerView does not put them back in its pool
        // for reuse at other positions.
        return MathLinViewHolder(view).apply {
            setIsRecyclable(false)
        }
    }

    override fun getItemCount(): Int {
        return links.size
    }

    inner class MathLinViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Resets the animation first, then sets the title, the icon for the link type, the award
         * badges and the status badge. A type that matches no branch below leaves the icon as it
         * was.
         */
        fun bind(position: Int, link: Link) {
            val linkView = itemView.findViewById<LinkView>(R.id.link_view)
            linkView.title = link.name
            linkView.stopAnimation()
            when {
                (link.type == Link.TYPE.NORMAL.value || link.type == Link.TYPE.H5.value) -> {
                    linkView.remoteUrl =
                            if (link.isUnlock) link.normalIconUrl else link.grayIconUrl
                }
                link.type == Link.TYPE.WORK.value -> {
                    linkView.localRes = if (link.isUnlock) {
                        R.drawable.icon_course_math_index_work_normal
                    } else {
                        R.drawable.icon_course_math_index_work_disabled
                    }
                }
                link.type == Link.TYPE.VIDEO.value -> {
                    linkView.localRes = if (link.isUnlock) {
                        R.drawable.icon_course_math_index_video_normal
                    } else {
                        R.drawable.icon_course_math_index_video_disabled
                    }
                }
                link.type == Link.TYPE.REVIEW.value -> {
                    linkView.localRes = if (link.isUnlock) {
                        R.drawable.icon_course_math_index_correct_normal
                    } else {
                        R.drawable.icon_course_math_index_correct_disabled
                    }
                }
                link.type == Link.TYPE.PREVIEW.value -> {
                    linkView.localRes = if (link.isUnlock) {
                        R.drawable.icon_course_math_index_preview_normal
                    } else {
                        R.drawable.icon_course_math_index_preview_disabled
                    }
                }
                link.type == Link.TYPE.PICTURE.value -> {
                    linkView.localRes = if (link.isUnlock) {
                        R.drawable.icon_course_math_index_photo_normal
                    } else {
                        R.drawable.icon_course_math_index_photo_disabled
                    }
                }
                link.type == Link.TYPE.PERIODIC_REPORT.value -> {
                    linkView.localRes = if (link.isUnlock) {
                        R.drawable.icon_course_math_index_week_normal
                    } else {
                        R.drawable.icon_course_math_index_week_disabled
                    }
                }
            }
            showAwardIcons(link, linkView)
            linkView.statusRes = getStatusRes(link)
            // The lambda captures position and link from this bind, so a click reports them as
            // they were at bind time. A click for which UiUtil.isFastClick returns true is dropped
            // before anything else runs.
            linkView.setOnClickListener {
                if (UiUtil.isFastClick()) {
                    return@setOnClickListener
                }
                itemClickListener?.invoke(position, link)
                if (!link.isUnlock) {
                    ToastHelper.showStyled(itemView.context.getString(R.string.course_link_locked))
                    SingleEffectPlayer.instance
                            .play(R.raw.audio_course_link_locked)
                }
            }

            // Both outcomes are posted to the view's queue, so the start or stop runs after the
            // stopAnimation call above and after this bind returns.
            if (findCurrentIndex() == position) {
                linkView.post {
                    linkView.startAnimation()
                }
            } else {
                linkView.post {
                    linkView.stopAnimation()
                }
            }
        }


        /**
         * 获取奖励按钮
         */
        private fun showAwardIcons(link: Link, linkView: LinkView) {
            // A null award list clears the badges by passing an empty list.
            val awardDetails = link.awardDetails
            if (awardDetails == null) {
                linkView.showAwards(arrayListOf())
            } else {
                val itemRes = arrayListOf<Int>()
                // Awards are grouped by type in first-seen order, and each group yields at most
                // one badge. Only COIN and SPIRIT groups produce a badge; other types are skipped.
                // A group counts as picked if any of its awards has a status other than UNSENT.
                // For example, [COIN unsent, SPIRIT sent, COIN sent] gives a picked coin and then
                // a picked spirit.
                awardDetails.groupBy { it.awardType }
                    .forEach { entry ->
                        val picked = entry.value.any { it.status != AwardDetail.Status.UNSENT.value }
                        if (entry.key == AwardDetail.Type.COIN.value) {
                            itemRes.add(
                                if (picked) {
                                    R.drawable.icon_course_index_coin_picked_normal
                                } else {
                                    R.drawable.icon_course_index_coin_normal
                                }
                            )
                        } else if (entry.key == AwardDetail.Type.SPIRIT.value) {
                            itemRes.add(
                                if (picked) {
                                    R.drawable.icon_course_index_spirit_picked_normal
                                } else {
                                    R.drawable.icon_course_index_spirit_normal
                                }
                            )
                        }
                    }
                linkView.showAwards(itemRes)
            }
        }

        /**
         * 获取课次状态
         */
        @DrawableRes
        private fun getStatusRes(link: Link): Int {
            // WORK links map their review state, and VIDEO links map their check status. Other
            // types use the work review state only when showComment and wasDone are both true.
            // NOT_PASS_AGAIN_REVIEW and UNREVIEW share the pending badge. A null detail or an
            // unknown value falls back to the padding mask drawable.
            when (link.type) {
                Link.TYPE.WORK.value -> {
                    return when (link.workDetail?.reviewState) {
                        "NOT_PASS" -> {
                            R.drawable.icon_course_index_status_refuse_normal
                        }
                        "NOT_PASS_AGAIN_REVIEW" -> {
                            R.drawable.icon_course_index_status_pending_normal
                        }
                        "UNREVIEW" -> {
                            R.drawable.icon_course_index_status_pending_normal
                        }
                        "PASS" -> {
                            R.drawable.icon_course_index_status_pass_normal
                        }
                        else -> R.drawable.mask_course_index_item_padding
                    }
                }
                Link.TYPE.VIDEO.value -> {
                    return when (link.videoDetail?.checkStatus) {
                        "UNCHECK" -> {
                            R.drawable.icon_course_index_status_uncheck_normal
                        }
                        "CHECKED" -> {
                            R.drawable.icon_course_index_status_checked_normal
                        }
                        else -> R.drawable.mask_course_index_item_padding
                    }
                }
                else -> {
                    if (link.showComment && link.wasDone) {
                        return when (link.workDetail?.reviewState) {
                            "NOT_PASS" -> {
                                R.drawable.icon_course_index_status_refuse_normal
                            }
                            "NOT_PASS_AGAIN_REVIEW" -> {
                                R.drawable.icon_course_index_status_pending_normal
                            }
                            "UNREVIEW" -> {
                                R.drawable.icon_course_index_status_pending_normal
                            }
                            "PASS" -> {
                                R.drawable.icon_course_index_status_pass_normal
                            }
                            else -> R.drawable.mask_course_index_item_padding
                        }
                    }
                }
            }
            // Reached only for non-WORK, non-VIDEO links whose showComment or wasDone is false.
            return R.drawable.mask_course_index_item_padding
        }
    }
}
