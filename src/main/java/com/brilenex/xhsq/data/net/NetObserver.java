/*
 * Base RxJava Observer for network calls: subclasses write only onNext, while subscription,
 * completion and error handling have defaults here that toast only a NetJsonException.
 */
package com.brilenex.xhsq.data.net;

import android.widget.Toast;

import com.brilenex.xhsq.base.BaseApplication;
import com.brivabex.pbengineertool.model.net.NetJsonException;
import com.brivabex.pbengineertool.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class NetObserver<T> implements Observer<T> {

    /**
     * The Disposable is ignored, so a subscriber built on this class cannot cancel its request
     * through it.
     */
    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public abstract void onNext(@NonNull T t);

    @Override
    public void onError(@NonNull Throwable e) {
        // Other errors were already toasted by NetTransformer.
        if (e.getClass() == NetJsonException.class) {
            // The check matches the exact class, so a subclass of NetJsonException gets no toast
            // here; the application context does not depend on the subscribing screen.
            ToastUtil.toastShow(BaseApplication.getInstance().getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onComplete() {

    }

}
