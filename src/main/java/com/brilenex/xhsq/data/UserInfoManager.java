/*
 * Keeps the signed-in user as one object saved through SPUtil under key_userinfo, using the
 * application context. Each getNowUser call reads it back from storage rather than caching it.
 */
package com.brilenex.xhsq.data;

import com.brilenex.xhsq.base.BaseApplication;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brivabex.pbengineertool.model.sp.SPUtil;

public class UserInfoManager {

    private static UserInfoManager manager;
    String KEY_USERINFO = "key_userinfo";

    /**
     * Lazily creates one shared instance; the manager itself holds no user object.
     */
    public static UserInfoManager getInstance() {
        if (manager == null) {
            manager = new UserInfoManager();
        }
        return manager;
    }

    public UserBean getNowUser() {
        UserBean user = (UserBean) SPUtil.getObjectFromShare(BaseApplication.getInstance(), KEY_USERINFO);
        if (user == null) {
            return null;
        }
        return user;
    }

    public UserBean setNowUser(UserBean user) {
        SPUtil.saveObjectToShare(BaseApplication.getInstance(), KEY_USERINFO, user);
        return user;
    }

}
