/*
 * Base for tab fragments. onCreateView inflates the constructor's layout, binds ButterKnife fields
 * to it, stores the host as a BaseActivity and then calls initViews. The start and toast helpers
 * mirror BaseActivity's, and pass data as the same "data" extra.
 */
package com.brilenex.xhsq.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.io.Serializable;

/**
 * Base of the main screen's tabs: inflates the layout given to the constructor, binds its views
 * and calls initViews().
 */
public abstract class BaseFragment extends Fragment {
    private final int layoutId;
    /**
     * mActivity is set only in onCreateView, so it is null before the view exists, and showToast
     * fails if it is called earlier.
     */
    protected BaseActivity mActivity;
    protected View view;

    public BaseFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching, because the fragment manager adds the returned
        // view to the container itself.
        view = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, view);
        // The cast requires the host activity to extend BaseActivity; any other host throws
        // ClassCastException here.
        mActivity = (BaseActivity) getActivity();
        // initViews runs last, so subclasses can already use the bound views and mActivity.
        initViews();
        return view;
    }

    protected abstract void initViews();

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startActivity(Class<?> cls, Object data) {
        // data must be Serializable or the cast throws ClassCastException; null passes the cast.
        startActivity(new Intent(getActivity(), cls).putExtra("data", (Serializable) data));
    }

    public void startActivityForResult(Class<?> cls, Object data, int requestCode) {
        startActivityForResult(new Intent(getActivity(), cls).putExtra("data", (Serializable) data), requestCode);
    }

    public void showToast(String text) {
        mActivity.showToast(text);
    }
}
