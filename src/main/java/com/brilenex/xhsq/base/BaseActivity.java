package com.brilenex.xhsq.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import java.io.Serializable;

/**
 * Base of every screen: sets the layout given to the constructor, binds its views and calls
 * initViews(); keeps itself on the application's activity stack while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Layout resource set in onCreate; each subclass passes its own through the constructor.
     */
    private final int layoutId;

    public BaseActivity(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed here and popped in onDestroy. The two calls must stay paired or the stack keeps
        // finished screens.
        BaseApplication.getInstance().getActivityManager().pushActivity(this);
        // Runs before setContentView: the map SDK must be initialised before its view inflates.
        readyView();
        setContentView(layoutId);
        // Binding needs the content view, so it follows setContentView, and initViews then sees
        // bound views.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        BaseApplication.getInstance().getActivityManager().popActivity(this);
        super.onDestroy();
    }

    /**
     * Empty hook. An override runs before the layout is set.
     */
    protected void readyView() {
    }

    protected abstract void initViews();

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Starts cls with data as the Serializable extra "data".
     */
    public void startActivity(Class<?> cls, Object data) {
        // data must be Serializable or the cast throws ClassCastException; null passes the cast.
        startActivity(new Intent(this, cls).putExtra("data", (Serializable) data));
    }

    public void startActivityForResult(Class<?> cls, Object data, int requestCode) {
        startActivityForResult(new Intent(this, cls).putExtra("data", (Serializable) data), requestCode);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Finishes every open screen except those of the class keep.
     */
    public void finishAllExt(Class<?> keep) {
        BaseApplication.getInstance().getActivityManager().finishAllExt(keep);
    }
}
