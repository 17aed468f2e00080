/*
 * Tab fragment that shows the artifact list through the view model's adapter and fades the title
 * bar in as the list scrolls. It also reloads the list when the fragment returns after being
 * paused for more than 10 seconds.
 */
package cn.melberix.android.kids.lite.module.main.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.text.TextUtils
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.databinding.FragmentArtifactTabBinding
import cn.melberix.android.kids.lite.http.net.BaseFragment2
import cn.melberix.android.kids.lite.module.main.viewmodel.ArtifactTabViewModel
import cn.melberix.android.kids.lite.views.LoadView
import org.greenrobot.eventbus.EventBus

class ArtifactTabFragment : BaseFragment2<FragmentArtifactTabBinding, ArtifactTabViewModel>() {
    /**
     * Pause time in seconds; reset to 0 after each resume.
     */
    private var lastPauseTime = 0L
    override fun getLayoutId() = R.layout.fragment_artifact_tab

    override fun createViewModel(): ArtifactTabViewModel{
        return viewModels<ArtifactTabViewModel>().value
    }

    override fun createLoadView(): LoadView {
        return binding.loadView
    }

    /**
     * Vertical scroll accumulated from onScrolled deltas. The header height is read after layout
     * through the post in initData.
     */
    private var scrollOffset = 0
    private var headerHeight = 0

    override fun initData() {
        super.initData()

        binding.recyclerView.adapter = viewModel.adapter

        binding.loadView.setReloadListener {
            binding.loadView.showLoading()
            viewModel.loadArtifacts()
        }


        viewModel.title.observe(this, Observer {
            if(!TextUtils.isEmpty(it)){
                binding.titleBar.setBarTitle(it)
            }
            else {
                binding.titleBar.setBarTitle(getString(R.string.expand_default_name))
            }
        })
        // The title bar's height is only known after layout, so it is read in a posted runnable.
        binding.titleBar.post(::updateHeaderHeight)
        binding.recyclerView.addOnScrollListener(object:RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                viewModel.adapter.triggerSlideTheEnd()

                scrollOffset += dy
                if (scrollOffset <= headerHeight) {
                    // Example: with a header height of 120 and an offset of 60, the alpha is 0.5.
                    // A header height of 0 gives alpha 0.
                    val ratio: Float = if (headerHeight > 0) scrollOffset * 1.0f / headerHeight else 0f
                    binding.titleBar.alpha= ratio
                } else {
                    binding.titleBar.alpha = 1f
                }
            }
        })
    }

    private fun updateHeaderHeight() {
        this@ArtifactTabFragment.headerHeight = binding.titleBar.height
    }

    override fun onPause() {
        super.onPause()
        lastPauseTime = System.currentTimeMillis()/1000
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().post("showAdsDialog")

        // On the first resume lastPauseTime is 0, so the difference is huge and the list loads.
        // After a 15 s pause it also reloads, since 15 > 10.
        if(System.currentTimeMillis()/1000 - lastPauseTime > 10){
            LogHelper.debug("TAG", "onResume > 10s")
            viewModel.loadArtifacts()
        }
        lastPauseTime = 0L

        EventTracker.instance.sendExplorePageVisit()

    }

    companion object
}
