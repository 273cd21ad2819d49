/*
 * Handles a receive tap on the gold-coin screen: it sends the tapped item's id to receive its
 * coins, and when the reply comes it has the fragment's presenter fetch the welfare list again.
 */
package _milu;

import com.raldeto.maiysdk.bean.ActiveWelfareBean;
import com.raldeto.maiysdk.ui.adapter.MLActiveWelfareAdapter;
import com.raldeto.maiysdk.ui.fragment.MLReceiveGoldCoinFragment;
import com.raldeto.maiysdk.util.DataRequestUtil;

import java.util.List;

/** A tap on an item's receive button: receives its gold coins, then reloads the list. */
public class ActiveWelfareItemListener implements MLActiveWelfareAdapter.OnItemClickListener {

    private final MLReceiveGoldCoinFragment fragment;
    private final List<ActiveWelfareBean> list;

    public ActiveWelfareItemListener(MLReceiveGoldCoinFragment fragment, List<ActiveWelfareBean> list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onItemClick(int position) {
        // The position from the adapter is looked up in the list passed in here, so both must hold
        // the same items in the same order.
        DataRequestUtil.getInstance(fragment.mContext).receiveGoldCoin(list.get(position).getId(),
                o -> fragment.mPresenter.getActiveWelfare());
    }
}
