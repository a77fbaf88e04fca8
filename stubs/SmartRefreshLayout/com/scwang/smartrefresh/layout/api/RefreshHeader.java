// Stand-in for SmartRefreshLayout 1.x (not served by any registry): marker type for header views.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
