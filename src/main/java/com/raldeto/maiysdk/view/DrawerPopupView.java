/*
 * Adds a full-screen white container to the Activity's content view and keeps a stack of SDK
 * fragments in it. Only the top fragment is visible. addFragment hides the current top, pushes the
 * new fragment and shows the container. removeLastFragment pops the top, shows the one below, and
 * hides the container once the stack is empty. The public list must stay in step with the fragment
 * transactions, so change it only through these two methods.
 */
package com.raldeto.maiysdk.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's drawer over the game's Activity: a stack of SDK screens of which the top one shows.
 * It is open while it holds a screen.
 */
public class DrawerPopupView extends FrameLayout {

    private final Activity activity;
    /**
     * Ordered bottom to top. Callers read it to find the current screen and the depth, for example
     * 2 after one screen opens another.
     */
    public final List<Fragment> fragments = new ArrayList<>();

    public DrawerPopupView(Activity activity) {
        super(activity);
        this.activity = activity;
        // A generated id is needed because transaction.add uses this view's id as the fragment
        // container.
        setId(View.generateViewId());
        setBackgroundColor(Color.WHITE);
        // Hidden until the first fragment is pushed.
        setVisibility(GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the screen on top and opens the drawer. */
    public void addFragment(Fragment fragment) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        if (!fragments.isEmpty()) {
            // Hiding rather than removing keeps the lower screen and its state alive, ready for
            // going back.
            transaction.hide(fragments.get(fragments.size() - 1));
        }
        fragments.add(fragment);
        // commit() runs later on the main thread. The list is already updated here, but the
        // fragment is not yet attached or resumed.
        transaction.add(getId(), fragment).commit();
        setVisibility(VISIBLE);
    }

    /** Closes the top screen and shows the one below; the drawer closes with the last one. */
    public void removeLastFragment() {
        // Popping an empty stack does nothing, so an extra back press is harmless.
        if (fragments.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        // The list entry is removed first, and the same fragment is handed to the transaction for
        // removal.
        transaction.remove(fragments.remove(fragments.size() - 1));
        if (fragments.isEmpty()) {
            setVisibility(GONE);
        } else {
            // Shows the new top, which addFragment hid when the popped screen was pushed.
            transaction.show(fragments.get(fragments.size() - 1));
        }
        transaction.commit();
    }
}
