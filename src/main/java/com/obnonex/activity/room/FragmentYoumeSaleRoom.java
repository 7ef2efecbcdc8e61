/*
 * Runs an auction live room: it checks the launch arguments and the logged-in user, binds the
 * views, then keeps the screen in sync through polling tasks posted to getHandler(). Room info is
 * polled every 15 s and the sale list every 10 s. A third poll for the running item starts and
 * stops on auction notifications. Broadcasts from the chat and voice service reach handler9
 * through a ServiceBroadcastReceiver; handler9 joins the channels, shows chat messages and reacts
 * to auction events. Server callbacks are turned into Runnables posted to getHandler() before they
 * touch views, and most of those Runnables return early when isFragmentReady() is false. The
 * imgGuest tag holds the item currently shown, and the control buttons and the join flow all read
 * it.
 */
package com.obnonex.activity.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import com.b.chat.ImManager;
import com.b.chat.VoiceManager;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.RoomApi;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.adapter.MultiChatAdapter;
import com.obnonex.base.BaseFragment;
import com.obnonex.base.MessageUtil;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.chat.ImEvent;
import com.obnonex.entity.chat.ImMessage;
import com.obnonex.entity.chat.NotifyEvent;
import com.obnonex.entity.interactive.SaleItem;
import com.obnonex.entity.medium.UserMedium;
import com.obnonex.entity.room.Room;
import com.obnonex.entity.user.User;
import com.obnonex.receiver.ServiceBroadcastReceiver;
import com.obnonex.struct.ChatItem;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.FinishListener;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.dialog.DialogCommonTips;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍卖直播间
 */
public class FragmentYoumeSaleRoom extends BaseFragment implements View.OnClickListener {

    /**
     * The bundle must carry "room-id", "actor-id" and "target-id"; setPageClass rejects an empty
     * room or target id or an actor id of zero or less, finishes the activity and leaves the room.
     */
    public static FragmentYoumeSaleRoom newInstance(Bundle bundle) {
        FragmentYoumeSaleRoom fragment = new FragmentYoumeSaleRoom();
        fragment.setArguments(bundle);
        return fragment;
    }


    private Unbinder unbinder = null;

    @BindView(R.id.btnBack)
    Button btnBack = null;
    @BindView(R.id.btnMic)
    Button btnMic = null;
    @BindView(R.id.btnSpeaker)
    Button btnSpeaker = null;
    @BindView(R.id.btnSend)
    Button btnSend = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;
    @BindView(R.id.edtMessage)
    EditText edtMessage = null;

    @BindView(R.id.imgBackground)
    ImageView imgBackground = null;
    @BindView(R.id.txtMasterNickname)
    TextView txtMasterNickname = null;
    @BindView(R.id.txtPeopleNum)
    TextView txtPeopleNum = null;

    /**
     * Shown only to users for whom DataUtils.hasUserRole(currentUser, 14) is true; viewReadme is
     * shown to everyone else instead.
     */
    @BindView(R.id.viewActorPanel)
    View viewActorPanel = null;
    @BindView(R.id.viewReadme)
    View viewReadme = null;
    @BindView(R.id.txtInfo1)
    TextView txtInfo1 = null;
    /**
     * Starts with the header set by resetInfoTexts; handler9 appends one line per bid
     * notification, and the text is reset whenever an item enters state 1.
     */
    @BindView(R.id.txtLogger)
    TextView txtLogger = null;
    @BindView(R.id.txtGuestName)
    TextView txtGuestName = null;
    @BindView(R.id.txtGuestFullPrice)
    TextView txtGuestFullPrice = null;
    @BindView(R.id.txtGuestCost)
    TextView txtGuestCost = null;
    @BindView(R.id.imgMaster)
    ImageView imgMaster = null;
    /**
     * The tag of this view holds the SaleItem now on display. prepareNextItem, startAuction,
     * joinAuction and startAuctionPolling all read the current item from it. showSaleItemIcon and
     * showItemInfo(null) are the only places that change it.
     */
    @BindView(R.id.imgGuest)
    ImageView imgGuest = null;
    /**
     * imgUser1 to imgUser3 show the first three items still in state 0; prepareNextItem takes the
     * item to prepare from the tag of imgUser1.
     */
    @BindView(R.id.imgUser1)
    ImageView imgUser1 = null;
    @BindView(R.id.imgUser2)
    ImageView imgUser2 = null;
    @BindView(R.id.imgUser3)
    ImageView imgUser3 = null;
    @BindView(R.id.txtIcoAuction)
    TextView txtIcoAuction = null;
    @BindView(R.id.txtAuctionState)
    TextView txtAuctionState = null;
    @BindView(R.id.btnDoNext)
    Button btnDoNext = null;
    @BindView(R.id.btnDoStart)
    Button btnDoStart = null;
    @BindView(R.id.viewAuction)
    View viewAuction = null;
    @BindView(R.id.btnDoGuess)
    Button btnDoGuess = null;

    /**
     * Shows the popularity count from the latest user refresh, not a balance.
     */
    @BindView(R.id.txtRestMoney)
    TextView txtRestMoney = null;


    /**
     * 房间ID
     */
    String roomId = "";

    /**
     * Copied from the "actor-id" argument only after validation, so it stays 0 when setup fails.
     */
    long actorId = 0;

    /**
     * 目标ID(当前拍卖列表ID)
     */
    String targetId = "";

    /**
     * 当前登录用户
     */
    User currentUser = null;


