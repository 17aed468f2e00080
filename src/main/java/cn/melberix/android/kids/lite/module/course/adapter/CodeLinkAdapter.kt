/*
 * Shows a horizontal list of code links, each drawn by a LinkView with artwork, a review-status
 * label and award icons. Item width and end margin are derived from the parent's height. The last
 * unlocked link plays an animation after it is bound. A click on an unlocked link goes to
 * itemClickListener, while a locked one gets a toast and a sound. Fast repeat clicks are dropped,
 * and every click is reported to the Sensors tracking helper.
 */
package cn.melberix.android.kids.lite.module.course.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SingleEffectPlayer
import cn.melberix.android.kids.lite.module.course.model.AwardDetail
import cn.melberix.android.kids.lite.module.course.model.CodeLink
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.views.LinkView
import cn.melberix.android.sketch.utils.UiUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class CodeLinkAdapter : RecyclerView.Adapter<CodeLinkAdapter.CodeLinViewHolder>() {
    /**
     * Replaced wholesale by setLinks, which redraws every row; bind and findLastSelectedIndex read
     * it by position.
     */
    private var items: List<CodeLink> = ArrayList()

    var itemClickListener: ((CodeLink) -> Unit)? = null

    // 找出最后一个已解锁的索引
    fun findLastSelectedIndex(): Int {
        val lastSelectedIndex = items.indexOfLast { it.isUnlock }
        if (lastSelectedIndex == -1 && items.isNotEmpty() && items[0].isUnlock) {
            return 0
        }
        return lastSelectedIndex
    }

    override fun onBindViewHolder(holder: CodeLinViewHolder, position: Int) {
        holder.bind(position, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CodeLinViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_melberix_code_link, parent, false)
        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Item size scales with the parent's height against a base of 192: a 384px tall parent
            // gives a 322px wide item with a 40px end margin.
            width = (parent.height * 161f / 192f).toInt()
            marginEnd = (parent.height * 20f / 192f).toInt()
        }.let {
            view.layoutParams = it
        }
        return CodeLinViewHolder(view).apply {
            // Holders are marked non-recyclable, so RecyclerView will not hand this holder's view
            // to another position.
            setIsRecyclable(false)
        }
    }

    fun setLinks(data: List<CodeLink>) {
        items = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class CodeLinViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private fun startViewAnimation(view: LinkView) {
            view.startAnimation()
        }

        fun bind(position: Int, link: CodeLink) {
            with(itemView.findViewById<LinkView>(R.id.link_view)) {
                title = link.name
                // Locked links show their gray artwork and unlocked ones their lit artwork.
                localRes = if (link.isUnlock) link.lightRes else link.grayRes
                bindStatus(link, this)
                bindAwardIcons(link, this)
                //判断当前item的索引是否是最后解锁的索引，如果是，开启动画。
                if (findLastSelectedIndex() == position) {
                    itemView.post { startViewAnimation(this) }
                }
                setOnClickListener {
                    onItemClicked(link, holder = this@CodeLinViewHolder, it)
                }
            }

        }


        private fun bindStatus(link: CodeLink, view: LinkView) {
            with(view) {
                // Each listed review state maps to its own label; any other status value falls
                // through to the not-submitted label.
                statusRes = (
                    when (link.status) {
                        CodeLink.State.UNREVIEW -> R.drawable.ic_lx_label_not_corrected
                        CodeLink.State.PASS -> R.drawable.ic_lx_label_pass
                        CodeLink.State.NOT_PASS -> R.drawable.ic_lx_label_not_pass
                        CodeLink.State.COMMENTING -> R.drawable.ic_lx_label_comment
                        CodeLink.State.COMMENTED -> R.drawable.ic_lx_label_wait_edit
                        else -> R.drawable.ic_lx_label_not_submit
                    }
                )
            }
        }

        private fun bindAwardIcons(link: CodeLink, view: LinkView) {
            // The star icon, when visible, comes first, lit or default by isStarLight; then comes
            // one icon per distinct awardType in the order groupBy first meets each type.
            val awardResources = mutableListOf<Int>().apply {
                if (link.isStarVisible) {
                    add(R.drawable.ic_lx_map_unit_stars_default.takeIf { !link.isStarLight }
                        ?: R.drawable.ic_lx_map_unit_stars_light)
                }
                link.awardDetails?.groupBy { it.awardType }?.forEach { entry ->
                    val type = entry.key
                    // A type is lit when any of its details has a status other than UNSENT:
                    // details [COIN unsent, COIN sent, SPIRIT unsent] give a lit coin and a
                    // default spirit.
                    val contains = entry.value.any {
                        it.status != AwardDetail.Status.UNSENT.value
                    }
                    when (type) {
                        AwardDetail.Type.COIN.value -> {
                            add(R.drawable.ic_lx_map_unit_coin_light.takeIf { contains }
                                ?: R.drawable.ic_lx_map_unit_coin_default)
                        }

                        AwardDetail.Type.SPIRIT.value -> {
                            add(R.drawable.ic_lx_map_unit_spirit_light.takeIf { contains }
                                ?: R.drawable.ic_lx_map_unit_spirit_default)
                        }

                        else -> add(R.drawable.ic_lx_map_unit_coin_light.takeIf { contains }
                            ?: R.drawable.ic_lx_map_unit_coin_default)
                    }
                }
            }
            view.showAwards(awardResources)
        }

        @SensorsDataInstrumented
        private fun onItemClicked(link: CodeLink, holder: CodeLinViewHolder, v: View?) {
            // A click too soon after the previous one is still tracked but otherwise ignored.
            if (UiUtil.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }
            if (link.isUnlock) {
                itemClickListener?.invoke(link)
            } else {
                // Locked links show the no-unlock toast and play the unlock sound instead of
                // calling the listener.
                ToastHelper.showStyled(holder.itemView.context.getString(R.string.no_unlock_tip))
                SingleEffectPlayer.instance.play(R.raw.click_unlock_course)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
