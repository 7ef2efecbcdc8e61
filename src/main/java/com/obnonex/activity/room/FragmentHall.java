/*
 * Shows a paged list of room activities in a RecyclerView and turns a tap on one into entering or
 * creating its room. onCreateView binds the views and builds the status frame, then setPageClass,
 * which needs a stored user, wires up the adapter and both refresh widgets; onStart then loads the
 * first page unless loaded is already true. Paging is cursor based: refresh clears the cursor and
 * the list, and loadNextPage asks for pageSize items after nextPageable and appends them. Network
 * callbacks hand UI work to getHandler() as Runnables, and the inner tasks check isFragmentReady
 * again before starting ActivityRoom with room-id, actor-id and target-id extras.
 */
package com.obnonex.activity.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ResponseCallback;
import com.norratec.RoomApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityWeb;
import com.obnonex.activity.mine.logger.ActivityActuionLoger;
import com.obnonex.adapter.AdapterRoom;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.room.Room;
import com.obnonex.entity.room.RoomActivity;
import com.obnonex.entity.room.RoomMember;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogRoomCreate;
import com.obnonex.views.dialog.DialogUploadProgress;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import me.nereo.multi_image_selector.MultiImageSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for txtInfo and txtLoger and as the status listener
 * passed to StatusViewHelper.create.
 */
