/*
 * Builds its whole view in code as a single TextView with a fixed tab label, with no layout
 * resource involved.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The open-server tab; its content lies outside this code.
 */
public class MLChangeGameRuleFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText("开服");
        return view;
    }
}
