/*
 * Runs the start-up gate of the main screen. checkProtocols picks a signed-in protocol check or a
 * visitor protocol check. Each check either shows a popup that cannot be dismissed or posts true
 * to its LiveData at once. The observers on signLiveData and visitorLiveData exit the app on
 * false. On true they run an update check whose callback opens adsReady and fetches the home ad. A
 * fetched ad image is preloaded with Glide and shown in a HomeAdsDialog only while this activity
 * is the current one and adsReady is set.
 */
package cn.melberix.android.kids.lite.module.main.view

import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.ProtocolInfo
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.main.data.HomeAdsBean
import cn.melberix.android.kids.lite.module.main.pop.AgreementPop
import cn.melberix.android.kids.lite.module.main.pop.VisitorAgreementPop
import cn.melberix.android.kids.lite.module.main.viewmodel.MainViewModel
import cn.melberix.android.kids.lite.module.splash.VisitorProtocolBean
import cn.melberix.android.kids.lite.utils.ActivityStack
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.AppUpdateHelper
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.WorkOwnershipHelper
import cn.melberix.android.kids.lite.utils.isContextDestroyed
import cn.melberix.android.kids.lite.web.WebViewPool
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import java.lang.ref.WeakReference

class MainPopupController(val mainActivity: MainActivity, private val module: MainViewModel) {

  /**
   * The dialog last shown, kept so that a new ad can replace it, or be skipped when an equal bean
   * is already showing.
   */
  private var adsDialog: HomeAdsDialog? = null

  /**
   * Carries the result of the signed-in agreement step to onSignChanged; false means the user
   * declined, which ends the app.
   */
  private val signLiveData = MutableLiveData<Boolean>()
  private var visitorLiveData = MutableLiveData<Boolean>()

  private fun showAgreement(list: List<ProtocolInfo>) {
    // Back press, outside touches and auto dismiss are all off, so the popup closes only through
    // its callback.
    XPopup.Builder(mainActivity)
        .dismissOnBackPressed(false)
        .dismissOnTouchOutside(false)
        .autoDismiss(false)
        .popupAnimation(PopupAnimation.NoAnimation)
        .asCustom(
            AgreementPop(mainActivity, list, true)
                .setCallback { isSuccess: Boolean?, signIds: List<String>? ->
                  if (signIds != null && MelbeRixAccountHelper.isLoggedIn()) {
                    // Signing is sent only when ids come back and a user is still logged in. Both
                    // result callbacks are empty, so a signing failure does not change the flow.
                    MelbeRixAccount.signProtocols(signIds, {}, { _: String?, _: String? -> })
                  }
                  // A null result is treated as declined.
                  signLiveData.postValue(isSuccess == true)
                })
        .E()
  }

  /**
   * protocols are only the entries to show; allProtocols is the full stored list that gets written
   * back.
   */
  private fun showVisitorAgreement(protocols: List<VisitorProtocolBean>,
      allProtocols: List<VisitorProtocolBean>) {
    XPopup.Builder(mainActivity)
        .dismissOnBackPressed(false)
        .dismissOnTouchOutside(false)
        .autoDismiss(false)
        .popupAnimation(PopupAnimation.NoAnimation)
        .asCustom(
            VisitorAgreementPop(mainActivity, protocols, true)
                .setCallback { isSuccess: Boolean?, signIds: List<String>? ->
                  if (isSuccess == true) {
                    // On acceptance every stored entry is cleared, not just the ones shown, and
                    // the whole list is saved. The next checkVisitorProtocols then finds nothing
                    // flagged.
                    for (protocol in allProtocols) {
                      protocol.isNeedUpdate = false
                    }
                    val gson = Gson()
                    val s = gson.toJson(allProtocols)
                    AppPrefs.putString("visitor_protocol", s)
                  }
                  visitorLiveData.postValue(isSuccess == true)
                })
        .E()
  }

