/*
 * Lets an administrator manage shop goods by shop type. Four tabs each choose a type number.
 * loadWares fetches that type's ware groups through ApiClient, and WareGroupsUpdater fills the
 * left list with the groups and keeps every ware of that type in wareItems. Clicking a group row
 * filters wareItems down to that group's wares for the right list. selectedType and
 * selectedGroupId are the shared state that the add, edit and publish buttons read. Replies from
 * ApiClient reach the views only through runnables posted on getHandler().
 */
package com.obnonex.activity.mine.administrator;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityShopWarePuslish;
import com.obnonex.adapter.MultiAdapterKaiheiShop;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.medium.Ware;
import com.obnonex.entity.medium.WareGroup;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonInput;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理
 */

public class ActivityShopWareManager extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {
    @BindView(R.id.imgBack)
    ImageView imgBack = null;//返回键

    @BindView(R.id.txtCharge)
    TextView txtCharge = null;//充值
    @BindView(R.id.txtNiubi)
    TextView txtNiubi = null;//牛币
    @BindView(R.id.txtGongdou)
    TextView txtGongdou = null;//公斗
    @BindView(R.id.txtCashUser)
    TextView txtCashUser = null;//代币用户
    @BindView(R.id.lineCharge)
    View lineCharge = null;//下划线
    @BindView(R.id.lineNiubi)
    View lineNiubi = null;//下划线
    @BindView(R.id.lineGongdou)
    View lineGongdou = null;//下划线
    @BindView(R.id.lineCashUser)
    View lineCashUser = null;//下划线

    @BindView(R.id.txtConfig)
    TextView txtConfig = null;//编辑按钮
    @BindView(R.id.imgAdd1)
    ImageView imgAdd1 = null;//加号按钮
    @BindView(R.id.imgAdd2)
    ImageView imgAdd2 = null;//加号按钮

    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1 = null;//列表
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2 = null;//列表

    /**
     * Type number of the current tab, read from that tab's view tag. It is -1 until
     * selectChargeTab runs in setPageClass, and openGroupConfig, addWareGroup and loadWares stop
     * early while it is -1.
     */
    int selectedType = -1;
    /**
     * Id of the group whose wares are listed, read by publishWare. WareGroupsUpdater sets it to
     * the first group and a group click sets it to the clicked group. A tab change does not reset
     * it, so after a reply with no groups it keeps its previous value.
     */
    int selectedGroupId = -1;

    /**
     * Group rows (type 0) built by WareGroupsUpdater for the current tab.
     */
    List<TypeData> groupItems = new ArrayList<>();
    /**
     * Ware rows (type 3) of every group in the current tab, each tagged with its group id as a
     * string, so filterWaresByGroup can pick from it without a new request.
     */
    List<TypeData> wareItems = new ArrayList<>();
    /**
     * Stays null when the layout has no frame_parent, and each use checks for null.
     */
    StatusViewHelper frameLoader = null;
    /**
     * Set true after a successful load and false after a failed one.
     */
    boolean contentsLoaded = false;

    MultiAdapterKaiheiShop groupAdapter = null;
    MultiAdapterKaiheiShop wareAdapter = null;

