package com.melberix.interact_video.interact.drag

import android.view.View
import com.melberix.interact_video.bean.CommonInteractNodeBean

/**
 * Reports a tap on one option of a node, with the option's id, position, title, and both beans.
 */
interface NodeSelectListener {
    /**
     * 是否点击了节点上的选项
     * @param nodeView 选项控件
     * @param nodeId 被点击的选项Id
     * @param index 点中的选项在选项集合中的索引
     * @param nodeTitle 点中的选项的名字
     */
    fun onNodeSelected(
        nodeView: View, nodeId: Long, index: Int, nodeTitle: String?,
        isSelected: Boolean, nodeBean: CommonInteractNodeBean?, optionBean: CommonInteractNodeBean.SelectionBean?
    )
}
