/*
 * Declares AfterSubmitEV, an empty class whose instances carry no data.
 */
package cn.melberix.android.kids.lite.module.ide.data

class AfterSubmitEV
