/*
 * Loads the task list and claims a task award through MainApi, publishing each outcome as a
 * DataResult on its own LiveData. Each call launches a coroutine in viewModelScope, posts LOADING
 * to the inherited loadState, awaits the suspend request, then posts the result followed by the
 * final load state. Any exception is caught inside the coroutine and turned into an Error result
 * plus a debug log.
 */
package cn.melberix.android.kids.lite.module.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.base.data.DataResult
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.module.main.data.TaskListBeanItem
import kotlinx.coroutines.launch

class TaskCenterVM : BaseViewModel2() {
    /**
     * Receives Success with the fetched list, or Error with null data and the exception text.
     */
    val taskListLiveData = MutableLiveData<DataResult<List<TaskListBeanItem>>>()
    val awardLiveData = MutableLiveData<DataResult<String>>()

    fun queryTaskList() {
        viewModelScope.launch {
            try {
                loadState.postValue(LoadState.LOADING)
                val data = HttpManager.getInstance().create(MainApi::class.java).getTaskList()
                taskListLiveData.postValue(DataResult.Success(data))
                loadState.postValue(LoadState.SUCCESS)
            } catch (e: Exception) {
                loadState.postValue(LoadState.ERROR)
                taskListLiveData.postValue(DataResult.Error(null, "", e.toString()))
                LogHelper.debug(TAG, e.localizedMessage)
            }
        }
    }

    fun receiveTaskAward(taskId: String) {
        viewModelScope.launch {
            try {
                loadState.postValue(LoadState.LOADING)
                HttpManager.getInstance().create(MainApi::class.java).receiveTask(taskId)
                // Success carries the claimed taskId rather than a response body, and the Error
                // case also carries taskId, so observers can tell which task the outcome belongs
                // to.
                awardLiveData.postValue(DataResult.Success(taskId))
                loadState.postValue(LoadState.SUCCESS)
            } catch (e: Exception) {
                loadState.postValue(LoadState.SUCCESS)
                awardLiveData.postValue(DataResult.Error(taskId,"", e.toString()))
                LogHelper.debug(TAG, e.localizedMessage)
            }
        }
    }

    companion object {
        private const val TAG = "TaskCenterVM"
    }
}
