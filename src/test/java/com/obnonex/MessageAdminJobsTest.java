/*
 * Drives the app's message, friend, tutor, notification, administration, organisation and
 * identity-check screens under Robolectric against an in-process backend, then checks both what
 * the screens show and the records the backend stored. Each test logs in through TestSupport,
 * starts an activity, clicks views and types into fields, and moves on by building the next
 * activity from the intent the previous one started. The static helpers share the main looper, the
 * Robolectric clock and the backend store: click moves the clock a second and idles the looper,
 * next pops the queue of started intents, and records filters a backend collection with a Gson
 * predicate. Server round trips are awaited with TestSupport.until polls on a toast, a row count
 * or a stored field, so a step after a wait can rely on the server's answer.
 */
package com.obnonex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.obnonex.activity.home.ActivityHomeRoleMaster;
import com.obnonex.activity.mine.ActivityAdministrator;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import android.app.Notification;
import android.app.NotificationManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Messages, friends, tutors, background notices; administration, organisations, identity checks. */
@RunWith(RobolectricTestRunner.class)
public class MessageAdminJobsTest {
    /**
     * Readies the backend through TestSupport.backend() and clears ClickGuard's lastClickTime
     * before each test.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        // setAccessible lets the test write the field whatever its access, and passing null as the
        // target works only because the field is static, which is also why its value outlives a
        // single test in the same JVM.
        java.lang.reflect.Field f = com.obnonex.tools.ClickGuard.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.set(null, 0L); // the clock starts again with every test
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned. A null
     * intent becomes an empty one, so callers can pass null when the screen needs no extras.
     */
    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i == null ? new Intent() : i).setup().get();
    }

    static void click(Activity a, int id) {
        // The clock moves a second before each click, so two clicks in a row are a second apart on
        // the clock the app reads. Idling the main looper afterwards runs what the click posted
        // before the caller checks toasts, dialogs or started intents.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Same steps as the click by id, for a view already in hand, such as a view returned by row()
     * or a dialog button.
     */
    static void click(android.view.View v) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The row view at pos of a RecyclerView, made and bound by its adapter as when shown. */
    @SuppressWarnings("unchecked")
    static android.view.View row(android.support.v7.widget.RecyclerView rv, int pos) {
        // The adapter is read as a raw generic type so that createViewHolder and bindViewHolder
        // accept the base ViewHolder, which is why the unchecked warning is suppressed.
        android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> a = rv.getAdapter();
        // Each call makes a new holder with rv as parent but not attached to it, so two calls for
        // one position give two separate views. Listeners set during binding still fire on the
        // detached view through performClick.
        android.support.v7.widget.RecyclerView.ViewHolder vh = a.createViewHolder(rv, a.getItemViewType(pos));
        a.bindViewHolder(vh, pos);
        return vh.itemView;
    }

    /** The first row of rv showing text somewhere in it. */
    static android.view.View rowWith(android.support.v7.widget.RecyclerView rv, String text) {
        // Binds rows in adapter order and returns the first whose tree holds a matching view.
        // FIND_VIEWS_WITH_TEXT matches by case-insensitive containment, so searching "abc" also
        // finds a row showing "xabcx".
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            android.view.View v = row(rv, i);
            java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
            v.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return v;
        }
        // Null when no row matches or the adapter has no items yet, which lets callers poll with
        // until(... != null) while the list loads.
        return null;
    }

    /**
     * ShadowDialog keeps only the most recently shown dialog, so this must be read after the click
     * that opens the wanted dialog and before any other dialog appears.
     */
    static android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the named backend collection and keeps the records the predicate accepts. Tests index
     * get(0) on the result, which throws IndexOutOfBoundsException when nothing matched.
     */
    static java.util.List<com.google.gson.JsonObject> records(String coll, java.util.function.Predicate<com.google.gson.JsonObject> p) {
        return com.obnonex.backend.BackendServer.records(coll, p);
    }

    /**
     * JsonObject.get returns null for an absent key, so this throws NullPointerException on such a
     * record; predicates on optional fields such as name, title or content check has(...) before
     * reading them.
     */
    static long n(com.google.gson.JsonObject o, String k) {
        return o.get(k).getAsLong();
    }

    /**
     * Sets the text directly, with no click and no clock step. The dialog must be the one showing
     * and must hold a TextView with this id, or the cast or setText fails.
     */
    static void type(android.app.Dialog d, int id, String text) {
        ((android.widget.TextView) d.findViewById(id)).setText(text);
    }

    /**
     * Same direct setText, on a field of the activity.
     */
    static void type(Activity a, int id, String text) {
        ((android.widget.TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks a view and starts the activity it starts, with the same intent. */
    static Activity follow(Activity a, int id) throws Exception {
        // The click has to start an activity, or startNext fails on a null intent.
        click(a, id);
        return startNext(a);
    }

    /** Answers the image picker that a started with a fresh PNG file, as the selector returns it. */
    static void pickImage(Activity a) throws Exception {
        // next pops the intent the image selector was started with, so it must be the last intent
        // a started; callers click the image button just before.
        Intent picker = next(a);
        // An 8 by 8 ARGB bitmap compressed at quality 100 gives a small valid PNG file the app can
        // decode and upload.
        java.io.File f = java.io.File.createTempFile("pick", ".png");
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(f));
        java.util.ArrayList<String> paths = new java.util.ArrayList<>(java.util.Collections.singletonList(f.getPath()));
        // receiveResult finds the request code a used when it started the selector for this
        // intent, then calls a's onActivityResult with RESULT_OK and a list of one path under
        // "select_result".
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    /** The activity started from a for a result or not, started with the same intent. */
    static Activity startNext(Activity a) {
        // Pops the started intent; when a started nothing it is null and getComponent throws,
        // failing the test at the step that should have navigated.
        Intent i = next(a);
        try {
            // The class comes from the component name and is started with the very intent a sent,
            // so its extras reach the new activity and result() can later match it to a's request.
            return start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
        } catch (ClassNotFoundException e) {
            // A wrong component name becomes an AssertionError, so callers need not declare
            // ClassNotFoundException.
            throw new AssertionError(e);
        }
    }

    /**
     * findViewById's generic return is inferred as RecyclerView here; the result is null when the
     * id is not in the layout.
     */
    static android.support.v7.widget.RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The RecyclerView under v whose adapter is of the given class. */
    static android.support.v7.widget.RecyclerView list(android.view.View v, Class<?> adapter) {
        // Depth-first search in child order, checking the view itself first, so the first list in
        // layout order whose adapter is of that class is returned, and null when there is none.
        if (v instanceof android.support.v7.widget.RecyclerView && adapter.isInstance(((android.support.v7.widget.RecyclerView) v).getAdapter()))
            return (android.support.v7.widget.RecyclerView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.support.v7.widget.RecyclerView r = list(((android.view.ViewGroup) v).getChildAt(i), adapter);
                if (r != null) return r;
            }
        return null;
    }

    static int count(Activity a, int id) {
        android.support.v7.widget.RecyclerView rv = a.findViewById(id);
        // -1 when the list or its adapter does not exist yet, and the item count otherwise, so a
        // poll for a count of 0 or more cannot pass on a screen still being built.
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    static void choose(int item) {
        // clickOnItem takes zero-based positions, so choose(3) picks the fourth entry of the
        // latest AlertDialog list; it must follow the click that shows that list.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Hands the result of child, once it has finished, back to parent as the system does. */
    static void result(Activity parent, Activity child) throws Exception {
        // Waits for child to finish so its result code and data are final, then passes child's own
        // starting intent to receiveResult, which looks up the request code parent recorded when
        // it started child for a result. The pair must come from startNext or follow, which reuse
        // that intent.
        TestSupport.until(3000, child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** What the IM relay holds for user (as the SDK stand-in polls it). */
    static String imFor(String user) throws Exception {
        // since=0 asks for the relay's queue from its start, so everything sent to user in this
        // run is in the body a contains check looks at.
        try (java.io.InputStream in = new java.net.URL(TestSupport.backend().url() + "im/poll?user=" + user + "&since=0").openStream()) {
            // The \A delimiter matches only at the beginning of input, so the single token is the
            // whole body; an empty body makes next() throw NoSuchElementException.
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Logs in as phone with MainService running, which logs in to IM on "main.user.login" as after the app's login. */
    static com.obnonex.entity.user.User imLogin(String phone) throws Exception {
        com.obnonex.entity.user.User u = TestSupport.login(phone);
        // The service is created before the login broadcast is sent, so it exists to receive
        // "main.user.login".
        Robolectric.buildService(MainService.class).create();
        App.getInstance().sendBroadcast(new Intent("main.user.login"));
        // Gives the IM login 300 ms on the main looper before the caller sends or reads messages.
        TestSupport.waitMain(300);
        return u;
    }

    static com.obnonex.entity.user.User user(String id) throws Exception {
        // The callback's result is held in an AtomicReference and polled. A null result leaves the
        // reference empty, so until keeps waiting to its 3000 ms bound before the cast.
        java.util.concurrent.atomic.AtomicReference<Object> u = new java.util.concurrent.atomic.AtomicReference<>();
        com.norratec.ServiceApi.getBasicUserInfo(id, (ok, r) -> u.set(r));
        TestSupport.until(3000, () -> u.get() != null);
        return (com.obnonex.entity.user.User) u.get();
    }

    /** A system notice as the server sends it through the IM relay (ImMessage > ImEvent from the service account > ImContent). */
    static void notice(String uid, String text, String url) {
        // Each layer is serialised to a string and set as a string property of the layer above, so
        // the relayed body is JSON inside JSON inside JSON: m.content holds ev as text, and
        // ev.message holds c as text.
        com.google.gson.JsonObject c = new com.google.gson.JsonObject(), ev = new com.google.gson.JsonObject(), m = new com.google.gson.JsonObject();
        c.addProperty("type", 0);
        c.addProperty("title", "系统消息");
        c.addProperty("content", text);
        c.addProperty("url", url);
        ev.addProperty("sourceFrom", 1);
        // The event's uid 10000 is the same account passed below as the sender of sendIm.
        ev.addProperty("uid", 10000);
        ev.addProperty("username", "官方客服");
        ev.addProperty("message", c.toString());
        m.addProperty("type", 1);
        m.addProperty("content", ev.toString());
        // Sent from "10000" to uid, with the two number arguments passed through as they stand and
        // no extra data.
        com.obnonex.backend.BackendServer.sendIm("10000", uid, 1, 1, m.toString(), null);
    }

    /** Rows of the list on page i of the ViewPager id (pages are the pager's fragments). */
    static int pageCount(Activity a, int pager, int i) {
        // Asks the pager's FragmentPagerAdapter for the fragment at i and reads its recyclerView.
        // -1 when that fragment has no view yet or the list or adapter is absent, so polls wait
        // for the page to be built.
        android.support.v4.view.ViewPager vp = a.findViewById(pager);
        android.view.View v = ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
        android.support.v7.widget.RecyclerView rv = v == null ? null : v.findViewById(R.id.recyclerView);
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each started intent is
     * returned once; peekNextStartedActivity, used in some polls below, leaves it queued.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The role hub refuses a user without the role; the admin reaches it from the mine tab and opens the administrator screen. */
    @Test
    public void roleHubOpensScreensByRole() throws Exception {
        // 13800000001 is logged in here without the admin role.
        TestSupport.login("13800000001");
        Activity hub = start(ActivityHomeRoleMaster.class, null);
        // Without the role, the hub shows the refusal toast and starts nothing, which
        // assertNull(next(hub)) checks.
        click(hub, R.id.viewAdmin);
        assertEquals("您还未获得该角色！", ShadowToast.getTextOfLatestToast());
        assertNull(next(hub));
        TestSupport.login("13800000003");
        MainActivity main = start(MainActivity.class, null);
        TestSupport.waitMain(300);
        click(main, R.id.viewTab5);
        // Waits until the mine tab has set viewMaster's tag to Boolean.TRUE before following that
        // row to the hub.
        TestSupport.until(3000, () -> Boolean.TRUE.equals(main.findViewById(R.id.viewMaster).getTag()));
        hub = follow(main, R.id.viewMaster);
        click(hub, R.id.viewAdmin);
        // For the admin the same viewAdmin click starts ActivityAdministrator instead of showing
        // the refusal.
        assertEquals(ActivityAdministrator.class.getName(), next(hub).getComponent().getClassName());
    }

    /** The admin grants a role by user id; that user's role hub then opens the screen of the role. */
    @Test
    public void grantRoleOpensItsScreenForTheUser() throws Exception {
        TestSupport.login("13800000003");
        com.obnonex.activity.mine.administrator.ActivityUserRoleManager mgr = start(com.obnonex.activity.mine.administrator.ActivityUserRoleManager.class, null);
        // Row 0 of the role list is bound on its own; its txtGrant opens the grant dialog, which
        // dialog() then returns.
        click(row(mgr.findViewById(R.id.recyclerView), 0).findViewById(R.id.txtGrant));
        android.app.Dialog d = dialog();
        click(d.findViewById(R.id.btnOk));
        // Confirming with an empty code gives the prompt toast and keeps the dialog showing, so
        // the same dialog takes the code below.
        assertEquals("请输入游豆角号", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) d.findViewById(R.id.edtCode)).setText("1001");
        click(d.findViewById(R.id.btnOk));
        // The dialog closing marks the grant as answered. The test relies on 13800000001 being
        // user 1001, as the other tests in this class also do.
        TestSupport.until(3000, () -> !d.isShowing());
        TestSupport.login("13800000001");
        Activity hub = start(ActivityHomeRoleMaster.class, null);
        click(hub, R.id.viewManagerStar);
        // With the granted role, viewManagerStar on that user's hub starts
        // ActivityAgentLeaderGrant.
        assertEquals(com.obnonex.activity.mine.ActivityAgentLeaderGrant.class.getName(), next(hub).getComponent().getClassName());
    }

    /** The admin gives 贡豆 to a user: the receiver's balance rises, a bill is written and the admin's log lists it. */
    @Test
    public void giveGongdouRaisesBalance() throws Exception {
        TestSupport.login("13800000003");
        // btnGongdouMgr on the administrator screen opens the page holding btnGive and the gift
        // log.
        Activity give = follow(start(ActivityAdministrator.class, null), R.id.btnGongdouMgr);
        click(give, R.id.btnGive);
        android.app.Dialog d = dialog();
        type(d, R.id.edtCode, "1002");
        // With a code but no amount the dialog refuses with a toast and stays open.
        click(d.findViewById(R.id.btnOk));
        assertEquals("请输入数额！", ShadowToast.getTextOfLatestToast());
        type(d, R.id.edtCurrent, "50");
        click(d.findViewById(R.id.btnOk));
        // The success toast marks the server's answer; the records are read only after it.
        TestSupport.until(3000, () -> "操作成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Filters UserMedium by uid 1002 and mediumType 11 and expects a count of exactly 50, so
        // the test expects that record to hold only this gift.
        assertEquals(50, n(records("UserMedium", o -> n(o, "uid") == 1002 && n(o, "mediumType") == 11).get(0), "count"));
        // Exactly one bill of type 207 for uid 1002 results from the gift.
        assertEquals(1, records("UserBill", o -> n(o, "uid") == 1002 && n(o, "type") == 207).size());
        // Starting the same class with the same intent again makes the log load afresh, and it
        // should list this one gift.
        Activity again = start(give.getClass(), give.getIntent());
        TestSupport.until(3000, () -> count(again, R.id.recyclerView) == 1);
    }

    /** The shop manager shows both add buttons, so adding groups and publishing wares can be reached. */
    @Test
    public void wareManagerShowsAddButtons() throws Exception {
        TestSupport.login("13800000003");
        Activity mgr = follow(start(ActivityAdministrator.class, null), R.id.btnMgrShop);
        // Both add buttons must be VISIBLE right after the manager starts, before anything is
        // clicked.
        assertEquals(android.view.View.VISIBLE, mgr.findViewById(R.id.imgAdd1).getVisibility());
        assertEquals(android.view.View.VISIBLE, mgr.findViewById(R.id.imgAdd2).getVisibility());
    }

    /** Editing a merchant task keeps its description as stored, line breaks included, for the submit to send. */
    @Test
    public void merchantTaskEditKeepsStoredText() throws Exception {
        TestSupport.login("13800000003");
        // The task is built locally and passed as a Serializable extra keyed by its class name, as
        // the publish screen reads it.
        com.obnonex.entity.merchant.MerchantTask task = new com.obnonex.entity.merchant.MerchantTask();
        task.setTitle("每日签到");
        task.setInfo("第一行\n第二行");
        Activity edit = start(com.obnonex.activity.mine.administrator.merchant.ActivityMerchanTaskForPublish.class,
                new Intent().putExtra(com.obnonex.entity.merchant.MerchantTask.class.getName(), task));
        // Compares the whole text, so a page that dropped or replaced the \n between the two lines
        // would fail.
        assertEquals("第一行\n第二行", ((android.widget.EditText) edit.findViewById(R.id.edtDesc)).getText().toString());
    }

    /** The admin adds a ware group to a shop, then publishes a ware with a picture into it. */
    @Test
    public void wareGroupAndWarePublished() throws Exception {
        TestSupport.login("13800000003");
        Activity mgr = follow(start(ActivityAdministrator.class, null), R.id.btnMgrShop);
        // imgAdd1 opens the dialog that takes the new group's name in edtInput.
        click(mgr, R.id.imgAdd1);
        android.app.Dialog d = dialog();
        type(d, R.id.edtInput, "皮肤");
        click(d.findViewById(R.id.btnOk));
        TestSupport.until(3000, () -> !d.isShowing());
        // Exactly one group titled 皮肤 with position 1 must be stored after the save.
        assertEquals(1, records("WareGroup", o -> "皮肤".equals(o.get("title").getAsString()) && n(o, "position") == 1).size());
        // imgAdd2 opens the ware publisher, whose intent carries the group under "id", checked
        // against the stored ware at the end.
        Activity pub = follow(mgr, R.id.imgAdd2);
        type(pub, R.id.edtName, "限定皮肤");
        type(pub, R.id.edtDesc, "永久");
        type(pub, R.id.edtCostMedium, "300");
        click(pub, R.id.btnCommit);
        // Commit with name, text and cost but no cost unit is refused before anything is sent.
        assertEquals("请选择数额单位！", ShadowToast.getTextOfLatestToast());
        click(pub, R.id.txtCostUnitSelect);
        // Picks the fourth unit in the list; the stored ware is expected to have costMediumType 11
        // for it.
        choose(3);
        click(pub, R.id.imageSelect);
        pickImage(pub);
        // The commit waits until the page has set a tag on imageSelect for the picked picture,
        // with 5000 ms allowed.
        TestSupport.until(5000, () -> pub.findViewById(R.id.imageSelect).getTag() != null);
        click(pub, R.id.btnCommit);
        TestSupport.until(3000, pub::isFinishing);
        // has("name") keeps getAsString from failing on wares stored without a name.
        com.google.gson.JsonObject w = records("Ware", o -> o.has("name") && "限定皮肤".equals(o.get("name").getAsString())).get(0);
        assertEquals(11, n(w, "costMediumType"));
        // getIntExtra defaults to 0, so the check compares the stored groupId with the group id
        // the manager put in the publisher's intent.
        assertEquals(pub.getIntent().getIntExtra("id", 0), n(w, "groupId"));
    }

    /** The admin publishes a reward item with a picture and a link chosen from the server's tags. */
    @Test
    public void rewardItemPublished() throws Exception {
        TestSupport.login("13800000003");
        // Two follows: btnManagerReward opens the reward manager, and its btnExt opens the
        // publisher.
        Activity pub = follow(follow(start(ActivityAdministrator.class, null), R.id.btnManagerReward), R.id.btnExt);
        // Lets the page load its list of link tags from the server before the URI chooser is used.
        TestSupport.waitMain(300);
        type(pub, R.id.edtName, "signin");
        type(pub, R.id.edtTitle, "每日签到");
        type(pub, R.id.edtContent, "签到领豆币");
        click(pub, R.id.imageSelect);
        pickImage(pub);
        TestSupport.until(5000, () -> pub.findViewById(R.id.imageSelect).getTag() != null);
        click(pub, R.id.btnCommit);
        // With the picture set but no URI chosen, commit is refused with the URI prompt.
        assertEquals("请输入URI", ShadowToast.getTextOfLatestToast());
        click(pub, R.id.txtURISelect);
        choose(0);
        click(pub, R.id.btnCommit);
        TestSupport.until(3000, pub::isFinishing);
        assertEquals("ydj://home/signin", records("BaseItem", o -> o.has("title") && "每日签到".equals(o.get("title").getAsString())).get(0).get("url").getAsString());
    }

    /** The admin edits a reward rule from the rule list; the stored rule changes. */
    @Test
    public void rewardRuleEdited() throws Exception {
        TestSupport.login("13800000003");
        Activity rules = follow(start(ActivityAdministrator.class, null), R.id.btnMgrRewardRule);
        // At least three rules must be listed before row 2, the third, is bound.
        TestSupport.until(3000, () -> count(rules, R.id.recyclerView) >= 3);
        // txtOper1 on row 2 starts the rule editor; the check at the end reads rule id 3, so the
        // test relies on the third row being that rule.
        click(row(rules.findViewById(R.id.recyclerView), 2).findViewById(R.id.txtOper1));
        Activity edit = startNext(rules);
        // Waits until the editor has set txtSelectBillType's tag before the fields are changed.
        TestSupport.until(3000, () -> edit.findViewById(R.id.txtSelectBillType).getTag() != null);
        type(edit, R.id.edtTitle, "订阅大奖");
        type(edit, R.id.edtMedium, "");
        click(edit, R.id.btnCommit);
        // The refusal toast is compared with edtMedium's hint, so the check holds whatever text
        // the hint carries.
        assertEquals(((android.widget.EditText) edit.findViewById(R.id.edtMedium)).getHint().toString(), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edtMedium, "30");
        click(edit, R.id.btnCommit);
        TestSupport.until(3000, edit::isFinishing);
        // The stored rule 3 takes both typed values: the new title and the medium of 30.
        com.google.gson.JsonObject rule = records("RewardRule", o -> n(o, "id") == 3).get(0);
        assertEquals("订阅大奖", rule.get("title").getAsString());
        assertEquals(30, n(rule, "medium"));
    }

    /** Efforts list; the admin opens a task group and publishes a task with a rule and an effort. */
    @Test
    public void taskPublishedInGroup() throws Exception {
        TestSupport.login("13800000003");
        Activity admin = start(ActivityAdministrator.class, null);
        Activity efforts = follow(admin, R.id.btnMgrEffort);
        // The efforts list must show exactly three entries.
        TestSupport.until(3000, () -> count(efforts, R.id.recyclerView) == 3);
        Activity groups = follow(admin, R.id.btnManagerTask);
        // One task group is listed; its row 0 is opened next.
        TestSupport.until(3000, () -> count(groups, R.id.recyclerView) == 1);
        // The viewFrame of row 0 starts the group page, which startNext builds; that page's btnExt
        // then opens the task publisher.
        click(row(list(groups, R.id.recyclerView), 0).findViewById(R.id.viewFrame));
        Activity pub = follow(startNext(groups), R.id.btnExt);
        type(pub, R.id.edtName, "invite");
        type(pub, R.id.edtTitle, "邀请好友");
        type(pub, R.id.edtDesc, "邀请一位好友");
        type(pub, R.id.edtURL, "ydj://home/invite");
        type(pub, R.id.edtBillTips, "邀请奖励");
        type(pub, R.id.edtStep, "3");
        click(pub, R.id.btnCommit);
        // With every text filled but no picture, commit is refused with the picture prompt.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        click(pub, R.id.imageSelect);
        pickImage(pub);
        TestSupport.until(5000, () -> pub.findViewById(R.id.imageSelect).getTag() != null);
        click(pub, R.id.txtRuleSelect);
        // The rule chooser loads its list from the server, so the main looper runs 300 ms before
        // entry 0 is picked.
        TestSupport.waitMain(300);
        choose(0);
        click(pub, R.id.txtActsSelect);
        TestSupport.waitMain(300);
        // Entry 1 of the effort list is expected to give effortId 2 on the stored task.
        choose(1);
        click(pub, R.id.btnCommit);
        TestSupport.until(3000, pub::isFinishing);
        com.google.gson.JsonObject t = records("Activity", o -> o.has("name") && "invite".equals(o.get("name").getAsString())).get(0);
        // groupId 1 belongs to the group opened from row 0 above.
        assertEquals(1, n(t, "groupId"));
        assertEquals(2, n(t, "effortId"));
    }

    /** The admin publishes a push item, sees it listed and edits it. */
    @Test
    public void pushItemPublishedAndEdited() throws Exception {
        TestSupport.login("13800000003");
        Activity mgr = follow(start(ActivityAdministrator.class, null), R.id.btnMgrPush);
        Activity pub = follow(mgr, R.id.btnExt);
        type(pub, R.id.edtContent, "今日签到送豆币");
        click(pub, R.id.btnCommit);
        // Content alone is refused; the effort has to be chosen first.
        assertEquals("请选择事件！", ShadowToast.getTextOfLatestToast());
        click(pub, R.id.txtSelectEffort);
        TestSupport.waitMain(300);
        // The third effort in the list, stored as effortId 3 and kept through the edit below.
        choose(2);
        click(pub, R.id.txtSelectStatus);
        choose(0);
        click(pub, R.id.btnCommit);
        // Handing the publisher's result back to the manager is what lets the manager show the new
        // item, which the next poll waits for.
        result(mgr, pub);
        TestSupport.until(4000, () -> count(mgr, R.id.recyclerView) == 1);
        click(row(list(mgr, R.id.recyclerView), 0).findViewById(R.id.txtOper1));
        // txtOper1 of the only row starts the editor for that item.
        Activity edit = startNext(mgr);
        type(edit, R.id.edtContent, "明日签到送豆币");
        click(edit, R.id.btnCommit);
        TestSupport.until(3000, edit::isFinishing);
        // Takes the first PushItem with no filter, so the test expects this collection to hold
        // only the item made here.
        com.google.gson.JsonObject item = records("PushItem", o -> true).get(0);
        assertEquals("明日签到送豆币", item.get("content").getAsString());
        // The edit changed only the content, so effortId is still 3.
        assertEquals(3, n(item, "effortId"));
    }

    /** The admin publishes a 导师 notice from the notice manager; once passed by review, the 导师 tab lists it. */
    @Test
    public void noticePublishedAndListed() throws Exception {
        TestSupport.login("13800000003");
        Activity notices = follow(start(ActivityAdministrator.class, null), R.id.btnMgrNotice);
        Activity pub = follow(notices, R.id.btnAdd);
        // Commit before a publish type is picked is refused.
        click(pub.findViewById(R.id.btnCommit));
        assertEquals("请选择发布类型！", ShadowToast.getTextOfLatestToast());
        // The type list is found by its adapter class anywhere under the decor view, and its first
        // row sets the type; the stored blog's type 6 comes from that pick.
        click(row(list(pub.getWindow().getDecorView(), com.obnonex.adapter.DynamicTypeAdapter.class), 0).findViewById(R.id.viewFrame));
        type(pub, R.id.edtContent, "导师招募公告");
        click(pub.findViewById(R.id.btnCommit));
        TestSupport.until(3000, pub::isFinishing);
        assertEquals(6, n(records("Blog", o -> o.has("content") && "导师招募公告".equals(o.get("content").getAsString())).get(0), "type"));
        // The blog's id is read back so its state can be changed and watched below.
        String id = records("Blog", o -> o.has("content") && "导师招募公告".equals(o.get("content").getAsString())).get(0).get("id").getAsString();
        com.norratec.ApiClient.getInstance().updateBlogState(null, id, 1); // the tab is public: the notice shows once the reviewer passed it
        // Waits for the stored state to read 1 before the list is reopened.
        TestSupport.until(3000, () -> n(records("Blog", o -> id.equals(o.get("id").getAsString())).get(0), "state") == 1);
        // Starting the notices list again with its intent loads it afresh from the server.
        Activity again = start(notices.getClass(), notices.getIntent());
        TestSupport.until(3000, () -> count(again, R.id.recyclerView) == 1);
    }

    /** The admin renames a robot account from the robot list; the list shows the new name. */
    @Test
    public void robotRenamed() throws Exception {
        TestSupport.login("13800000003");
        // The robot list is reached through the merchant manager's btnRobotor.
        Activity robots = follow(follow(start(ActivityAdministrator.class, null), R.id.btnMgrMerchant), R.id.btnRobotor);
        // Waits for at least one robot row.
        TestSupport.until(3000, () -> count(robots, R.id.recyclerView) > 0);
        // btn1 on row 0 opens that robot's profile; viewNickName there opens the name editor.
        click(row(list(robots, R.id.recyclerView), 0).findViewById(R.id.btn1));
        Activity edit = follow(startNext(robots), R.id.viewNickName);
        type(edit, R.id.edtContent, "");
        click(edit, R.id.btnSave);
        // An empty name is refused with the nickname prompt.
        assertEquals("请设置昵称", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edtContent, "机器人大豆");
        click(edit, R.id.btnSave);
        TestSupport.until(3000, edit::isFinishing);
        // The first robot row is expected to be user 2001, whose stored nickname takes the new
        // name.
        assertEquals("机器人大豆", records("User", o -> n(o, "id") == 2001).get(0).get("nickname").getAsString());
    }

    /** A post made in the app waits for review; the reviewer passes it and accepts a pending agent fan. */
    @Test
    public void reviewerPassesPostAndFan() throws Exception {
        TestSupport.login("13800000002");
        // nanoTime makes the text unique, so every predicate and rowWith below matches only this
        // post even if posts from earlier runs remain in the store.
        String text = "待审动态 " + System.nanoTime();
        // The post is added through the API client as 13800000002, not through a screen; the wait
        // confirms the store holds it.
        com.norratec.ApiClient.getInstance().addBlog(null, text, "", 0, 0, null, 0, "", "");
        TestSupport.until(3000, () -> !records("Blog", o -> o.has("content") && text.equals(o.get("content").getAsString())).isEmpty());
        TestSupport.login("13800000003");
        // 13800000003 reaches the reviewer area from the role hub.
        Activity reviewer = follow(start(ActivityHomeRoleMaster.class, null), R.id.viewReviewer);
        Activity posts = follow(reviewer, R.id.btnReviewDynamic);
        // rowWith binds all rows again on each poll, until the new post is listed.
        TestSupport.until(3000, () -> rowWith(list(posts, R.id.recyclerView), text) != null);
        click(rowWith(list(posts, R.id.recyclerView), text).findViewById(R.id.btnA));
        TestSupport.until(3000, () -> "操作成功，请稍后刷新！".equals(ShadowToast.getTextOfLatestToast()));
        // Passing sets the stored post's state to 1.
        assertEquals(1, n(records("Blog", o -> o.has("content") && text.equals(o.get("content").getAsString())).get(0), "state"));
        Activity fans = follow(reviewer, R.id.btnReviewAgentFans);
        TestSupport.until(3000, () -> count(fans, R.id.recyclerView) > 0);
        // The number of fans in state 2 is taken before the click, so the check is on an increase
        // of one and not on an absolute number.
        int accepted = records("AgentFans", o -> n(o, "state") == 2).size();
        click(row(list(fans, R.id.recyclerView), 0).findViewById(R.id.btnPass));
        TestSupport.until(3000, () -> records("AgentFans", o -> n(o, "state") == 2).size() == accepted + 1);
    }

    /** The fan checker rejects a fan subscription after confirming; its state changes. */
    @Test
    public void fanSubscriptionRejected() throws Exception {
        TestSupport.login("13800000003");
        Activity checker = follow(start(ActivityHomeRoleMaster.class, null), R.id.viewManagerFans);
        TestSupport.until(3000, () -> count(checker, R.id.recyclerView) > 0);
        // Same relative count: the number in state 2 before the click, plus one after it.
        int rejected = records("AgentFans", o -> n(o, "state") == 2).size();
        // btn2 on the first row opens the confirm dialog, whose btnOk sends the rejection.
        click(row(list(checker, R.id.recyclerView), 0).findViewById(R.id.btn2));
        click(dialog().findViewById(R.id.btnOk));
        TestSupport.until(3000, () -> records("AgentFans", o -> n(o, "state") == 2).size() == rejected + 1);
    }

    /** The army manager passes a pending application to the army after confirming. */
    @Test
    public void armyApplicationPassed() throws Exception {
        // 13800000007 opens the army checker from the role hub.
        TestSupport.login("13800000007");
        Activity checker = follow(start(ActivityHomeRoleMaster.class, null), R.id.viewManagerArmy);
        // Exactly one pending application must be listed.
        TestSupport.until(3000, () -> count(checker, R.id.recyclerView) == 1);
        click(row(list(checker, R.id.recyclerView), 0).findViewById(R.id.btn1));
        click(dialog().findViewById(R.id.btnOk));
        // After confirming, the UserArmy record of uid 1002 has state 1.
        TestSupport.until(3000, () -> n(records("UserArmy", o -> n(o, "uid") == 1002).get(0), "state") == 1);
    }

    /** The platform checker passes a pending live-platform binding after confirming. */
    @Test
    public void platformBindingPassed() throws Exception {
        TestSupport.login("13800000003");
        Activity checker = follow(start(ActivityHomeRoleMaster.class, null), R.id.viewPlatformChecker);
        // Exactly one pending binding must be listed before it is confirmed.
        TestSupport.until(3000, () -> count(checker, R.id.recyclerView) == 1);
        click(row(list(checker, R.id.recyclerView), 0).findViewById(R.id.btn1));
        click(dialog().findViewById(R.id.btnOk));
        // After confirming, the UserPlatform record of uid 1011 has state 1.
        TestSupport.until(3000, () -> n(records("UserPlatform", o -> n(o, "uid") == 1011).get(0), "state") == 1);
    }

    /** The cash manager marks a submitted withdrawal as paid; the owner's draw state changes. */
    @Test
    public void cashWithdrawalPaid() throws Exception {
        TestSupport.login("13800000010");
        // 13800000010 opens the cash manager from the role hub.
        Activity cash = follow(start(ActivityHomeRoleMaster.class, null), R.id.viewManagerCash);
        TestSupport.until(3000, () -> count(cash, R.id.recyclerView) > 0);
        // txtOperAccept on the first row opens the confirm dialog; the record draw1 then goes to
        // state 2.
        click(row(list(cash, R.id.recyclerView), 0).findViewById(R.id.txtOperAccept));
        click(dialog().findViewById(R.id.btnOk));
        TestSupport.until(3000, () -> n(records("UserDraw", o -> "draw1".equals(o.get("id").getAsString())).get(0), "state") == 2);
    }

    /** The broker page (no entry in the code) shows its four tabs, the 牛仔 and 积分 lists, and switches between them. */
    @Test
    public void brokerPageTabs() throws Exception {
        TestSupport.login("13800000011");
        // The broker page is started directly by class.
        Activity broker = start(com.obnonex.activity.mine.broker.ActivityBroker.class, null);
        // Lets the page set up its tabs for 500 ms before the label is read.
        TestSupport.waitMain(500);
        assertEquals("积分", ((android.widget.TextView) broker.findViewById(R.id.txtTab2)).getText().toString());
        // Pages 0 and 1 must each show two rows.
        TestSupport.until(3000, () -> pageCount(broker, R.id.viewPager, 0) == 2 && pageCount(broker, R.id.viewPager, 1) == 2);
        // Reaches page 0's fragment view through the pager adapter, as pageCount does, so its
        // first row can be bound.
        android.view.View page = ((android.support.v4.app.FragmentPagerAdapter) ((android.support.v4.view.ViewPager) broker.findViewById(R.id.viewPager)).getAdapter()).getItem(0).getView();
        android.widget.TextView bill = row(page.findViewById(R.id.recyclerView), 0).findViewById(R.id.txtExt);
        assertEquals(android.view.View.VISIBLE, bill.getVisibility());
        click(bill);
        // The bill link starts an activity whose "key" extra names FragmentMyLogerAccount as the
        // fragment to show.
        assertEquals(com.obnonex.activity.mine.FragmentMyLogerAccount.class.getName(), next(broker).getStringExtra("key"));
        click(broker, R.id.viewTab3);
        // viewTab3 selects the third page, which is index 2.
        assertEquals(2, ((android.support.v4.view.ViewPager) broker.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** The guild head opens the guild, passes an application to the playmate guild he owns (whose guild is then found) and uploads a new QR code picture. */
    @Test
    public void myGuildMemberPassedAndQrCodeUploaded() throws Exception {
        TestSupport.login("13800000032");
        com.obnonex.entity.interactive.Playmate apply = new com.obnonex.entity.interactive.Playmate();
        // The application names org pm1 and game 1 and is sent as 13800000032 through the API
        // client.
        apply.setOrgId("pm1");
        apply.setGameId(1);
        com.norratec.ApiClient.getInstance().savePlaymate2(null, apply);
        // A stored Playmate record for uid 1032 confirms the application arrived.
        TestSupport.until(3000, () -> !records("Playmate", o -> n(o, "uid") == 1032).isEmpty());
        TestSupport.login("13800000009");
        // 13800000009 opens the org manager from the role hub.
        Activity orgs = follow(start(ActivityHomeRoleMaster.class, null), R.id.viewManagerOrg);
        TestSupport.until(3000, () -> count(orgs, R.id.recyclerView) > 0);
        // btnExt on the first org row starts the member manager.
        click(row(list(orgs, R.id.recyclerView), 0).findViewById(R.id.btnExt));
        Activity mgr = startNext(orgs);
        // The member manager must show two rows.
        TestSupport.until(3000, () -> count(mgr, R.id.recyclerView) == 2);
        // The row containing 受邀新人 gets btn1, which opens a list; entry 2 sets that playmate's
        // state to 1.
        click(rowWith(list(mgr, R.id.recyclerView), "受邀新人").findViewById(R.id.btn1));
        choose(2);
        TestSupport.until(3000, () -> n(records("Playmate", o -> n(o, "uid") == 1032).get(0), "state") == 1);
        click(mgr, R.id.btnExt);
        TestSupport.waitMain(300);
        // btnExt is clicked again after the main looper has run 300 ms; the dialog read after that
        // click holds btnUpload.
        click(mgr, R.id.btnExt);
        click(dialog().findViewById(R.id.btnUpload));
        pickImage(mgr);
        // Waits until org1's codeUrl differs from its starting value, meaning the new picture was
        // stored.
        TestSupport.until(5000, () -> !"media/org1.png".equals(records("Org", o -> "org1".equals(o.get("id").getAsString())).get(0).get("codeUrl").getAsString()));
        TestSupport.login("13800000032");
        java.util.concurrent.atomic.AtomicReference<Object> org = new java.util.concurrent.atomic.AtomicReference<>();
        // Logged in as the applicant again, getOrg with 5 should answer the guild pm1 the
        // application was passed into.
        com.norratec.HttpManager.getInstance().getOrg(new com.norratec.ResponseCallback() {
            @Override
            public void onSuccess(Object o) { org.set(o); }
        }, 5); // as FragmentClub opens a playmate's guild
        TestSupport.until(3000, () -> org.get() != null);
        assertEquals("pm1", ((com.obnonex.entity.org.Org) org.get()).getId());
    }

    /** Ydj://view/puborg without a guild is refused; a playmate opens her guild as FragmentClub does, sees its members and quits. */
    @Test
    public void guildViewedAndQuit() throws Exception {
        TestSupport.login("13800000002");
        // A blank activity serves as the host the router starts from, so next(main) holds only
        // what the router started.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // puborg is routed with no org given; the page it opens shows the parameter-error toast
        // and finishes itself.
        com.obnonex.helper.UriRouter.handleAction(main, "view", "puborg");
        Activity bare = startNext(main);
        // Gives the page 200 ms to show the toast and finish.
        TestSupport.waitMain(200);
        assertEquals("参数错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(bare.isFinishing());
        java.util.concurrent.atomic.AtomicReference<Object> org = new java.util.concurrent.atomic.AtomicReference<>();
        // getOrg with 0, as 13800000002, fetches the guild handed to the next page as a
        // Serializable extra.
        com.norratec.HttpManager.getInstance().getOrg(new com.norratec.ResponseCallback() {
            @Override
            public void onSuccess(Object o) { org.set(o); }
        }, 0);
        TestSupport.until(3000, () -> org.get() != null);
        // ActivityFragment shows the fragment named by "key" and passes the Org extra on to it.
        Activity guild = start(ActivityFragment.class, new Intent().putExtra("key", com.obnonex.activity.mine.organization.FragmentOrganization.class.getName())
                .putExtra(com.obnonex.entity.org.Org.class.getName(), (java.io.Serializable) org.get()));
        // The guild page must list two members.
        TestSupport.until(3000, () -> count(guild, R.id.recyclerView) == 2);
        click(guild, R.id.btnExit);
        click(dialog().findViewById(R.id.btnOk));
        TestSupport.until(3000, () -> "退出公会成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After the exit toast, uid 1002 has no OrgMember record left.
        assertTrue(records("OrgMember", o -> n(o, "uid") == 1002).isEmpty());
    }

    /** From ydj://view/gameverify the player sets a usual lane and picks a hero; both are saved to the game account. */
    @Test
    public void gameAccountLaneAndHeroes() throws Exception {
        TestSupport.login("13800000006");
        com.obnonex.helper.AppHelper.refreshGameList(); // as MainActivity does at start
        com.obnonex.helper.AppHelper.refreshGameHeroList();
        // Both caches must be filled, as the game and hero pages read their lists from CacheData.
        TestSupport.until(3000, () -> com.obnonex.data.CacheData.getInstance().getListKaiheiGames() != null && com.obnonex.data.CacheData.getInstance().getListGameHero() != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.obnonex.helper.UriRouter.handleAction(host, "view", "gameverify");
        Activity page = startNext(host);
        click(page, R.id.txtEdtRoad);
        // Lane entry 1 is picked; the poll below expects preLine 1 to be saved.
        choose(1);
        // has("preLine") keeps n from throwing on a record with no lane yet.
        TestSupport.until(3000, () -> !records("UserGame", o -> n(o, "uid") == 1006 && o.has("preLine") && n(o, "preLine") == 1).isEmpty());
        // The page then shows DataUtils.getLaneName(1) in txtRoad.
        TestSupport.until(3000, () -> com.obnonex.data.DataUtils.getLaneName(1).equals(((android.widget.TextView) page.findViewById(R.id.txtRoad)).getText().toString()));
        click(page, R.id.txtEdtHero);
        Activity heroes = startNext(page);
        click(heroes, R.id.txtSubmit);
        // Submit with no hero chosen is refused.
        assertEquals("请选择英雄！", ShadowToast.getTextOfLatestToast());
        // The viewFrame of row 1 selects that hero.
        click(row(list(heroes, R.id.recyclerView), 1).findViewById(R.id.viewFrame));
        click(heroes, R.id.txtSubmit);
        // The hero page's result goes back to the account page, which saves it.
        result(page, heroes);
        // String.valueOf gives "null" for an absent field, so the poll does not throw;
        // contains("2") checks the saved hero list mentions 2.
        TestSupport.until(3000, () -> String.valueOf(records("UserGame", o -> n(o, "uid") == 1006).get(0).get("preHero")).contains("2"));
        // the screenshot step, started as ActivityIdentificationDetail does with the game and the saved game account
        java.util.concurrent.atomic.AtomicReference<Object> ug = new java.util.concurrent.atomic.AtomicReference<>();
        // getUserGame with 1 fetches the saved game account to hand to the verify page.
        com.norratec.ApiClient.getInstance().getUserGame(new com.norratec.ResponseCallback() {
            @Override
            public void onSuccess(Object o) { ug.set(o); }
        }, 1);
        TestSupport.until(3000, () -> ug.get() != null);
        // The verify page gets the first cached game and the fetched account as extras, keyed by
        // their class names.
        Activity verify = start(com.obnonex.activity.mine.identify.ActivityIdentificationVerify.class, new Intent()
                .putExtra(com.obnonex.entity.app.Game.class.getName(), com.obnonex.data.CacheData.getInstance().getListKaiheiGames().get(0))
                .putExtra(com.obnonex.entity.user.UserGame.class.getName(), (java.io.Serializable) ug.get()));
        click(verify, R.id.txtCommit);
        // Commit with no screenshot is refused with the screenshot prompt.
        assertEquals("请添加游戏的用户信息截图", ShadowToast.getTextOfLatestToast());
        click(verify, R.id.imgAdd);
        pickImage(verify);
        click(verify, R.id.txtCommit);
        // Expects a DiscernInfo record with discernType 2 whose imagePath mentions media;
        // String.valueOf again keeps an absent imagePath from throwing.
        TestSupport.until(5000, () -> !records("DiscernInfo", o -> o.has("discernType") && n(o, "discernType") == 2 && String.valueOf(o.get("imagePath")).contains("media")).isEmpty());
    }

    /** The heroes, usual lane and queue type picked on the game account detail are saved with the account, and a later change of lane is updated. */
    @Test
    public void gameAccountDetailKeepsHeroesLaneAndQueue() throws Exception {
        // newUser gives an account with no game account yet, so the detail page opens in its
        // first-time state.
        TestSupport.login(com.obnonex.backend.AgentStore.newUser("认证玩家"));
        // The logged-in user's id, read from prefs, is used in every UserGame filter below.
        long me = com.obnonex.data.PrefStore.getUser().getId();
        com.obnonex.helper.AppHelper.refreshGameList(); // as MainActivity does at start
        com.obnonex.helper.AppHelper.refreshGameHeroList();
        TestSupport.until(3000, () -> com.obnonex.data.CacheData.getInstance().getListKaiheiGames() != null && com.obnonex.data.CacheData.getInstance().getListGameHero() != null);
        // The same intent starts the page both times, the first save and the reopening.
        Intent in = new Intent().putExtra(com.obnonex.entity.app.Game.class.getName(), com.obnonex.data.CacheData.getInstance().getListKaiheiGames().get(0));
        Activity page = start(com.obnonex.activity.mine.identify.ActivityIdentificationDetail.class, in);
        // "下一步" on txtCommit marks a page with no saved account yet; the reopened page shows "修改"
        // instead.
        TestSupport.until(3000, () -> "下一步".equals(((android.widget.TextView) page.findViewById(R.id.txtCommit)).getText().toString()));
        type(page, R.id.edtGameNickname, "认证号");
        click(page, R.id.txtArea1);
        click(page, R.id.txtLevelSelect);
        // The level dialog is confirmed with the value it shows.
        click(dialog().findViewById(R.id.tv_ok));
        click(page, R.id.txtSelectRoad);
        // Lane entry 2 gives preLine 2; score entry 1 below gives preTeam 1.
        choose(2);
        click(page, R.id.txtSelectScore);
        choose(1);
        click(page, R.id.viewHero);
        Activity heroes = startNext(page);
        // Hero row 1 gives preHero [2].
        click(row(list(heroes, R.id.recyclerView), 1).findViewById(R.id.viewFrame));
        click(heroes, R.id.txtSubmit);
        result(page, heroes);
        click(page, R.id.txtCommit);
        // txtCommit shows a confirm dialog, and btnOk sends the save.
        click(dialog().findViewById(R.id.btnOk));
        TestSupport.until(3000, () -> !records("UserGame", o -> n(o, "uid") == me).isEmpty());
        com.google.gson.JsonObject saved = records("UserGame", o -> n(o, "uid") == me).get(0);
        assertEquals(2, n(saved, "preLine"));
        assertEquals(1, n(saved, "preTeam"));
        // String.valueOf on a JsonArray prints compact JSON, so "[2]" means exactly one hero, 2.
        assertEquals("[2]", String.valueOf(saved.get("preHero")));
        Activity again = start(com.obnonex.activity.mine.identify.ActivityIdentificationDetail.class, in);
        // The reopened page waits until it has loaded the existing account.
        TestSupport.until(3000, () -> "修改".equals(((android.widget.TextView) again.findViewById(R.id.txtCommit)).getText().toString()));
        click(again, R.id.txtSelectRoad);
        // Lane entry 4, so the stored preLine goes from 2 to 4.
        choose(4);
        click(again, R.id.txtCommit);
        click(dialog().findViewById(R.id.btnOk));
        TestSupport.until(3000, () -> n(records("UserGame", o -> n(o, "uid") == me).get(0), "preLine") == 4);
        // The lane update keeps the saved heroes.
        assertEquals("[2]", String.valueOf(records("UserGame", o -> n(o, "uid") == me).get(0).get("preHero")));
    }

    /** A text and a picture sent from the chat with 1002 go through the IM relay; 1002 then sees both in the chat with 1001. */
    @Test
    public void privateMessageReachesTheOtherUser() throws Exception {
        imLogin("13800000001");
        // The profile gets user 1002 as bytes from DataUtils.serialize, under User's class name.
        Activity personal = start(com.obnonex.activity.ActivityPersonal.class, new Intent().putExtra(com.obnonex.entity.user.User.class.getName(), com.obnonex.data.DataUtils.serialize(user("1002"))));
        Activity chat = follow(personal, R.id.txtPrivMsg);
        type(chat, R.id.edtMessage, "今晚开黑吗");
        click(chat, R.id.btnMsg);
        // Polls the relay's queue for 1002 until the text message is in it.
        TestSupport.until(5000, () -> imFor("1002").contains("今晚开黑吗"));
        type(chat, R.id.edtMessage, "");
        // Sending with an empty field opens a chooser; entry 0 starts the image selector that
        // pickImage answers.
        click(chat, R.id.btnMsg);
        choose(0);
        pickImage(chat);
        // The picture message reaches the relay with a media path in it.
        TestSupport.until(5000, () -> imFor("1002").contains("media"));
        // The second login switches the app to user 1002.
        imLogin("13800000002");
        // The chat is opened from a table_msg_user record with owner 1002 and peer 1001.
        Activity other = start(com.obnonex.activity.message.ActivityPrivateMsgIm.class, new Intent().putExtra(com.obnonex.data.database.dbClass.table_msg_user.class.getName(),
                com.obnonex.data.DataUtils.serialize(new com.obnonex.data.database.dbClass.table_msg_user("1002", "1001", "普通玩家", ""))));
        // Reads the local database for owner 1002 and peer 1001, with 2 as the third argument,
        // until both messages are stored.
        TestSupport.until(5000, () -> com.obnonex.data.database.DbMgr.instance().getMsgDataList("1002", "1001", 2).size() >= 2);
        assertTrue(Math.abs(com.obnonex.data.database.DbMgr.instance().getMsgDataList("1002", "1001", 2).get(0).getTime() - System.currentTimeMillis()) < 60000); // received now
        // The chat list shows at least both messages.
        TestSupport.until(3000, () -> count(other, R.id.recyclerView) >= 2);
    }

    /** On a device where the camera permission is not yet granted, the face capture asks for it and starts only once it is granted; a refusal closes the page. */
    @Test
    public void identityFaceCaptureWaitsForCameraPermission() throws Exception {
        TestSupport.login(com.obnonex.backend.AgentStore.newUser("待认证")); // not yet verified
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.obnonex.helper.UriRouter.handleAction(host, "view", "identverify");
        Activity page = startNext(host);
        // Waits for viewGender to be shown before clicking it.
        TestSupport.until(3000, () -> page.findViewById(R.id.viewGender).getVisibility() == android.view.View.VISIBLE);
        TestSupport.until(5000, () -> { // the verification game may come after the row shows
            click(page, R.id.viewGender);
            // peek leaves the started intent queued, so next below still returns the camera
            // intent.
            return shadowOf(page).peekNextStartedActivity() != null;
        });
        Intent camIntent = next(page);
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        info.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        // One front-facing camera is registered under id 0.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, info);
        String[] camera = {android.Manifest.permission.CAMERA};
        // The camera permission has not been granted here, so the page asks for it; answering with
        // PERMISSION_DENIED must finish it.
        org.robolectric.android.controller.ActivityController<com.obnonex.activity.mine.identify.ActivityCamera> refused =
                Robolectric.buildActivity(com.obnonex.activity.mine.identify.ActivityCamera.class, camIntent).setup();
        refused.get().onRequestPermissionsResult(1, camera, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertTrue(refused.get().isFinishing());
        // The refusal toast is posted, so the looper is idled before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("未获得摄像头权限！", ShadowToast.getTextOfLatestToast());
        // The refused page is destroyed before a second page is built from the same intent.
        refused.destroy();
        org.robolectric.android.controller.ActivityController<com.obnonex.activity.mine.identify.ActivityCamera> asked =
                Robolectric.buildActivity(com.obnonex.activity.mine.identify.ActivityCamera.class, camIntent).setup();
        Activity cam = asked.get();
        // The page asks for exactly the camera permission.
        assertArrayEquals(camera, shadowOf(cam).getLastRequestedPermission().requestedPermissions);
        // Three seconds pass on the main looper while the question is still open.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        android.widget.TextView msg = cam.findViewById(R.id.txtMsg);
        assertNotEquals("请对准屏幕人脸框", msg.getText().toString()); // no countdown while the question is open
        // The grant is set on the application first, so a permission check agrees with the result
        // delivered next.
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.CAMERA);
        cam.onRequestPermissionsResult(1, camera, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second after the grant, the capture prompt shows.
        assertEquals("请对准屏幕人脸框", msg.getText().toString());
        asked.destroy();
    }

    /** A chat database left in the app's external folder is taken in at one start; a message stored after it is still there at the next start. */
    @Test
    public void importedChatDatabaseKeepsLaterMessages() throws Exception {
        // The file name matches the app's own database file copied into it below.
        java.io.File external = new java.io.File(cm.common.util.StringUtils.getExternalDir(App.getInstance()), "obnonex.db");
        // First start: the database holds no messages for owner 1001 and peer 1002.
        assertTrue(appStartDb().getMsgDataList("1001", "1002", 2).isEmpty());
        // The internal database file is copied to the external folder, for the next start to take
        // in.
        org.apache.commons.io.FileUtils.copyFile(new java.io.File(App.getInstance().getFilesDir(), "obnonex.db"), external);
        com.obnonex.data.database.DbMgr db = appStartDb(); // takes in the file
        com.obnonex.data.database.dbClass.table_msg_data msg = new com.obnonex.data.database.dbClass.table_msg_data();
        msg.setOwnerUid("1001");
        msg.setUserid("1002");
        msg.setTime(System.currentTimeMillis());
        msg.setContent("导入后收到");
        msg.setSourceFrom(2);
        // addMsgData returns true once the message is saved.
        assertTrue(db.addMsgData(msg));
        // A third start must still hold exactly that one message, so the external file does not
        // replace the database at every start.
        assertEquals(1, appStartDb().getMsgDataList("1001", "1002", 2).size());
    }

    /** A chat database left by version 2 is made anew on the upgrade, so messages can be saved again. */
    @Test
    public void oldChatDatabaseIsRecreatedOnUpgrade() throws Exception {
        java.io.File file = new java.io.File(App.getInstance().getFilesDir(), "obnonex.db");
        // Deleted first, so openOrCreateDatabase makes a new file.
        file.delete();
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        // The old table has only an id column, at version 2.
        old.execSQL("CREATE TABLE table_msg_data (id INTEGER PRIMARY KEY)");
        old.setVersion(2);
        // Closed, so DbMgr opens the file itself at its start.
        old.close();
        com.obnonex.data.database.dbClass.table_msg_data msg = new com.obnonex.data.database.dbClass.table_msg_data();
        msg.setOwnerUid("1001");
        msg.setUserid("1002");
        msg.setContent("升级后收到");
        // The message's fields do not fit a table with only id, so true here means the start made
        // the table anew.
        assertTrue(appStartDb().addMsgData(msg));
    }

    /** DbMgr as App.onCreate leaves it at a start of the app. */
    static com.obnonex.data.database.DbMgr appStartDb() {
        // Clears the static singleton, so instance() builds a new DbMgr as in a new process, and
        // init must return true.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.obnonex.data.database.DbMgr.class, "mInstance", null);
        assertTrue(com.obnonex.data.database.DbMgr.instance().init(App.getInstance()));
        return com.obnonex.data.database.DbMgr.instance();
    }

    /** A server notice shows in the message centre with a badge; the notice opens the screen it names; settings are saved. */
    @Test
    public void systemNoticeAndMessageSettings() throws Exception {
        imLogin("13800000001");
        notice("1001", "快去看看你的好友", "ydj://view/friend");
        // The message centre is shown inside ActivityFragment.
        Activity centre = start(ActivityFragment.class, new Intent().putExtra("key", FragmentMessage.class.getName()));
        // The badge becomes visible once the relayed notice has arrived.
        TestSupport.until(5000, () -> centre.findViewById(R.id.txtSysNoticeBadge).getVisibility() == android.view.View.VISIBLE);
        Activity notices = follow(centre, R.id.viewSysNotice);
        // The adapter is checked first, since rowWith reads it and fails on a null adapter.
        TestSupport.until(5000, () -> list(notices, R.id.recyclerView).getAdapter() != null && rowWith(list(notices, R.id.recyclerView), "快去看看你的好友") != null);
        click(rowWith(list(notices, R.id.recyclerView), "快去看看你的好友").findViewById(R.id.viewFrame));
        // The notice's url opens ActivityMyFriends.
        assertEquals(com.obnonex.activity.message.ActivityMyFriends.class.getName(), next(notices).getComponent().getClassName());
        click(centre, R.id.btnSetting);
        android.app.Dialog d = dialog();
        // txtChkSystem is toggled, then btnOk saves the settings.
        click(d.findViewById(R.id.txtChkSystem));
        click(d.findViewById(R.id.btnOk));
        TestSupport.until(3000, () -> "保存设置成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Saving leaves six UserConfig records for uid 1001.
        assertEquals(6, records("UserConfig", o -> n(o, "uid") == 1001).size());
    }

    /** Ydj://view/friend lists my friends (mutual follows) and, on the next tab, whom I follow. */
    @Test
    public void friendsAndFollowing() throws Exception {
        TestSupport.login("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.obnonex.helper.UriRouter.handleAction(host, "view", "friend");
        Activity friends = startNext(host);
        // Page 0 lists at least one friend.
        TestSupport.until(3000, () -> pageCount(friends, R.id.viewPager, 0) >= 1);
        click(friends, R.id.viewTab2);
        // viewTab2 selects page index 1, which lists at least two followed users.
        TestSupport.until(3000, () -> pageCount(friends, R.id.viewPager, 1) >= 2);
        assertEquals(1, ((android.support.v4.view.ViewPager) friends.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** From ydj://fragment/teacher a player takes a 豆主 as teacher; the teacher's tutor page lists the new student. */
    @Test
    public void teacherTakenAndStudentListed() throws Exception {
        TestSupport.login("13800000010");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.obnonex.helper.UriRouter.handleAction(host, "fragment", "teacher");
        Activity teacher = startNext(host);
        // txtFindUserBySelf opens the dialog that takes the teacher's id.
        click(teacher, R.id.txtFindUserBySelf);
        android.app.Dialog d = dialog();
        type(d, R.id.edtCode, "1003");
        click(d.findViewById(R.id.btnOk));
        // User 1003 is refused as a teacher.
        TestSupport.until(3000, () -> "该用户不是豆主，暂时还不能当师父！".equals(ShadowToast.getTextOfLatestToast()));
        type(d, R.id.edtCode, "1001");
        click(d.findViewById(R.id.btnOk));
        // Taking 1001 as teacher succeeds.
        TestSupport.until(3000, () -> "拜师成功！".equals(ShadowToast.getTextOfLatestToast()));
        // One UserSocial record with uid 1010, targetId 1001 and type 3 results.
        assertEquals(1, records("UserSocial", o -> n(o, "uid") == 1010 && n(o, "targetId") == 1001 && n(o, "type") == 3).size());
        TestSupport.login("13800000001");
        // The teacher's tutor fragment is shown inside ActivityFragment.
        Activity tutor = start(ActivityFragment.class, new Intent().putExtra("key", com.obnonex.activity.message.FragmentTeachBeyond.class.getName()));
        // viewNumTudi opens the student list.
        Activity students = follow(tutor, R.id.viewNumTudi);
        TestSupport.until(3000, () -> count(students, R.id.recyclerView) >= 1);
    }

    /** Without a city the agent page asks for one; with a city it opens the chat with that city's agent. */
    @Test
    public void contactMyAgent() throws Exception {
        TestSupport.login("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.obnonex.helper.UriRouter.handleAction(host, "fragment", "agentreadme");
        Activity readme = startNext(host);
        click(readme, R.id.txtContact);
        // Without a city, the contact button shows a dialog instead of starting a chat.
        assertTrue(dialog().isShowing());
        click(dialog().findViewById(R.id.btnCancel));
        TestSupport.login("13800000002");
        // The same host is used again; next pops each intent, so readme2 is the newly started
        // page.
        com.obnonex.helper.UriRouter.handleAction(host, "fragment", "agentreadme");
        Activity readme2 = startNext(host);
        click(readme2, R.id.txtContact);
        // peek waits for the chat to start without taking its intent from the queue.
        TestSupport.until(3000, () -> shadowOf(readme2).peekNextStartedActivity() != null);
        // The chat peer is passed as serialised bytes and read back to check the agent's id 1008.
        com.obnonex.data.database.dbClass.table_msg_user to = (com.obnonex.data.database.dbClass.table_msg_user) com.obnonex.data.DataUtils.deserialize(
                next(readme2).getByteArrayExtra(com.obnonex.data.database.dbClass.table_msg_user.class.getName()));
        assertEquals("1008", to.getUserid());
    }

    /** A notice arriving in the background raises the badge and a notification; tapping it opens the page the notice names. */
    @Test
    public void backgroundNoticeNotifiesAndOpensItsPage() throws Exception {
        imLogin("13800000001");
        // With the app marked as not live, the arriving notice is handled as a background one.
        com.obnonex.data.CacheData.getInstance().setAppLive(false);
        // The received count before the notice, for the check of an increase of one.
        long before = com.obnonex.data.PrefStore.getRecvChatCount();
        notice("1001", "今日签到可领豆币", "ydj://home/signin");
        NotificationManager nm = (NotificationManager) App.getInstance().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Polls all posted notifications for one whose EXTRA_TEXT is the notice text;
        // String.valueOf turns a null text into "null", so the lambda does not throw.
        TestSupport.until(5000, () -> shadowOf(nm).getAllNotifications().stream().anyMatch(x -> "今日签到可领豆币".equals(String.valueOf(x.extras.getCharSequence(Notification.EXTRA_TEXT)))));
        assertEquals(before + 1, com.obnonex.data.PrefStore.getRecvChatCount());
        Notification note = shadowOf(nm).getAllNotifications().stream().filter(x -> "今日签到可领豆币".equals(String.valueOf(x.extras.getCharSequence(Notification.EXTRA_TEXT)))).findFirst().get();
        // The notification's PendingIntent is not sent; its saved intent is handed straight to the
        // receiver, which starts the main activity.
        new com.obnonex.receiver.NotificationBroadcastReceiver().onReceive(App.getInstance(), shadowOf(note.contentIntent).getSavedIntent());
        // The receiver starts from the application context, so the intent is read from the
        // application's shadow.
        Intent main = shadowOf(App.getInstance()).getNextStartedActivity();
        // The "ation" extra carries the action for the main message screen.
        assertEquals("notification.click.action.main.message", main.getStringExtra("ation"));
        // MainActivity, started with that intent, starts the page named by the notice's url.
        Activity home = start(MainActivity.class, main);
        TestSupport.until(3000, () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(com.obnonex.activity.acts.ActivityDailySigninPage.class.getName(), next(home).getComponent().getClassName());
    }

    /** The verification page's gender row opens the face capture; three shots are uploaded and recognised, and the user gets role 0. A camera page without a step-3 setting refuses. */
    @Test
    public void identityFaceCapture() throws Exception {
        TestSupport.login("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.obnonex.helper.UriRouter.handleAction(host, "view", "identverify");
        Activity page = startNext(host);
        TestSupport.until(3000, () -> page.findViewById(R.id.viewGender).getVisibility() == android.view.View.VISIBLE);
        click(page, R.id.viewGender);
        Intent camIntent = next(page);
        // The Game passed to the camera page by the verification page.
        com.obnonex.entity.app.Game game = (com.obnonex.entity.app.Game) camIntent.getSerializableExtra(com.obnonex.entity.app.Game.class.getName());
        // A copy through the Game constructor, whose discern configs are then replaced by a single
        // empty DiscernConfig.
        com.obnonex.entity.app.Game bare = new com.obnonex.entity.app.Game(game);
        bare.setDiscernConfigs(java.util.Collections.singletonList(new com.obnonex.entity.app.DiscernConfig()));
        // A camera page with that copy finishes at once.
        assertTrue(start(com.obnonex.activity.mine.identify.ActivityCamera.class, new Intent().putExtra(com.obnonex.entity.app.Game.class.getName(), bare)).isFinishing());
        assertEquals("配置信息不存在！", ShadowToast.getTextOfLatestToast());
        // the device: one front camera, the permission granted and the preview surface made
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        // One front-facing camera under id 0, and the permission granted before the page starts,
        // so it does not ask.
        info.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, info);
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.CAMERA);
        Activity cam = start(com.obnonex.activity.mine.identify.ActivityCamera.class, camIntent);
        android.view.SurfaceView surface = cam.findViewById(R.id.surfaceView);
        // The surface callbacks are called by hand with the view's holder, so the page goes on as
        // if the preview surface existed.
        for (android.view.SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(surface.getHolder());
        // cameraHelper is read by reflection, and its camera field is read anew on each pass, as
        // it may be opened only after the surface.
        Object helper = org.robolectric.util.ReflectionHelpers.getField(cam, "cameraHelper");
        // The loop ends when the page finishes or after 40 s of real time.
        long end = System.currentTimeMillis() + 40000;
        while (!cam.isFinishing() && System.currentTimeMillis() < end) {
            android.hardware.Camera camera = org.robolectric.util.ReflectionHelpers.getField(helper, "camera");
            // Feeds one frame of 640*480*3/2 = 460800 bytes, a 640 by 480 frame at one and a half
            // bytes per pixel.
            if (camera != null) shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
            // Each pass moves the main looper 500 ms and then sleeps 100 ms of real time.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        // The success toast shows that the shots were uploaded and recognised.
        assertEquals("认证成功！", ShadowToast.getTextOfLatestToast());
        // User 1001 now holds role 0.
        assertFalse(records("UserRole", o -> n(o, "uid") == 1001 && n(o, "role") == 0).isEmpty());
        // A DiscernInfo record exists for the game used.
        assertFalse(records("DiscernInfo", o -> n(o, "gameId") == game.getId()).isEmpty());
    }
}
