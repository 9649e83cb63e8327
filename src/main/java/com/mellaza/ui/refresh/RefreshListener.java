/*
 * Forwards a pull-to-refresh gesture to a callback along with the position fixed at construction,
 * so one callback can serve several SwipeRefreshLayouts.
 */
package com.mellaza.ui.refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RefreshCallback callback;
    final int position;

    public RefreshListener(RefreshCallback refreshCallback, int position) {
        this.callback = refreshCallback;
        this.position = position;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        this.callback.onRefreshAt(this.position);
    }

    public interface RefreshCallback {
        void onRefreshAt(int position);
    }
}
