/*
 * Rebuilds its state from the local message database in loadMessages: two badge counts and one row
 * per private-chat partner that has at least one message. The list is reloaded on every resume,
 * after a chat is deleted, and whenever the receiver passes an update to this fragment's handler.
 * The receiver lives from onCreateView to onDestroyView and the adapter is created in
 * setPageClass, so a load before that does nothing. Clicks open the settings dialog, the notice or
 * interaction screens, a chat, or the partner's profile once fetched from the server.
 */
package com.obnonex;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norratec.ServiceApi;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.message.ActivityMyOtherMsg;
import com.obnonex.activity.message.ActivityMySysNotice;
import com.obnonex.activity.message.ActivityPrivateMsgIm;
import com.obnonex.adapter.AdapterPrivateMsg;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.DbMgr;
import com.obnonex.data.database.dbClass.table_msg_data;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.user.User;
import com.obnonex.receiver.ServiceBroadcastReceiver;
import com.obnonex.struct.MultiObject;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.ActionPopup;
import com.obnonex.views.dialog.DialogMessageSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Message centre (main tab 3, and ActivityFragment for a message notification): entries to system
 * notices (type 1) and interaction messages (types 3, 4, 5) with unread badges, the message settings,
 * and the private chats (type 2) from the local database, newest first.
 */
public class FragmentMessage extends BaseFragment implements View.OnClickListener {

    RecyclerView recyclerView = null;
    TextView txtTips = null;
    TextView txtSysNoticeBadge = null;
    TextView txtOtherMsgBadge = null;

    /**
     * Created in setPageClass and kept across reloads, which merge into it instead of replacing
     * it.
     */
    AdapterPrivateMsg adapter = null;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, one instance per view.
     */
    ServiceBroadcastReceiver receiver = null;