public class FragmentHall extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    private Unbinder unbinder = null;

    @BindView(R.id.txtInfo)
    TextView txtInfo = null;

    @BindView(R.id.txtLoger)
    TextView txtLoger = null;

    @BindView(R.id.txtTips)
    TextView txtTips = null;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    /**
     * Cursor for the next page, taken from the last CursorPage; null asks for the first page, and
     * refresh resets it to null.
     */
    String nextPageable = null;
    /**
     * Cleared once a page comes back without a next cursor; while it is false, loadNextPage only
     * stops the spinners.
     */
    boolean hasMore = true;
    /**
     * Number of activities asked for in each request.
     */
    final int pageSize = 20;

    /**
     * Creates the fragment with the bundle set as its arguments, so the framework keeps them when
     * it re-creates the fragment.
     */
    public static FragmentHall newInstance(Bundle bundle) {
        FragmentHall fragment = new FragmentHall();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.view_hall, container, false);
        // Binding has to come before initViews and setPageClass, because both use the bound
        // fields.
        unbinder = ButterKnife.bind(this, view);

        // setPageClass runs only when the status frame could be built; otherwise a toast is shown
        // and no adapter is made, so refresh and loadNextPage return early.
        if (initViews(view)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();

        // Dismissing and clearing the dialog here makes the next showCreateRoomDialog build a new
        // one instead of reusing one tied to the old view.
        if (roomCreateDialog != null) {
            roomCreateDialog.dismiss();
            roomCreateDialog = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Wraps frame_parent to switch between content and error states; it stays null if the layout
     * has no frame_parent, and the load callbacks check for that.
     */
    StatusViewHelper frameController = null;

    @Override
    protected boolean initViews(View view) {

        // A missing frame_parent still counts as success, but a found container for which
        // StatusViewHelper.create returns null fails the setup.
        ViewGroup layout_body = (ViewGroup) view.findViewById(R.id.frame_parent);
        if (layout_body != null) {
            frameController = StatusViewHelper.create(getActivity(), this, layout_body);
            if (frameController == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * True after a page loads and false after a failure or on a new view, so onStart loads again
     * only when the current list has not been filled.
     */
    boolean loaded = false;
    /**
     * The signed-in user read from PrefStore in setPageClass; its roles decide access to closed
     * activities and whether a missing room can be created.
     */
    User user = null;
    /**
     * Created in setPageClass only after a user is found; while it is null, refresh and
     * loadNextPage do nothing.
     */
    AdapterRoom adapter = null;
    /**
     * The one reusable create-room dialog; null when none is open, and onActivityResult writes the
     * picked image into it.
     */
    DialogRoomCreate roomCreateDialog = null;

    @Override
    protected boolean setPageClass(Class c) {
        super.setPageClass(c);

        txtInfo.setOnClickListener(this);
        txtLoger.setOnClickListener(this);

        getArguments();

        // Without a stored user the method returns false before the adapter, the list and the
        // refresh listeners are set up, so nothing gets loaded.
        User currentUser = PrefStore.getUser();
        if (currentUser == null) {
            showToast("请先登陆用户！");
            return false;
        }

        user = currentUser;

        txtTips.setVisibility(View.GONE);

        // A new view starts as not loaded, so that onStart fetches the first page.
        loaded = false;
        adapter = new AdapterRoom(getActivity());
        adapter.setOnItemClickListener(new AdapterRoom.OnItemClickListener2() {

            @Override
            public void onItemClick(final TypeData tdata) {

                // Taps that arrive after the fragment has lost its view or activity are ignored.
                if (!isFragmentReady())
                    return;

                // Only entries of type 1 are handled, which is the type showActivities wraps
                // activities in; other types are ignored.
                if (1 == tdata.getType()) {

                    final RoomActivity act = (RoomActivity)tdata.getData();

                    // State 1 opens the activity to everyone; state 0, state 2 and any other value
                    // leave it closed at this point.
                    boolean isOpen = false;
                    int state = act.getState();
                    if (0 == state) {
                        isOpen = false;
                    } else if (1 == state) { // 已开放
                        isOpen = true;
                    } else if (2 == state) {
                        ;
                    }

                    // A closed activity still opens for users who hold role 14 or role 7; for
                    // example, state 0 and a user with role 7 give finalOpen true.
                    if (!isOpen) { // 判断其他可访问角色
                        boolean isActor = DataUtils.hasUserRole(user, 14);
                        boolean isRackol = DataUtils.hasUserRole(user, 7);
                        isOpen = isActor || isRackol;
                    }

                    final boolean finalOpen = isOpen;
                    final String activityId = act.getId();
                    final String roomId = act.getRoomId();
                    // An empty room id means no room is attached yet, so only a toast is shown,
                    // whatever the access check decided.
                    if (!StringUtils.isEmpty(roomId)) { // 有房间ID
                        if (!finalOpen) {
                            showToast("活动暂未开放，敬请期待！");
                            return;
                        }
                        // Asks to join the room; a non-null RoomMember means the join worked, and
                        // the switch to the room is posted to the handler.
                        RoomApi.getInstance().enterRoom2(new ResponseCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                RoomMember joined = (RoomMember) result;
                                if (joined != null) {
                                    getHandler().post(new EnterRoomTask(activityId, joined));
                                } else {
                                    // With no member returned, a role 14 user is offered the
                                    // create dialog. Here targetId gets the activity id and
                                    // activityId gets the room id, which CreateRoomTask later
                                    // passes to createRoom2.
                                    if (DataUtils.hasUserRole(user, 14)) { // 主播
                                        showCreateRoomDialog(activityId, roomId);
                                    } else {
                                        showToast("活动房间还未开启，请过会儿再来！");
                                    }
                                }
                            }
                            @Override
                            public void onFailure(Throwable t) {
                                showToast("网络异常，请稍后重试！");
                            }
                        }, roomId);
                    } else {
                        showToast("活动筹备中，敬请期待！");
                    }

                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Both refresh widgets are wired after the adapter exists, because their callbacks call
        // refresh and loadNextPage, which need it.
        setupSwipeRefresh();
        setupRefreshLayout();

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, but refreshIfNotLoaded reloads only when no page has loaded since
        // the view was created or the last load failed.
        refreshIfNotLoaded();
    }

    @Override
    public void refreshIfNotLoaded() {
        if (!loaded) {
            refresh();
        }
    }

    protected void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner scales in and rests between 0 and 100 px from the top.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        // Pulling down on the SwipeRefreshLayout reloads from the first page through refresh.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * SmartRefreshLayout is used only for its load-more footer: pulling up at the end of the list
     * fetches the next page, while pull-down is left to the SwipeRefreshLayout.
     */
    protected void setupRefreshLayout() {

        // 取消下拉刷新
        refreshLayout.setEnableRefresh(false);

        // 开启加载
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadNextPage();
            }
        });
    }

    /**
     * Runnable posted after the cover upload. It calls createRoom2 with the stored id, name,
     * uploaded cover URL and remark, and on a non-null Room it posts CreatedRoomTask; a null Room
     * or a network failure only shows a toast, and the create dialog stays open.
     */
    class CreateRoomTask implements Runnable{
        String targetId = null;
        String activityId = null;
        String roomName = "";
        String coverUrl = "";
        String remark = "";

        public CreateRoomTask(String targetId, String activityId, String roomName, String coverUrl, String remark) {
            this.targetId = targetId;
            this.activityId = activityId;
            this.roomName = roomName;
            this.coverUrl = coverUrl;
            this.remark = remark;
        }

        @Override
        public void run() {
            // Skipped if the fragment is no longer attached by the time the handler runs it.
            if (!isFragmentReady())
                return;

            RoomApi.getInstance().createRoom2(new ResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    Room room = (Room) result;
                    if (room != null) {
                        getHandler().post(new CreatedRoomTask(targetId, room));
                    } else {
                        showToast("创建房间失败！");
                    }
                    Logger.log("live", "create room ok");
                }

                @Override
                public void onFailure(Throwable error) {
                    showToast("网络异常，请稍后重试！");
                    Logger.log("live", "create room failed");
                }

            }, activityId, roomName, coverUrl, remark);
        }
    }

    /**
     * Closes the create dialog and opens ActivityRoom for the new room, passing its id as a
     * string, its uid as actor-id and the target id unchanged.
     */
    class CreatedRoomTask implements Runnable{
        String targetId = null;
        Room room = null;

        public CreatedRoomTask(String targetId, Room room) {
            this.targetId = targetId;
            this.room = room;
        }

        @Override
        public void run() {
            if (!isFragmentReady())
                return;

            if (roomCreateDialog != null) {
                roomCreateDialog.dismiss();
                roomCreateDialog = null;
            }

            Intent intent = new Intent(App.getInstance(), ActivityRoom.class);
            intent.putExtra("room-id", "" + room.getId());
            intent.putExtra("actor-id", room.getUid());
            intent.putExtra("target-id", targetId);
            startActivity(intent);
        }
    }

    /**
     * Opens ActivityRoom for a room the user has joined, using the RoomMember returned by
     * enterRoom2.
     */
    class EnterRoomTask implements Runnable{
        String targetId = null;
        RoomMember member = null;

        public EnterRoomTask(String targetId, RoomMember member) {
            this.targetId = targetId;
            this.member = member;
        }

        @Override
        public void run() {
            if (!isFragmentReady())
                return;

            // Returns without opening anything if no member was given.
            if (member == null)
                return;

            Intent intent = new Intent(App.getInstance(), ActivityRoom.class);
            intent.putExtra("room-id", member.getRoomId());
            // The actor id is turned into text and passed to StringUtils.parseLong together with
            // 0L, so ActivityRoom receives a long extra whatever type getActorId returns.
            intent.putExtra("actor-id", StringUtils.parseLong("" + member.getActorId(), 0L));
            intent.putExtra("target-id", targetId);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickGuard reports as too fast are dropped before any page opens.
        if (ClickGuard.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.txtInfo: {
                openInfoPage();
            }
            break;
            case R.id.txtLoger: {
                openLogger();
            }
            break;
        }
    }

    /**
     * Opens ActivityWeb with the value of client config 36 under the cover-url extra.
     */
    public void openInfoPage() {
        String infoUrl = PrefStore.getClientConfig(36).getValue();
        Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
        intent.putExtra("cover-url", infoUrl);
        startActivity(intent);
    }

    /**
     * Opens ActivityActuionLoger with no extras.
     */
    public void openLogger() {
        Intent intent = new Intent(App.getInstance(), ActivityActuionLoger.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Select Image
        if (requestCode == 7) {
            // Request code 7 matches the one openImagePicker starts the selector with; only the
            // first selected path is used, and it is dropped if the dialog was closed in the
            // meantime.
            if (Activity.RESULT_OK == resultCode) {
                List<String> path = data.getStringArrayListExtra("select_result");
                if (path != null && path.size() > 0 && roomCreateDialog != null) {
                    roomCreateDialog.setBackground(path.get(0));
                }
            }
        }
    }

    /**
     * Opens the image selector for a single picture, with a camera option and no preselected
     * images; the result comes back through onActivityResult with request code 7.
     */
    private void openImagePicker() {
        MultiImageSelector selector = MultiImageSelector.create(getActivity());
        selector.showCamera(true); // 是否显示相机选项
        selector.count(1); // 最大选几张
        selector.multi();
        selector.origin(null); // 已选择的图片地址列表，默认为null
        selector.start(this, 7);
    }

    protected void showCreateRoomDialog(final String targetId, final String activityId) {

        final List<String> backgrounds = new ArrayList<>();
        // Client config 31 holds a comma-separated list; for example "a.jpg,, b.jpg" splits into
        // three parts, the empty middle part is skipped and " b.jpg" is trimmed, giving [a.jpg,
        // b.jpg].
        String bgList = PrefStore.getClientConfig(31).getValue();
        String[] img = bgList.split(",");
        if (img != null && img.length > 0) {
            for (String u : img) {
                if (!StringUtils.isEmpty(u)) {
                    backgrounds.add(u.trim());
                }
            }
        }
        // With no usable background, the dialog is not shown at all.
        if (backgrounds.size() <= 0) {
            showToast("未获取背景图片列表！");
            return;
        }

        // An existing dialog is reused as it is, so a changed background list only takes effect
        // after that dialog has been closed and cleared.
        if (roomCreateDialog == null) {
            roomCreateDialog = new DialogRoomCreate(getActivity(),
                    backgrounds,
                    new DialogRoomCreate.RoomCreateCallback() {

                @Override
                public void onCancel(Dialog dialog) {
                    // Clearing the field lets the next call build a new dialog.
                    if (roomCreateDialog != null) {
                        roomCreateDialog.dismiss();
                        roomCreateDialog = null;
                    }
                }

                @Override
                public void onConfirm(Dialog dialog, final String roomName, final String coverPath, final String remark) {

                    // The chosen cover is uploaded first, and only its uploaded URL, not the local
                    // path, goes into createRoom2.
                    List<String> uploads = new ArrayList<>();
                    uploads.add(coverPath);

                    DialogUploadProgress dlg = new DialogUploadProgress(getActivity(),
                            uploads,
                            new DialogUploadProgress.UploadCallback() {
                        @Override
                        public void onFinished(Dialog dialog, List<String> urls) {
                            // A null or empty URL list skips room creation, but the progress
                            // dialog is still dismissed; the create dialog stays open until
                            // CreatedRoomTask closes it.
                            if (urls != null && urls.size() > 0) {
                                getHandler().post(new CreateRoomTask(targetId, activityId, roomName, urls.get(0), remark));
                            }
                            dialog.dismiss();
                        }
                    });

                    // Touches outside cannot close the upload dialog, but the back button can.
                    dlg.setCanceledOnTouchOutside(false);
                    dlg.setCancelable(true);
                    dlg.show();
                }

                @Override
                public void onBackgroundClick(Dialog dialog) {
                    openImagePicker();
                }
            });
        }

        roomCreateDialog.setCancelable(true);
        roomCreateDialog.show();
    }

    /**
     * Resets the cursor and clears the list before loading, so a pull-down always starts from the
     * first page; it does nothing until setPageClass has created the adapter.
     */
    public void refresh() {
        if (adapter == null)
            return;

        nextPageable = null;
        hasMore = true;
        adapter.clearData();

        loadNextPage();
    }

    /**
     * Asks for pageSize activities after nextPageable and appends them; when hasMore is false, no
     * request is made and only the spinners stop.
     */
    public void loadNextPage() {
        if (adapter == null)
            return;

        if (!hasMore) { // 已经无数据
            finishRefreshing();
            Logger.log("刷新","已经是最后一页");
            return;
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                CursorPage page = (CursorPage) result;
                if (page != null) {
                    List<RoomActivity> roomActivities = page.getContent();
                    // A page is taken only when its content is non-null and no longer than its
                    // reported size; for example, 20 items with size 20 pass, while 21 would be
                    // dropped. A null next cursor ends paging.
                    if (roomActivities != null && roomActivities.size() <= page.getSize()) {
                        nextPageable = page.getNextPageable();
                        if (nextPageable == null) {
                            hasMore = false;
                        }
                        showActivities(roomActivities);
                    }
                } else {
                    Logger.log("获取记录列表","失败");
                }

                // The spinners stop on every outcome, so the footer and the pull-down are never
                // left running.
                finishRefreshing();

                // Posted at the front of the handler queue, so loaded, the status frame and the
                // empty tip are updated before other pending UI tasks; the tip shows only when the
                // adapter holds no items.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if (frameController != null)
                            frameController.showContent();
                        if (txtTips != null)
                            txtTips.setVisibility(adapter.getItemCount() > 0?View.GONE:View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("获取房间列表","错误 -> " + error);

                finishRefreshing();

                // A failure marks the list as not loaded, so the next onStart tries again, and
                // switches the frame to its error view.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = false;
                        if (frameController != null)
                            frameController.showError();
                    }
                });
            }
        };

        // The fixed array {0, 1} is passed to loadRoomActivityPage along with the page size and
        // the cursor.
        int[] shows = new int[]{0, 1};
        RoomApi.getInstance().loadRoomActivityPage(callback, pageSize, nextPageable, shows);
    }

    /**
     * Stops both indicators: the swipe spinner after a 500 ms delay, and the SmartRefreshLayout
     * refresh, if active, and its load-more footer with 500 ms passed to each finish call; the
     * views may be unbound by then, hence the null checks.
     */
    protected void finishRefreshing() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
            }
        }, 500);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }
            }
        });
    }

    /**
     * Wraps each activity as TypeData of type 1, the type the item click handler accepts, and
     * appends them; a null or empty list adds nothing.
     */
    public void showActivities(List<RoomActivity> roomActivities) {
        if (roomActivities == null || roomActivities.size() <= 0)
            return;

        List<TypeData> tds = new ArrayList<>();
        for (RoomActivity ra : roomActivities) {
            tds.add(new TypeData(1, ra, null));
        }

        adapter.addData(tds);
    }
}
