/*
 * Shows a WeChat QR code for binding the account by scan and reacts to the outcome. initData reads
 * the caller's Uri, wires the buttons and asks for the first code, then observes three view-model
 * results. A new QR bitmap hides the refresh overlay. A failed scan authorization or failed bind
 * shows the overlay again with a failure dialog, and a successful bind shows a toast and leaves.
 * The overlay, the retry button and the dialog's retry all call bindWechat again, and every exit
 * goes through onBackPressed, which may first route to the caller's Uri.
 */
package cn.melberix.android.kids.lite.module.login.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.view.isVisible
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.base.data.DataResult
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.databinding.ActivityBindWeChatByCodeBinding
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.isLoginPath
import cn.melberix.android.kids.lite.module.login.viewmodel.BindWeChatViewModel
import cn.melberix.android.kids.lite.routeUriWithCallback
import cn.melberix.android.kids.lite.utils.ToastHelper
import com.tencent.mm.opensdk.diffdev.OAuthErrCode

/**
 * desc: 微信扫码绑定
 */
class BindWeChatByCodeActivity : BaseActivity2<ActivityBindWeChatByCodeBinding, BindWeChatViewModel>(),
    View.OnClickListener {
    /**
     * Uri passed in by start as "from_type". When the caller gave none it is null, and leaving the
     * screen is then a plain back press.
     */
    private var fromType: Uri? = null

    val viewModel: BindWeChatViewModel by viewModels()

    override fun createViewModel() = viewModel

    override fun contentViewId(): Int = R.layout.activity_bind_we_chat_by_code

    override fun initData() {
        fromType = intent.getParcelableExtra<Uri>("from_type")

        mDataBinding.backButton.setOnClickListener(this)
        mDataBinding.skipButton.setOnClickListener(this)
        mDataBinding.retryButton.setOnClickListener(this)

        // Starts the first QR code request as soon as the screen is set up.
        viewModel.bindWechat()

        viewModel.qrCodeBitmap.observe(this) {
            mDataBinding.llRefresh.isVisible = false
            mDataBinding.qrCodeImage.setImageBitmap(it.value)
        }
        viewModel.authResult.observe(this) {
            // Only non-OK codes are handled here. An OK code leaves the screen waiting for
            // bindResult.
            if (it.value != OAuthErrCode.WechatAuth_Err_OK) {
                mDataBinding.llRefresh.isVisible = true
                showBindFailDialog()
            }
        }

        // Empty changes nothing on screen. Error brings back the refresh overlay so the user can
        // ask for a new code.
        viewModel.bindResult.observe(this) {
            when (it) {
                is DataResult.Success -> {
                    mDataBinding.llRefresh.isVisible = false
                    ToastHelper.showStyled(getString(R.string.str_bind_success), true)
                    onBackPressed()
                }

                is DataResult.Empty -> {

                }

                is DataResult.Error -> {
                    mDataBinding.llRefresh.isVisible = true
                    // the WeChat account is already bound elsewhere
                    if ("AC3_20" == it.errCode) {
                        showBindFailByOtherDialog()
                    } else {
                        showBindFailDialog()
                    }
                }
            }
        }

        // Data binding maps this ll_refresh id to mDataBinding.llRefresh, so this is the overlay
        // the observers show and hide. Tapping it requests a new QR code.
        findViewById<LinearLayout>(R.id.ll_refresh)
            .setOnClickListener {
                viewModel.bindWechat()
            }
        viewModel.reportLoginElement("qr_page")
    }

    private fun showBindFailDialog() {
        CommonPop(this)
            .withCenterText(getString(R.string.cm_bind_wx_fail))
            .withLeftBtnText(getString(R.string.retry))
            .withRightBtnText(getString(R.string.str_into_main_index))
            .withDialogTitleIconType("type_failed")
            .setCallback { btnType ->
                when (btnType) {
                    // left button: retry
                    0 -> {
                        viewModel.bindWechat()
                    }

                    // right button: back to home
                    1 -> {
                        // The skip button and the already-bound dialog send the same report before
                        // leaving.
                        viewModel.reportBindElement("4")
                        onBackPressed()
                    }
                }
            }
            .showDialog()
    }


    private fun showBindFailByOtherDialog() {
        CommonPop(this)
            .withCenterText(getString(R.string.bind_wx_fail_by_other))
            .withOneBtnText(getString(R.string.cm_skip))
            .withDialogTitleIconType("type_failed")
            .setCallback { btnType ->
                when (btnType) {
                    // single button: skip
                    2 -> {
                        viewModel.reportBindElement("4")
                        onBackPressed()
                    }
                }
            }
            .showDialog()
    }


    /**
     * If the caller passed a Uri that isLoginPath rejects, the screen routes there first and runs
     * the normal back handling only in the route callback. A login-path Uri or no Uri just goes
     * back. For example, start(ctx, null) makes every exit, including a successful bind, a plain
     * super.onBackPressed().
     */
    override fun onBackPressed() {
        fromType?.let {
            if (!isLoginPath(it)) {
                routeUriWithCallback(this, it) {
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }
        } ?: let {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_button -> {
                onBackPressed()
            }

            // The retry button asks for a new QR code, as the refresh overlay it sits on does.
            R.id.retry_button -> {
                viewModel.bindWechat()
            }

            R.id.skip_button -> {
                viewModel.reportBindElement("4")
                onBackPressed()
            }
        }
    }

    companion object {
        /**
         * The Uri given here travels as the "from_type" extra that initData reads.
         */
        fun start(ctx: Context, uri: Uri?) {
            val intent = Intent(ctx, BindWeChatByCodeActivity::class.java)
            intent.putExtra("from_type", uri)
            ctx.startActivity(intent)
        }
    }
}
