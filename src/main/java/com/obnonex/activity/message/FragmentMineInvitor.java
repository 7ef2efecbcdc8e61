/*
 * A fragment that shows who invited the signed-in user, or lets them enter an inviter code when
 * none is known. setPageClass reads the current user from PrefStore, hides both the inviter panel
 * (viewYes) and the empty panel (viewNo), then either shows viewNo or calls loadInviter with the
 * id parsed from the user's invite code. loadInviter fetches the inviter through ServiceApi and
 * posts either UpdateInviterViewTask, which fills viewYes and wires chat and profile clicks, or a
 * task that falls back to viewNo. The invite-code dialog saves a code through updateUserInfo and
 * then reloads the inviter.
 */
package com.obnonex.activity.message;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.tools.AreaManager;
import com.obnonex.views.dialog.DialogInputInviteCode;
import com.obnonex.views.dialog.LocationSelectDialog;
import cm.common.util.StringUtils;

import java.util.Calendar;
import java.util.Date;

public class FragmentMineInvitor extends BaseFragment implements View.OnClickListener {

    private Unbinder unbinder = null;

    @BindView(R.id.viewNo)
    View viewNo = null;
    @BindView(R.id.viewYes)
    View viewYes = null;
    @BindView(R.id.imgTeacher)
    ImageView imgTeacher = null;
    @BindView(R.id.txtId)
    TextView txtId = null;
    @BindView(R.id.txtNickname)
    TextView txtNickname = null;
    @BindView(R.id.txtCity)
    TextView txtCity = null;
    @BindView(R.id.txtArea)
    TextView txtArea = null;
    @BindView(R.id.btnChat)
    Button btnChat = null;
    @BindView(R.id.viewExtInfo)
    View viewExtInfo = null;
    @BindView(R.id.viewBgGenderAge)
    View viewBgGenderAge = null;
    @BindView(R.id.txtGender)
    TextView txtGender = null;
    @BindView(R.id.txtAge)
    TextView txtAge = null;
    @BindView(R.id.txtIdentify)
    TextView txtIdentify = null;
    @BindView(R.id.viewRole)
    View viewRole = null;
    @BindView(R.id.txtIconRole)
    TextView txtIconRole = null;
    @BindView(R.id.txtRole)
    TextView txtRole = null;
    @BindView(R.id.txtFindUserBySelf)
    TextView txtFindUserBySelf = null;


    /**
     * The signed-in user, set in setPageClass; btnChat uses it as the local side of the chat,
     * while UpdateInviterViewTask's own user field shadows it and holds the inviter.
     */
    User user = null;
    LocationSelectDialog dialog = null;


    public static FragmentMineInvitor newInstance(Bundle args) {
        FragmentMineInvitor fragment = new FragmentMineInvitor();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.view_mine_invitor, container, false);
        unbinder = ButterKnife.bind(this, view);

        // initViews always returns true, so setPageClass, which does all the loading here, runs on
        // every view creation.
        if(initViews(view)) {
            setPageClass(getClass());
        }
        else {
            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();

        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if(inviteDialog != null) {
            inviteDialog.dismiss();
            inviteDialog = null;
        }
    }

    @Override
    protected boolean setPageClass(Class c) {
        super.setPageClass(c);

        txtFindUserBySelf.setOnClickListener(this);

        getArguments();

        User currentUser = PrefStore.getUser();
        // Returning early leaves user null and loads nothing, but the click listener above is
        // already attached, so the invite dialog can still open.
        if(currentUser == null) {
            showToast("请先登陆用户！");
            return false;
        }
        user = currentUser;

        // Both panels stay hidden until the inviter lookup settles, so neither shows while the
        // request is pending.
        viewYes.setVisibility(View.GONE);
        viewNo.setVisibility(View.GONE);

        // The invite code is parsed with 0 passed as default; a result of 0 or below means no
        // inviter is known and no request is made.
        long inviterId = StringUtils.toLong(user.getInviteCode(), 0l);

        if(inviterId <= 0) {
            viewNo.setVisibility(View.VISIBLE);
        }
        else {
            loadInviter(inviterId);
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected boolean initViews(View contentView) {

        return true;
    }


    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick())
            return;

        int vid = v.getId();

        if (vid == R.id.txtFindUserBySelf) {
            openInviteDialog();
        }
    }


    /**
     * The invite-code dialog currently showing, or null; replaced by showInviteDialog and
     * dismissed by its own callbacks and by onDestroyView.
     */
    DialogInputInviteCode inviteDialog = null;
    public void openInviteDialog() {
        showInviteDialog("");
    }

