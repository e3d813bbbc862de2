/*
 * Runs the launch screen. It first fills SPUtil storage with default lists: the habit
 * questionnaire, interests, hobbies and facilities, plus empty chat-user and search-history lists.
 * It fetches the area list once when none is stored, and installs a chat-notification provider
 * that picks the screen a tapped message opens. It then asks for location permission, then camera,
 * storage and microphone, and after a 3-second delay opens the first-run guide or the main screen
 * and finishes itself. The helpers share no fields; they meet only through the stored keys, whose
 * strings must match what other screens read.
 */
package com.brilenex.xhsq.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import butterknife.BindView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.model.EaseNotifier;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.base.BaseApplication;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.AddressBean;
import com.brilenex.xhsq.data.bean.ChatUserBean;
import com.brilenex.xhsq.data.bean.FacilitiesBean;
import com.brilenex.xhsq.data.bean.HabitsAnswerBean;
import com.brilenex.xhsq.data.bean.HabitsBean;
import com.brilenex.xhsq.data.bean.HobbyInterestBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.ui.message.ChatActivity;
import com.brilenex.xhsq.util.DialogUtil;
import com.brivabex.pbengineertool.model.sp.SPUtil;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Launch activity whose work all starts from initViews, which BaseActivity calls after setting the
 * layout; nothing here runs before the constructor has handed over the layout.
 */
public class LoadingAcitivty extends BaseActivity {
    /**
     * Bound by ButterKnife from the launch layout; besides being shown, it serves as the handler
     * for the delayed navigation posts, so it must stay bound.
     */
    @BindView(R.id.iv_loading)
    ImageView ivLoading;

    /**
     * Passes the launch layout resource to BaseActivity, which owns inflating it and binding the
     * annotated view field.
     */
    public LoadingAcitivty() {
        super(R.layout.act_loading);
    }

