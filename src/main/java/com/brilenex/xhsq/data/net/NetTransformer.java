/*
 * Wraps each API Observable so the request runs on an io thread and its BaseBean envelope is
 * unwrapped on the Android main thread: code "OK" yields the result, and any other code fails with
 * a NetJsonException carrying msg and msgtype.
 */
package com.brilenex.xhsq.data.net;

import android.widget.Toast;

import com.brilenex.xhsq.base.BaseApplication;
import com.brilenex.xhsq.data.bean.BaseBean;
import com.brivabex.pbengineertool.model.net.NetJsonException;
import com.brivabex.pbengineertool.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class NetTransformer<T extends BaseBean<R>, R> implements ObservableTransformer<T, R> {

    @Override
    public ObservableSource<R> apply(@NonNull Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(t -> {
                    try {
                        // Only the exact string "OK" succeeds; a null or differently cased code
                        // takes the exception branch.
                        if ("OK".equals(t.getCode())) {
                            R r = (R) new Object();
                            if (t.getResult() != null) {
                                return t.getResult();
                            }
                            // RxJava 2 map cannot emit null, so a missing result becomes a bare
                            // Object.
                            return r;
                        } else {
                            throw new NetJsonException(t.getMsg(), t.getMsgtype());
                        }
                    } catch (Exception e) {
                        throw e;
                    }
                }).doOnError(throwable -> {
                    // doOnError only observes, so every error still reaches the subscriber;
                    // server-side NetJsonException gets no toast here, and other failures are
                    // toasted on the main thread.
                    if (throwable.getClass() != NetJsonException.class) {
                        if (throwable.getClass() == ClassCastException.class) {
                            ToastUtil.toastShow(BaseApplication.getInstance().getApplicationContext(), "数据格式错误", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastShow(BaseApplication.getInstance().getApplicationContext(), "网络错误，请检查网络情况", Toast.LENGTH_SHORT);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

}
