/*
 * Binds Hyphenate chat conversations to message-list rows: the avatar and nickname are looked up
 * by conversation id, an unread marker is set, and the last message's smiley-rendered digest and
 * its timestamp are shown. A separate ChatUserBean list supplied through setList controls the
 * room-photo badge: the conversation id is matched against that list, and the badge shows only
 * when the matched entry's hasorder is "1". The list starts empty, so no badge appears until
 * setList is called.
 */
package com.brilenex.xhsq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.util.DateUtils;
import com.brilenex.xhsq.R;
import com.brilenex.xhsq.data.bean.ChatUserBean;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageListAdapter extends BaseQuickAdapter<EMConversation, BaseViewHolder> {

    /**
     * Read on every bind, so rows already on screen keep their old badge state until they are
     * bound again after setList.
     */
    private ArrayList<ChatUserBean> list = new ArrayList<>();

    public MessageListAdapter(List<EMConversation> data) {
        super(R.layout.item_rv_message_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EMConversation item, int position) {

        String username = item.conversationId();//userid

        System.out.println(username);
        LinearLayout ll_max = helper.getView(R.id.ll_max);
        ImageView iv_photo = helper.getView(R.id.iv_photo);
        EaseUserUtils.setUserAvatar(mContext, username, iv_photo);//头像

        TextView tv_name = helper.getView(R.id.tv_name);
        // The cap is the row width minus dim120, and getWidth returns 0 until ll_max has been laid
        // out, so the value depends on whether this row has already been measured.
        tv_name.setMaxWidth((int) (ll_max.getWidth() - mContext.getResources().getDimension(R.dimen.dim120)));
        EaseUserUtils.setUserNick(username, tv_name);//昵称


        TextView tv_message = helper.getView(R.id.tv_message);

        TextView tv_time = helper.getView(R.id.tv_time);

        ImageView iv_new = helper.getView(R.id.iv_new);
        // INVISIBLE keeps the marker's space, so the row layout stays the same whether or not the
        // conversation has unread messages.
        if (item.getUnreadMsgCount() > 0) {
            iv_new.setVisibility(View.VISIBLE);
        } else {
            iv_new.setVisibility(View.INVISIBLE);
        }

        ImageView iv_room_photo = helper.getView(R.id.iv_room_photo);
        // A probe with only the user id set; indexOf locates the entry through ChatUserBean's
        // equals, so the match rests on how that method compares objects.
        ChatUserBean check = new ChatUserBean();
        check.setUserid(item.conversationId());
        // Hidden before the lookup, so a recycled row never keeps a badge from an earlier
        // conversation; only a found entry whose hasorder is "1" makes it visible.
        iv_room_photo.setVisibility(View.GONE);
        if (null != list && list.size() > 0 && list.indexOf(check) != -1) {
            if ("1".equals(list.get(list.indexOf(check)).getHasorder())) {
                iv_room_photo.setVisibility(View.VISIBLE);
            } else {
                iv_room_photo.setVisibility(View.GONE);
            }
        }


        // With no messages the text and time are cleared, so a recycled row keeps nothing of the
        // previous conversation's content.
        if (item.getAllMsgCount() != 0) {
            // 把最后一条消息的内容作为item的message内容
            EMMessage lastMessage = item.getLastMessage();
            tv_message.setText(EaseSmileUtils.getSmiledText(mContext, EaseCommonUtils.getMessageDigest(lastMessage, mContext)),
                    TextView.BufferType.SPANNABLE);
            tv_time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
        } else {
            tv_message.setText("");
            tv_time.setText("");
        }
    }

    /**
     * Returns the field itself, so changes made through it reach the list that convert reads.
     */
    public ArrayList<ChatUserBean> getList() {
        return list;
    }

    public void setList(ArrayList<ChatUserBean> list) {
        this.list = list;
    }
}
