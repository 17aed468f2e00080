package cn.melberix.android.kids.lite.utils

import android.annotation.SuppressLint
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 对Completable 进行线程调整
 */
@SuppressLint("CheckResult")
fun Completable.subscribeCompletableIoMain(): Completable =
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())


/**
 * 对单任务进行线程调整
 */
@SuppressLint("CheckResult")
fun <T : Any?> Single<T>.subscribeSingleIoMain(): Single<T> =
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
