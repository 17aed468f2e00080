/*
 * Loads the achievement list and the person info, and claims a reward. Each call runs in a
 * viewModelScope coroutine and publishes a DataResult Success or Error to its LiveData.
 * countLiveData holds the total and received counts: loadAchievements sets them and receive adds
 * one, so receive relies on an earlier successful load.
 */
package cn.melberix.android.kids.lite.module.achievement

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.melberix.android.kids.lite.api.MainApiProvider
import cn.melberix.android.kids.lite.base.data.DataResult
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.module.main.data.PersonInfo
import kotlinx.coroutines.launch

class AchievementVM : BaseViewModel2() {
    val achievementsLiveData = MutableLiveData<DataResult<Achievements>>()
    val receiveLiveData = MutableLiveData<DataResult<ReceiveResp>>()
    val personInfoLiveData = MutableLiveData<DataResult<PersonInfo>>()
    val countLiveData = MutableLiveData<Pair<Int/*all*/, Int/*receive*/>>()

    fun loadAchievements() {
        viewModelScope.launch {
            try {
                // Results are set with value at once, while loadState changes are posted, so
                // observers see the achievements before the SUCCESS state.
                loadState.postValue(LoadState.LOADING)
                val achievements = AchievementApiHolder.api.getAchievementList()
                achievementsLiveData.value = DataResult.Success(achievements)
                countLiveData.value = Pair(achievements.totalCount, achievements.receiveCount)
                loadState.postValue(LoadState.SUCCESS)
            } catch (e: Exception) {
                // Errors carry a null code, an empty message and the exception text as detail.
                achievementsLiveData.value = DataResult.Error(null, "", e.toString())
                loadState.postValue(LoadState.ERROR)
                LogHelper.debug(TAG, e.localizedMessage)
            }
        }
    }
    fun loadPersonInfo() {
        viewModelScope.launch {
            try {
                // Unlike the list load, this does not touch loadState.
                personInfoLiveData.value = DataResult.Success(MainApiProvider.getService().getPersonInfoSuspend())
            } catch (e: Exception) {
                personInfoLiveData.value = DataResult.Error(null, "", e.toString())
                LogHelper.debug(TAG, e.localizedMessage)
            }
        }
    }
    fun receive(id: Long) {
        viewModelScope.launch {
            try {
                val resp = AchievementApiHolder.api.receiveReward(ReceiveReq(id))
                receiveLiveData.value = DataResult.Success(resp)
                // Reads the pair from an earlier load: for example, (10, 3) becomes (10, 4) and
                // the total stays the same.
                countLiveData.value = Pair(countLiveData.value!!.first, countLiveData.value!!.second + 1)
            } catch (e: Exception) {
                receiveLiveData.value = DataResult.Error(null, "", e.toString())
                LogHelper.debug(TAG, e.localizedMessage)
            }
        }
    }

    companion object {
        private const val TAG = "AchievementVM"
    }
}
