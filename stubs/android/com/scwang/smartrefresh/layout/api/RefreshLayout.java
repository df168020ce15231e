/*
 * Stand-in for the refresh-layout library's RefreshLayout type (the library is not served);
 * see SmartRefreshLayout.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * The layout handed to refresh and load-more listeners.
 */
public interface RefreshLayout {
}
