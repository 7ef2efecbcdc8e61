/*
 * Shows a shop page whose currency and features depend on an integer "type" argument: a left list
 * of ware groups and a right list of the wares in the selected group. Groups are fetched once per
 * view and shown on the handler thread. On each start and resume the fragment also refreshes the
 * balance label and the cash quota. A ware tap runs a chain of asynchronous steps: a role check, a
 * balance check, a cash-quota check for type 400 wares, then either an order page (request code 6)
 * or a goods dialog. Both of those end in exchangeWare. Tip dialogs share the single tipDialog
 * field, so only one is held at a time.
 */
package com.obnonex.activity.kaihei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPhoneRegister;
import com.obnonex.activity.ActivityShopOrder;
import com.obnonex.activity.ActivityWeb;
import com.obnonex.activity.home.ActivityCommonMoney;
import com.obnonex.activity.mine.ActivityMineBag;
import com.obnonex.adapter.MultiAdapterKaiheiShop;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.medium.UserMedium;
import com.obnonex.entity.medium.UserWare;
import com.obnonex.entity.medium.Ware;
import com.obnonex.entity.medium.WareGroup;
import com.obnonex.entity.user.PostAddress;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogShopGoods;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 开黑商城页面
 */

public class FragmentKaiheiShop extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * Set in onCreateView and released in onDestroyView; the view fields below are only valid
     * between those two calls.
     */
    private Unbinder unbinder = null;

    @BindView(R.id.viewRestMoney)
    View viewRestMoney = null;
    @BindView(R.id.txtRestMoney)
    TextView txtRestMoney = null;
    @BindView(R.id.txtUnit)
    TextView txtUnit = null;
    @BindView(R.id.txtbag)
    TextView txtbag = null;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1 = null;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2 = null;

    // 可提现额度，仅 type 为 12 时显示
    @BindView(R.id.viewRestCash)
    View viewRestCash = null;
    @BindView(R.id.txtRestCash)
    TextView txtRestCash = null;
    @BindView(R.id.txtUnitCash)
    TextView txtUnitCash = null;

    /**
     * Page mode from the "type" argument. It picks the currency (1 and 12 use medium 0, 10 uses
     * 100, 11 uses 11), shows the bag link only for 1, and shows the cash quota only for 12. -1
     * means the argument was absent.
     */
    int type = -1;

    /**
     * Stays null when the layout has no frame_parent; every use checks for null.
     */
    StatusViewHelper statusHelper = null;

    /**
     * True after a successful group fetch, so onReload skips refetching. A failed fetch and
     * onDestroyView set it back to false so the next reload tries again.
     */
    boolean groupsLoaded = false;

    /**
     * The one tip dialog currently shown. Every tip task dismisses the old one before creating a
     * new one, and each button handler clears the field.
     */
    DialogCommonTips tipDialog = null;

    /**
     * Holds the group entries (TypeData type 0); a click selects the group and refills
     * wareAdapter.
     */
    MultiAdapterKaiheiShop groupAdapter = null;
    /**
     * Shows only the wares whose tag matches the selected group id; both click callbacks lead to
     * purchaseWare.
     */
    MultiAdapterKaiheiShop wareAdapter = null;
    /**
     * groupItems holds one entry per group. wareItems holds every ware of every group, tagged with
     * its group id, so switching groups can filter locally without another request.
     */
    List<TypeData> groupItems = new ArrayList<>();
    List<TypeData> wareItems = new ArrayList<>();

    /**
     * The arguments must carry the int "type"; setPageClass reads it and refuses to continue
     * without it.
     */
    public static FragmentKaiheiShop newInstance(Bundle args) {
        FragmentKaiheiShop fragment = new FragmentKaiheiShop();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_kaihei_shop, container, false);
        unbinder = ButterKnife.bind(this, view);

        // setPageClass, which wires listeners and builds the adapters, runs only when initViews
        // succeeds; otherwise the view is returned unconfigured with a toast.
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
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        // Resetting the flag makes the next onReload fetch the groups again for the new view.
        groupsLoaded = false;
    }

    /**
     * Fails only when frame_parent exists but StatusViewHelper.create returns null. A layout
     * without frame_parent still succeeds, and statusHelper stays null.
     */
    @Override
    protected boolean initViews(View view) {

        ViewGroup parent = view.findViewById(R.id.frame_parent);
        if (parent != null) {
            statusHelper = StatusViewHelper.create(getActivity(), this, parent);
            if (null == statusHelper)
                return false;
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class clsModule) {
        super.setPageClass(clsModule);

        viewRestMoney.setOnClickListener(this);
        viewRestCash.setOnClickListener(this);
        txtbag.setOnClickListener(this);

        // When the argument is missing, the method returns before the adapters are created.
        // WareGroupsTask then sees null adapters and does nothing.
        type = getArguments().getInt("type", -1);
        if (-1 == type) {
            showToast("参数错误！");
            return false;
        }

        txtbag.setVisibility(1 == type ? View.VISIBLE : View.GONE);

        groupAdapter = new MultiAdapterKaiheiShop(getActivity());
        groupAdapter.setItemListener(new MultiAdapterKaiheiShop.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData item) {

                // Type 0 marks a group entry. Other entry types in this list are ignored.
                if (item.getType() == 0) {

                    groupAdapter.selectItem(item);

                    WareGroup group = (WareGroup) item.getData();
                    wareAdapter.clearItems();
                    // The group id is turned into a string to match the tags WareGroupsTask gave
                    // the wares. For example, group 8 shows only wares tagged "8".
                    wareAdapter.addItems(filterWaresByTag("" + group.getId()));
                }
            }

            @Override
            public void onWareClick(Ware ware) {

            }
        });

        wareAdapter = new MultiAdapterKaiheiShop(getActivity());
        wareAdapter.setItemListener(new MultiAdapterKaiheiShop.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData item) {

                if (2 == item.getType()) {
                    Ware ware = (Ware) item.getData();
                    purchaseWare(ware);
                }
            }

            @Override
            public void onWareClick(Ware ware) {

                purchaseWare(ware);
            }
        });

        recyclerView1.setHasFixedSize(true);
        recyclerView1.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView1.setAdapter(groupAdapter);

        recyclerView2.setHasFixedSize(true);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView2.setAdapter(wareAdapter);

        // Same mapping as loadMoneyInfo, used here only to label the unit before the first balance
        // arrives; an unknown type passes -1 to getCoinName.
        int targetMediumType = -1;
        if (1 == type) {
            targetMediumType = 0;
        } else if (10 == type) {
            targetMediumType = 100;
        } else if (11 == type) {
            targetMediumType = 11;
        } else if (12 == type) {
            targetMediumType = 0;
        }

        txtRestMoney.setText("0");
        txtUnit.setText(DataUtils.getCoinName(targetMediumType));

        // Hidden until CashUpdateTask runs, and it only shows this view when type is 12.
        viewRestCash.setVisibility(View.GONE);

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs onReload, so groups, balance and cash quota are requested here. onResume, which
        // follows, requests all three again and also refreshes the user.
        onReload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls loadWareGroups without checking groupsLoaded. A repeat fetch leaves the lists
        // alone, because WareGroupsTask fills them only while groupAdapter is empty.
        loadWareGroups();
        refreshUser();
        loadMoneyInfo();
        loadCashInfo();
    }

    @Override
    public void onReload() {

        if (!groupsLoaded) {
            loadWareGroups();
        }
        loadMoneyInfo();
        loadCashInfo();
    }

    @Override
    public void onClick(View v) {

        // When ClickGuard.isFastClick reports true, the click is dropped, so a double tap does not
        // open a page twice.
        if (ClickGuard.isFastClick())
            return;

        switch (v.getId()) {

            case R.id.viewRestMoney: {
                openMoneyPage();
            }
            break;

            case R.id.viewRestCash: {
                openCashPage();
            }
            break;

            case R.id.txtbag: {
                openBagPage();
            }
            break;

            default:
                break;
        }
    }

    public void openMoneyPage() {
        Intent intent = new Intent(App.getInstance(), ActivityCommonMoney.class);
        intent.putExtra("type", 0);

        startActivity(intent);
    }

    /**
     * Reads a base URL from client config entry 4004; if it is empty, nothing opens. Otherwise the
     * user id is added as a query string: a base "X" and user 42 give "X?uid=42".
     */
    public void openCashPage() {
        String url = PrefStore.getClientConfig(4004).getValue();
        if (StringUtils.isEmpty(url))
            return;

        User user = PrefStore.getUser();
        url = url + String.format("?uid=%d", user.getId());

        Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
        intent.putExtra("cover-url", url);

        startActivity(intent);
    }

    public void openBagPage() {

        Intent intent = new Intent(App.getInstance(), ActivityMineBag.class);
        startActivity(intent);
    }

    // 兑换奖品
    protected void purchaseWare(Ware ware) {

        // Users without role 35 are sent to phone registration with request code 17 before any
        // checks; onActivityResult refreshes the user after that returns OK. The ware null check
        // comes after this, so an unregistered user is redirected even for a null ware.
        if (!DataUtils.hasUserRole(PrefStore.getUser(), 35)) {
            Intent intent = new Intent(App.getInstance(), ActivityPhoneRegister.class);
            startActivityForResult(intent, 17);
            return;
        }

        if (null == ware)
            return;

        // The callbacks run outside the main-thread flow, so each UI step is posted to the
        // handler. The balance is checked first; type 400 wares must also pass the cash-quota
        // check. Only then does WareClickTask decide between the order page and the goods dialog.
        checkMediumEnough(ware, new ResultListener() {
            @Override
            public void onResult(boolean success, Object data) {

                if (success) {

                    if (400 == ware.getType()) {
                        checkCashEnough(ware, new ResultListener() {
                            @Override
                            public void onResult(boolean success, Object data) {

                                if (success) {
                                    getHandler().post(new WareClickTask(ware));
                                } else {

                                    // data is the quota count that checkCashEnough passed back,
                                    // with the unit taken from the ware's cost medium type.
                                    String strTips = String.format("当前剩余额度 %s %s", "" + data, DataUtils.getCoinName(ware.getCostMediumType()));
                                    getHandler().post(new InsufficientCashTip(strTips));
                                }
                            }
                        });
                    } else {
                        getHandler().post(new WareClickTask(ware));
                    }

                } else {

                    getHandler().post(new InsufficientBalanceTip());
                }
            }
        });
    }

    /**
     * Used for ware types other than 200, 300 and 400. Buying from the dialog calls exchangeWare
     * with a null address, since these wares need no delivery details.
     */
    protected void showGoodsDialog(Ware ware) {
        DialogShopGoods dialog = new DialogShopGoods(getActivity(), ware, new DialogShopGoods.OnGoodsListener() {
            @Override
            public void onGoodsClose(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onGoodsBuy(Dialog dialog, Ware ware) {
                dialog.dismiss();
                exchangeWare(ware, null);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    protected void exchangeWare(Ware ware, PostAddress address) {

        // A non-null UserWare in the reply counts as success. The balance and cash labels are then
        // reloaded to show the deduction before the success tip is posted; a null reply or a
        // network failure only gives a toast.
        ApiClient.getInstance().orderWare(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {

                UserWare userWare = (UserWare) data;

                if (null != userWare) {

                    loadMoneyInfo();
                    loadCashInfo();

                    getHandler().post(new ExchangeSuccessTip());
                } else {
                    showToast("兑换失败！");
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                showToast("网络异常，请稍后重试！");
            }
        }, ware.getId(), address);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 6 is the order page opened by WareClickTask. It returns the ware and the
        // delivery fields, and these are rebuilt into a PostAddress: "address" goes to content and
        // "content" goes to remark.
        if (6 == requestCode) {

            if (Activity.RESULT_OK == resultCode) {

                if (null == data) {
                    showToast("参数错误！");
                    return;
                }

                Ware ware = (Ware) data.getSerializableExtra(Ware.class.getName());

                String strName = data.getStringExtra("user-name");
                String strPhone = data.getStringExtra("phone");
                String strAddress = data.getStringExtra("address");
                String strPostCode = data.getStringExtra("post_code");
                String strInfo = data.getStringExtra("content");

                PostAddress address = new PostAddress();
                address.setUserName(strName);
                address.setPhone(strPhone);
                address.setContent(strAddress);
                address.setPostCode(strPostCode);
                address.setRemark(strInfo);

                exchangeWare(ware, address);
            }

        } else if (17 == requestCode) {

            if (Activity.RESULT_OK == resultCode) {

                // After registration returns OK, the user is fetched again after 3 s and again
                // after 6 s. The delayed fetches give the new role time to appear, so
                // purchaseWare's role check can pass on the next tap.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        refreshUser();
                    }
                }, 3 * 1000);

                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        refreshUser();
                    }
                }, 2 * 3 * 1000);
            }
        }
    }

    /**
     * Finds the first UserMedium whose type equals the ware's cost medium type. The result is true
     * when its count is at least the cost: a cost of 50 passes with a count of 50 and fails with
     * 49, and with no matching medium the result is false. A null list or a network failure only
     * shows a toast and never calls the listener, so the purchase chain just stops.
     */
    protected void checkMediumEnough(Ware ware, ResultListener listener) {

        ApiClient.getInstance().loadAllMedium(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {

                List<UserMedium> medium_data = (List<UserMedium>) data;
                if (null != medium_data) {

                    UserMedium target = null;
                    for (UserMedium item : medium_data) {

                        if (item.getMediumType() == ware.getCostMediumType()) {
                            target = item;
                            break;
                        }
                    }

                    boolean enough = null != target && target.getCount() >= ware.getCostMedium();
                    if (enough) {
                        listener.onResult(true, null);
                    } else {
                        listener.onResult(false, null);
                    }

                } else {
                    showToast("查询余额信息失败！");
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                showToast("网络异常，请稍后重试！");
            }
        });
    }

    /**
     * Asks for the draw quota of the ware's cost medium type and compares it with the cost the
     * same way as the balance check. The count is passed back in both cases so the caller can show
     * it. A null reply or a failure only shows a toast and does not call the listener.
     */
    protected void checkCashEnough(Ware ware, ResultListener listener) {

        ApiClient.getInstance().loadDrawCount(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {

                Integer count = (Integer) data;
                if (null != count) {

                    boolean enough = count >= ware.getCostMedium();
                    if (enough) {
                        listener.onResult(true, count);
                    } else {
                        listener.onResult(false, count);
                    }

                } else {
                    showToast("查询提现信息失败！");
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                showToast("网络异常，请稍后重试！");
            }
        }, ware.getCostMediumType());
    }

    /**
     * Picks the first medium matching the currency for the current type. If none matches, no task
     * is posted and the label keeps its previous text ("0" from setPageClass on first load).
     */
    protected void loadMoneyInfo() {

        ApiClient.getInstance().loadAllMedium(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {

                List<UserMedium> medium_data = (List<UserMedium>) data;

                if (null != medium_data) {

                    UserMedium money = null;
                    for (UserMedium item : medium_data) {

                        int medium_type = item.getMediumType();

                        if (1 == type) {
                            if (medium_type == 0) {
                                money = item;
                                break;
                            }

                        } else if (10 == type) {
                            if (medium_type == 100) {
                                money = item;
                                break;
                            }

                        } else if (11 == type) {
                            if (medium_type == 11) {
                                money = item;
                                break;
                            }

                        } else if (12 == type) {
                            if (medium_type == 0) {
                                money = item;
                                break;
                            }
                        }
                    }

                    if (null != money) {
                        getHandler().post(new MediumUpdateTask(money));
                    }

                } else {
                    Logger.log("获取Money", "失败");
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                Logger.log("获取Money", "异常");
            }
        });
    }

    /**
     * Always requests the quota for medium type 0 and posts it whatever the page type is;
     * CashUpdateTask decides whether to show it.
     */
    protected void loadCashInfo() {

        ApiClient.getInstance().loadDrawCount(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {

                Integer cash = (Integer) data;
                if (null != cash) {

                    getHandler().post(new CashUpdateTask(cash));

                } else {
                    Logger.log("查询提现额度", "失败");
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                Logger.log("查询提现额度", "错误 -> " + ex);
            }
        }, 0);
    }

    protected void loadWareGroups() {

        ApiClient.getInstance().loadWareGroups(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {

                List<WareGroup> groups = (List<WareGroup>) data;
                if (null != groups) {

                    // The list is handed to WareGroupsTask, which fills the adapters only on first
                    // load.
                    getHandler().post(new WareGroupsTask(groups));

                } else {
                    Logger.log("获取商品", "失败");
                }

                // Runs for a null list as well, so a reply with no data still counts as loaded and
                // shows the content view. Queued at the front, it can run before the
                // WareGroupsTask posted just above, so the status view switches to content before
                // the lists fill.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        groupsLoaded = true;

                        if (null != statusHelper) {
                            statusHelper.showContent();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable ex) {
                Logger.log("获取商品", "错误 -> " + ex);

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Leaving the flag false lets the next onReload, which the status helper
                        // can trigger from its error view, fetch again.
                        groupsLoaded = false;

                        if (null != statusHelper) {
                            statusHelper.showError();
                        }
                    }
                });

            }
        }, type);
    }

    /**
     * Does nothing without a cached user; on success the fresh user replaces the cached one in
     * PrefStore, and on failure the cache is kept.
     */
    protected void refreshUser() {
        User user = PrefStore.getUser();
        if (null == user)
            return;

        String userId = "" + user.getId();
        ServiceApi.getBasicUserInfo(userId, new ResultListener() {
            @Override
            public void onResult(boolean success, Object data) {
                User newUser = (User) data;
                if (success) {
                    PrefStore.saveUser(newUser);
                }
            }
        });
    }

    /**
     * Compares tags as strings built with "" + getTag(), so a null tag becomes "null" and matches
     * only that text. It scans the whole wareItems list and returns a new list each time.
     */
    protected List<TypeData> filterWaresByTag(String tag) {

        List<TypeData> result = new ArrayList<>();
        for (TypeData item : wareItems) {

            String itemTag = "" + item.getTag();
            if (tag.equals(itemTag)) {
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Runs on the handler after the balance checks. Ware types 200, 400 and 300 open the order
     * page with request code 6, and onActivityResult then calls exchangeWare with the address. All
     * other types show the goods dialog.
     */
    class WareClickTask implements Runnable {

        Ware ware = null;

        public WareClickTask(Ware ware) {
            this.ware = ware;
        }

        @Override
        public void run() {

            // Callbacks can arrive after the view is gone, so every posted task returns early when
            // the fragment is not ready.
            if (!isFragmentReady())
                return;

            if (200 == ware.getType()
                    || 400 == ware.getType()
                    || 300 == ware.getType()) {

                Intent intent = new Intent(App.getInstance(), ActivityShopOrder.class);
                intent.putExtra(Ware.class.getName(), ware);
                startActivityForResult(intent, 6);

            } else {

                showGoodsDialog(ware);
            }
        }
    }

    /**
     * Shown when a type 400 ware fails the cash-quota check; its OK button opens the cash page
     * through openCashPage. The dialog text is fixed, and the message passed in is only stored in
     * the field.
     */
    class InsufficientCashTip implements Runnable {

        String message = "";

        public InsufficientCashTip(String message) {
            this.message = message;
        }

        @Override
        public void run() {

            if (!isFragmentReady())
                return;

            if (null != tipDialog) {
                tipDialog.dismiss();
                tipDialog = null;
            }

            tipDialog = new DialogCommonTips(getActivity(), "温馨提示", "您的提现额度不足，无法完成提现！");
            tipDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {

                    if (null != tipDialog) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {

                    if (null != tipDialog) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }

                    openCashPage();
                }
            });
            tipDialog.setCancelButton(true, "关闭");
            tipDialog.setOkButton(true, "提现说明");
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(true);
            tipDialog.show();
        }
    }

    /**
     * Shown when the balance check fails; OK opens the money page with type 0, the same target as
     * openMoneyPage.
     */
    class InsufficientBalanceTip implements Runnable {

        @Override
        public void run() {

            if (!isFragmentReady())
                return;

            if (null != tipDialog) {
                tipDialog.dismiss();
                tipDialog = null;
            }

            tipDialog = new DialogCommonTips(getActivity(), "温馨提示", "您的余额不足，无法完成支付！");
            tipDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {

                    if (null != tipDialog) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {

                    if (null != tipDialog) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }

                    Intent intent = new Intent(App.getInstance(), ActivityCommonMoney.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
            });
            tipDialog.setCancelButton(true, "关闭");
            tipDialog.setOkButton(true, "前往获取");
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(true);
            tipDialog.show();
        }
    }

    /**
     * Shown after a successful exchange. Only the close button is enabled, and both handlers just
     * dismiss and clear tipDialog.
     */
    class ExchangeSuccessTip implements Runnable {

        public ExchangeSuccessTip() {
        }

        @Override
        public void run() {

            if (!isFragmentReady())
                return;

            if (null != tipDialog) {
                tipDialog.dismiss();
                tipDialog = null;
            }

            tipDialog = new DialogCommonTips(getActivity(), "温馨提示", "您已兑换成功！", "请您耐心等待，稍后将会由\"兑换专员\"与您取得联系！", "<font color=\"#FF0000\">请注意查看示例APP消息！</font>");
            tipDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {

                    if (null != tipDialog) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {

                    if (null != tipDialog) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }
            });
            tipDialog.setCancelButton(true, "关闭");
            tipDialog.setOkButton(false, "");
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(true);
            tipDialog.show();
        }
    }

    /**
     * Builds both lists only while groupAdapter is empty, so later fetches in the same view change
     * nothing. For example, group 5 with two wares and group 8 with one give two group entries
     * (the first one selected) and three ware entries tagged "5", "5" and "8". The ware list then
     * shows the two tagged "5".
     */
    class WareGroupsTask implements Runnable {

        List<WareGroup> groups = null;

        public WareGroupsTask(List<WareGroup> groups) {
            this.groups = groups;
        }

        @Override
        public void run() {

            if (!isFragmentReady())
                return;

            if (null == groupAdapter || null == wareAdapter)
                return;

            if (null == groups)
                return;

            if (groupAdapter.getItemCount() <= 0) {

                groupItems.clear();
                wareItems.clear();

                String firstGroupId = "";
                for (int i = 0; i < groups.size(); i++) {

                    WareGroup group = groups.get(i);

                    groupItems.add(new TypeData(0, group, i == 0));

                    // A group with a null or empty ware list still adds its group entry, but no
                    // wares.
                    if (null != group.getWares() && group.getWares().size() > 0) {
                        for (Ware ware : group.getWares()) {
                            wareItems.add(new TypeData(2, ware, "" + group.getId()));
                        }
                    }

                    if (0 == i) {
                        firstGroupId = "" + group.getId();
                    }
                }

                groupAdapter.clearItems();
                groupAdapter.addItems(groupItems);

                wareAdapter.clearItems();
                wareAdapter.addItems(filterWaresByTag(firstGroupId));
            }
        }
    }

    /**
     * Replaces both the amount and the unit label using the medium's own type. The null check on
     * txtRestMoney stands in for whether the view is still bound.
     */
    class MediumUpdateTask implements Runnable {

        UserMedium medium = null;

        public MediumUpdateTask(UserMedium medium) {
            this.medium = medium;
        }

        @Override
        public void run() {

            if (!isFragmentReady())
                return;

            if (null != txtRestMoney) {
                txtRestMoney.setText(null == medium ? "" : "" + medium.getCount());
                txtUnit.setText(DataUtils.getCoinName(medium.getMediumType()));
            }
        }
    }

    /**
     * Only type 12 pages show the quota; for other types the value is received and dropped. The
     * unit name always uses medium type 0, the same type loadCashInfo requests.
     */
    class CashUpdateTask implements Runnable {

        int cash = 0;

        public CashUpdateTask(int cash) {
            this.cash = cash;
        }

        @Override
        public void run() {

            if (!isFragmentReady())
                return;

            if (12 == type) {
                viewRestCash.setVisibility(View.VISIBLE);
                txtRestCash.setText("" + cash);
                txtUnitCash.setText(String.format("%s提现额度", DataUtils.getCoinName(0)));
            }
        }
    }

}
