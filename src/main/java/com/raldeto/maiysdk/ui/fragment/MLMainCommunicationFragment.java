/*
 * Hosts two child fragments in "fl_frame", chat as tab 0 and recommended as tab 1. selectTab
 * restyles the tabs, records an event through UploadEventUtil and calls setTabSelection.
 * setTabSelection hides every child in the fragments list and then shows the chosen one, or
 * creates and adds it on first use. onCreateView picks the starting tab from DataUtil.ischat(),
 * and when that is true it first clears WebView cookies and web storage. The setup button is shown
 * only while the chat tab is selected, though string events handled in onEventMainThread can also
 * show or hide it. sadasdasd controls the top container and holds the value in containerHidden
 * until the view exists.
 */
package com.raldeto.maiysdk.ui.fragment;

import _milu.EventCenter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;

import java.util.ArrayList;
import java.util.List;

public class MLMainCommunicationFragment extends Fragment implements View.OnClickListener {

    public MLCommunityFragment communityFragment;

    public MLChatTeamFragment chatTeamFragment;

    public FragmentTransaction transaction;//替换fragment事务

    public FragmentManager fragmentManager;//管理fragment

    public List<Fragment> fragments = new ArrayList<>();//存放fragment的集合

    /**
     * Because it starts at -1, the first selectTab call from onCreateView always runs, whichever
     * tab it picks.
     */
    public int selectedIndex = -1;//当前选中的标签，默认为-1

    public View rootView;

    public TextView chatTab, recommendedTab;

    public ImageView setupButton;
    /**
     * Holds the top-container state that sadasdasd writes while no view exists. onCreateView
     * applies it.
     */
    public boolean containerHidden = false;

    public LinearLayout topContainer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_main_communication"), container, false);
        }
        // Registration happens on each onCreateView and is undone in onDestroy.
        EventCenter.getInstance().register(this);
        chatTab = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_chat"));
        recommendedTab = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_recommended"));
        topContainer = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_aaaa"));
        setupButton = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_setup"));
        fragmentManager = getChildFragmentManager();

        // Applies any value that sadasdasd stored before the view was created.
        if (containerHidden) {
            topContainer.setVisibility(View.GONE);
        } else {
            topContainer.setVisibility(View.VISIBLE);
        }

        if (DataUtil.ischat()) {
            // Cookies and web storage are cleared before selectTab(0) adds or shows the chat
            // child. removeAllCookies is given no callback, and flush then writes the cleared
            // cookie state out.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
            WebStorage.getInstance().deleteAllData();

            chatTab.setVisibility(View.VISIBLE);
            setupButton.setVisibility(View.VISIBLE);
            selectTab(0);

        } else {
            // Without chat, the chat tab and setup button are hidden and the recommended tab is
            // selected instead.
            chatTab.setVisibility(View.GONE);
            setupButton.setVisibility(View.GONE);
            selectTab(1);
        }
        chatTab.setOnClickListener(this);
        recommendedTab.setOnClickListener(this);
        setupButton.setOnClickListener(this);
        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(this);
        rootView = null;
        chatTab = null;
        recommendedTab = null;
        // setupButton and topContainer are not cleared here, and fragments becomes null, so
        // selectTab must not run afterwards.
        fragments = null;
    }

    /**
     * Both tabs are reset to the plain style (ml_mine_text_02, default typeface, size 15), and
     * then the selected one is set to ml_mine_text_01, bold, size 16. The setup button is made
     * visible for tab 0 and hidden for tab 1.
     */
    public final void selectTab(int index) {
        if (selectedIndex == index)
            return;
        selectedIndex = index;
        chatTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_02")));
        recommendedTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_02")));
        chatTab.setTypeface(Typeface.DEFAULT);
        recommendedTab.setTypeface(Typeface.DEFAULT);
        chatTab.setTextSize(15);
        recommendedTab.setTextSize(15);
        setTabSelection(index);
        switch (selectedIndex) {
            case 0:
                setupButton.setVisibility(View.VISIBLE);
                UploadEventUtil.getInstance(getActivity()).createEvents("D-1-1");
                chatTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_01")));
                chatTab.setTypeface(Typeface.DEFAULT_BOLD);
                chatTab.setTextSize(16);
                break;
            case 1:
                setupButton.setVisibility(View.GONE);
                UploadEventUtil.getInstance(getActivity()).createEvents("D-2-1");
                recommendedTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_01")));
                recommendedTab.setTypeface(Typeface.DEFAULT_BOLD);
                recommendedTab.setTextSize(16);
                break;
        }
    }

    public void hideFragments() {

        // Each fragment is hidden in its own committed transaction, before setTabSelection commits
        // the show or add.
        for (Fragment fragment : fragments) {
            transaction = fragmentManager.beginTransaction();
            transaction.hide(fragment).commit();
        }
    }

    @Override
    public void onClick(View view) {
        if (chatTab.getId() == view.getId()) {
            selectTab(0);
        } else if (recommendedTab.getId() == view.getId()) {
            selectTab(1);
        } else if (setupButton.getId() == view.getId()) {
            chatTeamFragment.showTypeDialog();
        }
    }

    /**
     * 显示标签对应的fragment
     *
     * @param index 标签序号
     */
    public void setTabSelection(int index) {
        hideFragments();
        transaction = fragmentManager.beginTransaction();
        switch (index) {
            case 0:
                if (chatTeamFragment == null) {
                    // The chat child receives the setup button view when it is constructed.
                    chatTeamFragment = new MLChatTeamFragment(setupButton);
                    transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), chatTeamFragment);
                } else {
                    transaction.show(chatTeamFragment);
                    // Removing and then re-adding keeps each child in the list once, with the
                    // current one last.
                    fragments.remove(chatTeamFragment);
                }
                fragments.add(chatTeamFragment);
                break;
            case 1:
                if (communityFragment == null) {
                    communityFragment = new MLCommunityFragment();
                    transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), communityFragment);
                } else {
                    transaction.show(communityFragment);
                    fragments.remove(communityFragment);
                }
                fragments.add(communityFragment);
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * If the view exists, the change is applied directly. Otherwise it is stored for onCreateView.
     * containerHidden is written only while topContainer is null.
     */
    public void sadasdasd(boolean hidden) {
        if (topContainer != null) {
            topContainer.setVisibility(hidden ? View.GONE : View.VISIBLE);
        } else {
            containerHidden = hidden;
        }
    }

    public void onEventMainThread(String event) {
        // The two checks are independent, and any other string leaves the button unchanged. These
        // events can override the visibility that selectTab last set.
        if ("Ingroupchat".equals(event)) {
            setupButton.setVisibility(View.VISIBLE);
        }
        if ("Notingroupchat".equals(event)) {
            setupButton.setVisibility(View.GONE);
        }
    }
}