    /**
     * The local seeding calls run first and synchronously, so their defaults are stored before the
     * permission prompts and the delayed navigation can open any screen that reads them.
     */
    @Override
    protected void initViews() {
        // Each load method is independent; their order only matters in that all finish before
        // navigation, which is at least 3 seconds later.
        loadUser();
        loadHabits();
        loadHobbyAndInterest();
        loadFacilities();
        loadHistorySearch();
        // The brace-less if covers only the subscribe chain that follows, so a statement added in
        // between would become the guarded one and the network call would then run on every
        // launch.
        if (SPUtil.getObjectFromShare(LoadingAcitivty.this, "key_address")==null)
        ProtocolBill.getInstance().areaList().subscribe(new NetObserver<ArrayList<AddressBean>>() {
            @Override
            public void onNext(@NonNull ArrayList<AddressBean> address1Been) {
                // Only a non-empty list is stored, so an empty or missing response leaves
                // "key_address" unset and the fetch is tried again on the next launch.
                if (address1Been != null && address1Been.size() > 0) {
                    SPUtil.saveObjectToShare(LoadingAcitivty.this, "key_address", address1Been);
                }
            }

        });
        // Registers a provider on the chat library's notifier; of its callbacks only
        // getLaunchIntent supplies a value, while the text and icon callbacks return null or 0.
        EaseUI.getInstance().getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {
            @Override
            public String getTitle(EMMessage message) {
                return null;
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                return 0;
            }

            @Override
            public String getDisplayedText(EMMessage message) {
                return null;
            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messagesNum) {
                return null;
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                // Builds the intent for a tapped chat notification: the sender's chat screen when
                // a user is signed in, otherwise BlankActivity.
                Intent intent = null;
                // Resets the notifier before choosing the target, so that state is cleared
                // whichever branch is taken.
                EaseUI.getInstance().getNotifier().reset();
                // The signed-in check decides the branch; with no current user there is no chat to
                // open.
                if (UserInfoManager.getInstance().getNowUser() != null) {

                    // When the app is not in the foreground and the activity on top is a
                    // ChatActivity, that screen is finished first, so the new one opened for this
                    // sender does not stack on an old conversation.
                    if (!isRunningForeground(BaseApplication.getInstance().getApplicationContext()) && BaseApplication.getInstance().getActivityManager().currentActivity() instanceof ChatActivity) {
                        BaseApplication.getInstance().getActivityManager().currentActivity().finish();
                    }
                    // The intent is built from the application context, not an activity, and
                    // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from such a
                    // context.
                    intent = new Intent(BaseApplication.getInstance().getApplicationContext(), ChatActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // ChatActivity receives the sender id under the extra key "data"; renaming the
                    // key on either side breaks opening the conversation.
                    intent.putExtra("data", message.getFrom());
                } else {
                    // Same NEW_TASK reason as above, since this intent also starts from the
                    // application context.
                    intent = new Intent(BaseApplication.getInstance().getApplicationContext(), BlankActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                return intent;
            }
        });
        // Location is requested on its own, before the other permissions; only a grant leads on to
        // the second request and to navigation.
        RxPermissions rxPermissions = new RxPermissions(LoadingAcitivty.this);
        rxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(aBoolean -> {
                    // A grant chains straight into the camera, storage and microphone request; a
                    // refusal opens an explanation dialog instead.
                    if (aBoolean) {
                        // The result of this second request is ignored: navigation is posted after
                        // 3000 ms whether or not those permissions were granted.
                        RxPermissions rxPermissions1 = new RxPermissions(LoadingAcitivty.this);
                        rxPermissions1
                                .request(Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.RECORD_AUDIO)
                                .subscribe(b -> ivLoading.postDelayed(() -> {
                                    // isFirst writes its flag as a side effect, so it must be
                                    // called exactly once per navigation; calling it twice would
                                    // send a first-time user to the main screen.
                                    if (isFirst()) {
                                        //引导页
                                        startActivity(FirstActivity.class);
                                    } else {
                                        startActivity(MainActivity.class);
                                    }
                                    // Finishing after starting the next screen removes the launch
                                    // screen from the back stack.
                                    finish();
                                }, 3000));

                    } else {
                        // The confirm button asks for location again and the cancel button closes
                        // the app, so the user cannot get past this screen without location.
                        DialogUtil.getAlertDialog(LoadingAcitivty.this, "请允许获取位置信息", "我们需要获取位置信息,为您推荐房间/舍友,否则您将无法正常使用小盒社寝", "确定", "取消", (dialogInterface, i) -> {
                            // Same chain as the direct grant path: location first, then the three
                            // further permissions, then delayed navigation.
                            RxPermissions rxPermissions1 = new RxPermissions(LoadingAcitivty.this);
                            rxPermissions1
                                    .request(Manifest.permission.ACCESS_FINE_LOCATION)
                                    .subscribe(aBoolean1 -> {
                                        // A second refusal finishes the activity with no further
                                        // prompt; the dialog is shown only once per launch.
                                        if (aBoolean1) {
                                            RxPermissions rxPermissions11 = new RxPermissions(LoadingAcitivty.this);
                                            rxPermissions11
                                                    .request(Manifest.permission.CAMERA,
                                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                                            Manifest.permission.RECORD_AUDIO)
                                                    .subscribe(b -> ivLoading.postDelayed(() -> {
                                                        // Same one-call rule for isFirst as on the direct
                                                        // path; the two paths must stay in step if the
                                                        // routing changes.
                                                        if (isFirst()) {
                                                            //引导页
                                                            startActivity(FirstActivity.class);
                                                        } else {
                                                            startActivity(MainActivity.class);
                                                        }
                                                        finish();
                                                    }, 3000));

                                        } else {
                                            // With location refused twice nothing follows, and the
                                            // app closes from here.
                                            finish();
                                        }
                                    });
                        }, (dialogInterface, i) -> {

                            // Cancel ends the launch screen without asking again.
                            finish();

                        }).show();

                    }
                });

    }

    /**
     * Reports a first launch and records it in the same call. Example: the stored "key_first"
     * reads false, so it saves true and returns true (guide shown); on the next launch it reads
     * true and returns false (main screen).
     */
    private boolean isFirst() {
        boolean notFirst = SPUtil.getBoolean(LoadingAcitivty.this, "key_first");
        if (!notFirst) {
            SPUtil.saveboolean(LoadingAcitivty.this, "key_first", true);
        }
        // Same result as !notFirst.
        return notFirst ? false : true;
    }

    /**
     * Makes sure "key_chatuser" holds a list; a missing or empty list becomes a new empty one,
     * while an existing list is written back unchanged.
     */
    private void loadUser() {
        ArrayList<ChatUserBean> chatUserBeen = (ArrayList<ChatUserBean>) SPUtil.getObjectFromShare(LoadingAcitivty.this, "key_chatuser");
        if (chatUserBeen == null || chatUserBeen.size() == 0) {
            chatUserBeen = new ArrayList<>();
        }
        // Saves on every launch, even when the list was already present, so the stored value is
        // always rewritten by this step.
        SPUtil.saveObjectToShare(LoadingAcitivty.this, "key_chatuser", chatUserBeen);
    }

    /**
     * 若搜索历史List<String>不存在则保存一个空列表
     */
    private void loadHistorySearch() {

        // Keyed list of past searches; only a missing value (null) is replaced, so a stored empty
        // list is kept as it is.
        ArrayList<String> mList_search_ke = (ArrayList<String>) SPUtil.getObjectFromShare(LoadingAcitivty.this, "key_history_ke");
        // Unlike the other seeders, an empty list here does not count as missing, since an empty
        // search history is a normal state.
        if (mList_search_ke == null) {
            mList_search_ke = new ArrayList<String>();
            SPUtil.saveObjectToShare(LoadingAcitivty.this, "key_history_ke", mList_search_ke);
        }
        // Second history list, handled with the same null-only rule under its own key.
        ArrayList<String> mList_search_dong = (ArrayList<String>) SPUtil.getObjectFromShare(LoadingAcitivty.this, "key_history_dong");
        if (mList_search_dong == null) {
            mList_search_dong = new ArrayList<String>();
            SPUtil.saveObjectToShare(LoadingAcitivty.this, "key_history_dong", mList_search_dong);
        }
    }

    /**
     * Seeds the questionnaire once: when "key_habits" is missing or empty it builds six questions
     * and stores them, and otherwise it leaves the stored copy untouched, so edits below reach
     * only installs without a stored list.
     */
    private void loadHabits() {
        ArrayList<HabitsBean> habitsBeanArrayList = (ArrayList<HabitsBean>) SPUtil.getObjectFromShare(LoadingAcitivty.this, "key_habits");
        if (habitsBeanArrayList == null || habitsBeanArrayList.size() == 0) {
            habitsBeanArrayList = new ArrayList<>();
            HabitsBean habitsBean = new HabitsBean();
            // Question ids run "1" to "6", and each answer id is the question id, a dash, then the
            // answer's position, as in "1-3" for the third answer of question 1.
            habitsBean.setId("1");
            habitsBean.setText("1.您的夜晚休息时间");
            // Question 1 carries seven answers, 1-1 to 1-7; the counts per question are 7, 6, 5,
            // 4, 5 and 5.
            ArrayList<HabitsAnswerBean> habitsAnswerBeanArrayList = new ArrayList<>();
            HabitsAnswerBean habitsAnswerBean1 = new HabitsAnswerBean();
            habitsAnswerBean1.setId("1-1");
            habitsAnswerBean1.setText("22点及以前");
            HabitsAnswerBean habitsAnswerBean2 = new HabitsAnswerBean();
            habitsAnswerBean2.setId("1-2");
            habitsAnswerBean2.setText("22-23点");
            HabitsAnswerBean habitsAnswerBean3 = new HabitsAnswerBean();
            habitsAnswerBean3.setId("1-3");
            habitsAnswerBean3.setText("23-24点");
            HabitsAnswerBean habitsAnswerBean4 = new HabitsAnswerBean();
            habitsAnswerBean4.setId("1-4");
            habitsAnswerBean4.setText("24-1点");
            HabitsAnswerBean habitsAnswerBean5 = new HabitsAnswerBean();
            habitsAnswerBean5.setId("1-5");
            habitsAnswerBean5.setText("1-2点");
            HabitsAnswerBean habitsAnswerBean6 = new HabitsAnswerBean();
            habitsAnswerBean6.setId("1-6");
            habitsAnswerBean6.setText("2-3点");
            HabitsAnswerBean habitsAnswerBean7 = new HabitsAnswerBean();
            habitsAnswerBean7.setId("1-7");
            habitsAnswerBean7.setText("3点及以后");

            habitsAnswerBeanArrayList.add(habitsAnswerBean1);
            habitsAnswerBeanArrayList.add(habitsAnswerBean2);
            habitsAnswerBeanArrayList.add(habitsAnswerBean3);
            habitsAnswerBeanArrayList.add(habitsAnswerBean4);
            habitsAnswerBeanArrayList.add(habitsAnswerBean5);
            habitsAnswerBeanArrayList.add(habitsAnswerBean6);
            habitsAnswerBeanArrayList.add(habitsAnswerBean7);

            habitsBean.setAnswer(habitsAnswerBeanArrayList);
            habitsBeanArrayList.add(habitsBean);


            // The same locals are reassigned for each later question; a new answer list is created
            // each time, so questions never share answer lists.
            habitsBean = new HabitsBean();
            habitsBean.setId("2");
            habitsBean.setText("2.您的早晨起床时间");
            habitsAnswerBeanArrayList = new ArrayList<>();
            habitsAnswerBean1 = new HabitsAnswerBean();
            habitsAnswerBean1.setId("2-1");
            habitsAnswerBean1.setText("6点及以前");
            habitsAnswerBean2 = new HabitsAnswerBean();
            habitsAnswerBean2.setId("2-2");
            habitsAnswerBean2.setText("6-7点");
            habitsAnswerBean3 = new HabitsAnswerBean();
            habitsAnswerBean3.setId("2-3");
            habitsAnswerBean3.setText("7-8点");
            habitsAnswerBean4 = new HabitsAnswerBean();
            habitsAnswerBean4.setId("2-4");
            habitsAnswerBean4.setText("8-9点");
            habitsAnswerBean5 = new HabitsAnswerBean();
            habitsAnswerBean5.setId("2-5");
            habitsAnswerBean5.setText("9-10点");
            habitsAnswerBean6 = new HabitsAnswerBean();
            habitsAnswerBean6.setId("2-6");
            habitsAnswerBean6.setText("10点及以后");

            habitsAnswerBeanArrayList.add(habitsAnswerBean1);
            habitsAnswerBeanArrayList.add(habitsAnswerBean2);
            habitsAnswerBeanArrayList.add(habitsAnswerBean3);
            habitsAnswerBeanArrayList.add(habitsAnswerBean4);
            habitsAnswerBeanArrayList.add(habitsAnswerBean5);
            habitsAnswerBeanArrayList.add(habitsAnswerBean6);

            habitsBean.setAnswer(habitsAnswerBeanArrayList);
            habitsBeanArrayList.add(habitsBean);


            habitsBean = new HabitsBean();
            habitsBean.setId("3");
            habitsBean.setText("3.您的平均换洗衣频率（内衣、袜、床单等）");
            habitsAnswerBeanArrayList = new ArrayList<>();
            habitsAnswerBean1 = new HabitsAnswerBean();
            habitsAnswerBean1.setId("3-1");
            habitsAnswerBean1.setText("每天多次");
            habitsAnswerBean2 = new HabitsAnswerBean();
            habitsAnswerBean2.setId("3-2");
            habitsAnswerBean2.setText("每天一次");
            habitsAnswerBean3 = new HabitsAnswerBean();
            habitsAnswerBean3.setId("3-3");
            habitsAnswerBean3.setText("每三天两次");
            habitsAnswerBean4 = new HabitsAnswerBean();
            habitsAnswerBean4.setId("3-4");
            habitsAnswerBean4.setText("每两天一次");
            habitsAnswerBean5 = new HabitsAnswerBean();
            habitsAnswerBean5.setId("3-5");
            habitsAnswerBean5.setText("两天以上一次");

            habitsAnswerBeanArrayList.add(habitsAnswerBean1);
            habitsAnswerBeanArrayList.add(habitsAnswerBean2);
            habitsAnswerBeanArrayList.add(habitsAnswerBean3);
            habitsAnswerBeanArrayList.add(habitsAnswerBean4);
            habitsAnswerBeanArrayList.add(habitsAnswerBean5);

            habitsBean.setAnswer(habitsAnswerBeanArrayList);
            habitsBeanArrayList.add(habitsBean);


            habitsBean = new HabitsBean();
            habitsBean.setId("4");
            habitsBean.setText("4.您需要使用室友物品时");
            habitsAnswerBeanArrayList = new ArrayList<>();
            habitsAnswerBean1 = new HabitsAnswerBean();
            habitsAnswerBean1.setId("4-1");
            habitsAnswerBean1.setText("无论大小，一概询问（当面或致电），同意后用");
            habitsAnswerBean2 = new HabitsAnswerBean();
            habitsAnswerBean2.setId("4-2");
            habitsAnswerBean2.setText("贵重物品询问，其他并未留意");
            habitsAnswerBean3 = new HabitsAnswerBean();
            habitsAnswerBean3.setId("4-3");
            habitsAnswerBean3.setText("当面时询问，不当面时不怎么留意");
            habitsAnswerBean4 = new HabitsAnswerBean();
            habitsAnswerBean4.setId("4-4");
            habitsAnswerBean4.setText("没留意");

            habitsAnswerBeanArrayList.add(habitsAnswerBean1);
            habitsAnswerBeanArrayList.add(habitsAnswerBean2);
            habitsAnswerBeanArrayList.add(habitsAnswerBean3);
            habitsAnswerBeanArrayList.add(habitsAnswerBean4);

            habitsBean.setAnswer(habitsAnswerBeanArrayList);
            habitsBeanArrayList.add(habitsBean);

            habitsBean = new HabitsBean();
            habitsBean.setId("5");
            habitsBean.setText("5.您对室友的共同消费态度（旅行 聚餐 水电 网费）");
            habitsAnswerBeanArrayList = new ArrayList<>();
            habitsAnswerBean1 = new HabitsAnswerBean();
            habitsAnswerBean1.setId("5-1");
            habitsAnswerBean1.setText("多用多付，少用少付，比重分配");
            habitsAnswerBean2 = new HabitsAnswerBean();
            habitsAnswerBean2.setId("5-2");
            habitsAnswerBean2.setText("严格AA制");
            habitsAnswerBean3 = new HabitsAnswerBean();
            habitsAnswerBean3.setId("5-3");
            habitsAnswerBean3.setText("每次单独一人支付，轮流请客");
            habitsAnswerBean4 = new HabitsAnswerBean();
            habitsAnswerBean4.setId("5-4");
            habitsAnswerBean4.setText("如果有机会，我情愿少付");
            habitsAnswerBean5 = new HabitsAnswerBean();
            habitsAnswerBean5.setId("5-5");
            habitsAnswerBean5.setText("没注意");

            habitsAnswerBeanArrayList.add(habitsAnswerBean1);
            habitsAnswerBeanArrayList.add(habitsAnswerBean2);
            habitsAnswerBeanArrayList.add(habitsAnswerBean3);
            habitsAnswerBeanArrayList.add(habitsAnswerBean4);
            habitsAnswerBeanArrayList.add(habitsAnswerBean5);

            habitsBean.setAnswer(habitsAnswerBeanArrayList);
            habitsBeanArrayList.add(habitsBean);

            habitsBean = new HabitsBean();
            habitsBean.setId("6");
            habitsBean.setText("6.您对室友的集体生活的态度是");
            habitsAnswerBeanArrayList = new ArrayList<>();
            habitsAnswerBean1 = new HabitsAnswerBean();
            habitsAnswerBean1.setId("6-1");
            habitsAnswerBean1.setText("喜欢热闹，希望共同行动");
            habitsAnswerBean2 = new HabitsAnswerBean();
            habitsAnswerBean2.setId("6-2");
            habitsAnswerBean2.setText("一般，2-3人一起行动");
            habitsAnswerBean3 = new HabitsAnswerBean();
            habitsAnswerBean3.setId("6-3");
            habitsAnswerBean3.setText("最好各忙各事，但也可看情况");
            habitsAnswerBean4 = new HabitsAnswerBean();
            habitsAnswerBean4.setId("6-4");
            habitsAnswerBean4.setText("完全各忙各事，互不打扰");
            habitsAnswerBean5 = new HabitsAnswerBean();
            habitsAnswerBean5.setId("6-5");
            habitsAnswerBean5.setText("没注意");

            habitsAnswerBeanArrayList.add(habitsAnswerBean1);
            habitsAnswerBeanArrayList.add(habitsAnswerBean2);
            habitsAnswerBeanArrayList.add(habitsAnswerBean3);
            habitsAnswerBeanArrayList.add(habitsAnswerBean4);
            habitsAnswerBeanArrayList.add(habitsAnswerBean5);

            habitsBean.setAnswer(habitsAnswerBeanArrayList);
            habitsBeanArrayList.add(habitsBean);
            // The save sits inside the if, so the list is written only when it was just built.
            SPUtil.saveObjectToShare(LoadingAcitivty.this, "key_habits", habitsBeanArrayList);
        }

    }

    /**
     * Seeds two separate keyed lists, "key_interest" with 13 entries and "key_hobby" with 11, each
     * only when its stored list is missing or empty.
     */
    private void loadHobbyAndInterest() {

        ArrayList<HobbyInterestBean> interestList = (ArrayList<HobbyInterestBean>) SPUtil.getObjectFromShare(LoadingAcitivty.this, "key_interest");
        // Entries carry only text and no id, so the rest of the app can tell them apart only by
        // their text.
        if (interestList == null || interestList.size() == 0) {
            interestList = new ArrayList<>();
            HobbyInterestBean hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("摄影");
            interestList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("泡吧");
            interestList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("动漫");
            interestList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("LOL");
            interestList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("烘焙");
            interestList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("旅行");
            interestList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("写作");
            interestList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("NBA");
            interestList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("看电影");
            interestList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("看剧");
            interestList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("麻将");
            interestList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("逛街");
            interestList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("自驾");
            interestList.add(hobbyInterestBean);

            SPUtil.saveObjectToShare(LoadingAcitivty.this, "key_interest", interestList);
        }
        // Checked on its own, so one list can be reseeded while the other keeps its stored
        // entries.
        ArrayList<HobbyInterestBean> hobbyList = (ArrayList<HobbyInterestBean>) SPUtil.getObjectFromShare(LoadingAcitivty.this, "key_hobby");
        if (hobbyList == null || hobbyList.size() == 0) {
            hobbyList = new ArrayList<>();
            HobbyInterestBean hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("游戏");
            hobbyList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("绘画");
            hobbyList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("篮球");
            hobbyList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("足球");
            hobbyList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("羽毛球");
            hobbyList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("健身");
            hobbyList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("读书");
            hobbyList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("手工");
            hobbyList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("喝酒");
            hobbyList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("跑步");
            hobbyList.add(hobbyInterestBean);

            hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText("骑行");
            hobbyList.add(hobbyInterestBean);

            SPUtil.saveObjectToShare(LoadingAcitivty.this, "key_hobby", hobbyList);
        }

    }

    /**
     * Unlike the other seeders, this one rebuilds and overwrites "key_facilities" on every launch,
     * so changes here take effect on the next start.
     */
    private void loadFacilities() {
        ArrayList<FacilitiesBean> facilitiesList = new ArrayList<>();
        FacilitiesBean facilitiesBean = new FacilitiesBean();
        // Ids run "1" to "18" in display order, and each entry pairs its label with a drawable
        // resource.
        facilitiesBean.setId("1");
        facilitiesBean.setImageId(R.drawable.ic_shower);
        facilitiesBean.setText("热水淋浴");
        facilitiesList.add(facilitiesBean);

        facilitiesBean = new FacilitiesBean();
        facilitiesBean.setId("2");
        facilitiesBean.setImageId(R.drawable.ic_wifi);
        facilitiesBean.setText("无线网络");
        facilitiesList.add(facilitiesBean);

        facilitiesBean = new FacilitiesBean();
        facilitiesBean.setId("3");
        facilitiesBean.setImageId(R.drawable.ic_washer);
        facilitiesBean.setText("洗衣机");
        facilitiesList.add(facilitiesBean);

        facilitiesBean = new FacilitiesBean();
        facilitiesBean.setId("4");
        facilitiesBean.setImageId(R.drawable.ic_water_dispenser);
        facilitiesBean.setText("饮水设备");
        facilitiesList.add(facilitiesBean);

        facilitiesBean = new FacilitiesBean();
        facilitiesBean.setId("5");
        facilitiesBean.setImageId(R.drawable.ic_fridge);
        facilitiesBean.setText("电冰箱");
        facilitiesList.add(facilitiesBean);

        facilitiesBean = new FacilitiesBean();
        facilitiesBean.setId("6");
        facilitiesBean.setImageId(R.drawable.ic_central_heating);
        facilitiesBean.setText("暖气");
        facilitiesList.add(facilitiesBean);

        facilitiesBean = new FacilitiesBean();
        facilitiesBean.setId("7");
        facilitiesBean.setImageId(R.drawable.ic_wardrobe);
        facilitiesBean.setText("衣柜");
        facilitiesList.add(facilitiesBean);

        facilitiesBean = new FacilitiesBean();
        facilitiesBean.setId("8");
        facilitiesBean.setImageId(R.drawable.ic_air_conditioning);
        facilitiesBean.setText("空调");
        facilitiesList.add(facilitiesBean);

        facilitiesBean = new FacilitiesBean();
        facilitiesBean.setId("9");
        facilitiesBean.setImageId(R.drawable.ic_tv);
        facilitiesBean.setText("电视");
        facilitiesList.add(facilitiesBean);

        facilitiesBean = new FacilitiesBean();
        facilitiesBean.setId("10");
        facilitiesBean.setImageId(R.drawable.ic_wine);
        facilitiesBean.setText("允许聚会");
        facilitiesList.add(facilitiesBean);

        facilitiesBean = new FacilitiesBean();
        facilitiesBean.setId("11");
        facilitiesBean.setImageId(R.drawable.ic_smoke);
        facilitiesBean.setText("允许吸烟");
        facilitiesList.add(facilitiesBean);

        facilitiesBean = new FacilitiesBean();
        facilitiesBean.setId("12");
        facilitiesBean.setImageId(R.drawable.ic_elevator);
        facilitiesBean.setText("电梯");
        facilitiesList.add(facilitiesBean);

        facilitiesBean = new FacilitiesBean();
        facilitiesBean.setId("13");
        facilitiesBean.setImageId(R.drawable.ic_guard);
        facilitiesBean.setText("门禁");
        facilitiesList.add(facilitiesBean);

        facilitiesBean = new FacilitiesBean();
        facilitiesBean.setId("14");
        facilitiesBean.setImageId(R.drawable.ic_park);
        facilitiesBean.setText("停车位");
        facilitiesList.add(facilitiesBean);

        facilitiesBean = new FacilitiesBean();
        facilitiesBean.setId("15");
        facilitiesBean.setImageId(R.drawable.ic_bathtub);
        facilitiesBean.setText("浴缸");
        facilitiesList.add(facilitiesBean);

        facilitiesBean = new FacilitiesBean();
        facilitiesBean.setId("16");
        facilitiesBean.setImageId(R.drawable.ic_net);
        facilitiesBean.setText("有线网络");
        facilitiesList.add(facilitiesBean);

        facilitiesBean = new FacilitiesBean();
        facilitiesBean.setId("17");
        facilitiesBean.setImageId(R.drawable.ic_cook);
        facilitiesBean.setText("允许做饭");
        facilitiesList.add(facilitiesBean);

        facilitiesBean = new FacilitiesBean();
        facilitiesBean.setId("18");
        facilitiesBean.setImageId(R.drawable.ic_pet);
        facilitiesBean.setText("允许宠物");
        facilitiesList.add(facilitiesBean);

        // Writes unconditionally, replacing any stored facilities list.
        SPUtil.saveObjectToShare(LoadingAcitivty.this, "key_facilities", facilitiesList);
    }

    /**
     * Reports whether the app's own process is in the foreground, judged from the system's list of
     * running processes.
     */
    public boolean isRunningForeground(Context mContext) {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager
                .getRunningAppProcesses();
        // A process counts only if both tests pass: foreground importance and a process name equal
        // to this app's.
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // Matching by name picks out the app's own process from the other processes the
                // system lists.
                if (appProcessInfo.processName.equals(mContext.getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        // Reached when no listed process passes both tests, including when the list is empty.
        return false;
    }

}
