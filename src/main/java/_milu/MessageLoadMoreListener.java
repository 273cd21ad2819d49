/*
 * Load-more handler: it advances the fragment's page counter, loads again and then ends the
 * load-more animation.
 */
package _milu;

import com.raldeto.maiysdk.ui.fragment.MLMessageFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/** Load more: loads the next page. */
public class MessageLoadMoreListener implements OnLoadMoreListener {

    private final MLMessageFragment fragment;

    public MessageLoadMoreListener(MLMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is bumped before loading, so loadMessages reads the new number from
        // fragment.pagination; for example, page 2 becomes 3.
        fragment.pagination.page++;
        MLMessageFragment.loadMessages(fragment, false);
        refreshLayout.finishLoadMore();
    }
}
