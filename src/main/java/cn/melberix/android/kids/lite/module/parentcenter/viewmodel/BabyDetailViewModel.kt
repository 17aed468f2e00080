/*
 * Backs a child profile screen with data-bound fields seeded from the account helper's cached user
 * info. onResume re-reads that cache into userInfo, nickname, subtitle and birthday; the
 * updateUserInfo event handler swaps currentUser and birthday; refresh copies currentUser into
 * nickname and isMale. fetchUploadToken relays the token request to a caller's listener and tracks
 * it in loadState.
 */
package cn.melberix.android.kids.lite.module.parentcenter.viewmodel

import android.util.Log
import androidx.databinding.ObservableField
import androidx.lifecycle.LifecycleOwner
import cn.melberix.android.account.bean.UserInfoVO
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.base.viewmodel.BaseViewModel
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.common.util.TimeUtils
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.module.main.data.PersonInfo
import cn.melberix.android.kids.lite.module.parentcenter.data.UploadToken
import cn.melberix.android.kids.lite.module.parentcenter.model.UploadTokenModel
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import org.greenrobot.eventbus.Subscribe

class BabyDetailViewModel : BaseViewModel() {

    /**
     * Kotlin would name this getter isMale(); the annotation makes it getIsMale(), as it does for
     * isEditable.
     */
    @get:JvmName("getIsMale")
    val isMale: ObservableField<Boolean> = ObservableField(false)

    @get:JvmName("getIsEditable")
    val isEditable: ObservableField<Boolean> = ObservableField(false)
    val userInfo: ObservableField<UserInfoVO> =
        ObservableField(MelbeRixAccountHelper.getCachedUserInfo())
    val nickname: ObservableField<String> =
        ObservableField(AppContextHolder.getContext().getString(R.string.parent_center_nick_name))
    val birthday: ObservableField<String> = ObservableField("2014-1-1")

    val subtitle: ObservableField<String> = ObservableField("")

    private var uploadToken: UploadToken? = null
    private var personInfo: PersonInfo? = null

    /**
     * 获取上传凭证
     */
    private val repository = UploadTokenModel()

    /**
     * Separate from userInfo: only updateUserInfo replaces it, and nickname and isMale are read
     * from it.
     */
    private var currentUser: UserInfoVO? = MelbeRixAccountHelper.getCachedUserInfo()


    private fun refreshBindings() {
        nickname.set(currentUser?.getNickname())
        // Only a sex code of 1 gives true; any other code or a null currentUser gives false.
        isMale.set(currentUser?.getSex() == 1)
    }

    fun refresh() {
        refreshBindings()
    }

    /**
     * Null data reaches the listener as error -1 with state NO_DATA; on success the token is
     * stored before the listener runs and SUCCESS is set after it returns.
     */
    fun fetchUploadToken(listener: BaseRepository.Callback2<UploadToken>) {
        repository.obtainUploadToken(object : BaseRepository.Callback2<UploadToken> {
            override fun onError(code: Int, message: String?) {
                loadState.set(LoadState.ERROR)
                listener.onError(code, message)
            }

            override fun onSuccess(data: UploadToken?) {
                if (data == null) {
                    loadState.set(LoadState.NO_DATA)
                    listener.onError(-1, "no data")
                } else {
                    setUploadToken(data)
                    listener.onSuccess(data)
                    loadState.set(LoadState.SUCCESS)
                }
            }
        })
    }

    fun setUploadToken(uploadToken: UploadToken?) {
        this.uploadToken = uploadToken
    }

    /**
     * One try block covers all steps: a null cached user makes the !! throw after userInfo,
     * nickname and subtitle are already set, so only birthday keeps its old value and the
     * exception is just logged.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        try {
            userInfo.set(MelbeRixAccountHelper.getCachedUserInfo())
            nickname.set(currentUser?.getNickname())
            subtitle.set(MelbeRixAccountHelper.getAvatarUrl())
            birthday.set(TimeUtils.formatDate(userInfo.get()!!.birthday * 1000))
        } catch (e: Exception) {
            LogHelper.debug("BabyDetailViewModel", e.localizedMessage)
        }

    }

    /**
     * Receives posted UserInfoVO events; birthday is multiplied by 1000 before formatting (1,500
     * becomes 1,500,000), and nickname and isMale change only on the next refresh.
     */
    @Subscribe
    fun updateUserInfo(userInfoVO: UserInfoVO) {
        currentUser = userInfoVO
        Log.i("Test", "" + TimeUtils.formatDate(1000 * userInfoVO.birthday))
        birthday.set(TimeUtils.formatDate(1000 * userInfoVO.birthday))
    }
}
