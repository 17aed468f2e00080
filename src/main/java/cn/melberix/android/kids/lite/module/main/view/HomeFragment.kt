/*
 * Home screen fragment that observes HomeViewModel for the item list and title, and feeds them to
 * a lazily built HomeAdapter. It fades the title bar in as the list scrolls over the bar's height.
 * On every resume it posts a "showAdsDialog" event and reloads the home data when the fragment was
 * paused for more than ten seconds.
 */
package cn.melberix.android.kids.lite.module.main.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.text.TextUtils
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.databinding.FragmentHomeBinding
import cn.melberix.android.kids.lite.http.net.BaseFragment2
import cn.melberix.android.kids.lite.module.main.adapter.home.HomeAdapter
import cn.melberix.android.kids.lite.module.main.viewmodel.HomeViewModel
import cn.melberix.android.kids.lite.views.LoadView
import org.greenrobot.eventbus.EventBus

class HomeFragment : BaseFragment2<FragmentHomeBinding, HomeViewModel>() {
  /**
   * Stored in seconds. It starts at 0, so the first resume always passes the ten-second check and
   * loads.
   */
  private var lastPauseTime = 0L
  override fun createViewModel(): HomeViewModel {
    // The view model is scoped to this fragment.
    return viewModels<HomeViewModel>().value
  }

  override fun getLayoutId() = R.layout.fragment_home

  override fun createLoadView(): LoadView {
    return binding.loadView
  }

  override fun initData() {
    super.initData()
    binding.setViewModel(viewModel)
    viewModel.homeItems.observe(this) {
      adapter.setItems(it)
    }
    viewModel.titleLiveData.observe(this) {
      // A null or empty title falls back to the app_new_name string.
      if (!TextUtils.isEmpty(it)) {
        binding.titleBar.setBarTitle(it)
      } else {
        binding.titleBar.setBarTitle(getString(R.string.app_new_name))
      }
    }

    binding.recyclerView.adapter = adapter
    binding.loadView.setReloadListener {
      binding.loadView.showLoading()
      viewModel.loadHome()
    }
    // Posted so the height is read after layout; until then headerHeight is 0, and any scroll
    // makes the bar fully opaque.
    binding.titleBar.post {
      headerHeight = binding.titleBar.height
    }
    binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        adapter.triggerSlideTheEnd()
        // A running total of every dy received, so it tracks the list's offset from the top.
        scrollY += dy
        if (scrollY <= headerHeight) {
          //设置透明度
          val alpha = if (headerHeight > 0) scrollY * 1.0f / headerHeight else 0f
          binding.titleBar.setAlpha(alpha)
        } else {
          binding.titleBar.setAlpha(1f);
        }
      }
    })
  }

  override fun onPause() {
    super.onPause()
    lastPauseTime = System.currentTimeMillis() / 1000
  }

  override fun onResume() {
    super.onResume()
    EventBus.getDefault().post("showAdsDialog")
    // For example, paused at 1000 s and resumed at 1011 s gives 11 > 10, so the home data reloads.
    if (System.currentTimeMillis() / 1000 - lastPauseTime > 10) {
      viewModel.loadHome()
    }
    EventTracker.sendHomepagePageVisit()
  }

  /**
   * 滑动总高度
   */
  private var scrollY: Int = 0
  private var headerHeight: Int = 0
  /**
   * Created on first access; each reported item's id is recorded as a works view through the view
   * model.
   */
  private val adapter by lazy {
    HomeAdapter(this.lifecycle, { item ->
      viewModel.recordWorksView(item.id)
    })
  }

  companion object
}
