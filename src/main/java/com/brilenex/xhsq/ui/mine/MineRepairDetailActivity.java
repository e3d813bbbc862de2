/*
 * Shows the current user's repair request: it fetches the request once while the views are set up,
 * lights a four-step progress strip up to the request's status, lists its photos in a horizontal
 * row that opens a full-screen preview, and lets the user cancel it. The fetched RepairBean is
 * kept in a field so the cancel flow can send its id, so cancelling does nothing until the fetch
 * has succeeded. After a successful cancel, the cached user is marked as having no repair and the
 * screen closes.
 */
package com.brilenex.xhsq.ui.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.adapter.MinePicAdapter;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.PicBean;
import com.brilenex.xhsq.data.bean.PicShowBean;
import com.brilenex.xhsq.data.bean.RepairBean;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brilenex.xhsq.data.bean.UserInfoPhotoBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.util.DialogUtil;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;

public class MineRepairDetailActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView        ivLeft;
    @BindView(R.id.tv_title)
    TextView         tvTitle;
    @BindView(R.id.v_divider)
    View             vDivider;
    @BindView(R.id.iv_repair_1)
    ImageView        ivRepair1;
    @BindView(R.id.v_repair_1_left)
    View             vRepair1Left;
    @BindView(R.id.v_repair_1_right)
    View             vRepair1Right;
    @BindView(R.id.iv_repair_2)
    ImageView        ivRepair2;
    @BindView(R.id.v_repair_2_left)
    View             vRepair2Left;
    @BindView(R.id.v_repair_2_right)
    View             vRepair2Right;
    @BindView(R.id.iv_repair_3)
    ImageView        ivRepair3;
    @BindView(R.id.v_repair_3_left)
    View             vRepair3Left;
    @BindView(R.id.v_repair_3_right)
    View             vRepair3Right;
    @BindView(R.id.iv_repair_4)
    ImageView        ivRepair4;
    @BindView(R.id.tv_repair_message)
    TextView         tvRepairMessage;
    @BindView(R.id.rv_pic)
    RecyclerView     rvPic;
    @BindView(R.id.tv_repair_1)
    TextView         tvRepair1;
    @BindView(R.id.tv_repair_2)
    TextView         tvRepair2;
    @BindView(R.id.tv_repair_3)
    TextView         tvRepair3;
    @BindView(R.id.tv_repair_4)
    TextView         tvRepair4;
    @BindView(R.id.tv_cancel_repair)
    TextView         tvCancelRepair;
    /**
     * The adapter is built over mList_photo itself, so the list is refilled in place and
     * notifyDataSetChanged tells the adapter to redraw.
     */
    private  MinePicAdapter                 mAdapter_photo;
    private  ArrayList<PicBean>             mList_photo           = new ArrayList<>();
    /**
     * Progress step reached, compared against 1 to 4 in loadRepair. The initial 3 is never drawn,
     * because loadRepair runs only after onNext has overwritten this with the parsed status.
     */
    private  int                            type                  = 3;
    /**
     * Null until the detail request succeeds; cancelRepair checks it before sending a cancel.
     */
    private  RepairBean                     repairBean;
    private  Dialog                         cancelDialog;
    private  Dialog                         infoDialog;

    public MineRepairDetailActivity() {
        super(R.layout.act_mine_repair_detail);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("报修详情");
        vDivider.setVisibility(View.GONE);
        rvPic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter_photo = new MinePicAdapter(mList_photo);
        // On a tap, the whole photo list is rebuilt as network-url entries and the tapped position
        // becomes the start index, so the preview can page through every photo. For example,
        // tapping the third of five photos sends index 2 with five urls.
        mAdapter_photo.setOnItemClickListener((adapter, view, position) -> {
            PicShowBean obj = new PicShowBean();
            obj.setIndex(position);
            ArrayList<UserInfoPhotoBean> mList=new ArrayList<>();
            for (PicBean picBean:mList_photo){
                UserInfoPhotoBean userInfoPhotoBean=new UserInfoPhotoBean();
                userInfoPhotoBean.setNet(true);
                userInfoPhotoBean.setUrl(picBean.getPic());
                mList.add(userInfoPhotoBean);
            }
            obj.setPathlist(mList);
            Intent intent = new Intent(this, PicPreviewActivity.class);
            if (obj != null) {
                intent.putExtra("data", obj);
            }
            startActivity(intent);
            // Plays zoom_in as the enter animation; 0 means no exit animation.
            overridePendingTransition(R.anim.zoom_in, 0);
        });
        rvPic.setAdapter(mAdapter_photo);
        // Both progress dialogs are created up front, but only infoDialog is shown here;
        // cancelDialog waits for a confirmed cancel.
        cancelDialog=DialogUtil.getProgressDialog(this, "正在取消报修...");
        infoDialog=DialogUtil.getProgressDialog(this, "正在获取报修详情...");
        infoDialog.show();
        // On success the bean is stored, its status is parsed into type and the strip and photos
        // are filled in. On error only the dialog closes, so the strip stays unselected and the
        // photo row stays empty.
        ProtocolBill.getInstance().getRepairInfo().subscribe(new NetObserver<RepairBean>() {
            @Override
            public void onNext(@NonNull RepairBean repairBean) {
                MineRepairDetailActivity.this.repairBean=repairBean;
                infoDialog.dismiss();
                // The status arrives as a string and is parsed to the int step used by loadRepair.
                type=Integer.parseInt(repairBean.getStatus());
                loadRepair();
                tvRepairMessage.setText(repairBean.getDescr());
                // Photos are replaced only when the response has at least one, so a null or empty
                // list leaves mList_photo as it was.
                if (repairBean.getPicList()!=null&&repairBean.getPicList().size()>0){
                    mList_photo.clear();
                    mList_photo.addAll(repairBean.getPicList());
                    mAdapter_photo.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                infoDialog.dismiss();
            }
        });
    }

    /**
     * The thresholds add up: each step selects its icon, its label and the connector leading into
     * it. For example, type 2 selects icons and labels 1 and 2 plus the 1-left, 1-right and 2-left
     * connectors, while 2-right waits for type 3. A value of 0 or below selects nothing, and
     * anything above 4 looks the same as 4. Views are only ever set selected, never cleared.
     */
    private void loadRepair(){
        if (type>=1){
            ivRepair1.setSelected(true);
            tvRepair1.setSelected(true);
            vRepair1Left.setSelected(true);
        }
        if (type>=2){
            vRepair1Right.setSelected(true);
            ivRepair2.setSelected(true);
            tvRepair2.setSelected(true);
            vRepair2Left.setSelected(true);
        }
        if (type>=3){
            vRepair2Right.setSelected(true);
            ivRepair3.setSelected(true);
            tvRepair3.setSelected(true);
            vRepair3Left.setSelected(true);
        }
        if (type>=4){
            vRepair3Right.setSelected(true);
            ivRepair4.setSelected(true);
            tvRepair4.setSelected(true);
        }
    }

    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    @OnClick(R.id.tv_cancel_repair)
    void cancelRepair(){
        DialogUtil.getAlertDialog(this, "", "是否取消保修?", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Needs the repair from the detail request: without it there is nothing to cancel.
                if (repairBean == null) {
                    return;
                }
                cancelDialog.show();
                // Sends the cancel with the id of the repair fetched in initViews.
                ProtocolBill.getInstance().doCancleRepair(repairBean.getId()).subscribe(new NetObserver<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        dialogInterface.dismiss();
                        showToast("取消报修成功");
                        cancelDialog.dismiss();
                        // Marks the cached current user as having no repair ("0") and stores the
                        // user back before the screen closes.
                        UserBean userBean= UserInfoManager.getInstance().getNowUser();
                        userBean.setHasrepair("0");
                        UserInfoManager.getInstance().setNowUser(userBean);
                        finish();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        // On failure only the progress dialog closes; the screen stays open and
                        // the user can try again.
                        cancelDialog.dismiss();
                    }
                });
            }
        }).show();
    }
}
