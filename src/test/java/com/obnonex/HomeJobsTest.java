/*
 * Robolectric tests that drive the home tab and the screens opened from it, against backend data
 * prepared by TestSupport.backend before each test. Each test logs in a phone number, builds a
 * screen, clicks through it with the helpers below, then checks shown texts, dialogs and toasts,
 * and counts backend records with BackendServer.records. Navigation is checked through the
 * application's queue of started activities: next pops one intent, checks its class and builds
 * that activity from the same intent. Tests also share the shadow clock, the latest dialog and
 * toast, and the static last click time of ClickGuard, which setUp resets.
 */
package com.obnonex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.obnonex.activity.ActivityWeb;
import com.obnonex.activity.acts.ActivityAgentFansPage;
import com.obnonex.activity.acts.ActivityCommonMerchantTask;
import com.obnonex.activity.acts.ActivityDailySigninPage;
import com.obnonex.activity.acts.ActivityMerchanCodePage;
import com.obnonex.activity.acts.merchant.FragmentActivitesCodes;
import com.obnonex.activity.acts.merchant.FragmentLogerMerchant;
import com.obnonex.activity.acts.merchant.FragmentMerchantActMembers;
import com.obnonex.activity.home.ActivityBox;
import com.obnonex.activity.home.ActivityFlyCollection;
import com.obnonex.activity.home.ActivityFlyPlaymate;
import com.obnonex.activity.home.ActivityHomeActivities;
import com.obnonex.activity.home.ActivityHomeCode;
import com.obnonex.activity.home.ActivityHomeGame;
import com.obnonex.activity.home.ActivityHomeReward;
import com.obnonex.activity.home.ActivitySupportAgentAdviseList;
import com.obnonex.activity.home.ActivitySupportAgentFamily;
import com.obnonex.activity.home.ActivitySupportAgents;
import com.obnonex.activity.mine.FragmentMyLogerAccount;
import com.obnonex.activity.mine.task.FragmentTask;
import com.obnonex.backend.AgentStore;
import com.obnonex.backend.BackendServer;
import com.obnonex.plus.view.agenttask.PlusAgentTaskActivity;
import com.obnonex.views.ScrollTextBanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.time.Duration;
import java.util.function.Predicate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The home tab and the screens reached from it. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        // the clock starts again with each test; the guard's last click of an earlier test must not drop the first ones
        java.lang.reflect.Field last = com.obnonex.tools.ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** The next activity started anywhere, which must be of class c, built and shown. */
    static <T extends Activity> T next(Class<T> c) throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be taken once; peekNextStartedActivity is the non-consuming variant used by hostedList.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + c.getSimpleName(), i);
        // Compares the component's class name with c, so a wrong screen fails here with both
        // names, before any cast.
        assertEquals(c.getName(), i.getComponent().getClassName());
        // Building from the started intent hands its extras (ids, urls, fragment keys) to the new
        // activity; setup runs it through create, start and resume so its views exist.
        T a = Robolectric.buildActivity(c, i).setup().get();
        TestSupport.waitMain(300);
        return a;
    }

    /**
     * Moves the shadow clock one second before every click so ClickGuard sees a gap between
     * consecutive clicks; assertTrue fails when performClick reports that no click listener ran.
     */
    static void click(View v) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(v.performClick());
    }

    /** All texts of the latest dialog. */
    static String dialogText() {
        // Needs a dialog to have been shown: getLatestDialog is dereferenced directly. The result
        // joins each visible TextView's text with a trailing '|', buttons included, so callers
        // check with contains.
        StringBuilder b = new StringBuilder();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), b);
        return b.toString();
    }

    static void texts(View v, StringBuilder b) {
        // Only each TextView's own visibility is checked; a group is walked whatever its
        // visibility.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) b.append(((TextView) v).getText()).append('|');
        // Depth-first over children in index order, so texts come out in layout order.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    static int count(String coll, Predicate<JsonObject> p) {
        // Number of records in the backend collection coll that match p; used to prove a click
        // reached the backend, e.g. exactly one new record after an action.
        return BackendServer.records(coll, p).size();
    }

    MainActivity main() throws Exception {
        // Launching MainActivity may itself start activities; the queue is cleared after the wait
        // so the next call of next only sees intents caused by the test's own clicks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitMain(800);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    /** Logs in, opens the supported anchor's page from the home tab and waits for its entries. */
    ActivitySupportAgents agents(String phone) throws Exception {
        // The checked title shows the logged-in user already supports an anchor; the anchor frame
        // then opens ActivitySupportAgents.
        TestSupport.login(phone);
        MainActivity m = main();
        assertEquals("经纪人阿杰", ((TextView) m.findViewById(R.id.txtActorTitle)).getText().toString());
        click(m.findViewById(R.id.viewFrameSupportActor));
        ActivitySupportAgents a = next(ActivitySupportAgents.class);
        RecyclerView items = a.findViewById(R.id.recyclerView);
        // Waits for the entries to load before returning, since openItem walks the adapter's rows.
        TestSupport.until(3000, () -> items.getAdapter().getItemCount() > 0);
        // Clears intents the anchor page started while loading, for the same reason as in main.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return a;
    }

    /** Clicks the entry of the anchor's page with this title. */
    static void openItem(ActivitySupportAgents a, String title) throws Exception {
        RecyclerView items = a.findViewById(R.id.recyclerView);
        // Searches by title rather than position, so reordering entries in the backend data does
        // not break the tests that use it.
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for rows that are not laid out, so
            // each position is scrolled into view and given time to bind before its holder is
            // read.
            items.scrollToPosition(i);
            TestSupport.waitMain(40);
            View row = items.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) row.findViewById(R.id.txtTitle)).getText().toString())) {
                click(row.findViewById(R.id.viewFrame));
                TestSupport.waitMain(300);
                return;
            }
        }
        // Reached only when no row's txtTitle equals title, e.g. after an entry is renamed.
        fail("no entry " + title);
    }

    /** After login the home tab lists its entries; an entry opens its ydj:// page, a notice opens its http link. */
    @Test
    public void homeListsItemsAndOpensThem() throws Exception {
        TestSupport.login("13800000001");
        MainActivity main = main();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        click(list.getChildAt(1).findViewById(R.id.viewFrame));
        TestSupport.waitMain(100);
        ActivityHomeGame game = next(ActivityHomeGame.class);

        // A notification click is simulated: the intent carries the action under the "ation" key
        // and the payload as a Bundle stored under the Bundle class name.
        Bundle b = new Bundle();
        b.putInt("type", 1);
        b.putString("cover-url", "http://127.0.0.1/help.html");
        main.onNewIntent(new Intent().putExtra("ation", "notification.click.action.main.message").putExtra(Bundle.class.getName(), b));
        TestSupport.waitMain(100);
        // Type 1 with an http cover-url opens ActivityWeb with the same url passed on in its
        // intent.
        assertEquals("http://127.0.0.1/help.html", next(ActivityWeb.class).getIntent().getStringExtra("cover-url"));

        b.putString("cover-url", "ydj://nothing/here");
        main.onNewIntent(new Intent().putExtra("ation", "notification.click.action.main.message").putExtra(Bundle.class.getName(), b));
        TestSupport.waitMain(100);
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        // Even for the unknown link, the message fragment host is still started, seen by its "key"
        // extra.
        assertEquals(FragmentMessage.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("key"));
    }

    /** The home crowd widget asks for a verified game, starts an invite crowd, and an invited user joins it. */
    @Test
    public void crowdWidgetStartsAndJoins() throws Exception {
        TestSupport.login("13800000001");
        // User 13800000001 has no verified game, so the crowd widget's button ends in a dialog
        // instead of a crowd.
        TextView create = main().findViewById(R.id.txtCrowdCreate);
        assertEquals("我要开团", create.getText().toString());
        click(create);
        TestSupport.waitMain(100);
        assertTrue(dialogText().contains("您还没有认证游戏！"));

        TestSupport.login("13800000031");
        MainActivity m = main();
        click(m.findViewById(R.id.txtCrowdCreate));
        TestSupport.until(3000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The user ending in 31 gets a list dialog of games; picking the first creates a CrowdTask
        // record for uid 1031 with crowdTargetId 41, which the next line waits for.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestSupport.until(3000, () -> count("CrowdTask", o -> o.get("uid").getAsLong() == 1031 && o.get("crowdTargetId").getAsInt() == 41) == 1);
        // The widget shows crowd info only after the new crowd reaches the home tab, hence the
        // longer 5000 wait.
        TestSupport.until(5000, () -> m.findViewById(R.id.txtCrowdInfo).getVisibility() == View.VISIBLE);

        TestSupport.login("13800000032");
        TextView join = main().findViewById(R.id.txtCrowdCreate);
        // A different user sees the same button as a join button because a crowd is open; joining
        // adds exactly one CrowdTaskItem for uid 1032.
        assertEquals("参加开团", join.getText().toString());
        click(join);
        TestSupport.until(3000, () -> dialogText().contains("参加成功！"));
        assertEquals(1, count("CrowdTaskItem", o -> o.get("uid").getAsLong() == 1032));
    }

    /** The home shows recommended anchors; their list picks one to support, after a confirmation. */
    @Test
    public void pickAnAnchorToSupport() throws Exception {
        TestSupport.login("13800000013");
        MainActivity m = main();
        // The second recommended-anchor icon is visible, so the home tab received recommendations
        // for this user.
        assertEquals(View.VISIBLE, m.findViewById(R.id.imgSupportIcon2).getVisibility());
        click(m.findViewById(R.id.viewFrameSupportAdvise));
        ActivitySupportAgentAdviseList list = next(ActivitySupportAgentAdviseList.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        TestSupport.until(3000, () -> rows.getChildCount() == 2);
        // btn1 on the first row is the support button; it asks for confirmation first and only the
        // dialog's btnOk writes the UserSupportAgent record checked below.
        click(rows.getChildAt(0).findViewById(R.id.btn1));
        assertTrue(dialogText().contains("守护豆播七日内不能解除，是否继续？"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        TestSupport.until(3000, () -> dialogText().contains("守护豆播成功！"));
        assertEquals(1, count("UserSupportAgent", o -> o.get("uid").getAsLong() == 1013 && o.get("agentUid").getAsLong() == 1011));
    }

    /** Pulling up for the next page of recommended anchors or of an anchor's family adds it under the rows shown. */
    @Test
    public void supportListsLoadMorePages() throws Exception {
        TestSupport.login("13800000013");
        // Twenty extra recommendations plus the two already present make 22 rows, more than one
        // page, so a second page exists.
        for (int i = 0; i < 20; i++) AgentStore.add("RecommendItem", "targetId", "1007", "type", 4, "annotation", "翻页推荐");
        try {
            ActivitySupportAgentAdviseList list = Robolectric.buildActivity(ActivitySupportAgentAdviseList.class).setup().get();
            RecyclerView rows = list.findViewById(R.id.recyclerView);
            // The first page holds 20 rows although 22 exist; autoLoadMore must return true for a
            // load to be started, and the rest then appends to reach 22.
            TestSupport.until(3000, () -> rows.getAdapter().getItemCount() == 20);
            assertTrue(((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore());
            TestSupport.until(3000, () -> rows.getAdapter().getItemCount() == 22);
        } finally {
            // The added rows are removed by their annotation in finally, so a failure above still
            // leaves the recommendation data as other tests expect.
            AgentStore.remove("RecommendItem", "annotation", "翻页推荐");
        }
        // Twenty-one supporters of agent 1007: the family list shows 20 first and the 21st only
        // after loading more.
        for (int i = 0; i < 21; i++) AgentStore.add("UserSupportAgent", "uid", 1014, "agentUid", 1007, "state", 0, "score", 0, "countDay", 1);
        // The family page reads the anchor's id from the "actor-id" extra as a long.
        ActivitySupportAgentFamily family = Robolectric.buildActivity(ActivitySupportAgentFamily.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivitySupportAgentFamily.class).putExtra("actor-id", 1007L)).setup().get();
        RecyclerView members = family.findViewById(R.id.recyclerView);
        TestSupport.until(3000, () -> members.getAdapter().getItemCount() == 20);
        assertTrue(((SmartRefreshLayout) family.findViewById(R.id.refreshLayout)).autoLoadMore());
        TestSupport.until(3000, () -> members.getAdapter().getItemCount() == 21);
    }

    /** The supported anchor's page shows the anchor, the notice and the entries; its family lists the supporters. */
    @Test
    public void supportAnAnchor() throws Exception {
        ActivitySupportAgents a = agents("13800000012");
        // User 12's anchor page shows three guard days and the scrolling notice loaded from the
        // backend.
        assertEquals("3", ((TextView) a.findViewById(R.id.txtNumGuardDays)).getText().toString());
        assertTrue(((ScrollTextBanner) a.findViewById(R.id.scrollTextBanner)).getList().contains("欢迎来到开黑大厅，文明游戏！"));
        click(a.findViewById(R.id.txtNumFamily));
        ActivitySupportAgentFamily family = next(ActivitySupportAgentFamily.class);
        RecyclerView rows = family.findViewById(R.id.recyclerView);
        // The family opened from txtNumFamily lists the two supporters of that anchor.
        TestSupport.until(3000, () -> rows.getAdapter().getItemCount() == 2);
    }

    /** A supporter without the fans certification is sent to it instead of an entry. */
    @Test
    public void uncertifiedSupporterIsAskedToCertify() throws Exception {
        // User 10 supports an anchor but lacks the fans certification, so opening an entry shows a
        // dialog.
        openItem(agents("13800000010"), "每日签到");
        assertTrue(dialogText().contains("您还未完成粉丝认证！"));
        // No activity is queued, so the entry's page was never started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The generic host started for a fragment key: checks the key, shows it and returns its list once filled. */
    static RecyclerView hostedList(Class<?> fragment, int rows) throws Exception {
        // Peeking leaves the intent queued, so next can still pop and build it after the key is
        // checked.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(fragment.getName(), i.getStringExtra("key"));
        ActivityFragment host = next(ActivityFragment.class);
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // The adapter can still be null when the host is built, so the wait checks for it before
        // counting; rows is the exact number of rows expected.
        TestSupport.until(3000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The daily sign-in page marks today's day signed after the sign button. */
    @Test
    public void dailySignIn() throws Exception {
        openItem(agents("13800000012"), "每日签到");
        ActivityDailySigninPage page = next(ActivityDailySigninPage.class);
        RecyclerView days = page.findViewById(R.id.recyclerView);
        // Three days are listed: today's first with its sign button, later days as not signed.
        TestSupport.until(3000, () -> days.getChildCount() == 3);
        TextView sign = days.getChildAt(0).findViewById(R.id.txtOper);
        assertEquals("签到", sign.getText().toString());
        assertEquals("未签", ((TextView) days.getChildAt(1).findViewById(R.id.txtOper)).getText().toString());
        click(sign);
        // The click only counts once the backend answers; the first row's text turns to signed and
        // one UserMerchantTask record for item sign1 is written.
        TestSupport.until(3000, () -> "已签".equals(((TextView) days.getChildAt(0).findViewById(R.id.txtOper)).getText().toString()));
        assertEquals("签到成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("UserMerchantTask", o -> o.get("uid").getAsLong() == 1012 && "sign1".equals(o.get("merchantTaskItemId").getAsString())));
    }

    /** The fans task opens its page; the invite task page shows its reward and entry count, and opens its members and its lottery codes. */
    @Test
    public void merchantTaskMembersAndCodes() throws Exception {
        ActivitySupportAgents a = agents("13800000012");
        // The anchor page stays usable after starting another activity, so a later openItem on the
        // same page opens the next entry.
        openItem(a, "赚豆币");
        ActivityAgentFansPage fans = next(ActivityAgentFansPage.class);
        assertEquals("关注商家", ((TextView) fans.findViewById(R.id.txtSubject)).getText().toString());
        openItem(a, "邀请好友");
        ActivityCommonMerchantTask task = next(ActivityCommonMerchantTask.class);
        TextView members = task.findViewById(R.id.txt2);
        // The invite task shows two participants and its reward's name; the participant count,
        // txt3 and btnExt each open ActivityFragment hosting a different fragment.
        assertEquals("参加人数 2", members.getText().toString());
        assertEquals("商家礼包", ((TextView) task.findViewById(R.id.txtWareName1)).getText().toString());
        click(members);
        hostedList(FragmentMerchantActMembers.class, 2);
        click(task.findViewById(R.id.txt3));
        hostedList(FragmentActivitesCodes.class, 1);
        click(task.findViewById(R.id.btnExt));
        hostedList(FragmentLogerMerchant.class, 1);
    }

    /** A redeem code is taken once; an unknown one is refused. */
    @Test
    public void redeemCode() throws Exception {
        TestSupport.login("13800000031");
        ActivityMerchanCodePage page = Robolectric.buildActivity(ActivityMerchanCodePage.class).setup().get();
        EditText code = page.findViewById(R.id.edtAskCode);
        code.setText("NOSUCHCODE");
        click(page.findViewById(R.id.btnCommit));
        // An unknown code only produces a failure toast and writes nothing.
        TestSupport.until(3000, () -> "操作失败！".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("AGENT1006");
        click(page.findViewById(R.id.btnCommit));
        // The null check comes first because dialogText dereferences the latest dialog; AGENT1006
        // is then recorded once for uid 1031.
        TestSupport.until(3000, () -> ShadowDialog.getLatestDialog() != null && dialogText().contains("操作成功！"));
        assertEquals(1, count("UserInviteCode", o -> o.get("uid").getAsLong() == 1031 && "AGENT1006".equals(o.get("code").getAsString())));
    }

    /** The celebrity activity shows with its celebrity; the anchor codes lead to a code task and its redeem page. */
    @Test
    public void celebrityActivityAndAnchorCodes() throws Exception {
        openItem(agents("13800000012"), "明星活动");
        ActivityHomeActivities acts = next(ActivityHomeActivities.class);
        // The title field is filled only after the activity feed arrives, so the wait is on its
        // text.
        TestSupport.until(3000, () -> "明星见面会".equals(((TextView) acts.findViewById(R.id.txtTitle)).getText().toString()));
        assertEquals("网红明星", ((TextView) acts.findViewById(R.id.txtNickname)).getText().toString());
        click(acts.findViewById(R.id.viewFrameCode));
        ActivityHomeCode codes = next(ActivityHomeCode.class);
        RecyclerView rows = codes.findViewById(R.id.recyclerView);
        // The code list holds one row; its frame opens the code task, whose sign-up button leads
        // to the redeem page.
        TestSupport.until(3000, () -> rows.getChildCount() == 1);
        click(rows.getChildAt(0).findViewById(R.id.viewFrame));
        ActivityCommonMerchantTask task = next(ActivityCommonMerchantTask.class);
        click(task.findViewById(R.id.txtActBaoming));
        next(ActivityMerchanCodePage.class);
    }

    /** The panel holding the celebrity activity is shown once the feed arrives. */
    @Test
    public void celebrityActivityPanelShows() throws Exception {
        openItem(agents("13800000012"), "明星活动");
        ActivityHomeActivities acts = next(ActivityHomeActivities.class);
        TestSupport.until(3000, () -> "明星见面会".equals(((TextView) acts.findViewById(R.id.txtTitle)).getText().toString()));
        // The title appearing is not taken as enough; the extra wait lets the panel's visibility
        // settle before the check.
        TestSupport.waitMain(300);
        assertEquals(View.VISIBLE, acts.findViewById(R.id.viewPanel).getVisibility());
    }

    /** The skin page keeps its task pages when it starts again, e.g. on returning to it. */
    @Test
    public void skinByActorKeepsPagesOnRestart() throws Exception {
        TestSupport.login("13800000012");
        // The controller is kept so the same activity can be driven through its lifecycle again.
        org.robolectric.android.controller.ActivityController<com.obnonex.activity.home.ActivityHomeSkinByActor> c =
                Robolectric.buildActivity(com.obnonex.activity.home.ActivityHomeSkinByActor.class).setup();
        android.support.v4.view.ViewPager pager = c.get().findViewById(R.id.viewPager);
        TestSupport.until(3000, () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        int pages = pager.getAdapter().getCount();
        // A full stop and restart; a page count that changed afterwards would mean pages were
        // dropped or added again when the page started.
        c.pause().stop().restart().start().resume();
        TestSupport.waitMain(800);
        assertEquals(pages, pager.getAdapter().getCount());
    }

    /** The fly list shows each target with the playmates in its pool; a playmate joins a pool from the editable list. */
    @Test
    public void playmatePools() throws Exception {
        openItem(agents("13800000012"), "陪玩池");
        ActivityFlyPlaymate fly = next(ActivityFlyPlaymate.class);
        RecyclerView targets = fly.findViewById(R.id.recyclerView);
        TestSupport.until(3000, () -> targets.getChildCount() > 0);
        // The first target row lists the playmate already in its pool.
        assertEquals("陪玩小雨", ((TextView) targets.getChildAt(0).findViewById(R.id.txtNickname1)).getText().toString());

        TestSupport.login("13800000031");
        // User 31 opens the editable list at position 1; checking the WX channel on the first row
        // joins that pool, recorded with gameChannelId 8.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ActivityFlyCollection.class).putExtra("is-editable", true).putExtra("position", 1);
        ActivityFlyCollection mine = Robolectric.buildActivity(ActivityFlyCollection.class, edit).setup().get();
        RecyclerView rows = mine.findViewById(R.id.recyclerView);
        TestSupport.until(3000, () -> rows.getChildCount() > 0);
        click(rows.getChildAt(0).findViewById(R.id.chkChannelWX));
        TestSupport.until(3000, () -> "参加成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count("PlaymatePool", o -> o.get("uid").getAsLong() == 1031 && o.get("gameChannelId").getAsInt() == 8));
    }

    /** "main.goto.task" opens the rewards centre: its items lead to their task, its log lists the reward bills. */
    @Test
    public void rewardsCentre() throws Exception {
        TestSupport.login("13800000008");
        // The "main.goto.task" action sent to MainActivity opens the rewards centre.
        main().onNewIntent(new Intent().putExtra("ation", "main.goto.task"));
        ActivityHomeReward rewards = next(ActivityHomeReward.class);
        RecyclerView items = rewards.findViewById(R.id.recyclerView);
        TestSupport.until(3000, () -> items.getChildCount() == 3);
        // The third reward item has no page behind it and only shows the coming-soon toast; the
        // first one starts the task fragment host.
        click(items.getChildAt(2).findViewById(R.id.txtOper));
        TestSupport.waitMain(100);
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        click(items.getChildAt(0).findViewById(R.id.txtOper));
        // getNextStartedActivity consumes this intent, so hostedList below sees the log's host
        // instead.
        assertEquals(FragmentTask.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("key"));
        click(rewards.findViewById(R.id.btnLoger));
        hostedList(FragmentMyLogerAccount.class, 1);
    }

    /** The agent's activity page lists the user agent tasks and adds an activity from the task list behind its menu. */
    @Test
    public void agentTasks() throws Exception {
        openItem(agents("13800000012"), "经纪任务");
        PlusAgentTaskActivity plus = next(PlusAgentTaskActivity.class);
        assertEquals("豆播活动", ((TextView) plus.findViewById(R.id.txtTitle)).getText().toString());
        RecyclerView mine = plus.findViewById(R.id.userAgentTaskList);
        TestSupport.until(3000, () -> mine.getChildCount() == 1);
        // userAgentTaskList rows are plain TextViews, hence the direct cast of the child.
        assertEquals("开播满一小时", ((TextView) mine.getChildAt(0)).getText().toString()); // the seeded task, not a fixed label
        click(plus.findViewById(R.id.imgMore));
        // The more button opens a popup window whose list is the menu; its first item shows the
        // task list to choose from.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.title_list);
        shadowOf(menu).performItemClick(0);
        TestSupport.waitMain(300);
        RecyclerView tasks = plus.findViewById(R.id.agentTaskList);
        TestSupport.until(3000, () -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 2);
        // The choice list's title lives in the list's parent view, so it is looked up from there.
        assertEquals("活动选择", ((TextView) ((View) tasks.getParent()).findViewById(R.id.txtTitle)).getText().toString());
    }

    /**
     * Logs in, builds the box page and presses buy; the result is a dialog that the calling test
     * reads.
     */
    ActivityBox box(String phone) throws Exception {
        TestSupport.login(phone);
        ActivityBox box = Robolectric.buildActivity(ActivityBox.class).setup().get();
        // The buy button is pressed only once it is enabled; clicking earlier would not reach the
        // purchase.
        TestSupport.until(3000, () -> box.findViewById(R.id.txtBuyBox).isEnabled());
        click(box.findViewById(R.id.txtBuyBox));
        TestSupport.waitMain(300);
        return box;
    }

    /** A box is bought for coins after a confirmation, then opened for a random item. */
    @Test
    public void mysteryBox() throws Exception {
        ActivityBox box = box("13800000031");
        assertTrue(dialogText().contains("请确认是否兑换盒子？"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        TextView rest = box.findViewById(R.id.txtRestBox);
        // After confirming, one unopened box is counted; opening it brings the count back to 0 and
        // writes one UserBoxItem for uid 1031.
        TestSupport.until(3000, () -> "1".equals(rest.getText().toString()));
        click(box.findViewById(R.id.txtOpenBox));
        TestSupport.until(3000, () -> "0".equals(rest.getText().toString()));
        assertTrue(dialogText().contains("您打开了一个盒子。"));
        assertEquals(1, count("UserBoxItem", o -> o.get("uid").getAsLong() == 1031));
    }

    /** Without enough coins the box is not bought and the rewards centre is offered. */
    @Test
    public void boxNeedsCoins() throws Exception {
        box("13800000032");
        // User 32 lacks coins, so the purchase stops at the balance dialog and no UserBox record
        // is written.
        assertTrue(dialogText().contains("您的余额不足！"));
        assertEquals(0, count("UserBox", o -> o.get("uid").getAsLong() == 1032));
    }

    /** The task centre lists the user's tasks; a finished one pays its reward once claimed. */
    @Test
    public void taskCentreClaimsReward() throws Exception {
        openItem(agents("13800000012"), "任务中心");
        // Peeked first to check the fragment key, then popped by next to build the host.
        assertEquals(FragmentTask.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getStringExtra("key"));
        ActivityFragment host = next(ActivityFragment.class);
        RecyclerView tasks = host.findViewById(R.id.recyclerViewTask);
        TestSupport.until(3000, () -> tasks.getChildCount() == 2);
        TextView claim = tasks.getChildAt(0).findViewById(R.id.txtDoTask);
        assertEquals("领取", claim.getText().toString());
        click(claim);
        // Claiming flips the first task to done; the toast is matched by prefix since only its
        // start, with the amount 10, is fixed, and one UserBill of type 28 is written for uid
        // 1012.
        TestSupport.until(3000, () -> "已完成".equals(((TextView) tasks.getChildAt(0).findViewById(R.id.txtDoTask)).getText().toString()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("领奖成功，获得10"));
        assertEquals(1, count("UserBill", o -> o.get("uid").getAsLong() == 1012 && o.get("type").getAsInt() == 28));
    }

    /** The task page opened without a "title" extra (an untitled ydj://home/task entry) shows an empty title instead of crashing. */
    @Test
    public void taskPageWithoutTitle() throws Exception {
        TestSupport.login("13800000012");
        // The intent carries key, position and user id but no "title" extra.
        ActivityFragment host = Robolectric.buildActivity(ActivityFragment.class, new Intent(RuntimeEnvironment.getApplication(), ActivityFragment.class)
                .putExtra("key", FragmentTask.class.getName()).putExtra("position", 1).putExtra("user-id", 1012L)).setup().get();
        // txtTitle is read as a field of the host, and an absent title must give an empty string.
        assertEquals("", host.txtTitle.getText().toString());
    }
}
