package cn.melberix.android.kids.lite.utils

import cn.melberix.android.kids.lite.module.ide.data.CourseIDE

/**
 * 工程（bcm）文件的路径与 id：与 ProjectPathUtils 同一套规则，IDE 各页面以此名调用。
 */
object BcmUtil {
    /** 新工程的本地 id */
    @JvmStatic
    fun createID(): String = ProjectPathUtils.randomId()

    /** 工程文件 project.bcm 的路径 */
    @JvmStatic
    fun getBcmPath(projectId: String?): String = ProjectPathUtils.projectFilePath(projectId)

    /** 工程预览图 preview.jpg 的路径 */
    @JvmStatic
    fun previewImagePath(projectId: String?): String = ProjectPathUtils.previewImagePath(projectId)

    /** 课程素材的前缀，如 JK-S-P3 */
    @JvmStatic
    fun getMaterialsKey(course: CourseIDE): String = ProjectPathUtils.courseCode(course)
}
