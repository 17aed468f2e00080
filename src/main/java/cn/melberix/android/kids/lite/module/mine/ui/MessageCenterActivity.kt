/*
 * Lists system messages and records which ones the user has seen. Messages come from
 * MessageCenterVM and are shown through MessageCenterAdapter. Whenever scrolling stops, unread
 * messages in the visible range that are not clickable are added to the view model's readStates
 * map. On destroy, that map is posted on the EventBus inside a MineSwitchStore, and MessageReadEv
 * events mark a single message read in the list. The activity stays registered on the EventBus
 * from initData until onDestroy.
 */
package cn.melberix.android.kids.lite.module.mine.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.databinding.MessageCenterBinding
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.module.mine.adapter.MessageCenterAdapter
import cn.melberix.android.kids.lite.module.mine.data.MessageReadEv
import cn.melberix.android.kids.lite.module.mine.data.MineDataMarker
import cn.melberix.android.kids.lite.module.mine.data.MineSwitchStore
import cn.melberix.android.kids.lite.module.mine.data.SystemMsg
import cn.melberix.android.kids.lite.module.mine.viewmodel.MessageCenterVM
import cn.melberix.android.kids.lite.views.LoadView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 消息中心
 */
class MessageCenterActivity : BaseActivity2<MessageCenterBinding, MessageCenterVM>() {

    /**
     * Starts empty and is replaced by each load; receiveReadEv and markRangeRead index into it by
     * adapter position.
     */
    private var messages: MutableList<SystemMsg> = ArrayList()
    private var adapter: MessageCenterAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    override fun contentViewId(): Int = R.layout.activity_message_center_layout

    override fun createViewModel(): MessageCenterVM = MessageCenterVM()

    override fun createLoadView(): LoadView = mDataBinding.loadView

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)

        mDataBinding.setViewModel(mViewModel)

        // The recycler view is set up before loading, because the load callback hands its result
        // to adapter and would skip that step while adapter is still null.
        setupRecyclerView()
        setupLoadView()

        EventBus.getDefault().post(MineDataMarker())
    }

    override fun onDestroy() {
        super.onDestroy()

        // Nothing is posted when no message was marked during this visit.
        if (mViewModel.readStates.isNotEmpty()) {
            val switchStore = MineSwitchStore()
            switchStore.switches = mViewModel.readStates
            EventBus.getDefault().post(switchStore)
        }

        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread, so the list and adapter are only touched there. The event id's
     * toString is compared with each message's string id. Only the first match is set to read, and
     * the adapter is refreshed even when nothing matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveReadEv(ev: MessageReadEv) {

        val id = ev.id
        val size = messages.size
        if (size > 0) {
            var i = 0
            do {
                val message = messages[i]
                val id1 = message.id
                if (id1 == id.toString()) {
                    message.readStatus = true
                    break
                }
            } while (++i < size)
        }

        adapter?.setMessages(messages)
    }

    private fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = MessageCenterAdapter(this, mViewModel)
        mDataBinding.recyclerView.layoutManager = layoutManager
        mDataBinding.recyclerView.adapter = adapter
        mDataBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 暂停状态
                    layoutManager?.let {
                        markVisibleItems(it)
                    }
                }
            }
        })
    }

    private fun setupLoadView() {
        loadMessages()
        // Each reload plays the failure sound first, then repeats the same request.
        mDataBinding.loadView.setReloadListener {
            SoundPoolManager.getInstanceLazy().playDefault(R.raw.shock_fail)
            loadMessages()
        }
    }

    private fun loadMessages() {
        // The result replaces the list as a whole. The one-pixel smooth scroll makes the list move
        // and settle, which brings the scroll listener to IDLE, so the first screen of messages is
        // marked without the user scrolling.
        mViewModel.loadMessages { result ->
            messages = result as MutableList<SystemMsg>
            adapter?.setMessages(messages)

            // 刷新一下数据
            mDataBinding.recyclerView.smoothScrollBy(0, 1)
        }
    }


    private fun markVisibleItems(layoutManager: LinearLayoutManager) {
        // 加判断，当最后一项是自身时，不做处理
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // With an empty list both positions are NO_POSITION (-1), so diff is 0. Diff is also 0
        // when last is 0 or when first equals last, and in each of these cases nothing is marked.
        // With first 2 and last 6, indices 2 to 6 are checked.
        val diff = if (last == 0) 0 else (last - first)
        if (diff == 0) {
            return
        }
        markRangeRead(first, last)
    }

    private fun markRangeRead(first: Int, last: Int) {
        (first..last).forEach { index ->
            val message = messages[index]
            // clickable must be exactly false, so messages whose clickable is null are skipped as
            // well. Messages already read are left out, so the map only gains ids whose state
            // changes.
            if (message.clickable == false && !message.readStatus) {
                mViewModel.readStates[message.id] = true
            }
        }
    }

}