    /**
     * Setup runs inside setPageClass. The receiver is registered even when that setup fails,
     * because onDestroyView always unregisters it and the register and unregister calls must stay
     * paired.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_live_youme_sale_room, container, false);
        unbinder = ButterKnife.bind(this, view);

        // initViews here always returns true, so setPageClass always runs and the toast branch is
        // never taken by this class.
        if (initViews(view)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }

        // The receiver forwards these five actions to handler9 as messages; the message codes it
        // uses (2, 16, 17, 18, 22 in the switch) are set by the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("main.youme.talk.inited");
        filter.addAction("main.youme.talk.joined");
        filter.addAction("main.youme.im.joined");
        filter.addAction("action.im.msg.recv");
        filter.addAction("action.im.notify.recv");
        receiver = new ServiceBroadcastReceiver(handler9);
        getActivity().registerReceiver(receiver, filter);

        return view;
    }

    /**
     * Order matters. Views are unbound first. The receiver is then unregistered and handler9 is
     * cleared so no queued message touches a null view. The dialog is dismissed, and
     * pollingStarted is cleared so the next onStart posts fresh pollers. Pollers already on
     * getHandler() are not removed here; each one stops its own chain by returning before
     * re-posting once isFragmentReady() is false.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        getActivity().unregisterReceiver(receiver);
        handler9.removeCallbacksAndMessages(null);

        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        pollingStarted = false;
    }

    @Override
    protected boolean initViews(View view) {
        return true;
    }

    /**
     * Does all screen setup and returns false when there is no logged-in user or the arguments are
     * invalid. In the second case it also finishes the activity and calls exitRoom.
     */
    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);

        btnBack.setOnClickListener(this);
        btnMic.setOnClickListener(this);
        btnSpeaker.setOnClickListener(this);
        btnSend.setOnClickListener(this);

        btnDoNext.setOnClickListener(this);
        btnDoStart.setOnClickListener(this);
        viewAuction.setOnClickListener(this);

        btnBack.setTypeface(App.getInstance().getIconTypeface());
        btnMic.setTypeface(App.getInstance().getIconTypeface());
        btnSpeaker.setTypeface(App.getInstance().getIconTypeface());
        btnSend.setTypeface(App.getInstance().getIconTypeface());
        txtIcoAuction.setTypeface(App.getInstance().getIconTypeface());

        // handler9, sendMessage and ChatMessageTask all dereference currentUser, so setup ends
        // here when it is missing.
        currentUser = PrefStore.getUser();
        if (currentUser == null) {
            showToast("请先登陆用户！");
            return false;
        }

        // 读取参数
        Bundle data = getArguments();
        // Locals shadow the fields and are copied over only after all three checks pass, so a
        // failed setup leaves roomId and targetId as "" and actorId as 0.
        String roomId = data.getString("room-id");
        long actorId = data.getLong("actor-id", 0);
        String targetId = data.getString("target-id");
        if (StringUtils.isEmpty(roomId) || actorId <= 0 || StringUtils.isEmpty(targetId)) {
            showToast("参数错误！");
            getActivity().finish();
            exitRoom();
            return false;
        }

        this.roomId = roomId;
        this.actorId = actorId;
        this.targetId = targetId;

        // Must be loaded before any showItemInfo call, because showItemInfo starts this animation
        // whenever the displayed current price changes.
        priceAnimation = AnimationUtils.loadAnimation(App.getInstance(), R.anim.anim_scale);

        txtGuestName.setText("");
        txtGuestFullPrice.setText("");
        txtGuestCost.setText("");
        txtPeopleNum.setText(String.format("%d", 0));

        // One role check drives every control: the mic button, the actor panel and the prepare and
        // start buttons are for role holders, while the readme and the join area are for everyone
        // else.
        boolean isActor = DataUtils.hasUserRole(currentUser, 14);
        btnMic.setVisibility(isActor ? View.VISIBLE : View.GONE);
        viewReadme.setVisibility(isActor ? View.GONE : View.VISIBLE);
        viewActorPanel.setVisibility(isActor ? View.VISIBLE : View.GONE);

        resetInfoTexts();

        // INVISIBLE rather than GONE keeps these controls' space in the layout for both kinds of
        // user.
        viewAuction.setVisibility(isActor ? View.INVISIBLE : View.VISIBLE);
        btnDoNext.setVisibility(isActor ? View.VISIBLE : View.INVISIBLE);
        btnDoStart.setVisibility(isActor ? View.VISIBLE : View.INVISIBLE);
        btnDoGuess.setVisibility(View.INVISIBLE);

        edtMessage.requestFocus();
        // Tapping the input only sets a flag; the layout listener added in setupChatList scrolls
        // to the newest message on the next layout change of the list.
        edtMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollPending = true;
            }
        });
        edtMessage.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // A send action from the keyboard sends the text. Returning true for every action,
        // including unspecified ones, keeps the default editor handling from running.
        edtMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {

                } else if (actionId == EditorInfo.IME_ACTION_SEND) {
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
            public void afterTextChanged(Editable s) {

            }
        });

        // 初始化列表显示
        setupChatList();

        return true;
    }

    /**
     * refreshUserInfo runs on every start. The pollers are posted only once per view, because
     * pollingStarted stays true until onDestroyView resets it.
     */
    @Override
    public void onStart() {
        super.onStart();

        refreshUserInfo();

        if (!pollingStarted) {
            // 开启定时刷新任务
            final long ROOM_POLL_INTERVAL = 15 * 1000;
            final long LIVE_LIST_POLL_INTERVAL = 10 * 1000;
            // The first run of each poller happens at once, and each one then re-posts itself
            // every interval; posting them again while running would double the request rate.
            getHandler().post(new RoomPoller(ROOM_POLL_INTERVAL));
            getHandler().post(new SaleListPoller(LIVE_LIST_POLL_INTERVAL));

            // 发送预初始化消息
            sendPreInitBroadcast();

            pollingStarted = true;
        }
    }

    /**
     * 退出房间
     */
    protected void exitRoom() {
        // Does nothing once the fragment is no longer ready; otherwise it sends the leave
        // broadcast and asks the host activity to finish, through goBack.
        if (!isFragmentReady()) return;
        goBack();
    }

    /**
     * 预初始化广播
     */
    protected void sendPreInitBroadcast() {
        // Carries no extras; the service's answer comes back through the receiver as the init and
        // join actions registered in onCreateView.
        Intent intent = new Intent("main.youme.talk.preinit");
        App.getInstance().sendBroadcast(intent);
    }

    /**
     * 离开房间广播
     */
    protected void sendLeaveBroadcast() {
        // The room id extra tells the service which room to leave; it is "" if setup failed before
        // roomId was set.
        Intent intent = new Intent("main.youme.talk.leave");
        intent.putExtra("room-id", roomId);
        App.getInstance().sendBroadcast(intent);
    }

    /**
     * Sends only the leave broadcast; unlike goBack it does not ask the host activity to finish.
     */
    protected void leaveRoom() {
        sendLeaveBroadcast();
    }

    /**
     * 定时刷新任务已启动
     */
    boolean pollingStarted = false;

    /**
     * 点击输入框后，布局变化时滚动到底部
     */
    boolean scrollPending = false;

    /**
     * 最后发送的文本
     */
    String lastMessage = "";

    /**
     * 最后发送的时间
     */
    long lastSendTime = 0;

    /**
     * 当前拍卖商品编号
     */
    String currentItemId = "";

    /**
     * 价格动画效果
     */
    Animation priceAnimation = null;

    /**
     * 消息处理
     */
    Handler handler9 = new Handler(new Handler.Callback() {
        // Returns false for every code, so Handler's own handleMessage is also called after this
        // callback.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Sets up the voice session: the speaker is muted, the mic unmuted and the volume
                // set to 100, and the two icon labels are updated. Exceptions from the voice
                // manager are caught so a failure cannot end the handler.
                case 17: {
                    try {
                        VoiceManager.getInstance().setSpeakerMuted(true);
                        VoiceManager.getInstance().setMicMuted(false);
                        VoiceManager.getInstance().setVolume(100);
                        btnMic.setText(getResources().getString(R.string.icon_text_micOff));
                        btnSpeaker.setText(getResources().getString(R.string.icon_text_soundOn));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

                // Joins the IM room and the voice channel under roomId, using the current user id
                // as a string for the voice identity.
                case 16: {
                    try {
                        ImManager.getInstance().joinRoom(roomId);
                        VoiceManager.getInstance().joinChannel(roomId, "" + currentUser.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

                // Sends the room welcome text through the same send broadcast used by sendMessage.
                // Here roomId is used as both the user id and the target id, so ChatMessageTask
                // later renders it as a room line in green with no avatar.
                case 18: {
                    // 进入房间后发送进入房间消息
                    table_msg_user user = new table_msg_user("" + roomId, "" + currentUser.getId(),
                            currentUser.getNickname(), currentUser.getAvatar());
                    String text = String.format("欢迎 %s 加入房间", currentUser.getNickname());
                    Intent intent = new Intent("action.im.msg.send");
                    Bundle data = new Bundle();
                    data.putSerializable(table_msg_user.class.getName(), user);
                    data.putString("user-id", roomId);
                    data.putString("value", text);
                    data.putInt("type", 6);
                    data.putString("target-id", "" + roomId);

                    intent.putExtra(Bundle.class.getName(), data);
                    App.getInstance().sendBroadcast(intent);
                }
                break;

                // Result of a send or receive. Only messages addressed to this room are handled; a
                // failed send shows a toast, and a successful one is shown only when its event
                // source is 6.
                case 2: {
                    Bundle data = (Bundle) msg.obj;
                    String target_id = data.getString("target-id");
                    if (!target_id.equals(roomId)) {
                        break;
                    }

                    boolean is_msg_ok = data.getBoolean("is-msg-ok");
                    boolean is_self = data.getBoolean("is-self");
                    if (!is_msg_ok) {
                        showToast("发送消息失败！");
                    } else {
                        try {
                            Serializable object = data.getSerializable(ImMessage.class.getName());
                            if (object != null) {
                                ImMessage message = (ImMessage) object;
                                ImEvent event = MessageUtil.getRoomImEvent(message);
                                if (event != null && 6 == event.getSourceFrom()) {
                                    // The flag is inverted here. ChatMessageTask clears the input
                                    // only when its isSelf argument is false, so the input is
                                    // cleared when is_self was true.
                                    getHandler().post(new ChatMessageTask(message, !is_self));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

                // Auction and room notifications, filtered to this room. Type 0 leaves the room.
                // Types 12, 10 and 11 each trigger a one-shot sale list refresh, and 10 and 11
                // also start or stop the auction poll. Types 20 and 21 report a bid result.
                case 22: {
                    Bundle data = (Bundle) msg.obj;
                    Serializable object = data.getSerializable(NotifyEvent.class.getName());
                    NotifyEvent event = (NotifyEvent) object;
                    if (event == null) {
                        break;
                    }
                    if (!roomId.equals(event.getRoomId())) {
                        break;
                    }
                    if (event.getType() == 0) {
                        // 关闭房间
                        exitRoom();
                    } else if (12 == event.getType()) {
                        Logger.log("拍卖通知", "update");
                        // An interval of 0 makes SaleListPoller run once without re-posting
                        // itself.
                        getHandler().post(new SaleListPoller(0));
                    } else if (10 == event.getType()) {
                        Logger.log("拍卖通知", "Going");
                        getHandler().post(new SaleListPoller(0));
                        // startAuctionPolling reads the imgGuest tag now, before the refresh
                        // posted just above has returned, so it uses the item that was on display
                        // when the notification arrived; with no item shown, no poll starts.
                        startAuctionPolling();
                        if (txtAuctionState != null) {
                            txtAuctionState.setText("待参与");
                            txtAuctionState.setTextColor(Color.WHITE);
                        }
                    } else if (11 == event.getType()) {
                        Logger.log("拍卖通知", "Fnish");
                        getHandler().post(new SaleListPoller(0));
                        stopAuctionPolling();
                        if (txtAuctionState != null) {
                            txtAuctionState.setText("未开始");
                            txtAuctionState.setTextColor(Color.WHITE);
                        }
                    } else if (20 == event.getType()) {
                        Logger.log("拍卖通知", "竞拍成功");
                        // Every winning bid is appended to the log as "ID(uid) -> price", but only
                        // the user whose id matches gets the toast and the red state label.
                        long uid = event.getLong("uid");
                        int price = event.getInt("medium");
                        if (currentUser.getId() == uid) {
                            showToast("恭喜您，已经成功竞拍到宝贝！");
                            if (txtAuctionState != null) {
                                txtAuctionState.setText("竞拍成功");
                                txtAuctionState.setTextColor(Color.RED);
                            }
                        }
                        String text = txtLogger.getText().toString();
                        text += String.format("\nID(%d) -> 竞价 %d", uid, price);
                        txtLogger.setText(text);
                    } else if (21 == event.getType()) {
                        Logger.log("拍卖通知", "竞拍失败");
                        long uid = event.getLong("uid");
                        if (currentUser.getId() == uid) {
                            showToast("很遗憾，您参与竞拍宝贝失败！");
                            if (txtAuctionState != null) {
                                txtAuctionState.setText("竞拍失败");
                                txtAuctionState.setTextColor(Color.YELLOW);
                            }
                        }
                    }
                }
                break;

                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 服务广播接收器
     */
    ServiceBroadcastReceiver receiver = null;

    /**
     * Sets a vertical list with a fixed-size hint and a new adapter, and adds the scroll-on-layout
     * hook used by scrollPending. It then seeds the list with one orange welcome line, so the list
     * is never empty afterwards.
     */
    protected void setupChatList() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        chatAdapter = new MultiChatAdapter(getActivity());
        recyclerView.setAdapter(chatAdapter);
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (scrollPending) {
                    scrollPending = false;
                    scrollChatToBottom();
                }
            }
        });

        // Type 3 with empty avatar, name and target and an explicit color matches the form
        // ChatMessageTask uses for room-addressed lines.
        ChatItem tmp = new ChatItem(3, "欢迎加入房间！", "", "", "", getResources().getColor(R.color.orange));
        chatAdapter.addMessage(tmp);
        scrollChatToBottom();
    }

    /**
     * Does nothing before the list is bound or after it is unbound.
     */
    protected void scrollChatToBottom() {
        if (recyclerView == null || chatAdapter == null) return;
        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    /**
     * 聊天列表适配器
     */
    MultiChatAdapter chatAdapter = null;

    /**
     * ClickGuard.isFastClick drops rapid repeat taps on every button before the switch runs.
     */
    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick()) return;
        switch (view.getId()) {

            case R.id.btnBack: {
                goBack();
            }
            break;

            case R.id.btnMic: {
                toggleMic();
            }
            break;

            case R.id.btnSpeaker: {
                toggleSpeaker();
            }
            break;

            case R.id.btnSend: {
                sendMessage();
            }
            break;

            case R.id.btnDoNext: {
                prepareNextItem();
            }
            break;

            case R.id.btnDoStart: {
                startAuction();
            }
            break;

            case R.id.viewAuction: {
                joinAuction();
            }
            break;

            default:
                break;

        }
    }

    /**
     * 退出回调
     */
    public void goBack() {
        // The leave broadcast is always sent; the activity is closed only when it implements
        // FinishListener.
        if (!isFragmentReady()) return;
        sendLeaveBroadcast();
        if (getActivity() instanceof FinishListener) {
            ((FinishListener) getActivity()).onFinish();
        }
    }


    /**
     * 开关MIC
     */
    public void toggleMic() {
        // The current "on" state is passed as the muted flag, which flips it: a mic that is on
        // becomes muted and shows the micOn icon, and a muted mic is turned back on.
        try {
            boolean is_off = VoiceManager.getInstance().isMicOn();
            VoiceManager.getInstance().setMicMuted(is_off);
            btnMic.setText(getResources()
                    .getString(is_off ? R.string.icon_text_micOn : R.string.icon_text_micOff));
        } catch (Exception e) {
            e.printStackTrace();
            showToast("操作失败！");
        }
    }

    /**
     * 开关播放
     */
    public void toggleSpeaker() {
        // Same flip as toggleMic: when the speaker is on it is muted and shows the soundOn icon,
        // and the other way round.
        try {
            boolean is_off = VoiceManager.getInstance().isSpeakerOn();
            VoiceManager.getInstance().setSpeakerMuted(is_off);
            btnSpeaker.setText(getResources()
                    .getString(is_off ? R.string.icon_text_soundOn : R.string.icon_text_soundOff));
        } catch (Exception e) {
            e.printStackTrace();
            showToast("操作失败！");
        }
    }

    /**
     * 发送文本
     */
    public void sendMessage() {
        // Sends only while the send button shows the send icon; any other label gives a
        // placeholder toast. Text is trimmed, and an empty result is ignored.
        if (btnSend.getText().toString()
                .equals(getResources().getString(R.string.icon_text_send))) {
            String text = edtMessage.getText().toString().trim();
            if (StringUtils.isEmpty(text)) return;

            // 防止重复发送
            if (lastMessage.equals(text) && System.currentTimeMillis() - lastSendTime < 8000) {
                return;
            }

            // The sender and the target are both the current user id, so ChatMessageTask renders
            // this message with an avatar and a "我: " prefix rather than as a room line.
            table_msg_user user = new table_msg_user("" + currentUser.getId(), "" + currentUser.getId(),
                    currentUser.getNickname(), currentUser.getAvatar());

            Intent intent = new Intent("action.im.msg.send");
            Bundle data = new Bundle();
            data.putSerializable(table_msg_user.class.getName(), user);
            data.putString("user-id", roomId);
            data.putString("value", text);
            data.putInt("type", 6);
            data.putString("target-id", "" + user.getUserid());

            intent.putExtra(Bundle.class.getName(), data);
            App.getInstance().sendBroadcast(intent);

            // Recorded only after the broadcast is sent, so an empty or deduplicated attempt does
            // not reset the 8 s window.
            lastMessage = text;
            lastSendTime = System.currentTimeMillis();
        } else {
            showToast("待上线...");
        }
    }

    /**
     * Refused while the displayed item is in state 1 or 2. Otherwise the first waiting item, from
     * the imgUser1 tag, is sent to the server with action 1.
     */
    public void prepareNextItem() {
        SaleItem currentItem = (SaleItem) imgGuest.getTag();
        boolean can_progress = true;
        if (currentItem != null) {
            if (1 == currentItem.getState()) {
                can_progress = false;
                showToast("已经有一个物品处于准备状态");
            } else if (2 == currentItem.getState()) {
                can_progress = false;
                showToast("已经有一个物品正在拍卖中");
            }
        }
        if (can_progress) {
            SaleItem nextItem = (SaleItem) imgUser1.getTag();
            if (nextItem != null) {
                showToast("准备物品中...");
                updateItemState(1, nextItem);
            } else {
                showToast("已经没有可用的待拍卖物品");
            }
        }
    }

    /**
     * Proceeds only when the displayed item is in state 1, and then sends it with action 2. A
     * state 2 item gives a toast, other states return silently, and no item gives the "暂无可用的物品"
     * toast.
     */
    public void startAuction() {
        SaleItem currentItem = (SaleItem) imgGuest.getTag();
        boolean can_progress = true;
        if (currentItem != null) {
            if (1 != currentItem.getState()) {
                can_progress = false;
                if (2 == currentItem.getState()) {
                    showToast("已经有一个物品正在拍卖中");
                }
            }
        } else {
            can_progress = false;
            showToast("暂无可用的物品");
        }
        if (can_progress) {
            if (currentItem != null) {
                showToast("拍卖物品中...");
                updateItemState(2, currentItem);
            } else {
                showToast("已经没有可用的准备拍卖物品");
            }
        }
    }

    /**
     * Allowed only while the displayed item is in state 2. The user's media list is then fetched,
     * and the entry with medium type 6 is checked against the item's deposit. The outcome is
     * posted to getHandler(), where it either opens the confirm dialog or shows a notice dialog.
     * If the list has no type-6 entry, nothing at all happens.
     */
    public void joinAuction() {
        if (!isFragmentReady()) return;
        final SaleItem item = (SaleItem) imgGuest.getTag();
        if (item == null || 2 != item.getState()) {
            showToast("拍卖未开始，请耐心等待");
            return;
        }

        // 查询当前豆角数量
        ApiClient.getInstance().loadAllMedium(new ResponseCallback() {

            @Override
            public void onSuccess(Object obj) {
                List<UserMedium> data = (List<UserMedium>) obj;
                if (data != null) {
                    UserMedium medium = null;
                    for (UserMedium item : data) {
                        if (item.getMediumType() == 6) {
                            medium = item;
                            break;
                        }
                    }
                    if (medium != null) {
                        // The count must be strictly above the deposit: with a deposit of 100, a
                        // count of 100 fails and a count of 101 passes.
                        if (medium.getCount() > 0 && medium.getCount() > item.getMediumDeposit()) {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFragmentReady()) return;
                                    applyForAuction(item);
                                }
                            });
                        } else {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFragmentReady()) return;
                                    String msg = String.format("参与竞拍需要缴纳押金 %d %s，您的豆角数量不足！",
                                            item.getMediumDeposit(),
                                            DataUtils.getCoinName(6));
                                    if (tipsDialog != null) {
                                        tipsDialog.dismiss();
                                        tipsDialog = null;
                                    }
                                    tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", msg);
                                    tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            if (tipsDialog != null) {
                                                tipsDialog.dismiss();
                                                tipsDialog = null;
                                            }
                                        }

                                        @Override
                                        public void onOk(Dialog dialog) {
                                            if (tipsDialog != null) {
                                                tipsDialog.dismiss();
                                                tipsDialog = null;
                                            }
                                        }
                                    });
                                    tipsDialog.setCancelButton(true, "关闭");
                                    tipsDialog.setOkButton(false, "");
                                    tipsDialog.setCanceledOnTouchOutside(false);
                                    tipsDialog.setCancelable(true);
                                    tipsDialog.show();
                                }
                            });
                        }
                    }
                } else {
                    showToast("获取豆角失败！");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        });
    }

    /**
     * One dialog slot, shared by the shortage notice and the join confirmation; every new dialog
     * dismisses the one before it, and onDestroyView dismisses whatever is left.
     */
    DialogCommonTips tipsDialog = null;

    /**
     * Asks the user to confirm the deposit. On OK the state label shows "提交中" and saveUserSaleItem
     * is called with the item id. The dialog stays open until success, which dismisses it and
     * shows "已提交". On failure the dialog and the "提交中" label stay, and a toast is shown.
     */
    public void applyForAuction(final SaleItem item) {
        String msg = String.format("参与竞拍需要缴纳押金 %d %s，是否继续？",
                item.getMediumDeposit(),
                DataUtils.getCoinName(6));
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        tipsDialog = new DialogCommonTips(getActivity(), "拍卖提示", msg);
        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                txtAuctionState.setText("提交中");
                txtAuctionState.setTextColor(Color.rgb(0x2C, 0xAF, 0xEC));
                ApiClient.getInstance().saveUserSaleItem(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFragmentReady()) return;
                                if (tipsDialog != null) {
                                    tipsDialog.dismiss();
                                    tipsDialog = null;
                                }
                                txtAuctionState.setText("已提交");
                            }
                        });
                        showToast("提交拍卖申请成功，请耐心等待处理结果！");
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        Logger.log("提交拍卖", "错误 -> " + error);
                        showToast("网络异常，请稍后重试！");
                    }
                }, item.getId());
            }
        });
        tipsDialog.setCancelButton(true, "放弃");
        tipsDialog.setOkButton(true, "继续");
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    /**
     * A null item or ware leaves the view and its tag unchanged. An empty icon hides the view and
     * clears its tag, so code reading the tag sees no item. Otherwise the view is shown, the icon
     * is loaded and the item is stored as the tag.
     */
    protected void showSaleItemIcon(ImageView imageView, SaleItem item) {
        if (item == null || item.getWare() == null) {
            return;
        }

        String icon = item.getWare().getIcon();
        if (StringUtils.isEmpty(icon)) {
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
            imageView.setTag(null);
        } else {
            imageView.setVisibility(View.VISIBLE);
            DataUtils.loadImageRoundedNoCache(imageView, icon, 1, null);
            imageView.setTag(item);
        }
    }

    /**
     * Restores the placeholder quantity and rate line and the bid log header.
     */
    protected void resetInfoTexts() {
        txtInfo1.setText(String.format("数量：——    幅度：——"));
        txtLogger.setText(String.format("竞拍记录："));
    }

    /**
     * A null item clears the guest image and its tag and sets the state label to "待参与". The name,
     * price and info texts keep their last values.
     */
    protected void showItemInfo(SaleItem item) {
        if (item == null) {
            imgGuest.setTag(null);
            imgGuest.setImageBitmap(null);
            txtAuctionState.setText("待参与");
            txtAuctionState.setTextColor(Color.WHITE);
            return;
        }

        String stateTxt = "";
        // State 1 marks a new item being prepared, so the bid log of the previous item is cleared.
        // States 1, 2 and 4 get a colored suffix; any other state gets none.
        if (1 == item.getState()) {
            stateTxt = "<font color=\"#FFFF00\">(已准备)</font>";
            resetInfoTexts();
        } else if (2 == item.getState()) {
            stateTxt = "<font color=\"#00FF00\">(竞拍中)</font>";
        } else if (4 == item.getState()) {
            stateTxt = "<font color=\"#111111\">(已结束)</font>";
        }
        showSaleItemIcon(imgGuest, item);
        txtGuestName.setText(Html.fromHtml(item.getWare().getName() + " " + stateTxt));
        // For medium type 4 the stored integer is shown divided by 100 with two decimals after the
        // coin name, so 1250 shows as 12.50. Other types show the raw integer followed by the coin
        // name.
        if (4 == item.getMediumType()) {
            txtGuestFullPrice.setText(String.format("%s %.2f ",
                    DataUtils.getCoinName(item.getMediumType()),
                    item.getInitMedium() / 100f));
        } else {
            txtGuestFullPrice.setText(String.format("%d %s",
                    item.getInitMedium(),
                    DataUtils.getCoinName(item.getMediumType())));
        }
        if (4 == item.getMediumType()) {
            txtGuestCost.setText(String.format("%s %.2f ",
                    DataUtils.getCoinName(item.getMediumType()),
                    item.getCurrentMedium() / 100f));
        } else {
            txtGuestCost.setText(String.format("%d %s",
                    item.getCurrentMedium(),
                    DataUtils.getCoinName(item.getMediumType())));
        }
        // The tag remembers the last price shown, so the animation plays only when the price
        // changes. With no tag it counts as 0, so a first price of 1500 animates while a first
        // price of 0 does not.
        if (StringUtils.toInt(txtGuestCost.getTag(), 0) != item.getCurrentMedium()) {
            txtGuestCost.setTag(item.getCurrentMedium());
            txtGuestCost.startAnimation(priceAnimation);
        }
        // The rate is the step as a percent of the starting price: with a rate of 50 and a start
        // of 1000 it shows 5.0%. The time is integer milliseconds divided by 1000, so 3000 shows
        // 3s and 2500 shows 2s.
        txtInfo1.setText(String.format("数量：%d / %d    幅度：%.1f%% / %ds",
                item.getDealCount(),
                item.getCount(),
                100f * item.getMediumRate() / item.getInitMedium(),
                item.getTimeRate() / 1000));
    }

    /**
     * 设置商品状态
     */
    protected void updateItemState(final int action, final SaleItem item) {
        // Asks the server to move the item to state `action`. A non-null result is shown through
        // SaleItemUpdater, and failures are only logged.
        ApiClient.getInstance().updateSaleItemState(new ResponseCallback() {

            @Override
            public void onSuccess(Object obj) {
                SaleItem saleItem = (SaleItem) obj;
                if (saleItem != null) {
                    getHandler().post(new SaleItemUpdater(action, saleItem));
                } else {
                    Logger.log("修改拍卖商品", "失败");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("修改拍卖商品", "错误 -> " + error);
            }
        }, item.getId(), action);
    }

    /**
     * 拍品刷新任务
     */
    AuctionPoller auctionPoller = null;

    /**
     * 开启拍品刷新任务
     */
    protected void startAuctionPolling() {
        // At most one auction poller exists at a time. Nothing starts when no item is on display.
        // The interval is the item's time rate in ms when positive, otherwise 3000 ms.
        if (auctionPoller != null) {
            return;
        }
        if (imgGuest == null) {
            return;
        }
        SaleItem item = (SaleItem) imgGuest.getTag();
        if (item == null) {
            return;
        }
        Logger.log("刷新拍卖", "Begin");
        long LIVE_POLL_INTERVAL = item.getTimeRate() > 0 ? item.getTimeRate() : 3 * 1000;
        auctionPoller = new AuctionPoller(LIVE_POLL_INTERVAL);
        getHandler().post(auctionPoller);
    }

    /**
     * 关闭拍品刷新任务
     */
    protected void stopAuctionPolling() {
        // removeCallbacks drops only the pending run; a request already in flight still posts its
        // result, so the item can be shown once more after stopping.
        if (auctionPoller != null) {
            Logger.log("刷新拍卖", "End");
            getHandler().removeCallbacks(auctionPoller);
            auctionPoller = null;
        }
    }

    /**
     * Refreshes room info. It takes the first listed room whose type is 3, updates the background
     * and audience count, and fetches that room owner's profile for the header.
     */
    class RoomPoller implements Runnable {
        long interval = 0;
        /**
         * True when no request is outstanding. A tick that fires during a slow request skips the
         * call but still reschedules, so requests never pile up.
         */
        boolean requestPending = true;

        public RoomPoller(long interval) {
            this.interval = interval;
            this.requestPending = true;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) return;
            if (requestPending) {
                requestPending = false;
                RoomApi.getInstance().listRooms(new ResponseCallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        requestPending = true;
                        List<Room> data = (List<Room>) obj;
                        Room current = null;
                        if (data != null) {
                            for (Room item : data) {
                                if (3 == item.getType()) {
                                    current = item;
                                    break;
                                }
                            }
                        }
                        if (current != null) {
                            getHandler().post(new RoomInfoUpdater(current));
                            ServiceApi.getBasicUserInfo("" + current.getUid(), new ResultListener() {
                                @Override
                                public void onResult(boolean is_ok, Object o) {
                                    if (is_ok && o != null) {
                                        User master = (User) o;
                                        getHandler().post(new MasterInfoUpdater(master));
                                    }
                                }
                            });
                        } else {
                            Logger.log("获取房间信息", "失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        requestPending = true;
                        Logger.log("获取房间信息", "错误 -> " + error);
                    }
                });
            }

            // An interval of 0 makes this a one-shot run; a positive interval keeps re-posting
            // until the fragment is no longer ready.
            if (interval > 0) {
                getHandler().postDelayed(this, interval);
            }
        }
    }

    /**
     * Loads the sale list for targetId and hands it to SaleListUpdater; it uses the same in-flight
     * gate and re-post rule as RoomPoller.
     */
    class SaleListPoller implements Runnable {
        long interval = 0;
        boolean requestPending = true;

        public SaleListPoller(long interval) {
            this.interval = interval;
            this.requestPending = true;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) return;
            if (requestPending) {
                requestPending = false;
                ApiClient.getInstance().listSaleItems(new ResponseCallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        requestPending = true;
                        List<SaleItem> data = (List<SaleItem>) obj;
                        if (data != null) {
                            getHandler().post(new SaleListUpdater(data));
                        } else {
                            Logger.log("获取拍卖商品列表", "失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        requestPending = true;
                        Logger.log("获取拍卖商品列表", "错误 -> " + error);
                    }
                }, targetId);
            }

            if (interval > 0) {
                getHandler().postDelayed(this, interval);
            }
        }
    }

    /**
     * Polls the running item with listSaleItemsPaged(targetId, 2) and shows the first result, or
     * clears the display when the list is empty.
     */
    class AuctionPoller implements Runnable {
        long interval = 0;
        boolean requestPending = true;

        public AuctionPoller(long interval) {
            setInterval(interval);
        }

        /**
         * Also reopens the in-flight gate, so a changed interval takes effect with a fresh request
         * on the next run.
         */
        public void setInterval(long interval) {
            this.interval = interval;
            this.requestPending = true;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) return;
            if (requestPending) {
                requestPending = false;
                ApiClient.getInstance().listSaleItemsPaged(new ResponseCallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        requestPending = true;
                        final List<SaleItem> data = (List<SaleItem>) obj;
                        if (data != null) {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFragmentReady()) return;
                                    showItemInfo(data.size() <= 0 ? null : data.get(0));
                                }
                            });
                        } else {
                            Logger.log("获取当前拍卖商品", "失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        requestPending = true;
                        Logger.log("获取当前拍卖商品", "错误 -> " + error);
                    }
                }, targetId, 2);
            }

            if (interval > 0) {
                getHandler().postDelayed(this, interval);
            }
        }
    }

    /**
     * Adds one IM message to the chat list on getHandler(); messages of any type other than
     * TYPE_ROOM_IM are ignored.
     */
    class ChatMessageTask implements Runnable {
        private ImMessage message = null;
        private boolean isSelf = false;

        public ChatMessageTask(ImMessage message, boolean isSelf) {
            this.message = message;
            this.isSelf = isSelf;
        }

        @Override
        public void run() {
            if (ImMessage.TYPE_ROOM_IM == message.getType()) {
                // Clears the input and the dedup state, then hides the keyboard after 250 ms; the
                // delayed task checks again that the fragment and the input still exist.
                if (!isSelf && edtMessage != null) {
                    edtMessage.setText("");
                    lastMessage = "";
                    lastSendTime = 0;

                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFragmentReady() || edtMessage == null) return;
                            InputMethodManager imm = (InputMethodManager) getActivity()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edtMessage.getWindowToken(), 0);
                        }
                    }, 250L);
                }
                ImEvent event = MessageUtil.getRoomImEvent(message);
                if (event != null) {
                    Logger.log("IM消息通知",
                            String.format("uid=%d username=%s data=%s", event.getUid(),
                                    event.getUsername(), event.getMessage()));
                    String target_id = event.getTargetId();
                    String data = event.getMessage();
                    // Messages addressed to the room, such as the welcome from handler9, become
                    // green lines with no avatar. Other messages show the sender's avatar and
                    // name, and the user's own messages are labelled "我: " with an empty target.
                    if (roomId.equals(target_id)) {
                        ChatItem newItem = new ChatItem(
                                3, data,
                                "", "", "", getResources().getColor(R.color.green_light));
                        chatAdapter.addMessage(newItem);
                    } else {
                        long uid = event.getUid();
                        String target = "" + uid;
                        String nickname = event.getUsername() + ": ";
                        if (uid == currentUser.getId()) {
                            target = "";
                            nickname = "我: ";
                        }
                        ChatItem newItem = new ChatItem(
                                3, data, event.getUserAvatar(), nickname, target, null);
                        chatAdapter.addMessage(newItem);
                    }
                    scrollChatToBottom();
                }
            }

        }
    }

    /**
     * Both actions show the item the server returned and then trigger a one-shot list refresh, so
     * the waiting-item slots match the new state.
     */
    class SaleItemUpdater implements Runnable {
        int action = 0;
        SaleItem item = null;

        public SaleItemUpdater(int action, SaleItem item) {
            this.action = action;
            this.item = item;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) return;
            if (1 == action) {
                showItemInfo(item);
            } else if (2 == action) {
                showItemInfo(item);
            }
            getHandler().post(new SaleListPoller(0));
        }
    }

    /**
     * Sorts one server list into the display. Items in state 0 fill the waiting slots. Items in
     * states 1 and 2 become the prepared or running item and update currentItemId. A state 4 item
     * is shown only if its id matches currentItemId as recorded so far, whether from an earlier
     * refresh or from an item earlier in this list. When several items share a state, the last one
     * in list order wins.
     */
    class SaleListUpdater implements Runnable {
        List<SaleItem> items = null;

        public SaleListUpdater(List<SaleItem> items) {
            this.items = items;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) return;
            if (items == null) return;

            // 1. 准备中的拍卖物品
            SaleItem ready = null;

            // 2. 拍卖中的拍卖物品
            SaleItem process = null;

            // 3. 已结束的拍卖物品
            SaleItem finish = null;

            // 4. 待拍卖物品列表
            List<SaleItem> list = new ArrayList<>();

            for (SaleItem item : items) {
                if (item.getState() == 0) {
                    list.add(item);
                } else if (1 == item.getState()) {
                    currentItemId = item.getId();
                    ready = item;
                } else if (2 == item.getState()) {
                    currentItemId = item.getId();
                    process = item;
                } else if (4 == item.getState()) {
                    if (currentItemId.equals(item.getId())) {
                        finish = item;
                    }
                }
            }

            // Display priority is prepared, then running, then finished, then nothing, so a newly
            // prepared item replaces a running one on screen.
            if (ready != null) {
                showItemInfo(ready);
            } else if (process != null) {
                showItemInfo(process);
            } else if (finish != null) {
                showItemInfo(finish);
            } else {
                showItemInfo(null);
            }

            // Fills up to three waiting slots in list order and hides the slots beyond the number
            // of waiting items.
            if (list.size() > 0) {
                showSaleItemIcon(imgUser1, list.get(0));
                if (list.size() > 1) {
                    showSaleItemIcon(imgUser2, list.get(1));
                    if (list.size() > 2) {
                        showSaleItemIcon(imgUser3, list.get(2));
                    } else {
                        imgUser3.setVisibility(View.GONE);
                    }
                } else {
                    imgUser2.setVisibility(View.GONE);
                    imgUser3.setVisibility(View.GONE);
                }
            } else {
                imgUser1.setVisibility(View.GONE);
                imgUser2.setVisibility(View.GONE);
                imgUser3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the room owner's avatar rounded, with a default image, and passes the nickname through
     * DataUtils.ellipsizeText with a limit of 8.
     */
    class MasterInfoUpdater implements Runnable {
        User master = null;

        public MasterInfoUpdater(User master) {
            this.master = master;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) return;
            DataUtils.loadImageRoundedNoCache(imgMaster,
                    master.getAvatar(), 1, R.drawable.user_null);
            txtMasterNickname.setText(DataUtils.ellipsizeText(master.getNickname(), 8));
        }
    }

    /**
     * Errors while loading the background or setting the count are caught, so a bad room entry
     * does not stop the room poller's updates.
     */
    class RoomInfoUpdater implements Runnable {
        Room room = null;

        public RoomInfoUpdater(Room room) {
            this.room = room;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) return;

            try {
                DataUtils.loadImageNoCache(imgBackground, room.getBackground(), 0, null);
                txtPeopleNum.setText(String.format("%d", room.getAudienceCount()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 刷新用户信息
     * (保持与服务器同步)
     */
    protected void refreshUserInfo() {
        // Saves the fresh user to PrefStore but does not replace the currentUser field; only the
        // popularity count reaches the screen.
        ServiceApi.getUserInfo(new ResultListener() {
            @Override
            public void onResult(boolean is_ok, Object o) {
                User user = (User) o;
                if (is_ok && user != null) {
                    PrefStore.saveUser(user);
                    getHandler().post(new PopularityUpdater(user.getCountPopularity()));
                }
            }
        });
    }

    /**
     * Writes the popularity count into txtRestMoney if the view is still bound.
     */
    class PopularityUpdater implements Runnable {
        int popularity = 0;

        public PopularityUpdater(int popularity) {
            this.popularity = popularity;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) return;
            if (txtRestMoney != null) {
                txtRestMoney.setText("" + popularity);
            }
        }
    }
}