    public static FragmentMessage newInstance() {
        return new FragmentMessage();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_message, container, false);
        if (initViews(view)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
        // Paired with the unregister in onDestroyView.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.im.msg.update");
        // handler is a field initialised at construction, so it already exists here although it is
        // declared further down.
        receiver = new ServiceBroadcastReceiver(handler);
        getActivity().registerReceiver(receiver, filter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
        // Drops queued update messages so none triggers a reload after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    // Any message update (what 3) reloads the chats and badges.
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Other what values are ignored; the view check stops a reload once the view is torn
            // down.
            if (msg.what == 3 && isViewAlive()) {
                loadMessages();
            }
            // Returning false lets the Handler's own handleMessage run too, which does nothing
            // here.
            return false;
        }
    });

    @Override
    protected boolean initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        txtTips = (TextView) view.findViewById(R.id.txtTips);
        txtSysNoticeBadge = (TextView) view.findViewById(R.id.txtSysNoticeBadge);
        txtOtherMsgBadge = (TextView) view.findViewById(R.id.txtOtherMsgBadge);
        view.findViewById(R.id.btnSetting).setOnClickListener(this);
        view.findViewById(R.id.viewSysNotice).setOnClickListener(this);
        view.findViewById(R.id.viewOtherMsg).setOnClickListener(this);
        // Success depends only on the RecyclerView.
        return recyclerView != null;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        // Adapter and layout manager use the application context rather than the activity.
        adapter = new AdapterPrivateMsg(App.getInstance());
        adapter.setItemListener(new AdapterPrivateMsg.ItemActionListener() {
            @Override
            public void onItemClick(MultiObject mo) {
                openChat((table_msg_user) mo.getObj1());
            }

            @Override
            public void onIconClick(MultiObject mo) {
                // Tapping the avatar goes to the profile, not the chat.
                openPersonal(((table_msg_user) mo.getObj1()).getUserid());
            }
        });
        adapter.setLongClickListener(new AdapterPrivateMsg.ItemLongClickListener() {
            @Override
            public void onItemLongClick(MultiObject mo, View targetView, float touchX, float touchY) {
                // Long-press shows a one-action popup at the touch point; the pressed row travels
                // as the action's tag.
                ActionPopup actionPopup = new ActionPopup(getActivity(), new ActionPopup.OnActionClickListener() {
                    @Override
                    public void onActionClick(ActionPopup popupWindow, ActionPopup.ActionItem item) {
                        popupWindow.dismiss();
                        table_msg_user user = (table_msg_user) ((MultiObject) item.getTag()).getObj1();
                        // The list is reloaded only when the delete succeeds; otherwise nothing
                        // changes on screen.
                        if (DbMgr.instance().deleteUserDataByUId(user)) {
                            loadMessages();
                        }
                    }
                }, new ActionPopup.ActionItem(0, "删除该聊天", mo));
                actionPopup.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent));
                actionPopup.showAtLocation(targetView, Gravity.NO_GRAVITY, (int) touchX, (int) touchY);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        recyclerView.setAdapter(adapter);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Chats read or deleted on other screens show up here.
        loadMessages();
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as too fast are ignored, so a screen is not opened twice.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnSetting:
                new DialogMessageSetting(getActivity()).show();
                break;
            case R.id.viewSysNotice:
                startActivity(new Intent(App.getInstance(), ActivityMySysNotice.class));
                break;
            case R.id.viewOtherMsg:
                startActivity(new Intent(App.getInstance(), ActivityMyOtherMsg.class));
                break;
        }
    }

    /**
     * One row per chat partner with the latest message and its unread count. Does nothing when no
     * user is logged in.
     */
    protected void loadMessages() {
        User loginUser = PrefStore.getUser();
        // The adapter is null until setPageClass has run, so an early resume or update returns
        // here.
        if (loginUser == null || adapter == null) {
            return;
        }
        String uid = "" + loginUser.getId();
        showBadge(txtSysNoticeBadge, DbMgr.instance().getAllMsgUnreadCountByType(uid, 1));
        showBadge(txtOtherMsgBadge, DbMgr.instance().getOtherMsgUnreadCount(uid, 3, 4, 5));

        // Type 2 is the private-chat type; the other types only feed the badges above.
        List<table_msg_user> users = DbMgr.instance().getMsgUserList(uid, 2);
        List<MultiObject> rows = new ArrayList<>();
        if (users != null) {
            for (table_msg_user user : users) {
                table_msg_data latest = DbMgr.instance().getLastMsgDataByUser(uid, user.getUserid(), 2);
                // Partners with no stored message get no row.
                if (latest != null) {
                    MultiObject row = new MultiObject();
                    // obj1 is the partner, obj2 the unread count with them, obj3 their latest
                    // message; the row type is always 1 here.
                    row.setType(1);
                    row.setObj1(user);
                    row.setObj2(DbMgr.instance().getMsgUnreadCountByUser(uid, user.getUserid(), 2));
                    row.setObj3(latest);
                    rows.add(row);
                }
            }
        }
        // Runs on every load, before any merge, and is given the raw list even when it is null.
        adapter.removeMissingUsers(users);
        // The merge is skipped when no partner has messages.
        if (!rows.isEmpty()) {
            adapter.mergeByUserId(rows);
        }
        // The empty-list tip follows the adapter's final count rather than rows, since merged rows
        // from earlier loads stay in the adapter.
        txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    protected void showBadge(TextView badge, int count) {
        // 1 to 99 shows the number, 100 or more shows 99+, 0 or less hides the badge.
        badge.setText(count > 99 ? "99+" : "" + count);
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    protected void openChat(table_msg_user user) {
        Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
        // The partner is passed serialised under its class's full name; the chat screen must read
        // the same key.
        intent.putExtra(table_msg_user.class.getName(), DataUtils.serialize(user));
        startActivity(intent);
    }

    /**
     * Failure or an unknown user is ignored.
     */
    protected void openPersonal(String userId) {
        // The lookup is asynchronous; a found user is posted to the fragment's handler before the
        // profile screen is started.
        ServiceApi.getBasicUserInfo(userId, new ResultListener() {
            @Override
            public void onResult(boolean ret, Object data) {
                final User user = (User) data;
                if (ret && user != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached while the request ran; then
                            // nothing is opened.
                            if (!isFragmentReady()) {
                                return;
                            }
                            Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                            intent.putExtra(User.class.getName(), DataUtils.serialize(user));
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }
}
