package com.brilenex.xhsq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.data.bean.UserInfoPhotoBean;
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;
import com.brivabex.pbengineertool.views.listview.BaseListAdapter;

import java.util.ArrayList;

/**
 * Description : 编辑照片网格 (life photos, house photos, repair photos). A cell is a network photo
 * (isNet, getUrl), a local one (getLocalUrl) or the trailing "+" cell (isAdd). Taps on iv_photo and
 * iv_delete go to the OnCustomListener with the cell position; the "+" cell has no delete button.
 */
public class EditLifePhotoAdapter extends BaseListAdapter<UserInfoPhotoBean> {

    public EditLifePhotoAdapter(Context context, ArrayList<UserInfoPhotoBean> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell inflates the layout once and keeps its two image views in a tag holder; a
        // recycled cell reuses them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_gv_edit_photo, parent, false);
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // mList, mInflater and listener are inherited from BaseListAdapter.
        UserInfoPhotoBean bean = mList.get(position);
        if (bean.isAdd()) {
            holder.iv_photo.setImageResource(R.drawable.ic_add_photo);
            // The add cell shows a fixed icon and hides the delete button.
            holder.iv_delete.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches so a recycled cell never keeps the state of its
            // last bean.
            holder.iv_delete.setVisibility(View.VISIBLE);
            // Network photos load from getUrl and picked ones from their local path.
            if (bean.isNet()) {
                ILFactoryUtil.getLoader().loadNet(holder.iv_photo, bean.getUrl(), new ILoader.Options(R.drawable.ic_default_pic, R.drawable.ic_default_pic));
            } else {
                ILFactoryUtil.getLoader().loadLocal(holder.iv_photo, bean.getLocalUrl(), new ILoader.Options(R.drawable.ic_default_pic, R.drawable.ic_default_pic));
            }
        }

        // The listeners capture this bind's position, which is the cell's current index.
        holder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(v, position);
                }
            }
        });
        // Delete reports the same position as a photo tap, so the listener must tell the two apart
        // by the view it gets.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(v, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Tag holder so findViewById runs only when a cell is inflated.
     */
    private class ViewHolder {
        ImageView iv_photo;
        ImageView iv_delete;
    }
}
