/*
 * Declares an empty configuration class with no properties or behavior.
 */
package cn.melberix.android.kids.lite.common.ui.adapter

class AdapterConfig()