    /**
     * The add-group dialog on screen, if any; set back to null whenever it is dismissed.
     */
    DialogCommonInput inputDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_ware_manager);

        // Must follow setContentView, because binding looks the views up in the layout just set,
        // and setPageClass then uses those fields.
        ButterKnife.bind(this);

        // isNeedImmersion runs first because it creates frameLoader, and setPageClass starts the
        // first load.
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses an open input dialog so its window does not outlive the activity.
        if (null != inputDialog) {
            inputDialog.dismiss();
            inputDialog = null;
        }
    }

    /**
     * Creates the status helper over frame_parent with this activity as its listener. It returns
     * false only when frame_parent exists but StatusViewHelper.create returns null. A layout
     * without frame_parent still returns true and leaves frameLoader null.
     */
    @Override
    protected boolean isNeedImmersion() {
        ViewGroup parent = findViewById(R.id.frame_parent);
        if (null != parent) {
            frameLoader = StatusViewHelper.create(getActivity2(), ActivityShopWareManager.this, parent);
            if (null == frameLoader) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);

        imgBack.setOnClickListener(this);

        txtCharge.setOnClickListener(this);
        txtNiubi.setOnClickListener(this);
        txtGongdou.setOnClickListener(this);
        txtCashUser.setOnClickListener(this);

        imgAdd1.setOnClickListener(this);
        imgAdd2.setOnClickListener(this);

        txtConfig.setOnClickListener(this);

        // Both add buttons are shown; their listeners are wired above.
        imgAdd1.setVisibility(View.VISIBLE);
        imgAdd2.setVisibility(View.VISIBLE);

        groupAdapter = new MultiAdapterKaiheiShop(getActivity2());
        // Only type 0 rows, which are group rows, react. The row is highlighted, its id becomes
        // selectedGroupId and the right list is replaced with its wares. For example, clicking
        // group 7 keeps the ware rows tagged "7".
        groupAdapter.setItemListener(new MultiAdapterKaiheiShop.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData data) {
                if (data.getType() == 0) {
                    groupAdapter.selectItem(data);
                    WareGroup wareGroup = (WareGroup) data.getData();
                    selectedGroupId = wareGroup.getId();
                    wareAdapter.clearItems();
                    wareAdapter.addItems(filterWaresByGroup("" + wareGroup.getId()));
                }
            }

            @Override
            public void onWareClick(Ware ware) {

            }
        });

        wareAdapter = new MultiAdapterKaiheiShop(getActivity2());
        wareAdapter.setItemListener(new MultiAdapterKaiheiShop.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData data) {

            }

            @Override
            public void onWareClick(Ware ware) {

            }
        });

        recyclerView1.setHasFixedSize(true);
        LinearLayoutManager layoutManger1 = new LinearLayoutManager(getActivity2(), RecyclerView.VERTICAL, false);
        recyclerView1.setLayoutManager(layoutManger1);
        recyclerView1.setAdapter(groupAdapter);

        recyclerView2.setHasFixedSize(true);
        LinearLayoutManager layoutManger2 = new LinearLayoutManager(getActivity2(), RecyclerView.VERTICAL, false);
        recyclerView2.setLayoutManager(layoutManger2);
        recyclerView2.setAdapter(wareAdapter);

        // Each tag holds the type number sent for that tab. The tags must be set before any tab
        // method runs, because those methods cast getTag() to int and a missing tag would fail on
        // unboxing.
        txtCharge.setTag(1);
        txtNiubi.setTag(10);
        txtGongdou.setTag(11);
        txtCashUser.setTag(12);
        selectChargeTab();

        return true;
    }

    /**
     * Reloads each time the activity comes to the foreground, so groups changed in the config or
     * publish screens appear on return. On first start this is a second load right after the one
     * from setPageClass, and WareGroupsUpdater ignores whichever reply is applied second.
     */
    @Override
    protected void onStart() {
        super.onStart();

        onRetry();
    }

    /**
     * StatusViewHelper.StatusListener callback; a retry is a full reload of the current tab.
     */
    @Override
    public void onRetry() {
        loadWares();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickGuard reports as fast clicks are dropped, so a double tap does not open
        // two screens or dialogs.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack: {
                goBack();
            }
            break;
            case R.id.txtCharge: {
                selectChargeTab();
            }
            break;
            case R.id.txtNiubi: {
                selectNiubiTab();
            }
            break;
            case R.id.txtGongdou: {
                selectGongdouTab();
            }
            break;
            case R.id.txtCashUser: {
                selectCashUserTab();
            }
            break;
            case R.id.imgAdd1: {
                addWareGroup();
            }
            break;
            case R.id.imgAdd2: {
                publishWare();
            }
            break;
            case R.id.txtConfig: {
                openGroupConfig();
            }
            break;
            default:
                break;
        }
    }

    public void goBack() {
        finish();
    }

    /**
     * Each of the four tab methods sets selectedType from its own tag, colours only its own label
     * yellow, shows only its own underline and reloads. A new tab needs its own copy of this
     * pattern and a case in onClick.
     */
    public void selectChargeTab() {//充值

        //1-充值 10-牛币 11-公斗 12-代币用户
        selectedType = (int) txtCharge.getTag();

        txtCharge.setTextColor(getResources().getColor(R.color.yellow));
        txtNiubi.setTextColor(getResources().getColor(R.color.white));
        txtGongdou.setTextColor(getResources().getColor(R.color.white));
        txtCashUser.setTextColor(getResources().getColor(R.color.white));

        lineCharge.setVisibility(View.VISIBLE);
        lineNiubi.setVisibility(View.GONE);
        lineGongdou.setVisibility(View.GONE);
        lineCashUser.setVisibility(View.GONE);

        loadWares();
    }

    public void selectNiubiTab() {//牛币

        selectedType = (int) txtNiubi.getTag();

        txtCharge.setTextColor(getResources().getColor(R.color.white));
        txtNiubi.setTextColor(getResources().getColor(R.color.yellow));
        txtGongdou.setTextColor(getResources().getColor(R.color.white));
        txtCashUser.setTextColor(getResources().getColor(R.color.white));

        lineCharge.setVisibility(View.GONE);
        lineNiubi.setVisibility(View.VISIBLE);
        lineGongdou.setVisibility(View.GONE);
        lineCashUser.setVisibility(View.GONE);

        loadWares();
    }

    public void selectGongdouTab() {//公斗
        selectedType = (int) txtGongdou.getTag();

        txtCharge.setTextColor(getResources().getColor(R.color.white));
        txtNiubi.setTextColor(getResources().getColor(R.color.white));
        txtGongdou.setTextColor(getResources().getColor(R.color.yellow));
        txtCashUser.setTextColor(getResources().getColor(R.color.white));

        lineCharge.setVisibility(View.GONE);
        lineNiubi.setVisibility(View.GONE);
        lineGongdou.setVisibility(View.VISIBLE);
        lineCashUser.setVisibility(View.GONE);

        loadWares();
    }

    public void selectCashUserTab() {//代币用户
        selectedType = (int) txtCashUser.getTag();

        txtCharge.setTextColor(getResources().getColor(R.color.white));
        txtNiubi.setTextColor(getResources().getColor(R.color.white));
        txtGongdou.setTextColor(getResources().getColor(R.color.white));
        txtCashUser.setTextColor(getResources().getColor(R.color.yellow));

        lineCharge.setVisibility(View.GONE);
        lineNiubi.setVisibility(View.GONE);
        lineGongdou.setVisibility(View.GONE);
        lineCashUser.setVisibility(View.VISIBLE);

        loadWares();
    }

    //编辑商品目录
    public void openGroupConfig() {
        if (-1 == selectedType) {
            showToast("您还未选择商店！");
            return;
        }

        // ActivityShopWareGroupConfig receives the tab's type number under the "position" extra,
        // the same value addWareGroup stores with WareGroup.setPosition.
        Intent intent = new Intent(App.getInstance(), ActivityShopWareGroupConfig.class);
        intent.putExtra("position", selectedType);
        startActivity(intent);
    }

    //添加商品目录
    public void addWareGroup() {
        if (-1 == selectedType) {
            showToast("您还未选择商店！");
            return;
        }

        // Closes a dialog left from an earlier tap before creating a new one, so inputDialog
        // refers to the dialog on screen.
        if (null != inputDialog) {
            inputDialog.dismiss();
            inputDialog = null;
        }

        inputDialog = new DialogCommonInput(getActivity2(), "添加商店目录", "", "请输入商店目录名称", new DialogCommonInput.CommonInputListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (null != inputDialog) {
                    inputDialog.dismiss();
                    inputDialog = null;
                }
            }

            @Override
            public void onConfirm(Dialog dialog, String editString) {
                // An empty name returns without dismissing, so the dialog stays open for more
                // typing.
                if (StringUtils.isEmpty(editString)) {
                    showToast("请输入商店名称");
                    return;
                }

                WareGroup newGroup = new WareGroup();
                newGroup.setTitle(editString);
                newGroup.setPosition(selectedType);

                ApiClient.getInstance().saveWareGroup2(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        WareGroup group = (WareGroup) obj;
                        // A null reply counts as failure: the toast shows and the dialog stays
                        // open. On success the dismissal is posted to getHandler() and skipped if
                        // the activity is gone, while loadWares is called straight from the
                        // callback.
                        if (group != null) {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!hasActivity()) {
                                        return;
                                    }

                                    if (null != inputDialog) {
                                        inputDialog.dismiss();
                                        inputDialog = null;
                                    }
                                }
                            });


                            loadWares();
                        } else {
                            showToast("添加失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the dialog stays open with the entered name, so confirm can be
                        // pressed again.
                        showToast("网络异常，请稍后重试！");
                    }
                }, newGroup);
            }
        });

        inputDialog.setCanceledOnTouchOutside(true);
        inputDialog.setCancelable(true);
        inputDialog.show();
    }

    //发布商品
    public void publishWare() {
        // Publishing needs a group, which comes either from the first loaded group or from a group
        // click.
        if (-1 == selectedGroupId) {
            showToast("请先选择商品目录");
            return;
        }

        // ActivityShopWarePuslish receives the group id under the "id" extra.
        Intent intent = new Intent(App.getInstance(), ActivityShopWarePuslish.class);
        intent.putExtra("id", selectedGroupId);
        startActivity(intent);
    }

    /**
     * Empties both lists, then requests the current type's ware groups. Success posts a
     * WareGroupsUpdater, and it also posts a switch to the content view at the front of the
     * handler queue. Failure posts a switch to the error view. Because the status switch is queued
     * at the front, it can run before the updater fills the lists.
     */
    protected void loadWares() {
        groupAdapter.clearItems();
        wareAdapter.clearItems();

        if (-1 == selectedType) {
            return;
        }

        // Remembers which tab made the request. For example, if type 1 is tapped and then type 10,
        // the type 1 reply arrives while selectedType is 10 and is dropped.
        final int requestType = selectedType;
        ApiClient.getInstance().loadWareGroups(new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                List<WareGroup> wareGroups = (List<WareGroup>) obj;

                // A null list is only logged, and the status view still switches to content.
                if (wareGroups != null) {
                    final WareGroupsUpdater updater = new WareGroupsUpdater(wareGroups);
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // A response for a tab that is no longer selected is dropped.
                            if (requestType == selectedType) {
                                updater.run();
                            }
                        }
                    });
                } else {
                    Logger.log("获取商品", "失败");
                }

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        contentsLoaded = true;
                        if (null != frameLoader) {
                            frameLoader.showContent();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                Logger.log("获取商品", "错误 -> " + e);
                // After an error both lists stay empty, because they were cleared before the
                // request.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        contentsLoaded = false;
                        if (null != frameLoader) {
                            frameLoader.showError();
                        }
                    }
                });
            }
        }, selectedType);
    }

    /**
     * Returns the wareItems rows whose tag, as a string, equals groupId, in stored order. Tags are
     * built as "" + group id, so id 7 matches "7". The "" passed after a reply with no groups
     * matches nothing.
     */
    protected List<TypeData> filterWaresByGroup(String groupId) {

        List<TypeData> items = new ArrayList<>();

        for (TypeData wareItem : wareItems) {
            String tag = "" + wareItem.getTag();
            if (groupId.equals(tag)) {
                items.add(wareItem);
            }
        }

        return items;
    }

    //在主线程插入商品组
    class WareGroupsUpdater implements Runnable {
        /**
         * Group list of one reply, applied by run() through getHandler().
         */
        List<WareGroup> groups = null;

        public WareGroupsUpdater(List<WareGroup> g) {
            this.groups = g;
        }

        /**
         * Fills both lists only if the activity still exists, both adapters exist and the group
         * list is empty. A non-empty group list means another reply has already been applied since
         * the last loadWares cleared it.
         */
        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }


            if (null == groupAdapter || null == wareAdapter) {
                return;
            }

            if (groups == null) {
                return;
            }

            int length = groupAdapter.getItemCount();
            if (length > 0) {
                return;
            }

            groupItems.clear();
            wareItems.clear();

            // Becomes the first group's id, so the right list starts with that group's wares; it
            // stays "" when the reply has no groups.
            String groupId = "";
            for (int m = 0; m < groups.size(); ++m) {
                WareGroup cur = groups.get(m);
                if (m == 0) {
                    selectedGroupId = cur.getId();
                }

                // The third argument marks only the first group row as selected, matching the
                // selectedGroupId set just above.
                TypeData item = new TypeData(0, cur, (m == 0));
                groupItems.add(item);

                if (cur.getWares() != null && cur.getWares().size() > 0) {
                    for (Ware ware : cur.getWares()) {
                        // Each ware row carries its group's id as the tag that filterWaresByGroup
                        // matches on. For example, group 7 with three wares adds three rows tagged
                        // "7".
                        item = new TypeData(3, ware, "" + cur.getId());
                        wareItems.add(item);
                    }
                }

                if (m == 0) {
                    groupId = "" + cur.getId();
                }
            }

            groupAdapter.clearItems();
            groupAdapter.addItems(groupItems);

            wareAdapter.clearItems();
            wareAdapter.addItems(filterWaresByGroup(groupId));
        }
    }
}
