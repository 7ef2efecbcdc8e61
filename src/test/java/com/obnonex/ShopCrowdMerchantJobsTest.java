/*
 * Drives the app's screens under Robolectric against whatever TestSupport.backend sets up before
 * each test. The tests cover shop purchases, bag items, gifts between users, a payment cashier,
 * crowd-funding, a shop worker's task queue and an admin's merchant screens. Each test logs in an
 * account and builds every next screen from the intent the previous one started. It then polls the
 * main looper through TestSupport.until for toasts, list counts or balances. Screens started for a
 * result are run by hand, and their result code and intent are passed back to the caller with
 * receiveResult. State passes between steps only through the backend and the current login, so the
 * steps within a test must run in order.
 */
package com.obnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.ActivityShopOrder;
import com.obnonex.activity.acts.ActivityCrowdMembers;
import com.obnonex.activity.acts.crowd.ActivityCrowdPublishReview;
import com.obnonex.activity.acts.crowd.FragmentCrowdFunding;
import com.obnonex.activity.acts.crowd.FragmentCrowdTaskMine;
import com.obnonex.activity.acts.merchant.FragmentLogerMerchant;
import com.obnonex.activity.home.ActivityCrowdFunding;
import com.obnonex.activity.home.ActivityHomeSkin;
import com.obnonex.activity.kaihei.FragmentKaiheiShop;
import com.obnonex.activity.mine.ActivityMineBag;
import com.obnonex.activity.mine.administrator.ActivityMerchantsManager;
import com.obnonex.activity.mine.administrator.merchant.ActivityMerchanRewarder;
import com.obnonex.activity.mine.administrator.merchant.ActivityMerchanTaskWares;
import com.obnonex.activity.mine.administrator.merchant.ActivityMerchanWares;
import com.obnonex.activity.shoper.ActivityShoperManager;
import com.obnonex.activity.shoper.ActivityShoperTaskHolder;
import com.obnonex.activity.shoper.FragmentShoperTaskBill;
import com.obnonex.activity.shoper.FragmentShoperTaskLogger;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.interactive.CrowdTask;
import com.obnonex.entity.medium.UserMedium;
import com.obnonex.entity.medium.UserWare;
import com.obnonex.entity.user.PostAddress;
import com.obnonex.entity.user.User;
import com.obnonex.views.datepicker.DatePickerDialog;
import com.obnonex.views.dialog.DialogChooseUser;
import com.obnonex.views.dialog.DialogMediumInput;
import com.obnonex.views.dialog.DialogTaskShopWare;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.open.xpay.PayActivity;
import com.zennora.open.xpay.PayResultActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Shop, orders, bag, gifts, payment, crowd-funding, shop workers, merchants. */
@RunWith(RobolectricTestRunner.class)
public class ShopCrowdMerchantJobsTest {
    @Before
    public void setUp() {
        TestSupport.backend();
    }

