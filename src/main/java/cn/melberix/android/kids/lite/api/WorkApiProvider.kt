/*
 * Holds the one shared WorkApi instance, built by HttpManager when this property is first
 * accessed.
 */
package cn.melberix.android.kids.lite.api

val workApi: WorkApi = HttpManager.getInstance().getService(WorkApi::class.java)
