/*
 * Admin page that lists a shop's ware groups and renames them. onCreate builds a title and a
 * scrolling list in code and calls loadGroups. loadGroups asks ApiClient for the groups of the
 * shop passed as intent extra "position" and rebuilds the list through showGroups on the handler.
 * Tapping a row opens renameGroup's input dialog. On confirm, the new title is set on the group
 * and sent with updateWareGroup2, and success dismisses the dialog and reloads the list from the
 * server.
 */
package com.obnonex.activity.mine.administrator;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.medium.WareGroup;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogCommonInput;

import java.util.List;

import cm.common.util.StringUtils;

/**
 * Lists the ware groups of the shop given as "position" and renames the one tapped.
 */
public class ActivityShopWareGroupConfig extends BaseActivity {

    /**
     * Shop index from the intent, -1 when absent. It is passed unchanged to every loadWareGroups
     * call.
     */
    int position = -1;
    LinearLayout groupList = null;
    /**
     * Kept so that opening a new rename dialog dismisses the previous one, leaving at most one on
     * screen.
     */
    DialogCommonInput inputDialog = null;

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getIntent().getIntExtra("position", -1);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("< 编辑商品目录");
        title.setPadding(pad, pad, pad, pad);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(title);
        ScrollView scroll = new ScrollView(this);
        groupList = new LinearLayout(this);
        groupList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(groupList);
        root.addView(scroll);
        setContentView(root);
        setPageClass(getClass());
        loadGroups();
    }

    protected void loadGroups() {
        ApiClient.getInstance().loadWareGroups(new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                final List<WareGroup> groups = (List<WareGroup>) obj;
                // Views are changed only through the handler and only while hasActivity is true,
                // so a reply that arrives after the page closed is dropped.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasActivity()) {
                            showGroups(groups);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // Failure only shows a toast; the list keeps the rows it had.
                showToast("获取商店目录失败！");
            }
        }, position);
    }

    protected void showGroups(List<WareGroup> groups) {
        // Old rows are cleared first, so a reload replaces the list instead of appending to it. A
        // null list leaves the page empty.
        groupList.removeAllViews();
        if (groups == null) {
            return;
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (final WareGroup group : groups) {
            TextView row = new TextView(this);
            row.setText(group.getTitle());
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid taps are dropped, so a double tap does not open two dialogs one after
                    // the other.
                    if (!ClickGuard.isFastClick()) {
                        renameGroup(group);
                    }
                }
            });
            groupList.addView(row);
        }
    }

    protected void renameGroup(final WareGroup group) {
        if (null != inputDialog) {
            inputDialog.dismiss();
        }
        inputDialog = new DialogCommonInput(getActivity2(), "修改商店目录", group.getTitle(), "请输入商店目录名称", new DialogCommonInput.CommonInputListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(final Dialog dialog, String editString) {
                // An empty name keeps the dialog open with a hint and sends nothing to the server.
                if (StringUtils.isEmpty(editString)) {
                    showToast("请输入商店目录名称");
                    return;
                }
                // The title is changed on the shown group object before the server answers. On
                // failure that object keeps the new text until the next load replaces the list.
                group.setTitle(editString);
                ApiClient.getInstance().updateWareGroup2(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // Only the dismiss is posted to the handler. loadGroups is called straight
                        // from the callback because it posts its own UI work.
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });
                        loadGroups();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog stays open, so the name can be edited and
                        // confirmed again.
                        showToast("修改失败！");
                    }
                }, group);
            }
        });
        inputDialog.show();
    }
}
