/*
 * Shows one category of non-chat messages for the logged-in user, chosen by the int "type"
 * argument, as a list read from the local message database. loadMessages queries DbMgr and wraps
 * each entry in a MultiObject: obj1 is the user row, obj2 the unread flag, obj3 the message row,
 * and for type 1 obj4 is the parsed ImContent. It passes that list to AdapterPrivateMsg, and
 * updateTips then settles the refresh spinners and the empty-list tip. The list reloads on resume,
 * on pull-to-refresh and when handler7 receives an update broadcast for this type. Taps mark a row
 * read and route by the message's sourceFrom, and a long press offers deletion.
 */
package com.obnonex.activity.message;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.StringUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.ActivityWeb;
import com.obnonex.activity.acts.ActivityCommonMerchantTask;
import com.obnonex.activity.beaner.ActivityOutAgentTools;
import com.obnonex.activity.home.ActivityCrowdFunding;
import com.obnonex.activity.home.ActivityHomeRoleMaster;
import com.obnonex.activity.kaihei.FragmentArmy;
import com.obnonex.activity.mine.ActivityAgentLeader;
import com.obnonex.activity.mine.netred.ActivityNetRedManager;
import com.obnonex.activity.near.ActivityDynamicDetail;
import com.obnonex.activity.shoper.ActivityShoperManager;
import com.obnonex.adapter.AdapterPrivateMsg;
import com.obnonex.base.BaseFragment;
import com.obnonex.base.JsonUtil;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.DbMgr;
import com.obnonex.data.database.dbClass.table_msg_data;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.chat.ImContent;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.entity.user.User;
import com.obnonex.helper.UriRouter;
import com.obnonex.receiver.ServiceBroadcastReceiver;
import com.obnonex.struct.MultiObject;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.ActionPopup;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be created with arguments holding an int "type"; setPageClass reads it and stops setup when
 * it is absent.
 */
