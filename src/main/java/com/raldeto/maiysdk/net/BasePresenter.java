/*
 * Holds the view and context that BasesFragment fills in right after it creates the presenter.
 */
package com.raldeto.maiysdk.net;

import android.content.Context;

/**
 * The base of the list screens' presenters: V is the screen they report to.
 */
public class BasePresenter<V> {

    public V mView;
    public Context mContext;
}