    /**
     * Every click in these tests goes through here. The shadow system clock moves forward one
     * second first, so successive clicks are at least a second apart on the app's clock.
     * performClick returns false when the view has no click listener, and the assertion then fails
     * at once instead of the test timing out later.
     */
    static void click(View v) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(v.performClick());
    }

    /**
     * Returns the item view, or a child of it by id (id 0 means the whole item), at adapter
     * position pos. It waits up to 3000 ms, because items arrive asynchronously and RecyclerView
     * creates holders only during a layout pass.
     */
    static View row(View list, int pos, int id) throws Exception {
        RecyclerView rv = (RecyclerView) list;
        TestSupport.until(3000, () -> {
            // Scrolls only once the adapter holds the position, so a list that is still loading is
            // simply laid out again on the next poll.
            if (rv.getAdapter().getItemCount() > pos) rv.scrollToPosition(pos);
            // Measures exactly 1080 by 1920 and lays out at that size on every poll, so the holder
            // for pos gets bound without a real window.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            return rv.findViewHolderForAdapterPosition(pos) != null;
        });
        View item = rv.findViewHolderForAdapterPosition(pos).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    /** Builds the activity an intent names, as the system would start it. */
    static <T extends Activity> T start(Intent in) throws Exception {
        // Needs an explicit intent: the class named by its component is loaded by reflection and
        // set up with that same intent, as a started screen would see it. An implicit intent has
        // no component and fails here.
        return Robolectric.buildActivity((Class<T>) Class.forName(in.getComponent().getClassName()), in).setup().get();
    }

    /**
     * Waits up to 5000 ms for at least one row and returns the count. Tests keep this count as n,
     * so a newly published item is expected at index n and the count at n + 1.
     */
    static int loaded(RecyclerView rv) throws Exception {
        TestSupport.until(5000, () -> rv.getAdapter().getItemCount() > 0);
        return rv.getAdapter().getItemCount();
    }

    static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // screen started, or null, which the assertion turns into a failure.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("a screen was started", i);
        return i;
    }

    static void toast(String text) throws Exception {
        // If the expected text never appears within 5000 ms, the error reports the text of the
        // latest toast instead, which shows what the app said.
        try { TestSupport.until(5000, () -> text.equals(ShadowToast.getTextOfLatestToast())); } catch (AssertionError e) { throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast()); }
    }

    /** Fills the order page that caller started for a result, confirms it and hands the result back. */
    static void orderPage(Activity caller, String name, String phone, String address) throws Exception {
        // Waits for the caller to start a screen for a result. peek leaves the intent in place, so
        // next can then take it.
        TestSupport.until(3000, () -> shadowOf(caller).peekNextStartedActivityForResult() != null);
        Intent order = next(caller);
        // The order page gets the caller's own intent, so any extras the caller put there reach
        // it.
        ActivityShopOrder page = Robolectric.buildActivity(ActivityShopOrder.class, order).setup().get();
        ((EditText) page.findViewById(R.id.edtName)).setText(name);
        ((EditText) page.findViewById(R.id.edtPhone)).setText(phone);
        ((EditText) page.findViewById(R.id.edtAddress)).setText(address);
        click(page.findViewById(R.id.btnCommit));
        // Committing opens a confirmation dialog, and its OK button is what completes the order.
        TestSupport.until(3000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        // Only a finished page has a result worth delivering. The original order intent is passed
        // to receiveResult so the caller matches the result to its request.
        assertTrue(page.isFinishing());
        shadowOf(caller).receiveResult(order, Activity.RESULT_OK, shadowOf(page).getResultIntent());
    }

    /**
     * Hosts the shop fragment in ActivityFragment: the "key" extra names the fragment class and
     * "type" is set to 1.
     */
    static ActivityFragment shop() {
        return Robolectric.buildActivity(ActivityFragment.class, new Intent(App.getInstance(), ActivityFragment.class)
                .putExtra("key", FragmentKaiheiShop.class.getName()).putExtra("type", 1)).setup().get();
    }

    @Test
    public void buyWareWithCoinsAndAddress() throws Exception {
        TestSupport.login("13800000003");
        ActivityFragment host = shop();
        TextView money = host.findViewById(R.id.txtRestMoney);
        // The balance text is read only once it is all digits, so parseInt does not see a
        // placeholder.
        TestSupport.until(5000, () -> money.getText().toString().matches("\\d+"));
        int before = Integer.parseInt(money.getText().toString());
        RecyclerView groups = host.findViewById(R.id.recyclerView1), wares = host.findViewById(R.id.recyclerView2);
        // The second group and its second ware are chosen. Each click goes through row, so both
        // lists are laid out first.
        click(row(groups, 1, R.id.viewFrame));
        click(row(wares, 1, R.id.viewFrame));
        orderPage(host, "张三", "13900000000", "北京市海淀区");
        // The purchase must lower the shown balance by exactly 300, for example from 1000 to 700.
        TestSupport.until(5000, () -> money.getText().toString().equals(String.valueOf(before - 300)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the exchange-success notice
    }

    @Test
    public void myShopOrdersAndShowOffPost() throws Exception {
        TestSupport.login("13800000003");
        PostAddress address = new PostAddress();
        address.setUserName("张三");
        AtomicReference<Object> order = new AtomicReference<>();
        // Places an order for ware 5 through the API before the screen opens, so the order list
        // has a row to show. Only onSuccess is overridden, so a failing call leaves the reference
        // null and the wait below times out.
        ApiClient.getInstance().orderWare(new ResponseCallback() {
            @Override public void onSuccess(Object o) { order.set(o); }
        }, 5, address);
        TestSupport.until(5000, () -> order.get() != null);
        ActivityFragment host = shop();
        click(host.findViewById(R.id.btnExt));
        Intent in = next(host);
        // The orders button must open ActivityFragment with "type" 200, and that intent is then
        // started as is.
        assertEquals(200, in.getIntExtra("type", -1));
        ActivityFragment orders = start(in);
        RecyclerView rv = orders.findViewById(R.id.recyclerView);
        assertEquals("游戏耳机", text(row(rv, 0, R.id.txtGoodsName)));
        assertEquals("已付款", text(row(rv, 0, R.id.txtStatus)));
        // Sharing the first order posts it and must end in the success toast.
        click(row(rv, 0, R.id.txtShare));
        toast("分享到动态成功！");
    }

    @Test
    public void useCardInBag() throws Exception {
        // This account's bag holds one card. Using it goes through the order page, lowers the
        // count to zero, and a second use is refused with a toast.
        TestSupport.login("13800000001");
        ActivityFragment host = shop();
        click(host.findViewById(R.id.txtbag));
        ActivityMineBag bag = start(next(host));
        RecyclerView rv = bag.findViewById(R.id.recyclerView);
        assertEquals("1个", text(row(rv, 0, R.id.txtCount)));
        click(row(rv, 0, R.id.txtConsume));
        orderPage(bag, "李四", "13900000001", "上海市浦东新区");
        toast("使用成功！");
        // The same row is read again after using the card, so the list must rebind with the new
        // count.
        assertEquals("0个", text(row(rv, 0, R.id.txtCount)));
        click(row(rv, 0, R.id.txtConsume));
        toast("物品没有可用数量！");
    }

    /** The app's own call for a result, waited for on the main looper. */
    static Object await(Consumer<ResponseCallback> call) throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        call.accept(new ResponseCallback() {
            @Override public void onSuccess(Object o) { got.set(o == null ? "null" : o); }
            @Override public void onFailure(Throwable t) { got.set(t); }
        });
        TestSupport.until(5000, () -> got.get() != null);
        return got.get();
    }

    /**
     * Returns the count of the first medium of the given type that uid holds, or 0 if it holds
     * none of that type.
     */
    static int balance(long uid, int type) throws Exception {
        for (UserMedium m : (List<UserMedium>) await(cb -> ApiClient.getInstance().loadUserMedium(cb, uid)))
            if (m.getMediumType() == type) return m.getCount();
        return 0;
    }

    /**
     * Logs in as phone, then fetches uid's basic info and opens that user's personal page with it.
     * The user is passed serialized under the User class name, as the page expects.
     */
    static ActivityPersonal profile(String phone, long uid) throws Exception {
        TestSupport.login(phone);
        AtomicReference<Object> user = new AtomicReference<>();
        // Waits on the callback's user argument, whatever the ok flag says; a null user never ends
        // the wait.
        ServiceApi.getBasicUserInfo("" + uid, (ok, u) -> user.set(u));
        TestSupport.until(5000, () -> user.get() != null);
        return Robolectric.buildActivity(ActivityPersonal.class, new Intent(App.getInstance(), ActivityPersonal.class)
                .putExtra(User.class.getName(), DataUtils.serialize(user.get()))).setup().get();
    }

    @Test
    public void giftWareToUser() throws Exception {
        // Both balances are taken before the gift: the receiver's type 7 and the sender's type 6.
        // After the gift the receiver must have 1 more and the sender 10 fewer. For example, 3 and
        // 50 become 4 and 40.
        int flowers = balance(1001, 7), beans = balance(1002, 6);
        ActivityPersonal page = profile("13800000002", 1001);
        click(page.findViewById(R.id.txtReward)); // the reward button (hidden by the first commit) runs ShopWareTask
        dialog(DialogTaskShopWare.class);
        assertEquals("10 豆角", text(ShadowDialog.getLatestDialog().findViewById(R.id.txtGoods1)));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        toast("送礼成功！");
        assertEquals(flowers + 1, balance(1001, 7));
        assertEquals(beans - 10, balance(1002, 6));
    }

    @Test
    public void giftWithoutBeansIsRefused() throws Exception {
        // The same flow from an account that cannot pay must end in a refusal toast, not a gift.
        ActivityPersonal page = profile("13800000004", 1001);
        click(page.findViewById(R.id.txtReward));
        dialog(DialogTaskShopWare.class);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        toast("您的豆角不足！");
    }

    /** MediumService.moneyOrderunify's route, read as JSON: the app's WkOrder declares no members. */
    interface MoneyOrder {
        @POST("/api/v1/medium/order/costmoney")
        Call<JsonObject> order(@Body UserWare order);
    }

    /** Logs in the buyer and places a money order for ware 4; returns its order number. */
    static String cashierOrder() throws Exception {
        TestSupport.login("13800000001");
        UserWare ware = new UserWare();
        ware.setWareId(4);
        return ServiceManager.getService(MoneyOrder.class).order(ware).execute().body().get("orderNo").getAsString();
    }

    /**
     * Opens the cashier with the page description passed as a JSON string in the "payPageResp"
     * extra.
     */
    static PayActivity cashier(String page) {
        return Robolectric.buildActivity(PayActivity.class, new Intent(App.getInstance(), PayActivity.class).putExtra("payPageResp", page)).setup().get();
    }

    @Test
    public void payOrderAtCashier() throws Exception {
        // A fresh order is placed first so the cashier page carries a real order number as
        // outTradeId.
        String orderNo = cashierOrder();
        int coins = balance(1001, 0);
        // amountFen 100 is one yuan, which the coin-rate test below shows as ¥1.00. coinAmount
        // "10" is what paying with coins takes.
        String page = "{\"outTradeId\":\"" + orderNo + "\",\"amountFen\":100,\"productName\":\"充值100金币\",\"channelTypes\":[1,2,3],"
                + "\"payType\":\"cash,coin\",\"xCoinEnabled\":true,\"availableXCoinCount\":1000,\"xCoinRate\":\"10:1\",\"coinAmount\":\"10\"}";
        PayActivity pay = cashier(page);
        ViewGroup channels = pay.findViewById(R.id.wkxpay__pay_channels_group);
        View start = pay.findViewById(R.id.wkxpay__start_pay_btn);
        // Each failing channel must answer with its own toast and leave the balance untouched,
        // which is checked once after both.
        click(channels.getChildAt(0)); // WeChat: no WeChat app here
        click(start);
        toast("设备没有安装微信，请选择其他支付方式");
        click(channels.getChildAt(2)); // Alipay: the channel stand-in answers unpaid
        click(start);
        toast("支付宝支付未完成");
        // Neither refused channel may move the coin balance.
        assertEquals(coins, balance(1001, 0));
        click(pay.findViewById(R.id.wkxpay__pay_x_coin_rate_tv)); // all in X coins, settled by the backend
        click(start);
        toast("代币支付成功");
        PayResultActivity result = start(next(pay)); // <package>.wxapi.WXPayEntryActivity
        assertEquals("支付成功", text(result.findViewById(R.id.wkxpay__title_tv)));
        // The net change is −10 for the coins paid and +100 from the order, for example 500
        // becoming 590.
        assertEquals(coins - 10 + 100, balance(1001, 0));
    }

    @Test
    public void payCoinOnlyOrderAtCashier() throws Exception {
        String orderNo = cashierOrder();
        int coins = balance(1001, 0);
        String page = "{\"outTradeId\":\"" + orderNo + "\",\"amountFen\":100,\"productName\":\"充值100金币\",\"channelTypes\":[1,2,3],"
                + "\"payType\":\"coin\",\"xCoinEnabled\":true,\"availableXCoinCount\":1000,\"xCoinRate\":\"10:1\",\"coinAmount\":\"10\"}";
        PayActivity pay = cashier(page);
        // With payType "coin" alone, starting payment needs no channel or coin click at all.
        click(pay.findViewById(R.id.wkxpay__start_pay_btn)); // coin-only page: the coin box starts checked
        toast("代币支付成功");
        assertEquals(coins - 10 + 100, balance(1001, 0));
    }

    /** A cashier page without an X-coin rate opens with the coin box checked; the coins then take nothing off. */
    @Test
    public void cashierWithoutCoinRate() throws Exception {
        String orderNo = cashierOrder();
        String page = "{\"outTradeId\":\"" + orderNo + "\",\"amountFen\":100,\"productName\":\"充值100金币\",\"channelTypes\":[1,2,3],"
                + "\"payType\":\"cash,coin\",\"xCoinEnabled\":true,\"availableXCoinCount\":1000,\"coinAmount\":\"10\"}";
        PayActivity pay = cashier(page);
        // With no rate, the coin label shows only the available count followed by a newline.
        assertEquals("可用1000个\n", text(pay.findViewById(R.id.wkxpay__pay_x_coin_rate_tv)));
        assertEquals("¥1.00", text(pay.findViewById(R.id.wkxpay__pay_remain_value_tv))); // no rate: the coins take nothing off
    }

    /**
     * Waits up to 5000 ms until the latest dialog is an instance of type and showing, then returns
     * it.
     */
    static Dialog dialog(Class<?> type) throws Exception {
        TestSupport.until(5000, () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, which fails the test at the wrong
     * lookup.
     */
    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void joinCrowdFunding() throws Exception {
        TestSupport.login("13800000001");
        // The crowd activity is opened directly with id "crowd1" and a title extra.
        ActivityCrowdFunding page = Robolectric.buildActivity(ActivityCrowdFunding.class, new Intent(App.getInstance(), ActivityCrowdFunding.class)
                .putExtra("title", "活动详情").putExtra("id", "crowd1")).setup().get();
        View members = page.findViewById(R.id.txtMemberNum);
        // The member count is read only once it ends with the counter suffix, meaning it has
        // loaded.
        TestSupport.until(5000, () -> text(members).endsWith("人"));
        int before = Integer.parseInt(text(members).replace("人", ""));
        // The progress text is ten percent per member, for example 3 members shows "30%" and 4
        // shows "40%".
        assertEquals(before * 10 + "%", text(page.findViewById(R.id.txt1)));
        click(page.findViewById(R.id.viewOperation));
        Dialog input = dialog(DialogMediumInput.class);
        ((SeekBar) input.findViewById(R.id.seekBar)).setProgress(4);
        click(input.findViewById(R.id.btnOk));
        toast("参加活动成功，谢谢您的参与!");
        // Joining must raise the count by one at once, on the same page, without reopening it.
        assertEquals((before + 1) + "人", text(members));
        assertEquals((before + 1) * 10 + "%", text(page.findViewById(R.id.txt1)));
        assertTrue(text(page.findViewById(R.id.txtMyMedium)).startsWith("50"));
        click(page.findViewById(R.id.viewMember));
        ActivityCrowdMembers list = start(next(page));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        assertEquals("普通玩家", text(row(rv, 0, R.id.txtUserName)));
        assertEquals("50 豆币", text(row(rv, 0, R.id.txtDesc)));
        // Every member is one row, so the list size equals the new member count.
        assertEquals(before + 1, rv.getAdapter().getItemCount());
    }

    @Test
    public void crowdTasksByPositionAndMyRecords() throws Exception {
        TestSupport.login("13800000002");
        ActivityHomeSkin skin = Robolectric.buildActivity(ActivityHomeSkin.class).setup().get();
        // The first crowd task in the skin list must open the detail screen for "crowd1".
        click(row(skin.findViewById(R.id.recyclerView), 0, R.id.viewFrame));
        assertEquals("crowd1", next(skin).getStringExtra("id"));
        // The records button opens a list whose first row must be the same task.
        click(skin.findViewById(R.id.btnLoger));
        ActivityFragment records = start(next(skin));
        assertEquals("crowd1", text(row(records.findViewById(R.id.recyclerView), 0, R.id.txtId)));
    }

    @Test
    public void crowdFundingListByType() throws Exception { // the list mode has no entry in the code: hosted here with the "type" it reads
        TestSupport.login("13800000002");
        // The host's "key" is "-", and the fragment is then added to frameTank by hand. commitNow
        // makes its view exist before loaded looks up the list inside it.
        ActivityFragment host = Robolectric.buildActivity(ActivityFragment.class, new Intent(App.getInstance(), ActivityFragment.class).putExtra("key", "-")).setup().get();
        Bundle args = new Bundle();
        // The list reads its mode from the "type" argument, and here "ware_normal" must yield
        // exactly one item.
        args.putString("type", "ware_normal");
        FragmentCrowdFunding list = FragmentCrowdFunding.newInstance(args);
        host.getSupportFragmentManager().beginTransaction().add(R.id.frameTank, list).commitNow();
        assertEquals(1, loaded(list.getView().findViewById(R.id.recyclerView)));
    }

    @Test
    public void myCrowdTasksAndPublishSummary() throws Exception { // both screens have no entry in the code: hosted here as their code expects
        TestSupport.login("13800000002");
        ActivityFragment host = Robolectric.buildActivity(ActivityFragment.class, new Intent(App.getInstance(), ActivityFragment.class).putExtra("key", "-")).setup().get();
        FragmentCrowdTaskMine mine = new FragmentCrowdTaskMine();
        Bundle args = new Bundle();
        // The "type" argument 2 selects the list in which "crowd1" is the first row, shown with an
        // "ID" prefix.
        args.putInt("type", 2);
        mine.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(R.id.frameTank, mine).commitNow();
        assertEquals("IDcrowd1", text(row(mine.getView().findViewById(R.id.recyclerView), 0, R.id.txtId)));
        // The task is fetched through the API and passed to the review screen under the CrowdTask
        // class name, which that screen reads.
        CrowdTask task = ((DataFeed<CrowdTask, ?>) await(cb -> ApiClient.getInstance().getCrowdTask2(cb, "crowd1"))).getK();
        ActivityCrowdPublishReview review = Robolectric.buildActivity(ActivityCrowdPublishReview.class,
                new Intent(App.getInstance(), ActivityCrowdPublishReview.class).putExtra(CrowdTask.class.getName(), task)).setup().get();
        // The review shows the task's ware and its medium range, expected to be 10 to 500.
        assertEquals("星元皮肤", text(review.findViewById(R.id.txtSelectWare)));
        assertEquals("10", text(review.findViewById(R.id.txtMediumMin)));
        assertEquals("500", text(review.findViewById(R.id.txtMediumMax)));
        // Started without the task extra, the review screen must refuse with the parameter-error
        // toast.
        Robolectric.buildActivity(ActivityCrowdPublishReview.class).setup();
        toast("参数错误！");
    }

    /** A picture in the device's Pictures folder, which the picker stand-in offers. */
    static void pictureOnDevice() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (OutputStream os = new FileOutputStream(new File(dir, "proof.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    /** Runs the image picker that caller started for a result and hands its answer back. */
    static void pick(Activity caller) {
        // Takes the picker intent the caller just started and builds the picker with it. Its
        // result code and data go back under that same intent, so the caller sees a normal picker
        // result.
        Intent in = next(caller);
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, in).setup().get();
        shadowOf(caller).receiveResult(in, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static <T> T fragment(FragmentActivity a, Class<T> type) {
        // Returns the first attached fragment of the given type and fails with an assertion if
        // there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void shopWorkerPullsCompletesAndLogsTask() throws Exception {
        // A shop order is placed as another account first, so the worker's queue has an in-app
        // order after the first task.
        TestSupport.login("13800000003");
        PostAddress address = new PostAddress();
        address.setUserName("王五");
        await(cb -> ApiClient.getInstance().orderWare(cb, 5, address)); // a shop order to post
        TestSupport.login("13800000010");
        pictureOnDevice();
        ActivityShoperManager mgr = Robolectric.buildActivity(ActivityShoperManager.class).setup().get();
        // Dealing before pulling a task must be refused.
        click(mgr.findViewById(R.id.txtDoDeal));
        toast("请先获取任务！");
        click(mgr.findViewById(R.id.txtDoNext));
        View taskId = mgr.findViewById(R.id.txtTaskId);
        TestSupport.until(5000, () -> text(taskId).startsWith("订单ID: "));
        // substring(6) drops the six-character prefix of "订单ID: " and keeps the bare id, which is
        // compared against later tasks.
        String id = text(taskId).substring(6);
        assertEquals("李四", text(mgr.findViewById(R.id.txtName)));
        click(mgr.findViewById(R.id.txtDoDeal));
        // Dealing without a proof picture must be refused, and the upload then supplies one.
        toast("请先上传imgPic兑换凭证");
        click(mgr.findViewById(R.id.btnUpload));
        pick(mgr);
        View pic = mgr.findViewById(R.id.imgPic);
        // The picture view's tag holds the upload's result, so a non-null, non-empty tag means the
        // upload finished; the wait allows 8000 ms for it.
        TestSupport.until(8000, () -> pic.getTag() != null && !"".equals(pic.getTag()));
        click(mgr.findViewById(R.id.txtDoDeal));
        toast("兑换成功！");
        click(mgr.findViewById(R.id.txtDoNext)); // the next task: a shop order made in the app, shown with its address
        // Waits until a task id shows and differs from the one just completed, so the old text is
        // not taken for the new task.
        TestSupport.until(5000, () -> text(taskId).matches("订单ID: \\S+") && !text(taskId).endsWith(id));
        assertTrue(text(mgr.findViewById(R.id.txtName)).length() > 0);
        String second = text(taskId).substring(6);
        // Moving the task to pending asks for confirmation first. The same id must then be the
        // first row of the pending list.
        click(mgr.findViewById(R.id.txtDoHolder)); // moved to pending, then found in the pending list
        TestSupport.until(5000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        toast("转移待处理任务成功！");
        click(mgr.findViewById(R.id.btnTaskHolder));
        Activity holder = Robolectric.buildActivity(ActivityShoperTaskHolder.class, shadowOf(mgr).getNextStartedActivity()).setup().get();
        assertEquals("ID: " + second, text(row(holder.findViewById(R.id.recyclerView), 0, R.id.txtTaskId)));
        // A fresh manager screen loads the bill and log again. The bill fragment's total must
        // reach 10, and the log's first row must be the completed task.
        ActivityShoperManager again = Robolectric.buildActivity(ActivityShoperManager.class).setup().get(); // reopened: bill and log
        View unsettled = fragment(again, FragmentShoperTaskBill.class).getView().findViewById(R.id.txtBillNo);
        click(again.findViewById(R.id.viewTab3));
        // Gives the tab switch 100 ms on the main looper before the logger fragment is looked up.
        TestSupport.waitMain(100);
        assertEquals("ID: " + id, text(row(fragment(again, FragmentShoperTaskLogger.class).getView().findViewById(R.id.recyclerView), 0, R.id.txtTaskId)));
        TestSupport.until(5000, () -> text(unsettled).equals("10 ￥"));
    }

    /** A proof uploaded for one task is not kept when another task (here one chosen in the pending list) is shown. */
    @Test
    public void shopWorkerProofNotKeptForNextTask() throws Exception {
        TestSupport.login("13800000010");
        pictureOnDevice();
        ActivityShoperManager mgr = Robolectric.buildActivity(ActivityShoperManager.class).setup().get();
        click(mgr.findViewById(R.id.btnUpload));
        pick(mgr);
        View pic = mgr.findViewById(R.id.imgPic);
        TestSupport.until(8000, () -> pic.getTag() != null && !"".equals(pic.getTag()));
        // Builds by hand a task in state 2 with an empty address. It is returned as if chosen in
        // the pending list, under the UserWorkerTask class name.
        com.obnonex.entity.medium.Ware ware = new com.obnonex.entity.medium.Ware();
        ware.setName("w");
        ware.setPostType(0);
        UserWare userWare = new UserWare();
        userWare.setState(2);
        userWare.setWare(ware);
        userWare.setPostAddress(new PostAddress());
        com.obnonex.entity.job.UserWorkerTask task = new com.obnonex.entity.job.UserWorkerTask();
        task.setId("held1");
        task.setUserWare(userWare);
        click(mgr.findViewById(R.id.btnTaskHolder));
        // next(mgr) is the pending-list intent the button just started, so the result matches that
        // request.
        shadowOf(mgr).receiveResult(next(mgr), Activity.RESULT_OK, new Intent().putExtra(com.obnonex.entity.job.UserWorkerTask.class.getName(), task));
        // Once the held task is shown, dealing must ask for a proof again although one was
        // uploaded for the task before.
        TestSupport.until(3000, () -> text(mgr.findViewById(R.id.txtTaskId)).equals("订单ID: held1"));
        click(mgr.findViewById(R.id.txtDoDeal));
        toast("请先上传imgPic兑换凭证");
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The admin's merchant manager, and the screen one of its buttons opens. */
    static Activity fromMerchantManager(int button) throws Exception {
        TestSupport.login("13800000003");
        pictureOnDevice();
        ActivityMerchantsManager mgr = Robolectric.buildActivity(ActivityMerchantsManager.class).setup().get();
        click(mgr.findViewById(button));
        return start(next(mgr));
    }

    /**
     * Unlike Consumer, this lets fill steps throw the checked exceptions that row, toast and
     * upload declare.
     */
    interface Fill { void accept(Activity a) throws Exception; }

    /** Opens the publish screen the list starts for a result (its button or a row's operation), fills and commits it, back to the list. */
    static void publish(Activity list, View opener, Fill fill) throws Exception {
        // The opener is the list's add button or a row's edit operation; either starts the publish
        // screen for a result.
        click(opener);
        Intent in = next(list);
        Activity pub = start(in);
        fill.accept(pub);
        // Clears earlier toasts so the success wait cannot match a toast left from an earlier
        // publish.
        ShadowToast.reset();
        click(pub.findViewById(R.id.btnCommit));
        toast("发布成功！");
        // Passing the publish result back lets the list reload. The callers then wait for the new
        // count or the new title.
        shadowOf(list).receiveResult(in, shadowOf(pub).getResultCode(), shadowOf(pub).getResultIntent());
    }

    /** A picture through the picker and upload stand-ins into the view whose tag then holds its address. */
    static void upload(Activity pub, int id, Runnable choose) throws Exception {
        // choose runs between the click and the picker, to answer a dialog the click may open
        // first, such as the media-type list.
        click(pub.findViewById(id));
        choose.run();
        pick(pub);
        // The tag turning into a String means the uploaded picture's address has been stored.
        TestSupport.until(8000, () -> pub.findViewById(id).getTag() instanceof String);
    }

    @Test
    public void manageMerchants() throws Exception {
        Activity list = fromMerchantManager(R.id.btnMerchant);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        int n = loaded(rv);
        publish(list, list.findViewById(R.id.btnExt), p -> {
            // Committing an empty form must toast the name field's hint text.
            click(p.findViewById(R.id.btnCommit));
            toast(((EditText) p.findViewById(R.id.edtName)).getHint().toString());
            type(p, R.id.edtName, "新商家");
            type(p, R.id.edtDesc, "商家介绍");
            upload(p, R.id.imageSelect, () -> { });
            upload(p, R.id.mediaSelect, () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)); // poster: a picture
        });
        TestSupport.until(5000, () -> rv.getAdapter().getItemCount() == n + 1);
        assertEquals("新商家", text(row(rv, n, R.id.txtTitle)));
        // Editing reuses the same publish flow through row n's first operation, and the title must
        // change in place.
        publish(list, row(rv, n, R.id.txtOper1), p -> type(p, R.id.edtName, "新商家二店"));
        TestSupport.until(5000, () -> "新商家二店".equals(text(row(rv, n, R.id.txtTitle))));
    }

    /** Picks an item of the next list dialog that shows. */
    static void choose(int item) throws Exception {
        // Waits up to 5000 ms for a showing list dialog, then picks the item at that index.
        TestSupport.until(5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** A list of the admin's merchant pages, opened from the first merchant's second operation. */
    static Activity merchantWares() throws Exception {
        Activity merchants = fromMerchantManager(R.id.btnMerchant);
        // The first merchant's second operation opens its wares list.
        click(row(merchants.findViewById(R.id.recyclerView), 0, R.id.txtOper2));
        return start(next(merchants));
    }

    @Test
    public void manageMerchantWares() throws Exception {
        Activity wares = merchantWares();
        RecyclerView rv = wares.findViewById(R.id.recyclerView);
        int n = loaded(rv);
        publish(wares, wares.findViewById(R.id.btnExt), p -> {
            // The ware is chosen through three dialogs in turn, and the last choice fills in the
            // form's name, info and price.
            click(p.findViewById(R.id.txtShopWareSelect));
            choose(0); // the exchange shop
            choose(1); // its group of goods
            choose(0); // 游戏手柄: fills name, info and price
            upload(p, R.id.imageSelect, () -> { });
        });
        TestSupport.until(5000, () -> rv.getAdapter().getItemCount() == n + 1);
        // The new row takes its title from the ware chosen in the dialogs.
        assertEquals("游戏手柄", text(row(rv, n, R.id.txtTitle)));
        publish(wares, row(rv, n, R.id.txtOper1), p -> type(p, R.id.edtName, "游戏手柄礼盒"));
        TestSupport.until(5000, () -> "游戏手柄礼盒".equals(text(row(rv, n, R.id.txtTitle))));
    }

    @Test
    public void manageMerchantTaskTemplates() throws Exception {
        Activity tasks = fromMerchantManager(R.id.btnMerchanTask);
        RecyclerView rv = tasks.findViewById(R.id.recyclerView);
        int n = loaded(rv);
        publish(tasks, tasks.findViewById(R.id.btnExt), p -> {
            type(p, R.id.edtTitle, "分享商家");
            type(p, R.id.edtDesc, "分享商家页面得奖励");
            upload(p, R.id.imageSelect, () -> { });
            // The merchant a task belongs to is picked from a list dialog after the text fields
            // are filled.
            click(p.findViewById(R.id.txtMerchantSelect));
            choose(0);
        });
        TestSupport.until(5000, () -> rv.getAdapter().getItemCount() == n + 1);
        assertEquals("分享商家", text(row(rv, n, R.id.txtTitle)));
        publish(tasks, row(rv, n, R.id.txtOper1), p -> type(p, R.id.edtTitle, "分享商家主页"));
        TestSupport.until(5000, () -> "分享商家主页".equals(text(row(rv, n, R.id.txtTitle))));
    }

    /** Confirms the date picker that shows with its preset time. */
    static void pickDate() throws Exception {
        // The picker's content view is walked by position: its second child is taken as the
        // confirm control, so the preset date is accepted unchanged.
        Dialog d = dialog(DatePickerDialog.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        click(root.getChildAt(1));
    }

    /**
     * Lays out each row in turn and returns the first index whose title matches, or -1 if none
     * does.
     */
    static int rowWithTitle(RecyclerView rv, String title) throws Exception {
        for (int k = 0; k < rv.getAdapter().getItemCount(); k++) if (text(row(rv, k, R.id.txtTitle)).equals(title)) return k;
        return -1;
    }

    @Test
    public void manageMerchantTaskItemsAndRewardWares() throws Exception {
        Activity items = fromMerchantManager(R.id.btnMerchanTaskItem);
        RecyclerView rv = items.findViewById(R.id.recyclerView);
        int n = loaded(rv);
        publish(items, items.findViewById(R.id.btnExt), p -> {
            click(p.findViewById(R.id.txtMerchanTaskSelect));
            choose(0);
            type(p, R.id.edtTitle, "关注商家抖音号");
            click(p.findViewById(R.id.txtEffortSelect));
            choose(0);
            click(p.findViewById(R.id.txtPositionSelect));
            choose(0);
            // Each of the four dates opens its own picker and is confirmed with its preset value.
            for (int id : new int[]{R.id.txtShowBeginSelect, R.id.txtShowEndSelect, R.id.txtRealBeginSelect, R.id.txtRealEndSelect}) {
                click(p.findViewById(id));
                pickDate();
            }
            click(p.findViewById(R.id.txtStatusSelect));
            // The second status option is chosen before committing.
            choose(1);
        });
        TestSupport.until(5000, () -> rv.getAdapter().getItemCount() == n + 1);
        // The new item is found by title rather than at index n, since its position in the list is
        // not taken as fixed.
        int k = rowWithTitle(rv, "关注商家抖音号");
        publish(items, row(rv, k, R.id.txtOper1), p -> type(p, R.id.edtTitle, "关注商家视频号"));
        TestSupport.until(5000, () -> rowWithTitle(rv, "关注商家视频号") >= 0);
        click(row(rv, rowWithTitle(rv, "关注商家视频号"), R.id.txtOper2)); // its reward wares
        Activity rules = start(next(items));
        RecyclerView rr = rules.findViewById(R.id.recyclerView);
        publish(rules, rules.findViewById(R.id.btnExt), p -> {
            // Committing before a ware is chosen must be refused with a toast.
            click(p.findViewById(R.id.btnCommit));
            toast("请选择商户物品！");
            click(p.findViewById(R.id.txtMerchanWareSelect));
            choose(0); // the merchant
            choose(0); // its ware
            click(p.findViewById(R.id.txtTypeSelect));
            choose(1);
            type(p, R.id.edtDesc, "关注即送");
            type(p, R.id.edtCount, "1");
        });
        // The rewards list for the new item starts empty, so exactly one row is expected after
        // publishing.
        TestSupport.until(5000, () -> rr.getAdapter().getItemCount() == 1);
        assertTrue(text(row(rr, 0, R.id.txtTitle)).endsWith("关注即送"));
    }

    @Test
    public void awardMerchantTaskOrderThatTheUserSees() throws Exception {
        Activity rewarder = fromMerchantManager(R.id.btnRewarder);
        RecyclerView rv = rewarder.findViewById(R.id.recyclerView);
        loaded(rv);
        // The reward is given from the row titled with that task, found after the list has loaded.
        int k = rowWithTitle(rv, "关注商家公众号");
        click(row(rv, k, R.id.txtOper1));
        Dialog choose = dialog(DialogChooseUser.class);
        // Confirming before entering a code must be refused; a code is then typed and queried.
        click(choose.findViewById(R.id.btnOk));
        toast("请输入游豆角号");
        ((EditText) choose.findViewById(R.id.edtCode)).setText("1001");
        click(choose.findViewById(R.id.btnQuery));
        // The query must resolve code 1001 to the user's name before the award is confirmed.
        TestSupport.until(5000, () -> text(choose.findViewById(R.id.txtContent)).equals("普通玩家"));
        click(choose.findViewById(R.id.btnOk));
        toast("操作成功！");
        RecyclerView again = Robolectric.buildActivity(ActivityMerchanRewarder.class).setup().get().findViewById(R.id.recyclerView);
        // A freshly opened rewarder must show the winner at the same index k, so the rows are
        // expected in the same order on reload.
        TestSupport.until(5000, () -> again.getAdapter().getItemCount() > k && text(row(again, k, R.id.txtExtra)).equals("（豆角ID 1001）"));
        TestSupport.login("13800000001"); // the winner, in the task's past records (ActivityCommonMerchantTask's 往期记录)
        // The winner's view of the task's records is hosted by fragment class name with "id" 1.
        // Its first row must show the winning status and the winner's id.
        ActivityFragment log = Robolectric.buildActivity(ActivityFragment.class, new Intent(App.getInstance(), ActivityFragment.class)
                .putExtra("key", FragmentLogerMerchant.class.getName()).putExtra("id", 1)).setup().get();
        View first = row(log.findViewById(R.id.recyclerView), 0, 0);
        assertEquals("已中奖", text(first.findViewById(R.id.txtStatus)));
        assertEquals("豆角ID 1001", text(first.findViewById(R.id.txtUserInfo)));
    }
}
