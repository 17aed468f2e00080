/*
 * Mutable holder of six nullable fields, each starting as null.
 */
package cn.melberix.android.kids.lite.module.main.data

class BuyCourseBean {
    var term_id:String?=null
    var package_id:String?=null
    var type:Int?=null
    var page:String?=null
    var subject:String?=null
    var url:String?=null
}
