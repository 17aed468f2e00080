// Stand-in for vlayout (com.alibaba.android.vlayout, see LayoutHelper.java): the letter name an obfuscated build
// gave LayoutHelper, as the app's Kotlin code names it; it is the same type.
package com.alibaba.android.vlayout

typealias b_2 = LayoutHelper
