/*
 * Sends course and free-form works to the work API from the view model's coroutine scope and
 * records each save's outcome in LiveData. Each save first posts an Empty result to mark the
 * request as under way. It then posts Success(true) once the API call returns, or Error(false, …)
 * carrying the exception's localized message if the call throws.
 */
package cn.melberix.android.kids.lite.module.main.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.melberix.android.kids.lite.api.workApi
import cn.melberix.android.kids.lite.base.data.DataResult
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.module.main.data.CourseWork
import cn.melberix.android.kids.lite.module.main.data.CourseWorks
import cn.melberix.android.kids.lite.module.main.data.FreeWork
import cn.melberix.android.kids.lite.module.main.data.FreeWorks
import kotlinx.coroutines.launch

class WorkViewModel : BaseViewModel2() {

    private val courseWorkSaveResult = MutableLiveData<DataResult<Boolean>>()
    private val saveStatus = MutableLiveData<DataResult<Boolean>>()
    private val courseWorksResult = MutableLiveData<DataResult<CourseWorks>>()
    private val courseWorkResult = MutableLiveData<DataResult<CourseWork>>()
    private val freeWorkSaveResult = MutableLiveData<DataResult<Boolean>>()
    private val freeWorksResult = MutableLiveData<DataResult<FreeWorks>>()
    private val freeWorkResult = MutableLiveData<DataResult<FreeWork>>()
    private val workIdsResult = MutableLiveData<DataResult<List<Long>>>()

    fun saveCourseWork(req: CourseWork) {
        // Launched in viewModelScope, so the request is cancelled when the view model is cleared.
        viewModelScope.launch {
            // postValue hands values to the main thread, and LiveData keeps only the latest
            // pending one, so a fast result can replace Empty before observers see it.
            courseWorkSaveResult.postValue(DataResult.Empty(null))
            val result = try {
                // The API's return value is discarded; only whether the call threw decides the
                // outcome.
                workApi.saveCourseWork(req)
                DataResult.Success(true)
            } catch (e: Exception) {
                DataResult.Error(false, "", e.localizedMessage)
            }
            courseWorkSaveResult.postValue(result)
        }

    }

    fun saveFreeWork(req: FreeWork) {
        viewModelScope.launch {
            // Same flow as saveCourseWork, writing to the free-work result instead.
            freeWorkSaveResult.postValue(DataResult.Empty(null))
            val result = try {
                workApi.saveFreeWork(req)
                DataResult.Success(true)
            } catch (e: Exception) {
                DataResult.Error(false, "", e.localizedMessage)
            }
            freeWorkSaveResult.postValue(result)
        }

    }

}
