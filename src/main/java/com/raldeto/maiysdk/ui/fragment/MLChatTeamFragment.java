/*
 * Shows a fixed label as its view and keeps the setup button it was given; showTypeDialog lists
 * the three TYPES labels in a dialog.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The chat tab; its chat lies outside this code. It keeps the setup button of the screen around it.
 */
public class MLChatTeamFragment extends Fragment {

    public static final String[] TYPES = {"全部", "组队", "交易"};

    public ImageView setupButton;

    public MLChatTeamFragment(ImageView setupButton) {
        this.setupButton = setupButton;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText("聊天");
        return view;
    }

    /** Shows the chat's types. */
    public void showTypeDialog() {
        // The items have no click listener, so picking one only closes the dialog. getActivity
        // must not be null here, so call this only while the fragment is attached.
        new AlertDialog.Builder(getActivity()).setTitle("聊天类型").setItems(TYPES, null).show();
    }
}
