/*
 * Runs the agent, anchor, army, celebrity and playmate flows end to end under Robolectric,
 * checking both what the screens show (texts, toasts, dialogs, started intents) and the records
 * the backend keeps, read through AgentStore. The static helpers carry every test: open logs in
 * and preloads cached lists before building a screen, start builds one as is, click moves the
 * shadow clock past the click guard before clicking, and next waits for and takes the next intent
 * a screen started. Robolectric does not launch started activities, so tests chain screens by
 * handing next's intent to start. Results are fed back with receiveResult, including the image
 * picker answered by pickImage.
 */
package com.obnonex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.obnonex.activity.beaner.*;
import com.obnonex.backend.AgentStore;
import com.obnonex.data.PrefStore;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import com.obnonex.activity.mine.identify.FragmentVerifyPlatform;
import com.obnonex.activity.mine.ActivityAgentLeader;
import com.obnonex.activity.mine.ActivityAgentLeaderGrant;
import com.obnonex.activity.mine.ActivityAgentManager;
import com.obnonex.activity.message.ActivityMyInnerAgent;
import com.obnonex.activity.mine.netred.ActivityNetRedManager;
import com.obnonex.activity.message.ActivityMyPlaymate;
import com.obnonex.activity.message.ActivityMyInnerAgentManager;
import android.support.v4.app.Fragment;
import org.robolectric.shadows.ShadowAlertDialog;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.data.CacheData;
import com.obnonex.helper.AppHelper;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import com.norratec.ServiceApi;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The Robolectric runner gives each test a shadowed Android, whose clock, toast, dialog and
 * started-activity records the helpers below read.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentJobsTest {
    @Before
    public void setUp() {
        // Runs before every test method.
        TestSupport.backend();
    }

    /** Logs in, loads the game and platform lists as MainActivity does, and starts the screen. */
    static <T extends Activity> T open(String phone, Class<T> c, Intent in) throws Exception {
        TestSupport.login(phone);
        AppHelper.refreshGameList();
        AppHelper.refreshPlatforms();
        AppHelper.refreshGameHeroList();
        // Waits up to 3 s for both the game and the platform list in the cache, so screens built
        // next find them filled. The hero list is refreshed but not awaited.
        TestSupport.until(3000, () -> CacheData.getInstance().getListKaiheiGames() != null && CacheData.getInstance().getListPlatforms() != null);
        // The component is forced to c, so callers may pass an Intent that only carries extras.
        // setup() takes the activity through create, start and resume.
        T a = Robolectric.buildActivity(c, (in == null ? new Intent() : in).setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
        // Gives the screen's first loads time to finish before the caller inspects it.
        TestSupport.waitMain(600);
        return a;
    }

    static <T extends Activity> T start(Class<T> c, Intent in) throws Exception {
        // Unlike open, this does no login or cache loading and keeps a passed intent unchanged, so
        // it must already name c. Intents from next do; fanAuthentication calls setClass for that
        // reason.
        T a = Robolectric.buildActivity(c, in == null ? new Intent(RuntimeEnvironment.getApplication(), c) : in).setup().get();
        TestSupport.waitMain(600);
        return a;
    }

    static void click(Activity a, int id) throws Exception {
        // Some views exist only after an asynchronous load, so this waits up to 3 s before
        // clicking.
        TestSupport.until(3000, () -> a.findViewById(id) != null);
        click(a.findViewById(id));
    }

    static void click(View v) throws Exception {
        // the guard remembers the last click of an earlier test, whose clock may read close to this one's
        do ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); while (com.obnonex.tools.ClickGuard.isFastClick());
        // Moves the clock once more so the real click also lies a second after the last guard
        // check.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // performClick returns false when the view has no click listener, so a view that is not
        // wired fails here instead of silently doing nothing.
        assertTrue(v.performClick());
        TestSupport.waitMain(300);
    }

    static void dialogClick(int id) throws Exception {
        // This is the last dialog shown, so the click that opens it must come first. With none
        // shown, d is null and the lookup throws.
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(id));
    }

    /** The next activity the screen starts (waiting for it up to 3 s). */
    static Intent next(Activity a) throws Exception {
        // The peek leaves the intent queued and getNextStartedActivity removes it. Each call
        // therefore returns a later start, and a second call with no new start waits out the 3 s.
        TestSupport.until(3000, () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** A user as the app loads it (with agent and platforms), as ActivitySupportAgents holds its actor. */
    static User user(long uid) throws Exception {
        AtomicReference<Object> u = new AtomicReference<>();
        // The ok flag is ignored and whatever arrives is cast to User. A callback that delivers
        // null leaves the wait below to time out.
        ServiceApi.getBasicUserInfo("" + uid, (ok, r) -> u.set(r));
        TestSupport.until(3000, () -> u.get() != null);
        return (User) u.get();
    }

    /** Answers an image picker started by the activity with one picture file. */
    static void pickImage(Activity a) throws Exception {
        // The picker is the next intent the screen started, so the click that opens it must
        // precede this call.
        Intent pick = next(a);
        // nanoTime keeps names distinct when several pictures are picked in one run.
        File f = new File(a.getCacheDir(), "shot" + System.nanoTime() + ".png");
        // The bytes only begin like a PNG signature; the file is not a complete image.
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // The result goes back to the picker's own intent as a one-element "select_result" path
        // list, the form the screens read.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(f.getPath()))));
    }

    /**
     * Null when no toast has been shown yet.
     */
    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    // Apply to become an agent with a certified platform; the application is stored and its state shown;
    // the screenshot step passes it, and the mine tab then opens the agent tools panel.
    @Test
    public void applyToBeAgent() throws Exception {
        String phone = AgentStore.newUser("主播申请人");
        TestSupport.login(phone);
        long me = PrefStore.getUser().getId();
        // A certified platform record (state 1, platform 3) is what the application later copies
        // into the agent record, as checked at the platformId assertion.
        AgentStore.add("UserPlatform", "uid", me, "platformId", 3, "platformUserId", "u" + me, "state", 1, "fansCount", 12000);
        ActivityIdentificationBeaner a = open(phone, ActivityIdentificationBeaner.class, null);
        TextView commit = a.findViewById(R.id.txtCommit);
        assertEquals("下一步", commit.getText().toString());
        click(commit);
        // A commit before any game or platform is picked must be refused with this toast.
        assertEquals("您还没有通过平台认证！", toast());
        click(a, R.id.txtSelectGame);
        // Each picker dialog is confirmed with its default choice.
        dialogClick(R.id.tv_ok);
        click(a, R.id.txtSelectPlatform);
        dialogClick(R.id.tv_ok);
        click(commit);
        // Confirming the application makes the screen store it and finish.
        dialogClick(R.id.btnOk);
        TestSupport.until(3000, () -> a.isFinishing());
        List<JsonObject> agents = AgentStore.find("UserAgent", "uid", me);
        assertEquals(1, agents.size());
        // getAsString turns the stored number into "3", so the comparison works whether the record
        // holds a number or a string.
        assertEquals("3", agents.get(0).get("platformId").getAsString());
        Intent verify = next(a);
        assertEquals("com.obnonex.activity.beaner.ActivityIdentificationBeaner2", verify.getComponent().getClassName());
        // A fresh instance reads the stored application, so its button shows the pending text
        // instead of the first step.
        ActivityIdentificationBeaner b = start(ActivityIdentificationBeaner.class, null);
        TestSupport.waitMain(600);
        assertEquals("待资料验证", ((TextView) b.findViewById(R.id.txtCommit)).getText().toString());
        ActivityIdentificationBeaner2 v = start(ActivityIdentificationBeaner2.class, verify);
        click(v, R.id.imgAdd);
        pickImage(v);
        click(v, R.id.txtCommit);
        // Up to 8 s for the screenshot upload to move the agent to state 1.
        TestSupport.until(8000, () -> AgentStore.find("UserAgent", "uid", me).get(0).get("state").getAsInt() == 1);
        // Logging in again makes the main screen start after the agent became approved.
        TestSupport.login(phone);
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.viewTab5);
        click(main, R.id.viewAuthActor);
        Intent toTools = next(main);
        assertEquals(ActivityOutAgentTools.class.getName(), toTools.getComponent().getClassName());
        ActivityOutAgentTools tools = start(ActivityOutAgentTools.class, toTools);
        // The tools panel is shown only once the screen has loaded an approved agent, hence the
        // wait for VISIBLE.
        TestSupport.until(3000, () -> tools.findViewById(R.id.frameContents).getVisibility() == View.VISIBLE);
    }

    // Agent tools: a wrong invite code is refused, a leader's code makes an agent application; an approved agent gets the tools panel.
    @Test
    public void agentToolsInviteCode() throws Exception {
        String phone = AgentStore.newUser("受邀主播");
        ActivityOutAgentTools a = open(phone, ActivityOutAgentTools.class, null);
        TextView oper = a.findViewById(R.id.btnOper);
        assertEquals("提交邀请码", oper.getText().toString());
        ((EditText) a.findViewById(R.id.edtAskCode)).setText("WRONG1");
        click(oper);
        TestSupport.waitMain(500);
        assertEquals("您的邀请码验证不正确！", toast());
        ((EditText) a.findViewById(R.id.edtAskCode)).setText("AGENT1006");
        click(oper);
        // The button's text switching to the application step is the sign the valid code was
        // accepted.
        TestSupport.until(3000, () -> "豆播申请".equals(oper.getText().toString()));
        assertEquals("验证邀请码成功！", toast());
        // The accepted code is stored on the new UserAgent record of the logged-in user.
        assertEquals("AGENT1006", AgentStore.find("UserAgent", "uid", PrefStore.getUser().getId()).get(0).get("code").getAsString());
        // With a code accepted, the same button now leads to the agent application screen.
        click(oper);
        assertEquals(ActivityIdentificationBeaner.class.getName(), next(a).getComponent().getClassName());
        // This seeded account is already an approved agent, so the panel is visible right after
        // open, with no wait.
        ActivityOutAgentTools tools = open("13800000004", ActivityOutAgentTools.class, null);
        assertEquals(View.VISIBLE, tools.findViewById(R.id.frameContents).getVisibility());
        assertNotNull(tools.findViewById(R.id.viewUploadVideo));
    }

    // An agent edits the intro shown on the agent page; it is saved on the agent record.
    @Test
    public void editAgentDisplayInfo() throws Exception {
        ActivityOutAgentInfo a = open("13800000004", ActivityOutAgentInfo.class, null);
        click(a, R.id.txtEdtInfo);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtInput)).setText("每晚八点开播");
        dialogClick(R.id.btnOk);
        TestSupport.until(3000, () -> "每晚八点开播".equals(((TextView) a.findViewById(R.id.txtInfo)).getText().toString()));
        // Besides the screen, the text must reach the stored record of uid 1004.
        assertEquals("每晚八点开播", AgentStore.find("UserAgent", "uid", 1004).get(0).get("info").getAsString());
    }

    // Link a live-platform account from its share link; the account is read from the link and stored verified.
    @Test
    public void linkAndVerifyPlatform() throws Exception {
        String phone = AgentStore.newUser("抖音用户");
        ActivityFragment host = open(phone, ActivityFragment.class, new Intent().putExtra("key", FragmentVerifyPlatform.class.getName()));
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // Scrolling lays out the third row; findViewHolderForAdapterPosition returns null for rows
        // not laid out.
        list.scrollToPosition(2);
        TestSupport.waitMain(200);
        click(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.viewFrame));
        Intent in = next(host);
        // The third row carries platform 3 as its "target-id".
        assertEquals(3, in.getIntExtra("target-id", -1));
        ActivityPlatformAuth auth = start(ActivityPlatformAuth.class, in);
        click(auth, R.id.txtCommit);
        assertEquals("请输入直播平台人个主页分享的复制链接！", toast());
        ((EditText) auth.findViewById(R.id.edtPlatformShare)).setText("复制此链接 https://v.douyin.com/x?user_id=dy777&nickname=xiaoming&fans=30000 打开抖音");
        click(auth, R.id.txtCommit);
        // Committing starts a lookup screen instead of saving directly.
        Intent query = next(auth);
        ActivityQueryPlatformUser q = start(ActivityQueryPlatformUser.class, query);
        TestSupport.until(3000, q::isFinishing);
        // Robolectric does not pass results between separately built activities, so the lookup's
        // result code and intent are handed to auth by hand.
        shadowOf(auth).receiveResult(query, shadowOf(q).getResultCode(), shadowOf(q).getResultIntent());
        TestSupport.until(3000, auth::isFinishing);
        assertEquals("认证成功！", toast());
        JsonObject up = AgentStore.find("UserPlatform", "platformUserId", "dy777").get(0);
        // The linked account is stored certified (state 1) with the fan count from the link.
        assertEquals("1", up.get("state").getAsString());
        assertEquals("30000", up.get("fansCount").getAsString());
    }

    // The actor authentication hub sends to platform authentication first, then to the agent application.
    @Test
    public void actorAuthHub() throws Exception {
        String phone = AgentStore.newUser("未认证主播");
        ActivityAuthActor a = open(phone, ActivityAuthActor.class, null);
        assertEquals("【前往认证】", ((TextView) a.findViewById(R.id.txtStep1)).getText().toString());
        assertEquals("【前往申请】", ((TextView) a.findViewById(R.id.txtStep3)).getText().toString());
        // Step 3 must be refused while no platform is certified.
        click(a, R.id.txtStep3);
        assertEquals("请先完成 平台认证", toast());
        click(a, R.id.txtStep1);
        assertEquals(ActivityPlatformAuth.class.getName(), next(a).getComponent().getClassName());
        // Adding a certified platform record lets a new hub instance treat step 1 as done.
        AgentStore.add("UserPlatform", "uid", PrefStore.getUser().getId(), "platformId", 1, "state", 1);
        ActivityAuthActor b = start(ActivityAuthActor.class, null);
        // Step 1 is hidden once the platform is certified; the wait covers the asynchronous check.
        TestSupport.until(3000, () -> b.findViewById(R.id.txtStep1).getVisibility() == View.GONE);
        click(b, R.id.txtStep3);
        assertEquals(ActivityIdentificationBeaner.class.getName(), next(b).getComponent().getClassName());
    }

    // Fan authentication for an anchor: platform first, then the subscribe step opens the follow page.
    @Test
    public void fanAuthentication() throws Exception {
        String phone = AgentStore.newUser("粉丝");
        TestSupport.login(phone);
        // The User built by user() is the anchor the fan authenticates for.
        Intent in = new Intent().putExtra(User.class.getName(), user(1004));
        ActivityAuthFans a = open(phone, ActivityAuthFans.class, in);
        click(a, R.id.txtStep2);
        assertEquals("请先完成 平台认证", toast());
        click(a, R.id.txtStep1);
        // The platform step asks for platform 1.
        assertEquals(1, next(a).getIntExtra("target-id", -1));
        AgentStore.add("UserPlatform", "uid", PrefStore.getUser().getId(), "platformId", 1, "platformUserId", "fan1", "state", 1);
        // setClass makes the same extras usable by start, which keeps an intent unchanged.
        ActivityAuthFans b = start(ActivityAuthFans.class, in.setClass(a, ActivityAuthFans.class));
        TestSupport.until(3000, () -> b.findViewById(R.id.txtStep1).getVisibility() == View.GONE);
        click(b, R.id.txtStep2);
        Intent focus = next(b);
        assertEquals(ActivityLivingFocus.class.getName(), focus.getComponent().getClassName());
        // The follow page receives the anchor as a UserAgent extra.
        assertEquals(1004, ((UserAgent) focus.getSerializableExtra(UserAgent.class.getName())).getUid());
    }

    // Follow an anchor on its platform: the screenshot is uploaded, recognised and rewarded.
    @Test
    public void followAnchor() throws Exception {
        String phone = AgentStore.newUser("关注者");
        TestSupport.login(phone);
        long me = PrefStore.getUser().getId();
        AgentStore.add("UserPlatform", "uid", me, "platformId", 1, "platformUserId", "fan2", "state", 1);
        // The follow screen takes only the anchor's UserAgent, not the whole User.
        Intent in = new Intent().putExtra(UserAgent.class.getName(), user(1004).getUserAgent());
        ActivityLivingFocus a = open(phone, ActivityLivingFocus.class, in);
        // A tag on txtAuth is set once the screen has loaded, so the clicks below act on a ready
        // screen.
        TestSupport.until(3000, () -> a.findViewById(R.id.txtAuth).getTag() != null);
        // A commit with no screenshot must be refused.
        click(a, R.id.txtCommit);
        assertEquals("请添加截图", toast());
        click(a, R.id.imgAdd);
        // The first tap on imgAdd shows a dialog that is confirmed; only the second tap is
        // answered with a picture.
        dialogClick(R.id.btnOk);
        click(a, R.id.imgAdd);
        pickImage(a);
        click(a, R.id.txtCommit);
        // The negated noneMatch is an anyMatch: it waits up to 8 s for a reward bill of this user.
        TestSupport.until(8000, () -> !AgentStore.find("UserBill", "annotation", "订阅奖励").stream().noneMatch(b -> b.get("uid").getAsLong() == me));
        JsonObject fans = AgentStore.find("AgentFans", "uid", me).get(0);
        // A recognised screenshot stores the follow as state 2 for anchor 1004;
        // unrecognisedScreenshotEarnsNoReward shows state 3.
        assertEquals(2, fans.get("state").getAsInt());
        assertEquals(1004, fans.get("agentUid").getAsLong());
        TestSupport.waitMain(500);
        // Closing the result dialog finishes the screen with RESULT_OK for its caller.
        dialogClick(R.id.btnClose);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    // The anchor's live page (served by the backend) with the guard button; and its fan group from the agent bar.
    @Test
    public void guardAnchorAndFanGroup() throws Exception {
        String phone = AgentStore.newUser("守护者");
        TestSupport.login(phone);
        UserAgent anchor = user(1004).getUserAgent();
        // cover-url is the anchor's platformCode, the page the WebView must load. The guard extra
        // is spelled "is-gurade", as the screen reads it.
        Intent in = new Intent().putExtra("cover-url", anchor.getPlatformCode()).putExtra("user-id", 1004L).putExtra("is-gurade", true);
        ActivityLivingWeb a = open(phone, ActivityLivingWeb.class, in);
        TestSupport.waitMain(800);
        assertEquals(anchor.getPlatformCode(), shadowOf((android.webkit.WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
        // The page is fetched over HTTP; the "\A" delimiter makes the Scanner read the whole
        // stream as one token.
        try (java.io.InputStream page = new java.net.URL(anchor.getPlatformCode()).openStream()) { assertTrue(new java.util.Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<html")); }
        TextView oper = a.findViewById(R.id.txtOper);
        assertEquals("守护", oper.getText().toString());
        click(oper);
        // The button text switching is the sign the guard was saved; the toast and record are
        // checked after.
        TestSupport.until(3000, () -> "守护成功".equals(oper.getText().toString()));
        assertEquals("守护成功！", toast());
        assertEquals(1004, AgentStore.find("AgentGuard", "uid", PrefStore.getUser().getId()).get(0).get("agentUid").getAsLong());
        // Without the guard extra, this page is used for the agent bar instead.
        ActivityLivingWeb b = start(ActivityLivingWeb.class, new Intent(a, ActivityLivingWeb.class).putExtra("cover-url", anchor.getPlatformCode()).putExtra("user-id", 1004L));
        TestSupport.waitMain(600);
        click(b, R.id.txtActorAll);
        android.view.ViewGroup menu = (android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Child 1 of the popup's content is its second entry, which opens the fan group dialog.
        click(menu.getChildAt(1));
        assertEquals("88661004", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtQQ)).getText().toString());
    }

    // A guard of another anchor leaves this anchor's guard button open, and it guards this one.
    @Test
    public void guardButtonFollowsTheShownAnchor() throws Exception {
        String phone = AgentStore.newUser("守护别人");
        TestSupport.login(phone);
        long me = PrefStore.getUser().getId();
        // A guard of a different anchor (1007) must not make this anchor's button read as already
        // guarded.
        AgentStore.add("AgentGuard", "uid", me, "agentUid", 1007);
        UserAgent anchor = user(1004).getUserAgent();
        Intent in = new Intent().putExtra("cover-url", anchor.getPlatformCode()).putExtra("user-id", 1004L).putExtra("is-gurade", true);
        ActivityLivingWeb a = open(phone, ActivityLivingWeb.class, in);
        TestSupport.until(3000, () -> a.findViewById(R.id.txtOper) != null);
        TestSupport.waitMain(800);
        TextView oper = a.findViewById(R.id.txtOper);
        assertEquals("守护", oper.getText().toString());
        click(oper);
        // Guarding this anchor adds a second record for the user, next to the one for 1007.
        TestSupport.until(3000, () -> AgentStore.find("AgentGuard", "uid", me).size() == 2);
    }

    // A live page that shows the live has ended sets its anchor off air; a page already closed no longer does.
    @Test
    public void liveEndedStopsOnlyOpenPages() throws Exception {
        String phone = AgentStore.newUser("收播主播");
        TestSupport.login(phone);
        long anchor = PrefStore.getUser().getId();
        // The anchor starts on air (living true), so a change to false can only come from an open
        // page reacting.
        AgentStore.add("UserAgent", "uid", anchor, "state", 1, "living", true);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ActivityLivingWeb.class)
                .putExtra("cover-url", user(1004).getUserAgent().getPlatformCode()).putExtra("user-id", anchor);
        // The controller is kept so this page can be taken through pause, stop and destroy.
        org.robolectric.android.controller.ActivityController<ActivityLivingWeb> closed = Robolectric.buildActivity(ActivityLivingWeb.class, in).setup();
        TestSupport.waitMain(800);
        closed.pause().stop().destroy();
        // With no page open, the detector's report must change nothing.
        new com.obnonex.base.bridge.LivingStateDetector().getSource("直播已结束");
        TestSupport.waitMain(800);
        // getAsString reads the stored boolean as "true" or "false".
        assertEquals("true", AgentStore.find("UserAgent", "uid", anchor).get(0).get("living").getAsString());
        start(ActivityLivingWeb.class, in);
        // With a page open again, the same report must set the anchor off air.
        new com.obnonex.base.bridge.LivingStateDetector().getSource("直播已结束");
        TestSupport.until(3000, () -> "false".equals(AgentStore.find("UserAgent", "uid", anchor).get(0).get("living").getAsString()));
    }

    // Army verification in three steps (army page, platform link, screenshot); the application is stored pending.
    @Test
    public void armyVerification() throws Exception {
        String phone = AgentStore.newUser("军团新兵");
        TestSupport.login(phone);
        long me = PrefStore.getUser().getId();
        AgentStore.add("UserPlatform", "uid", me, "platformId", 1, "platformUserId", "army7", "state", 1);
        // A plain Activity only serves as the context that ArmyAuthTask starts its first step
        // from.
        Activity home = open(phone, Activity.class, null);
        // The task is run directly and starts step 1 with the army as an extra.
        new ArmyAuthTask(home, new android.os.Handler()).run();
        Intent step1 = next(home);
        long owner = ((com.obnonex.entity.user.Army) step1.getSerializableExtra(com.obnonex.entity.user.Army.class.getName())).getUid();
        // A subscribed follow (state 2) of the army's owner lets step 1 mark step 2 as open.
        AgentStore.add("AgentFans", "uid", me, "agentUid", owner, "state", 2);
        ActivityLivingAuth a1 = start(ActivityLivingAuth.class, step1);
        // Step 2's tag becomes Boolean TRUE once that follow is found.
        TestSupport.until(3000, () -> Boolean.TRUE.equals(a1.findViewById(R.id.txtStep2).getTag()));
        click(a1, R.id.txtQueryPlamformInfo);
        ActivityLivingAuth2 a2 = start(ActivityLivingAuth2.class, next(a1));
        click(a2, R.id.txtCommit);
        assertEquals("请输入直播平台人个主页分享的复制链接！", toast());
        ((EditText) a2.findViewById(R.id.edtPlatformShare)).setText("https://www.douyu.com/army7");
        click(a2, R.id.txtCommit);
        // The platform lookup is answered with RESULT_CANCELED, yet step 2 still starts step 3,
        // taken by the next line.
        shadowOf(a2).receiveResult(next(a2), Activity.RESULT_CANCELED, null);
        ActivityLivingAuth3 a3 = start(ActivityLivingAuth3.class, next(a2));
        click(a3, R.id.imgAdd);
        pickImage(a3);
        // The picture counts as uploaded once imgAdd holds a tag, so commit waits for it.
        TestSupport.until(5000, () -> a3.findViewById(R.id.imgAdd).getTag() != null);
        click(a3, R.id.txtCommit);
        TestSupport.until(3000, a3::isFinishing);
        assertEquals("申请已提交，请耐心等待审核结果！", toast());
        JsonObject army = AgentStore.find("UserArmy", "uid", me).get(0);
        assertEquals(owner, army.get("armyUid").getAsLong());
        // The stored application names the army's owner and stays pending (state 0).
        assertEquals(0, army.get("state").getAsInt());
    }

    // Apply to be a star finder; the application is stored and its state shown.
    @Test
    public void applyStarFinder() throws Exception {
        String phone = AgentStore.newUser("星探候选");
        ActivityApplyStar a = open(phone, ActivityApplyStar.class, null);
        TextView commit = a.findViewById(R.id.btnCommit);
        click(commit);
        TestSupport.until(3000, () -> "申请已提交".equals(commit.getText().toString()));
        // The request is stored as an AgentLeader record in state 0.
        assertEquals(0, AgentStore.find("AgentLeader", "uid", PrefStore.getUser().getId()).get(0).get("state").getAsInt());
        // A fresh instance shows the submitted text from the stored record, not from the earlier
        // click.
        ActivityApplyStar b = start(ActivityApplyStar.class, null);
        TestSupport.until(3000, () -> "申请已提交".equals(((TextView) b.findViewById(R.id.btnCommit)).getText().toString()));
    }

    // A star finder whose application carries an invite code sees it and copies it.
    @Test
    public void starFinderCopiesInviteCode() throws Exception {
        String phone = AgentStore.newUser("持码星探");
        TestSupport.login(phone);
        // An approved request (state 1) carrying a code makes the screen show the success text and
        // the code.
        AgentStore.add("AgentLeader", "uid", PrefStore.getUser().getId(), "state", 1, "code", "XT5678");
        ActivityApplyStar a = open(phone, ActivityApplyStar.class, null);
        TestSupport.until(3000, () -> "申请成功".equals(((TextView) a.findViewById(R.id.btnCommit)).getText().toString()));
        click(a, R.id.txtCopyCode);
        assertEquals("复制邀请码成功！", toast());
        android.content.ClipboardManager clip = (android.content.ClipboardManager) a.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The code lands on the system clipboard as the first item of the primary clip.
        assertEquals("XT5678", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // The star finder makes an invite code; an agent who uses it shows in the leader's agent list.
    @Test
    public void agentLeaderDashboard() throws Exception {
        String agentPhone = AgentStore.newUser("新豆播");
        ActivityAgentLeader a = open("13800000006", ActivityAgentLeader.class, null);
        click(a, R.id.viewInviteCode);
        ActivityFragment codes = start(ActivityFragment.class, next(a));
        click(codes, R.id.txtCreateCode);
        TextView code = codes.findViewById(R.id.txtCode);
        // The code view starts with the placeholder "Code", so this waits for real text.
        TestSupport.until(3000, () -> code.getText().length() > 0 && !"Code".equals(code.getText().toString()));
        // The generated code is stored as made by leader uid 1006.
        assertEquals(1006, AgentStore.find("InviteCode", "code", code.getText().toString()).get(0).get("createUid").getAsLong());
        TestSupport.login(agentPhone);
        AtomicReference<Object> made = new AtomicReference<>();
        // Only onSuccess is overridden; the agent account redeems the code through the API,
        // bypassing the screens.
        ApiClient.getInstance().createAgent(new ResponseCallback() { public void onSuccess(Object o) { made.set(o); } }, code.getText().toString());
        TestSupport.until(3000, () -> made.get() != null);
        // Logging back in as the leader makes the member list load for that account.
        TestSupport.login("13800000006");
        click(a, R.id.viewNumMans);
        ActivityFragment list = start(ActivityFragment.class, next(a));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The list must hold exactly the redemption records of codes made by 1006.
        TestSupport.until(3000, () -> rv.getAdapter().getItemCount() == AgentStore.find("UserInviteCode", "createUid", 1006).size());
    }

    // From the agent-leader grant screen, an agent manager passes the seeded agent under review with a level.
    @Test
    public void manageAgents() throws Exception {
        long uid = 1014;
        ActivityAgentLeaderGrant grant = open("13800000003", ActivityAgentLeaderGrant.class, null);
        click(grant, R.id.btnActor);
        ActivityAgentManager a = start(ActivityAgentManager.class, next(grant));
        Fragment review = null;
        // The review tab is the fragment whose "type" argument is 4; a fragment without arguments
        // would throw here.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.getArguments().getInt("type") == 4) review = f;
        RecyclerView list = review.getView().findViewById(R.id.recyclerView);
        // Exactly one agent waits for review in the seeded data.
        TestSupport.until(3000, () -> list.getAdapter().getItemCount() == 1);
        list.scrollToPosition(0);
        TestSupport.waitMain(200);
        View pass = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnAgentPass);
        // The pass button's tag is the User of its row, so the row is checked to be uid 1014
        // before clicking.
        assertEquals(uid, ((User) pass.getTag()).getId());
        click(pass);
        // Item 2 of the level list is picked, and the record must end with level 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        TestSupport.waitMain(200);
        dialogClick(R.id.btnOk);
        TestSupport.until(3000, () -> "操作成功，请稍候刷新！".equals(toast()));
        JsonObject agent = AgentStore.find("UserAgent", "uid", uid).get(0);
        assertEquals(1, agent.get("state").getAsInt());
        assertEquals(2, agent.get("level").getAsInt());
    }

    // A provincial inner agent appoints a city agent in the province and sets the tutor group's QR code.
    @Test
    public void innerAgentsAndTutorGroup() throws Exception {
        // The new user's location code puts them in the inner agent's province.
        String phone = AgentStore.newUser("朝阳新人", "locationCode", "110105");
        TestSupport.login(phone);
        long uid = PrefStore.getUser().getId();
        ActivityMyInnerAgent home = open("13800000005", ActivityMyInnerAgent.class, null);
        click(home, R.id.viewManager);
        ActivityMyInnerAgentManager a = start(ActivityMyInnerAgentManager.class, next(home));
        click(a, R.id.viewAgentAuth);
        Dialog auth = ShadowDialog.getLatestDialog();
        ((EditText) auth.findViewById(R.id.edtCode)).setText("" + uid);
        click(auth.findViewById(R.id.btnOk));
        // Confirming before a city is picked must be refused.
        assertEquals("请选择指派城市", toast());
        click(auth.findViewById(R.id.txtLevelSelect));
        // The first city of the list is picked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(auth.findViewById(R.id.btnOk));
        // Role 7 appears once the appointment is saved.
        TestSupport.until(3000, () -> AgentStore.find("UserRole", "uid", uid).stream().anyMatch(r -> r.get("role").getAsInt() == 7));
        JsonObject role = AgentStore.find("UserRole", "uid", uid).get(0);
        // The role's level is the city picked from the list.
        assertEquals(110100, role.get("level").getAsInt());
        assertEquals(1005, role.get("endueUid").getAsLong());
        click(a, R.id.viewMgrGroup);
        Dialog group = ShadowDialog.getLatestDialog();
        click(group.findViewById(R.id.btnUpload));
        pickImage(a);
        // The group picture counts as uploaded once imgPic holds a tag.
        TestSupport.until(6000, () -> group.findViewById(R.id.imgPic).getTag() != null);
        click(group.findViewById(R.id.btnOk));
        TestSupport.until(3000, () -> "上传成功！".equals(toast()));
        // The stored QR address must point under the backend's media path.
        assertTrue(AgentStore.find("TutorRoom", "id", "110000").get(0).get("codeUrl").getAsString().contains("/media/"));
    }

    /** The medium balance of a user as the backend keeps it. */
    static long balance(long uid, int type) {
        // Adds up count over every UserMedium row of that uid and type; a user with none gets 0.
        return AgentStore.find("UserMedium", "uid", uid).stream().filter(m -> m.get("mediumType").getAsInt() == type).mapToLong(m -> m.get("count").getAsLong()).sum();
    }

    // The celebrity manager publishes daily income, makes a celebrity invite code and shares a gratuity with the army.
    @Test
    public void celebrityManager() throws Exception {
        ActivityNetRedManager a = open("13800000011", ActivityNetRedManager.class, null);
        click(a, R.id.viewPublishIncome);
        ActivityFragment income = start(ActivityFragment.class, next(a));
        click(income, R.id.txtAdd);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtInput)).setText("300");
        dialogClick(R.id.btnOk);
        // The published income must appear as a 300 bill for uid 1011 under the daily-income
        // annotation.
        TestSupport.until(3000, () -> AgentStore.find("UserBill", "annotation", "每日收入").stream().anyMatch(b -> b.get("uid").getAsLong() == 1011 && b.get("medium").getAsLong() == 300));
        click(a, R.id.viewArmyActs);
        ActivityFragment codes = start(ActivityFragment.class, next(a));
        click(codes, R.id.txtAdd);
        TestSupport.until(3000, () -> "有效".equals(((TextView) codes.findViewById(R.id.txtStatus)).getText().toString()));
        // The new code must be stored as type 1.
        assertEquals(1, AgentStore.find("InviteCode", "code", ((TextView) codes.findViewById(R.id.txtCode)).getText().toString()).get(0).get("type").getAsInt());
        long before = balance(1002, 2);
        click(a, R.id.viewShareMoney);
        TestSupport.waitMain(300);
        dialogClick(R.id.btnOk);
        // Confirming with no amount must be refused.
        assertEquals("请输入数额！", toast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtCurrent)).setText("100");
        dialogClick(R.id.btnOk);
        TestSupport.until(3000, () -> "发放成功！".equals(toast()));
        // Sending 100 must raise member 1002's type-2 balance by exactly 50.
        assertEquals(before + 50, balance(1002, 2));
    }

    // A celebrity publishes an activity with a picture; it is stored and listed among the celebrity's activities.
    @Test
    public void publishCelebrityActivity() throws Exception {
        ActivityNetredActivities a = open("13800000011", ActivityNetredActivities.class, null);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        TestSupport.until(3000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The row count before publishing; the reloaded list must show one more.
        int shown = list.getAdapter().getItemCount();
        click(a, R.id.btnPublish);
        Intent in = next(a);
        ActivityNetredActsPublish p = start(ActivityNetredActsPublish.class, in);
        click(p, R.id.btnCommit);
        // A commit with no title must be refused.
        assertEquals("请输入标题！", toast());
        ((EditText) p.findViewById(R.id.edtTitle)).setText("周末粉丝见面会");
        ((EditText) p.findViewById(R.id.edtContent)).setText("周六下午三点，不见不散");
        click(p, R.id.imageSelect);
        pickImage(p);
        // The picture counts as uploaded once imageSelect holds a tag.
        TestSupport.until(6000, () -> p.findViewById(R.id.imageSelect).getTag() != null);
        click(p, R.id.btnCommit);
        TestSupport.until(3000, p::isFinishing);
        assertEquals("发布成功！", toast());
        JsonObject act = AgentStore.find("CelebActivity", "title", "周末粉丝见面会").get(0);
        assertEquals(1011, act.get("uid").getAsLong());
        ActivityNetredActivities b = start(ActivityNetredActivities.class, null);
        RecyclerView list2 = b.findViewById(R.id.recyclerView);
        // A fresh list screen must show the new activity as one extra row.
        TestSupport.until(3000, () -> list2.getAdapter().getItemCount() == shown + 1);
    }

    /** The first row of the list in a screen (or a fragment's view), laid out. */
    static View row(View root, int listId) throws Exception {
        RecyclerView list = root.findViewById(listId);
        // Waits up to 3 s for an adapter with at least one row, since lists fill asynchronously.
        TestSupport.until(3000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Scrolling makes sure row 0 is bound; otherwise findViewHolderForAdapterPosition returns
        // null.
        list.scrollToPosition(0);
        TestSupport.waitMain(200);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    // A celebrity registers a platform customer, posts a fans-task sample for it, then a celebrity task on an activity.
    @Test
    public void celebrityCustomersSamplesTasks() throws Exception {
        ActivityNetredCustomer c = open("13800000011", ActivityNetredCustomer.class, null);
        click(c, R.id.btnPublish);
        ActivityNetredCustomerAdd add = start(ActivityNetredCustomerAdd.class, next(c));
        click(add, R.id.btnCommit);
        // A commit with no platform chosen must be refused.
        assertEquals("请选择平台！", toast());
        click(add, R.id.txtPlatformSelect);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) add.findViewById(R.id.edtId)).setText("dy5566");
        ((EditText) add.findViewById(R.id.edtUsername)).setText("小粉丝");
        ((EditText) add.findViewById(R.id.edtPlatformShare)).setText("https://www.douyu.com/5566");
        click(add, R.id.btnCommit);
        TestSupport.until(3000, add::isFinishing);
        // The customer is stored as made by celebrity 1011.
        assertEquals(1011, AgentStore.find("PlatformUser", "platformUserId", "dy5566").get(0).get("createUid").getAsLong());
        ActivityNetredCustomer c2 = start(ActivityNetredCustomer.class, null);
        // The decor view serves as root, so row can search the whole window for the list.
        click(row(c2.getWindow().getDecorView(), R.id.recyclerView).findViewById(R.id.txtSample));
        ActivityNetredCustomerSampleAdd sample = start(ActivityNetredCustomerSampleAdd.class, next(c2));
        ((EditText) sample.findViewById(R.id.edtCount)).setText("100");
        ((EditText) sample.findViewById(R.id.edtMedium)).setText("5");
        ((EditText) sample.findViewById(R.id.edtTitle)).setText("关注小粉丝");
        ((EditText) sample.findViewById(R.id.edtContent)).setText("关注并截图");
        click(sample, R.id.btnCommit);
        TestSupport.until(3000, sample::isFinishing);
        JsonObject task = AgentStore.find("FansTask", "title", "关注小粉丝").get(0);
        // The sample is tied to the customer through its platformUserId.
        assertEquals("dy5566", task.get("platformUserId").getAsString());
        ActivityNetredCustomerSample samples = start(ActivityNetredCustomerSample.class, null);
        Fragment first = samples.getSupportFragmentManager().getFragments().get(0);
        click(row(first.getView(), R.id.recyclerView).findViewById(R.id.txtTask));
        ActivityNetredTaskAdd ta = start(ActivityNetredTaskAdd.class, next(samples));
        click(ta, R.id.txtActsSelect);
        // The first activity of the list is picked for the task.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) ta.findViewById(R.id.edtTitle)).setText("打call任务");
        ((EditText) ta.findViewById(R.id.edtContent)).setText("为明星打call");
        click(ta, R.id.btnCommit);
        TestSupport.until(3000, ta::isFinishing);
        // The task's targetId must equal the id of the sample it was started from.
        assertEquals(task.get("id").getAsString(), AgentStore.find("CelebActivityTask", "title", "打call任务").get(0).get("targetId").getAsString());
    }

    // A fans-task sample cancelled from its list is stored as cancelled, not finished.
    @Test
    public void cancelFansTaskSample() throws Exception {
        String phone = AgentStore.newUser("样例红人");
        TestSupport.login(phone);
        // A pending sample (state 0) of the new user is the row the list shows first.
        AgentStore.add("FansTask", "uid", PrefStore.getUser().getId(), "platformUserId", "dy7788", "maxCount", 10, "title", "待取消样例", "info", "关注", "state", 0);
        ActivityNetredCustomerSample samples = open(phone, ActivityNetredCustomerSample.class, null);
        Fragment first = samples.getSupportFragmentManager().getFragments().get(0);
        click(row(first.getView(), R.id.recyclerView).findViewById(R.id.txtCancel));
        dialogClick(R.id.btnOk);
        // Waits for any change of state, then checks it is the cancel state and not some other
        // one.
        TestSupport.until(3000, () -> AgentStore.find("FansTask", "title", "待取消样例").get(0).get("state").getAsInt() != 0);
        assertEquals(com.obnonex.entity.interactive.FansTask.STATE_CANCEL, AgentStore.find("FansTask", "title", "待取消样例").get(0).get("state").getAsInt());
    }

    // Celebrity tasks by status: an ongoing task is marked ended and moves to the ended tab.
    @Test
    public void trackCelebrityTasks() throws Exception {
        // add returns the stored record, whose generated id links the task below.
        JsonObject act = AgentStore.add("CelebActivity", "uid", 1011, "title", "签名会", "state", 1);
        AgentStore.add("CelebActivityTask", "uid", 1011, "celebActivityId", act.get("id").getAsString(), "title", "签名会打卡", "targetId", "ft1", "targetType", 0, "state", 0);
        ActivityNetredTask a = open("13800000011", ActivityNetredTask.class, null);
        List<Fragment> tabs = a.getSupportFragmentManager().getFragments();
        // The first tab lists ongoing tasks.
        View ongoing = row(tabs.get(0).getView(), R.id.recyclerView);
        assertEquals("签名会打卡", ((TextView) ongoing.findViewById(R.id.txtTitle)).getText().toString());
        click(ongoing.findViewById(R.id.txtFinish));
        dialogClick(R.id.btnOk);
        // Confirming the finish must move the task to state 1.
        TestSupport.until(3000, () -> AgentStore.find("CelebActivityTask", "title", "签名会打卡").get(0).get("state").getAsInt() == 1);
        ActivityNetredTask b = start(ActivityNetredTask.class, null);
        click(b, R.id.viewTab2);
        Fragment ended = null;
        // The ended tab is the fragment whose "status" argument is 1.
        for (Fragment f : b.getSupportFragmentManager().getFragments()) if (f.getArguments().getInt("status") == 1) ended = f;
        assertEquals("签名会打卡", ((TextView) row(ended.getView(), R.id.recyclerView).findViewById(R.id.txtTitle)).getText().toString());
    }

    // An agent's play configuration: the play URL, a merchant code and the list of guards.
    @Test
    public void playUrlGuardsAndMerchantCodes() throws Exception {
        String guard = AgentStore.newUser("小守护");
        TestSupport.login(guard);
        AgentStore.add("AgentGuard", "uid", PrefStore.getUser().getId(), "agentUid", 1004);
        // The play configuration fragment is hosted through the "key" extra.
        ActivityFragment a = open("13800000004", ActivityFragment.class, new Intent().putExtra("key", FragmentOutAgentPlayConfig.class.getName()));
        click(a, R.id.txtLabelUrl);
        ActivityActorPlayUrlConfig url = start(ActivityActorPlayUrlConfig.class, next(a));
        ((EditText) url.findViewById(R.id.edtCode)).setText("");
        click(url, R.id.btnCommit);
        assertEquals("请输入链接地址！", toast());
        // The page lies under the backend address given by the "obnonex.backend" property.
        String page = System.getProperty("obnonex.backend") + "live/1004.html";
        ((EditText) url.findViewById(R.id.edtCode)).setText(page);
        click(url, R.id.btnCommit);
        TestSupport.until(3000, url::isFinishing);
        // The saved address becomes the agent's platformCode, the same value other tests use as
        // cover-url.
        assertEquals(page, AgentStore.find("UserAgent", "uid", 1004).get(0).get("platformCode").getAsString());
        click(a, R.id.txtCodesManager);
        ActivityMerchanCodeMgr codes = start(ActivityMerchanCodeMgr.class, next(a));
        click(codes, R.id.txtAdd);
        // The merchant code is stored as an InviteCode of type 2 made by 1004.
        TestSupport.until(3000, () -> AgentStore.find("InviteCode", "createUid", 1004).stream().anyMatch(c -> c.get("type").getAsInt() == 2));
        click(a, R.id.txtGuardsManager);
        ActivityGuardUsers guards = start(ActivityGuardUsers.class, next(a));
        RecyclerView list = guards.findViewById(R.id.recyclerView);
        // The guard list must hold every AgentGuard record of agent 1004.
        TestSupport.until(3000, () -> list.getAdapter().getItemCount() == AgentStore.find("AgentGuard", "agentUid", 1004).size());
    }

    // The agent readme takes an invite code; the recommended-guards page leads to guarding a living anchor.
    @Test
    public void agentReadmeAndGuardAgents() throws Exception {
        String phone = AgentStore.newUser("读说明的人");
        ActivityOutAgentReadme readme = open(phone, ActivityOutAgentReadme.class, null);
        TextView oper = readme.findViewById(R.id.btnOper);
        click(oper);
        // An empty code must be refused.
        assertEquals("请输入邀请码！", toast());
        ((EditText) readme.findViewById(R.id.edtAskCode)).setText("AGENT1006");
        click(oper);
        // The leader's code is accepted as on the tools screen.
        TestSupport.until(3000, () -> "豆播申请".equals(oper.getText().toString()));
        ActivityGuardOutAgents guards = start(ActivityGuardOutAgents.class, null);
        click(guards, R.id.btnExt);
        ActivityFragment more = start(ActivityFragment.class, next(guards));
        // The second button of the first row leads to the live page.
        click(row(more.getWindow().getDecorView(), R.id.recyclerView).findViewById(R.id.btn2));
        Intent live = next(more);
        assertEquals(ActivityLivingWeb.class.getName(), live.getComponent().getClassName());
        // The live page opens in guard mode for anchor 1004.
        assertTrue(live.getBooleanExtra("is-gurade", false));
        assertEquals(1004, live.getLongExtra("user-id", -1));
    }

    // Apply to be a playmate in a recommended guild with a verified game; the application is stored pending.
    @Test
    public void applyToBePlaymate() throws Exception {
        String phone = AgentStore.newUser("想当陪玩");
        TestSupport.login(phone);
        long me = PrefStore.getUser().getId();
        // A game record in state 3 with preferred hero, line and team fills the application form.
        AgentStore.add("UserGame", "uid", me, "gameId", 1, "state", 3, "username", "王者小明", "preHero", com.google.gson.JsonParser.parseString("[1]"), "preLine", 1, "preTeam", 0);
        ActivityApplyPlatemate a = open(phone, ActivityApplyPlatemate.class, null);
        // The hero text fills only after the game record loads.
        TestSupport.until(3000, () -> !((TextView) a.findViewById(R.id.txtHero)).getText().toString().trim().isEmpty());
        click(a, R.id.btnApply);
        // Applying with no guild chosen must be refused.
        assertEquals("请选择推荐公会！", toast());
        click(a, R.id.txtSelectOrg);
        // The first guild of the picker is chosen.
        dialogClick(R.id.tv_ok);
        ((android.widget.RadioButton) a.findViewById(R.id.radioMale)).setChecked(true);
        ((EditText) a.findViewById(R.id.edtWeixin)).setText("wx_xiaoming");
        click(a, R.id.btnApply);
        TestSupport.until(3000, () -> !AgentStore.find("Playmate", "uid", me).isEmpty());
        JsonObject pm = AgentStore.find("Playmate", "uid", me).get(0);
        assertEquals("pm1", pm.get("orgId").getAsString());
        assertEquals("wx_xiaoming", pm.get("wxCode").getAsString());
        // A record without state counts as pending, the same as 0.
        assertEquals(0, pm.has("state") ? pm.get("state").getAsInt() : 0);
    }

    // The playmate dashboard of a seeded club member (role 9) finds the club and shows its group QR code.
    @Test
    public void playmateDashboard() throws Exception {
        // The "position" extra selects the playmate dashboard view.
        ActivityMyPlaymate a = open("13800000031", ActivityMyPlaymate.class, new Intent().putExtra("position", "user-playmate"));
        click(a, R.id.viewQrcode);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr instanceof com.obnonex.views.dialog.DialogQrcode);
        assertTrue(qr.isShowing());
        // The dialog keeps the picture address in a private field, read here by reflection.
        java.lang.reflect.Field path = com.obnonex.views.dialog.DialogQrcode.class.getDeclaredField("imagePath");
        path.setAccessible(true);
        String url = (String) path.get(qr); // the picture Picasso loads: a full address of the stand-in that answers
        assertTrue(url, url.startsWith(System.getProperty("obnonex.backend") + "media/"));
        // The address must answer HTTP 200, not merely look right.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());
        click(a, R.id.viewInfo);
        assertEquals(com.obnonex.activity.home.ActivityPlaymateInfo.class.getName(), next(a).getComponent().getClassName());
    }

    // Rule: a follow screenshot the server cannot find is not recognised and earns no reward.
    @Test
    public void unrecognisedScreenshotEarnsNoReward() throws Exception {
        TestSupport.login(AgentStore.newUser("假截图"));
        long me = PrefStore.getUser().getId();
        AtomicReference<Object> fans = new AtomicReference<>();
        // The screenshot address names a file the server does not have.
        ApiClient.getInstance().saveAgentFans(new ResponseCallback() { public void onSuccess(Object o) { fans.set(o); } }, 1004, System.getProperty("obnonex.backend") + "media/none.png");
        TestSupport.until(3000, () -> fans.get() != null);
        // An unrecognised screenshot is stored as state 3.
        assertEquals(3, ((com.obnonex.entity.interactive.AgentFans) fans.get()).getState());
        // No bill of any kind may exist for this user.
        assertTrue(AgentStore.find("UserBill", "uid", me).isEmpty());
    }

    // Rule: a gratuity needs army members; without them nothing is paid.
    @Test
    public void gratuityNeedsArmyMembers() throws Exception {
        TestSupport.login(AgentStore.newUser("无军团网红"));
        long me = PrefStore.getUser().getId();
        // The user holds 100 of medium type 2 before the attempt.
        AgentStore.add("UserMedium", "uid", me, "mediumType", 2, "count", 100);
        AtomicReference<Object> done = new AtomicReference<>();
        // A null result is stored as "none" so the wait can end on it.
        ApiClient.getInstance().sendCelebBill(new ResponseCallback() { public void onSuccess(Object o) { done.set(o == null ? "none" : o); } }, 50, 2);
        TestSupport.until(3000, () -> done.get() != null);
        assertEquals("none", done.get());
        // Without army members, the balance stays at 100.
        assertEquals(100, balance(me, 2));
    }

    // The agent focus page shows the loaded agent's content once the load succeeds.
    @Test
    public void agentFocusPageShowsContent() throws Exception {
        ActivityOutAgentFocusPage a = open(AgentStore.newUser("关注者"), ActivityOutAgentFocusPage.class, new Intent().putExtra("user-id", 1004L));
        // The content frame turns VISIBLE only after the agent loads.
        TestSupport.until(3000, () -> a.findViewById(R.id.frameContents).getVisibility() == View.VISIBLE);
    }

    // Army step 2 with a matching shadow submits the looked-up platform user id, not the platform name.
    @Test
    public void armyShadowSubmitsPlatformUserId() throws Exception {
        com.obnonex.entity.user.Army army = new com.obnonex.entity.user.Army();
        army.setUid(1007);
        // The shadow "JT" is the prefix the account id below begins with.
        army.setShadow("JT");
        // An empty UserPlatform and target-id 2 make step 2 look the account up instead of using a
        // stored one.
        ActivityLivingAuth2 a = open(AgentStore.newUser("暗号新兵"), ActivityLivingAuth2.class, new Intent().putExtra("target-id", 2)
                .putExtra(com.obnonex.entity.user.Army.class.getName(), army).putExtra(com.obnonex.entity.user.UserPlatform.class.getName(), new com.obnonex.entity.user.UserPlatform()));
        long me = PrefStore.getUser().getId();
        ((EditText) a.findViewById(R.id.edtPlatformShare)).setText("https://www.douyu.com/JT777");
        click(a, R.id.txtCommit);
        com.obnonex.base.share.AuthInfo info = new com.obnonex.base.share.AuthInfo();
        info.setPlatformName("虎牙");
        info.setPlatformUserId("JT777");
        // The lookup returns an AuthInfo with both a platform name and an account id, so the
        // stored value shows which one was taken.
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().putExtra(com.obnonex.base.share.AuthInfo.class.getName(), info));
        TestSupport.until(3000, () -> !AgentStore.find("UserArmy", "uid", me).isEmpty());
        JsonObject ua = AgentStore.find("UserArmy", "uid", me).get(0);
        assertEquals("JT777", ua.get("platformUserId").getAsString());
        // A matching shadow stores the membership as state 1, where armyVerification's screenshot
        // path leaves state 0.
        assertEquals(1, ua.get("state").getAsInt());
    }
}
