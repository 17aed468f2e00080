/*
 * Checks how ViewModelPullDataListener ties a PullDataObserver subscription to a BaseViewModel2:
 * on subscribe it posts LOADING to the model's loadState and adds one disposable to the model's
 * disposables, and once data or an error arrives it posts SUCCESS. The states list gathers every
 * value the LiveData delivers through a forever observer registered in init, so its order shows
 * the order in which the values were delivered. The local Observer subclass passes delivered data
 * to the listener's onSuccess.
 */
package cn.melberix.android.kids.lite.http.net

import android.os.Looper
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.http.response.PullDataObserver
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response
import okhttp3.MediaType
import okhttp3.ResponseBody

/**
 * A request driven by PullDataObserver moves the page's LoadState to LOADING and back to SUCCESS,
 * and hands the data or the failure to the listener.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ViewModelPullDataListenerTest {

    private val viewModel = BaseViewModel2()
    private val states = mutableListOf<LoadState?>()

    init {
        // observeForever needs no lifecycle owner, so every delivered value reaches states without
        // an activity running.
        viewModel.loadState.observeForever { states += it }
    }

    private class Observer<T>(private val listener: CourseListCallback<T>) : PullDataObserver<T>(listener) {
        /**
         * Data delivered to the observer goes straight to the listener's onSuccess.
         */
        override fun handleData(data: T) = listener.onSuccess(data)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun loadingThenSuccessThenData() {
        val subject = PublishSubject.create<String>()
        var received: String? = null
        subject.subscribe(Observer(object : ViewModelPullDataListener<String>(viewModel) {
            override fun onSuccess(data: String?) { received = data }
        }))
        // LOADING is only seen once the main looper has run.
        idle()
        assertEquals(listOf<LoadState?>(LoadState.LOADING), states)
        // Subscribing registers exactly one disposable with the model.
        assertEquals(1, viewModel.disposables?.size())
        subject.onNext("home")
        idle()
        assertEquals(listOf<LoadState?>(LoadState.LOADING, LoadState.SUCCESS), states)
        assertEquals("home", received)
    }

    @Test
    fun quietRequestLeavesTheStateAlone() {
        Observable.just("x").subscribe(Observer(object : ViewModelPullDataListener<String>(viewModel) {
            override fun onSuccess(data: String?) = Unit
            // With isLoadingEnabled false, no LoadState is set at all, not even SUCCESS.
            override fun isLoadingEnabled() = false
        }))
        idle()
        assertTrue(states.isEmpty())
    }

    @Test
    fun httpFailureEndsLoadingAndReachesAnOnErrorOnlyListener() {
        val failures = mutableListOf<Pair<Int, String>>()
        // A 404 HttpException whose body is gone; the listener is expected to get the status code
        // and the body text.
        val error = HttpException(Response.error<String>(404, ResponseBody.create(MediaType.get("text/plain"), "gone")))
        Observable.error<String>(error).subscribe(Observer(object : ViewModelPullDataListener<String>(viewModel) {
            override fun onSuccess(data: String?) { throw AssertionError("no data expected") }
            override fun onError(code: Int, msg: String) { failures += code to msg }
        }))
        idle()
        // Both states are posted at once here, so the observer sees the last one.
        assertEquals(LoadState.SUCCESS, states.last())
        assertEquals(listOf(404 to "gone"), failures)
    }

    @Test
    fun nullViewModelChangesNothing() {
        var received: String? = null
        Observable.just("y").subscribe(Observer(object : ViewModelPullDataListener<String>(null) {
            override fun onSuccess(data: String?) { received = data }
        }))
        idle()
        assertEquals("y", received)
        assertTrue(states.isEmpty())
        // With no view model nothing is registered, and this test's own model still has null
        // disposables.
        assertNull(viewModel.disposables)
    }
}
