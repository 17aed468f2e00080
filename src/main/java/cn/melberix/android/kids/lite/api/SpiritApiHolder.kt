/*
 * Holds one top-level SpiritApi service built by HttpManager, created when this file's class first
 * loads.
 */
package cn.melberix.android.kids.lite.api

val spiritApi = HttpManager.getInstance().getService(SpiritApi::class.java)