    protected void showInviteDialog(String inviteCode) {
        // Any open dialog is dismissed before a new one is built, keeping at most one on screen.
        if(inviteDialog != null) {
            inviteDialog.dismiss();
            inviteDialog = null;
        }

        inviteDialog = new DialogInputInviteCode(getActivity(), 1, inviteCode, new DialogInputInviteCode.InputInviteCodeListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if(inviteDialog != null) {
                    inviteDialog.dismiss();
                    inviteDialog = null;
                }
            }

            @Override
            public void onConfirm(Dialog dialog, String code) {
                // The entered code is saved as the user's inviteCode field; the dialog is closed
                // only on success or cancel, so after a failure it stays open with the same input.
                ServiceApi.updateUserInfo("inviteCode", code, new ResultListener() {
                    @Override
                    public void onResult(boolean ok, Object obj) {
                        if(ok) {
                            // Dismissal is posted to the handler and guarded by isFragmentReady,
                            // since the result arrives in a callback that may outlive the
                            // fragment.
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFragmentReady())
                                        return;

                                    if(inviteDialog != null) {
                                        inviteDialog.dismiss();
                                        inviteDialog = null;
                                    }
                                }
                            });

                            showToast("填写邀请人成功！");

                            // The saved code is parsed again with 0 as default; only a positive id
                            // triggers a reload, e.g. code "105" loads inviter 105, while a
                            // non-positive result leaves the panels as they are.
                            long inviterId = StringUtils.toLong(code, 0l);

                            if(inviterId > 0) {
                                loadInviter(inviterId);
                            }
                        }
                        else {
                            showToast("网络异常，请稍后重试！");
                        }
                    }
                });
            }
        });

        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.show();
    }

    protected void loadInviter(long inviterId) {
        // The id is sent as its decimal string; a failure or a null result switches to the empty
        // panel instead of leaving both hidden.
        ServiceApi.getBasicUserInfo("" + inviterId, new ResultListener() {
            @Override
            public void onResult(boolean ok, Object obj) {
                if(ok && obj!=null) {
                    User inviter = (User)obj;

                    getHandler().post(new UpdateInviterViewTask(inviter));
                }
                else {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFragmentReady())
                                return;

                            viewYes.setVisibility(View.GONE);
                            viewNo.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }


    /**
     * Applies a loaded inviter to the viewYes panel; posted to the handler and run only while
     * isFragmentReady holds.
     */
    class UpdateInviterViewTask implements Runnable {

        User user = null;

        public UpdateInviterViewTask(User u) {
            user = u;
        }

        @Override
        public void run() {
            if (!isFragmentReady())
                return;


        viewYes.setVisibility(View.VISIBLE);
        viewNo.setVisibility(View.GONE);

        // txtId is filled below but kept hidden, and viewExtInfo is hidden as well.
        txtId.setVisibility(View.GONE);
        viewExtInfo.setVisibility(View.GONE);

        DataUtils.loadImageRounded(imgTeacher, user.getAvatar(), 1,
                R.drawable.user_null);

        txtNickname.setText("" + user.getNickname());

        txtId.setText("ID: " + user.getId());

        // The inviter's location code is resolved to an area; with no match both texts are cleared
        // so values from an earlier inviter do not remain. City and district are passed to
        // ellipsizeText with a limit argument of 10.
        AreaManager.AreaCode area = AreaManager.getInstance()
                .findAreaByCode(user.getLocationCode());

        if(area!=null) {
            txtCity.setText(DataUtils.ellipsizeText(area.cityCode, 10));
            txtArea.setText(DataUtils.ellipsizeText(area.districtCode, 10));
        }
        else {
            txtCity.setText("");
            txtArea.setText("");
        }

        imgTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                intent.putExtra(User.class.getName(), DataUtils.serialize(user));
                startActivity(intent);
            }
        });

        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat record pairs the signed-in user, the fragment's user field, with the
                // inviter, this task's user, in the same order as the agent chat.
                table_msg_user mu = new table_msg_user("" + FragmentMineInvitor.this.user.getId(), "" + user.getId(), user.getNickname(), user.getAvatar());
                Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                intent.putExtra(table_msg_user.class.getName(), DataUtils.serialize(mu));
                startActivity(intent);

            }
        });

        // Role 0 decides whether txtIdentify shows, and its text is that role's name either way.
        boolean isIdentify = DataUtils.hasUserRole(user, 0);
        txtIdentify.setVisibility(isIdentify ? View.VISIBLE : View.GONE);
        txtIdentify.setText(DataUtils.getRoleName(0));

        String uLabel = DataUtils.getUserLabel(user);
        viewRole.setVisibility(StringUtils.isEmpty(uLabel) ? View.GONE : View.VISIBLE);
        // Gender value 2 selects the pink background and, below, the female icon; any other value,
        // including 0, selects blue and male.
        viewRole.setBackgroundResource(2 == user.getGender() ? R.drawable.bg_pink_round : R.drawable.bg_blue_round);
        txtIconRole.setTypeface(App.getInstance().getIconTypeface());
        txtRole.setText(uLabel);

        txtGender.setTypeface(App.getInstance().getIconTypeface());
        txtGender.setText(2 == user.getGender() ? R.string.icon_female : R.string.icon_male);

        viewBgGenderAge.setBackgroundResource(2 == user.getGender() ?
                R.drawable.bg_pink_round : R.drawable.bg_blue_round);
        String uAge = "";
        // A birthday of 0 or below leaves the age text empty.
        if(user.getBirthday() > 0) {
            // age in whole calendar years
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(user.getBirthday()));
            int year = calendar.get(Calendar.YEAR);
            calendar.setTime(new Date(System.currentTimeMillis()));
            int cyear = calendar.get(Calendar.YEAR);
            // Only the years are compared, so a birth year N years back gives N even before this
            // year's birthday; a birthday in a later year is clamped to 0.
            uAge = "" + Math.max(0, cyear - year);
        }
        txtAge.setText(uAge);

    }
    }
}
