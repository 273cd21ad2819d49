/*
 * Hosts three child fragments in the "fl_frame" container and switches between them with three
 * text tabs. onCreateView binds the tabs and selects tab 0. Each tab click goes through selectTab,
 * which restyles the tabs, calls setTabSelection to change the visible child, and records a
 * per-tab event code through UploadEventUtil. A child is created the first time its tab is
 * selected and is afterwards only hidden and shown, so it keeps its state. The fragments list
 * tracks every child added so far, and hideFragments walks it before the chosen child is shown.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;

import java.util.ArrayList;
import java.util.List;

public class MLMainActivityAndOpenServerFragment extends Fragment implements View.OnClickListener{

    public MLMainActivityFragment mainFragment;

    public MLChangeGameRuleFragment changeRuleFragment;

    public MLHotGamesFragment hotGamesFragment;

    public FragmentTransaction transaction;

    public FragmentManager fragmentManager;

    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Starts at -1 so the first selectTab(0) is not skipped by the equality check in selectTab.
     */
    public int selectedIndex = -1;

    public View rootView;

    public TextView activityTab, openServiceTab, hotTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused if the view is created again. In that
        // case selectTab(0) below returns at once when tab 0 was already selected, so the tab
        // styles stay as they were.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_main_coupon"), container, false);
        }
        activityTab = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_activity"));
        openServiceTab = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_openService"));
        hotTab = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_hot"));
        // Uses the child manager, so the tab fragments are owned by this fragment rather than by
        // the activity.
        fragmentManager = getChildFragmentManager();
        selectTab(0);
        activityTab.setOnClickListener(this);
        openServiceTab.setOnClickListener(this);
        hotTab.setOnClickListener(this);
        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rootView = null;
        activityTab = null;
        openServiceTab = null;
        hotTab = null;
        // After this, fragments is null, so selectTab and hideFragments must not run once the
        // fragment is destroyed.
        fragments = null;
    }

    /**
     * All three tabs are first reset to the plain style (color ml_mine_text_02, default typeface,
     * size 15). Then only the selected tab gets ml_mine_text_01, bold and size 16. An index other
     * than 0, 1 or 2 still updates selectedIndex and hides every child, but it highlights no tab
     * and shows nothing.
     */
    public final void selectTab(int index){
        if(selectedIndex == index)
            return;
        selectedIndex = index;
        activityTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"ml_mine_text_02")));
        openServiceTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"ml_mine_text_02")));
        hotTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"ml_mine_text_02")));
        activityTab.setTypeface(Typeface.DEFAULT);
        openServiceTab.setTypeface(Typeface.DEFAULT);
        hotTab.setTypeface(Typeface.DEFAULT);
        activityTab.setTextSize(15);
        openServiceTab.setTextSize(15);
        hotTab.setTextSize(15);
        setTabSelection(index);
        switch (selectedIndex){
            case 0:
                UploadEventUtil.getInstance(getActivity()).createEvents("E-2-1");
                activityTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"ml_mine_text_01")));
                activityTab.setTypeface(Typeface.DEFAULT_BOLD);
                activityTab.setTextSize(16);
                break;
            case 1:
                UploadEventUtil.getInstance(getActivity()).createEvents("E-3-1");
                openServiceTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"ml_mine_text_01")));
                openServiceTab.setTypeface(Typeface.DEFAULT_BOLD);
                openServiceTab.setTextSize(16);
                break;
            case 2:
                UploadEventUtil.getInstance(getActivity()).createEvents("E-1-1");
                hotTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"ml_mine_text_01")));
                hotTab.setTypeface(Typeface.DEFAULT_BOLD);
                hotTab.setTextSize(16);
                break;
        }
    }

    public void hideFragments() {

        // Each fragment is hidden in its own committed transaction. The show or add for the new
        // tab is committed afterwards, in setTabSelection.
        for (Fragment fragment : fragments) {
            transaction = fragmentManager.beginTransaction();
            transaction.hide(fragment).commit();
        }
    }

    @Override
    public void onClick(View view) {
        // Tabs are matched by view id, and a click from any other view does nothing.
        if (activityTab.getId() == view.getId()) {
            selectTab(0);
        } else if (openServiceTab.getId() == view.getId()) {
            selectTab(1);
        } else if (hotTab.getId() == view.getId()) {
            selectTab(2);
        } else {
            return;
        }
    }

    /**
     * 显示标签对应的fragment
     * @param index 标签序号
     */
    public void setTabSelection(int index) {
        // Hiding everything first means only the child chosen below stays visible.
        hideFragments();
        transaction = fragmentManager.beginTransaction();
        switch (index) {
            case 0:
                if (mainFragment == null) {
                    mainFragment = new MLMainActivityFragment();
                    // The first selection of a tab adds its child to fl_frame, and later
                    // selections only show it.
                    transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), mainFragment);
                } else {
                    transaction.show(mainFragment);
                    // Removing and then re-adding keeps each child in the list once, with the
                    // latest selection at the end. For example, selecting 0, 1, 0 gives [main],
                    // then [main, rule], then [rule, main].
                    fragments.remove(mainFragment);
                }
                fragments.add(mainFragment);
                break;
            case 1:
                if (changeRuleFragment == null) {
                    changeRuleFragment = new MLChangeGameRuleFragment();
                    transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), changeRuleFragment);
                } else {
                    transaction.show(changeRuleFragment);
                    fragments.remove(changeRuleFragment);
                }
                fragments.add(changeRuleFragment);
                break;
            case 2:
                if (hotGamesFragment == null) {
                    hotGamesFragment = new MLHotGamesFragment();
                    transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), hotGamesFragment);
                } else {
                    transaction.show(hotGamesFragment);
                    fragments.remove(hotGamesFragment);
                }
                fragments.add(hotGamesFragment);
                break;
            default:
                break;
        }
        transaction.commit();
    }

}