public class FragmentOtherMsg extends BaseFragment implements View.OnClickListener
                                                             , StatusViewHelper.StatusListener {

    //<editor-fold desc="UI Fields">
    private Unbinder binding = null;
    /**
     * These four fields are filled by ButterKnife.bind in onCreateView and reset to null by unbind
     * in onDestroyView, so they hold views only between those two calls.
     */
    @BindView(R.id.txtTips) TextView txtTips = null;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView) RecyclerView recyclerView = null;

    /**
     * Created in initViews; setup counts as failed when the helper cannot be built for a non-null
     * container.
     */
    StatusViewHelper stateView = null;
    //</editor-fold>

    //<editor-fold desc="Parameters">
    boolean visible = false;

    /**
     * Built in setPageClass once the type argument has been checked; every load, merge, read-mark
     * and delete goes through it.
     */
    AdapterPrivateMsg adapter = null;

    /**
     * Registered with the hosting activity in onCreateView and unregistered in onDestroyView; it
     * is given handler7 to deliver update notices.
     */
    ServiceBroadcastReceiver receiver = null;

    /**
     * -1 means the argument was missing. loadMessages builds rows only for 1, 3, 4 and 5, and any
     * other type ends in an empty list.
     */
    int msgType = -1;

    public FragmentOtherMsg() {

    }

    /**
     * The bundle should carry the int "type" that setPageClass reads.
     */
    public static FragmentOtherMsg newInstance(Bundle arguments)
    {
        FragmentOtherMsg f = new FragmentOtherMsg();
        f.setArguments(arguments);
        return f;
    }

    //</editor-fold>

    //<editor-fold desc="Page Life Cycle">

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.view_common_swipe_recyclerview,container, false);
        this.binding = ButterKnife.bind(this, rootView);

        // setPageClass, which builds the adapter and the list, runs only when initViews succeeds.
        if(initViews(rootView))
        {
            setPageClass(this.getClass());
        }
        else
        {
            showToast("Init UI Error !");
        }

        // The receiver is registered whatever the setup result, which pairs with the unconditional
        // unregister in onDestroyView.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.im.msg.update");
        // handler7 acts on messages with what == 3 and reads the message type from arg1.
        receiver = new ServiceBroadcastReceiver(handler7);
        getActivity().registerReceiver(receiver, intentFilter);
        return rootView;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        this.binding.unbind();
        getActivity().unregisterReceiver(receiver);
        // Drops queued handler7 messages so that a pending update cannot call loadMessages after
        // the bound views have been cleared.
        handler7.removeCallbacksAndMessages(null);
        visible = false;
    }

    // Reloads the list when a message update of this page's type is broadcast
    Handler handler7 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 3)
            {
                int type = msg.arg1;
                if(FragmentOtherMsg.this.msgType == type)
                {
                    loadMessages();
                }
            }
            // Returning false lets the Handler's own handleMessage run too, which does nothing for
            // a plain Handler.
            return false;
        }
    });
    //</editor-fold>

    //<editor-fold desc="UI Functions">
    @Override
    protected boolean initViews(View target) {
        ViewGroup container = (ViewGroup)target;
        // A null container skips the helper and still counts as success.
        if(container != null) {
            stateView = StatusViewHelper.create(getActivity(), FragmentOtherMsg.this, container);
            if(stateView == null) return false;
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class _this)
    {
        super.setPageClass(_this);

        // getArguments() must be non-null here. A missing "type" falls back to -1, which returns
        // before the adapter and list are created.
        msgType = getArguments().getInt("type",-1);
        if(-1 == msgType)
        {
            showToast("参数错误！");
            return false;
        }

        // The tip stays hidden until updateTips decides from the item count.
        this.txtTips.setVisibility(View.GONE);

        adapter = new AdapterPrivateMsg(App.getInstance());
        adapter.setItemListener(new AdapterPrivateMsg.ItemActionListener() {
            @Override
            public void onItemClick(MultiObject msgObj) {
                if (!isFragmentReady())
                    return;

                // obj3 holds the table_msg_data row set by loadMessages; a row without one is
                // ignored.
                table_msg_data msgData = (table_msg_data) msgObj.getObj3();
                if (msgData == null)
                    return;

                int sourceFrom = msgData.getSourceFrom();
                String extern = msgData.getExtern();

                // The row is marked read in memory and in the adapter before any database call.
                // This clears its unread look even for sourceFrom values that none of the branches
                // below handle.
                msgData.setRead(true);
                adapter.updateMsgRead(msgData);

                // sourceFrom 1 follows the ImContent link in obj4. 4 and 5 treat extern as a feed
                // id, and 3 treats it as a user id.
                if(1 == sourceFrom)
                {
                    DbMgr.instance().clearMsgUnreadByOneTime(msgData);
                    // handleContent returns false for null content, which is what loadMessages
                    // stores when the JSON body could not be parsed.
                    ImContent msgContent = (ImContent)msgObj.getObj4();
                    handleContent(msgContent);
                }
                else if(5 == sourceFrom || 4 == sourceFrom)
                {
                    DbMgr.instance().clearMsgUnreadByOneType(msgData);
                    String dynamicId = extern;
                    openDynamicDetail(dynamicId);
                }
                else if(3 == sourceFrom)
                {
                    DbMgr.instance().clearMsgUnreadByOneType(msgData);
                    String userId = extern;
                    openPersonal(userId);
                }
            }

            @Override
            public void onIconClick(MultiObject msgObj) {
                table_msg_user user = (table_msg_user)msgObj.getObj1();
                table_msg_data msgData = (table_msg_data)msgObj.getObj3();
                if(msgData == null)
                    return;

                msgData.setRead(true);
                adapter.updateMsgRead(msgData);

                // loadMessages gives every row type 2, so this branch runs for each row it built.
                // For types 3, 4 and 5 the icon opens the sender from obj1, not the feed item.
                if(2 == msgObj.getType())
                {
                    int sourceFrom = msgData.getSourceFrom();
                    if(5 == sourceFrom || 4 == sourceFrom)
                    {
                        DbMgr.instance().clearMsgUnreadByOneType(msgData);
                        String userId = user.getUserid();
                        openPersonal(userId);
                    }
                    else if(3 == sourceFrom)
                    {
                        DbMgr.instance().clearMsgUnreadByOneType(msgData);
                        String userId = user.getUserid();
                        openPersonal(userId);
                    }
                }
            }
        });
        adapter.setLongClickListener(new AdapterPrivateMsg.ItemLongClickListener() {
            @Override
            public void onItemLongClick(MultiObject msgObj, View targetView, float touchX, float touchY) {
                // The pressed row rides along as the action item's tag and is read back in
                // onActionClick.
                ActionPopup actionPopup = new ActionPopup(FragmentOtherMsg.this.getActivity(), new ActionPopup.OnActionClickListener() {
                    @Override
                    public void onActionClick(ActionPopup popupWindow, ActionPopup.ActionItem item) {
                        popupWindow.dismiss();
                        MultiObject usrMsgObj = (MultiObject)item.getTag();

                        table_msg_user user = (table_msg_user)usrMsgObj.getObj1();
                        table_msg_data msgData = (table_msg_data)usrMsgObj.getObj3();

                        if(msgData == null)
                            return ;

                        deleteMsg(msgData);
                    }
                }
                , new ActionPopup.ActionItem(0, "删除该记录",msgObj));
                // A transparent background is set before showing. The touch coordinates are
                // truncated to int pixels to place the popup.
                actionPopup.setBackgroundDrawable(FragmentOtherMsg.this.getActivity().getResources().getDrawable(R.color.transparent));

                // 显示窗口
                actionPopup.showAtLocation(targetView, Gravity.NO_GRAVITY, (int)touchX, (int)touchY); //设置layout在PopupWindow中显示的位置
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        recyclerView.setAdapter(adapter);

        // The SwipeRefreshLayout drives reloads, while the SmartRefreshLayout has both refresh and
        // load-more turned off.
        this.initSwipeRefresh();
        this.initSmartRefresh();
        return true;
    }

    /**
     * sourceFrom 1 rows are deleted through deleteUserMsgDataOtherMsgById and all others through
     * deleteUserMsgDataOtherMsgByType. The adapter drops the row only when the database call
     * reports success, which keeps list and storage in step.
     */
    protected void deleteMsg(table_msg_data msgData){
        int sourceFrom = msgData.getSourceFrom();
        if(1 == sourceFrom)
        {
            boolean bDeleted = DbMgr.instance().deleteUserMsgDataOtherMsgById(msgData);
            if(bDeleted){
                adapter.removeMsgs(msgData);
            }
        }
        else
        {
            boolean bDeleted = DbMgr.instance().deleteUserMsgDataOtherMsgByType(msgData);
            if(bDeleted) {
                adapter.removeMsgs(msgData);
            }
        }
    }

    /**
     * Returns true when it started navigation or UriRouter handled the link. It returns false for
     * null content, an empty url, an unknown scheme or a ydj link with fewer than two segments.
     */
    protected boolean handleContent(ImContent msgContent){
        if(msgContent == null)
            return false;

        String cmd = msgContent.getUrl();
        if(StringUtils.isEmpty(cmd))
            return false;

        // Any url beginning with "http", https included, opens the in-app web page with the url in
        // the "cover-url" extra.
        if(cmd.startsWith("http"))
        {
            Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
            intent.putExtra("cover-url", cmd);
            startActivity(intent);
            return true;
        }
        if(cmd.startsWith("ydj"))
        {
            //ydj://xxx
            String protocol = "ydj://";
            String strNewUrl = cmd.substring(protocol.length() + 0, cmd.length());

            String[] strTagValue = strNewUrl.split("/");

            if(strTagValue != null && strTagValue.length >= 2)
            {
                String strTag = strTagValue[0];
                String strValue = strTagValue[1];
                if("role".equals(strTag))
                {
                    // A non-numeric value becomes -1, which openByType ignores while still
                    // returning true.
                    int type = StringUtils.toIntOrDefault(strValue, -1);
                    return openByType(type);
                }
                else if("roleAdmin".equals(strTag))
                {
                    int role = StringUtils.toIntOrDefault(strValue, -1);
                    return openRoleMaster(role);
                }
                else if("merchantTaskItem".equals(strTag))
                {
                    String cashbackTaskId = strValue;
                    return openMerchantTask(cashbackTaskId);
                }
                else if("crowdTask".equals(strTag))
                {
                    String crowdId = strValue;
                    return openCrowdFunding(crowdId);
                }
                else if("userWorkTask".equals(strTag)){
                    return openShoperManager();
                }

                // Tags not matched above go to UriRouter with the hosting activity, and its answer
                // becomes this method's result.
                return UriRouter.handleAction(getActivity(),strTag, strValue);
            }
        }

        return false;
    }

    /**
     * Each of 0/9, 7, 8, 11, 13, 18 and 23 starts its own screen. Any other number opens nothing,
     * yet the method still returns true.
     */
    public boolean openByType(int type) {
        if(type == 0 || type == 9)
        {
            Intent intent = new Intent(App.getInstance(), ActivityMyPlaymate.class);
            intent.putExtra("position", "user-playmate");
            startActivity(intent);
        }
        else if(type == 7)
        {
            Intent intent = new Intent(App.getInstance(), ActivityMyInnerAgent.class);
            startActivity(intent);
        }
        else if(type == 8)
        {
            Intent intent = new Intent(App.getInstance(), ActivityOutAgentTools.class);
            startActivity(intent);
        }
        else if(type == 11)
        {
            // ActivityFragment learns which fragment to host from the class name in the "key"
            // extra.
            Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
            intent.putExtra("key", FragmentTeachBeyond.class.getName());
            startActivity(intent);
        }
        else if(type == 13)
        {
            Intent intent = new Intent(App.getInstance(), ActivityAgentLeader.class);
            startActivity(intent);
        }
        else if(type == 18)
        {
            Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
            intent.putExtra("key", FragmentArmy.class.getName());
            startActivity(intent);
        }
        else if(type == 23)
        {
            Intent intent = new Intent(App.getInstance(), ActivityNetRedManager.class);
            startActivity(intent);
        }
        return true;
    }

    /**
     * The role value is not passed on, so every role opens the same screen.
     */
    public boolean openRoleMaster(int role)
    {
        Intent intent = new Intent(App.getInstance(), ActivityHomeRoleMaster.class);
        startActivity(intent);
        return true;
    }

    /**
     * Returns true at once, before the asynchronous fetch knows whether the task exists. A
     * successful result is posted to the fragment's handler and checked with isFragmentReady,
     * because the page may be gone by the time the reply arrives.
     */
    public boolean openMerchantTask(String cashbackTaskId){
        ApiClient.getInstance().getMerchantTaskItem2(new ResponseCallback() {
            @Override
            public void onSuccess(Object returnData) {
                final MerchantTaskItem result = (MerchantTaskItem)returnData;
                if(result != null)
                {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFragmentReady())
                                return;

                            Intent intent = new Intent(App.getInstance(), ActivityCommonMerchantTask.class);
                            intent.putExtra(MerchantTaskItem.class.getName(), result);
                            startActivity(intent);
                        }
                    });
                }
                else
                {
                    // A null result or a network failure only shows a toast; nothing is opened.
                    showToast("获取数据失败！");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        }, cashbackTaskId);
        return true;
    }

    public boolean openCrowdFunding(String crowdId){
        // The title extra is a fixed string, and the id is passed through unchecked.
        Intent intent = new Intent(App.getInstance(), ActivityCrowdFunding.class);
        intent.putExtra("title", "活动详情");
        intent.putExtra("id", crowdId);
        startActivity(intent);
        return true;
    }

    public boolean openShoperManager(){
        Intent intent = new Intent(App.getInstance(), ActivityShoperManager.class);
        startActivity(intent);
        return true;
    }

    protected void openPersonal(String userId){
        // Looks the user up first and opens the profile with the serialized User only when the
        // lookup succeeded. A failed lookup shows nothing.
        ServiceApi.getBasicUserInfo(userId, new ResultListener() {
            @Override
            public void onResult(boolean ret, Object data) {
                final User user = (User)data;
                if(ret && user != null)
                {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(!isFragmentReady())return;

                            Intent it = new Intent(App.getInstance(), ActivityPersonal.class);
                            it.putExtra(User.class.getName(), DataUtils.serialize(user));
                            startActivity(it);
                        }
                    });
                }
            }
        });
    }

    protected void openDynamicDetail(String dynamicId)
    {
        // The result is used inside the callback itself, guarded by isFragmentReady, without
        // posting to the fragment's handler.
        ServiceApi.getDynamicDetail(dynamicId, new ResultListener() {
            @Override
            public void onResult(boolean bSucc, Object data) {
                final DataFeed dataFeed = (DataFeed)data;
                if(bSucc && dataFeed != null)
                {
                    if(!isFragmentReady())
                        return;

                    Intent it = new Intent(App.getInstance(), ActivityDynamicDetail.class);
                    it.putExtra(DataFeed.class.getName(), JsonUtil.toJson(dataFeed));
                    // Started for a result with request code 9.
                    startActivityForResult(it, 9);
                }
            }
        });
    }


    @Override
    public void onRetry() {
        boolean arg = visible;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reads the database again, so the list reflects read or deleted state
        // changed while the page was away.
        loadMessages();
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    protected void initSwipeRefresh(){
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // With scale set to true, the spinner grows while travelling from 0 to 100 pixels below
        // the top.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        //optional swipe refresh
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages();
            }
        });
    }

    protected void initSmartRefresh() {
        // Because both features are off, the footer and the empty listeners below have no effect
        // unless they are turned on later.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {

            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {

            }
        });
    }

    protected void updateTips(){
        // The swipe spinner stops after a 500 ms delay, while the smart layout and the tip are
        // updated on the next handler turn.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(swipeRefreshLayout != null){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // These runnables go to getHandler(), which onDestroyView does not clear, so the
                // views may already be null when they run.
                if(refreshLayout != null){
                    if(refreshLayout.isRefreshing()){
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }
                if(txtTips != null) {
                    // An empty adapter shows the tip. For example, 0 items gives VISIBLE, and 3
                    // items gives GONE.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    //</editor-fold>

    //<editor-fold desc="Events Listener">
    @Override
    public void onClick(View v) {
        if(ClickGuard.isFastClick())
            return;

        int id = v.getId();
    }

    public void setMessages(List<MultiObject> messageList, int type) {
        // Type 1 lists go through mergeByTime and every other type through mergeByUserId. A null
        // or empty list clears the adapter instead, so a reload that finds nothing removes stale
        // rows.
        if(messageList != null && messageList.size() > 0)
        {
            if(1 == type)
            {
                adapter.mergeByTime(messageList);
            }
            else
            {
                adapter.mergeByUserId(messageList);
            }
        }
        else
        {
            adapter.clearItems();
        }
    }

    protected void loadMessages() {
        // Nothing loads without a logged-in user. The user id in string form is the owner key for
        // every DbMgr query below.
        final User loginUser = PrefStore.getUser();
        if(loginUser == null)
            return;

        List<table_msg_user> userMsgList = DbMgr.instance().getMsgUserList("" + loginUser.getId(), msgType);

        // With no user list, the rows are cleared and the tip is shown directly, then settled
        // again through updateTips.
        if(userMsgList == null)
        {
            adapter.clearItems();
            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            updateTips();
            return;
        }

        List<MultiObject> messageList = new ArrayList<>();
        // Type 1 lists each stored message as its own row. Other types show one row per sender,
        // holding that sender's latest message.
        if(1 == msgType)
        {
            List<table_msg_data> userMsgDataList = DbMgr.instance().getMsgDataListByType("" + loginUser.getId(), 1);
            // A null list leaves messageList empty, so setMessages below clears the adapter.
            if(userMsgDataList == null)
            {
                txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                updateTips();
            }
            else
            {
                for(table_msg_data msgData : userMsgDataList)
                {
                    MultiObject userMsgObj = new MultiObject();
                    if(msgData != null)
                    {
                        userMsgObj.setType(2);
                        // Every type 1 row uses the first user entry as its sender.
                        userMsgObj.setObj1(userMsgList.get(0));
                        // obj2 is 1 for an unread message and 0 for a read one.
                        userMsgObj.setObj2(msgData.isRead() ? 0 : 1);
                        userMsgObj.setObj3(msgData);

                        ImContent msgContent = null;
                        // A body that is not valid ImContent JSON leaves obj4 null. The row is
                        // still listed, and a tap on it marks it read but opens nothing.
                        try {
                            msgContent = JsonUtil.fromJson(msgData.getContent(), ImContent.class);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        userMsgObj.setObj4(msgContent);
                        messageList.add(userMsgObj);
                    }
                }
            }
        }
        else
        {
            for(table_msg_user msgUser : userMsgList){
                // The unread count per sender only decides the flag in obj2.
                int unreadCount = DbMgr.instance().getMsgUnreadCountByUser("" + loginUser.getId(), msgUser.getUserid(), msgType);
                table_msg_data latestMsgData = DbMgr.instance().getLastMsgDataByUser("" + loginUser.getId(), msgUser.getUserid(), msgType);
                if(latestMsgData == null)
                    continue;
                // The stored content is replaced by a fixed sentence naming the sender, one
                // wording for each of types 3, 4 and 5. Any other type skips the sender.
                if(3 == msgType)
                {
                    latestMsgData.setContent(String.format("用户【%s】访问了您的主页", msgUser.getUsername()));
                }
                else if(4 == msgType)
                {
                    latestMsgData.setContent(String.format("用户【%s】在动态给您留言了", msgUser.getUsername()));
                }
                else if(5 == msgType)
                {
                    latestMsgData.setContent(String.format("用户【%s】点赞了您的动态", msgUser.getUsername()));
                }
                else
                {
                    continue;
                }

                MultiObject userMsgObj = new MultiObject();
                if(msgUser != null && latestMsgData != null)
                {
                    userMsgObj.setType(2);
                    userMsgObj.setObj1(msgUser);
                    // obj2 becomes 1 when the sender has at least one unread message of this type.
                    userMsgObj.setObj2(unreadCount > 0 ? 1 : 0);
                    userMsgObj.setObj3(latestMsgData);
                    messageList.add(userMsgObj);
                }
            }
        }

        // updateTips runs after setMessages so that the tip reflects the new item count.
        setMessages(messageList, msgType);
        updateTips();
    }

    //</editor-fold>

}
