/*
 * Shows a cursor-paged list of interactive service orders and lets the user act on each row. The
 * adapter listeners open a region-choice dialog, a contact-details dialog that can lead to a
 * private chat, an order confirmation dialog, or a comment screen. The chooser and comment screens
 * report back through onActivityResult, which reloads the list on RESULT_OK. refresh resets the
 * cursor state and clears the adapter before loadPage fetches a page; the pull-up footer also
 * calls loadPage. Each server response or error goes through finishLoading and then sets
 * dataLoaded, which loadIfNeeded checks on every onStart and onDestroyView clears.
 */
package com.obnonex.activity.acts.crowd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.home.ActivityChoosePlaymate;
import com.obnonex.activity.message.ActivityPrivateMsgIm;
import com.obnonex.activity.mine.logger.ActivityFlyComment;
import com.obnonex.adapter.AdapterActivities;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameChannel;
import com.obnonex.entity.interactive.PlaymatePool;
import com.obnonex.entity.interactive.UserInteractiveServe;
import com.obnonex.entity.user.PostAddress;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

public class FragmentCrowdServiceLoger extends BaseFragment implements StatusViewHelper.StatusListener {

    private Unbinder unbinder = null;
    @BindView(R.id.txtTips)
    TextView txtTips = null;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    /**
     * Read from the is_playmate argument in setPageClass. It is sent with every page query and
     * stored in each TypeData row that showItems builds.
     */
    boolean isPlaymate = false;

    AdapterActivities adapter = null;

    /**
     * At most one tips dialog is kept. Each path that opens one first dismisses the old one, and
     * every button handler and onDestroyView dismiss it and set it to null.
     */
    DialogCommonTips tipsDialog = null;

    /**
     * Cursor returned by the last applied page; null means the next request starts from the first
     * page. hasNextPage turns false once a page comes back with a null cursor, and from then on
     * loadPage only stops the spinners.
     */
    String nextPageable = null;
    boolean hasNextPage = true;
    final int pageSize = 20;

    StatusViewHelper statusView = null;
    /**
     * True after a non-null page response. It is false after an error, a null page or view
     * destruction, and it gates loadIfNeeded.
     */
    boolean dataLoaded = false;

    public FragmentCrowdServiceLoger(){
        super();
    }

    /**
     * args must be a Bundle, because setPageClass calls getArguments().getBoolean without a null
     * check.
     */
    public static FragmentCrowdServiceLoger newInstance(Bundle args){

        FragmentCrowdServiceLoger newFragment = new FragmentCrowdServiceLoger();
        newFragment.setArguments(args);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.view_common_swipe_recyclerview, container,false);
        unbinder = ButterKnife.bind(this, view);
        // initViews returns false only when the layout has a frame_parent but the status helper
        // could not be created. In that case the list is never set up and a toast is shown
        // instead.
        if(initViews(view)) {
            setPageClass(getClass());
        }
        else{
            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, so callbacks arriving later must not dereference
        // them unchecked.
        unbinder.unbind();

        if(null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog =  null;
        }

        // Clearing the flag makes the next onStart reload the list once the view is recreated.
        dataLoaded = false;
    }

