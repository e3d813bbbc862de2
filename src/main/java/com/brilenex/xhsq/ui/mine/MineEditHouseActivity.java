/*
 * Lets the user either publish a new room listing or edit an existing one. The mode comes from the
 * "type" entry of the serialized map passed as the "data" extra: "1" starts a blank form, and any
 * other value fills the form from the map's "houseBean". Photos live in mList_photo with a
 * trailing add placeholder, and picking, previewing and deleting all run through the grid
 * adapter's callback. Saving first validates the form, then uploads each local photo one at a
 * time: it requests an upload URL, sends the file on a worker thread and reports back through
 * mHandler. Once no local photo remains, it sends every field and the comma-joined photo URLs to
 * the server. The province, city and district picker reads an address tree cached in shared
 * preferences, fetching and caching it first when the cache is empty.
 */
package com.brilenex.xhsq.ui.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.brilenex.xhsq.R;
import com.brilenex.xhsq.adapter.EditLifePhotoAdapter;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.base.BaseApplication;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.AddressBean;
import com.brilenex.xhsq.data.bean.HouseBean;
import com.brilenex.xhsq.data.bean.PicBean;
import com.brilenex.xhsq.data.bean.PicShowBean;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brilenex.xhsq.data.bean.UserInfoPhotoBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.util.DialogUtil;
import com.brilenex.xhsq.util.TakePhotoUtil;
import com.brilenex.xhsq.widget.MyGridView;
import com.brilenex.xhsq.widget.pickerview.adapter.ArrayWheelAdapter;
import com.brilenex.xhsq.widget.pickerview.lib.WheelView;
import com.brivabex.pbengineertool.model.sp.SPUtil;
import com.brivabex.pbengineertool.utils.StringUtil;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class MineEditHouseActivity extends BaseActivity
{

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.et_house_name)
    EditText etHouseName;
    @BindView(R.id.et_village_name)
    EditText etVillageName;
    @BindView(R.id.tv_house_location)
    TextView tvHouseLocation;
    @BindView(R.id.et_house_money)
    EditText etHouseMoney;
    @BindView(R.id.et_house_size)
    EditText etHouseSize;
    @BindView(R.id.et_house_info)
    EditText etHouseInfo;
    @BindView(R.id.ll_house_facilities)
    LinearLayout llHouseFacilities;
    @BindView(R.id.et_house_require)
    EditText etHouseRequire;
    @BindView(R.id.et_house_traffic)
    EditText etHouseTraffic;
    @BindView(R.id.et_house_near)
    EditText etHouseNear;
    @BindView(R.id.gv_house_photo)
    MyGridView gvHousePhoto;
    @BindView(R.id.ll_house_location)
    LinearLayout llHouseLocation;
    @BindView(R.id.tv_facilities)
    TextView tvFacilities;

    private String type = "";

    private HouseBean houseBean;

    /**
     * Serialized extras from the launching screen. Its "type" value is read both in initViews and
     * again at submit time, where it chooses between the create request and the update request.
     */
    private Map<String, Object> map;

    private Dialog addressDialog;
    private Dialog placeDialog;
    /**
     * Codes of the chosen province, city and district. In edit mode they start from the house
     * being edited. The picker's submit button replaces each one with "" when its wheel index has
     * no matching entry, so a partial choice can leave some of them empty.
     */
    private String provinceid = "";
    private String cityid = "";
    private String areaid = "";
    private WheelView wv_province, wv_city, wv_area;
    /**
     * Backing lists for the three wheels. Selecting a province or a city clears and refills the
     * lower lists, then sets a fresh adapter on each lower wheel.
     */
    private ArrayList<AddressBean> provinceBeans = new ArrayList<>();
    private ArrayList<AddressBean> cityBeans = new ArrayList<>();
    private ArrayList<AddressBean> areaBeans = new ArrayList<>();

    /**
     * Photo grid model. Server photos have isNet true and a url; newly picked photos have a
     * localUrl and isNet false. While there are fewer than 9 entries, the last entry is an add
     * placeholder, and every loop over the photos stops at the first isAdd entry.
     */
    private ArrayList<UserInfoPhotoBean> mList_photo = new ArrayList<>();
    private ArrayList<String> mList_select = new ArrayList<>();
    private EditLifePhotoAdapter mAdapter;

    /**
     * Comma-separated facility flags, 18 of them in the create-mode default. The count shown
     * beside the facilities row is whatever StringUtil.getNumFromString returns for "1", followed
     * by "种".
     */
    private String facility;

    private Dialog uploadDialog;
    /**
     * Upload URL the server returned for the photo at picPosition. The worker thread sends the
     * file to it, and the handler stores it without its query string as that photo's url.
     */
    private String putUrl;
    /**
     * Index of the photo currently being uploaded. upload() resets it to 0, and
     * updatePicOrUpdateInfo moves it forward to the next photo that is not yet on the network.
     */
    private int picPosition = 0;
    /**
     * Built in initViews and started on a new Thread for each photo. It only posts a message, so
     * every change to the list and the views happens on the main thread in mHandler.
     */
    private Runnable run_AliCloud;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    System.out.println(picPosition + ": 成功");
                    mList_photo.get(picPosition).setNet(true);
                    // Keeps only the part before the first "?". For example, "dir/a.jpg?sig=x" is
                    // stored as "dir/a.jpg", and a URL without "?" is stored unchanged.
                    if (putUrl.contains("?"))
                    {
                        mList_photo.get(picPosition).setUrl(putUrl.substring(0, putUrl.indexOf("?")));
                    }
                    else
                    {
                        mList_photo.get(picPosition).setUrl(putUrl);
                    }
                    // Calling back in resumes the scan at picPosition. The photo just marked isNet
                    // is skipped there, so what follows is either the next local photo or the
                    // final submit.
                    updatePicOrUpdateInfo();
                    break;
                case 2:
                    showToast("图片上传失败");
                    if (uploadDialog != null && uploadDialog.isShowing())
                    {
                        uploadDialog.dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public MineEditHouseActivity()
    {
        super(R.layout.act_mine_edit_house);
    }

    @Override
    protected void initViews()
    {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("房间信息管理");
        vDivider.setVisibility(View.GONE);
        // Shown only while selectLocation fetches the address tree from the server.
        addressDialog = DialogUtil.getProgressDialog(this,
                "正在获取省市区...");
        Intent intent = getIntent();
        map = (Map<String, Object>) intent.getSerializableExtra("data");
        // "1" means a new listing: the button reads 上传 and every facility flag starts at 0. Any
        // other type is edit mode, which requires the map to hold a HouseBean under "houseBean".
        if ("1".equals(map.get("type")))
        {
            tvRight.setText("上传");
            uploadDialog = DialogUtil.getProgressDialog(this,
                    "正在上传...");
            //18项设施默认均未选
            facility = "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0";
            tvFacilities.setText(StringUtil.getNumFromString(facility, "1") +
                    "种");
        }
        else
        {
            tvRight.setText("保存");
            uploadDialog = DialogUtil.getProgressDialog(this,
                    "正在保存...");
            houseBean = (HouseBean) map.get("houseBean");
            etHouseName.setText(houseBean.getTitle());
            etVillageName.setText(houseBean.getAddress());
            tvHouseLocation.setText(houseBean.getProvince() + " " + houseBean.getCity() + " " + houseBean.getArea());
            // The ids are copied so that saving without reopening the picker sends the house's
            // existing location, which also lets checkUpload pass.
            provinceid = houseBean.getProvinceid();
            cityid = houseBean.getCityid();
            areaid = houseBean.getAreaid();
            etHouseMoney.setText(houseBean.getMonthprice());
            etHouseSize.setText(houseBean.getSize());
            etHouseInfo.setText(houseBean.getDescr());
            facility = houseBean.getFacility();
            tvFacilities.setText(StringUtil.getNumFromString(facility, "1") + "种");
            etHouseRequire.setText(houseBean.getRuzyq());
            etHouseTraffic.setText(houseBean.getJiaotzk());
            etHouseNear.setText(houseBean.getZhoubzk());

            // Server pictures enter the list with isNet true and their url set.
            // updatePicOrUpdateInfo therefore never uploads them again; it only joins their urls
            // into the request.
            if (houseBean.getPicList() != null && houseBean.getPicList().size() > 0)
            {
                ArrayList<UserInfoPhotoBean> temp = new ArrayList<>();
                for (PicBean picBean : houseBean.getPicList())
                {
                    UserInfoPhotoBean userInfoPhotoBean = new UserInfoPhotoBean();
                    userInfoPhotoBean.setUrl(picBean.getPic());
                    userInfoPhotoBean.setNet(true);
                    temp.add(userInfoPhotoBean);
                }
                mList_photo.addAll(temp);
            }
        }
        // Appends the placeholder after any existing photos. When the house already has 9 or more
        // pictures, no placeholder is added.
        addButtonToPhotoList();
        mAdapter = new EditLifePhotoAdapter(this, mList_photo);
        //设置item监听
        mAdapter.setOnCustomListener((v, position) ->
        {
            switch (v.getId())
            {
                case R.id.iv_photo:
                    // Only the placeholder opens the picker. It is recognised by being the last
                    // item and also having isAdd set; any other cell opens the preview.
                    if (position == mList_photo.size() - 1 && mList_photo.get(position).isAdd())
                    {
                        RxPermissions rxPermissions = new RxPermissions(this);
                        rxPermissions.request(Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(granted ->
                                {
                                    if (granted)
                                    {
                                        BaseApplication.getInstance().initFileDir();
                                        // 选择图片
                                        MultiImageSelector selector = MultiImageSelector.create(this);
                                        selector.showCamera(true);
                                        // The list size counts the placeholder. For example, 3
                                        // photos plus the placeholder gives a size of 4, so 9 - 4
                                        // + 1 = 6 more may be picked, which caps the grid at 9
                                        // photos.
                                        int num = 9 - mList_photo.size() + 1;
                                        selector.count(num);
                                        selector.multi();
                                        selector.origin(mList_select);
                                        // The chosen paths come back in onActivityResult under
                                        // request code 1.
                                        selector.start(this, 1);
                                    }
                                });
                    }
                    else
                    {
                        // The preview receives only real photos. Because the placeholder sits at
                        // the end, the tapped grid position is also that photo's index in the
                        // filtered list.
                        PicShowBean obj = new PicShowBean();
                        obj.setIndex(position);
                        ArrayList<UserInfoPhotoBean> mList = new ArrayList<>();
                        for (UserInfoPhotoBean userInfoPhotoBean : mList_photo)
                        {
                            if (!userInfoPhotoBean.isAdd())
                            {
                                mList.add(userInfoPhotoBean);
                            }
                        }
                        obj.setPathlist(mList);
                        Intent previewIntent = new Intent(this,
                                PicPreviewActivity.class);
                        if (obj != null)
                        {
                            previewIntent.putExtra("data", obj);
                        }
                        startActivity(previewIntent);
                        overridePendingTransition(R.anim.zoom_in, 0);
                    }
                    break;
                case R.id.iv_delete:
                    // Deleting from a full grid of 9 photos leaves 8 with no placeholder.
                    // addButtonToPhotoList is called afterwards so that the add cell comes back.
                    mList_photo.remove(position);
                    mAdapter.notifyDataSetChanged();
                    addButtonToPhotoList();
                    break;
            }
        });
        gvHousePhoto.setAdapter(mAdapter);
        // Reads putUrl and picPosition, which are set before the thread starts. The handler does
        // not move either value until this runnable's message has arrived.
        run_AliCloud = () ->
        {
            Message message = new Message();
            String msg = null;
            try
            {
                msg = TakePhotoUtil.put(putUrl, mList_photo.get(picPosition).getLocalUrl());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Only an empty string from put counts as success. Any other text, or null when put
            // threw, reports a failure with what 2.
            if ("".equals(msg))
            {
                message.what = 1;
                mHandler.sendMessage(message);
            }
            else
            {
                message.what = 2;
                mHandler.sendMessage(message);
            }
        };
    }

    /**
     * Appends an add placeholder when the list is empty, or when it holds fewer than 9 entries and
     * does not already end in one. Calling it twice in a row therefore adds at most one
     * placeholder.
     */
    private void addButtonToPhotoList()
    {
        if (mList_photo.size() == 0)
        {
            UserInfoPhotoBean userInfoPhotoBean = new UserInfoPhotoBean();
            userInfoPhotoBean.setAdd(true);
            mList_photo.add(userInfoPhotoBean);
        }
        else if (mList_photo.size() < 9 && !mList_photo.get(mList_photo.size() - 1).isAdd())
        {
            UserInfoPhotoBean userInfoPhotoBean = new UserInfoPhotoBean();
            userInfoPhotoBean.setAdd(true);
            mList_photo.add(userInfoPhotoBean);
        }
    }

    @OnClick(R.id.iv_left)
    void back()
    {
        finish();
    }

    @OnClick(R.id.tv_right)
    void upload()
    {
        // The upload chain always restarts from the first photo. Photos already uploaded are
        // skipped by their isNet flag, so retrying after a failure resends only the photos that
        // did not make it.
        if (checkUpload())
        {
            picPosition = 0;
            updatePicOrUpdateInfo();
        }
    }

    /**
     * Runs the save as a loop spread across callbacks. Each call either starts one photo upload,
     * whose success calls back here through mHandler, or, once no local photo remains before the
     * placeholder, sends the whole form.
     */
    private void updatePicOrUpdateInfo()
    {
        boolean needLoadPic = false;
        int i = picPosition;
        // Starts at picPosition rather than 0, because earlier entries were already handled on
        // previous passes.
        for (; i < mList_photo.size(); i++)
        {
            UserInfoPhotoBean userInfoPhotoBean = mList_photo.get(i);
            if (userInfoPhotoBean.isAdd()) break;
            if (!userInfoPhotoBean.isNet())
            {
                needLoadPic = true;
                picPosition = i;
                break;
            }
        }
        if (!needLoadPic)
        {
            // Joins the urls of all real photos. For example, urls a and b give "a,b,", and the
            // trailing comma is cut below; an empty list leaves the string empty.
            String updatePic = "";
            for (int j = 0; j < mList_photo.size(); j++)
            {
                UserInfoPhotoBean userInfoPhotoBean = mList_photo.get(j);
                if (userInfoPhotoBean.isAdd()) break;
                updatePic += userInfoPhotoBean.getUrl() + ",";
            }
            if (!TextUtils.isEmpty(updatePic))
            {
                updatePic = updatePic.substring(0, updatePic.length() - 1);
            }
            // Create and update send the same fields in the same order; the type chooses which
            // ProtocolBill call is used.
            if ("1".equals(map.get("type")))
            {
                ProtocolBill.getInstance().doUploadHouse(etHouseName.getText().toString(),
                        provinceid, cityid, areaid, etVillageName.getText().toString(),
                        etHouseMoney.getText().toString(), etHouseSize.getText().toString(),
                        etHouseInfo.getText().toString(), facility, etHouseRequire.getText().toString(),
                        etHouseTraffic.getText().toString(), etHouseNear.getText().toString(),
                        updatePic).subscribe(new NetObserver<Object>()
                {
                    @Override
                    public void onNext(@NonNull Object o)
                    {
                        showToast("上传成功");
                        uploadDialog.dismiss();
                        UserBean userBean = UserInfoManager.getInstance().getNowUser();
                        // After a successful create, the cached current user gets identity "2" and
                        // is written back through UserInfoManager.
                        userBean.setIdentity("2");
                        UserInfoManager.getInstance().setNowUser(userBean);
                        // RESULT_OK tells the launching screen that the listing changed before
                        // this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(@NonNull Throwable e)
                    {
                        super.onError(e);
                        uploadDialog.dismiss();
                    }
                });
            }
            else
            {
                ProtocolBill.getInstance().updateMyHouse(etHouseName.getText().toString(),
                        provinceid, cityid, areaid, etVillageName.getText().toString(),
                        etHouseMoney.getText().toString(), etHouseSize.getText().toString(),
                        etHouseInfo.getText().toString(), facility, etHouseRequire.getText().toString(),
                        etHouseTraffic.getText().toString(), etHouseNear.getText().toString(),
                        updatePic).subscribe(new NetObserver<Object>()
                {
                    @Override
                    public void onNext(@NonNull Object o)
                    {
                        showToast("保存成功");
                        uploadDialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(@NonNull Throwable e)
                    {
                        super.onError(e);
                        uploadDialog.dismiss();
                    }
                });
            }
        }
        else
        {
            // The server key is derived from the local file path. The dialog is shown here so that
            // it stays up across every photo upload and the final request.
            String key = TakePhotoUtil.getKey(mList_photo.get(picPosition).getLocalUrl());
            if (uploadDialog != null && !uploadDialog.isShowing()) uploadDialog.show();
            ProtocolBill.getInstance().getuploadurl(key, UserInfoManager.getInstance().getNowUser()
                    .getToken())
                    .subscribe(new NetObserver<ArrayList<String>>()
                    {
                        @Override
                        public void onNext(@NonNull ArrayList<String> strings)
                        {
                            // Only the first returned URL is used. A null or empty list is treated
                            // as an upload failure.
                            if (strings != null && strings.size() > 0)
                            {
                                putUrl = strings.get(0);
                                // The file transfer runs off the main thread; its result comes
                                // back as a message to mHandler.
                                new Thread(run_AliCloud).start();
                            }
                            else
                            {
                                showToast("图片上传失败");
                                uploadDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e)
                        {
                            super.onError(e);
                            showToast("图片上传失败");
                            uploadDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Returns true only when every text field is filled, a location is set and at least one photo
     * exists. Otherwise it shows a toast for the first missing item, in form order.
     */
    private boolean checkUpload()
    {
        if (TextUtils.isEmpty(etHouseName.getText().toString()))
        {
            showToast("请输入房间标题");
        }
        else if (TextUtils.isEmpty(provinceid) && TextUtils.isEmpty(cityid) && TextUtils.isEmpty(areaid))
        {
            showToast("请选择省市区");
        }
        else if (TextUtils.isEmpty(etVillageName.getText().toString()))
        {
            showToast("请输入小区名称");
        }
        else if (TextUtils.isEmpty(etHouseMoney.getText().toString()))
        {
            showToast("请输入舍友缴纳月租");
        }
        else if (TextUtils.isEmpty(etHouseSize.getText().toString()))
        {
            showToast("请输入舍友面积");
        }
        else if (TextUtils.isEmpty(etHouseInfo.getText().toString()))
        {
            showToast("请输入房间描述");
        }
        else if (TextUtils.isEmpty(etHouseRequire.getText().toString()))
        {
            showToast("请填写入住要求");
        }
        else if (TextUtils.isEmpty(etHouseTraffic.getText().toString()))
        {
            showToast("请填写交通状况");
        }
        else if (TextUtils.isEmpty(etHouseNear.getText().toString()))
        {
            showToast("请填写周边状况");
        }
        else if (mList_photo.size() <= 1)
        {
            showToast("请选择房间图片");
        }
        else
        {
            return true;
        }
        return false;
    }

    @OnClick(R.id.ll_house_location)
    void selectLocation()
    {
        // The address tree is cached under "key_address". When it is missing, the else branch
        // fetches it, caches it, then clicks the row again so that this branch runs with data.
        if (SPUtil.getObjectFromShare(this, "key_address") != null)
        {
            provinceBeans.clear();
            // The province list is refreshed from the cache on every open, but the dialog and its
            // wheels are built only the first time.
            provinceBeans.addAll((Collection<? extends AddressBean>) SPUtil.getObjectFromShare(this,
                    "key_address"));
            if (placeDialog == null)
            {
                View view = LayoutInflater.from(this).inflate(R.layout.dia_picker_time, null);
                placeDialog = DialogUtil.getDialog(this, view);
                wv_province = view.findViewById(R.id.wv_year);
                wv_city = view.findViewById(R.id.wv_month);
                wv_area = view.findViewById(R.id.wv_day);
                TextView btnCancel = view.findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener(view1 ->
                {
                    placeDialog.dismiss();
                });
                TextView btnSubmit = view.findViewById(R.id.btnSubmit);
                // Submit acts only when all three wheels report enabled; the item-selected
                // listeners set them enabled. Each level is read in its own try block, so an
                // out-of-range index clears just that code to "" and leaves that name blank.
                btnSubmit.setOnClickListener((View v) ->
                {
                    if (wv_province.isEnabled() && wv_city.isEnabled() && wv_area
                        .isEnabled())
                    {
                        String provincename = "";
                        try
                        {
                            provinceid = provinceBeans.get(wv_province.getCurrentItem()).getCode();
                            provincename = provinceBeans.get(wv_province.getCurrentItem()).getName();
                        }
                        catch (IndexOutOfBoundsException e)
                        {
                            e.printStackTrace();
                            provinceid = "";
                        }

                        String cityname = "";
                        try
                        {
                            cityid = provinceBeans.get(wv_province.getCurrentItem()).getArealist
                                    ().get(wv_city.getCurrentItem()).getCode();
                            cityname = provinceBeans.get(wv_province.getCurrentItem()).getArealist
                                    ().get(wv_city.getCurrentItem()).getName();
                        }
                        catch (IndexOutOfBoundsException e)
                        {
                            e.printStackTrace();
                            cityid = "";
                        }

                        String areaname = "";
                        try
                        {
                            areaid = provinceBeans.get(wv_province.getCurrentItem()).getArealist
                                    ().get(wv_city.getCurrentItem()).getArealist().get(wv_area.getCurrentItem()).getCode();
                            areaname = provinceBeans.get(wv_province.getCurrentItem()).getArealist
                                    ().get(wv_city.getCurrentItem()).getArealist().get(wv_area.getCurrentItem()).getName();
                        }
                        catch (IndexOutOfBoundsException e)
                        {
                            e.printStackTrace();
                            areaid = "";
                        }
                        placeDialog.dismiss();
                        tvHouseLocation.setText(
                                provincename + " " + cityname + " " + areaname);
                    }
                });

                wv_province.setAdapter(new ArrayWheelAdapter<AddressBean>(provinceBeans));
                wv_province.setCyclic(true);
                wv_province.setHide(true);
                wv_province.setOnItemSelectedListener(index ->
                {
                    cityBeans.clear();
                    // A province without cities gets one blank entry, so the city wheel is never
                    // empty and cityBeans.get(0) below does not fail. The district list is then
                    // rebuilt from the first city, matching wv_city being reset to 0.
                    if (provinceBeans.get(index).getArealist().size() != 0)
                    {
                        cityBeans.addAll(provinceBeans.get(index).getArealist());
                    }
                    else
                    {
                        AddressBean bean = new AddressBean();
                        bean.setCode("");
                        bean.setName("");
                        bean.setId("");
                        cityBeans.add(bean);
                    }
                    wv_city.setAdapter(new ArrayWheelAdapter<AddressBean>(cityBeans));
                    wv_city.setCurrentItem(0);

                    areaBeans.clear();
                    if (cityBeans.get(0).getArealist().size() != 0)
                    {
                        areaBeans.addAll(cityBeans.get(0).getArealist());
                    }
                    else
                    {
                        AddressBean bean = new AddressBean();
                        bean.setCode("");
                        bean.setName("");
                        bean.setId("");
                        areaBeans.add(bean);
                    }
                    wv_area.setAdapter(new ArrayWheelAdapter<AddressBean>(areaBeans));
                    wv_area.setCurrentItem(0);

                    wv_province.setEnabled(true);
                });

                wv_city.setAdapter(new ArrayWheelAdapter<AddressBean>(cityBeans));
                wv_city.setCyclic(true);
                wv_city.setHide(true);
                wv_city.setOnItemSelectedListener(index ->
                {
                    areaBeans.clear();
                    // Picking a city rebuilds only the district wheel, again putting in a blank
                    // entry when the city has no districts.
                    if (cityBeans.get(index).getArealist().size() != 0)
                    {
                        areaBeans.addAll(cityBeans.get(index).getArealist());
                    }
                    else
                    {
                        AddressBean bean = new AddressBean();
                        bean.setCode("");
                        bean.setName("");
                        bean.setId("");
                        areaBeans.add(bean);
                    }
                    wv_area.setAdapter(new ArrayWheelAdapter<AddressBean>(areaBeans));
                    wv_area.setCurrentItem(0);

                    wv_city.setEnabled(true);
                    wv_province.setEnabled(true);
                });

                wv_area.setAdapter(new ArrayWheelAdapter<AddressBean>(areaBeans));
                wv_area.setCyclic(true);
                wv_area.setHide(true);
                wv_area.setOnItemSelectedListener(index ->
                {
                    wv_area.setEnabled(true);
                    wv_province.setEnabled(true);
                    wv_city.setEnabled(true);
                });

                wv_province.setWv(wv_city, wv_area);
                wv_city.setWv(wv_province, wv_area);
                wv_area.setWv(wv_province, wv_city);

                // The starting position comes from the current user's saved province, city and
                // district codes. indexOf is given a probe bean that carries only the code, so
                // each match depends on AddressBean.equals. City and district are looked up only
                // in the lists filled by the level above.
                UserBean userBean = UserInfoManager.getInstance().getNowUser();
                if (userBean != null && !TextUtils.isEmpty(userBean.getProvinceid()))
                {
                    AddressBean areaListBean = new AddressBean();
                    areaListBean.setCode(userBean.getProvinceid());
                    int index = provinceBeans.indexOf(areaListBean);
                    if (index >= 0)
                    {
                        wv_province.setCurrentItem(index);
                        cityBeans.clear();
                        cityBeans.addAll(provinceBeans.get(index).getArealist());
                    }

                    areaListBean.setCode(userBean.getCityid());
                    index = cityBeans.indexOf(areaListBean);
                    if (index >= 0)
                    {
                        wv_city.setCurrentItem(index);
                        areaBeans.clear();
                        areaBeans.addAll(cityBeans.get(index).getArealist());
                    }

                    areaListBean.setCode(userBean.getAreaid());
                    index = areaBeans.indexOf(areaListBean);
                    if (index >= 0)
                    {
                        wv_area.setCurrentItem(index);
                    }
                }
                else
                {
                    // Without a saved province, all three wheels start at their first item.
                    wv_province.setCurrentItem(0);
                    wv_city.setCurrentItem(0);
                    wv_area.setCurrentItem(0);
                }
            }
            // The dialog is reused on later taps, so the wheels keep the positions the user last
            // chose.
            placeDialog.show();
        }
        else
        {
            addressDialog.show();
            ProtocolBill.getInstance().areaList().subscribe(new NetObserver<ArrayList<AddressBean>>()
                    {
                        @Override
                        public void onNext(@NonNull ArrayList<AddressBean> address1Been)
                        {
                            addressDialog.dismiss();
                            // A null or empty result leaves the cache unset and shows nothing, so
                            // the next tap fetches the tree again.
                            if (address1Been != null && address1Been.size() > 0)
                            {
                                SPUtil.saveObjectToShare(MineEditHouseActivity.this,
                                        "key_address", address1Been);
                                // performClick runs selectLocation again through its click
                                // binding, and this time it finds the cached tree.
                                llHouseLocation.performClick();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e)
                        {
                            super.onError(e);
                            addressDialog.dismiss();
                        }
                    }
            );
        }
    }

    @OnClick(R.id.ll_house_facilities)
    void toEditFacilities()
    {
        // Passes the current flags to the facilities editor. Its reply arrives in onActivityResult
        // under request code 2.
        startActivityForResult(MineEditFacilitiesActivity.class, facility, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker or editor that was cancelled or backed out of changes nothing.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 1)
            {
                // 获取返回的图片列表
                ArrayList<String> temp = data.getStringArrayListExtra(MultiImageSelectorActivity
                        .EXTRA_RESULT);
                if (temp != null && temp.size() > 0)
                {
                    ArrayList<UserInfoPhotoBean> selectPhoto = new ArrayList<>();
                    for (String url : temp)
                    {
                        UserInfoPhotoBean userInfoPhotoBean = new UserInfoPhotoBean();
                        userInfoPhotoBean.setLocalUrl(url);
                        userInfoPhotoBean.setNet(false);
                        selectPhoto.add(userInfoPhotoBean);
                    }
                    // The last entry is the placeholder, because the picker opens only from it. It
                    // is removed before the new local photos are appended and is re-added below
                    // when there is room. For example, 2 photos plus the placeholder, with 7
                    // picked, gives 9 photos and no placeholder.
                    mList_photo.remove(mList_photo.size() - 1);
                    mList_photo.addAll(selectPhoto);
                }
                addButtonToPhotoList();
                mAdapter.notifyDataSetChanged();
            }
            else if (requestCode == 2)
            {
                // The returned flags replace the string that the next save sends, and the count
                // beside the row is refreshed from them.
                facility = data.getStringExtra("facility");
                tvFacilities.setText(StringUtil.getNumFromString(facility, "1") + "种");
            }
        }
    }
}
