/*
 * Reuses the message detail layout with empty text, then fetches the activity's details by type
 * and id and fills in the title and content when they arrive.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldeto.maiysdk.bean.MLActivityDetailsBean;
import com.raldeto.maiysdk.util.DataRequestUtil;

/**
 * An activity's details, fetched from the server, with a back button.
 */
public class MLActivityDetailsFragment extends MLMessageTextFragment {

    public int index;
    public String type, id;

    public MLActivityDetailsFragment(int index, String type, String id) {
        super("", "");
        this.index = index;
        this.type = type;
        this.id = id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the layout and sets titleText and contentText, which the callback
        // later writes into; the request is sent again each time the view is created.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        DataRequestUtil.getInstance(getActivity()).getActivityDetails(type, id, o -> {
            MLActivityDetailsBean details = (MLActivityDetailsBean) o;
            titleText.setText(details.getTitle());
            contentText.setText(details.getContent());
        });
        return view;
    }
}
