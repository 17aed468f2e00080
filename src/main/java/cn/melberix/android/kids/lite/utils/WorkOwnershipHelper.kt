/*
 * Gives locally stored works without an owner (author 0) to the signed-in user and saves them. The
 * work runs on an io scheduler: dealWorkLogic sorts the candidates and emits one list of
 * reassigned works, and WorkSyncObserver writes that list back and reports its size. Free and
 * template works are assigned at once. A course work is assigned only when the server's course id
 * list contains its video_course_id, which needs a network call before the list is emitted.
 */
package cn.melberix.android.kids.lite.utils

import android.util.Log
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.course.model.WorkIdBean
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

/**
 * 作品归属修复逻辑
 *
 * 1.筛选出本地旧的未归属的自由和课程作品
 * 2.未归属的自由作品和模板抄袭作品直接绑定到此账号
 * 3.查询课程作品的是否属于此账号，若属于绑定此账号
 */
object WorkOwnershipHelper {

    /**
     * 处理作品归属
     */
    fun startDealingWorks() {
        // Each path in dealWorkLogic emits one onNext and no onComplete. The exception is a
        // successful getCourseIds call with null data, where nothing is emitted.
        Observable.create<List<WorksRB>> {
            dealWorkLogic(it)
        }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(WorkSyncObserver())

    }

    /**
     * 作品处理逻辑
     */
    private fun dealWorkLogic(mEmitter: ObservableEmitter<List<WorksRB>>) {
        // Read once up front, and every reassigned work receives this id.
        val userId = MelbeRixAccountHelper.getUserId()

        // 筛选出归属id为0的作品 和属于模板抄袭的本地作品
        val awaitDealWorks = RealmDBHelper.getInstance().allWorks.filter { (it as WorksRB).author == 0L || it.id.contains("template") }

        Log.d("dot", "dealWorkLogic: 开始归属------------->待处理条目数" + awaitDealWorks.size)

        // An empty list is still emitted, and the observer skips saving when the list is empty.
        if (awaitDealWorks.isEmpty()) {
            Log.e("dot", "dealWorkLogic: 作品为空,处理完毕------>")
            mEmitter.onNext(emptyList())
            return
        }

        // 拆分出未归属的自由和课程作品
        val userFreeWorkEntities = mutableListOf<WorksRB>()
        val userCourseWorkEntities = mutableListOf<WorksRB>()

        // A template work that already has an author is skipped. Example: "a" (author 0, course 0)
        // becomes free, "b" (author 0, course 7) becomes a course work, and "template_c" (author
        // 5) is left alone.
        awaitDealWorks.forEach {
            if (it.id.contains("template")) {
                // 若是模板抄袭，则不需要处理，直接默认为自由作品组
                if (it.author == 0L) userFreeWorkEntities.add(it)
            } else {
                // 若不是模板抄袭作品，需要区分出自由、课程作品组
                if (it.author == 0L) {
                    if (it.video_course_id == 0L) userFreeWorkEntities.add(it)
                    else userCourseWorkEntities.add(it)
                }
            }
        }
        Log.d("dot", "dealWorkLogic: 未归属的自由作品数: ${userFreeWorkEntities.size}")
        Log.d("dot", "dealWorkLogic: 未归属的课程作品数: ${userCourseWorkEntities.size}")


        // 直接将归属更改为此用户的自由作品和模板修改作品
        if (userFreeWorkEntities.isNotEmpty()) {
            // The authors are changed only in memory here; they are persisted when the observer
            // calls insertOrUpdate.
            userFreeWorkEntities.forEach {
                it.author = userId
            }
        }

        // 先判断是否有课程作品
        if (userCourseWorkEntities.isEmpty()) {
            mEmitter.onNext(userFreeWorkEntities)
            return
        }

        // 若存在未归属的课程作品,则若用户已购课程id则将作品归属给用户
        HttpManager.getInstance().getService(MainApi::class.java)
            .getCourseIds()
            .subscribe(object : HttpResponseObserver<WorkIdBean>() {
                // Course works whose course id the user holds are appended to the free list, so
                // one list carries every reassigned work.
                override fun onSuccess(data: WorkIdBean?) {
                    data?.let {
                        Log.d("dot", "用户所有id onSuccess: " + it.courseIds)
                        userCourseWorkEntities.forEach { work ->
                            val courseId = work.video_course_id
                            Log.d("dot", "onSuccess: 本地课程id $courseId")
                            // 如果用户包含此作品课程id
                            if (it.courseIds!!.contains(courseId)) {
                                Log.d("dot", "onSuccess: 包含此课程id,绑定此用户 $courseId")
                                work.author = userId
                                userFreeWorkEntities.add(work)
                            }
                        }
                        mEmitter.onNext(userFreeWorkEntities)
                    }
                }

                // On failure, the course works stay unowned, but the free and template works
                // assigned earlier are still emitted and saved.
                override fun onFailure(code: Int, msg: String) {
                    mEmitter.onNext(userFreeWorkEntities)
                }
            })
    }

    /**
     * dot作品同步观察者
     */
    private class WorkSyncObserver : DisposableObserver<List<WorksRB>>() {

        /**
         * Saves only non-empty lists, then reports the count under work_num as a string.
         */
        override fun onNext(workEntities: List<WorksRB>) {
            Log.d("dot", "onNext: 需要更新的条目: " + workEntities.size)
            // 保存更新了归属的作品
            if (workEntities.isNotEmpty()) {
                RealmDBHelper.getInstance().insertOrUpdate(workEntities)

                // 将数据发送到 EventTracker
                EventTracker.reportWorkBindingMap(mapOf("work_num" to workEntities.size.toString()))
            }
        }

        /**
         * Errors are ignored, and so is completion.
         */
        override fun onError(e: Throwable) {
        }

        override fun onComplete() {
        }
    }
}
