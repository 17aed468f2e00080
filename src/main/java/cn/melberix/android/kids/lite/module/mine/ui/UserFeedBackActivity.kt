/*
 * Collects feedback text and one optional picked image, then submits them through the view model.
 * initData binds the view model and hides the loader. It then builds a horizontal image strip
 * backed directly by the view model's picPaths list and wires the listeners. Typed text is cut to
 * 500 characters and copied into the view model. Tapping an image slot asks for storage
 * permission, then opens the picker with request code 0. The picked image is compressed off the
 * main thread and its path replaces any earlier one. A success signal clears the text and the
 * images.
 */
package cn.melberix.android.kids.lite.module.mine.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.databinding.UserFeedBackBiding
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.module.mine.adapter.UserFeedAdapter
import cn.melberix.android.kids.lite.module.mine.viewmodel.UserFeedBackVM
import cn.melberix.android.kids.lite.utils.BitmapUtils2
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.UriPathUtils
import cn.melberix.android.kids.lite.views.LoadView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 用户反馈界面
 */
class UserFeedBackActivity : BaseActivity2<UserFeedBackBiding, UserFeedBackVM>(), TextWatcher {

    companion object

    /**
     * Shares its list with mViewModel.picPaths, so any change to that list needs only
     * notifyDataSetChanged to redraw.
     */
    private var imageAdapter: UserFeedAdapter? = null

    private fun initView() {
        mDataBinding.loadingView.hide()
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val list = mViewModel.picPaths
        imageAdapter = UserFeedAdapter(this, list)
        mDataBinding.feedbackList.layoutManager = layoutManager
        mDataBinding.feedbackList.adapter = imageAdapter
        mDataBinding.inputEditText.isFocusable = true
        mDataBinding.inputEditText.isFocusableInTouchMode = true
        // Focuses the text field as soon as the screen opens.
        mDataBinding.inputEditText.requestFocus()
    }

    private fun setupExtras() {
    }

    private fun bindListeners() {
        // Any image slot click starts the permission flow and never opens the picker directly.
        imageAdapter?.onItemClickListener = {
            //选择图片
            requestAlbumPermission()
        }
        imageAdapter?.onItemLongClickListener = { _, _ -> }
        mDataBinding.feedbackText.setOnClickListener {
            // A failure to set the loader text is only printed, and the submit still goes ahead.
            try {
                mDataBinding.loadingView.setTextById(2131362492, R.string.submit_feedback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mViewModel.submitFeedBack()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)

        }

        mDataBinding.inputEditText.addTextChangedListener(this)

        // Clearing the field fires afterTextChanged, which sets contentLength to 0 and passes
        // empty content to the view model.
        mViewModel.submitSuccessLiveData.observe(this, {
            mDataBinding.inputEditText.setText("")
            mViewModel.picPaths.clear()
            imageAdapter?.notifyDataSetChanged()
        })

    }

    override fun afterTextChanged(s: Editable?) {
        val length = s?.length ?: 0
        val text = s.toString()
        // Example: a paste that gives 520 characters with the cursor at 520 is cut to 500 and the
        // cursor is set to 500. The setText call fires this method again with 500 characters,
        // which takes the else branch, so it does not loop.
        if (length > 500) {
            //转换回500以内
            ToastHelper.showResStyled(R.string.feedback_warn)
            val position = mDataBinding.inputEditText.selectionEnd
            val substring = text.substring(0, 500)
            val selectionRight = if (position > 500) 500 else position
            mDataBinding.inputEditText.setText(substring)
            mDataBinding.inputEditText.setSelection(selectionRight)
            mViewModel.contentLength.set(500)
        } else {
            mViewModel.contentLength.set(s?.length)
        }
        // Read back from the field after any trim, so the view model never gets more than 500
        // characters.
        mViewModel.setQuestionContent2(mDataBinding.inputEditText.text.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun createViewModel(): UserFeedBackVM = UserFeedBackVM()
    override fun contentViewId(): Int = R.layout.activity_user_feed_back_layout
    override fun createLoadView(): LoadView? {
        return mDataBinding.loadingView
    }

    override fun initData() {
        super.initData()
        mDataBinding.setViewModel(mViewModel)
        initView()
        setupRecyclerView()
        setupExtras()
        bindListeners()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 0 is handled; a cancel or a missing URI does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            val uri = data?.data
            uri?.also {
                // Runs in lifecycleScope, so the work is cancelled if the activity is destroyed.
                // The new path replaces the old one, so the list holds at most one image.
                lifecycleScope.launch {
                    mDataBinding.loadingView.showLoading()
                    val path = compressBitmap(it)
                    mDataBinding.loadingView.hide()
                    mViewModel.picPaths.clear()
                    mViewModel.picPaths.add(path)
                    imageAdapter?.notifyDataSetChanged()
                }
            }

        }
    }

    private fun openImagePicker() {
        Intent().apply {
            action = Intent.ACTION_PICK
            type = "image/*"
            startActivityForResult(this, 0)
        }
    }

    private fun requestAlbumPermission() {
        // The dialog asks for read-storage permission only if it is needed, and opens the picker
        // once it is granted.
        CommonPermissionDialogV2(this)
            .withPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
            .withPermissionType(Type.ALBUM_READ)
            .withGrantedAction { openImagePicker() }
            .requestIfNeeded()
    }

    private suspend fun compressBitmap(imageUri: Uri): String {
        return withContext(Dispatchers.IO) {
            // Uses the resolved file path, or falls back to the URI's raw path when that is null
            // or empty; a mismatch is only logged.
            var path = UriPathUtils.getPath(this@UserFeedBackActivity, imageUri)
            if (path.isNullOrEmpty()) {
                path = imageUri.path
            }
            if (imageUri.path != path) {
                LogHelper.debug("dot", "path different,uri.path: ${imageUri.path} | path: $path")
            }
            // Decoding and compressing run on the IO dispatcher, and the returned string becomes
            // the stored path.
            BitmapUtils2.compressFromPath(path)
        }
    }
}
