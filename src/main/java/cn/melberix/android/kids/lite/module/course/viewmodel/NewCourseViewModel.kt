/*
 * Loads course data through CourseApiProvider's service in coroutines on viewModelScope and
 * publishes each outcome as a DataResult Success or Error in a MutableLiveData, one per kind of
 * request, for the UI to observe. The course table path stores packageId and termId, then
 * mapCourseTable, buildChapters and buildCourseRows turn the CourseTable into a CoursePage of
 * ChapterItem nodes holding ImageItem2 and CourseItem2 rows. combineCourseAndPackages runs two
 * requests in parallel and publishes them together as a Pair. observeBuyStatus uses an Rx call
 * instead, stores buy and study status in MelbeRixAccountHelper and hands buyStatus to a callback.
 */
package cn.melberix.android.kids.lite.module.course.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.CourseApiProvider
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.base.data.DataResult
import cn.melberix.android.kids.lite.common.util.getString2
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.course.model.AddCommonStaticsBean
import cn.melberix.android.kids.lite.module.course.model.Chapter
import cn.melberix.android.kids.lite.module.course.model.ChapterItem
import cn.melberix.android.kids.lite.module.course.model.CourseClickReq
import cn.melberix.android.kids.lite.module.course.model.CourseItem
import cn.melberix.android.kids.lite.module.course.model.CourseItem2
import cn.melberix.android.kids.lite.module.course.model.CoursePage
import cn.melberix.android.kids.lite.module.course.model.CourseTable
import cn.melberix.android.kids.lite.module.course.model.CourseType
import cn.melberix.android.kids.lite.module.course.model.ImageItem2
import cn.melberix.android.kids.lite.module.course.model.Info
import cn.melberix.android.kids.lite.module.course.model.LockCoursePackage
import cn.melberix.android.kids.lite.module.course.model.NewCourseBean
import cn.melberix.android.kids.lite.module.course.model.NewCoursePackage
import cn.melberix.android.kids.lite.module.course.model.SaveGetEggRecordReq
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import com.chad.library.adapter.base.entity.node.BaseNode
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Open, so screens can subclass it and share these LiveData streams and request methods.
 */
open class NewCourseViewModel : BaseViewModel2() {

  val courseTypeLiveData = MutableLiveData<DataResult<List<CourseType>>>()
  val courseListLiveData = MutableLiveData<DataResult<List<CourseItem>>>()
  val courseItemLiveData = MutableLiveData<DataResult<CourseItem>>()
  val packageListLiveData = MutableLiveData<DataResult<List<NewCoursePackage>>>()
  val newCourseBeanLiveData = MutableLiveData<DataResult<List<NewCourseBean>>>()
  val courseTableLiveData = MutableLiveData<DataResult<CoursePage>>()
  val sourceWizardLiveData = MutableLiveData<DataResult<Any>>()
  val lockPackageLiveData = MutableLiveData<DataResult<Pair<List<LockCoursePackage>, List<CourseItem>>>>()
  val courseRowLiveData = MutableLiveData<CourseItem2>()

  /**
   * Holds the packageId last passed to obtainCourseTable, or 0 until it runs; only that method can
   * change it.
   */
  var packageId: Long = 0
    private set
  var termId: Long = 0
    private set


  /**
   * Copies the header fields across unchanged; only the chapters are converted, and null chapters
   * give a CoursePage with null chapters.
   */
  private fun mapCourseTable(source: CourseTable): CoursePage {
    return CoursePage(source.packageName, source.courseProgram, source.courseTotal, buildChapters(source.chapters))
  }

  private fun buildChapters(source: List<Chapter>?): Collection<BaseNode>? {
    source ?: return null
    return source.mapIndexed { index, chapter ->
      val chapterId = chapter.chapterId
      // Chapters are numbered from one, so the chapter at index 2 gets 3 as the first argument of
      // the string resource and its name as the second.
      val chapterName = getString2(R.string.module_course_chapter_indicator).format(index + 1, chapter.chapterName)
      // Counts only infos that carry a course, so a chapter with four infos, one of them a source
      // wizard, gets a subtitle of 3.
      val subtitle = chapter.infos.filter {
        it.course != null
      }.size
      // Each chapter node copies the unlock flag and gets its child rows from buildCourseRows.
      ChapterItem(chapterId, chapterName, subtitle).also {
        it.wasUnlock = chapter.wasUnlock
        it.replaceItems(buildCourseRows(chapterId, chapter.infos))
      }
    }
  }

