/*
 * Runs the chat screen of one room. It reads the room id and name from the arguments, requires a
 * logged-in user, fills the list from events already held in ImEventCache, and then follows live
 * traffic through a broadcast receiver that passes its messages to handler8. Outgoing text never
 * touches the list directly: sendMessage broadcasts "action.im.msg.send", and the message appears
 * only when a matching result comes back through handler8 case 2 and MessageRunnable adds it.
 * ImEventCache is told the room's page is open in initChat and closed in onDestroyView, and the
 * receiver registered in onCreateView is unregistered in onDestroyView.
 */
package com.obnonex.activity.room;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.adapter.MultiChatAdapter;
import com.obnonex.base.BaseFragment;
import com.obnonex.base.MessageUtil;
import com.obnonex.data.DataUtils;
import com.obnonex.data.ImEventCache;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.chat.ImEvent;
import com.obnonex.entity.chat.ImMessage;
import com.obnonex.entity.user.User;
import com.obnonex.receiver.ServiceBroadcastReceiver;
import com.obnonex.struct.ChatItem;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.FinishListener;
import com.obnonex.tools.ResultListener;

import java.util.Vector;

public class FragmentYoumeImRoom extends BaseFragment implements View.OnClickListener {

    private Unbinder unbinder = null;

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.txtTitle)
    TextView txtTitle = null;

    @BindView(R.id.btnSend)
    Button btnSend = null;

    @BindView(R.id.btnMore)
    Button btnMore = null;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    @BindView(R.id.edtMessage)
    EditText edtMessage = null;

    String roomId = "";
    String roomName = "";
    User currentUser = null;

    /**
     * Set by a tap on the input box and consumed by the next layout change of the list, which then
     * scrolls to the last message.
     */
    boolean scrollToBottomPending = false;

    public FragmentYoumeImRoom() {

    }

    public static FragmentYoumeImRoom newInstance(Bundle bundle) {

        FragmentYoumeImRoom fragment = new FragmentYoumeImRoom();
        fragment.setArguments(bundle);
        return fragment;
    }

    //////////////////////////////////////////////////////////////////////////////////////////

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        //初始化VIEW
        View view = inflater.inflate(R.layout.view_live_youme_im_room, container, false);
        unbinder = ButterKnife.bind(this, view);

        if(initViews(view)) {

            setPageClass(getClass());
        } else {

            showToast("Init UI Error !");
        }

        // The receiver is registered whether or not setup succeeded, so onDestroyView can always
        // unregister it; handler8 is the only target for what it receives.
        IntentFilter it = new IntentFilter();
        it.addAction("main.youme.im.joined");
        it.addAction("action.im.msg.recv");
        receiver = new ServiceBroadcastReceiver(handler8);
        getActivity().registerReceiver(receiver, it);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        getActivity().unregisterReceiver(receiver);
        // Drops any queued receiver messages, so none of them reach views that unbind has just
        // cleared.
        handler8.removeCallbacksAndMessages(null);
        if(!StringUtils.isEmpty(roomId)) {
            ImEventCache.getInstance().setMessageState(roomId, roomName, false);//当前没有开启聊天页面
        }
    }

    @Override
    protected boolean initViews(View view) {


        return true;
    }

    /**
     * Needs a stored user and a non-empty "room-id". With no user the host activity is finished,
     * and either failure returns before the input box and chat list are set up; the three button
     * listeners are already attached by then.
     */
    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);

        imgBack.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnMore.setOnClickListener(this);

        btnSend.setTypeface(App.getInstance().getIconTypeface());
        btnMore.setTypeface(App.getInstance().getIconTypeface());

        //获取参数
        Bundle arg = getArguments();
        currentUser = PrefStore.getUser();
        if(currentUser == null) {

            showToast("请先登陆用户！");
            getActivity().finish();
            return false;
        }

        String aid = arg.getString("room-id");
        String aname = arg.getString("room-name");
        if(StringUtils.isEmpty(aid)) {

            showToast("参数错误！");
            return false;
        }
        roomId = aid;
        roomName = aname;

        // The room name is optional; without one, the title from the layout stays.
        if(!StringUtils.isEmpty(aname)) {
            txtTitle.setText(aname);
        }

        edtMessage.requestFocus();//获取焦点
        edtMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                scrollToBottomPending = true;
            }
        });
        edtMessage.setImeOptions(EditorInfo.IME_ACTION_SEND);
        edtMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for every action consumes it, so only the send action does
                // anything and all other editor actions are swallowed.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    //处理事件
                    sendMessage();
                }
                return true;
            }
        });

        edtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        initChat();

        return true;
    }

    /////////////////////////////////////////////////////////////////////////////////////
    //通知
    ServiceBroadcastReceiver receiver = null;
    /**
     * Receives what ServiceBroadcastReceiver passes on; every branch returns false.
     */
    Handler handler8 = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case 2: {

                    Bundle bundle = (Bundle) msg.obj;
                    final String targetId = bundle.getString("target-id");
                    // Events for other rooms are ignored.
                    if (!targetId.equals(roomId)) {
                        return false;
                    }
                    final boolean ok = bundle.getBoolean("is-msg-ok");
                    final boolean self = bundle.getBoolean("is-self");

                    final String messageId = bundle.getString("message-id");
                    final String messageStatus = bundle.getString("message-status");

                    if (!ok) {
                        showToast("发送消息失败！");
                    } else {
                        try {
                            ImMessage message = (ImMessage) bundle.getSerializable(ImMessage.class.getName());
                            if (message != null) {
                                ImEvent event = MessageUtil.getRoomImEvent(message);
                                // Only events whose source is 6 and whose recipient is this room
                                // are shown. The work is posted to the fragment's handler, marked
                                // as someone else's message when is-self is false.
                                if (event != null && 6 == event.getSourceFrom() && roomId.equals(event.getToId())) {
                                    getHandler().post(new MessageRunnable(message, !self, messageId, messageStatus));
                                }
                            }
                        } catch (Exception e) {
                            // A bad payload is logged and dropped, and the list is left unchanged.
                            e.printStackTrace();
                        }
                    }
                } break;
                case 18: {

                    //加入房间
                    table_msg_user user = new table_msg_user("" + roomId, "" + currentUser.getId(), currentUser.getNickname(), currentUser.getAvatar());

                    String role = DataUtils.getUserLabel(currentUser);
                    if(!StringUtils.isEmpty(role)) {
                        // A non-empty label is wrapped in parentheses, so label L and nickname N
                        // give 欢迎(L) N 加入; an empty label leaves that slot empty.
                        role = String.format("(%s)", role);
                    }
                    final String welcome = String.format("欢迎%s %s 加入", role, currentUser.getNickname());

                    Intent intentJoin = new Intent("action.im.msg.send");
                    Bundle bundleJoin = new Bundle();
                    bundleJoin.putSerializable(table_msg_user.class.getName(), user);
                    bundleJoin.putString("user-id", roomId);
                    bundleJoin.putString("value", welcome);
                    bundleJoin.putInt("type", 6);
                    bundleJoin.putString("target-id", roomId + "");
                    intentJoin.putExtra(Bundle.class.getName(), bundleJoin);
                    // Sent on the same action as an ordinary chat message, with the room id as
                    // target-id.
                    App.getInstance().sendBroadcast(intentJoin);
                } break;
            }

            return false;
        }
    }) ;

    //////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View view) {

        // Rapid repeat taps are ignored.
        if(ClickGuard.isFastClick()) {

            return;
        }
        switch (view.getId()) {
            case R.id.imgBack:{

                goBack();
            } break;
            case R.id.btnSend:{

                sendMessage();
            } break;
            case R.id.btnMore:{

                openMore();
            } break;
        }
    }

    /**
     * 返回
     */
    public void goBack() {

        if(!isFragmentReady()) {

            return;
        }

        // Closing is left to the host activity; a host that does not implement FinishListener is
        // not closed from here.
        if (getActivity() instanceof FinishListener) {
            FinishListener listener = (FinishListener) getActivity();
            listener.onFinish();
        }
    }

    /**
     * 打开更多
     */
    public void openMore() {

        Intent intent = new Intent(App.getInstance(), ActivityRoomMore.class);
        intent.putExtra("room-id", roomId);
        // Request code 20 is matched in onActivityResult.
        startActivityForResult(intent, 20);
    }

    /**
     * 发送消息
     */
    String lastSentText = "";
    /**
     * Together with lastSentText, this blocks resending the same text within 8 seconds; both are
     * reset when the user's own message comes back in MessageRunnable.
     */
    long lastSendTime = 0;
    public void sendMessage() {

        final String content = edtMessage.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            return;
        }
        long sendDel = System.currentTimeMillis() - lastSendTime;
        // Example: sending "hi" at 0 s and again at 5 s drops the second send, while a repeat at 9
        // s, or a different text at any time, goes out.
        if (lastSentText.equals(content) && (sendDel < 8 * 1000L)) {
            return;
        }

        // Both ids are the current user's id, so target-id below carries that id while user-id
        // carries the room id.
        table_msg_user user = new table_msg_user("" + currentUser.getId(), "" + currentUser.getId(), currentUser.getNickname(), currentUser.getAvatar());

        String role = DataUtils.getUserLabel(currentUser);

        Intent intent = new Intent("action.im.msg.send");
        Bundle bundle = new Bundle();
        bundle.putSerializable(table_msg_user.class.getName(), user);
        bundle.putString("user-id", roomId);
        bundle.putString("value", content);
        bundle.putInt("type", 6);
        bundle.putString("target-id", "" + user.getUserid());
        bundle.putString("user-role", role);
        intent.putExtra(Bundle.class.getName(), bundle);
        // The input box is not cleared here; MessageRunnable clears it once the sent message comes
        // back.
        App.getInstance().sendBroadcast(intent);

        lastSentText = content;
        lastSendTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(20 == requestCode) {

            // -1 is Activity.RESULT_OK; only an "exit" result closes the host, the same way goBack
            // does.
            if (-1 == resultCode && "exit".equals(data.getStringExtra("key"))) {

                if (getActivity() instanceof FinishListener) {
                    FinishListener listener = (FinishListener) getActivity();
                    listener.onFinish();
                }
            }
        }
    }

    /**
     * Applies one confirmed room message on the fragment's handler; notSelf decides whether the
     * input box is reset.
     */
    class MessageRunnable implements Runnable {

        private ImMessage message = null;
        private boolean notSelf = false;
        private String messageId = "";
        private String messageStatus = "";

        public MessageRunnable(ImMessage message, boolean notSelf, String messageId, String messageStatus){

            this.message = message;
            this.notSelf = notSelf;
            this.messageId = messageId;
            this.messageStatus = messageStatus;
        }

        @Override
        public void run() {

            if (ImMessage.TYPE_ROOM_IM == message.getType()) {
                // For the user's own message, the input is cleared and the repeat guard reset, so
                // the same text may be sent again at once.
                if(!notSelf && edtMessage != null) {
                    edtMessage.setText("");
                    lastSentText = "";
                    lastSendTime = 0;
                    // The keyboard is hidden 250 ms later; by then the view may be gone, hence the
                    // null checks.
                    getHandler().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            //隐藏input
                            if (edtMessage == null || getActivity() == null) {
                                return;
                            }
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edtMessage.getWindowToken(), 0);
                        }

                    }, 250);
                }

                ImEvent e = MessageUtil.getRoomImEvent(message);
                if (e != null) {
                    // The recipient is checked again here before the event reaches the list.
                    if(roomId.equals(e.getToId())) {

                        Logger.log("IM消息通知", String.format("uid=%d username=%s data=%s", e.getUid(), e.getUsername(), e.getMessage()));
                        addMessage(e, messageId, messageStatus);
                    }
                }
            }
        }
    }

    MultiChatAdapter adapter = null;
    /**
     * 初始化聊天
     */
    protected void initChat() {

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        recyclerView.setAdapter(adapter = new MultiChatAdapter(getActivity()));

        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // The flag makes this scroll happen once per tap, not on every layout pass.
                if (scrollToBottomPending) {

                    scrollToBottomPending = false;
                    scrollToBottom();
                }
            }
        });

        adapter.setAvatarClickListener(new MultiChatAdapter.OnAvatarClickListener() {

            @Override
            public void onAvatarClick(ChatItem item) {

                User user = PrefStore.getUser();
                if(user == null) {

                    return;
                }
                String uid = "" + item.getUid();
                if (StringUtils.isEmpty(uid)) {

                    return;
                } else {

                    openUserProfile(uid);
                }
            }
        });

        // Marks the room's page as open in the cache; onDestroyView sets it back to false.
        ImEventCache.getInstance().setMessageState(roomId, roomName, true);//开启聊天页面

        //广播通知更新
        Intent intentUpdate = new Intent("action.im.msg.update");
        intentUpdate.putExtra("type", -1);
        App.getInstance().sendBroadcast(intentUpdate);

        Vector<ImEvent> netList = ImEventCache.getInstance().getEvents(roomId);
        if(netList != null) {

            for (ImEvent data : netList) {

                // Cached events are replayed with an empty message id and status "256" before any
                // live message arrives.
                addMessage(data, "", "256");
            }
        }

        scrollToBottom();
    }

    /**
     * 下拉到底部
     */
    protected void scrollToBottom() {

        if(recyclerView != null && adapter != null) {

            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * 打开个人资料
     * @param uid 用户ID
     */
    protected void openUserProfile(final String uid) {

        // The result is handled on the fragment's handler, and the fragment is checked again there
        // because it may have been detached while the request ran.
        ServiceApi.getBasicUserInfo(uid, new ResultListener() {

            @Override
            public void onResult(boolean success, final Object data) {

                final User user = (User) data;
                if (success && user != null) {

                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {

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

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 添加消息
     * @param event 事件
     */
    protected void addMessage(ImEvent event, String messageId, String messageStatus) {

        String targetId = event.getTargetId();
        String content = event.getMessage();
        // An event whose target is the room id becomes a type-0 item with text only, without
        // avatar, name or uid.
        if(roomId.equals(targetId)) {

            ChatItem item = new ChatItem(0, content, "", "", "", 0);
            adapter.addMessage(item);
        } else {

            long uid = event.getUid();
            String strUid = uid + "";
            int type = 1;
            String name = "";
            // The current user's own messages get type 2 and their own nickname. Everyone else's
            // get type 1 and the event's username, and a null username becomes the text "null".
            if (uid == currentUser.getId()) {

                type = 2;
                name = currentUser.getNickname() + "";
            } else {

                name = String.format("%s", event.getUsername()) + "";
            }
            String headUrl = event.getUserAvatar();

            event.getRole();

            // The item's time is taken when the item is added, not from the event.
            ChatItem item = new ChatItem(type, content, headUrl, name, strUid, null, new ChatItem.MessageInfo(messageId, messageStatus, event.getMediaType(), event.getMediaExtra(), System.currentTimeMillis()));
            adapter.addMessage(item);
        }

        // Every added message moves the list to its end, including each cached one replayed in
        // initChat.
        scrollToBottom();
    }

    /////////////////////////////////////////////////////////////////////////////////
}
