/*
 * Inflates the detail layout found by name, fills it with the title and content given at
 * construction, and wires the back button to remove the top screen from the current manager's
 * drawer.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.util.ResourceUtil;

/**
 * A message's title and content, with a back button that closes the screen.
 */
public class MLMessageTextFragment extends Fragment {

    public String title, content;
    public TextView titleText, contentText;

    public MLMessageTextFragment(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_detail"), container, false);
        // The text views are kept in fields so subclasses such as MLActivityDetailsFragment can
        // fill them later.
        titleText = view.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        contentText = view.findViewById(ResourceUtil.getId(getActivity(), "tv_content"));
        titleText.setText(title);
        contentText.setText(content);
        view.findViewById(ResourceUtil.getId(getActivity(), "img_back")).setOnClickListener(
                v -> MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment());
        return view;
    }
}
