/*
 * Bridges network callbacks to a BaseViewModel2: loading and success are posted to its loadState
 * LiveData, and each subscription is handed to the ViewModel so clearing it cancels the request.
 */
package cn.melberix.android.kids.lite.http.net

import cn.melberix.android.kids.lite.enums.LoadState

import io.reactivex.disposables.Disposable

abstract class ViewModelPullDataListener<T>(private val viewModel: BaseViewModel2?) :
    CourseListCallback<T> {

    override fun onSuccess3() {
        // With a null viewModel, every callback here does nothing.
        if (null != viewModel && isLoadingEnabled()) viewModel.loadState.postValue(LoadState.SUCCESS)
    }

    override fun onLoading() {
        if (null != viewModel && isLoadingEnabled()) viewModel.loadState.postValue(LoadState.LOADING)
    }

    override fun setDisposable(disposable: Disposable?) {
        disposable?.let {
            viewModel?.addDisposable(it)
        }
    }

}
