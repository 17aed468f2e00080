/*
 * Class with no fields; an instance carries nothing beyond its type.
 */
package cn.melberix.android.kids.lite.module.accountManager.data

class EventPassword
