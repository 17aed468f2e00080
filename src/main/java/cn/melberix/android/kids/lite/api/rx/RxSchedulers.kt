package cn.melberix.android.kids.lite.api.rx

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Thread hand-off for requests: subscribe on the io scheduler, deliver on the main thread.
 * The names are the ones the callers use; all of them do the same.
 */
object RxSchedulers {

    @JvmStatic
    fun <T> ioToMain(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun <T> applySchedulers(): ObservableTransformer<T, T> = ioToMain()

    @JvmStatic
    fun <T> compose(): ObservableTransformer<T, T> = ioToMain()

    @JvmStatic
    fun <T> io_main(): ObservableTransformer<T, T> = ioToMain()

    @JvmStatic
    fun <T> ioMain(): ObservableTransformer<T, T> = ioToMain()

    @JvmStatic
    fun <T> transformer(): ObservableTransformer<T, T> = ioToMain()
}
