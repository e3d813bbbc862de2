// Stand-in for EaseUI's EaseUserUtils: shows a chat user's nickname and avatar from EaseUI's user profile provider.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {

    private EaseUserUtils() {
    }

    /** The provider's user for {@code username}, or null without a provider or name. */
    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        if (provider == null || username == null) {
            return null;
        }
        return provider.getUser(username);
    }

    /** Loads the user's avatar URL with Glide when there is one; otherwise the image is left as is. */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        EaseUser user = getUserInfo(username);
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(context).load(user.getAvatar()).into(imageView);
        }
    }

    /** Sets the user's nickname, falling back to the user name. */
    public static void setUserNick(String username, TextView textView) {
        if (textView == null) {
            return;
        }
        EaseUser user = getUserInfo(username);
        if (user != null && !TextUtils.isEmpty(user.getNickname())) {
            textView.setText(user.getNickname());
        } else {
            textView.setText(username);
        }
    }
}
