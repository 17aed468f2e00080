// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh, see api/RefreshLayout.java): the letter names an
// obfuscated build gave RefreshKernel (e_2) and RefreshLayout (f_2), as the app's Kotlin code names them; they are
// the same types.
package com.scwang.smart.refresh.layout.a

typealias e_2 = com.scwang.smart.refresh.layout.api.RefreshKernel
typealias f_2 = com.scwang.smart.refresh.layout.api.RefreshLayout
