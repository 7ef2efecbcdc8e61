/*
 * Lets the stored user see, pick or change a teacher. setPageClass wires clicks, reads the
 * "is-task" argument, keeps the stored user and sets up a three-column grid of recommended users.
 * Each time the fragment starts, it refreshes the user record, loads up to three recommended users
 * and asks for the current teacher. A teacher is chosen by entering an id in the invite dialog or
 * by tapping a recommended user; bindTeacher checks the candidate's roles and that it is not the
 * user, then creates the relation. Most view updates from network callbacks are posted to
 * getHandler(), and each posted task checks isFragmentReady first.
 */
package com.obnonex.activity.message;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.config.ConfigHolder;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.adapter.TeacherUserAdapter;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserSocial;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.AreaManager;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogInputInviteCode;
import com.obnonex.views.dialog.LocationSelectDialog;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentTeacher extends BaseFragment implements OnClickListener {

    /**
     * args must be non-null, because setPageClass reads "is-task" from getArguments() without a
     * null check.
     */
    static public FragmentTeacher newInstance(Bundle args) {
        FragmentTeacher fragment = new FragmentTeacher();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in onCreateView and released in onDestroyView.
     */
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
    @BindView(R.id.btnChangeTeacher)
    Button btnChangeTeacher = null;
    // +extInfo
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
    @BindView(R.id.viewChooseTeacher)
    View viewChooseTeacher = null;
    @BindView(R.id.viewPersonal)
    View viewPersonal = null;
    @BindView(R.id.btnGotoPersonal)
    Button btnGotoPersonal = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;
    @BindView(R.id.txtFindUserBySelf)
    TextView txtFindUserBySelf = null;

    /**
     * The stored user is read from PrefStore in setPageClass. showCityPicker, loadTeacher and the
     * chat button all read this field, so they depend on setPageClass having found a user.
     */
    User user = null;
    TeacherUserAdapter adapter = null;

    /**
     * Holds the dialogs currently shown, so that a new one can replace the old and onDestroyView
     * can dismiss whatever is still open.
     */
    LocationSelectDialog cityDialog = null;
    DialogInputInviteCode inviteDialog = null;
    /**
     * True when the "is-task" argument is set. After a successful binding, the host activity is
     * then finished instead of showing the teacher.
     */
    boolean isFromTask = false;

    public FragmentTeacher() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_teacher, container, false);
        unbinder = ButterKnife.bind(this, view);
        // setPageClass runs only when initViews passes, and initViews here always returns true.
        if (false == initViews(view)) {
            showToast("Init UI Error !");
        } else {
            setPageClass(getClass());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        // Any open dialogs are dismissed and their fields nulled when the view goes away, so later
        // callbacks find no dialog to close.
        if (null != cityDialog) {
            cityDialog.dismiss();
            cityDialog = null;
        }

        if (null != inviteDialog) {
            inviteDialog.dismiss();
            inviteDialog = null;
        }
    }

    @Override
    protected boolean initViews(View root) {
        return true;
    }

    @Override
    protected boolean setPageClass(Class aClass) {
        super.setPageClass(aClass);

        // 1.btnGotoPersonal
        this.btnGotoPersonal.setOnClickListener(this);

        // 2.txtFindUserBySelf
        this.txtFindUserBySelf.setOnClickListener(this);

        Bundle args = getArguments();
        // getBoolean falls back to false when the key is absent.
        isFromTask = args.getBoolean("is-task", false);

        // 3.user info
        User user = PrefStore.getUser();
        // Without a stored user nothing else is set up: there is no adapter or layout manager, and
        // this.user stays null.
        if (null == user) {
            showToast("请先登陆用户！");
            return false;
        }

        this.user = user;

        // Only viewNo ends up visible at first. Later tasks reveal viewYes when a teacher is
        // found, and viewPersonal or viewChooseTeacher depending on whether the user has a
        // location code.
        this.viewYes.setVisibility(View.GONE);
        this.viewNo.setVisibility(View.GONE);
        this.viewNo.setVisibility(View.VISIBLE);
        this.viewPersonal.setVisibility(View.GONE);
        this.viewChooseTeacher.setVisibility(View.GONE);

        // The three columns hold the three recommended users that loadRoleUsers keeps at most.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);

        // Tapping a recommended user opens that user's profile, with the user serialized under
        // User's class name. The second action opens the invite dialog prefilled with that user's
        // id as text.
        adapter = new TeacherUserAdapter(getActivity(), new TeacherUserAdapter.UserActionListener() {
            @Override
            public void onUserSelected(User user) {
                Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                intent.putExtra(User.class.getName(), DataUtils.serialize(user));
                startActivity(intent);
            }

            @Override
            public void onBeTeachClicked(User user) {
                showInviteDialogWithCode("" + user.getId());
            }
        });
        this.recyclerView.setAdapter(adapter);

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to the fragment fetches the user, the recommendations
        // and the teacher again; the three requests are independent and may finish in any order.
        refreshUserInfo();
        loadRoleUsers();
        loadTeacher();
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped by ClickGuard before any dialog opens.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btnGotoPersonal:
                showCityPicker();
                break;

            case R.id.txtFindUserBySelf:
                showInviteDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Opens a city picker seeded with the user's own location code, or with the cached GPS code
     * when that is empty. A choice sends city and code to the server; on success the picker closes
     * and the user record is refreshed.
     */
    public void showCityPicker() {
        // 1.确定当前城市区域编码
        // 优先个人的城市信息设置
        String currentLocationCode = user.getLocationCode();

        // 其次再获取gps信息
        if (StringUtils.isEmpty(currentLocationCode)) {
            // If no GPS data is cached, the code stays exactly as read from the user.
            ConfigHolder.LocationInfo locationInfo = CacheData.getInstance().getGpsData();
            if (locationInfo != null) {
                currentLocationCode = locationInfo.locationCode;
            }
        }

        // 2.城市选择弹窗
        if (null != cityDialog) {
            // Any earlier picker is dismissed first, so at most one is open and cityDialog refers
            // to the one on screen.
            cityDialog.dismiss();
            cityDialog = null;
        }

        LocationSelectDialog.OnLocationSelectListener selectListener = new LocationSelectDialog.OnLocationSelectListener() {
            @Override
            public void onLocationSelected(Dialog dialog, String city, String locationCode) {
                Map<String, String> info = new HashMap<>();
                info.put("city", city);
                info.put("locationCode", locationCode);

                // The picker stays open until the server confirms. On failure only a toast is
                // shown, and the picker remains open for another try.
                ServiceApi.updateUserInfoMap(info, new ResultListener() {
                    @Override
                    public void onResult(boolean success, Object result) {
                        if (success) {
                            // Dismissal is posted and rechecks isFragmentReady, since the fragment
                            // may be gone by the time the server answers.
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFragmentReady()) {
                                        return;
                                    }

                                    if (null != cityDialog) {
                                        cityDialog.dismiss();
                                        cityDialog = null;
                                    }
                                }
                            });

                            // 重新刷新用户信息
                            refreshUserInfo();
                        } else {
                            showToast("修改失败！");
                        }
                    }
                });
            }
        };
        cityDialog = new LocationSelectDialog(getActivity(), currentLocationCode, selectListener);
        // Outside taps don't close the picker, but it can still be cancelled, for example with the
        // back key.
        cityDialog.setCanceledOnTouchOutside(false);
        cityDialog.setCancelable(true);
        cityDialog.show();
    }

    public void showInviteDialog() {
        showInviteDialogWithCode("");
    }

    /**
     * defCode prefills the input: it is empty when opened from the text link, and it is a
     * recommended user's id when opened from the grid.
     */
    protected void showInviteDialogWithCode(String defCode) {
        if (null != inviteDialog) {
            inviteDialog.dismiss();
            inviteDialog = null;
        }

        DialogInputInviteCode.InputInviteCodeListener listener = new DialogInputInviteCode.InputInviteCodeListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (null != inviteDialog) {
                    inviteDialog.dismiss();
                    inviteDialog = null;
                }
            }

            @Override
            public void onConfirm(Dialog dialog, String inviteCode) {
                // -1 is treated as "no valid id" and stops here with a toast; any other value goes
                // on to the lookup.
                final long id = StringUtils.parseLong(inviteCode, -1L);
                if (-1 == id) {
                    showToast("请选择师父！");
                    return;
                }

                // The candidate is fetched first so that bindTeacher can check its roles.
                ServiceApi.getBasicUserInfo("" + id, new ResultListener() {
                    @Override
                    public void onResult(boolean success, Object result) {
                        // The cast happens before the success check; a null result gives a null
                        // user and the failure toast.
                        final User user = (User) result;
                        if (!success || null == user) {
                            showToast("获取用户信息失败！");
                            return;
                        }

                        bindTeacher(id, user);
                    }
                });
            }
        };
        inviteDialog = new DialogInputInviteCode(getActivity(), 0, defCode, listener);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.show();
    }

    /**
     * Checks run in order, role first and then self. Either failure only shows a toast and leaves
     * the invite dialog open for another code.
     */
    protected void bindTeacher(final long id, User user) {
        // A candidate passes with either role 9 or role 0; a user with neither is refused.
        boolean isTeacher = DataUtils.hasUserRole(user, 9);
        boolean isBeauty = DataUtils.hasUserRole(user, 0);
        if (!isTeacher && !isBeauty) {
            showToast("该用户不是豆主，暂时还不能当师父！");
            return;
        }

        // Compares the candidate id with the stored user's id; if no user is stored, this
        // self-check is skipped.
        final User user1 = PrefStore.getUser();
        if (null != user1 && user1.getId() == id) {
            showToast("不能拜自己为师！");
            return;
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // A null social record is treated as a failed binding, even though the call itself
                // succeeded.
                final UserSocial social = (UserSocial) data;
                if (null == social) {
                    showToast("拜师失败！");
                    return;
                }

                // 3.跳转
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFragmentReady()) {
                            return;
                        }

                        if (null != inviteDialog) {
                            inviteDialog.dismiss();
                            inviteDialog = null;
                        }
                    }
                });

                // In the task flow the screen closes instead of displaying the teacher, so
                // showTeacher and refreshUserInfo are not reached.
                if (isFromTask) {
                    showToast("您已拜师成功，可领取奖励！");

                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFragmentReady()) {
                                return;
                            }

                            getActivity().finish();
                        }
                    });

                    return;
                } else {
                    showToast("拜师成功！");
                }

                // Otherwise the new teacher is fetched and shown, and the user record is refreshed
                // so the role panels update.
                showTeacher(id);
                refreshUserInfo();
            }

            @Override
            public void onFailure(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        };
        // Creates the relation on the server for the chosen id; the outcome arrives in the
        // callback above.
        ApiClient.getInstance().createSocial2(callback, id);
    }

    protected void loadTeacher() {
        ResponseCallback callback = new ResponseCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data) {
                final CursorPage cursorPage = (CursorPage) data;
                // Only the first entry of the page is used, and its DataFeed value is taken as the
                // teacher. A null or empty page gives a null user and an id of -1.
                final User user = cursorPage != null && cursorPage.getContent() != null && cursorPage.getContent().size() > 0 ? (User) ((DataFeed) cursorPage.getContent().get(0)).getV() : null;
                final long id = user != null ? user.getId() : -1;

                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFragmentReady()) {
                            return;
                        }

                        // An id of zero or below means no teacher, and the panels stay as they
                        // were.
                        if (id > 0) {
                            showTeacher(id);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("获取师父", "失败");
            }
        };
        // Needs this.user, so it depends on setPageClass having found a stored user. Only the
        // first result of the response is read.
        ApiClient.getInstance().loadSocialTargetsTypeThree(callback, user.getId(), 1, null);
    }

    protected void refreshUserInfo() {
        ResultListener listener = new ResultListener() {

            @Override
            public void onResult(boolean success, Object result) {
                // The fresh record replaces the stored copy, so later PrefStore.getUser calls,
                // such as the self-check in bindTeacher, see it.
                if (success && result != null) {
                    User u = (User)result;
                    PrefStore.saveUser(u);
                    // Only PrefStore and the role panels receive the new record; the user field
                    // keeps the copy read in setPageClass.
                    getHandler().post(new RoleVisibilityTask(u));
                }
            }
        };
        ServiceApi.getUserInfo(listener);
    }

    /**
     * Fetches basic info for the id and posts TeacherInfoTask. When the result is missing or the
     * call fails, it shows the no-teacher panel instead.
     */
    protected void showTeacher(long id) {
        ResultListener listener = new ResultListener() {
            @Override
            public void onResult(boolean success, Object result) {
                if (success && result != null) {
                    User teacher = (User)result;
                    getHandler().post(new TeacherInfoTask(teacher));
                } else {
                    // A failed lookup switches back to the no-teacher panel.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFragmentReady()) {
                                return;
                            }

                            viewYes.setVisibility(View.GONE);
                            viewNo.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        };
        ServiceApi.getBasicUserInfo("" + id, listener);
    }

    protected void loadRoleUsers() {
        ResponseCallback callback = new ResponseCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data) {
                // A null list is logged and leaves the grid as it was.
                List<User> userList = (List<User>)data;
                if (null == userList) {
                    Logger.log("获取角色用户列表", "失败");
                    return;
                }

                // Keeps at most the first three users, each wrapped with type 0. For example, a
                // list of five yields three items and a list of one yields one.
                List<TypeData> typeDataList = new ArrayList<>();
                if (userList.size() > 0) {
                    typeDataList.add(new TypeData(0, userList.get(0), null));
                }
                if (userList.size() > 1) {
                    typeDataList.add(new TypeData(0, userList.get(1), null));
                }
                if (userList.size() > 2) {
                    typeDataList.add(new TypeData(0, userList.get(2), null));
                }

                // The grid is replaced rather than appended to, so repeated starts do not pile up
                // users. This runs directly in the callback, not through the handler.
                adapter.clear();
                adapter.addItems(typeDataList);
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("获取记录列表", "错误 -> " + error);
            }
        };
        // Requests recommendations with arguments 3 and 3; whatever size the list has, the code
        // above shows three at most.
        ApiClient.getInstance().listRecommend2(callback, 3, 3);
    }

    /**
     * Shows the city-picking panel when the user has no location code, and the teacher-choosing
     * panel when it has one. For example, an empty code makes viewPersonal visible and
     * viewChooseTeacher gone.
     */
    class RoleVisibilityTask implements Runnable {

        User user = null;

        public RoleVisibilityTask(User user) {
            this.user = user;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) {
                return;
            }

            if (null == user) {
                return;
            }

            boolean bHasLocation = !StringUtils.isEmpty(user.getLocationCode());
            viewPersonal.setVisibility(bHasLocation ? View.GONE : View.VISIBLE);
            viewChooseTeacher.setVisibility(bHasLocation ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fills the teacher panel from one fetched user and wires the avatar, chat and change-teacher
     * actions. Its user field shadows the fragment's, so the chat action reaches the signed-in
     * user through FragmentTeacher.this.
     */
    class TeacherInfoTask implements Runnable {

        User user = null;

        public TeacherInfoTask(User user) {
            this.user = user;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) {
                return;
            }

            viewYes.setVisibility(View.VISIBLE);
            viewNo.setVisibility(View.GONE);

            // +extInfo
            txtId.setVisibility(View.GONE);
            // The ID text and the extended-info block are hidden, even though both are still
            // filled in below.
            viewExtInfo.setVisibility(View.GONE);

            // imgTeacher
            DataUtils.loadImageRounded(imgTeacher, user.getAvatar(), 1, R.drawable.user_null);
            txtNickname.setText("" + user.getNickname());
            txtId.setText("ID: " + user.getId());

            // City and district come from an area lookup by the teacher's location code, each
            // shortened by ellipsizeText with limit 10. An unknown code clears both.
            AreaManager.AreaCode ac = AreaManager.getInstance().findAreaByCode(user.getLocationCode());
            if (null != ac) {
                txtCity.setText(DataUtils.ellipsizeText(ac.cityCode, 10));
                txtArea.setText(DataUtils.ellipsizeText(ac.districtCode, 10));
            } else {
                txtCity.setText("");
                txtArea.setText("");
            }

            // 1.头像
            imgTeacher.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                    intent.putExtra(User.class.getName(), DataUtils.serialize(user));
                    startActivity(intent);
                }
            });

            // 2.聊天
            btnChat.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chat record pairs the signed-in user's id with the teacher's id,
                    // nickname and avatar, and is serialized into the intent under
                    // table_msg_user's class name.
                    table_msg_user userChat = new table_msg_user("" + FragmentTeacher.this.user.getId(), "" + user.getId(), user.getNickname(), user.getAvatar());

                    Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                    intent.putExtra(table_msg_user.class.getName(), DataUtils.serialize(userChat));
                    startActivity(intent);
                }
            });

            // 3.change teacher
            btnChangeTeacher.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogCommonTips.CommonTipsListener listener = new DialogCommonTips.CommonTipsListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onOk(Dialog dialog) {
                            // Confirming only switches the panels back to the choose-teacher state
                            // on this screen; nothing is sent to the server here.
                            dialog.dismiss();

                            viewYes.setVisibility(View.GONE);
                            viewNo.setVisibility(View.VISIBLE);
                            viewPersonal.setVisibility(View.GONE);
                            viewChooseTeacher.setVisibility(View.VISIBLE);
                        }
                    };
                    DialogCommonTips tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "解除师徒关系之后", "徒弟和师父将不再获得奖励", "是否确定继续？");
                    tipsDialog.setListener(listener);
                    tipsDialog.setCancelButton(true, "放弃");
                    tipsDialog.setOkButton(true, "继续");
                    tipsDialog.setCanceledOnTouchOutside(false);
                    tipsDialog.setCancelable(true);
                    tipsDialog.show();
                }
            });

            // +extInfo
            boolean hasRole = DataUtils.hasUserRole(user, 0);
            // The identity tag appears only for role 0 and shows that role's name.
            txtIdentify.setVisibility(hasRole ? View.VISIBLE : View.GONE);
            txtIdentify.setText(DataUtils.getRoleName(0));

            String label = DataUtils.getUserLabel(user);
            viewRole.setVisibility(StringUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
            // Gender 2 selects the pink background and the female icon; any other value selects
            // blue and male.
            viewRole.setBackgroundResource(2 == user.getGender() ? R.drawable.bg_pink_round : R.drawable.bg_blue_round);
            txtIconRole.setTypeface(App.getInstance().getIconTypeface());
            txtRole.setText(label);

            txtGender.setTypeface(App.getInstance().getIconTypeface());
            txtGender.setText(2 == user.getGender() ? R.string.icon_female : R.string.icon_male);
            viewBgGenderAge.setBackgroundResource(2 == user.getGender() ? R.drawable.bg_pink_round : R.drawable.bg_blue_round);

            // Age compares calendar years only, floored at 0. For example, birth year Y and
            // current year Y+24 give 24 even before the birthday has passed. A birthday of 0 or
            // less leaves the age text empty.
            int age = 0;
            String ageText = "";
            if (user.getBirthday() > 0) {
                Calendar calendarBirth = Calendar.getInstance();
                Date date = new Date(user.getBirthday());
                calendarBirth.setTime(date);
                int birthYear = calendarBirth.get(Calendar.YEAR);

                Calendar calendarCurrent = Calendar.getInstance();
                date = new Date(System.currentTimeMillis());
                calendarCurrent.setTime(date);

                int currentYear = calendarCurrent.get(Calendar.YEAR);
                age = Math.max(0, currentYear - birthYear);
                ageText = "" + age;
            }
            txtAge.setText(ageText);
        }
    }
}
