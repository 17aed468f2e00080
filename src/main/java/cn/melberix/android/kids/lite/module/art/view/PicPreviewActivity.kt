/*
 * Shows a horizontal carousel of a course's finished pictures, each fitted into a 3:4 frame, and
 * lets the user share the selected picture or create it again. start() packs the link, course
 * params, picture binds and course name into the intent, and initData() copies them into fields
 * and the view model. initData() then posts the layout step. Once the root has been laid out,
 * applyPreviewConstraints() sizes the pager and cover from a reference image, hides that image and
 * passes its width to setupGallery(), which fills the adapter. currentPosition is set by the
 * carousel's selection callback and is the index used by both the share and create-again actions.
 */
package cn.melberix.android.kids.lite.module.art.view

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.drawToBitmap
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.databinding.PicPreviewBinding
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.module.art.adapter.ScaleTransformer
import cn.melberix.android.kids.lite.module.art.adapter.GalleryLayoutManager
import cn.melberix.android.kids.lite.module.art.adapter.PreViewPicAdapter
import cn.melberix.android.kids.lite.module.art.data.PictureBindBean
import cn.melberix.android.kids.lite.module.art.viewmodel.PicPreviewVM
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.Link
import cn.melberix.android.kids.lite.module.course.model.PictureDetail
import cn.melberix.android.kids.lite.module.course.model.Template
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar
import cn.melberix.android.kids.lite.utils.ClickThrottle
import cn.melberix.android.kids.lite.utils.WxShareHelper
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation

/**
 * 作品预览
 */
class PicPreviewActivity : BaseActivity2<PicPreviewBinding, PicPreviewVM>(), SmTitleBar.OnTitleClickListener {

    private var pictureDetail: PictureDetail? = null
    private var link: Link? = null
    private var helper: WxShareHelper? = null
    private var courseParams: CourseDetailParams? = null
    private var courseName: String? = null
    /**
     * Index of the selected carousel item. It starts at 0 and changes only in
     * onCarouselItemSelected.
     */
    private var currentPosition = 0
    private var picAdapter: PreViewPicAdapter? = null
    /**
     * Kept so that onBackPressed can close an open share popup before the activity finishes.
     */
    private var sharePopup: BasePopupView? = null

    companion object {
        private const val EXTRA_LINK = "EXTRA_LINK"
        private const val EXTRA_COURSE_PARAMS = "EXTRA_COURSE_PARAMS"
        private const val EXTRA_BIND_BEAN = "EXTRA_BIND_BEAN"
        private const val EXTRA_COURSE_NAME = "EXTRA_COURSE_NAME"
        private const val EXTRA_TEMPLATES = "EXTRA_TEMPLATES"
        
        @JvmStatic
        fun start(
            ctx: Context,
            link: Link? = null,
            courseParams: CourseDetailParams? = null,
            pictureBinds: ArrayList<PictureBindBean>? = ArrayList(),
            courseName: String? = null
        ) {
            val intent = Intent(ctx, PicPreviewActivity::class.java)
            // A null link or picture detail gives an empty template list instead of a missing
            // extra.
            val templates = link?.pictureDetail?.templates ?: emptyList()
            intent.putParcelableArrayListExtra(EXTRA_TEMPLATES, ArrayList(templates))
            intent.putExtra(EXTRA_LINK, link)
            intent.putExtra(EXTRA_COURSE_PARAMS, courseParams)
            // pictureBinds may be null here; initData then falls back to an empty list.
            intent.putParcelableArrayListExtra(EXTRA_BIND_BEAN, pictureBinds)
            intent.putExtra(EXTRA_COURSE_NAME, courseName)
            ctx.startActivity(intent)
        }
    }
    
    override fun contentViewId(): Int = R.layout.activity_pic_preview_layout
    
    override fun createViewModel(): PicPreviewVM = PicPreviewVM()
    
