/*
 * Callback that ShareUnshow calls when a share ends.
 */
package com.brilenex.xhsq.util.share;

/**
 * 分享结果监听
 */

public interface ShareSuccessListener {

    public void ShareSuccess();

    public void ShareFail();
}
