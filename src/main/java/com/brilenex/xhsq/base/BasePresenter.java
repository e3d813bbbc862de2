/*
 * Contract for presenters bound to a BaseView: attachView and detachView are marked for the UI
 * thread, while subscribe and unsubscribe bracket the presenter's work.
 */
package com.brilenex.xhsq.base;

import android.support.annotation.UiThread;

public interface BasePresenter<V extends BaseView> {

    /**
     * 绑定View,这里使用泛型,通过view获取一些核心数据,比如Context,控件等
     */
    @UiThread
    void attachView(V view);
    /**
     * 解绑View
     */


    @UiThread
    void detachView(boolean retainInstance);

    /**
     * 初始化数据或操作,够在Activity的OnCreate或者OnStart方法
     */
    void subscribe();

    /**
     * 相应的反注册.Event,不在需要请调用,防止内存泄露.够在Activity的OnDestroy()方法.
     */
    void unsubscribe();
}
