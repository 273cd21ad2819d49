/*
 * Pull-to-refresh handler: it resets the page counter to 1, reloads and ends the refresh
 * animation.
 */
package _milu;

import com.raldeto.maiysdk.ui.fragment.MLMessageFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/** Pull to refresh: reloads page 1. */
public class MessageRefreshListener implements OnRefreshListener {

    private final MLMessageFragment fragment;

    public MessageRefreshListener(MLMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // This is the same counter MessageLoadMoreListener increments, so after a refresh the next
        // load-more asks for page 2.
        fragment.pagination.page = 1;
        MLMessageFragment.loadMessages(fragment, false);
        refreshLayout.finishRefresh();
    }
}
