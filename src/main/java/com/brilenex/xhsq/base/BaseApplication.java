/*
 * Sets up process-wide state at app start: keeps itself as a static instance, creates the activity
 * manager, makes the app's storage directories and initialises the Mob, JPush and EaseUI SDKs. It
 * also gives EaseUI a profile provider that turns a chat username into a nickname and avatar,
 * using UserInfoManager for the logged-in user and, for anyone else, a chat-user list read through
 * SPUtil under "key_chatuser". MultiDex is installed in attachBaseContext, which runs before
 * onCreate.
 */
package com.brilenex.xhsq.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.mob.MobSDK;
import com.brilenex.xhsq.config.ProjectConfig;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.ChatUserBean;
import com.brivabex.pbengineertool.model.sp.SPUtil;

import java.io.File;
import java.util.ArrayList;

public class BaseApplication extends Application {
    /**
     * Stays null until onCreate runs, so getInstance returns null before then.
     */
    private static BaseApplication mApplication = null;
    //1.在Application里建立 一个 Activity 的管理 列表.
    private CustomActivityManager mActivityManager = null;

    //2.获取到Application 单例
    public static BaseApplication getInstance() {
        return mApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext so extra dex files are available before onCreate and the SDK
        // set-up run.
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        //3.并在程序入口 赋值.
        mApplication = this;

        // A single manager is created per process; getActivityManager returns null until this line
        // has run.
        mActivityManager = new CustomActivityManager();
        //4.初始化文件目录
        initFileDir();
        //5.初始化MobSDK
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");

        // 极光推送
        //设置开启日志,发布时请关闭日志

        JPushInterface.setDebugMode(true);

        //环信
        //初始化
        EaseUI.getInstance().init(this, null);
        //设置昵称和头像
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            // Called with a chat username; the result is built fresh on each call.
            @Override
            public EaseUser getUser(String username) {

                // Starts with only the username set, which is what is returned when no profile
                // data is found.
                EaseUser user = new EaseUser(username);

                //如果是自己
                if (UserInfoManager.getInstance().getNowUser() != null && username.equals(UserInfoManager.getInstance().getNowUser().getUserid())) {
                    // The logged-in user's own name and avatar come from UserInfoManager, not from
                    // the stored chat-user list.
                    user.setNickname(UserInfoManager.getInstance().getNowUser().getNickname());
                    user.setAvatar(UserInfoManager.getInstance().getNowUser().getHeadimg());
                } else {

                    //从本地取出聊天用户集合
                    ArrayList<ChatUserBean> chatUserBeen = (ArrayList<ChatUserBean>) SPUtil.getObjectFromShare(getApplicationContext(), "key_chatuser");
                    ChatUserBean check = new ChatUserBean();
                    check.setUserid(username);
                    // indexOf relies on ChatUserBean equality, the probe carries only the user id;
                    // unknown users, and all before any list is saved, keep just their username.
                    if (chatUserBeen != null && chatUserBeen.indexOf(check) != -1) {
                        ChatUserBean select = chatUserBeen.get(chatUserBeen.indexOf(check));
                        user.setNickname(select.getNickname());
                        user.setAvatar(select.getHeadimg());
                    }

                }

                return user;
            }
        });
    }

    /**
     * Shared by all callers through the singleton; see the null note on the field.
     */
    public CustomActivityManager getActivityManager() {
        return mActivityManager;
    }

    /**
     * 初始化文件目录
     */
    public void initFileDir() {
        // Each directory is created only if missing, and mkdirs also creates any missing parents;
        // its result is not checked, so a failed creation passes silently.
        File App_File = new File(ProjectConfig.APP_PATH);
        if (!App_File.exists()) App_File.mkdirs();
        File App_File_CACHE = new File(ProjectConfig.DIR_CACHE);
        if (!App_File_CACHE.exists()) App_File_CACHE.mkdirs();
        File App_File_UPDATE = new File(ProjectConfig.DIR_UPDATE);
        if (!App_File_UPDATE.exists()) App_File_UPDATE.mkdirs();
        File App_File_LOG = new File(ProjectConfig.LOGCAT_DIR);
        if (!App_File_LOG.exists()) App_File_LOG.mkdirs();
        File App_File_IMG = new File(ProjectConfig.DIR_IMG);
        if (!App_File_IMG.exists()) App_File_IMG.mkdirs();
        File App_File_Video = new File(ProjectConfig.DIR_VIDEO);
        if (!App_File_Video.exists()) App_File_Video.mkdirs();
        File App_File_Audio = new File(ProjectConfig.DIR_AUDIO);
        if (!App_File_Audio.exists()) App_File_Audio.mkdirs();
    }

}
