/*
 * Lists the user's cards in a three-column grid and lets one be redeemed for delivery.
 * loadBagItems fetches the cards through ApiClient.listCards. It runs from onReload while `loaded`
 * is false and on every swipe refresh. Tapping a card with a positive count stores it in
 * selectedCard and opens ActivityShopOrder for a result. A matching result is turned into a
 * PostAddress and passed to useCard, which calls consumeCard2 for one unit. If orders come back,
 * useCard lowers the card's count in place and refreshes its grid cell.
 */
package com.obnonex.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityShopOrder;
import com.obnonex.adapter.ChooseAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.medium.UserCard;
import com.obnonex.entity.medium.Ware;
import com.obnonex.entity.user.PostAddress;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityMineBag extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener
{
    /**
     * Bound by ButterKnife.bind in onCreate; these fields stay null until then, so setPageClass
     * must run after binding.
     */
    @BindView(R.id.imgBack) ImageView imgBack = null;
    @BindView(R.id.txtTips) TextView txtTips = null;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView) RecyclerView recyclerView = null;

    /**
     * Stays null when the layout has no frame_parent view, which is why every use below is
     * null-checked.
     */
    StatusViewHelper statusView = null;

    /**
     * Set true only by the success path of loadBagItems and reset to false on failure, so onReload
     * fetches again only until a load has succeeded.
     */
    boolean loaded = false;
    /**
     * Written by openShopOrder and read back in onActivityResult. It lives only in memory, so a
     * recreated activity sees null here and takes the error branch.
     */
    UserCard selectedCard = null;

    ChooseAdapter bagAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bag);
        ButterKnife.bind(this);

        if(isNeedImmersion()) {
            setPageClass(this.getClass());
        }else{
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        ViewGroup contentView = findViewById(R.id.frame_parent);
        if(contentView != null) {
            statusView = StatusViewHelper.create(this, this, contentView);
            if(statusView == null) return false;
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);

        imgBack.setOnClickListener(this);

        // Tips stay hidden until a load finishes and finishRefresh or the success runnable decides
        // from the adapter's item count.
        txtTips.setVisibility(View.GONE);

        bagAdapter = new ChooseAdapter(getActivity2(), false, new ChooseAdapter.ChooseListener() {
            @Override
            public void onItemClick(TypeData data) {
                UserCard card = (UserCard)data.getData();
                if(card == null) return;
                // A card with a count of zero or less is reported and not opened, so consumeCard2
                // is only reached for cards that show stock.
                if(card.getCount() <= 0){
                    showToast("物品没有可用数量！");
                    return;
                }
                openShopOrder(card);
            }
        });

        // The adapter must exist before onStart runs loadBagItems, because loadBagItems returns at
        // once while bagAdapter is null.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity2(), 3));
        recyclerView.setAdapter(bagAdapter);

        initRefreshColors();
        initRefreshLayout();

        return true;
    }

    @Override
    public void onReload() {
        // Skips the network call once a load has succeeded; a swipe refresh calls loadBagItems
        // directly and bypasses this check.
        if(!loaded) loadBagItems();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so a failed load is retried each time the page
        // becomes visible again.
        onReload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void initRefreshColors()
    {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        // Pulling the swipe layout always reloads the list, whatever the state of `loaded`.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBagItems();
            }
        });
    }

    protected void initRefreshLayout()
    {
        // The SmartRefreshLayout has refresh and load-more switched off and empty listeners. Only
        // its finish calls in finishRefresh ever act on it.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before the id switch, so a double tap on back finishes
        // only once.
        if(ClickGuard.isFastClick()) return;

        switch (v.getId())
        {
            case R.id.imgBack:{
                closeActivity();
            }break;
        }
    }

    public void closeActivity(){
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6, the one openShopOrder uses, with RESULT_OK is handled; a cancelled
        // order page does nothing.
        if(6 == requestCode && Activity.RESULT_OK == resultCode){
            if(data == null || selectedCard == null){
                showToast("参数错误！");
                return;
            }
            Ware ware = (Ware) data.getSerializableExtra(Ware.class.getName());
            // A missing extra simply leaves the corresponding PostAddress field null; only a null
            // intent or null selectedCard stops the flow.
            String userName = data.getStringExtra("user-name");
            String phone = data.getStringExtra("phone");
            String content = data.getStringExtra("address");
            String postCode = data.getStringExtra("post_code");
            String remark = data.getStringExtra("content");

            PostAddress addr = new PostAddress();
            addr.setUserName(userName);
            addr.setPhone(phone);
            addr.setContent(content);
            addr.setPostCode(postCode);
            addr.setRemark(remark);

            useCard(selectedCard, addr);
        }
    }

    // Opens the order page for the card; the delivery address comes back in onActivityResult (request code 6)
    protected void openShopOrder(UserCard card)
    {
        selectedCard = card;

        Intent intent = new Intent(App.getInstance(), ActivityShopOrder.class);
        intent.putExtra(Ware.class.getName(), card.getWare());
        startActivityForResult(intent, 6);
    }

    protected void useCard(final UserCard card, PostAddress addr)
    {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void ok(Object object) {
                // A non-empty order list counts as success. The count is lowered by one to match
                // the quantity of 1 sent below, e.g. 3 becomes 2, and the cell is redrawn.
                List orders = (List)object;
                if(orders != null && orders.size() > 0){
                    if(null != bagAdapter){
                        int count = card.getCount();
                        --count;
                        card.setCount(count);
                        // Uses type 6, the same type showBagItems wraps cards in, so the adapter
                        // treats the update like the original item.
                        bagAdapter.updateItem(new TypeData(6, card, null));
                    }
                    showToast("使用成功！");
                }else{
                    showToast("使用失败！");
                }
            }

            @Override
            public void fail(Throwable error) {
                // On a network failure the local count is left unchanged.
                showToast("网络异常，请稍后重试！");
            }
        };

        ApiClient.getInstance().consumeCard2(callback, card.getWareId(), 1, addr);
    }

    protected void loadBagItems()
    {
        // Before setPageClass has created the adapter there is nowhere to show the results, so no
        // request is made.
        if(null == bagAdapter) return;

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void ok(Object object) {
                List<UserCard> cards = (List<UserCard>)object;
                // A null list is only logged; the spinners are still stopped and the status view
                // still switches to content.
                if(cards != null){
                    showBagItems(cards);
                }else{
                    Logger.log("获取记录列表", "失败");
                }
                finishRefresh();
                // postAtFrontOfQueue runs this ahead of messages already queued, including the
                // runnable finishRefresh just posted. It therefore sets `loaded` before that
                // runnable recomputes the tips.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if(statusView != null) statusView.showContent();
                        if(txtTips != null){
                            txtTips.setVisibility(bagAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void fail(Throwable error) {
                finishRefresh();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the flag makes the next onReload or onStart retry the fetch.
                        loaded = false;
                        if(statusView != null) statusView.showError();
                    }
                });
            }
        };

        ApiClient.getInstance().listCards(callback);
    }

    protected void finishRefresh()
    {
        // When the activity is no longer available, neither spinner is stopped.
        if(!hasActivity()) return;

        // The swipe spinner is stopped half a second later, and SmartRefreshLayout's finish
        // animations also use 500 ms.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            }
        }, 500);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(refreshLayout != null){
                    if(refreshLayout.isRefreshing()) refreshLayout.finishRefresh(500);
                    refreshLayout.finishLoadMore(500);
                }

                if(txtTips != null){
                    // The empty-state tip shows whenever the adapter holds no items, e.g. after a
                    // first load that returned nothing.
                    txtTips.setVisibility(bagAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });

    }

    public void showBagItems(List<UserCard> cards)
    {
        // A null or empty result leaves the adapter's current items as they are; only a non-empty
        // list replaces them with clear followed by addItems.
        if(cards != null && cards.size() > 0){
            List<TypeData> recordTypDatas = new ArrayList<TypeData>();
            for(UserCard card : cards){
                TypeData data = new TypeData(6, card, null);
                recordTypDatas.add(data);
            }
            bagAdapter.clear();
            bagAdapter.addItems(recordTypDatas);
        }
    }


}
