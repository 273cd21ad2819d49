/*
 * Shows the paged message list, built on BasesFragment with MLMessagePresenter. initView reads the
 * alt username from SPUtils, binds the views, attaches the adapter and the refresh and load-more
 * listeners, and requests the first page. The presenter answers through getMessageListSuccess or
 * getMessageListFail: page 1 replaces the rows and any later page appends to them. Clicking an
 * unread item marks it read and reloads from page 1. The item is then routed by its event type and
 * message type, either to a detail fragment pushed onto MaiySDKManager's drawerPopupView or to a
 * screen opened through JumpGameBoxUtil. The clear button marks all messages and reloads, and
 * onDestroy posts "refreshMine" through EventCenter.
 */
package com.raldeto.maiysdk.ui.fragment;

import _milu.EventCenter;
import _milu.MessageLoadMoreListener;
import _milu.MessageRefreshListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.MLMessageInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.adapter.MLMessageAdapter;
import com.raldeto.maiysdk.ui.contract.MLMessageContract;
import com.raldeto.maiysdk.ui.presenter.MLMessagePresenter;
import com.raldeto.maiysdk.util.ClickUtils;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.layout.SmartRefreshLayout;

import java.util.HashMap;

/**
 * 消息中心
 */
public class MLMessageFragment extends BasesFragment<MLMessagePresenter>
        implements MLMessageContract.View, View.OnClickListener {

    public LinearLayout emptyLayout;
    public TextView clearButton, emptyText;
    public MLMessageAdapter messageAdapter;
    public RecyclerView messageList;
    public SmartRefreshLayout refreshLayout;
    public Pagination pagination;
    public String altUsername;
    public ImageView backButton;

    public MLMessageInfo messageInfo;

    @Override
    public View createRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused by later calls while mRootView is still set.
        if (mRootView == null) {
            mRootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_messaget"), container, false);
        }
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return mRootView;
    }

    @Override
    public void getMessageListFail() {
        // Only a failure on the first page shows the empty layout. A failure on a later page keeps
        // the rows already shown.
        if (pagination.page == 1) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getMessageListSuccess(MLMessageInfo info) {
        messageInfo = info;
        // The first page clears the adapter before adding, so a reload with page reset to 1
        // replaces the list, while pages after 1 append. A null result or an empty list on page 1
        // shows the empty layout.
        if (pagination.page == 1) {
            messageAdapter.clearData();
            if (info == null || info.getList().size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
        // A null info adds nothing, so the list stays as it is.
        if (info != null) {
            messageAdapter.addData(info.getList());
        }
    }

    /**
     * 获取消息列表
     */
    public static void loadMessages(MLMessageFragment fragment, boolean isShowLoadding) {
        fragment.mPresenter.getMessageList(fragment.altUsername, fragment.pagination, isShowLoadding);
    }

    @Override
    public void initView() {
        altUsername = SPUtils.getSharedStringData(mContext, "sp_key_string_altusername");
        messageList = mRootView.findViewById(ResourceUtil.getId(mContext, "rlv_messagr"));
        backButton = mRootView.findViewById(ResourceUtil.getId(mContext, "img_back"));
        clearButton = mRootView.findViewById(ResourceUtil.getId(mContext, "tv_clean"));
        emptyText = mRootView.findViewById(ResourceUtil.getId(mContext, "tv_noData"));
        emptyLayout = mRootView.findViewById(ResourceUtil.getId(mContext, "ll_noData"));
        refreshLayout = mRootView.findViewById(ResourceUtil.getId(mContext, "srl"));

        // Created before the first request below and shared by every later request made through
        // loadMessages.
        pagination = new Pagination(1, 20);
        backButton.setOnClickListener(this);
        // Clicks on the list view itself reach onClick but match neither id there, so they do
        // nothing.
        messageList.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        emptyText.setText("暂无消息");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        messageList.setLayoutManager(layoutManager);
        messageAdapter = new MLMessageAdapter(mContext);
        messageList.setAdapter(messageAdapter);

        messageAdapter.setOnItemClickLitener(new MLMessageAdapter.setOnItemClickListener() {
            @Override
            public void onItemClick(MLMessageInfo.ListBean item) {
                // Only unread items (read tag "0") are reported. The reload runs in the callback,
                // and the routing below continues without waiting for it.
                if ("0".equals(item.getReadTag())) {
                    DataRequestUtil.getInstance(mContext).messageOperate(item.getMessageMixid(), new OnCallBackListener() {
                        @Override
                        public void callBack(Object o) {
                            pagination.page = 1;
                            loadMessages(MLMessageFragment.this, false);
                        }
                    });
                }
                // "box" goes straight on to the type checks. "msg" first opens a text detail with
                // the title and content. Any other event type returns without navigating.
                switch (item.getEventType()) {
                    case "box":
                        break;
                    case "msg":
                        // 文本消息先打开详情，再按消息类型继续处理
                        MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLMessageTextFragment(item.getTitle(), item.getContent()));
                        break;
                    default:
                        return;
                }
                // Types "3", "5" and "18" open their screens and return, so the second switch is
                // skipped. For example, a "msg" item of type "3" opens the text detail and then
                // the rebate detail with its link value.
                switch (item.getMessageType()) {
                    case "3":
                        HashMap<String, Object> rebateMap = new HashMap<>();
                        rebateMap.put("rebateId", item.getLinkValue());
                        JumpGameBoxUtil.jumpGameBox(mContext, "flsq_detail", "com.gznb.game.ui.manager.activity.FlsqDetailActivity", rebateMap);
                        return;
                    case "5":
                        HashMap<String, Object> moneyCardMap = new HashMap<>();
                        moneyCardMap.put("type", 4);
                        JumpGameBoxUtil.jumpGameBox(mContext, "game_money_card", "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity", moneyCardMap);
                        return;
                    case "18":
                        HashMap<String, Object> receivedBidMap = new HashMap<>();
                        receivedBidMap.put("trade_id", item.getLinkValue());
                        JumpGameBoxUtil.jumpGameBox(mContext, "received_bid", "com.gznb.game.ui.main.activity.ReceivedBidListActivity", receivedBidMap);
                        return;
                    default:
                        break;
                }
                // A "msg" item of type "1" has its text detail open already, so it is not added
                // twice.
                switch (item.getMessageType()) {
                    case "0":
                        // A route of "news_info" opens MLActivityDetailsFragment for the link
                        // value. Any other route opens the trade detail, with the link value as
                        // tradeId.
                        if (item.getLinkRoute().equals("news_info")) {
                            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLActivityDetailsFragment(0,"5",item.getLinkValue()));
                        } else {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("tradeId", item.getLinkValue());
                            JumpGameBoxUtil.jumpGameBox(mContext, "trade_detail", "com.gznb.game.ui.main.activity.TradeDetailActivity", map);
                        }
                        break;
                    case "1":
                        if (!"msg".equals(item.getEventType()))
                            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLMessageTextFragment(item.getTitle(), item.getContent()));
                        break;
                    case "19":
                        // Opens the same trade detail as type "0", with an empty gameName added.
                        HashMap<String, Object> mapbid = new HashMap<>();
                        mapbid.put("tradeId", item.getLinkValue());
                        mapbid.put("gameName", "");
                        JumpGameBoxUtil.jumpGameBox(mContext, "trade_detail", "com.gznb.game.ui.main.activity.TradeDetailActivity", mapbid);
                        break;
                    default:
                        break;
                }
            }
        });

        //下拉刷新
        refreshLayout.setOnRefreshListener(new MessageRefreshListener(this));
        // 上拉加载
        refreshLayout.setOnLoadMoreListener(new MessageLoadMoreListener(this));

        mPresenter.getMessageList(altUsername, pagination, true);
    }

    @Override
    public void onClick(View v) {
        // The click is handled only when ClickUtils.isFastClick() returns true, and is dropped
        // otherwise.
        if (!ClickUtils.isFastClick())
            return;
        if (v.getId() == backButton.getId()) {
            // Back pops the newest fragment from drawerPopupView.
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
        } else if (v.getId() == clearButton.getId()) {
            // Once messageOperateAll calls back, a toast is shown and the list reloads from page 1
            // without the loading indicator.
            DataRequestUtil.getInstance(mContext).messageOperateAll(new OnCallBackListener() {
                @Override
                public void callBack(Object o) {
                    Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                    pagination.page = 1;
                    loadMessages(MLMessageFragment.this, false);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageAdapter = null;
        backButton = null;
        messageList = null;
        clearButton = null;
        mRootView = null;
        // "refreshMine" is posted on every destroy, after the view fields have been released.
        EventCenter.getInstance().post("refreshMine");
    }
}