  /**
   * Maps each info to one row: type "sourceWizard" gives an ImageItem2 if its wizard data is
   * present, and any other type gives a CourseItem2 if its course is present. Infos lacking that
   * data are dropped, so the result can be shorter than source.
   */
  private fun buildCourseRows(chapterId: Long, source: List<Info>): List<BaseNode> {
    val list = mutableListOf<BaseNode>()
    source.forEachIndexed { index, sourceItem ->
      val type = sourceItem.type
      val course = sourceItem.course
      val sourceWizard = sourceItem.sourceWizard
      // The type is compared as an exact string; any other value, including null, takes the course
      // branch.
      if (type == "sourceWizard") {
        if (sourceWizard != null) {
          // The final argument marks the last row, judged by position in source, so it is true
          // only for a row built from the final info.
          val item2 = ImageItem2(
            chapterId,
            sourceWizard.answerStatus,
            sourceWizard.awardStatus,
            sourceWizard.awardAmount,
            sourceWizard.imgUrl,
            sourceWizard.awardType,
            sourceWizard.awardId,
            sourceWizard.configId,
            index == source.size - 1
          )
          list.add(item2)
        }
      } else {
        if (course != null) {
          val item2 = CourseItem2(
            type, course.courseId, course.name, course.starNum, course.starTotal, course.unlockTime, course.wasUnlock, index == source.size - 1
          )
          list.add(item2)
        }
      }
    }

    return list
  }

  /**
   * The ids are stored before the request starts, so they keep the values of the latest call even
   * if the request fails.
   */
  fun obtainCourseTable(packageId: Long, termId: Long) {
    this.packageId = packageId
    this.termId = termId

    // The outer catch only sees exceptions thrown while starting the coroutine; failures of the
    // request itself are caught inside it.
    try {
      viewModelScope.launch {
        try {
          val courseTable = CourseApiProvider.getService().getCourseTable(packageId, termId)
          courseTableLiveData.value = DataResult.Success(mapCourseTable(courseTable))
        } catch (e: Exception) {
          // A failure publishes Error with a null first argument, an empty string and the
          // exception message, or "Error Occurred!" when the message is null.
          courseTableLiveData.value = DataResult.Error(null, "", e.message ?: "Error Occurred!")
        }
      }
    } catch (e: Exception) {
      courseTableLiveData.value = DataResult.Error(null, "", e.message ?: "Error Occurred!")
    }
  }

  /**
   * Publishes the sale course list from getSaleCourses as returned, with no mapping.
   */
  fun obtainNewCoursePackageList() {
    try {
      viewModelScope.launch {
        try {
          val result = CourseApiProvider.getService().getSaleCourses()
          newCourseBeanLiveData.value = DataResult.Success(result)
        } catch (e: Exception) {
          newCourseBeanLiveData.value = DataResult.Error(null, "", e.message ?: "Error Occurred!")
        }
      }
    } catch (e: Exception) {
      newCourseBeanLiveData.value = DataResult.Error(null, "", e.message ?: "Error Occurred!")
    }
  }

  /**
   * Sends the four ids as a SaveGetEggRecordReq and publishes whatever the call returns, typed
   * only as Any.
   */
  fun obtainSourceWizard(packageId: Long, termId: Long, chapterId: Long, configId: Long) {
    try {
      viewModelScope.launch {
        try {
          val result = CourseApiProvider.getService().saveEggChapterRecord(
            SaveGetEggRecordReq(packageId,termId,chapterId,configId)
          )
          sourceWizardLiveData.value = DataResult.Success(result)
        } catch (e: Exception) {
          sourceWizardLiveData.value = DataResult.Error(null, "", e.message ?: "Error Occurred!")
        }
      }
    } catch (e: Exception) {
      sourceWizardLiveData.value = DataResult.Error(null, "", e.message ?: "Error Occurred!")
    }
  }

  /**
   * On failure the error is only logged and the callback is not invoked; a null response is also
   * ignored.
   */
  fun observeBuyStatus(callBack: (Int) -> Unit) {
    HttpManager.getInstance().getService(MainApi::class.java).getCommonStatics()
      .compose(RxSchedulers.transformer())
      .subscribe(object : HttpResponseObserver<AddCommonStaticsBean>() {
        override fun onFailure(errorCode: Int, errorMessage: String) {
          LogHelper.verbose("addCommonStatistics", "---------->onFailure,code:$errorCode,msg:$errorMessage")
        }

        override fun onSuccess(response: AddCommonStaticsBean?) {
          LogHelper.verbose("addCommonStatistics", "---------->onSuccess")
          if (response != null) {
            // Both values are stored before the callback runs, so code it triggers that reads
            // MelbeRixAccountHelper sees the new status.
            MelbeRixAccountHelper.setBuyStatus(response.buyStatus)
            MelbeRixAccountHelper.setStudiedToday(response.isStudyToday)

            callBack(response.buyStatus)
          }
        }
      })
  }

