/*
 * Hosts the account-management screens in one container. The static start helper packs a target
 * key and an optional originating Uri into the Intent. init reads the target to choose which
 * fragment to add, and onBackPressed reads the Uri back to decide where Back leads. Hosted code
 * can hook Back through onBackPressedListener, which is notified before any navigation happens.
 */
package cn.melberix.android.kids.lite.module.accountManager.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.base.activity.BaseActivity
import cn.melberix.android.kids.lite.databinding.ActivityAccountMgrBinding
import cn.melberix.android.kids.lite.isForceLogin
import cn.melberix.android.kids.lite.isLoginPath
import cn.melberix.android.kids.lite.module.accountManager.viewmodel.AccountManagerVM
import cn.melberix.android.kids.lite.navigate

class AccountManagerActivity : BaseActivity<ActivityAccountMgrBinding, AccountManagerVM>() {
    fun interface OnBackPressedListener {
        fun onBackPressed2()
    }

    /**
     * Set by hosted code and notified on every Back press; it cannot cancel the handling that
     * follows.
     */
    var onBackPressedListener: OnBackPressedListener? = null

    companion object {
        /**
         * from is stored as a Parcelable extra under "from" and read back in onBackPressed; null
         * means Back behaves normally.
         */
        fun start(context: Context, target: String, from: Uri? = null) {
            Intent(context, AccountManagerActivity::class.java).apply {
                putExtra(TARGET, target)
                putExtra("from", from)
            }.also { context.startActivity(it) }
        }

        const val TARGET = "TARGET"
        const val ACCOUNT_MANGE = "account_manage"
        const val RESET_PWD = "RESET_PWD"
        const val BINDING_PHONE = "binding_phone"
    }

    override fun initEvents() {
        dataBinding.vm = viewModel
    }

    override fun initViews() {
        viewModel = AccountManagerVM()
    }

    override fun init() {
        val transaction = supportFragmentManager.beginTransaction()
        if (intent == null) return
        val target = intent.getStringExtra(TARGET)
        // Only BINDING_PHONE and RESET_PWD are matched; ACCOUNT_MANGE, a null target or any other
        // string falls to the account overview.
        val frg = when (target) {
            BINDING_PHONE -> BindPhoneNumFragment.newInstance("direct")
            RESET_PWD -> ResetPwdFragment.newInstance(null)
            else -> AccountManagerFragment.create()
        }
        transaction.add(R.id.container, frg)
        transaction.commit()
    }

    override fun contentViewId(): Int {
        return R.layout.activity_account_mgr
    }

    override fun onBackPressed() {
        onBackPressedListener?.onBackPressed2()
        val from = intent.getParcelableExtra<Uri>("from")
        // With no originating link, such as when start was called without from, Back takes the
        // plain default path.
        if (null == from) {
            super.onBackPressed()
            return
        }
        // Outside the login paths, return through the originating link
        if (!isLoginPath(from) && !isForceLogin(from)) {
            navigate(this, from) { super.onBackPressed() }
        } else {
            super.onBackPressed()
        }
    }
}
