/*
 * Shows the shop's ware groups in a grid, with an agreement row at the end, and routes taps on
 * goods. On start, refresh loads the groups once through loadWareGroups; fillItems flattens them
 * into TagWraper rows (type 2 for a group title, 3 or 4 for a ware depending on whether its type
 * is 200, and 5 for the agreement row holding a Boolean), which MultiShopAdapter renders. The
 * agreementAccepted flag is shared by the adapter's checkbox callback, the agreement row's data
 * and the tips dialog. While the agreement row's value is not true, a tap on goods opens a tips
 * dialog; otherwise wares of type 200 open ActivityShopOrder and all other wares open a goods
 * dialog.
 */
package com.obnonex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.adapter.MultiShopAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.CacheData;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.medium.Ware;
import com.obnonex.entity.medium.WareGroup;
import com.obnonex.struct.TagWraper;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogShopGoods;

import java.util.ArrayList;
import java.util.List;

public class ActivityShopping extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    /**
     * Attached in isNeedImmersion when frame_parent exists. It may stay null, so every use checks
     * for null first.
     */
    StatusViewHelper statusView = null;

    /**
     * Set true only after a successful response and reset to false on failure, so the next onStart
     * loads again.
     */
    boolean loaded = false;

    /**
     * Starts as true; fillItems copies it into the agreement row's data.
     */
    Boolean agreementAccepted = true;

    List<TagWraper> items = new ArrayList<>();

    MultiShopAdapter adapter = null;

    DialogCommonTips tipsDialog = null;

    @Override
    protected boolean isNeedImmersion() {
        // If frame_parent is missing, statusView stays null and true is still returned. If attach
        // returns null, false makes onCreate show the error toast and skip setPageClass.
        ViewGroup decorView = (ViewGroup) findViewById(R.id.frame_parent);
        if (decorView != null) {
            statusView = StatusViewHelper.attach(this, this, decorView);
            if (null == statusView)
                return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        ButterKnife.bind(this);

        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else showToast("Init UI Error !");
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);

        //!--RecyclerView
        final int spanCount = 6;
        // A vertical grid with six spans.
        final GridLayoutManager layoutMgr = new GridLayoutManager(recyclerView.getContext(), spanCount, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutMgr);

        adapter = new MultiShopAdapter(items, getActivity2());

        adapter.setOnShopActionListener(new MultiShopAdapter.OnShopActionListener() {
            @Override
            public void onGoodsClick(final Ware ware) {
                //!--从末尾查找协议项
                int index = adapter.getItemCount() - 1;
                // Scans backward for the first row of type 5. fillItems appends that row last, so
                // it is normally found at the last index. If there is none, index ends at -1, obj
                // is null and the tap goes straight to the purchase path.
                TagWraper found = null;
                Boolean value = null;
                for (; index >= 0; --index) {
                    TagWraper item = (TagWraper) adapter.getItem(index);
                    if (5 == item.getItemType()) {
                        found = item;
                        value = (Boolean) item.getData();
                        break;
                    }
                }

                final TagWraper obj = found;
                final int clickIndex = index;

                // Buying is blocked when the agreement row exists and its value is null or false.
                if (obj != null && (null == value || !value)) {//!--目前不可进行商品购买

                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                    tipsDialog = new DialogCommonTips(getActivity2(), "温馨提示", "请先阅读并同意《用户充值协议》");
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

                            // The assignment records acceptance in the field and stores true in
                            // the row's data, then only that row is redrawn.
                            obj.setData(agreementAccepted = true);
                            adapter.notifyItemChanged(clickIndex);
                        }
                    });
                    tipsDialog.setCancelable(false);
                    tipsDialog.show();
                } else {
                    // A ware of type 200 is passed to the order page as a serializable extra, with
                    // request code 6.
                    if (200 == ware.getType()) {
                        Intent intent = new Intent(App.getInstance(), ActivityShopOrder.class);
                        intent.putExtra(Ware.class.getName(), ware);
                        startActivityForResult(intent, 6);
                    } else {
                        showGoodsDialog(ware);
                    }
                }
            }

            @Override
            public void onAgreementChanged(boolean checked) {
                // Records the checkbox state; fillItems copies this value into the agreement row
                // it creates.
                agreementAccepted = checked;
            }

            @Override
            public void onAgreementClick() {
                // Client config entry 15 holds the URL, which ActivityWeb reads from its
                // "cover-url" extra.
                String url = PrefStore.getClientConfig(15).getValue();
                Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
                intent.putExtra("cover-url", url);
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(adapter);
        return true;
    }

    protected void showGoodsDialog(final Ware selectedWare) {
        DialogShopGoods dialog = new DialogShopGoods(getActivity2(), selectedWare, new DialogShopGoods.OnGoodsListener() {
            @Override
            public void onGoodsClose(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onGoodsBuy(Dialog dialog, Ware ware) {
                dialog.dismiss();

                // Passes on the ware given to showGoodsDialog, not the ware argument of this
                // callback.
                onWareConfirmed(selectedWare);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void refresh() {
        // Loads until one load succeeds; after a failure, every onStart tries again.
        if (!loaded) {
            loadWares();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.imgBack: {
                onBackClick();
            }
            break;

        }
    }

    public void onBackClick() {
        finish();
    }

    protected void loadWares() {
        // The adapter is created in setPageClass; if that step was skipped, there is nothing to
        // fill.
        if (adapter == null)
            return;

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                List<WareGroup> groups = (List<WareGroup>) result;
                if (null != groups) {
                    // Caches the groups before rebuilding the rows.
                    CacheData.getInstance().setListWareGroup(groups);
                    fillItems(groups);
                } else {
                    Logger.log("获取商品", "失败");
                }

                // postAtFrontOfQueue runs this ahead of other queued messages. It runs even when
                // groups is null, so a null reply still sets loaded and shows the content view.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;

                        if (null != statusView) {
                            statusView.showContent();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.log("获取商品", "错误 -> " + t);

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = false;

                        if (null != statusView) {
                            statusView.showError();
                        }
                    }
                });
            }
        };

        ApiClient.getInstance().loadWareGroups(callback, 0);
    }

    protected void fillItems(List<WareGroup> groups) {
        // Rebuilds the rows from scratch. A group whose wares are null or empty gets no title row
        // at all.
        items.clear();
        for (WareGroup g : groups) {
            String title = g.getTitle();

            List<Ware> wares = g.getWares();
            if (wares != null && wares.size() > 0) {
                addGroup(title, wares);
            }
        }

        // The agreement row always goes last and carries the current agreementAccepted value.
        TagWraper item = new TagWraper(5, agreementAccepted);
        items.add(item);

        adapter.notifyDataSetChanged();
    }

    protected void addGroup(String title, List<Ware> dataList) {
        TagWraper item = new TagWraper(2, title);
        items.add(item);

        for (Ware wg : dataList) {
            TagWraper tag = null;

            // A ware of type 200 becomes row type 4; any other ware becomes row type 3.
            if (200 == wg.getType()) {
                tag = new TagWraper(4, wg);
            } else {
                tag = new TagWraper(3, wg);
            }

            items.add(tag);
        }
    }

    protected void onWareConfirmed(final Ware selectedWare) {
        if (!hasActivity())
            return;
    }

}
