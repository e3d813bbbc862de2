/*
 * Collects profile details (avatar, nickname, real name, ID number, sex, birthday and a
 * three-level hometown) after registration, then saves them and logs the user in. It gets a
 * UserBean from the launching intent and either saves through ProtocolBill.updateUserInfo or skips
 * saving via the "跳过" action. When a new avatar was picked, saving runs in three steps: fetch a
 * signed upload URL, upload on a worker thread, then make the update call from mHandler. Every
 * path that succeeds logs into EMClient, stores the user in UserInfoManager, posts EventBus events
 * and registers a JPush alias and tag. The activity registers with EventBus in initViews and
 * unregisters in onDestroy, and it finishes itself when a LoginFinishEvent or LoginBackEvent
 * arrives.
 */
package com.brilenex.xhsq.ui.login;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.base.BaseApplication;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.AddressBean;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.event.LocationEvent;
import com.brilenex.xhsq.event.LoginBackEvent;
import com.brilenex.xhsq.event.LoginFinishEvent;
import com.brilenex.xhsq.event.LogoutEvent;
import com.brilenex.xhsq.ui.MainActivity;
import com.brilenex.xhsq.util.DateUtil;
import com.brilenex.xhsq.util.DialogUtil;
import com.brilenex.xhsq.util.TakePhotoUtil;
import com.brilenex.xhsq.widget.pickerview.WheelTime;
import com.brilenex.xhsq.widget.pickerview.adapter.ArrayWheelAdapter;
import com.brilenex.xhsq.widget.pickerview.lib.WheelView;
import com.brilenex.xhsq.widget.pickerview.listener.OnItemSelectedListener;
import com.brivabex.pbengineertool.model.sp.SPUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegisterPerfectActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.ll_photo)
    LinearLayout llPhoto;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_idnum)
    EditText etIdnum;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;
    @BindView(R.id.tv_hometown)
    TextView tvHometown;
    @BindView(R.id.ll_hometown)
    LinearLayout llHometown;

    /**
     * The user from the intent extra "data". Its token is used for every network call, and that
     * token is copied onto the user bean returned after an update.
     */
    UserBean userBean;
    /**
     * Sex picker dialog and its wheel, built once on the first tap of ll_sex.
     */
    private Dialog sexDialog;

    private WheelView wv_sex;
    /**
     * Birthday picker and its dialog, created together on the first tap of ll_birthday and reused
     * after that.
     */
    private WheelTime wheelTime;
    private Dialog timeDialog;

    private WheelView wv_province;
    private WheelView wv_city;
    private WheelView wv_area;
    private Dialog placeDialog;
    /**
     * Backing lists for the three hometown wheels. cityBeans and areaBeans are cleared and
     * refilled in place whenever a higher-level wheel changes, so the same list objects stay in
     * use.
     */
    private ArrayList<AddressBean> provinceBeans = new ArrayList<>();
    private ArrayList<AddressBean> cityBeans = new ArrayList<>();
    private ArrayList<AddressBean> areaBeans = new ArrayList<>();
    /**
     * Progress dialog shown while the address tree is fetched on a cache miss.
     */
    private Dialog addressDialog;

    /**
     * Region codes of the chosen hometown. Each stays null until the place picker's submit sets
     * it, and it is set to "" when that level could not be read. checkFinish treats null and ""
     * alike as empty.
     */
    String provinceid;
    String cityid;
    String areaid;
    /**
     * Progress dialogs for saving the profile and for the skip-and-login path. Both are created in
     * initViews, before any click can show them.
     */
    Dialog finishDialog;
    Dialog loginDialog;

    /**
     * Holds the signed upload URL from getuploadurl, and mHandler later cuts it down to its path
     * before sending it as the avatar.
     */
    String headUrl;
    /**
     * Local path of a newly picked avatar, set in onActivityResult. A non-empty value makes
     * infoFinish take the upload path instead of reusing the existing headimg.
     */
    private String filename;

    /**
     * Passes the layout to BaseActivity, which is expected to inflate it before initViews runs.
     */
    public RegisterPerfectActivity() {
        super(R.layout.act_register_perfect);
    }

    @Override
    protected void initViews() {
        // Registering here pairs with the unregister call in onDestroy. Without it the two finish
        // subscribers below would never receive any events.
        EventBus.getDefault().register(this);
        // The extra must be a non-null UserBean; the next lines and every save path dereference
        // it.
        userBean = (UserBean) getIntent().getSerializableExtra("data");
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvRight.setText("跳过");
        tvTitle.setText("完善个人信息");
        vDivider.setVisibility(View.GONE);
        finishDialog = DialogUtil.getProgressDialog(this, "正在保存...");
        loginDialog = DialogUtil.getProgressDialog(this, "正在登录...");
        addressDialog = DialogUtil.getProgressDialog(this, "正在获取省市区...");

        // Shows the current avatar from the network, with the default user drawable as both
        // placeholder and error image.
        ILFactoryUtil.getLoader().loadNet(ivPhoto, userBean.getHeadimg(),
                new ILoader.Options(R.drawable.ic_default_user, R.drawable.ic_default_user));
        etNickname.setText(userBean.getNickname());
    }

    /**
     * Back posts a LoginBackEvent instead of calling finish directly, so this activity and any
     * other subscriber react to the same event.
     */
    @OnClick(R.id.iv_left)
    void back() {
        EventBus.getDefault().post(new LoginBackEvent());
    }

    /**
     * Skip path: a confirm dialog explains that real-name verification is still pending. On
     * confirm the user logs in without saving the profile.
     */
    @OnClick(R.id.tv_right)
    void next() {
        DialogUtil.getAlertDialog(RegisterPerfectActivity.this, "跳过", "请尽快前往个人中心完成实名认证，以便使用所有功能", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loginDialog.show();
                // The nickname and avatar from the intent are blanked before this bean is stored
                // as the current user.
                userBean.setNickname("");
                userBean.setHeadimg("");
                // Logs into the chat server with the user id. EMCallBack methods may run off the
                // main thread, so the UI work below is posted with runOnUiThread.
                EMClient.getInstance().login(userBean.getUserid(), "YOUR_HX_PASSWORD", new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.d("main", "登录聊天服务器成功！");
                        // This block runs only after the chat login succeeds. It stores the user
                        // in UserInfoManager and then posts LoginFinishEvent, and this activity's
                        // own subscriber finishes it when that event arrives.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loginDialog.dismiss();
                                showToast("登录成功");
                                EventBus.getDefault().post(new LocationEvent());
                                finishAllExt(MainActivity.class);
                                EventBus.getDefault().post(new LogoutEvent());
                                userBean.setToken(userBean.getToken());
                                UserInfoManager.getInstance().setNowUser(userBean);
                                EventBus.getDefault().post(new LoginFinishEvent());
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();
                                // The integer arguments are JPush request sequence numbers. The
                                // alias ties push messages to this user id, and the tag "shareb"
                                // is added on top.
                                JPushInterface.setAlias(RegisterPerfectActivity.this, 1, userBean.getUserid());
                                Set<String> tags = new LinkedHashSet<>();
                                tags.add("shareb");
                                JPushInterface.addTags(RegisterPerfectActivity.this, 2, tags);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        // A failed chat login leaves the user on this screen with only a toast,
                        // and nothing is stored in UserInfoManager.
                        loginDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("登录聊天服务器失败！");
                            }
                        });
                    }
                });
            }
        }).show();
    }

    /**
     * Opens a single-wheel picker that holds the two options "男" and "女". The chosen text goes
     * into tvSex, and infoFinish later maps it to a gender code.
     */
    @OnClick(R.id.ll_sex)
    void selectSex() {
        // Builds the dialog only once, so the wheel keeps the last position the user left it at
        // between openings.
        if (sexDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dia_picker, null);
            sexDialog = DialogUtil.getDialog(this, view);
            wv_sex = (WheelView) view.findViewById(R.id.wv);

            final ArrayList<String> options2Items_01 = new ArrayList<>();
            options2Items_01.add("男");
            options2Items_01.add("女");

            TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sexDialog.dismiss();
                }
            });

            TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submit takes effect only once the wheel reports it has stopped. The
                    // selection listener below sets that stop flag, so a tap made while the wheel
                    // is still moving is ignored.
                    if (wv_sex.isStop()) {
                        tvSex.setText(options2Items_01.get(wv_sex.getCurrentItem()));
                        sexDialog.dismiss();
                    }
                }
            });

            wv_sex.setAdapter(new ArrayWheelAdapter(options2Items_01));
            wv_sex.setCyclic(false);
            wv_sex.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // A settled selection is marked as stopped here, which is what lets the submit
                    // handler above accept it.
                    wv_sex.setIsStop(true);
                }
            });
            // Starts on "男", so confirming without scrolling fills in that value.
            wv_sex.setCurrentItem(0);
        }
        sexDialog.show();
    }

    /**
     * Opens a year-month-day picker built from the dia_picker_time layout. The formatted result
     * from wheelTime.getTime() becomes the birthday text sent to the server.
     */
    @OnClick(R.id.ll_birthday)
    void selectBirthday() {
        if (timeDialog == null) {
            View dia_time_picker = LayoutInflater.from(this).inflate(R.layout.dia_picker_time, null);
            View timepickerview = dia_time_picker.findViewById(R.id.ll_picker);

            // WheelTime works on the ll_picker container inside the inflated layout, not on the
            // dialog root.
            wheelTime = new WheelTime(timepickerview, WheelTime.Type.YEAR_MONTH_DAY);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            TextView btnCancel = (TextView) dia_time_picker.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timeDialog.dismiss();
                }
            });

            TextView btnSubmit = (TextView) dia_time_picker.findViewById(R.id.btnSubmit);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The date is accepted only when the WheelTime reports isIdle().
                    if (wheelTime.isIdle()) {
                        tvBirthday.setText(wheelTime.getTime());
                        timeDialog.dismiss();
                    }
                }
            });

            // The initial year is computed from the current year: if it is Y, the picker starts at
            // Y - 23, and the other two arguments are passed as 0 and 1.
            int nowyear = Integer.parseInt(DateUtil.format(System.currentTimeMillis(), "yyyy"));
            wheelTime.setPicker(nowyear - 23, 0, 1);

            wheelTime.setCyclic(false);

            // The dialog is created after the wheels are set up, and the button listeners above
            // reach it through the field, which is assigned before any click can happen.
            timeDialog = DialogUtil.getDialog(this, dia_time_picker);
        }
        timeDialog.show();
    }

    /**
     * Opens a three-level province/city/area picker. The address tree comes from shared
     * preferences under "key_address"; when it is missing there, the tree is fetched first and the
     * tap is replayed.
     */
    @OnClick(R.id.ll_hometown)
    void selectHomeTown() {
        if (SPUtil.getObjectFromShare(this, "key_address") != null) {
            provinceBeans.clear();
            // The cached tree is copied into provinceBeans on every tap, even when the dialog
            // already exists, so the province wheel always reflects the latest saved list.
            provinceBeans.addAll((Collection<AddressBean>) SPUtil.getObjectFromShare(this, "key_address"));
            // The wheels reuse the year/month/day slots of the date picker layout to show
            // province, city and area.
            if (placeDialog == null) {
                View view = LayoutInflater.from(this).inflate(R.layout.dia_picker_time, null);
                placeDialog = DialogUtil.getDialog(this, view);
                wv_province = (WheelView) view.findViewById(R.id.wv_year);
                wv_city = (WheelView) view.findViewById(R.id.wv_month);
                wv_area = (WheelView) view.findViewById(R.id.wv_day);

                TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        placeDialog.dismiss();
                    }
                });

                TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Submit acts only when all three wheels report enabled. The selection
                        // listeners below set them back to enabled after a change.
                        if (wv_province.isEnabled() && wv_city.isEnabled() && wv_area.isEnabled()) {
                            String provincename = "";
                            try {
                                // Each level is read in its own try block, so a missing city or
                                // area still keeps the province. A failed level leaves its name
                                // empty and sets its id to "".
                                provinceid = provinceBeans.get(wv_province.getCurrentItem()).getCode();
                                provincename = provinceBeans.get(wv_province.getCurrentItem()).getName();
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                                provinceid = "";
                            }

                            String cityname = "";
                            try {
                                // The city is looked up through the selected province's arealist
                                // by the city wheel's index. The placeholder entry added for an
                                // empty province yields code "" and name "".
                                cityid = provinceBeans.get(wv_province.getCurrentItem()).getArealist().get(
                                        wv_city.getCurrentItem()).getCode();
                                cityname = provinceBeans.get(wv_province.getCurrentItem()).getArealist().get(
                                        wv_city.getCurrentItem()).getName();
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                                cityid = "";
                            }

                            String areaname = "";
                            try {
                                // The area is reached by following province, then city, then area
                                // index. For example, indexes 2, 0, 1 read
                                // provinceBeans[2].arealist[0].arealist[1].
                                areaid = provinceBeans.get(wv_province.getCurrentItem()).getArealist().get(
                                        wv_city.getCurrentItem()).getArealist().get(wv_area.getCurrentItem()).getCode();
                                areaname = provinceBeans.get(wv_province.getCurrentItem()).getArealist().get(
                                        wv_city.getCurrentItem()).getArealist().get(wv_area.getCurrentItem()).getName();
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                                areaid = "";
                            }
                            placeDialog.dismiss();
                            // The displayed text joins the three names with single spaces. A level
                            // that failed shows as an empty part, for example "P C " when the area
                            // is missing.
                            tvHometown.setText(provincename + " " + cityname + " " + areaname);
                        }
                    }
                });

                // All three wheels are cyclic and are bound to the shared lists, which the
                // listeners rebuild in place.
                wv_province.setAdapter(new ArrayWheelAdapter<>(provinceBeans));
                wv_province.setCyclic(true);
                wv_province.setHide(true);
                // A province change rebuilds the city list from that province's arealist and
                // resets the area list to the first city's children. Both lower wheels get new
                // adapters and go back to index 0.
                wv_province.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        cityBeans.clear();
                        // When a province has no children, a single blank AddressBean is added so
                        // the city wheel never ends up with an empty adapter. The cityBeans.get(0)
                        // call below depends on that.
                        if (provinceBeans.get(index).getArealist().size() != 0) {
                            cityBeans.addAll(provinceBeans.get(index).getArealist());
                        } else { //添加空数据
                            AddressBean bean = new AddressBean();
                            bean.setCode("");
                            bean.setName("");
                            bean.setId("");
                            cityBeans.add(bean);
                        }
                        wv_city.setAdapter(new ArrayWheelAdapter<>(cityBeans));
                        wv_city.setCurrentItem(0);

                        areaBeans.clear();
                        // The area list is built from cityBeans.get(0), the entry the city wheel
                        // was just reset to, and it gets a blank placeholder when that city has no
                        // areas.
                        if (cityBeans.get(0).getArealist().size() != 0) {
                            areaBeans.addAll(cityBeans.get(0).getArealist());
                        } else {
                            AddressBean bean = new AddressBean();
                            bean.setCode("");
                            bean.setName("");
                            bean.setId("");
                            areaBeans.add(bean);
                        }
                        wv_area.setAdapter(new ArrayWheelAdapter<>(areaBeans));
                        wv_area.setCurrentItem(0);

                        wv_province.setEnabled(true);
                    }
                });

                wv_city.setAdapter(new ArrayWheelAdapter<>(cityBeans));
                wv_city.setCyclic(true);
                wv_city.setHide(true);
                // A city change rebuilds only the area list, using the same empty-child
                // placeholder rule, and re-enables the city and province wheels.
                wv_city.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        areaBeans.clear();
                        if (cityBeans.get(index).getArealist().size() != 0) {
                            areaBeans.addAll(cityBeans.get(index).getArealist());
                        } else {
                            AddressBean bean = new AddressBean();
                            bean.setCode("");
                            bean.setName("");
                            bean.setId("");
                            areaBeans.add(bean);
                        }
                        wv_area.setAdapter(new ArrayWheelAdapter<>(areaBeans));
                        wv_area.setCurrentItem(0);

                        wv_city.setEnabled(true);
                        wv_province.setEnabled(true);

                    }
                });

                wv_area.setAdapter(new ArrayWheelAdapter<>(areaBeans));
                wv_area.setCyclic(true);
                wv_area.setHide(true);
                // Choosing an area changes no lists. It only re-enables all three wheels so submit
                // can go ahead.
                wv_area.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        wv_area.setEnabled(true);
                        wv_province.setEnabled(true);
                        wv_city.setEnabled(true);
                    }
                });

                // Each wheel is given references to the other two wheels.
                wv_province.setWv(wv_city, wv_area);
                wv_city.setWv(wv_province, wv_area);
                wv_area.setWv(wv_province, wv_city);

                // Preselects the saved hometown of the current UserInfoManager user; this local
                // variable hides the userBean field. indexOf compares a probe AddressBean that
                // carries only a code against the list entries using AddressBean.equals.
                UserBean userBean = UserInfoManager.getInstance().getNowUser();
                if (userBean != null && !TextUtils.isEmpty(userBean.getProvinceid())) {
                    AddressBean areaListBean = new AddressBean();
                    areaListBean.setCode(userBean.getProvinceid());
                    // When the province is found, the city list is refilled from it before the
                    // city code is searched. When it is not found, the city search runs on
                    // whatever cityBeans held before.
                    int index = provinceBeans.indexOf(areaListBean);
                    if (index >= 0) {
                        wv_province.setCurrentItem(index);
                        cityBeans.clear();
                        cityBeans.addAll(provinceBeans.get(index).getArealist());
                    }
                    // The same probe object is reused, with its code changed to the city id and
                    // then to the area id. Any index below zero leaves that wheel and its child
                    // list untouched.
                    areaListBean.setCode(userBean.getCityid());
                    index = cityBeans.indexOf(areaListBean);
                    if (index >= 0) {
                        wv_city.setCurrentItem(index);
                        areaBeans.clear();
                        areaBeans.addAll(cityBeans.get(index).getArealist());
                    }
                    areaListBean.setCode(userBean.getAreaid());
                    index = areaBeans.indexOf(areaListBean);
                    if (index >= 0) {
                        wv_area.setCurrentItem(index);
                    }
                } else {
                    // With no saved hometown, every wheel starts at index 0. The city and area
                    // lists stay as they are until the first province selection fills them.
                    wv_province.setCurrentItem(0);
                    wv_city.setCurrentItem(0);
                    wv_area.setCurrentItem(0);
                }
            }
            placeDialog.show();
        } else {
            addressDialog.show();
            // On a cache miss, the tree is fetched, saved only when it is non-empty, and the tap
            // is then replayed. An empty list is neither saved nor replayed.
            ProtocolBill.getInstance().areaList().subscribe(new NetObserver<ArrayList<AddressBean>>() {
                @Override
                public void onNext(@NonNull ArrayList<AddressBean> address1Been) {
                    addressDialog.dismiss();
                    // Only a non-empty result is cached. Replaying the click then finds the cache
                    // and opens the picker, while an empty or null list just closes the progress
                    // dialog.
                    if (address1Been != null && address1Been.size() > 0) {
                        SPUtil.saveObjectToShare(RegisterPerfectActivity.this, "key_address", address1Been);
                        llHometown.performClick();
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // On a network error the superclass handling runs first, then the progress
                    // dialog is closed and the user must tap again.
                    super.onError(e);
                    addressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Saves the profile once checkFinish passes. With a newly picked avatar, the save goes through
     * the upload chain that ends in mHandler; otherwise updateUserInfo is called directly with the
     * existing headimg.
     */
    @OnClick(R.id.tv_finish)
    void infoFinish() {
        if (checkFinish()) {
            if (!TextUtils.isEmpty(filename)) {
                // The object key for the upload is built from the local file name and the user id.
                String name = TakePhotoUtil.getKey(filename, userBean.getUserid());
                if (finishDialog != null && !finishDialog.isShowing()) {
                    finishDialog.show();
                }
                // Asks the server for a signed upload URL. Only the first entry of the returned
                // list is used, and an empty list counts as an upload failure.
                ProtocolBill.getInstance().getuploadurl(name, userBean.getToken()).subscribe(new NetObserver<ArrayList<String>>() {
                    @Override
                    public void onNext(@NonNull ArrayList<String> strings) {
                        if (strings != null && strings.size() > 0) {
                            headUrl = strings.get(0);
                            // The upload is blocking I/O, so it runs on a new thread, and
                            // run_AliCloud reports the outcome to mHandler.
                            new Thread(run_AliCloud).start();
                        } else {
                            showToast("图片上传失败");
                            finishDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        showToast("图片上传失败");
                        finishDialog.dismiss();
                    }
                });

            } else {
                // Maps the sex text to a code: "男" gives "1", "女" gives "2", and anything else
                // gives "". checkFinish has already made sure the field is not empty.
                String gender = "";
                if ("男".equals(tvSex.getText().toString())) {
                    gender = "1";
                } else if ("女".equals(tvSex.getText().toString())) {
                    gender = "2";
                }
                // The arguments are passed by position: the entered profile fields, the region ids
                // and hometown text, many empty strings, and finally the token. Region ids stay
                // null here if the place picker was never submitted.
                ProtocolBill.getInstance().updateUserInfo(etNickname.getText().toString(), gender, "",
                        userBean.getHeadimg(), etName.getText().toString(), etIdnum.getText().toString(), "",
                        tvBirthday.getText().toString(), provinceid, cityid, areaid, tvHometown.getText().toString(),
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", userBean.getToken())
                        .subscribe(new NetObserver<UserBean>() {
                            @Override
                            public void onNext(@NonNull UserBean userBean) {
                                // The userBean parameter is the server's response and hides the
                                // field, which is why the token below is read through
                                // RegisterPerfectActivity.this.
                                EMClient.getInstance().login(userBean.getUserid(), "YOUR_HX_PASSWORD", new EMCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        Log.d("main", "登录聊天服务器成功！");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                finishDialog.dismiss();
                                                showToast("保存成功");
                                                EventBus.getDefault().post(new LocationEvent());
                                                // The returned bean gets the token from the intent's
                                                // bean before being stored as the current user, then
                                                // LoginFinishEvent closes this screen.
                                                userBean.setToken(RegisterPerfectActivity.this.userBean.getToken());
                                                UserInfoManager.getInstance().setNowUser(userBean);
                                                EventBus.getDefault().post(new LoginFinishEvent());
                                                finishAllExt(MainActivity.class);
                                                EventBus.getDefault().post(new LogoutEvent());
                                                EMClient.getInstance().groupManager().loadAllGroups();
                                                EMClient.getInstance().chatManager().loadAllConversations();
                                                JPushInterface.setAlias(RegisterPerfectActivity.this, 1, userBean.getUserid());
                                                Set<String> tags = new LinkedHashSet<>();
                                                tags.add("shareb");
                                                JPushInterface.addTags(RegisterPerfectActivity.this, 2, tags);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {

                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        finishDialog.dismiss();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast("登录聊天服务器失败！");
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // If saving fails, a "保存失败" toast is shown and the progress dialog
                                // is closed. No chat login is attempted.
                                super.onError(e);
                                showToast("保存失败");
                                if (finishDialog != null && finishDialog.isShowing()) {
                                    finishDialog.dismiss();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Checks fields in a fixed order and shows a toast for only the first one that fails. The
     * avatar passes when either a new file or an existing headimg is present, and the birthday is
     * not checked.
     */
    private boolean checkFinish() {
        boolean flag = false;
        if (TextUtils.isEmpty(filename) && TextUtils.isEmpty(userBean.getHeadimg())) {
            showToast("请选择头像");
        } else if (TextUtils.isEmpty(etNickname.getText().toString().trim())) {
            showToast("请输入用户昵称");
        } else if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            showToast("请输入真实姓名");
        } else if (TextUtils.isEmpty(etIdnum.getText().toString().trim())) {
            showToast("请输入身份证号");
        } else if (TextUtils.isEmpty(tvSex.getText().toString().trim())) {
            showToast("请选择性别");
        } else if (TextUtils.isEmpty(provinceid) && TextUtils.isEmpty(cityid) && TextUtils.isEmpty(areaid)) {
            showToast("请选择家乡");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * The system back key does the same as the title back button and ends the flow through
     * LoginBackEvent.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new LoginBackEvent());
    }

    @OnClick(R.id.ll_photo)
    void selectPhoto() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one Boolean that is true only when both camera and storage
        // permissions are granted. A denial closes nothing and shows nothing.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // The app's file directories are prepared before either capture path
                            // can write an image.
                            BaseApplication.getInstance().initFileDir();
                            showDialog();
                        }
                    }
                });

    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final String[] mItems = new String[2];
        mItems[0] = getString(R.string.ui_take_photo);
        mItems[1] = getString(R.string.ui_get_album);

        builder.setItems(mItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 takes a photo and item 1 picks from the album, and both crop the image.
                // The result comes back through onActivityResult.
                switch (which) {
                    case 0:
                        TakePhotoUtil.takePhotoCrop(RegisterPerfectActivity.this);
                        break;
                    case 1:
                        TakePhotoUtil.selectFromAlbumCrop(RegisterPerfectActivity.this);
                        break;
                    default:
                        break;
                }
            }
        }).create().show();
    }

    /**
     * Both subscribers only finish this activity. LoginFinishEvent is posted after a successful
     * login, and LoginBackEvent is posted by either back action.
     */
    @Subscribe
    public void onEventMainThread(LoginFinishEvent event) {
        finish();
    }

    @Subscribe
    public void onEventMainThread(LoginBackEvent event) {
        finish();
    }

    /**
     * Only RESULT_OK results reach TakePhotoUtil, so a cancelled capture keeps the earlier
     * filename and preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            TakePhotoUtil.onActivityResult(RegisterPerfectActivity.this, requestCode, resultCode, data, new TakePhotoUtil
                    .SelectImageListener() {
                @Override
                public void selectPic() {
                    // Setting filename here is what switches infoFinish to the upload path. The
                    // cropped file is also shown right away as the preview.
                    filename = TakePhotoUtil.getFileName();
                    ILFactoryUtil.getLoader().loadLocal(ivPhoto, TakePhotoUtil.getFileName(),
                            ILoader.Options.defaultOptions(), 100);
                }
            });

        }
    }

    // Uploads the picked avatar to the signed URL; what 1 = success, 2 = failure
    private Runnable run_AliCloud = new Runnable() {
        @Override
        public void run() {
            // msg stays null when put throws. Only an exact "" counts as success (what 1), so both
            // null and any other returned text send what 2.
            Message message = new Message();
            String msg = null;
            try {
                msg = TakePhotoUtil.put(headUrl, filename);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("".equals(msg)) {
                message.what = 1;
                mHandler.sendMessage(message);
            } else {
                message.what = 2;
                mHandler.sendMessage(message);
            }
        }
    };

    /**
     * This Handler is created with the no-argument constructor while the activity is being built,
     * so it is bound to the main thread's Looper and handleMessage runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Because checkFinish required a non-empty sex, the text here is one of the
                    // two wheel options, and "女" maps to "2".
                    String gender = "";
                    if ("男".equals(tvSex.getText().toString())) {
                        gender = "1";
                    } else {
                        gender = "2";
                    }
                    // Drop the query string of the signed upload URL
                    if (headUrl.contains("?")) {
                        // For example, "a.jpg?sig=abc" becomes "a.jpg", which is then sent as the
                        // avatar.
                        headUrl = headUrl.substring(0, headUrl.indexOf("?"));
                    }
                    // The arguments match the direct update call in infoFinish, except that the
                    // uploaded path replaces the existing headimg.
                    ProtocolBill.getInstance().updateUserInfo(etNickname.getText().toString(), gender, "", headUrl,
                            etName.getText().toString(), etIdnum.getText().toString(), "", tvBirthday.getText().toString(),
                            provinceid, cityid, areaid, tvHometown.getText().toString(), "", "", "", "", "", "", "", "", "",
                            "", "", "", "", "", "", "", userBean.getToken())
                            .subscribe(new NetObserver<UserBean>() {
                                @Override
                                public void onNext(@NonNull UserBean userBean) {
                                    // The inner userBean is the server's response and hides the
                                    // field. The token is copied over from the field before the
                                    // bean is stored.
                                    EMClient.getInstance().login(userBean.getUserid(), "YOUR_HX_PASSWORD", new EMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            Log.d("main", "登录聊天服务器成功！");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finishDialog.dismiss();
                                                    showToast("保存成功");
                                                    EventBus.getDefault().post(new LocationEvent());
                                                    userBean.setToken(RegisterPerfectActivity.this.userBean.getToken());
                                                    UserInfoManager.getInstance().setNowUser(userBean);
                                                    finishAllExt(MainActivity.class);
                                                    EventBus.getDefault().post(new LogoutEvent());
                                                    EventBus.getDefault().post(new LoginFinishEvent());
                                                    EMClient.getInstance().groupManager().loadAllGroups();
                                                    EMClient.getInstance().chatManager().loadAllConversations();
                                                    JPushInterface.setAlias(RegisterPerfectActivity.this, 1, userBean.getUserid());
                                                    Set<String> tags = new LinkedHashSet<>();
                                                    tags.add("shareb");
                                                    JPushInterface.addTags(RegisterPerfectActivity.this, 2, tags);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {

                                        }

                                        @Override
                                        public void onError(int code, String message) {
                                            finishDialog.dismiss();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast("登录聊天服务器失败！");
                                                }
                                            });
                                        }
                                    });
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    super.onError(e);
                                    showToast("保存失败");
                                    if (finishDialog != null && finishDialog.isShowing()) {
                                        finishDialog.dismiss();
                                    }
                                }
                            });
                    break;
                // Upload failure: a toast is shown and the progress dialog is closed, with no
                // profile update sent.
                case 2:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("图片上传失败");
                        }
                    });
                    if (finishDialog != null && finishDialog.isShowing()) {
                        finishDialog.dismiss();
                    }
                    break;
            }
            // The base Handler.handleMessage is still called after both branches.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy removes this instance from EventBus, so events
        // posted after destruction do not reach it.
        EventBus.getDefault().unregister(this);
    }
}
