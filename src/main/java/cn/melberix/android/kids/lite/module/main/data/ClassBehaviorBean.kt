/*
 * Mutable record of ids, times and counts, all nullable and starting as null. Being a plain class,
 * it compares by identity.
 */
package cn.melberix.android.kids.lite.module.main.data

class ClassBehaviorBean{
    var courseId: Long? = null
    var termId: Long? = null
    var packageId: Long? = null
    var operateTime: Int? = null
    var playTime: Int? = null
    var audioSubmit: Int? = null
    var answerSubmit: Int? = null
    var branchSubmit: Int? = null
    var bcmSubmit: Int? = null
    /**
     * Prints every field, nulls included, in the same style as a data class's toString.
     */
    override fun toString(): String {
        return "ClassBehaviorBean(courseId=$courseId, termId=$termId, packageId=$packageId, operateTime=$operateTime, playTime=$playTime, audioSubmit=$audioSubmit, answerSubmit=$answerSubmit, branchSubmit=$branchSubmit, bcmSubmit=$bcmSubmit)"
    }
}