  /**
   * Reports a course click without publishing anything; a failed request is only logged.
   */
  fun clickCourse(courseItem: CourseItem) {
    try {
      viewModelScope.launch {
        try {
          CourseApiProvider.getService().logCourseClick(
            CourseClickReq(
              courseItem.packageId,
              courseItem.termId,
              courseItem.courseId,
              courseItem.courseContentType
            )
          )
        } catch (e: Exception) {
          LogHelper.error("NewCourseViewModel", "clickCourse", e)
        }
      }
    } catch (_: Exception) {
    }
  }

  fun combineCourseAndPackages(type: Int) {
    try {
      viewModelScope.launch {
        try {
          // coroutineScope ties both async calls together: if either throws, the other is
          // cancelled and the exception reaches the catch below, so only a complete Pair or an
          // Error is published.
          coroutineScope {

            // Locked packages and courses are requested in parallel
            val lockPackage = async { CourseApiProvider.getService().getLockPackages(type) }
            val lockCourse = async { CourseApiProvider.getService().courseList(type) }

            // Both requests are already running, so awaiting them one after the other still lets
            // them overlap.
            val packages = lockPackage.await()
            val courses = lockCourse.await()

            lockPackageLiveData.value = DataResult.Success(Pair(packages, courses))
          }
        } catch (e: Exception) {
          lockPackageLiveData.value = DataResult.Error(null, "", e.message ?: "Error Occurred!")
        }
      }
    } catch (e: Exception) {
      lockPackageLiveData.value = DataResult.Error(null, "", e.message ?: "Error Occurred!")
    }
  }

  /**
   * Publishes the single course identified by the three ids.
   */
  fun obtainCourse(courseId: Long, packageId: Long, termId: Long) {
    try {
      viewModelScope.launch {
        try {
          val result = CourseApiProvider.getService().getCourseItem(courseId, packageId, termId)
          courseItemLiveData.value = DataResult.Success(result)
        } catch (e: Exception) {
          courseItemLiveData.value = DataResult.Error(null, "", e.message ?: "Error Occurred!")
        }
      }
    } catch (e: Exception) {
      courseItemLiveData.value = DataResult.Error(null, "", e.message ?: "Error Occurred!")
    }
  }

  /**
   * lastTime and lastCourseId may be null and are passed through to courseList; lastCourseId is
   * given as a named argument.
   */
  fun obtainCourseList(type: Int, lastTime: Long?, lastCourseId: Long?) {
    try {
      viewModelScope.launch {
        try {
          val result = CourseApiProvider.getService().courseList(type, lastTime, lastCourseId = lastCourseId)
          courseListLiveData.value = DataResult.Success(result)
        } catch (e: Exception) {
          courseListLiveData.value = DataResult.Error(null, "", e.message ?: "Error Occurred!")
        }
      }
    } catch (e: Exception) {
      courseListLiveData.value = DataResult.Error(null, "", e.message ?: "Error Occurred!")
    }
  }

  fun obtainCourseTypes() {
    try {
      viewModelScope.launch {
        // Empty is set first so observers see a reset state before the Success or Error of this
        // request.
        courseTypeLiveData.value = DataResult.Empty()
        try {
          val result = CourseApiProvider.getService().getContentTypes()

          courseTypeLiveData.value = DataResult.Success(result)
        } catch (e: Exception) {
          courseTypeLiveData.value = DataResult.Error(null, "", e.message ?: "Error Occurred!")
        }
      }
    } catch (e: Exception) {
      courseTypeLiveData.value = DataResult.Error(null, "", e.message ?: "Error Occurred!")
    }
  }

  /**
   * Publishes the user's packages from getUserPackages as returned.
   */
  fun obtainCoursePackageList() {
    try {
      viewModelScope.launch {
        try {
          val result = CourseApiProvider.getService().getUserPackages()
          packageListLiveData.value = DataResult.Success(result)
        } catch (e: Exception) {
          packageListLiveData.value = DataResult.Error(null, "", e.message ?: "Error Occurred!")
        }
      }
    } catch (e: Exception) {
      packageListLiveData.value = DataResult.Error(null, "", e.message ?: "Error Occurred!")
    }
  }

}