    override fun initData() {
        super.initData()
        mDataBinding.setViewModel(mViewModel)

        mDataBinding.loadView.hide()

        helper = WxShareHelper(this)


        link = intent.getParcelableExtra(EXTRA_LINK)
        courseParams = intent.getParcelableExtra(EXTRA_COURSE_PARAMS)
        courseName = intent.getStringExtra(EXTRA_COURSE_NAME)

        // Binds passed in are used as they are by setupGallery. An empty list makes setupGallery
        // rebuild the binds from the link instead.
        mViewModel.pictureBinds = intent?.getParcelableArrayListExtra<PictureBindBean>(EXTRA_BIND_BEAN) ?: arrayListOf()
        mViewModel.link = link
        mViewModel.courseDetailParams = courseParams
        mViewModel.workPath = intent.getStringExtra(EXTRA_COURSE_NAME)
        pictureDetail = link?.pictureDetail
        // Sizing and the gallery setup both wait for this posted step, so the carousel has no
        // adapter until the root has been laid out.
        scheduleLayoutAdjust()

        Log.d("PicPreviewActivity", "initData: info pics:${pictureDetail?.pictures?.urls?.size} | templates: ${pictureDetail?.templates?.size}")
        bindClickListeners()
        
        window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
            onUiVisibilityChanged(this, visibility)
        }
    }

    private fun scheduleLayoutAdjust() {
        // post runs after the root has been measured and laid out, so the sizes read in
        // applyPreviewConstraints are real rather than 0.
        findViewById<ConstraintLayout>(R.id.pre_root).post {
            applyPreviewConstraints(this)
        }
    }

    /**
     * iv_base_rent marks the space that is available, and its measured size is the box the preview
     * must fit into.
     */
    private fun applyPreviewConstraints(activity: PicPreviewActivity) {
        val width = activity.findViewById<ImageView>(R.id.iv_base_rent).measuredWidth
        val height = activity.findViewById<ImageView>(R.id.iv_base_rent).measuredHeight
        val set = ConstraintSet()
        val root = activity.findViewById<ConstraintLayout>(R.id.pre_root)
        set.clone(root)
        
        // Clearing removes the XML constraints of both views, so the sizes and anchors set below
        // replace them completely.
        set.clear(R.id.pic_preview_pager)
        set.clear(R.id.pic_preview_photo_cover)
        
        // 按 3:4 的比例在可用区域内放置预览
        if (width.toFloat() / height.toFloat() > 3f / 4f) {
            set.constrainWidth(R.id.pic_preview_pager, (height.toFloat() * 0.75f).toInt())
            set.constrainHeight(R.id.pic_preview_pager, height)
            set.constrainHeight(R.id.pic_preview_photo_cover, height)
        } else {
            set.constrainWidth(R.id.pic_preview_pager, width)
            val w = (width.toFloat() * 4f / 3f).toInt()
            set.constrainHeight(R.id.pic_preview_pager, w)
            set.constrainHeight(R.id.pic_preview_photo_cover, w)
        }
        // Both views are centred horizontally and placed between detail_border_top and
        // bottom_border_bottom, so they overlap each other.
        set.connect(R.id.pic_preview_pager, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(R.id.pic_preview_pager, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.connect(R.id.pic_preview_pager, ConstraintSet.TOP, R.id.detail_border_top, ConstraintSet.BOTTOM)
        set.connect(R.id.pic_preview_pager, ConstraintSet.BOTTOM, R.id.bottom_border_bottom, ConstraintSet.TOP)

        set.connect(R.id.pic_preview_photo_cover, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(R.id.pic_preview_photo_cover, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.connect(R.id.pic_preview_photo_cover, ConstraintSet.TOP, R.id.detail_border_top, ConstraintSet.BOTTOM)
        set.connect(R.id.pic_preview_photo_cover, ConstraintSet.BOTTOM, R.id.bottom_border_bottom, ConstraintSet.TOP)
        set.applyTo(activity.findViewById<ConstraintLayout>(R.id.pre_root))

        activity.findViewById<ImageView>(R.id.iv_base_rent).visibility = View.GONE
        // measuredWidth is read before any new measure pass, so hiding the view just above does
        // not reset it. The gallery receives the reference width, not the pager width.
        activity.setupGallery(activity.findViewById<ImageView>(R.id.iv_base_rent).measuredWidth)
    }

    private fun onUiVisibilityChanged(activity: PicPreviewActivity, visibility: Int) {
        // Reapplies the immersion bar whenever the visibility reported lacks the fullscreen flag.
        if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            activity.initImmersionBar()
        }
    }
    
    private fun bindClickListeners() {

        findViewById<ImageView>(R.id.pic_preview_create_again).setOnClickListener { onCreateAgainClick(this, it) }

        findViewById<ImageView>(R.id.pic_preview_share_work).setOnClickListener { onShareClick(this, it)}
    }
    
    private fun onCreateAgainClick(activity: PicPreviewActivity, v: View) {
        // Returns early when ClickThrottle reports a fast click.
        if (ClickThrottle.isFastClick()) return
        // Passes the selected index and the load view to the view model.
        activity.mViewModel.previewPictures(activity, activity.mDataBinding.loadView, activity.currentPosition)
    }
    
    private fun onShareClick(activity: PicPreviewActivity, v: View) {
        if (ClickThrottle.isFastClick()) return
        val pictureUrl = activity.pictureDetail?.pictures?.urls?.get(activity.currentPosition)
        val templateId = pictureUrl?.templateId
        val imageUrl = pictureUrl?.pictureUrl
        val upPictureUrl = pictureUrl?.upPictureUrl
        // For templateId 0, the share uses pictureUrl plus a bitmap snapshot of the item. For any
        // other id, or a null entry, it uses upPictureUrl and no bitmap.
        val shareImageUrl = if (templateId == 0) imageUrl else upPictureUrl
        val shareBitmap = if (templateId == 0) {
            // 从适配器中获取对应位置的图片并转换为Bitmap
            val holder = activity.picAdapter?.getHolder(activity.currentPosition)
            // When getHolder gives null, the popup receives no bitmap.
            if (holder != null) {
                // 隐藏序号标题
                holder.pageText.visibility = View.GONE
                // 将图片转换为Bitmap
                val bmp = holder.itemView.drawToBitmap()
                // 恢复序号标题显示
                holder.pageText.visibility = View.VISIBLE
                bmp
            } else {
                null
            }
        } else {
            null
        }
        // If courseParams is null, courseParams?.courseId.toString() yields the text "null".
        // courseName falls back to an empty string.
        activity.sharePopup = XPopup.Builder(activity)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(
                ArtSharePopup(
                    activity,
                    shareImageUrl,
                    activity.courseName ?: "",
                    activity.pictureDetail?.shareUrl,
                    templateId,
                    activity.courseParams?.courseId.toString(),
                    shareBitmap
                )
            ).show()
    }
    
    /**
     * width is handed to the adapter's constructor.
     */
    private fun setupGallery(width: Int) {
        val layoutManager = GalleryLayoutManager(RecyclerView.HORIZONTAL)
        layoutManager.attach(findViewById<RecyclerView>(R.id.preview_pic_recycler_view))
        layoutManager.setCarouselItemListener(ScaleTransformer())
        picAdapter = PreViewPicAdapter(this, width)
        findViewById<RecyclerView>(R.id.preview_pic_recycler_view).adapter = picAdapter
        // When no binds came in, they are built from the link's urls and added to the view model's
        // list. Each bind gets the list index, the link id as text, both picture urls and the
        // template id.
        if (mViewModel.pictureBinds.isNotEmpty()) {
            picAdapter?.setPictures(mViewModel.pictureBinds)
        } else {
            link?.pictureDetail?.pictures?.urls?.forEachIndexed { index, url ->
                mViewModel.pictureBinds.add(PictureBindBean(index,link?.id.toString(),url.pictureUrl,url.upPictureUrl,url.templateId))
            }
            picAdapter?.setPictures(mViewModel.pictureBinds)
        }
        // The selection callback is the only link from the layout manager back to currentPosition
        // and the masks.
        layoutManager.setOnItemSelectedListener { recyclerView, item, position ->
            onCarouselItemSelected(this, recyclerView, item, position)
        }
        picAdapter?.setOnItemClickListener(object :PreViewPicAdapter.OnItemClickListener2{
            override fun onItemClick(position: Int, template: Template?) {
                // Tapping the already selected item does nothing. Tapping another item scrolls to
                // it; currentPosition changes only when the layout manager reports the new
                // selection.
                if (currentPosition != position){
                    findViewById<RecyclerView>(R.id.preview_pic_recycler_view).smoothScrollToPosition(position)
                }
            }
        })
        
        // 添加滑动监听
        findViewById<RecyclerView>(R.id.preview_pic_recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // 正在拖动/滑动时隐藏所有遮罩
                        picAdapter?.hideAllMasks()
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // 滑动停止后，如果停在当前选中位置，显示遮罩
                        val lm = layoutManager
                        // Masks are shown again here only if the layout manager settled on the
                        // index already stored in currentPosition. Otherwise they stay hidden at
                        // this point.
                        if (lm.currentPosition == currentPosition) {
                            picAdapter?.showMaskExcept(currentPosition)
                        }
                    }
                }
            }
        })
    }
    
    private fun onCarouselItemSelected(
        activity: PicPreviewActivity,
        recyclerView: RecyclerView,
        view: View,
        position: Int
    ) {
        Log.d("PicPreviewActivity", "initMyCarouselLayoutManager: 选中下标: ${position}")
        // currentPosition changes only here, so share and create-again always act on the last
        // reported selection.
        activity.currentPosition = position
        activity.picAdapter?.showMaskExcept(position)
    }
    
    override fun isLightStatusBarMode(): Boolean = false
    
    override fun onBackPressed() {
        // Closes the share popup first so it does not remain over the finishing activity.
        sharePopup?.dismiss()
        super.onBackPressed()
    }
    
    /**
     * A title bar click behaves like the back key, so it also closes the share popup.
     */
    override fun onTitleClick() {
        onBackPressed()
    }
}
