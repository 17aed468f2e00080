// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh, see RefreshLayout.java): the layout's side that a
// header or footer is given when it is initialised.
package com.scwang.smart.refresh.layout.api;

public interface RefreshKernel {
}
