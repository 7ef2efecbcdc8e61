/*
 * Opens a chat room screen. After the layout is bound, setPageClass checks the stored user and the
 * room-id extra, and joinRoom then enters that room through RoomApi, lists rooms and picks one.
 * JoinRoomRunnable broadcasts a join action and shows a FragmentYoumeImRoom in frameRoom. Every
 * failure along the network chain shows a toast and finishes the activity. Back presses and
 * onFinish both just finish the activity.
 */
package com.obnonex.activity.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ResponseCallback;
import com.norratec.RoomApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.room.Room;
import com.obnonex.entity.room.RoomMember;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.FinishListener;

import java.util.Iterator;
import java.util.List;

public class ActivityImRoom extends BaseActivity implements View.OnClickListener, FinishListener {
    @BindView(R.id.frameRoom)
    View frameRoom = null;
    @BindView(R.id.frameVideo)
    View frameVideo = null;
    FragmentYoumeImRoom roomFragment = null;
    User user = null;
    String roomId = "";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window.FEATURE_NO_TITLE
        requestWindowFeature(1);
        setContentView(R.layout.activity_video_room);
        // Binding follows setContentView so that frameRoom and frameVideo exist; ButterKnife
        // builds ActivityImRoom_ViewBinding against the window's decor view.
        ButterKnife.bind(this);
        // WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        getWindow().addFlags(128);
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishRoom();
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);
        // The user is read from PrefStore first; without one, the method returns false without
        // reading the room id or joining.
        User user = PrefStore.getUser();
        this.user = user;
        if (user == null) {
            showToast("请先登陆用户！");
            return false;
        }
        // The room id comes only from the launching intent; if it is empty, the activity shows an
        // error toast and finishes before any network call.
        this.roomId = getIntent().getStringExtra("room-id");
        if (StringUtils.isEmpty(this.roomId)) {
            showToast("参数错误！");
            finish();
            return false;
        }
        joinRoom();
        return true;
    }

    @Override
    public void onFinish() {
        finishRoom();
    }

    @Override
    public void onClick(View view) {
        // ClickGuard filters rapid repeat clicks before the id is read.
        if (ClickGuard.isFastClick()) {
            return;
        }
        view.getId();
    }

    public void finishRoom() {
        finish();
    }

    /**
     * Chains two RoomApi calls: enterRoom2 for this.roomId, then listRooms, but only if enterRoom2
     * returns a RoomMember. Only a listRooms success with a matching room leads on to
     * postJoinRoom. The other four outcomes (enter failure, null member, list failure, no match)
     * each show a toast and finish.
     */
    protected void joinRoom() {
        RoomApi.getInstance().enterRoom2(new ResponseCallback() {
            @Override
            public void onSuccess(Object member) {
                if (((RoomMember) member) != null) {
                    RoomApi.getInstance().listRooms(new ResponseCallback() {
                        @Override
                        public void onSuccess(Object rooms) {
                            // A null list is treated like a list with no match, so room stays
                            // null.
                            List list = (List) rooms;
                            // Join the first room of type 4
                            Room room = null;
                            if (list != null) {
                                Iterator iterator = list.iterator();
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        break;
                                    }
                                    Room candidate = (Room) iterator.next();
                                    if (candidate != null && 4 == candidate.getType()) {
                                        room = candidate;
                                        break;
                                    }
                                }
                            }
                            if (room != null) {
                                // The id and title passed on come from the listed room, not from
                                // the intent's room-id.
                                ActivityImRoom.this.postJoinRoom(room.getId(), room.getTitle());
                                return;
                            }
                            ActivityImRoom.this.showToast("加入房间失败，请稍后再试！");
                            ActivityImRoom.this.finish();
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            Logger.log("获取房间列表", "错误 -> " + error);
                            ActivityImRoom.this.showToast("网络异常，请稍后重试！");
                            ActivityImRoom.this.finish();
                        }
                    });
                    return;
                }
                ActivityImRoom.this.showToast("加入房间失败，请稍后再试！");
                ActivityImRoom.this.finish();
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("加入房间", "错误 -> " + error);
                ActivityImRoom.this.showToast("网络异常，请稍后重试！");
                ActivityImRoom.this.finish();
            }
        }, this.roomId);
    }

    protected void postJoinRoom(String roomId, String roomName) {
        // The fragment switch is posted to the activity's handler rather than done inside the
        // network callback.
        getHandler().post(new JoinRoomRunnable(roomId, roomName));
    }

    /**
     * Carries the chosen room's id and title from the listRooms callback to the handler.
     */
    class JoinRoomRunnable implements Runnable {
        String roomId = "";
        String roomName = "";

        public JoinRoomRunnable(String roomId, String roomName) {
            this.roomId = roomId;
            this.roomName = roomName;
        }

        @Override
        public void run() {
            // The broadcast's id extra is the activity's roomId from the intent, while the
            // fragment bundle below uses this runnable's roomId. For example, intent room "a" with
            // listed room "b" broadcasts "a" and opens the fragment for "b".
            Intent intent = new Intent("action_youmei_im_channel_join");
            intent.putExtra("id", ActivityImRoom.this.roomId);
            App.getInstance().sendBroadcast(intent);
            Bundle bundle = new Bundle();
            bundle.putString("room-id", this.roomId);
            bundle.putString("room-name", this.roomName);
            ActivityImRoom.this.roomFragment = FragmentYoumeImRoom.newInstance(bundle);
            ActivityImRoom activityImRoom = ActivityImRoom.this;
            activityImRoom.switchFragment(activityImRoom.roomFragment, ActivityImRoom.this.frameRoom);
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