    @Override
    protected boolean initViews(View view) {

        ViewGroup frame_parent = (ViewGroup)view.findViewById(R.id.frame_parent);
        if(null != frame_parent) {
            statusView = StatusViewHelper.create(getActivity(), this, frame_parent);
            return null != statusView;
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {

        super.setPageClass(pageClass);

        // Defaults to false when the key is absent.
        isPlaymate = getArguments().getBoolean("is_playmate", false);

        // Hidden at first; finishLoading and the success callback show it only when the adapter
        // holds no items.
        txtTips.setVisibility(View.GONE);

        adapter = new AdapterActivities(getActivity());

        adapter.setPlaymateSelectListener(new AdapterActivities.PlaymateSelectListener() {
            @Override
            public void onPlaymateSelect(PlaymatePool item, User user) {
            }

            @Override
            public void onHostSelect(final UserInteractiveServe item) {
                // Uses the first cached game whose package name equals a fixed string. If there is
                // no such game, or it has no channel list, a toast is shown and no dialog opens.
                List<Game> games = CacheData.getInstance().getListKaiheiGames();
                Game game = null;
                if(games != null){
                    for(Game _game : games){
                        if(_game.getPkgName().equals("com.tencent.tmgp.sgame")){
                            game = _game;
                            break;
                        }
                    }
                }
                if(game == null || game.getGameChannels() == null){
                    showToast("游戏配置异常！");
                    return;
                }

                final List<GameChannel> channels = game.getGameChannels();
                List<String> list = new ArrayList<>();
                for(GameChannel channel : channels){
                    list.add(channel.getName());
                }


                // The names keep the order of channels, so the index i passed to onClick selects
                // the same channel; e.g. tapping the second name (i = 1) sends
                // channels.get(1).getId() as is-channel.
                String[] channelnames = list.toArray(new String[list.size()]);
                // No item is preselected (-1). Picking one dismisses the dialog at once and starts
                // the chooser with the serve and the channel id. Tapping outside the dialog
                // cancels it.
                AlertDialog gamechannelDlg = new AlertDialog.Builder(getActivity())
                        .setTitle("【区服选择】")
                        .setSingleChoiceItems(channelnames, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                GameChannel gameChannel = channels.get(i);
                                Intent intent = new Intent(App.getInstance(), ActivityChoosePlaymate.class);
                                intent.putExtra(UserInteractiveServe.class.getName(), item);
                                intent.putExtra("is-channel",gameChannel.getId());
                                // Request code 18 is matched in onActivityResult, where RESULT_OK
                                // triggers refresh.
                                startActivityForResult(intent, 18);
                            }
                        })
                        .show();

                gamechannelDlg.setCanceledOnTouchOutside(true);
            }
        });

        adapter.setServeListener(new AdapterActivities.ServeListener() {
            @Override
            public void onServeClick(final UserInteractiveServe item) {
                //联系人方式
                PostAddress postAddress = item.getPostAddress();

                // Without a contact address no dialog is shown, only a toast.
                if(null == postAddress) {
                    showToast("该用户还没填写联系方式！");
                    return;
                }

                // The first entry is a heading; the other four are HTML-colored lines. textOrNone
                // replaces each empty field with the fallback text, e.g. an empty phone still
                // yields a line.
                List<String> array = new ArrayList<>();
                array.add("用户信息");
                array.add(String.format("昵称: <font color=\"#FF7F00\">%s</font>  ", textOrNone(postAddress.getUserName())));
                array.add(String.format("电话: <font color=\"#FF7F00\">%s</font>  ", textOrNone(postAddress.getPhone())));
                array.add(String.format("微信: <font color=\"#FF7F00\">%s</font>  ", textOrNone(postAddress.getPostCode())));
                array.add(String.format("区服: <font color=\"#FF7F00\">%s</font>  ", textOrNone(postAddress.getContent())));
                String[] strings = array.toArray(new String[array.size()]);

                if(null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog =  null;
                }

                tipsDialog = new DialogCommonTips(getActivity(), strings);
                tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                    @Override
                    public void onCancel(Dialog dialog) {

                        if(null != tipsDialog) {
                            tipsDialog.dismiss();
                            tipsDialog =  null;
                        }
                    }

                    @Override
                    public void onOk(Dialog dialog) {

                        if(null != tipsDialog) {
                            tipsDialog.dismiss();
                            tipsDialog =  null;
                        }

                        // Starts the chat with the order's boss user id only after the dialog has
                        // been removed.
                        openPrivateChat(item.getUidBoss());
                    }
                });

                tipsDialog.setCancelButton(true, "关闭");
                tipsDialog.setOkButton(true,"聊一聊");
                // Back presses and outside taps are ignored, so the two buttons are the only
                // exits, and each of them clears tipsDialog.
                tipsDialog.setCanceledOnTouchOutside(false);
                tipsDialog.setCancelable(false);
                tipsDialog.show();
            }

            @Override
            public void onServeAction(final UserInteractiveServe item, final int serveState) {

                // Only states 2 and 3 are handled: state 2 asks to complete the order and state 3
                // asks to confirm it. Any other value returns without showing anything.
                if(2 != serveState && 3 != serveState) {
                    return;
                }

                String action = 2 == serveState ? "完成" : "确认";

                if(null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog =  null;
                }

                tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", String.format("是否%s订单？", action));
                tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                    @Override
                    public void onCancel(Dialog dialog) {

                        if(null != tipsDialog) {
                            tipsDialog.dismiss();
                            tipsDialog =  null;
                        }
                    }

                    @Override
                    public void onOk(Dialog dialog) {

                        if(null != tipsDialog) {
                            tipsDialog.dismiss();
                            tipsDialog =  null;
                        }

                        // The request runs only after the user presses OK.
                        submitOrderAction(item, serveState);
                    }
                });

