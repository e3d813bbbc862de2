package com.brilenex.xhsq.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.bean.PicBean;
import com.brilenex.xhsq.widget.SelectableRoundedImageView;
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;

import java.util.ArrayList;

/**
 * ViewPager adapter that pages through PicBean images, inflating an item_vp_banner page for each
 * position and loading its picture from the network. Each page is stored in the inherited map by
 * position and added to the container, and image clicks are forwarded to the inherited listener
 * with the page index.
 */
public class PicAdapter extends BaseVPAdapter {

    public PicAdapter(ArrayList list, Activity ctx) {
        // The Activity is cast to BaseActivity, so any other Activity type throws
        // ClassCastException here.
        super(list, (BaseActivity) ctx);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return (mList != null ? mList.size() : 0);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mInflater.inflate(R.layout.item_vp_banner, null);

        SelectableRoundedImageView imageView = (SelectableRoundedImageView) view.findViewById(R.id.sriv_pic);
        // position is captured as final when the page is built, so a click reports the index this
        // view was created for.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener!=null){
                    listener.onCustomerListener(v, position);
                }
            }
        });
        // mList is untyped, so each element must be a PicBean or this cast throws
        // ClassCastException.
        PicBean homePicBean = (PicBean) mList.get(position);
        ILFactoryUtil.getLoader().loadNet(imageView, homePicBean.getPic(),
                new ILoader.Options(R.drawable.ic_default_house_title, R.drawable.ic_default_house_title));

        // Stores the page under its position, replacing any view kept earlier for the same index.
        map.put(position, view);
        container.addView(view);
        return view;
    }

}