  private fun showHomeAds(bean: HomeAdsBean, callback: (() -> Unit)?) {
    // With no URL or a destroyed activity nothing is loaded, and the callback never runs.
    if (bean.picUrl.isNullOrEmpty()) return
    if (isContextDestroyed(mainActivity)) return
    // preload only fetches the image into cache. The dialog is opened from onResourceReady, so it
    // appears only after the image is ready.
    Glide.with(mainActivity).load(bean.picUrl)
        .diskCacheStrategy(DiskCacheStrategy.ALL).listener(object : RequestListener<Drawable> {
          override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?,
              dataSource: DataSource, isFirstResource: Boolean): Boolean {
            if (isContextDestroyed(mainActivity)) return false
            val ac = ActivityStack.getInstance().currentActivity
            // Ads are shown only while this activity is on top of the stack and onAgreed's update
            // check has finished.
            if (ac == mainActivity && adsReady) {
              if (adsDialog != null && adsDialog!!.isShowing) {
                // An equal ad already showing is left alone; a different one is dismissed and
                // replaced.
                if (adsDialog!!.bean == bean) return false
                adsDialog?.dismiss()
                showAdsDialog(bean, callback)
              } else {
                showAdsDialog(bean, callback)
              }
            }
            // Returning false lets Glide go on with its normal handling of the result.
            return false
          }

          override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>,
              isFirstResource: Boolean): Boolean {
            return false
          }
        }).preload()
  }

  /**
   * The callback runs right after show, so refreshHomeAds sets its flag only when a dialog
   * actually opened.
   */
  private fun showAdsDialog(bean: HomeAdsBean, callback: (() -> Unit)?) {
    adsDialog = HomeAdsDialog(mainActivity, bean)
    adsDialog?.let {
      it.show()
      callback?.invoke()
    }
  }

  /**
   * Set true only in onAgreed's update-check callback, and reset at the start of each protocol
   * check.
   */
  private var adsReady = false

  private fun requestHomeAds() {
    module.requestHomeAds(object : HttpResponseObserver<HomeAdsBean>() {
      override fun onSuccess(bean: HomeAdsBean?) {
        bean?.let {
          // The first ad after agreement passes an empty callback; only refreshHomeAds marks the
          // dialog as shown.
          showHomeAds(it) {}
        }
      }

      override fun onFailure(code: Int, msg: String) = Unit
    })
  }


  private fun onSignChanged(b: Boolean) {
    if (!b) {
      ActivityStack.getInstance().exitApp()
    } else {
      onAgreed()
    }
  }

  private fun onSignProtocols(list: List<ProtocolInfo>?) {
    // A null or empty list means nothing to sign, which counts as agreed.
    if (list.isNullOrEmpty()) {
      signLiveData.postValue(true)
      return
    }
    // The agreement is only shown when every protocol has an id, a link and a name
    var hasInvalidProtocol = false
    for (info in list) {
      if (TextUtils.isEmpty(info.id) || TextUtils.isEmpty(info.link) || TextUtils.isEmpty(
              info.name)) {
        hasInvalidProtocol = true
        break
      }
    }
    // For example, three protocols where one has an empty link show no popup and pass as agreed.
    if (hasInvalidProtocol) {
      signLiveData.postValue(true)
      return
    }
    showAgreement(list)
  }

  private fun onSignProtocolError(errorCode: String?, errorMessage: String?) {
    // A failed request lets the user through rather than blocking the app.
    signLiveData.postValue(true)
  }

  private fun onVisitorChanged(b: Boolean) {
    if (!b) {
      ActivityStack.getInstance().exitApp()
    } else {
      onAgreed()
    }
  }

  private fun onAgreed() {
    // The ad fetch waits until the update check calls back.
    AppUpdateHelper.instance.checkUpdate(WeakReference(mainActivity)) {
      adsReady = true
      requestHomeAds()
    }
  }

  private fun initTrackers() {
    if (MelbeRixAccountHelper.isLoggedIn()) {
      EventTracker.resetUser()
    }
  }

  private fun initPlugins() {
    if (!MelbeRixAccountHelper.isLoggedIn()) return
    WorkOwnershipHelper.startDealingWorks()
  }

  fun checkSignProtocols() {
    adsReady = false
    // The observer is bound to the activity's lifecycle, so posted results are handled only while
    // the activity is active.
    signLiveData.observe(mainActivity) { b: Boolean? ->
      onSignChanged(b!!)
    }
    MelbeRixAccount.requestNoSignProtocols({ list: List<ProtocolInfo>? ->
      onSignProtocols(list)
    }) { code: String?, msg: String? -> onSignProtocolError(code, msg) }
  }

  fun checkVisitorProtocols() {
    adsReady = false
    visitorLiveData.observe(mainActivity) { b: Boolean? ->
      onVisitorChanged(b!!)
    }
    val gson = Gson()
    // Reads the JSON list that showVisitorAgreement saves; a missing or empty value counts as
    // agreed.
    val s = AppPrefs.getString("visitor_protocol", "")
    val value: List<VisitorProtocolBean>? = if (!TextUtils.isEmpty(s)) {
      gson.fromJson(s, object : TypeToken<ArrayList<VisitorProtocolBean?>?>() {}.type)
    } else {
      null
    }
    if (value.isNullOrEmpty()) {
      visitorLiveData.postValue(true)
    } else {
      // For example, with three stored entries and one flagged, the popup lists one, and accepting
      // it clears all three.
      val needUpdateList = ArrayList<VisitorProtocolBean>()
      for (bean in value) {
        if (bean.isNeedUpdate) {
          needUpdateList.add(bean)
        }
      }
      if (needUpdateList.size > 0) {
        showVisitorAgreement(needUpdateList, value)
      } else {
        visitorLiveData.postValue(true)
      }
    }
  }

  /**
   * The protocol checks finish asynchronously. WebView preloading, plugins and trackers start
   * right away, whatever the user later answers.
   */
  fun checkProtocols() {
    if (MelbeRixAccountHelper.isLoggedIn()) {
      checkSignProtocols()
    } else {
      checkVisitorProtocols()
    }
    WebViewPool.getInstance().preloadWebView()
    initPlugins()
    initTrackers()
  }

  fun refreshHomeAds() {
    // Until onAgreed's update check completes, refresh requests are ignored.
    if (!adsReady) return
    module.requestHomeAds(object : HttpResponseObserver<HomeAdsBean>() {
      override fun onSuccess(bean: HomeAdsBean?) {
        bean?.let { res ->
          showHomeAds(res) {
            KidsApplicationLike.isShowAdsDialog = true
          }
        }
      }
      override fun onFailure(code: Int, msg: String) = Unit
    })
  }
}
