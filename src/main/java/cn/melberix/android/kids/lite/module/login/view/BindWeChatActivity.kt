/*
 * Screen for binding WeChat, remembering the uri it was opened from. Bind taps ask
 * BindWeChatViewModel for a WeChat code, and its codeResult drives the outcome: success toasts and
 * leaves, and errors open a retry or skip dialog. Every exit, including skips, which are reported
 * first, goes through onBackPressed, where the source uri picks the back route.
 */
package cn.melberix.android.kids.lite.module.login.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.viewModels
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.base.data.DataResult
import cn.melberix.android.kids.lite.checkBackRoute
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.databinding.ActivityBindWeChatBinding
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.isLoginPath
import cn.melberix.android.kids.lite.module.login.data.BindWeChatResultBean
import cn.melberix.android.kids.lite.module.login.data.LoginPageVisitBean
import cn.melberix.android.kids.lite.module.login.viewmodel.BindWeChatViewModel
import cn.melberix.android.kids.lite.utils.ToastHelper

class BindWeChatActivity : BaseActivity2<ActivityBindWeChatBinding, BindWeChatViewModel>(),
    View.OnClickListener {

    private var fromUri: Uri? = null

    /**
     * One instance from viewModels is both observed here and handed to the base class through
     * createViewModel.
     */
    private val viewModel by viewModels<BindWeChatViewModel>()

    companion object {

        @JvmStatic
        fun start(context: Context?, uri: Uri?) {
            val intent = Intent(context, BindWeChatActivity::class.java)
            intent.putExtra("from_type", uri)
            context?.startActivity(intent)
        }
    }


    override fun initData() {
        fromUri = intent.getParcelableExtra("from_type")
        mDataBinding.ivBack.setOnClickListener(this)
        mDataBinding.btnBind.setOnClickListener(this)
        mDataBinding.tvSkip.setOnClickListener(this)
        mDataBinding.btnSkip.setOnClickListener(this)
        // Results arrive here both from the bind button and from the retry dialog.
        viewModel.codeResult.observe(this) { result ->
            handleBindResult(result)
        }
        // Sent each time initData runs, whatever the user taps afterwards.
        viewModel.reportLoginElement(LoginPageVisitBean.BTN_PAGE) //上报登录页面不扫码按钮点击事件
    }

    override fun createViewModel(): BindWeChatViewModel {
        return viewModel
    }

    override fun contentViewId(): Int {
        return R.layout.activity_bind_we_chat
    }

    private fun handleBindResult(result: DataResult<*>) {
        when (result) {
            is DataResult.Error -> {
                // Only error code AC3_20 gets the skip-only dialog; any other error offers a
                // retry.
                if ("AC3_20" == result.errCode) {
                    showSkipDialog()
                } else {
                    showRetryDialog()
                }
            }
            is DataResult.Success -> {
                ToastHelper.showStyled(resources.getString(R.string.txt_success_login), true)
                // Leaving through onBackPressed rather than finish lets the source uri choose
                // where to go.
                onBackPressed()
            }
            else -> {

            }
        }
    }

    private fun showRetryDialog() {
        CommonPop(this)
            .withCenterText(getString(R.string.cm_bind_wx_fail))
            .withLeftBtnText(getString(R.string.retry))
            .withRightBtnText(getString(R.string.str_into_main_index))
            .withDialogTitleIconType("type_failed")
            .setCallback {
                // Index 0 re-requests the WeChat code, so its result comes back through codeResult
                // and may open a dialog again; 1 reports SKIP and leaves.
                when (it) {
                    1 -> {
                        viewModel.reportBindElement(BindWeChatResultBean.SKIP)
                        onBackPressed()
                    }
                    0 -> {
                        viewModel.requestWechatCode()
                    }
                }
            }
            .showDialog()
    }

    private fun showSkipDialog() {
        CommonPop(this)
            .withCenterText(getString(R.string.bind_wx_fail_by_other))
            .withOneBtnText(getString(R.string.cm_skip))
            .withDialogTitleIconType("type_failed")
            .setCallback {
                // The single-button dialog answers with 2; other values are ignored.
                when (it) {
                    2 -> {
                        viewModel.reportBindElement(BindWeChatResultBean.SKIP)
                        onBackPressed()
                    }
                }
            }.showDialog()
    }

    override fun onBackPressed() {
        val uri: Uri? = fromUri
        // No source uri means a plain back.
        if (uri == null) {
            super.onBackPressed()
        } else {
            // For a non-login source, checkBackRoute decides the route, and the lambda is the
            // fallback plain back.
            if (!isLoginPath(uri)) {
                //返回不是登录页，检查场景
                checkBackRoute(this, uri) {
                    //无场景后退
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.btn_bind -> {
                viewModel.requestWechatCode()
            }
            R.id.tv_skip -> {
                viewModel.reportBindElement(BindWeChatResultBean.SKIP)
                onBackPressed()
            }
            // Both skip controls do the same thing: report SKIP, then leave through the back
            // routing.
            R.id.btn_skip -> {
                viewModel.reportBindElement(BindWeChatResultBean.SKIP)
                onBackPressed()
            }
        }
    }
}
