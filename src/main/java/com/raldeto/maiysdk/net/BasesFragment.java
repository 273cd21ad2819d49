/*
 * onCreateView fills mContext, builds the presenter once by reflection and links it back to this
 * screen, then inflates through createRootView. It calls initView a single time, and only when the
 * prepared, visible and first-load flags all allow it.
 */
package com.raldeto.maiysdk.net;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.ParameterizedType;

/**
 * The base of the SDK's list screens: creates the presenter P from the type argument with this
 * screen as its view, and runs initView once the view is prepared, visible and not yet loaded.
 */
public abstract class BasesFragment<P extends BasePresenter> extends Fragment {

    public P mPresenter;
    public Context mContext;
    public View mRootView;
    public boolean isPrepared;
    public boolean isVisible;
    public boolean isFirstLoad = true;

    public abstract View createRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView();

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        if (mPresenter == null) {
            try {
                // The direct superclass must be BasesFragment with a concrete type argument, and P
                // must have a public no-arg constructor. A subclass of a subclass finds no type
                // argument and fails with ClassCastException.
                mPresenter = ((Class<P>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            mPresenter.mView = this;
            mPresenter.mContext = mContext;
        }
        mRootView = createRootView(inflater, container, savedInstanceState);
        // isPrepared and isVisible start false and nothing in this class sets them, so subclasses
        // must set both before this line runs for initView to be called here.
        if (isPrepared && isVisible && isFirstLoad) {
            isFirstLoad = false;
            initView();
        }
        return mRootView;
    }
}
