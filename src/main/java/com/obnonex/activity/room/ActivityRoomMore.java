/*
 * Shows details for one room: its title and audience count, loaded through RoomApi.loadRoom, and a
 * FragmentRoomMembers list in frameContents, both keyed by the room-id extra. The exit button
 * opens a confirmation dialog. Confirming calls quitRoom2, broadcasts an exit action and, on
 * success, returns RESULT_OK with key "exit" to the caller before finishing. The back icon, back
 * key and onFinish only finish the page. Network results reach the views through runnables posted
 * to the handler, each checking hasActivity first.
 */
package com.obnonex.activity.room;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ResponseCallback;
import com.norratec.RoomApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.room.Room;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.FinishListener;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.dialog.DialogCommonTips;

public class ActivityRoomMore extends BaseActivity implements View.OnClickListener, FinishListener {
    @BindView(R.id.btnExit)
    Button btnExit = null;
    /**
     * Rebuilt on every showExitDialog call and set to null whenever one of the handlers here
     * dismisses it.
     */
    DialogCommonTips exitDialog = null;
    @BindView(R.id.frameContents)
    View frameContents = null;
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    String roomId = "";
    @BindView(R.id.txtMemberSize)
    TextView txtMemberSize = null;
    @BindView(R.id.txtRoomName)
    TextView txtRoomName = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // ButterKnife.bind must follow setContentView, because it looks the bound views up in the
        // already inflated layout.
        setContentView(R.layout.activity_room_more);
        ButterKnife.bind(this);
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogCommonTips dialogCommonTips = this.exitDialog;
        if (dialogCommonTips != null) {
            dialogCommonTips.dismiss();
            this.exitDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);
        this.imgBack.setOnClickListener(this);
        this.btnExit.setOnClickListener(this);
        // Without a non-empty room-id, nothing is loaded and the page shows an error toast and
        // finishes.
        String stringExtra = getIntent().getStringExtra("room-id");
        if (StringUtils.isEmpty(stringExtra)) {
            showToast("参数错误！");
            finish();
            return false;
        }
        this.roomId = stringExtra;
        // The room info request and the member fragment start together; the fragment does not wait
        // for loadRoomInfo.
        loadRoomInfo();
        Bundle bundle = new Bundle();
        bundle.putString("room-id", this.roomId);
        switchFragment(FragmentRoomMembers.newInstance(bundle), this.frameContents);
        return true;
    }

    @Override
    public void onFinish() {
        closePage();
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        int id = view.getId();
        // Rapid repeat clicks are dropped before the id is compared.
        if (id == R.id.btnExit) {
            showExitDialog();
        } else if (id == R.id.imgBack) {
            closePage();
        }
    }

    public void closePage() {
        finish();
    }

    public void showExitDialog() {
        // Any earlier dialog is dismissed and replaced, so at most one exit dialog exists at a
        // time.
        DialogCommonTips dialogCommonTips = this.exitDialog;
        if (dialogCommonTips != null) {
            dialogCommonTips.dismiss();
            this.exitDialog = null;
        }
        this.exitDialog = new DialogCommonTips(getActivity2(), "温馨提示", "退出房间后，将不再接收该房间的聊天消息！");
        this.exitDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (ActivityRoomMore.this.exitDialog != null) {
                    ActivityRoomMore.this.exitDialog.dismiss();
                    ActivityRoomMore.this.exitDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                // The dialog stays open while quitRoom2 runs; it is dismissed only on success, in
                // the posted runnable.
                ActivityRoomMore.this.exitRoom(new ResultListener() {
                    @Override
                    public void onResult(boolean success, Object data) {
                        if (success) {
                            ActivityRoomMore.this.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // hasActivity guards the UI work, since the result may arrive
                                    // after the page is closed.
                                    if (!ActivityRoomMore.this.hasActivity()) {
                                        return;
                                    }
                                    if (ActivityRoomMore.this.exitDialog != null) {
                                        ActivityRoomMore.this.exitDialog.dismiss();
                                        ActivityRoomMore.this.exitDialog = null;
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("key", "exit");
                                    // -1 is Activity.RESULT_OK. closePage finishes without setting
                                    // a result, so only this path returns the "exit" extra.
                                    ActivityRoomMore.this.setResult(-1, intent);
                                    ActivityRoomMore.this.finish();
                                }
                            });
                        } else {
                            // On failure the dialog stays up and only a toast is shown.
                            ActivityRoomMore.this.showToast("退出房间失败，请检查网络连接！");
                        }
                    }
                });
            }
        });
        // The back key may cancel the dialog, but a touch outside it does not.
        this.exitDialog.setCancelable(true);
        this.exitDialog.setCanceledOnTouchOutside(false);
        this.exitDialog.show();
    }

    protected void loadRoomInfo() {
        RoomApi.getInstance().loadRoom(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null result counts as a failure and only shows a toast; the header views are
                // left unchanged.
                Room room = (Room) result;
                if (room != null) {
                    ActivityRoomMore.this.getHandler().post(new RoomInfoRunnable(room));
                } else {
                    ActivityRoomMore.this.showToast("获取房间信息失败！");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("获取房间信息", "错误 -> " + error);
                ActivityRoomMore.this.showToast("网络异常，请稍后重试！");
            }
        }, this.roomId);
    }

    /**
     * Reports success or failure to resultListener, which may be null; the exit broadcast with the
     * room id is sent only after the server confirms.
     */
    protected void exitRoom(final ResultListener resultListener) {
        RoomApi.getInstance().quitRoom2(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                Intent intent = new Intent("action_youmei_im_channel_exit");
                intent.putExtra("id", ActivityRoomMore.this.roomId);
                App.getInstance().sendBroadcast(intent);
                ResultListener listener = resultListener;
                if (listener != null) {
                    listener.onResult(true, null);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("退出房间", "错误 -> " + error);
                ResultListener listener = resultListener;
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        }, this.roomId);
    }

    /**
     * Copies a loaded Room's audience count and title into the header views.
     */
    class RoomInfoRunnable implements Runnable {
        Room room = null;

        public RoomInfoRunnable(Room room) {
            this.room = room;
        }

        @Override
        public void run() {
            if (!ActivityRoomMore.this.hasActivity()) {
                return;
            }
            // For an audience count of 12, the member label reads (12).
            ActivityRoomMore.this.txtMemberSize.setText(String.format("(%d)", Integer.valueOf(this.room.getAudienceCount())));
            ActivityRoomMore.this.txtRoomName.setText(this.room.getTitle());
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
