/*
 * Lets the user pick or shoot photos, check each one, place them in a swipeable carousel, and give
 * each a decorative template before submitting them. A picked image is compressed off the main
 * thread, checked with checkPicState, and added to UploadPicAdapter, which also holds the view
 * model's tempPictures. The carousel's GalleryLayoutManager and the horizontal template list track
 * the same selection through selectedIndex. The carousel is built only after the root layout has
 * been measured, because the adapter needs the border's measured width. A successful submit,
 * reported through uploadState, opens the preview screen and closes this one.
 */
package cn.melberix.android.kids.lite.module.art.view

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.componentbase.logging.MLog
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.databinding.ActivityWorkDecorateBinding
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.module.art.adapter.ScaleTransformer
import cn.melberix.android.kids.lite.module.art.adapter.GalleryLayoutManager
import cn.melberix.android.kids.lite.module.art.adapter.TemplateAdapter
import cn.melberix.android.kids.lite.module.art.adapter.UploadPicAdapter
import cn.melberix.android.kids.lite.module.art.data.ArtInfoStore
import cn.melberix.android.kids.lite.module.art.data.PictureBindBean
import cn.melberix.android.kids.lite.module.art.viewmodel.WorkDecorateVM
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.Link
import cn.melberix.android.kids.lite.module.course.model.TempPicture
import cn.melberix.android.kids.lite.module.course.model.Template
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.BitmapUtils2
import cn.melberix.android.kids.lite.utils.CacheDirUtils
import cn.melberix.android.kids.lite.utils.ClickThrottle
import cn.melberix.android.kids.lite.utils.UriPathUtils
import cn.melberix.android.kids.lite.utils.SpHelper
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.views.LoadView
import cn.melberix.android.kids.lite.views.SimpleToolbar
import com.yl.lib.privacy_proxy.PrivacyProxyCall
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WorkDecorateActivity : BaseActivity2<ActivityWorkDecorateBinding, WorkDecorateVM>(), SimpleToolbar.BackListener {
    /**
     * Carousel position that templates are applied to; when it equals tempPictures.size, the add
     * slot past the last picture is selected.
     */
    private var selectedIndex: Int = 0
    private var uploadAdapter: UploadPicAdapter? = null
    private var templateAdapter: TemplateAdapter? = null
    private var galleryLayoutManager: GalleryLayoutManager? = null
    private val viewModel3: WorkDecorateVM by viewModels()
    /**
     * Optional extra that gives the carousel position and template id to restore once the carousel
     * is built.
     */
    private var bindBean: PictureBindBean? = null
    /**
     * Camera output path; also kept in SpHelper and the instance state so a camera result can
     * still be read after the activity is recreated.
     */
    private var picFilePath: String? = null

    /**
     * Prepends a blank template with id 0 at index 0; new pictures and pictures without a template
     * map to that entry. The unchecked cast depends on start always putting this list.
     */
    private val templates: ArrayList<Template> by lazy {
        val parcelableArrayListExtra = intent.getParcelableArrayListExtra<Template>(EXTRA_TEMPLATES) as ArrayList<Template>
        parcelableArrayListExtra.add(0, Template(0, "", null, 0f, 0f, 0f, 0f, 1369f, 1028f))
        parcelableArrayListExtra
    }

    private val courseName: String? by lazy {
        intent.getStringExtra(EXTRA_COURSE_NAME)
    }

    /**
     * Created on first access; initData touches it when it registers the pick listener.
     */
    private val popup: ImagePickPopup by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ImagePickPopup(this).apply {
            show()
        }
    }

    /**
     * The add panel and the template panel are shown one at a time.
     */
    private fun showAddPanel() {
        findViewById<Group>(R.id.group_template).visibility = View.GONE
        findViewById<Group>(R.id.group_add).visibility = View.VISIBLE
    }

    private fun showTemplatePanel() {
        findViewById<Group>(R.id.group_template).visibility = View.VISIBLE
        findViewById<Group>(R.id.group_add).visibility = View.GONE
    }

    /**
     * Runs on Dispatchers.IO. When UriPathUtils cannot resolve a file path, it falls back to the
     * raw uri path, and a mismatch between the two is logged.
     */
    private suspend fun compressBitmap(uri: Uri): String = withContext(Dispatchers.IO) {
        var path = UriPathUtils.getPath(this@WorkDecorateActivity, uri)
        if (TextUtils.isEmpty(path)) {
            path = uri.path
        }

        if (uri.path != path) {
            MLog.e("dot", "path different,uri.path: ${uri.path} | path: $path")
        }

        // The returned path is what checkPicState reads and what becomes the picture's local file.
        return@withContext BitmapUtils2.compressFromPath(path)
    }

    /**
     * Returns -1 when no template has that id.
     */
    private fun findTemplateIndex(id: Int): Int {
        return templates.indexOfFirst { it.id == id }
    }

    /**
     * initModelData runs first, so tempPictures is filled before the deferred layout pass reads
     * it.
     */
    override fun initData() {
        super.initData()

        initModelData()

        findViewById<LoadView>(R.id.load_view).hide()
        // Submit is throttled and needs a network connection; the result comes back through
        // uploadState.
        findViewById<ImageView>(R.id.iv_submit).setOnClickListener {
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }

            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastHelper.showRes(R.string.network_err)
                return@setOnClickListener
            }

            mViewModel.submitArtPictures2()
        }

        // Tapping the empty border opens the same picker as the carousel's add slot.
        findViewById<View>(R.id.iv_border).setOnClickListener {
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            popup.showAt(findViewById(R.id.iv_border))
        }

        popup.setImagePickListener(object : ImagePickPopup.ImagePickListener {
            override fun onAlbumPermissionGranted() {
                with(Intent()) {
                    action = Intent.ACTION_PICK
                    type = "image/*"
                    startActivityForResult(this, 0)
                }
            }

            // Builds a unique cache file name from the current time. The path is saved before the
            // camera starts, because this activity may be destroyed while the camera is open.
            override fun onCameraPermissionGranted() {
                val picName = System.currentTimeMillis().toString() + "_camera_pic.jpeg"
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                MLog.d("dot", "onObtainCamera picName : $picName")
                val file = CacheDirUtils.getIndividualCacheFile(this@WorkDecorateActivity, "art", picName)
                picFilePath = file.absolutePath.also {
                    SpHelper.getInstance().putString(KEY_FILE_PATH, it)
                }

                // On N and later a content uri from FileProvider is needed; its authority must
                // match the provider declared for this package.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                val imageUri: Uri?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(
                        this@WorkDecorateActivity,
                        applicationContext.packageName + ".fileProvider",
                        file
                    )
                    // Grants read and write on the output uri to every activity that can handle
                    // the capture intent, so the camera app can write the file.
                    val resInfoList: List<ResolveInfo> = PrivacyProxyCall.Proxy.queryIntentActivities(
                        packageManager,
                        intent,
                        PackageManager.MATCH_DEFAULT_ONLY
                    )
                    for (resolveInfo in resInfoList) {
                        val packageName = resolveInfo.activityInfo.packageName
                        grantUriPermission(
                            packageName,
                            imageUri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                } else {
                    // Before N a plain file uri is handed to the camera.
                    imageUri = Uri.fromFile(file)
                }

                // Request code 1 marks a camera result; the album uses 0.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                startActivityForResult(intent, 1)
            }
        })

        // observe submit and upload event
        mViewModel.uploadState.observe(this) {
            // The picture list is cast to ArrayList so it can be passed through the preview
            // screen's start method.
            PicPreviewActivity.start(
                this,
                mViewModel.link,
                mViewModel.courseParams,
                mViewModel.pictureBindBeans as ArrayList<PictureBindBean>,
                courseName
            )
            finish()
        }

        // Posted so that iv_border has been measured before the frame size is computed and the
        // carousel is built.
        findViewById<ConstraintLayout>(R.id.cl_root).post {
            adjustBorderLayout()
        }

        val view = findViewById<RecyclerView>(R.id.rv_template)
        templateAdapter = TemplateAdapter().apply {
            setTemplates(this@WorkDecorateActivity.templates)
            // Applying a template is refused with a toast when the add slot is selected, since
            // there is no picture there to decorate.
            onItemSelected = { index, temp ->
                if (selectedIndex == mViewModel.tempPictures.size) {
                    ToastHelper.showRes(R.string.carousel_msg)
                } else {
                    view.smoothScrollToPosition(index)
                    uploadAdapter?.applyTemplate(selectedIndex, temp)
                    selectTemplate(temp)
                }
            }

            view.adapter = this
        }
        view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // Starts on the add panel; adjustBorderLayout switches to the template panel later if
        // pictures already exist.
        showAddPanel()
    }

    /**
     * Any result other than RESULT_OK, such as a cancelled pick, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            lifecycleScope.launch {
                // Album results carry their uri in data; camera results are read from the saved
                // output file. An unknown request code or a missing uri ends the coroutine.
                val uri = when (requestCode) {
                    0 -> data?.data
                    1 -> {
                        // After the process is recreated the field may be empty, so the path is
                        // read back from SpHelper.
                        if (TextUtils.isEmpty(picFilePath)) {
                            picFilePath = SpHelper.getInstance().getString(KEY_FILE_PATH)
                            MLog.d("dot", "onActivityResult: filePath is  null sp value ------>$picFilePath")
                        }
                        Uri.fromFile(File(picFilePath))
                    }
                    else -> null
                } ?: return@launch

                // The loading view covers the suspended compression step.
                findViewById<LoadView>(R.id.load_view).showLoading()
                val compressed = compressBitmap(uri)
                findViewById<LoadView>(R.id.load_view).hide()

                // Each error code maps to its own toast; only NO_ERR adds the picture.
                when (checkPicState(compressed, uri)) {
                    ERR_NOT_SUPPORT_RATIO_TYPE -> ToastHelper.showRes(R.string.lite_hor_pic_not_acc)
                    ERR_BAD_DIMENSIONS -> ToastHelper.showRes(R.string.lite_hor_pic_bad_size)
                    ERR_BAD_TYPE -> ToastHelper.showRes(R.string.lite_hor_pic_bad_type)
                    else -> {
                        // A new picture starts with the blank template at index 0, and the
                        // template list is reset to match.
                        uploadAdapter?.addPicture(TempPicture(0, compressed, template = templates[0]))
                        // After an add the count is at least one, so this shows the template
                        // panel.
                        if (mViewModel.tempPictures.size >= 1) {
                            showTemplatePanel()
                        } else {
                            showAddPanel()
                        }
                        templateAdapter?.selectTemplate(templates[0])
                        findViewById<RecyclerView>(R.id.rv_template).smoothScrollToPosition(0)
                        // The guide appears only when the first picture is added and the
                        // "enter_art_first_time" flag is still true; the flag is cleared at once
                        // so the guide never repeats.
                        if (mViewModel.tempPictures.size == 1) {
                            val enterArtTime = AppPrefs.instance.getBoolean("enter_art_first_time", true)
                            if (enterArtTime) {
                                AppPrefs.putBoolean("enter_art_first_time", false)
                                val view = findViewById<Group>(R.id.group_new_bie)
                                view.visibility = View.VISIBLE
                                val animation = AnimationUtils.loadAnimation(this@WorkDecorateActivity, R.anim.anim_shake2)
                                // The shake starts 500 ms later, which gives the guide group time
                                // to appear.
                                findViewById<RecyclerView>(R.id.rv_template).postDelayed({
                                    findViewById<ImageView>(R.id.finger).startAnimation(animation)
                                }, 500)
                                // Tapping the finger cancels the shake and hides the guide.
                                findViewById<ImageView>(R.id.finger).setOnClickListener {
                                    animation.cancel()
                                    val view = findViewById<Group>(R.id.group_new_bie)
                                    view.visibility = View.GONE
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Fits the border area into a 3:4 frame, then sets up the carousel
    private fun adjustBorderLayout() {
        // These are measured sizes, so this method must run after layout, which the post in
        // initData ensures.
        val measuredWidth = findViewById<View>(R.id.iv_border).measuredWidth
        val measuredHeight = findViewById<View>(R.id.iv_border).measuredHeight
        val set = ConstraintSet()
        set.clone(findViewById<ConstraintLayout>(R.id.cl_root))
        set.clear(2131362856)
        // Wider than 3:4 means height limits the frame. For 900x1000 the ratio 0.9 is above 0.75,
        // so the width becomes 750 and the height stays 1000.
        if (measuredWidth.toFloat() / measuredHeight > 0.75) {
            val layoutParams = findViewById<View>(R.id.iv_border).layoutParams
            layoutParams.height = measuredHeight
            layoutParams.width = (measuredHeight * 0.75).toInt()
            set.constrainWidth(2131362856, layoutParams.width)
            set.constrainHeight(2131362856, measuredHeight)
            set.constrainHeight(2131362027, measuredHeight)
        } else {
            // Otherwise width limits the frame. For 600x1000 the width stays 600 and the height
            // becomes 800.
            set.constrainWidth(2131362856, measuredWidth)
            val height = (measuredWidth * 4f / 3).toInt()
            set.constrainHeight(2131362856, height)
            set.constrainHeight(2131362027, height)
        }
        // Both framed views are placed between the same top and bottom anchors; the second view is
        // biased 0.4 toward the top.
        set.connect(2131362856, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(2131362856, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.connect(2131362856, ConstraintSet.TOP, 2131363987, ConstraintSet.BOTTOM)
        set.connect(2131362856, ConstraintSet.BOTTOM, 2131362680, ConstraintSet.TOP)
        set.connect(2131362027, ConstraintSet.TOP, 2131363987, ConstraintSet.BOTTOM)
        set.connect(2131362027, ConstraintSet.BOTTOM, 2131362680, ConstraintSet.TOP)
        set.setVerticalBias(2131362027, 0.4f)
        set.applyTo(findViewById<ConstraintLayout>(R.id.cl_root))

        // The carousel is built here, after the frame is sized, because UploadPicAdapter takes the
        // border's measured width.
        initRecyclerViews()
        // Pictures loaded in initModelData are redrawn and get the template panel; with none, the
        // add panel stays.
        if (mViewModel.tempPictures.isNullOrEmpty()) {
            showAddPanel()
        } else {
            uploadAdapter?.notifyDataSetChanged()
            showTemplatePanel()
        }
    }

    private fun initRecyclerViews() {
        // Attaching first sets this manager on the carousel; its selection callback then drives
        // onCarouselItemSelected.
        galleryLayoutManager = GalleryLayoutManager(0).apply {
            attach(findViewById(R.id.carousel_recycler_view))
            setCarouselItemListener(ScaleTransformer())
        }
        // The adapter gets the view model, so its add and remove calls change tempPictures, which
        // the panel checks here read.
        uploadAdapter = UploadPicAdapter(this, findViewById<View>(R.id.iv_border).measuredWidth, mViewModel)
        galleryLayoutManager?.setOnItemSelectedListener { recyclerView: RecyclerView, view: View, i: Int ->
            onCarouselItemSelected(recyclerView, view, i)
        }

        // A tap on a picture that is not selected scrolls to it. A tap on the selected add slot
        // opens the picker, except at position 9, where the limit toast is shown.
        uploadAdapter?.setItemClickListener(object : UploadPicAdapter.OnItemClickListener2 {
            override fun onImageClick(position: Int, template: Template?, holder: RecyclerView.ViewHolder) {
                if (ClickThrottle.isFastClick()) return
                when {
                    selectedIndex != position -> findViewById<RecyclerView>(R.id.carousel_recycler_view).smoothScrollToPosition(position)
                    holder is UploadPicAdapter.AddPicHolder -> {
                        if (position == 9) {
                            ToastHelper.showRes(R.string.pic_limit)
                        } else {
                            popup.showAt(findViewById(R.id.iv_border))
                        }
                    }
                }
            }

            // The panel follows the count after removal: the template panel while pictures remain,
            // otherwise the add panel.
            override fun onDeleteClick(position: Int, picture: TempPicture) {
                if (picture != null) {
                    uploadAdapter?.removePicture(position, picture)
                }
                if (mViewModel.tempPictures.size >= 1) {
                    showTemplatePanel()
                } else {
                    showAddPanel()
                }
            }
        })

        // The adapter is set after the layout manager has been attached.
        with(findViewById<RecyclerView>(R.id.carousel_recycler_view)) {
            layoutManager = galleryLayoutManager
            adapter = uploadAdapter
        }

        // Restores the requested position and the matching template. A null index falls back to 0,
        // and a null template id selects nothing.
        bindBean?.let { bean ->
            val index = bean.index ?: 0
            findViewById<RecyclerView>(R.id.carousel_recycler_view).scrollToPosition(index)
            val id = bean.templateId

            templates.forEachIndexed { index, temp ->
                if (id != null && temp.id == id) {
                    findViewById<RecyclerView>(R.id.rv_template).smoothScrollToPosition(index)
                    templateAdapter?.selectTemplate(temp)
                }
            }
        }

        // Masks are hidden while the user drags. When scrolling stops, they are redrawn only if
        // the settled position matches the last selection.
        findViewById<RecyclerView>(R.id.carousel_recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        uploadAdapter?.hideMasks()
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val position = galleryLayoutManager
                            ?.currentPosition

                        if (position != null && selectedIndex == position) {
                            uploadAdapter?.updateMasks(selectedIndex)
                        }
                    }
                }
            }
        })
    }

    /**
     * Fills the view model from the intent extras and builds one TempPicture per picture url.
     */
    private fun initModelData() {
        mViewModel.let { vm ->
            vm.courseParams = intent.getParcelableExtra(EXTRA_COURSE_PARAMS)
            vm.link = intent.getParcelableExtra(EXTRA_LINK)
            bindBean = intent.getParcelableExtra(EXTRA_BIND_BEAN)
            Log.d(TAG, "initModelData: pics : ${vm.link?.pictureDetail?.pictures?.urls?.size} " +
                "|templates: ${mViewModel.link?.pictureDetail?.templates?.size}")

            // Local file paths come from ArtInfoStore, keyed by remote url; a url with no entry
            // gives a null local path.
            val map = ArtInfoStore.getUrlInfo()
            // A missing template id becomes 0, which matches the blank template.
            vm.link?.pictureDetail?.pictures?.urls?.forEach {
                vm.tempPictures.add(
                    TempPicture(
                        it.templateId ?: 0,
                        map[it.pictureUrl],
                        map[it.upPictureUrl],
                        it.pictureUrl,
                        it.upPictureUrl,
                        vm.getTemplateById(it.templateId ?: 0)
                    )
                )
            }

            // Called after tempPictures is filled, so it runs with the pictures already loaded.
            vm.showDownloadDialog(this)
        }
    }

    /**
     * Runs on each carousel selection and syncs the template list to the picture now in focus.
     */
    private fun onCarouselItemSelected(recyclerView: RecyclerView, view: View, i: Int) {
        Log.d(TAG, "initMyRecyclerView: 选中条目------>$i")

        // The masks move to the new position, and any newbie guide or finger shake still showing
        // is dismissed.
        selectedIndex = i
        uploadAdapter?.updateMasks(i)

        val view = findViewById<Group>(R.id.group_new_bie)
        view.visibility = View.GONE

        var animation: Animation?
        val finger = findViewById<ImageView>(R.id.finger)
        animation = finger.animation
        if (animation != null) {
            animation.cancel()
        }

        selectedIndex = i
        val picture = uploadAdapter!!.getPicture(i)
        // A picture without a template, or the add slot where getPicture may give null, selects
        // the blank template at index 0.
        if (picture?.template == null) {
            findViewById<RecyclerView>(R.id.rv_template).smoothScrollToPosition(0)
            templateAdapter?.setSelectedIndex(0)
        } else {
            val index = findTemplateIndex(picture.id)
            findViewById<RecyclerView>(R.id.rv_template).smoothScrollToPosition(index)
            templateAdapter?.setSelectedIndex(index)
        }
    }

    /**
     * Matches on a substring of the mime type, so "image/png", "image/jpeg" and any type
     * containing "jpg" are accepted.
     */
    private fun isImageType(type: String): Boolean {
        return when {
            type.contains("png") -> true
            type.contains("jpeg") -> true
            type.contains("jpg") -> true
            else -> false
        }
    }

    /**
     * Returns NO_ERR, which is 0, or one of the negative error codes that onActivityResult maps to
     * toasts.
     */
    fun checkPicState(filePath: String?, uri: Uri): Int {
        val options = BitmapFactory.Options()
        // Only the bounds are decoded, so no pixel memory is allocated.
        options.inJustDecodeBounds = true
        options.inDither = true

        // When the file cannot be decoded, outWidth and outHeight are left at -1 and outMimeType
        // at null.
        BitmapFactory.decodeFile(filePath, options)
        val originalWidth = options.outWidth
        val originalHeight = options.outHeight
        val type = options.outMimeType
        val uriPath = uri.path
        // Width over height. For 1200x800 the ratio is 1.5.
        val percent = originalWidth.toFloat() / originalHeight.toFloat()
        MLog.d("dot", "checkPicState: type: $type | uriPath: $uriPath| originalWidth: $originalWidth | originalHeight: $originalHeight | percent: $percent")

        if (!TextUtils.isEmpty(null)) {
            if (!isImageType(type)) return ERR_BAD_TYPE
        }

        // A -1 size means the decode failed, and this is reported before the ratio is checked.
        if (originalWidth == -1 || originalHeight == -1) {
            return ERR_BAD_DIMENSIONS
        }

        // The inclusive range accepts ratios from 0.42 to 2.35. A ratio of 1.5 passes, while
        // 400x1000, at 0.4, is rejected.
        return when (percent) {
            in 0.42f..2.35f -> NO_ERR
            else -> ERR_NOT_SUPPORT_RATIO_TYPE
        }
    }

    /**
     * The toolbar's back button goes through the same confirmation as the system back key.
     */
    override fun onBack() {
        onBackPressed()
    }

    /**
     * With unsaved pictures, the user must confirm before leaving; a click state of 1 closes the
     * screen, and any other state keeps it open.
     */
    override fun onBackPressed() {
        if (mViewModel.tempPictures.isEmpty()) {
            finish()
        } else {
            CommonPop(this)
                .withCenterTextId(R.string.lite_dialog_message_message)
                .withLeftBtnTextId(R.string.common_button_cancel)
                .withRightBtnTextId(R.string.known)
                .setCallback { clickState: Int ->
                    if (clickState == 1) {
                        finish()
                    }
                }
                .showDialog()
        }
    }

    /**
     * The saved value is used only when the field is empty, so a path set after recreation is
     * kept.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        if (TextUtils.isEmpty(picFilePath)) {
            picFilePath = savedInstanceState.getString(KEY_FILE_PATH)
        }

        MLog.e("dot", "onRestoreInstanceState filePath : $picFilePath")
    }

    /**
     * Saves the camera output path, which is needed if the activity is destroyed while the camera
     * is open.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(KEY_FILE_PATH, picFilePath)
        MLog.e("dot", "onSaveInstanceState: filePath: $picFilePath")
    }

    /**
     * Gives the base class the instance made by viewModels(), so mViewModel and viewModel3 refer
     * to the same object.
     */
    override fun createViewModel(): WorkDecorateVM = viewModel3
    override fun contentViewId(): Int = R.layout.activity_work_decorate

    companion object {
        private val TAG = "WorkDecorateActivity"
        private val EXTRA_COURSE_PARAMS = "EXTRA_COURSE_PARAMS"
        private val EXTRA_COURSE_NAME = "EXTRA_COURSE_NAME"
        private val EXTRA_LINK = "EXTRA_LINK"
        private val EXTRA_BIND_BEAN = "EXTRA_BIND_BEAN"
        private val EXTRA_TEMPLATES = "EXTRA_TEMPLATES"
        private val KEY_FILE_PATH = "pic_file_path"

        /**
         * Negative codes are errors; checkPicState returns them before NO_ERR can be reached.
         */
        private val ERR_NOT_SUPPORT_RATIO_TYPE = -3
        private val ERR_BAD_DIMENSIONS = -2
        private val ERR_BAD_TYPE = -1
        private val NO_ERR = 0

        /**
         * The usual entry point. Every argument is optional, and each one is stored as an intent
         * extra under its key.
         */
        @JvmStatic
        fun start(ctx: Context, link: Link? = null, params: CourseDetailParams? = null, bean: PictureBindBean? = null, courseName: String? = null) {
            Intent(ctx, WorkDecorateActivity::class.java).apply {
                // Always puts a list, empty when link has no templates, because the templates
                // property reads this extra with a non-null cast.
                putParcelableArrayListExtra(EXTRA_TEMPLATES, ArrayList(link?.pictureDetail?.templates ?: emptyList()))
                putExtra(EXTRA_LINK, link)
                putExtra(EXTRA_COURSE_PARAMS, params)
                putExtra(EXTRA_BIND_BEAN, bean)
                putExtra(EXTRA_COURSE_NAME, courseName)
                ctx.startActivity(this)
            }
        }
    }
}
