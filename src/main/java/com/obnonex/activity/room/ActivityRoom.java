/*
 * Hosts a sale room screen and manages leaving it. setPageClass checks the stored user and the
 * room-id, actor-id and target-id extras, then shows a FragmentYoumeSaleRoom built from them in
 * frameRoom. Back presses and onFinish go through leaveRoom, which tells the fragment to leave and
 * then either asks the owner whether to close the room or quits it for anyone else. Each leaveRoom
 * path that ends the activity posts the shared CloseRoomRunnable, which dismisses tipsDialog and
 * finishes.
 */
package com.obnonex.activity.room;

import android.app.Dialog;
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
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.FinishListener;
import com.obnonex.views.dialog.DialogCommonTips;

public class ActivityRoom extends BaseActivity implements View.OnClickListener, FinishListener {
    /**
     * Id of the room's owner, taken from the actor-id extra; 0 means the extra was missing, and
     * setPageClass rejects it.
     */
    long actorId = 0;
    /**
     * One instance is reused for every close, so repeated posts run the same dismiss-and-finish
     * steps.
     */
    CloseRoomRunnable closeRunnable = new CloseRoomRunnable();
    @BindView(R.id.frameRoom)
    View frameRoom = null;
    @BindView(R.id.frameVideo)
    View frameVideo = null;
    String roomId = "";
    FragmentYoumeSaleRoom saleFragment = null;
    /**
     * Created lazily in leaveRoom for the owner and set back to null each time it is dismissed
     * here.
     */
    DialogCommonTips tipsDialog = null;
    User user = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window.FEATURE_NO_TITLE
        requestWindowFeature(1);
        setContentView(R.layout.activity_video_room);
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
        // Dismissing in onDestroy keeps the dialog from staying attached to a finished activity's
        // window.
        DialogCommonTips dialogCommonTips = this.tipsDialog;
        if (dialogCommonTips != null) {
            dialogCommonTips.dismiss();
            this.tipsDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        leaveRoom();
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);
        User user = PrefStore.getUser();
        this.user = user;
        if (user == null) {
            showToast("请先登陆用户！");
            finish();
            return false;
        }
        this.roomId = getIntent().getStringExtra("room-id");
        // A missing actor-id reads as 0L, which the check below rejects along with any negative
        // id.
        this.actorId = getIntent().getLongExtra("actor-id", 0L);
        String stringExtra = getIntent().getStringExtra("target-id");
        // All three extras are required. For example, room-id "r1", actor-id 7 and an empty
        // target-id still show the error toast and finish.
        if (StringUtils.isEmpty(this.roomId) || this.actorId <= 0 || StringUtils.isEmpty(stringExtra)) {
            showToast("参数错误！");
            finish();
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("room-id", this.roomId);
        bundle.putLong("actor-id", this.actorId);
        bundle.putString("target-id", stringExtra);
        this.saleFragment = FragmentYoumeSaleRoom.newInstance(bundle);
        switchFragment(this.saleFragment, this.frameRoom);
        return true;
    }

    @Override
    public void onFinish() {
        leaveRoom();
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        view.getId();
    }

    public void leaveRoom() {
        // The fragment leaves first, before the owner check, so it leaves even if the owner then
        // cancels the dialog.
        FragmentYoumeSaleRoom fragmentYoumeSaleRoom = this.saleFragment;
        if (fragmentYoumeSaleRoom != null) {
            fragmentYoumeSaleRoom.leaveRoom();
        }
        // The room owner may close the room; everyone else just exits it
        if (this.actorId == this.user.getId()) {
            if (this.tipsDialog == null) {
                this.tipsDialog = new DialogCommonTips(this, "是否关闭该房间？", "房间将被注销。");
            }
            // The listener is replaced on every call, even when an existing dialog is reused.
            this.tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (ActivityRoom.this.tipsDialog != null) {
                        ActivityRoom.this.tipsDialog.dismiss();
                        ActivityRoom.this.tipsDialog = null;
                    }
                    ActivityRoom.this.getHandler().post(ActivityRoom.this.closeRunnable);
                }

                @Override
                public void onOk(Dialog dialog) {
                    RoomApi.getInstance().closeRoom2(new ResponseCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            Logger.log("live", "delete room ok");
                            // After the server closes the room, a notify broadcast carries the
                            // room id and type 0 inside a Bundle keyed by the Bundle class name.
                            Intent intent = new Intent("action.im.notify.send");
                            Bundle bundle = new Bundle();
                            bundle.putString("room-id", ActivityRoom.this.roomId);
                            bundle.putInt("type", 0);
                            intent.putExtra(Bundle.class.getName(), bundle);
                            App.getInstance().sendBroadcast(intent);
                            ActivityRoom.this.getHandler().post(ActivityRoom.this.closeRunnable);
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            // The activity stays open, since closeRunnable is not posted on
                            // failure.
                            Logger.log("live", "delete room failed");
                            ActivityRoom.this.showToast("关闭房间失败！");
                        }
                    }, ActivityRoom.this.roomId);
                }
            });
            this.tipsDialog.show();
            return;
        }
        RoomApi.getInstance().quitRoom2(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                Logger.log("live", "exit room ok");
                ActivityRoom.this.getHandler().post(ActivityRoom.this.closeRunnable);
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("live", "exit room failed");
                ActivityRoom.this.showToast("退出房间失败！");
            }
        }, this.roomId);
    }

    class CloseRoomRunnable implements Runnable {
        @Override
        public void run() {
            if (ActivityRoom.this.tipsDialog != null) {
                ActivityRoom.this.tipsDialog.dismiss();
                ActivityRoom.this.tipsDialog = null;
            }
            ActivityRoom.this.finish();
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
