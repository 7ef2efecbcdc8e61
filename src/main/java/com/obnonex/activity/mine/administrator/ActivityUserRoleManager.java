/*
 * Shows a fixed list of six administrator roles and lets an administrator grant a role to a user
 * or open the list of users who hold it. setPageClass builds the list, attaches FansListAdapter
 * and wires up the grant listener. A grant opens DialogChooseUser, and the confirmed user id is
 * sent with the role to saveRole. The outcome is shown through TipsTask runnables posted to the
 * handler. The chooser and the tips dialog each live in a field, and any earlier one is dismissed
 * before a new one replaces it; onDestroy dismisses both.
 */
package com.obnonex.activity.mine.administrator;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.people.ActivityPeople;
import com.obnonex.adapter.FansListAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogChooseUser;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

public class ActivityUserRoleManager extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    /**
     * Each of these dialog fields holds at most one open dialog at a time, and every close path
     * sets the field back to null.
     */
    FansListAdapter roleAdapter = null;
    DialogChooseUser chooseUserDialog = null;
    DialogCommonTips tipsDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_role_manager);
        ButterKnife.bind(this);

        if (isNeedImmersion()) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here stops a dialog from outliving the screen.
        if (chooseUserDialog != null) {
            chooseUserDialog.dismiss();
            chooseUserDialog = null;
        }

        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected boolean setPageClass(Class clz) {
        super.setPageClass(clz);
        imgBack.setOnClickListener(this);

        List<TypeData> list = new ArrayList<>();
        list.add(new TypeData(2, 28, "星探管理员"));
        list.add(new TypeData(2, 26, "导师管理员"));
        list.add(new TypeData(2, 27, "军团管理员"));
        list.add(new TypeData(2, 30, "大使管理员"));
        list.add(new TypeData(2, 29, "豆播管理员"));
        list.add(new TypeData(2, 31, "平台审核员"));

        // Row clicks do nothing here; the per-row actions arrive through the grant listener below.
        roleAdapter = new FansListAdapter(getActivity2(), new FansListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData data) {
            }
        });
        roleAdapter.setGrantListener(new FansListAdapter.OnGrantActionListener() {
            @Override
            public void onGrant(final int role) {
                if(ClickGuard.isFastClick())return;

                // Any earlier chooser is closed first, so only one exists and the field always
                // refers to the visible one.
                if (chooseUserDialog != null) {
                    chooseUserDialog.dismiss();
                    chooseUserDialog = null;
                }

                chooseUserDialog = new DialogChooseUser(getActivity2(), new DialogChooseUser.ChooseUserListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        if (chooseUserDialog != null) {
                            chooseUserDialog.dismiss();
                            chooseUserDialog = null;
                        }
                    }

                    @Override
                    public void onConfirm(Dialog dialog, long userId) {
                        // saveRole takes the callback first, then the chosen user id and the role
                        // from the tapped row.
                        ApiClient.getInstance().saveRole(new ResponseCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                if (result != null) {
                                    // Both runnables go to the same handler, so the tip opens
                                    // first and the chooser is closed after it.
                                    getHandler().post(new TipsTask("授权成功！"));
                                    getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!hasActivity()) return;

                                            if (chooseUserDialog != null) {
                                                chooseUserDialog.dismiss();
                                                chooseUserDialog = null;
                                            }
                                        }
                                    });
                                } else {
                                    getHandler().post(new TipsTask("授权失败！"));
                                }
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                // On failure only a toast appears and the chooser stays open, so
                                // the grant can be tried again.
                                showToast("网络异常，请稍后重试！");
                            }
                        }, userId, role);
                    }
                });
                chooseUserDialog.setCanceledOnTouchOutside(false);
                chooseUserDialog.setCancelable(true);
                chooseUserDialog.show();
            }

            @Override
            public void onLook(int role) {
                if(ClickGuard.isFastClick())return;

                Intent intent = new Intent(App.getInstance(), ActivityPeople.class);
                // ActivityPeople receives the fixed type 15 together with the role under the
                // "user-role" key.
                intent.putExtra("type", 15);
                intent.putExtra("user-role", role);
                startActivity(intent);
            }
        });

        roleAdapter.addItems(list);
        recyclerView.setAdapter(roleAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        return true;
    }

    @Override
    public void onClick(View v) {
        if(ClickGuard.isFastClick())return;

        switch (v.getId()) {
            case R.id.imgBack:
                goBack();
                break;
            default:
                break;
        }
    }

    public void goBack() {
        finish();
    }


    /**
     * Shows a single tips dialog with the given message, replacing any tips dialog already open.
     */
    class TipsTask implements Runnable {
        String message = "";

        public TipsTask(String msg) {
            message = msg;
        }

        @Override
        public void run() {
            // Runs from the handler, possibly after the screen is gone, so it returns early when
            // hasActivity() reports false.
            if (!hasActivity()) return;

            if (tipsDialog != null) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }

            tipsDialog = new DialogCommonTips(getActivity2(), "温馨提示", message);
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
            // Only a close button is given a label, and it leads to onCancel, which clears
            // tipsDialog.
            tipsDialog.setCancelButton(true, "关闭");
            tipsDialog.setOkButton(false, "");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }

    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

}
