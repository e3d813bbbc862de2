/*
 * Lists the current user's chat conversations held by the EMClient chat manager and opens
 * ChatActivity for a tapped one. Each onResume, and each time the fragment is unhidden, onRefresh
 * rebuilds mList_message and redraws it at once, then asks the server about the users behind those
 * conversation ids. The reply is merged into the stored "key_chatuser" list and handed to the
 * adapter. The click handler reads mList_message, so its order decides which conversation a row
 * opens.
 */
package com.brilenex.xhsq.ui.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.brilenex.xhsq.R;
import com.brilenex.xhsq.adapter.MessageListAdapter;
import com.brilenex.xhsq.base.BaseFragment;
import com.brilenex.xhsq.data.bean.ChatUserBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brivabex.pbengineertool.model.sp.SPUtil;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;

import io.reactivex.annotations.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The chat tab: one row per conversation of the current user; a tap opens the chat with its user.
 */
public class MessageFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    private MessageListAdapter mAdapter_message;
    /**
     * Filled in place and never reassigned; onItemClick indexes it by row position.
     */
    private ArrayList<EMConversation> mList_message = new ArrayList<>();

    @BindView(R.id.rv_common)
    RecyclerView rvCommon;

    public MessageFragment() {
        super(R.layout.frag_message);
    }

    public static MessageFragment newInstance(Object param) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        // A param that is not Serializable throws ClassCastException here; null is stored as is.
        args.putSerializable("data", (Serializable) param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        mAdapter_message = new MessageListAdapter(mList_message);
        mAdapter_message.setOnItemClickListener(this);
        rvCommon.setLayoutManager(new LinearLayoutManager(mActivity));
        rvCommon.setAdapter(mAdapter_message);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onRefresh uses mAdapter_message, so initViews must have run before this.
        onRefresh();
    }

    /**
     * Shows the conversations, then fetches their users' names, avatars and order flags: the
     * names and avatars go to "key_chatuser", where the rows read them.
     */
    private void onRefresh() {
        mList_message.clear();
        mList_message.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
        // Redrawn before the request so the rows show without waiting for the network.
        mAdapter_message.notifyDataSetChanged();
        if (mList_message.isEmpty()) {
            // With no conversations no request is made.
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        for (EMConversation conversation : mList_message) {
            ids.add(conversation.conversationId());
        }
        // Ids go as one comma-separated string, e.g. ["a", "b"] becomes "a,b".
        ProtocolBill.getInstance().getUserHeadList(TextUtils.join(",", ids))
                .subscribe(new NetObserver<ArrayList<ChatUserBean>>() {
                    @Override
                    public void onNext(@NonNull ArrayList<ChatUserBean> chatUserBeen) {
                        ArrayList<ChatUserBean> spList = (ArrayList<ChatUserBean>) SPUtil.getObjectFromShare(mActivity, "key_chatuser");
                        if (spList == null) {
                            spList = new ArrayList<>();
                        }
                        for (ChatUserBean chat : chatUserBeen) {
                            // indexOf goes by ChatUserBean.equals: a stored entry equal to a
                            // fetched one is replaced in its place, any other fetched entry is
                            // appended, and entries not fetched this time stay.
                            if (spList.indexOf(chat) != -1) {
                                spList.set(spList.indexOf(chat), chat);
                            } else {
                                spList.add(chat);
                            }
                        }
                        SPUtil.saveObjectToShare(mActivity, "key_chatuser", spList);
                        mAdapter_message.setList(chatUserBeen);
                        mAdapter_message.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is taken as an index into mList_message, as filled by the last onRefresh.
        startActivity(ChatActivity.class, mList_message.get(position).conversationId());
    }
}
