/*
 * Robolectric tests that drive the "mine" tab's screens against the test backend, logging in as a
 * seed account and acting as a user would: clicking views, typing into fields and answering
 * dialogs. The static helpers carry control from screen to screen: `open` runs a screen through
 * its start-up, `follow` and `answer` replay the intents one screen starts and hand results back
 * to it, and `row`, `rt` and `visibleList` reach views inside recycler lists once they are laid
 * out. Each test then checks what the screens show, the toasts raised, and the records that
 * `BackendServer.records` or a fresh `ServiceApi` call report. The click guard's static last-click
 * time is shared by every test, so `setUp` resets it and every `click` first moves the clock on
 * one second.
 */
package com.obnonex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.ActivityReport;
import com.obnonex.activity.ActivityShopOrder;
import com.obnonex.activity.ActivityWeb;
import com.obnonex.activity.acts.ActivityMineServeManager;
import com.obnonex.activity.home.ActivityChoosePlaymate;
import com.obnonex.activity.home.ActivityCommonMoney;
import com.obnonex.activity.message.ActivityPrivateMsgIm;
import com.obnonex.activity.message.ActivityUserSearch;
import com.obnonex.activity.mine.ActivityAbout;
import com.obnonex.activity.mine.ActivityContactUs;
import com.obnonex.activity.mine.ActivityCustomer;
import com.obnonex.activity.mine.ActivityInviteCollection;
import com.obnonex.activity.mine.ActivityInviteLetter;
import com.obnonex.activity.mine.ActivityMineCash;
import com.obnonex.activity.mine.ActivityMineInvites;
import com.obnonex.activity.mine.ActivitySetting;
import com.obnonex.activity.mine.edit.ActivityMineEdit;
import com.obnonex.activity.mine.edit.ActivityMineEditPicture;
import com.obnonex.activity.mine.edit.ActivityMineEditSelect;
import com.obnonex.activity.mine.edit.ActivityMineEditText;
import com.obnonex.activity.mine.logger.ActivityCashLogerManager;
import com.obnonex.activity.mine.logger.ActivityFlyComment;
import com.obnonex.backend.AgentStore;
import com.obnonex.backend.BackendServer;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.medium.MediumRate;
import com.obnonex.entity.user.User;
import com.obnonex.views.dialog.DialogMediumChange;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The "mine" tab's screens (profile, edit, money, cash, invites, inviter, search, service, about, serve orders). */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    static final String ME = "13800000021"; // seed account 1021, kept for this area's tests

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        // The guard keeps its last click time in a static field, and static fields outlive a
        // single test in the same JVM. Setting it to zero through reflection means clicks from an
        // earlier test cannot affect the first click of this one.
        java.lang.reflect.Field f = com.obnonex.tools.ClickGuard.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.set(null, 0L); // the clock starts again with every test
    }

    static <T extends Activity> T open(Class<T> c, Intent i) throws Exception {
        // `setup()` runs the whole start-up: create, start, post-create, resume and visible. The
        // short main-thread wait then lets work the screen posted while starting, such as loading
        // callbacks, run before the test looks at its views.
        T a = Robolectric.buildActivity(c, i).setup().get();
        TestSupport.waitMain(300);
        return a;
    }

    /** The screen a started last, started as its caller does. */
    static <T extends Activity> T follow(Activity a, Class<T> c) throws Exception {
        // `getNextStartedActivity` removes the intent from the shadow's queue, so a later call
        // sees the next one. A caller that still needs this intent must `peekNextStartedActivity`
        // before calling `follow`.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started from " + a.getClass().getSimpleName(), i);
        assertEquals(c.getName(), i.getComponent().getClassName());
        // The screen is opened with the very intent the caller built, so its extras reach the new
        // screen unchanged.
        return open(c, i);
    }

    static void click(View v) {
        // The clock moves on before every click so the click guard sees at least a second since
        // the previous click. `performClick` returns true only when a click listener handled the
        // click, so clicking a view without a listener fails the test here.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(v.performClick());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView. An EditText
        // passes, since it is a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void toast(String expected) throws Exception {
        // Only the latest toast is compared. If a matching toast is followed by another one before
        // the check, the wait fails.
        TestSupport.until(3000, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A view of the recycler's row at position, once the row is laid out. */
    static View row(RecyclerView rv, int pos, int id) throws Exception {
        TestSupport.until(3000, () -> {
            // The list is scrolled only once the adapter has more than `pos` items, and that
            // scroll is what lays the row out. Until both have happened,
            // `findViewHolderForAdapterPosition` returns null and the wait tries again.
            if (rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos) rv.scrollToPosition(pos);
            return rv.findViewHolderForAdapterPosition(pos) != null;
        });
        // The holder is looked up again after the wait, and the view is searched inside that row's
        // item view only.
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    /** Runs the screen that a started for a result, and hands its answer back to a. */
    static void answer(Activity a) throws Exception {
        // The class to run is read from the intent's component name. That screen is then run
        // through `setup()`, and whatever result code and data it set while starting are fed to
        // `a`'s result handling.
        Intent i = shadowOf(a).getNextStartedActivity();
        Activity b = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        shadowOf(a).receiveResult(i, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
    }

    /** Hands the finished screen b's answer back to a, which started it with i. */
    static void answer(Activity a, Intent i, Activity b) throws Exception {
        // The screen sets its result and finishes after its own work completes, so the hand-back
        // waits for `isFinishing`. `i` must be the intent `a` started, which is why callers peek
        // it before `follow` takes it off the queue.
        TestSupport.until(3000, b::isFinishing);
        shadowOf(a).receiveResult(i, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
    }

    /** MainActivity after login, on the "mine" tab. */
    static ActivityController<MainActivity> mineTab(String phone) throws Exception {
        // Logging in comes first so MainActivity starts with a session. The controller is returned
        // so tests can later pause and resume the screen to make the tab reload.
        TestSupport.login(phone);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitMain(300);
        click(c.get().findViewById(R.id.viewTab5));
        // `txtUser` exists only once the mine tab's view has been built, so its presence marks the
        // tab as shown.
        TestSupport.until(3000, () -> c.get().findViewById(R.id.txtUser) != null);
        return c;
    }

    static User me() throws Exception {
        AtomicReference<Object> u = new AtomicReference<>();
        // Only the second callback argument is kept. The wait ends when that value is non-null,
        // and the value is then cast to User, so a call that never returns a value makes the wait
        // run out.
        ServiceApi.getUserInfo((ok, r) -> u.set(r));
        TestSupport.until(3000, () -> u.get() != null);
        return (User) u.get();
    }

    /** The profile of user id, opened from the user search as the app joins it. */
    static ActivityPersonal profileBySearch(String id) throws Exception {
        // The searched id must yield the wanted user as the first result row, because that row is
        // the one clicked.
        ActivityUserSearch s = open(ActivityUserSearch.class, new Intent());
        type(s, R.id.edtContent, id);
        click(s.findViewById(R.id.btnSearch));
        click(row(s.findViewById(R.id.recyclerView), 0, R.id.viewFrame));
        return follow(s, ActivityPersonal.class);
    }

    static String rt(RecyclerView rv, int pos, int id) throws Exception {
        return ((TextView) row(rv, pos, id)).getText().toString();
    }

    @Test
    public void profileFollowAndPraise() throws Exception {
        TestSupport.login(ME);
        ActivityPersonal p = profileBySearch("1004");
        RecyclerView rv = p.findViewById(R.id.recyclerView);
        // The count is read before clicking, so the check after following compares against this
        // number plus one.
        int fans = Integer.parseInt(rt(rv, 0, R.id.txtNumFans));
        click(row(rv, 0, R.id.txtFocus));
        TestSupport.until(3000, () -> rt(rv, 0, R.id.txtFocus).equals("已关注"));
        assertEquals(fans + 1, Integer.parseInt(rt(rv, 0, R.id.txtNumFans)));
        String praises = rt(rv, 1, R.id.txtPraiseNum);
        click(row(rv, 1, R.id.viewPraise));
        // Praising is checked only as a changed number, and undoing it must bring back the exact
        // starting text.
        TestSupport.until(3000, () -> !rt(rv, 1, R.id.txtPraiseNum).equals(praises));
        // both are stored: the profile opened again shows them; then they are taken back
        RecyclerView rv2 = open(ActivityPersonal.class, p.getIntent()).findViewById(R.id.recyclerView);
        assertEquals("已关注", rt(rv2, 0, R.id.txtFocus));
        assertNotEquals(praises, rt(rv2, 1, R.id.txtPraiseNum));
        click(row(rv2, 0, R.id.txtFocus));
        TestSupport.until(3000, () -> rt(rv2, 0, R.id.txtFocus).equals("+ 关注"));
        click(row(rv2, 1, R.id.viewPraise));
        TestSupport.until(3000, () -> rt(rv2, 1, R.id.txtPraiseNum).equals(praises));
    }

    @Test
    public void nicknameShowsOnMine() throws Exception {
        ActivityController<MainActivity> c = mineTab(ME);
        MainActivity main = c.get();
        click(main.findViewById(R.id.txtEditInfo));
        ActivityMineEdit edit = follow(main, ActivityMineEdit.class);
        click(edit.findViewById(R.id.viewNickName));
        // The intent is peeked here because `follow` takes it off the queue, and `answer` needs it
        // later to deliver the edit screen's result.
        Intent toText = shadowOf(edit).peekNextStartedActivity();
        ActivityMineEditText t = follow(edit, ActivityMineEditText.class);
        type(t, R.id.edtContent, "");
        click(t.findViewById(R.id.btnSave));
        // Saving with an empty nickname keeps the text screen open, so the same screen is used
        // again for the valid name.
        toast("请设置昵称"); // an empty nickname is refused
        type(t, R.id.edtContent, "新昵称21");
        click(t.findViewById(R.id.btnSave));
        answer(edit, toText, t);
        // The edit screen shows the new nickname only after its result handling ran with the text
        // screen's answer.
        assertEquals("新昵称21", text(edit.getWindow().getDecorView(), R.id.txtNickname));
        edit.finish();
        c.pause().stop().restart().start().resume(); // back on the mine tab, which reloads the user
        // Restarting MainActivity makes the mine tab fetch the user again, so the stored nickname
        // appears in `txtUser`.
        TestSupport.until(3000, () -> text(main.getWindow().getDecorView(), R.id.txtUser).equals("新昵称21"));
    }

    @Test
    public void avatarPickedCroppedUploaded() throws Exception {
        TestSupport.login(ME);
        // A 64 by 64 JPEG is placed in the public pictures folder, so the picker answered below
        // has a file to return.
        File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pics.mkdirs();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", new File(pics, "me.jpg"));
        ActivityMineEdit edit = open(ActivityMineEdit.class, new Intent());
        click(edit.findViewById(R.id.viewHead));
        ActivityMineEditPicture pic = follow(edit, ActivityMineEditPicture.class);
        // Saving before any picture is chosen only raises a toast and leaves the screen open.
        click(pic.findViewById(R.id.btnSave));
        toast("未选取新图片");
        click(pic.findViewById(R.id.imgChooose));
        answer(pic); // the picker
        answer(pic); // the crop screen
        click(pic.findViewById(R.id.btnSave));
        TestSupport.until(5000, pic::isFinishing);
        // The finished picture screen returns the uploaded address in its "value" extra. The test
        // then checks that the address holds "/media/", that the user record stores the same
        // address, and that an HTTP request for it returns 200.
        String avatar = shadowOf(pic).getResultIntent().getStringExtra("value");
        assertTrue(avatar, avatar.contains("/media/"));
        assertEquals(avatar, me().getAvatar());
        assertEquals(200, ((HttpURLConnection) new URL(avatar).openConnection()).getResponseCode());
    }

    /** A tall picture whose width alone is inside the bounds is still scaled down before the upload. */
    @Test
    public void tallPictureIsScaledDown() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tall.png");
        // The picture is 800 wide and 6000 tall. Its width alone is small enough, so a check on
        // width only would leave the height at 6000. The assertion message is the decoded height,
        // so a failure shows the height that came out.
        ImageIO.write(new BufferedImage(800, 6000, BufferedImage.TYPE_BYTE_GRAY), "png", f);
        android.graphics.Bitmap bmp = DataUtils.decodeSampledBitmap(f.getPath());
        assertTrue(bmp.getHeight() + "", bmp.getHeight() <= 1280);
    }

    /** A picture loaded with the plain loader is kept in memory; the no-cache loader reads the file again. */
    @Test
    public void pictureLoadersKeepOrSkipTheMemoryCache() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        // The file is rewritten under the same path at 8, 16 and 24 pixels wide. The width of each
        // drawable therefore shows which version of the file a loader used.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
        ImageView first = new ImageView(RuntimeEnvironment.getApplication());
        DataUtils.loadImage(first, f.getPath(), 0, null); // as the profile picture page shows a picked file
        TestSupport.until(3000, () -> first.getDrawable() != null);
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", f); // the file changes
        ImageView again = new ImageView(RuntimeEnvironment.getApplication());
        DataUtils.loadImage(again, f.getPath(), 0, null);
        // No wait is used here: the plain loader must set the drawable at once from memory, and 8
        // pixels rather than 16 proves the changed file was not read.
        assertNotNull(again.getDrawable()); // at once, from memory
        assertEquals(8, again.getDrawable().getIntrinsicWidth());
        ImageView fresh = new ImageView(RuntimeEnvironment.getApplication());
        // The no-cache loader reads the file anew and shows 16 pixels. Loading it again after the
        // file becomes 24 pixels proves it did not keep the 16-pixel picture in memory either.
        DataUtils.loadImageNoCache(fresh, f.getPath(), 0, null);
        TestSupport.until(3000, () -> fresh.getDrawable() != null);
        assertEquals(16, fresh.getDrawable().getIntrinsicWidth());
        ImageIO.write(new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB), "png", f);
        ImageView fresh2 = new ImageView(RuntimeEnvironment.getApplication());
        DataUtils.loadImageNoCache(fresh2, f.getPath(), 0, null);
        TestSupport.until(3000, () -> fresh2.getDrawable() != null);
        assertEquals(24, fresh2.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void genderAndArea() throws Exception {
        TestSupport.login(ME);
        ActivityMineEdit edit = open(ActivityMineEdit.class, new Intent());
        click(edit.findViewById(R.id.viewGender));
        // The select screen's intent is peeked here so it can be used after `follow` has taken it
        // off the queue.
        Intent toSelect = shadowOf(edit).peekNextStartedActivity();
        ActivityMineEditSelect sel = follow(edit, ActivityMineEditSelect.class);
        click(sel.findViewById(R.id.btnSelect1));
        // Item index 1 of the gender list is shown as "女" and stored as gender 2, as the
        // assertions below check.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(sel.findViewById(R.id.btnSave));
        answer(edit, toSelect, sel);
        assertEquals("女", text(edit.getWindow().getDecorView(), R.id.txtGender));
        click(edit.findViewById(R.id.viewCity));
        // The city picker is a dialog with three lists, province then city then area. Each list
        // fills after a pick in the one before, so each `row` call waits for its list's first row.
        // The dialog closes after the area is picked.
        Dialog d = ShadowDialog.getLatestDialog();
        click(row(d.findViewById(R.id.recyclerViewProv), 0, R.id.viewFrame));
        click(row(d.findViewById(R.id.recyclerViewCity), 0, R.id.viewFrame));
        click(row(d.findViewById(R.id.recyclerViewArea), 0, R.id.viewFrame));
        TestSupport.until(3000, () -> !d.isShowing());
        String city = text(edit.getWindow().getDecorView(), R.id.txtCity);
        User u = me();
        assertEquals(2, u.getGender());
        assertFalse(city.isEmpty());
        // The stored city must equal the text shown on the edit screen, whatever the first entries
        // of the three lists are.
        assertEquals(city, u.getCity());
    }

    @Test
    public void exchangeShowsNewBalances() throws Exception {
        ActivityController<MainActivity> c = mineTab(ME);
        MainActivity main = c.get();
        View root = main.getWindow().getDecorView();
        // The balance label starts empty, so the test waits for a value before keeping it to
        // compare with later.
        TestSupport.until(3000, () -> !text(root, R.id.txtNumDoujiao).isEmpty());
        String beansShown = text(root, R.id.txtNumDoujiao);
        click(main.findViewById(R.id.txtNumDoujiao));
        ActivityCommonMoney money = follow(main, ActivityCommonMoney.class);
        // The count is awaited until it is neither empty nor "0", so the number parsed below is
        // the loaded balance and not the initial text.
        TestSupport.until(3000, () -> !text(money.getWindow().getDecorView(), R.id.txtCount).equals("0") && !text(money.getWindow().getDecorView(), R.id.txtCount).isEmpty());
        int beans = Integer.parseInt(text(money.getWindow().getDecorView(), R.id.txtCount));
        click(money.findViewById(R.id.txtTransMoney));
        TestSupport.until(3000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtCurrent)).setText("2"); // 2 豆币 for 20 豆角 at 10:1
        click(d.findViewById(R.id.btnOk));
        toast("转换成功！");
        // At the 10:1 rate, 2 of the source cost 20, so a shown balance of 150 must become 130.
        TestSupport.until(3000, () -> text(money.getWindow().getDecorView(), R.id.txtCount).equals("" + (beans - 20)));
        money.finish();
        // A fresh screen opened with the same intent loads the bill list again, and the newest
        // bill, the exchange, is in row 0.
        ActivityCommonMoney bills = open(ActivityCommonMoney.class, money.getIntent()); // its bill list shows the exchange
        assertEquals("兑换", rt(visibleList(bills), 0, R.id.txtName));
        bills.finish();
        // Pausing and resuming MainActivity makes the mine tab fetch the user's balances again.
        c.pause().resume();
        TestSupport.until(3000, () -> !text(root, R.id.txtNumDoujiao).equals(beansShown)); // the mine tab shows the new balance
    }

    /** The exchange dialog rounds a typed amount up to whole steps, also when the slider already sits on that step. */
    @Test
    public void exchangeAmountSnapsToWholeSteps() throws Exception {
        TestSupport.login(ME);
        ActivityCommonMoney money = open(ActivityCommonMoney.class, new Intent());
        AtomicReference<Object> rates = new AtomicReference<>();
        // The rates are fetched directly from the API client. On error the Throwable is stored
        // instead, which also ends the wait and then fails the cast to List below.
        ApiClient.getInstance().listMediumRates(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) { rates.set(data); }
            @Override
            public void onError(Throwable tr) { rates.set(tr); }
        });
        TestSupport.until(3000, () -> rates.get() != null);
        MediumRate rate = null;
        for (Object o : (java.util.List<?>) rates.get()) {
            // If several rates have medium 10, the last one in the list is used. If none has it,
            // `rate` stays null.
            if (((MediumRate) o).getMedium() == 10) rate = (MediumRate) o; // 10 for each 1 of the source
        }
        // A start of -1 shows whether the confirm callback ran at all, since any confirmed amount
        // is 0 or more.
        AtomicInteger confirmed = new AtomicInteger(-1);
        // opened as the money page's exchange task opens it, with a balance of 10
        DialogMediumChange d = new DialogMediumChange(money, 10, rate, new DialogMediumChange.ChangeListener() {
            @Override
            public void onConfirm(Dialog dialog, int amount) { confirmed.set(amount); }
            @Override
            public void onCancel(Dialog dialog) { }
        });
        d.show();
        TestSupport.waitMain(300);
        ((SeekBar) d.findViewById(R.id.seekBar)).setProgress(3); // three steps: 30
        EditText edt = (EditText) d.findViewById(R.id.edtCurrent);
        assertEquals("30", edt.getText().toString());
        edt.setText("25"); // rounds up to the same three steps
        // The pause gives the dialog's handling of the typed text time to run on the main thread
        // before the field is read.
        TestSupport.waitMain(1500);
        // 25 divided by the step of 10 is 2.5, rounded up to 3 steps, so the field goes back to
        // 30. That is the value the slider already showed, which is the case this test covers.
        assertEquals("30", edt.getText().toString());
        click(d.findViewById(R.id.btnOk));
        assertEquals(30, confirmed.get());
    }

    @Test
    public void cashWithdrawalAndRecords() throws Exception {
        TestSupport.login(ME);
        ActivityCommonMoney money = open(ActivityCommonMoney.class, new Intent().putExtra("type", 2)); // as FragmentOutAgentTools opens 豆宝
        click(money.findViewById(R.id.txtCash));
        ActivityMineCash cash = follow(money, ActivityMineCash.class);
        // The rest-money label gets a tag once the balance has loaded, and the amount check needs
        // that balance.
        TestSupport.until(3000, () -> cash.findViewById(R.id.txtRestMoney).getTag() != null);
        type(cash, R.id.edtNickname, "小号");
        type(cash, R.id.edtAccount, "wx1021");
        type(cash, R.id.edtMoneyNum, "5");
        click(cash.findViewById(R.id.btnSubmit));
        // 5 is not a multiple of 10, so the request stops at this toast and the screen stays open
        // for the second try.
        toast("请输入10元倍数的提现金额！");
        type(cash, R.id.edtMoneyNum, "10");
        click(cash.findViewById(R.id.btnSubmit));
        // A valid amount first opens a confirm dialog, and the withdrawal is sent only after its
        // OK is clicked.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        toast("提现申请成功！");
        assertTrue(cash.isFinishing());
        // The check passes if any UserDraw record has uid 1021 and medium 10000.
        assertFalse(BackendServer.records("UserDraw", o -> o.get("uid").getAsLong() == 1021 && o.get("medium").getAsInt() == 10000).isEmpty());
        // the records page lists the submitted draw
        ActivityMineCash again = open(ActivityMineCash.class, new Intent());
        click(again.findViewById(R.id.btnHistory));
        ActivityCashLogerManager log = follow(again, ActivityCashLogerManager.class);
        RecyclerView rv = visibleList(log);
        // `row` waits for the first record to be laid out. Its result is not used: reaching a
        // laid-out row is the check.
        row(rv, 0, R.id.viewFrame);
    }

    /** The shown list of a tab page. */
    static RecyclerView visibleList(Activity a) throws Exception {
        AtomicReference<RecyclerView> found = new AtomicReference<>();
        TestSupport.until(3000, () -> {
            // Each pass looks at every list and keeps the last shown one with items, in
            // depth-first order. Hidden tab pages and empty lists are skipped.
            for (RecyclerView rv : lists(a.getWindow().getDecorView())) if (rv.isShown() && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) found.set(rv);
            return found.get() != null;
        });
        return found.get();
    }

    static java.util.List<RecyclerView> lists(View v) {
        java.util.List<RecyclerView> out = new java.util.ArrayList<>();
        // The search is depth-first and visits a parent before its children. The children of a
        // RecyclerView are not searched, so a list nested in another list's rows is not found.
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        else if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(lists(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }

    @Test
    public void invitesAndPoster() throws Exception {
        ActivityController<MainActivity> c = mineTab("13800000001"); // 1001 invited the seed user 1014
        AtomicReference<Object> cfg = new AtomicReference<>();
        ServiceApi.loadGlobalConfig((ok, r) -> cfg.set(ok)); // as SplashActivity does
        TestSupport.until(3000, () -> cfg.get() != null);
        click(c.get().findViewById(R.id.txtNumPopular));
        ActivityMineInvites inv = follow(c.get(), ActivityMineInvites.class);
        click(inv.findViewById(R.id.viewMyInvites));
        ActivityInviteCollection stats = follow(inv, ActivityInviteCollection.class);
        // The collection page counts direct invites, and the seed invite must show as at least
        // one.
        assertTrue(Integer.parseInt(text(stats.getWindow().getDecorView(), R.id.txtNumInviteDir)) >= 1);
        // The invites screen is still alive after the collection screen opened, so its share icon
        // can be clicked to start the next screen.
        click(inv.findViewById(R.id.imgInviteByWxChat));
        ActivityInviteLetter letter = follow(inv, ActivityInviteLetter.class);
        ImageView poster = letter.findViewById(R.id.imgBackground);
        TestSupport.until(5000, () -> poster.getDrawable() != null);
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // `list()` returns null while the DCIM folder does not exist, which is counted as zero
        // files.
        int saved = dcim.list() == null ? 0 : dcim.list().length;
        click(letter.findViewById(R.id.btnSave)); // the poster is written to DCIM (the gallery insert needs a device)
        // One click must add exactly one file, whatever was in the folder before.
        assertEquals(saved + 1, dcim.list().length);
    }

    @Test
    public void bindInviter() throws Exception {
        TestSupport.login(ME);
        ActivityMineInvites inv = open(ActivityMineInvites.class, new Intent());
        click(inv.findViewById(R.id.btnAdviser));
        ActivityFragment host = follow(inv, ActivityFragment.class);
        View root = host.getWindow().getDecorView();
        // `viewNo` is visible while the account has no inviter, and `viewYes` takes its place once
        // one is bound.
        assertEquals(View.VISIBLE, host.findViewById(R.id.viewNo).getVisibility());
        click(host.findViewById(R.id.txtFindUserBySelf));
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(R.id.btnOk));
        toast("请输入推荐人ID"); // an empty code is refused
        ((EditText) d.findViewById(R.id.edtCode)).setText("1004");
        click(d.findViewById(R.id.btnQuery));
        // Querying the typed id fills the dialog with that user's nickname before the bind is
        // confirmed.
        TestSupport.until(3000, () -> text(d.getWindow().getDecorView(), R.id.txtContent).equals("经纪人阿杰"));
        click(d.findViewById(R.id.btnOk));
        toast("填写邀请人成功！");
        TestSupport.until(3000, () -> host.findViewById(R.id.viewYes).getVisibility() == View.VISIBLE);
        assertEquals("经纪人阿杰", text(root, R.id.txtNickname));
        // After binding, the user's invite code is the inviter's id.
        assertEquals("1004", me().getInviteCode());
        AtomicReference<Object> inviter = new AtomicReference<>();
        ServiceApi.getBasicUserInfo("1004", (ok, r) -> inviter.set(r));
        TestSupport.until(3000, () -> inviter.get() != null);
        assertTrue(((User) inviter.get()).getCountInvite() >= 1); // the inviter's stats count the new invitee
    }

    @Test
    public void searchUser() throws Exception {
        ActivityController<MainActivity> c = mineTab(ME);
        click(c.get().findViewById(R.id.viewSearch));
        ActivityUserSearch s = follow(c.get(), ActivityUserSearch.class);
        type(s, R.id.edtContent, "99999");
        click(s.findViewById(R.id.btnSearch));
        // An id with no match shows the empty text, which quotes the searched id.
        TestSupport.until(3000, () -> text(s.getWindow().getDecorView(), R.id.txtEmpty).equals("没有 \"99999\" 的搜索结果"));
        type(s, R.id.edtContent, "1002");
        click(s.findViewById(R.id.btnSearch));
        RecyclerView rv = s.findViewById(R.id.recyclerView);
        assertEquals("陪玩小雨", rt(rv, 0, R.id.txtName));
        click(row(rv, 0, R.id.viewFrame));
        ActivityPersonal p = follow(s, ActivityPersonal.class);
        // The profile header in row 0 must show the same nickname as the search row it was opened
        // from.
        assertEquals("陪玩小雨", rt(p.findViewById(R.id.recyclerView), 0, R.id.txtNickname));
    }

    @Test
    public void feedbackAndCustomerService() throws Exception {
        ActivityController<MainActivity> c = mineTab(ME);
        click(c.get().findViewById(R.id.viewCustomer));
        ActivityCustomer cs = follow(c.get(), ActivityCustomer.class);
        click(cs.findViewById(R.id.viewFeedback));
        ActivityReport report = follow(cs, ActivityReport.class);
        // Content made only of spaces is refused with the same toast as empty content.
        type(report, R.id.edtContent, "   ");
        click(report.findViewById(R.id.btnCommit));
        toast("请先填写内容描述！");
        type(report, R.id.edtContent, "希望增加夜间模式");
        type(report, R.id.edtPhone, "13800000021");
        click(report.findViewById(R.id.btnCommit));
        toast("提交成功！");
        assertTrue(report.isFinishing());
        // The feedback is checked in the backend's Report records by its exact content.
        assertFalse(BackendServer.records("Report", o -> "希望增加夜间模式".equals(o.get("content").getAsString())).isEmpty());
        click(cs.findViewById(R.id.viewCS));
        TestSupport.until(3000, () -> {
            // Each pass takes the next started intent off the queue. The loop therefore moves past
            // any intents started earlier until it reaches the one for the private message screen.
            Intent i = shadowOf(cs).getNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(ActivityPrivateMsgIm.class.getName());
        });
    }

    @Test
    public void aboutAndContactUs() throws Exception {
        ActivityController<MainActivity> c = mineTab(ME);
        AtomicReference<Object> cfg = new AtomicReference<>();
        // The global config is loaded first, and the wait ends on any outcome of the call, since
        // the stored value is the flag the callback receives.
        ServiceApi.loadGlobalConfig((ok, r) -> cfg.set(ok));
        TestSupport.until(3000, () -> cfg.get() != null);
        click(c.get().findViewById(R.id.viewSetting));
        ActivitySetting set = follow(c.get(), ActivitySetting.class);
        click(set.findViewById(R.id.viewAbout));
        ActivityAbout about = follow(set, ActivityAbout.class);
        assertEquals("v1.0", text(about.getWindow().getDecorView(), R.id.txtVersion));
        click(about.findViewById(R.id.viewLicensePrivate));
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        // The license link opens the web screen, and its "cover-url" extra must answer an HTTP
        // request with 200.
        assertEquals(200, ((HttpURLConnection) new URL(web.getStringExtra("cover-url")).openConnection()).getResponseCode());
        // The settings screen is still alive under the about screen, so its contact entry can be
        // clicked to start the next screen.
        click(set.findViewById(R.id.viewContactUS));
        ActivityContactUs us = follow(set, ActivityContactUs.class);
        assertFalse(text(us.getWindow().getDecorView(), R.id.txtOffical).isEmpty());
        assertTrue(us.findViewById(R.id.btnShare).isEnabled());
    }

    @Test
    public void choosePlaymateForOrder() throws Exception {
        ActivityController<MainActivity> c = mineTab(ME);
        click(c.get().findViewById(R.id.viewPlaymateServe));
        ActivityMineServeManager m = follow(c.get(), ActivityMineServeManager.class);
        RecyclerView rv = visibleList(m);
        int pos = -1;
        // Rows are scanned in order, and the loop stops at the first one whose comment label
        // offers to choose a playmate, that is, an order with none yet.
        for (int i = 0; i < rv.getAdapter().getItemCount() && pos < 0; i++) if (rt(rv, i, R.id.txtComment).equals("选择豆主")) pos = i;
        assertTrue("an order without playmate", pos >= 0);
        click(row(rv, pos, R.id.txtComment));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // the game channel
        // The intent is taken off the queue and opened directly, which keeps its extras from the
        // channel choice.
        Intent toChoose = shadowOf(m).getNextStartedActivity();
        ActivityChoosePlaymate choose = open(ActivityChoosePlaymate.class, toChoose);
        click(row(choose.findViewById(R.id.recyclerView), 0, R.id.txtSelect));
        // The order intent is peeked so `answer` can later deliver the order screen's result to
        // the choose screen.
        Intent toOrder = shadowOf(choose).peekNextStartedActivity();
        ActivityShopOrder order = follow(choose, ActivityShopOrder.class);
        type(order, R.id.edtName, "小号");
        type(order, R.id.edtCode, "wx1021");
        type(order, R.id.edtAddress, "微信区");
        click(order.findViewById(R.id.btnCommit));
        TestSupport.until(3000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        // The choose screen gets the order screen's answer only after the order screen finished;
        // that is what leads to the toast below.
        answer(choose, toOrder, order);
        toast("操作成功！");
        // The serve moves through states: 1 once a playmate is chosen, 2 once the playmate
        // completes it, and 3 once the buyer confirms, as the later test checks.
        JsonObject serve = BackendServer.records("UserInteractiveServe", o -> "serve1".equals(o.get("id").getAsString())).get(0);
        assertEquals(1002, serve.get("uidPlaymate").getAsLong());
        assertEquals(1, serve.get("state").getAsInt());
        // the chosen playmate finds it under "my services" and completes it
        TestSupport.login("13800000002");
        ActivityMineServeManager pm = open(ActivityMineServeManager.class, new Intent());
        click(pm.findViewById(R.id.viewTab2));
        RecyclerView served = visibleList(pm);
        int at = -1;
        // The row with code "serve1" is found by scanning. If none matches, `at` stays -1 and the
        // next read fails.
        for (int i = 0; i < served.getAdapter().getItemCount() && at < 0; i++) if (rt(served, i, R.id.txtCode).equals("serve1")) at = i;
        assertEquals("完成订单", rt(served, at, R.id.txtAlter));
        click(row(served, at, R.id.txtAlter));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        // Completing is checked in the backend record. The test waits there because the state
        // changes after the confirm dialog's request returns.
        TestSupport.until(3000, () -> BackendServer.records("UserInteractiveServe", o -> "serve1".equals(o.get("id").getAsString())).get(0).get("state").getAsInt() == 2);
    }

    // Pulling up for the next page of playmates adds it under the rows already shown.
    @Test
    public void choosePlaymateLoadsMorePages() throws Exception {
        TestSupport.login(ME);
        // 21 pool entries against a first page of 20 leave exactly one row for the second page.
        for (int i = 0; i < 21; i++) AgentStore.add("PlaymatePool", "uid", 1002, "targetId", 1, "position", 2, "gameChannelId", 2);
        com.obnonex.entity.interactive.UserInteractiveServe serve = new com.obnonex.entity.interactive.UserInteractiveServe();
        serve.setInteractiveServeId(1);
        ActivityChoosePlaymate choose = open(ActivityChoosePlaymate.class, new Intent(App.getInstance(), ActivityChoosePlaymate.class)
                .putExtra(com.obnonex.entity.interactive.UserInteractiveServe.class.getName(), serve).putExtra("is-channel", 2));
        RecyclerView rv = choose.findViewById(R.id.recyclerView);
        TestSupport.until(3000, () -> rv.getAdapter().getItemCount() == 20);
        assertTrue(((com.scwang.smartrefresh.layout.SmartRefreshLayout) choose.findViewById(R.id.refreshLayout)).autoLoadMore());
        // 21 rows prove the next page was added below the first 20. A page that replaced them
        // would leave 1.
        TestSupport.until(3000, () -> rv.getAdapter().getItemCount() == 21);
    }

    @Test
    public void confirmAndRateServe() throws Exception {
        TestSupport.login(ME);
        ActivityMineServeManager m = open(ActivityMineServeManager.class, new Intent());
        RecyclerView rv = visibleList(m);
        int pos = -1;
        // The row for "serve2" is found by scanning its code, and that seed serve is already shown
        // as completed.
        for (int i = 0; i < rv.getAdapter().getItemCount() && pos < 0; i++) if (rt(rv, i, R.id.txtCode).equals("serve2")) pos = i;
        assertEquals("已完成", rt(rv, pos, R.id.txtStatus));
        click(row(rv, pos, R.id.txtAlter)); // 确认订单
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        toast("操作成功！");
        click(row(rv, pos, R.id.txtComment)); // 评价
        ActivityFlyComment rate = follow(m, ActivityFlyComment.class);
        type(rate, R.id.edtContent, "技术很好，很耐心");
        click(rate.findViewById(R.id.btnCommit));
        toast("提交评论成功！");
        JsonObject serve = BackendServer.records("UserInteractiveServe", o -> "serve2".equals(o.get("id").getAsString())).get(0);
        // Confirming moves the serve to state 3, and submitting the rating sets its comment flag.
        assertEquals(3, serve.get("state").getAsInt());
        assertTrue(serve.get("comment").getAsBoolean());
    }

    /** A rated serve opens read-only with the saved stars, not the default five. */
    @Test
    public void ratedServeShowsSavedStars() throws Exception {
        TestSupport.login(ME);
        com.obnonex.entity.action.Comment c = new com.obnonex.entity.action.Comment();
        c.setContent("还行");
        c.setScore(3);
        c.setTargetId("rated-serve");
        c.setTargetType(12);
        c.setTargetUid(1002);
        AtomicReference<Object> saved = new AtomicReference<>();
        // A null response is stored as "none", so the wait also ends when the callback gets
        // nothing back.
        com.norratec.CommentService.getInstance().addComment(new com.norratec.ResponseCallback() { public void onResponse(Object o) { saved.set(o == null ? "none" : o); } }, c);
        TestSupport.until(3000, () -> saved.get() != null);
        com.obnonex.entity.interactive.UserInteractiveServe serve = new com.obnonex.entity.interactive.UserInteractiveServe();
        serve.setId("rated-serve");
        serve.setUidBoss(1021);
        serve.setUidPlaymate(1002L);
        // The comment flag makes the rating screen load the saved comment for this serve instead
        // of starting a new one.
        serve.setComment(true);
        ActivityFlyComment rate = open(ActivityFlyComment.class, new Intent().putExtra(com.obnonex.entity.interactive.UserInteractiveServe.class.getName(), serve));
        TestSupport.until(3000, () -> text(rate.getWindow().getDecorView(), R.id.edtContent).equals("还行"));
        // The rating bar keeps its selected count in a private field, which reflection reads. 3
        // must come from the saved score rather than the default of five.
        java.lang.reflect.Field stars = com.obnonex.views.XRatingBar.class.getDeclaredField("countSelected");
        stars.setAccessible(true);
        assertEquals(3, stars.getInt(rate.findViewById(R.id.ratingBar)));
    }
}
