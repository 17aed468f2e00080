/*
 * Mutable record of a played video's title, URL and entrance; the entrance defaults to
 * ENTRANCE_HOME.
 */
package cn.melberix.android.kids.lite.module.main.data

class PlayVideoTrack {
    companion object{
        const val ENTRANCE_HOME="首页"
        const val ENTRANCE_EXTEND="拓展页"
    }

    var entrance = ENTRANCE_HOME
    var video_title:String?=null
    var video_url:String?=null
}
