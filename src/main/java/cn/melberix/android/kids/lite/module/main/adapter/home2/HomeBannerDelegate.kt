/*
 * Renders one auto-playing banner carousel as a single vlayout block and derives a tint for each
 * banner page from its image. Each page image is fetched with Glide on an IO thread and reduced to
 * a Palette swatch, which becomes a (color, flag) pair. The pair is cached in pageColors, the
 * color goes to HomeBannerAdapter for that page, and the flag goes into the view model's
 * backgroundColor. Selecting a page reuses its cached pair or starts a new palette load. Binding
 * always loads page 0 first, so bannerModule must hold at least one entry.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.melberix.android.kids.lite.module.main.adapter.home.HomeBannerAdapter
import cn.melberix.android.kids.lite.module.main.adapter.home.HomeBannerViewHolder
import cn.melberix.android.kids.lite.module.main.data.BannerModule
import cn.melberix.android.kids.lite.module.main.data.Module
import cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.bumptech.glide.Glide
import com.zhpan.bannerview.BannerViewPager
import im.zego.videocapture.R
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class HomeBannerDelegate(
    val mContext: Context,
    val lifecycleRegistry: Lifecycle,
    val mViewModel: ConfigViewModel,
    private val gridLayoutHelper: GridLayoutHelper,
    val bannerModules: Module,
) : DelegateAdapter.Adapter<HomeBannerDelegate.HomeBannerHolder>() {


    /**
     * Despite its name, holds the last flag (1 or 2) posted to backgroundColor, not a page index.
     * It starts at -1, which matches neither flag, so the first result always posts.
     */
    private var currentPage: Int = -1
    private val bannerAdapter: HomeBannerAdapter = HomeBannerAdapter(mContext, mViewModel)
    /**
     * Maps a page position to (swatch RGB, flag). loadPalette fills it, and page selection reads
     * it.
     */
    private val pageColors: MutableMap<Int, Pair<Int, Int>> = HashMap()

    override fun onCreateLayoutHelper(): LayoutHelper {
        return gridLayoutHelper
    }

    inner class HomeBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bannerPager: BannerViewPager<BannerModule, HomeBannerViewHolder> =
            itemView.findViewById(im.zego.videocapture.R.id.banner_item_home2_top_area)
    }

    /**
     * Blocks on future.get inside the IO-thread subscription, generates the palette
     * asynchronously, and emits at most one pair per call, delivered on the main thread.
     */
    private fun loadPalette(position: Int, url: String) {
        Observable.create { emitter: ObservableEmitter<Pair<Int, Int>> ->
            val future = Glide.with(mContext).asBitmap().load(url).submit()
            val bm = future.get()
            Palette.from(bm as Bitmap).generate { palette: Palette? ->
                Glide.with(mContext.applicationContext).clear(future)
                palette?.apply {
                    var swatch: Palette.Swatch?
                    swatch = this.getVibrantSwatch()
                    // Fall back to the first available swatch
                    if (swatch == null) {
                        // Takes the first element of swatches and stops. A palette with no
                        // swatches leaves swatch null, so nothing is emitted.
                        for (swatchCandidate in this.swatches) {
                            swatch = swatchCandidate
                            break
                        }
                    }
                    if (swatch != null) {
                        // The raw swatch RGB is also written to the view model's pendingIndex.
                        mViewModel.pendingIndex = swatch.rgb
                        // Only the red channel decides the flag: red 120 gives 1, red 200 gives 2,
                        // and green and blue are ignored.
                        val secondColor = Color.red(swatch.rgb)
                        if (secondColor in 0..150) {
                            emitter.onNext(Pair(swatch.rgb, 1))
                        } else
                            emitter.onNext(Pair(swatch.rgb, 2))
                    }
                }
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<Pair<Int, Int>>() {
                override fun onNext(pair: Pair<Int, Int>) {
                    // Cached even when the flag is unchanged, so later selections of this page
                    // skip loading.
                    pageColors[position] = pair
                    val color = pair.first
                    val isSetWhite = pair.second
                    bannerAdapter.setPageColor(position, color)
                    // backgroundColor is posted only when the flag differs from the last one. For
                    // example, two consecutive pages with red 200 post 2 only once.
                    if (currentPage == isSetWhite) {
                        return
                    } else {
                        currentPage = isSetWhite
                        mViewModel.backgroundColor.value = isSetWhite
                    }
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {

                }

            })

    }

    override fun onBindViewHolder(holder: HomeBannerHolder, position: Int) {

        //banner
        val bannerPager = holder.bannerPager
        val context = holder.itemView.context
        val pointColor = Color.parseColor("#99ffffff")
        // Ties the carousel's autoplay to the supplied lifecycle.
        bannerPager.setLifecycleRegistry(lifecycleRegistry)
        bannerPager.setAutoPlay(true)
        bannerPager.setIndicatorStyle(4)
        bannerPager.setIndicatorSlideMode(4)
        bannerPager.setIndicatorSliderGap(bannerPager.resources.getDimensionPixelOffset(R.dimen.dp_5))
        // The bottom indicator margin comes from dp_46 or dp_42, depending on useSmallSpacing.
        bannerPager.setIndicatorMargin(0, 0, 0,
            (if (mViewModel.useSmallSpacing) context.resources.getDimension(R.dimen.dp_46) else context.resources.getDimension(
                R.dimen.dp_42)).toInt())
        bannerPager.setIndicatorSliderWidth(
            context.resources.getDimensionPixelSize(R.dimen.dp_6),
            context.resources.getDimensionPixelSize(R.dimen.dp_16)
        )
        bannerPager.setIndicatorHeight(context.resources.getDimensionPixelOffset(R.dimen.dp_6))
        bannerPager.setIndicatorSliderColor(pointColor, pointColor)
        // A cached page reapplies its color and posts its flag unconditionally, unlike onNext. An
        // uncached page starts a palette load that indexes bannerModule by the selected position.
        bannerPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (pageColors.containsKey(position)) {
                    val pair = pageColors[position]
                    pair?.apply {
                        bannerAdapter.setPageColor(position, first)
                        currentPage = second
                        mViewModel.backgroundColor.setValue(second)
                    }
                } else {
                    loadPalette(position, bannerModules.bannerModule[position].resourceUrl)
                }

            }
        })
        bannerPager.setIndicatorVisibility(0)
        bannerPager.setInterval(5000)
        bannerPager.setAdapter(bannerAdapter)
        // Page 0 is loaded explicitly here, before create, so the first page gets its tint.
        loadPalette(0, bannerModules.bannerModule[0].resourceUrl)
        bannerPager.create(bannerModules.bannerModule)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeBannerHolder {
        return HomeBannerHolder(
            LayoutInflater.from(mContext)
                .inflate(im.zego.videocapture.R.layout.home_banner_layout2, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // Always exactly one item, because the whole carousel occupies a single vlayout cell.
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        // A constant view type, matching the single item.
        return 1
    }
}
