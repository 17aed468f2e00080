// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh; the served 2.0.5/2.1.0 AARs are built on the support
// library, not AndroidX): the refresh layout as its listeners and parts see it.
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {
}
