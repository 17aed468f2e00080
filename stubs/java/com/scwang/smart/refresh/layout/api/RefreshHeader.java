// Stand-in for SmartRefreshLayout's RefreshHeader (com.scwang.smart.refresh, see RefreshLayout.java): a
// pull-to-refresh header.
package com.scwang.smart.refresh.layout.api;

public interface RefreshHeader extends RefreshComponent {
}
