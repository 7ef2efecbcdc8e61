/*
 * Drives the app's start, login, registration, password reset, settings and update screens under
 * Robolectric against the test backend, and checks the API client's token and paging rules. Each
 * test opens activities through open(), which records their controllers so tearDown can end them.
 * Hops between screens are followed with next(), which polls the started-activity queue for a
 * wanted class. launch() and openPhoneLogin() set the fields splash, login, loginIntent and
 * phoneIntent, and backToHome() reads them, so backToHome only works after openPhoneLogin in the
 * same test. Clicks move the shadow clock forward and drain the main looper, and setUp zeroes
 * ClickGuard's static last-click time so it does not carry over between tests.
 */
package com.obnonex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.melrizo.WkLocalActivity;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.activity.ActivityPhoneLogin;
import com.obnonex.activity.ActivityPhonePassword;
import com.obnonex.activity.ActivityPhoneRegister;
import com.obnonex.activity.home.ActivityCommonMoney;
import com.obnonex.activity.mine.ActivitySetting;
import com.obnonex.backend.BackendServer;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.user.AccountBinder;
import com.obnonex.entity.user.User;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.junit.After;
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

/** Start and session, welcome page, login routes, phone registration and reset, settings, phone binding, update; the API layer's rules. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginJobsTest {
    /**
     * Controllers of every activity opened through open(), walked by tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set by launch(); backToHome replays the login screen's result into it.
     */
    private SplashActivity splash;
    private LoginActivity login;
    /**
     * The intents that started LoginActivity and ActivityPhoneLogin; receiveResult needs them as
     * the request intents when results are replayed.
     */
    private Intent loginIntent, phoneIntent;

    @Before
    public void setUp() throws Exception {
        // Called before anything else, so the backend is in place before any activity is built;
        // the same call later yields its base url for direct requests.
        TestSupport.backend();
        // lastClickTime is a private static field, so it is reached by reflection; set(null, ...)
        // works only because the field is static.
        java.lang.reflect.Field f = com.obnonex.tools.ClickGuard.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.set(null, 0L); // the clock starts again with every test
    }

    /**
     * Controllers are driven through pause, stop and destroy in opening order, so per-activity
     * static state is cleared before the next test starts.
     */
    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy(); // LoginActivity keeps a static foreground flag
    }

    /**
     * setup() runs create, start and resume and makes the activity visible; the controller is then
     * recorded for tearDown.
     */
    private <T extends Activity> T open(Class<T> c, Intent i) {
        ActivityController<T> ctl = Robolectric.buildActivity(c, i).setup();
        opened.add(ctl);
        return ctl.get();
    }

    /**
     * Waits up to 5000 ms for a started activity of class c, then pops and returns its intent; for
     * example, if the splash started some other screen and then LoginActivity, the other start is
     * discarded and LoginActivity's intent is returned.
     */
    private static Intent next(Activity a, Class<?> c) throws Exception {
        TestSupport.until(5000, () -> {
            Intent i = shadowOf(a).peekNextStartedActivity();
            // A null peek means nothing has started yet, so the wait goes on; a match ends the
            // wait without consuming the intent, which the final getNextStartedActivity then
            // takes.
            if (i == null || c.getName().equals(i.getComponent().getClassName())) return i != null;
            // A start of another class is consumed here so the next poll can see what follows it.
            shadowOf(a).getNextStartedActivity();
            return false;
        });
        return shadowOf(a).getNextStartedActivity();
    }

    private static void click(View v) {
        // Consecutive clicks in a test are one second apart on the system clock; idle() then runs
        // whatever the click posted to the main looper before the test checks the screen.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Text of the app's tips dialog once it shows. */
    private static String tips() throws Exception {
        // Waits until the latest dialog both exists and is showing, then reads the message from
        // its txt1 view.
        TestSupport.until(5000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt1)).getText().toString();
    }

    private static String newPhone() {
        // Eleven digits starting with 139: %08d pads the random value below 10^8, so 4213 gives
        // 13900004213.
        return String.format("139%08d", (long) (Math.random() * 1e8));
    }

    /** Asks for the SMS code on the screen and types the one the backend sent. */
    private static void smsCode(Activity a, String phone) throws Exception {
        click(a.findViewById(R.id.btnAskCheckCode));
        // Waits both for the backend to hold a code for this phone and for the ask button to turn
        // disabled before the code is typed.
        TestSupport.until(5000, () -> BackendServer.smsCode(phone) != null && !a.findViewById(R.id.btnAskCheckCode).isEnabled());
        type(a, R.id.edtCheckCode, BackendServer.smsCode(phone));
    }

    /** Launcher > LaunchActivity > SplashActivity. */
    private SplashActivity launch() throws Exception {
        // A MAIN/LAUNCHER intent, the kind the home screen sends, so LaunchActivity follows its
        // launcher path.
        LaunchActivity la = open(LaunchActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Kept in the splash field because backToHome needs it.
        return splash = open(SplashActivity.class, next(la, SplashActivity.class));
    }

    /** With no stored token: Splash > LoginActivity > imgLoginPhone > ActivityPhoneLogin. */
    private ActivityPhoneLogin openPhoneLogin() throws Exception {
        // LoginActivity is only reached when no token is stored.
        loginIntent = next(launch(), LoginActivity.class);
        login = open(LoginActivity.class, loginIntent);
        click(login.findViewById(R.id.imgLoginPhone));
        phoneIntent = next(login, ActivityPhoneLogin.class);
        return open(ActivityPhoneLogin.class, phoneIntent);
    }

    /** The phone screen's token goes back through LoginActivity to the splash, which loads the user and opens home. */
    private Intent backToHome(ActivityPhoneLogin p) throws Exception {
        // Robolectric does not pass results between activities, so each finished screen's code and
        // intent are replayed by hand: first into LoginActivity with the intent that opened the
        // phone screen, then into the splash with the intent that opened LoginActivity.
        TestSupport.until(5000, p::isFinishing);
        shadowOf(login).receiveResult(phoneIntent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        // LoginActivity finishes as soon as it gets the phone screen's result, so its own result
        // is ready to pass on.
        assertTrue(login.isFinishing());
        shadowOf(splash).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return next(splash, MainActivity.class);
    }

    /** An ApiClient call's answer (the error when it fails). */
    private static Object await(Consumer<ResponseCallback> call) throws Exception {
        // The answer can arrive after call.accept returns, so a shared reference carries it; a
        // null success is stored as the string "null" so the wait below still ends.
        AtomicReference<Object> out = new AtomicReference<>();
        call.accept(new ResponseCallback() {
            @Override
            public void onSuccess(Object r) { out.set(r == null ? "null" : r); }

            @Override
            public void onError(Throwable t) { out.set(t); }
        });
        // Ends once either callback has fired; a failure comes back as the Throwable, so callers
        // must check the type.
        TestSupport.until(5000, () -> out.get() != null);
        return out.get();
    }

    /** A fresh phone account (password 123456) registered with the app's own calls. */
    private static String newAccount() throws Exception {
        String phone = newPhone();
        // Registration needs a code the backend issued for this phone, so one is requested first;
        // the answer itself is ignored.
        await(cb -> ApiClient.getInstance().requestCheckCode(cb, phone));
        AccountBinder b = new AccountBinder();
        // Type 0 with the phone as unionId and client 181 is the same shape AgentStore.newUser
        // stores for phone accounts.
        b.setClientId("181");
        b.setType(0);
        b.setUnionId(phone);
        b.setPassword("123456");
        AtomicReference<Boolean> ok = new AtomicReference<>();
        // registerByPhone reports success as a Boolean; the wait ends on any answer and the assert
        // fails on false.
        ServiceApi.registerByPhone(BackendServer.smsCode(phone), b, (s, r) -> ok.set(s));
        TestSupport.until(5000, () -> ok.get() != null);
        assertTrue(ok.get());
        return phone;
    }

    @Test
    public void freshInstallPhoneLoginThenNextStartGoesHome() throws Exception {
        // Logs in with a seeded account, follows the result back to home, then starts again.
        ActivityPhoneLogin p = openPhoneLogin();
        type(p, R.id.edtPhone, "13800000001");
        type(p, R.id.edtPassword1, "123456");
        click(p.findViewById(R.id.btnCommit));
        assertNotNull(backToHome(p));
        // The nickname shows the splash loaded and stored the account's user record.
        assertEquals("普通玩家", PrefStore.getUser().getNickname());
        assertNotNull(next(launch(), MainActivity.class)); // the stored token skips the login screen
    }

    @Test
    public void emptyPhoneAndWrongPasswordShowAppErrors() throws Exception {
        // Opened directly with an empty intent, since these checks need no login flow.
        ActivityPhoneLogin p = open(ActivityPhoneLogin.class, new Intent());
        // With no phone typed, the app refuses with its own toast.
        click(p.findViewById(R.id.btnCommit));
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        type(p, R.id.edtPhone, "13800000001");
        type(p, R.id.edtPassword1, "654321");
        click(p.findViewById(R.id.btnCommit)); // the backend answers 401, the app shows its own error
        assertEquals("登陆失败！", tips());
        // After the failure the screen stays open for another try.
        assertFalse(p.isFinishing());
    }

    @Test
    public void registerWithSmsCodeGoesHome() throws Exception {
        ActivityPhoneLogin p = openPhoneLogin();
        // The same screen handles registration; this link switches it, which brings in the second
        // password and the code field.
        click(p.findViewById(R.id.txtByRegister));
        String phone = newPhone();
        type(p, R.id.edtPhone, phone);
        type(p, R.id.edtPassword1, "abc123");
        type(p, R.id.edtPassword2, "abc123");
        click(p.findViewById(R.id.btnCommit));
        // Committing before any code was requested is refused by the app.
        assertEquals("请获取验证码！", ShadowToast.getTextOfLatestToast());
        smsCode(p, phone);
        String code = text(p, R.id.edtCheckCode);
        // Picks a code sure to be wrong: 111111 if the real one happens to be 000000, else 000000.
        type(p, R.id.edtCheckCode, code.equals("000000") ? "111111" : "000000");
        click(p.findViewById(R.id.btnCommit));
        assertEquals("注册失败！", tips());
        // The real code still works after the failed try.
        type(p, R.id.edtCheckCode, code);
        click(p.findViewById(R.id.btnCommit));
        assertNotNull(backToHome(p));
        // A new account's nickname ends with the phone's last four digits: substring(7) of
        // 13912345678 gives 5678.
        assertEquals("用户" + phone.substring(7), PrefStore.getUser().getNickname());
    }

    @Test
    public void resetPasswordWithSmsCodeThenLogIn() throws Exception {
        // The account is created through the API calls, so the test starts at the login screen.
        String phone = newAccount();
        ActivityPhoneLogin p = open(ActivityPhoneLogin.class, new Intent());
        click(p.findViewById(R.id.txtChangePassword));
        // The reset screen is its own activity, started from the login screen.
        ActivityPhonePassword r = open(ActivityPhonePassword.class, next(p, ActivityPhonePassword.class));
        type(r, R.id.edtPhone, phone);
        type(r, R.id.edtPassword1, "654321");
        // Mismatched passwords are refused before any code is asked for.
        type(r, R.id.edtPassword2, "654322");
        click(r.findViewById(R.id.btnCommit));
        assertEquals("密码二次不相同！", ShadowToast.getTextOfLatestToast());
        type(r, R.id.edtPassword2, "654321");
        smsCode(r, phone);
        click(r.findViewById(R.id.btnCommit));
        // The reset screen finishes on success.
        TestSupport.until(5000, r::isFinishing);
        assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
        // The login screen is still open underneath; logging in with the new password must end it
        // with RESULT_OK.
        type(p, R.id.edtPhone, phone);
        type(p, R.id.edtPassword1, "654321");
        click(p.findViewById(R.id.btnCommit));
        TestSupport.until(5000, p::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
    }

    @Test
    public void invitedUserSeesInviterThenHome() throws Exception {
        TestSupport.login("13800000014");
        // For this account the start leads to the welcome page for user 1001, whose description
        // must come to show that user's nickname.
        Intent w = next(launch(), WellcomeActivity.class);
        assertEquals("1001", w.getStringExtra("target-id"));
        WellcomeActivity wa = open(WellcomeActivity.class, w);
        TestSupport.until(5000, () -> text(wa, R.id.txtDesc).contains("普通玩家"));
        click(wa.findViewById(R.id.txtGo));
        WellcomeVideoActivity v = open(WellcomeVideoActivity.class, next(wa, WellcomeVideoActivity.class));
        // Reads the whole movie as one string: the \A delimiter makes Scanner return everything,
        // and ISO-8859-1 maps each byte to one char so the box names can be searched.
        String movie = new java.util.Scanner(new URL(TestSupport.backend().url() + "media/wellcome.mp4").openStream(), "ISO-8859-1").useDelimiter("\\A").next();
        assertTrue(movie.contains("moov") && movie.contains("avc1")); // a playable movie with a picture track
        click(v.findViewById(R.id.txtSkip));
        assertNotNull(next(v, MainActivity.class));
        // Skipping records in the stored prefs that the welcome page was shown.
        assertTrue(PrefStore.isWellcomeShow());
    }

    @Test
    public void wifiKeyLoginNotDoneShowsFailure() throws Exception {
        // LoginActivity is opened on its own, without the splash, with the fullscreen extra set.
        LoginActivity la = open(LoginActivity.class, new Intent().putExtra("is-need-fullscreen", true));
        click(la.findViewById(R.id.imgLoginWifi));
        open(WkLocalActivity.class, next(la, WkLocalActivity.class)); // the stand-in answers "not done"
        // The failure comes back to LoginActivity as a toast, and it stays open.
        TestSupport.until(5000, () -> "登录失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(la.isFinishing());
    }

    @Test
    public void weixinLoginNotDoneKeepsLoginOpen() throws Exception {
        LoginActivity la = open(LoginActivity.class, new Intent().putExtra("is-need-fullscreen", true));
        click(la.findViewById(R.id.imgLoginWeixin));
        // Waits 300 ms, giving any start the click might post time to happen before checking that
        // none did.
        TestSupport.waitMain(300);
        assertNull(shadowOf(la).getNextStartedActivity()); // WeChat is not installed: nothing is sent
        assertFalse(la.isFinishing());
    }

    @Test
    public void cancelAccountThenLogOutLandsOnLogin() throws Exception {
        TestSupport.login("13800000001");
        ActivitySetting s = open(ActivitySetting.class, new Intent());
        // The logout button turning visible is what the test waits for before using the screen.
        TestSupport.until(5000, () -> s.findViewById(R.id.btnLogout).getVisibility() == View.VISIBLE);
        click(s.findViewById(R.id.btnDestoryAccount));
        // The account-cancel request needs the confirm dialog's OK.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        assertEquals("您的申请已提交！", ShadowToast.getTextOfLatestToast());
        click(s.findViewById(R.id.btnLogout));
        // Logging out clears the stored token.
        assertEquals("", PrefStore.getToken());
        // The app then passes through MainActivity to LoginActivity, whose title tells which mode
        // it opened in.
        MainActivity m = open(MainActivity.class, next(s, MainActivity.class));
        LoginActivity la = open(LoginActivity.class, next(m, LoginActivity.class));
        assertEquals("切换登陆", text(la, R.id.txtTitle));
    }

    @Test
    public void bindAccountOnDeviceWithoutAccountOpensBindScreen() throws Exception {
        TestSupport.login("13800000001");
        RuntimeEnvironment.getApplication().getSharedPreferences("device", Context.MODE_PRIVATE).edit().clear().commit(); // a new device id
        ActivitySetting s = open(ActivitySetting.class, new Intent());
        // Waits for the bind button to appear before clicking it.
        TestSupport.until(5000, () -> s.findViewById(R.id.btnBindAccount).getVisibility() == View.VISIBLE);
        click(s.findViewById(R.id.btnBindAccount));
        MainActivity m = open(MainActivity.class, next(s, MainActivity.class));
        LoginActivity la = open(LoginActivity.class, next(m, LoginActivity.class));
        // In bind mode the title differs from the switch-login title seen after logout.
        assertEquals("绑定账号", text(la, R.id.txtTitle));
        click(la.findViewById(R.id.imgLoginPhone));
        ActivityPhoneLogin p = open(ActivityPhoneLogin.class, next(la, ActivityPhoneLogin.class));
        assertEquals(View.GONE, p.findViewById(R.id.viewTable).getVisibility()); // register mode only
        assertEquals(View.VISIBLE, p.findViewById(R.id.viewCheckCode).getVisibility());
    }

    @Test
    public void verifyPhoneGivesProfileRole() throws Exception {
        TestSupport.login("13800000021"); // platform and game verified, no phone yet
        ActivityCommonMoney money = open(ActivityCommonMoney.class, new Intent().putExtra("type", 0));
        click(money.findViewById(R.id.txtCash));
        ActivityFragment shop = open(ActivityFragment.class, next(money, ActivityFragment.class)); // the 提现商店 (type 12)
        // Clicks the shop list's first row through another test class's row helper; that row leads
        // to phone verification.
        click(ShopCrowdMerchantJobsTest.row(shop.findViewById(R.id.recyclerView2), 0, R.id.viewFrame));
        ActivityPhoneRegister a = open(ActivityPhoneRegister.class, next(shop, ActivityPhoneRegister.class));
        String phone = newPhone();
        type(a, R.id.edtPhone, phone);
        // Committing with no code requested is refused first.
        click(a.findViewById(R.id.btnCommit));
        assertEquals("请获取验证码！", ShadowToast.getTextOfLatestToast());
        smsCode(a, phone);
        click(a.findViewById(R.id.btnCommit));
        assertEquals("认证手机号成功，请稍候刷新！", tips());
        // The stored user already holds role 35 while the success dialog is up.
        assertTrue(DataUtils.hasUserRole(PrefStore.getUser(), 35));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel));
        // Cancelling the dialog closes the verify screen.
        assertTrue(a.isFinishing());
    }

    /** A start with a stored session writes the bundled logo to the cache for a user without an avatar, and leaves the file closed. */
    @Test
    public void startWritesBundledLogoAndClosesIt() throws Exception {
        TestSupport.login("13800000001"); // no avatar
        File logo = new File(App.getInstance().getCacheDir(), "logo_icon.png");
        // Deleted first, so a non-empty file afterwards can only come from this start.
        logo.delete();
        assertNotNull(next(launch(), MainActivity.class));
        assertTrue(logo.length() > 0);
        String path = logo.getCanonicalPath();
        // On Linux each entry under /proc/self/fd is a link to what that descriptor holds; none
        // may point at the logo.
        for (File fd : new File("/proc/self/fd").listFiles()) { // the files this process holds open
            String target;
            try {
                target = Files.readSymbolicLink(fd.toPath()).toString();
            } catch (IOException gone) {
                continue;
            }
            assertNotEquals(path, target);
        }
    }

    @Test
    public void updateFoundInSettingsIsDownloaded() throws Exception {
        TestSupport.login("13800000001");
        open(MainActivity.class, new Intent());
        // MainActivity fetches the update info into CacheData, which settings reads, so the wait
        // comes before settings opens.
        TestSupport.until(5000, () -> CacheData.getInstance().getApkUpdateInfo() != null);
        ActivitySetting s = open(ActivitySetting.class, new Intent());
        assertEquals("发现新版本啦！", text(s, R.id.txtUpdateTips));
        click(s.findViewById(R.id.viewUpgrade));
        // The positive button of the upgrade dialog starts the download.
        Button upgrade = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE);
        click(upgrade);
        DownloadManager dm = (DownloadManager) App.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        // The app keeps the DownloadManager id as a string under download-id, with -1 when none
        // was stored.
        long id = Long.parseLong(PrefStore.getString2("download-id", "-1"));
        // The queued request's uri must name the apk, and the backend must serve it with status
        // 200.
        String apk = shadowOf(shadowOf(dm).getRequest(id)).getUri().toString();
        assertTrue(apk.endsWith("/media/game-2.apk"));
        assertEquals(200, ((HttpURLConnection) new URL(apk).openConnection()).getResponseCode());
        // requestedPermissions lists what the manifest asks for, GET_PERMISSIONS being needed to
        // fill it.
        String[] asked = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains("android.permission.REQUEST_INSTALL_PACKAGES")); // the installer takes the package
    }

    @Test
    public void apiTokenHeaderIdentifiesTheCaller() throws Exception {
        TestSupport.login("13800000003");
        AtomicReference<Object> me = new AtomicReference<>();
        ServiceApi.getUserInfo((ok, u) -> me.set(ok ? u : "failed"));
        TestSupport.until(5000, () -> me.get() != null);
        // The user returned is the account whose token was sent.
        assertEquals(1003L, ((User) me.get()).getId());
        // With the token emptied, the same call must fail.
        ServiceApi.setToken("");
        me.set(null);
        ServiceApi.getUserInfo((ok, u) -> me.set(ok ? u : "failed"));
        TestSupport.until(5000, () -> me.get() != null);
        assertEquals("failed", me.get()); // no token header: the backend's 404 becomes the app's failure
    }

    @Test
    @SuppressWarnings("unchecked")
    public void apiCursorPagesFollowOneAnother() throws Exception {
        TestSupport.login("13800000001");
        // A null pageable asks for the first page, and two items come back.
        CursorPage<DataFeed<?, User>> p1 = (CursorPage<DataFeed<?, User>>) await(cb -> ApiClient.getInstance().cursorBlogsByState(cb, 1, 2, null));
        assertEquals(2, p1.getContent().size());
        assertNotNull(p1.getContent().get(0).getV()); // each blog comes with its author
        // The first page's nextPageable is passed back as the cursor; a different first key shows
        // the second page did not start over.
        CursorPage<DataFeed<?, User>> p2 = (CursorPage<DataFeed<?, User>>) await(cb -> ApiClient.getInstance().cursorBlogsByState(cb, 1, 2, p1.getNextPageable()));
        assertFalse(p2.getContent().isEmpty());
        assertNotEquals(p1.getContent().get(0).getK().toString(), p2.getContent().get(0).getK().toString());
    }
}
