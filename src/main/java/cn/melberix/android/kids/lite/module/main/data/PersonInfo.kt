/*
 * Bundles an Achievement, avatar URL, nickname, user id and nremainedTickets, with equality and
 * copy covering all five.
 */
package cn.melberix.android.kids.lite.module.main.data

data class PersonInfo(var achievement: Achievement,
                      var avatarUrl: String,
                      var nickname: String,
                      var userId: Long,
                      var nremainedTickets: Long)