                tipsDialog.setCancelButton(true, "取消");
                tipsDialog.setOkButton(true,"确定");
                tipsDialog.setCanceledOnTouchOutside(false);
                tipsDialog.setCancelable(false);
                tipsDialog.show();
            }
        });

        adapter.setCommentListener(new AdapterActivities.CommentListener() {
            @Override
            public void onCommentClick(TypeData item) {

                UserInteractiveServe data = (UserInteractiveServe)item.getData();
                Intent intent = new Intent(App.getInstance(), ActivityFlyComment.class);
                intent.putExtra(UserInteractiveServe.class.getName(), data);
                // Request code 5 returns to onActivityResult, where RESULT_OK reloads the list.
                startActivityForResult(intent, 5);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        setupSwipeRefresh();
        setupSmartRefresh();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes behave the same way. Any other result code, or an unknown request
        // code, leaves the list unchanged.
        if(5 == requestCode) {
            if(Activity.RESULT_OK == resultCode)  {
                refresh();
            }
        }
        else if(18 == requestCode) {
            if(Activity.RESULT_OK == resultCode)  {
                refresh();
            }
        }
    }

    /**
     * Returns the fallback text for null or empty input (as StringUtils.isEmpty judges it),
     * otherwise the input unchanged.
     */
    protected String textOrNone(String text) {

        if(StringUtils.isEmpty(text)) {
            return "无";
        }

        return text;
    }

    //////////////////////////////////////////////////////加载///////////////////////////////////////////////////

    @Override
    public void loadIfNeeded(){
        // Loads at most once per view lifetime unless a load fails, because only a non-null page
        // sets dataLoaded.
        if(!dataLoaded){
            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        loadIfNeeded();
    }

    protected void setupSwipeRefresh(){

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner scales in, starting at offset 0 and resting at 100 px.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refresh();
            }
        });
    }

    protected void setupSmartRefresh(){

        // Pull-down refresh is turned off on this layout, so SwipeRefreshLayout handles refresh
        // and this layout handles only pull-up loading. Its refresh listener below is empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadPage();
            }
        });
    }

    protected void openPrivateChat(long toUserId) {

        // Fetches the other user's basic info first; on failure or a null user nothing happens.
        // The chat screen is started from a handler post, after checking that the fragment is
        // still ready and that a local user is stored.
        ServiceApi.getBasicUserInfo(""+toUserId, new ResultListener() {
            @Override
            public void onResult(boolean success, Object obj) {

                final User otherUser = (User)obj;
                if(!success || null == otherUser) {
                    return;
                }

                getHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        if(!isFragmentReady()){
                            return;
                        }

                        User user = PrefStore.getUser();
                        if(null == user) {
                            return;
                        }

                        // The row holds the current and the other user ids as strings plus the
                        // other user's nickname and avatar, and it is passed to the chat screen
                        // serialized.
                        table_msg_user other = new table_msg_user(""+user.getId(), ""+otherUser.getId(), otherUser.getNickname(), otherUser.getAvatar());

                        Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                        intent.putExtra(table_msg_user.class.getName(), DataUtils.serialize(other));
                        startActivity(intent);
                    }
                });
            }
        });
    }

    protected void submitOrderAction(final UserInteractiveServe item, final int serveState) {

        // A non-null response updates the item's row in the adapter with type 13, the same type
        // that showItems uses. A null response shows a failure toast, and a network error shows a
        // retry toast; the list is not reloaded in any case.
        ApiClient.getInstance().updateUserInteractiveServe2(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {

                if(null != response ) {
                    showToast("操作成功！");
                    if(null != adapter) {
                        adapter.updateUserServe(13, item);
                    }
                }
                else{
                    showToast("操作失败！");
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast("网络异常，请稍后重试！");
            }
        }, item, serveState, null, null);
    }

    /**
     * Resets the cursor and clears the rows before loading, so the next request starts at the
     * first page. Does nothing before setPageClass has created the adapter.
     */
    public void refresh(){

        if(null == adapter) {
            return;
        }

        nextPageable = null;
        hasNextPage = true;
        adapter.clear();
        loadPage();
    }

    public void loadPage(){

        if(null == adapter) {
            return;
        }

        // After the last page only the spinners are stopped; no request is sent and dataLoaded is
        // left unchanged.
        if(!hasNextPage){
            finishLoading();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        ApiClient.getInstance().cursorUserInteractiveServes(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {

                CursorPage page = (CursorPage) response;
                if(null != page) {

                    List<UserInteractiveServe> data = page.getContent();
                    if(null != data) {

                        // A page is applied only when its item count does not exceed its declared
                        // size. For example, size 20 with 20 items is shown, but 21 items are
                        // dropped and the cursor stays unchanged, so the next load requests the
                        // same page again.
                        if(data.size() <= page.getSize()) {

                            nextPageable = page.getNextPageable();
                            if(null == nextPageable) {
                                hasNextPage = false;
                            }
                            showItems(data);
                        }
                    }
                    else{
                        Logger.log("获取记录列表", "失败");
                    }

                    finishLoading();

                    // postAtFrontOfQueue places this ahead of messages already queued, such as the
                    // post finishLoading has just made. It marks the data loaded, switches the
                    // status view to content and updates the empty tip.
                    getHandler().postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {

                            dataLoaded = true;
                            if(null != statusView) {
                                statusView.showContent();
                            }

                            if(null != txtTips) {
                                txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                            }
                        }
                    });
                }
                else{
                    Logger.log("获取记录列表", "失败");

                    finishLoading();
                    getHandler().postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {

                            // A null page counts as a failed load. dataLoaded stays false so the
                            // next onStart retries, and the status view shows its error state.
                            dataLoaded = false;
                            if(null != statusView) {
                                statusView.showError();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.log("获取记录列表", "错误 -> "+throwable);

                finishLoading();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {

                        dataLoaded = false;
                        if(null != statusView) {
                            statusView.showError();
                        }
                    }
                });
            }
        }, isPlaymate, pageSize, nextPageable);
    }

    /**
     * Skipped when the fragment is not ready. The swipe spinner stops after a 500 ms delay, the
     * SmartRefreshLayout animations finish with a 500 ms delay as well, and the empty tip follows
     * the adapter count.
     */
    protected void finishLoading() {

        if(!isFragmentReady()){
            return;
        }

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may already be unbound when this delayed post runs, hence the null
                // check.
                if(null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(null != refreshLayout){

                    if(refreshLayout.isRefreshing()){
                        refreshLayout.finishRefresh(500);
                    }

                    // Called after every load, including loads started from the swipe layout, so a
                    // running footer animation never stays open.
                    refreshLayout.finishLoadMore(500);
                }

                if(null != txtTips) {
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Wraps each item as a TypeData of type 13 carrying the isPlaymate flag and appends it to the
     * adapter. A null or empty list adds nothing.
     */
    public void showItems(List<UserInteractiveServe> data){

        if(null != data && data.size()>0){

            List<TypeData> _data = new ArrayList<>();
            for(UserInteractiveServe info : data) {

                _data.add(new TypeData(13, info, isPlaymate));
            }

            adapter.addItems(_data);
        }
    }

    //////////////////////////////////////////////////////加载///////////////////////////////////////////////////
}
