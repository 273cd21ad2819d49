/*
 * Shows the active welfare list. initView stores today's date under "sp_key_active", requests game
 * info with a GameInfoCallback bound to this fragment, and asks the presenter for the list.
 * getActiveWelfareSuccess then installs a fresh layout manager and adapter for the returned data.
 * onResume fetches the list again on every resume after the first, so the load started in initView
 * is not repeated.
 */
package com.raldeto.maiysdk.ui.fragment;

import _milu.ActiveWelfareItemListener;
import _milu.GameInfoCallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.ActiveWelfareBean;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.adapter.MLActiveWelfareAdapter;
import com.raldeto.maiysdk.ui.contract.MLActiveWelfareContract;
import com.raldeto.maiysdk.ui.presenter.MLActiveWelfarePresenter;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.TimeUtil;

import java.util.List;

public class MLReceiveGoldCoinFragment extends BasesFragment<MLActiveWelfarePresenter>
        implements MLActiveWelfareContract.View {


    public RecyclerView recyclerView;
    public View rootView;
    /**
     * Stays true until the first onResume finishes, which makes that first resume skip the
     * refetch.
     */
    public boolean firstResume = true;

    @Override
    public View createRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity()
                , "ml_fragment_receive_gold_coin"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    public void initView() {
        // Saved as yyyy-MM-dd, so the stored value changes only once per calendar day.
        String today = TimeUtil.formatData("yyyy-MM-dd", System.currentTimeMillis());
        SPUtils.setSharedStringData(mContext, "sp_key_active", today);
        recyclerView = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv"));

        DataRequestUtil.getInstance(mContext).getGameInfo(new GameInfoCallback(this));

        mPresenter.getActiveWelfare();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rootView = null;
        recyclerView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            mPresenter.getActiveWelfare();
        }
        firstResume = false;
    }

    @Override
    public void getActiveWelfareSuccess(List<ActiveWelfareBean> listData) {

        // Each success builds a new layout manager and adapter, so a refresh replaces the whole
        // list instead of updating it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        MLActiveWelfareAdapter adapter = new MLActiveWelfareAdapter(getActivity(), listData,
                new ActiveWelfareItemListener(this, listData));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void getActiveWelfareFail() {

    }
}
