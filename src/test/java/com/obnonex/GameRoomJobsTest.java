/*
 * Robolectric tests drive the app's game hub, team-up sign-up and reward, ranking, army, club,
 * chat room, auction and player screens against the local backend, and check screen text, toasts,
 * dialogs and the records the backend stores. Each test starts from setUp, which resets the click
 * guard and logs in a default user, then builds screens, clicks views and follows started intents
 * with nextIntent and next. Waits for async work poll with TestSupport.until instead of sleeping a
 * fixed time, and the shadow clock is moved on between clicks. Shared helpers find the first bound
 * RecyclerView under a view (list), count its items (listCount) or lay it out to fetch an item
 * view (item). Other helpers return a picked image to a page (pick), mount a fragment in
 * ActivityFragment (host) and open the auction hall or team-up page.
 */
package com.obnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.norratec.ServiceApi;
import com.obnonex.activity.game.ActivityGameRace;
import com.obnonex.activity.home.ActivityHomeGame;
import com.obnonex.activity.kaihei.ActivityActorChoose;
import com.obnonex.activity.kaihei.ActivityActorDetail;
import com.obnonex.activity.kaihei.FragmentClub;
import com.obnonex.activity.kaihei.FragmentKaiheiCall;
import com.obnonex.activity.kaihei.FragmentRace;
import com.obnonex.activity.mine.logger.ActivityActuionLoger;
import com.obnonex.activity.mine.logger.ActivityKaiheiLoger;
import com.obnonex.activity.mine.logger.ActivityKaiheiLogerDetail;
import com.obnonex.activity.room.ActivityImRoom;
import com.obnonex.activity.room.ActivityRoom;
import com.obnonex.activity.room.ActivityRoomMore;
import com.obnonex.activity.room.FragmentPlayer;
import com.obnonex.backend.BackendServer;
import com.obnonex.data.CacheData;
import com.obnonex.entity.activity.UserActivityTicket;
import com.obnonex.entity.app.DiscernConfig;
import com.obnonex.entity.app.Game;
import com.obnonex.helper.AppHelper;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogKaiheiResult;
import com.obnonex.views.dialog.DialogKaiheiRewardReadme;
import com.obnonex.views.dialog.DialogQrcode;
import com.obnonex.views.dialog.DialogRoomCreate;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import tv.danmaku.ijk.media.widget.media.IjkVideoView;

/** Game hub and races, team-up (kaihei) sign-up and reward, rankings, army, club, auction and chat rooms, live video. */
@RunWith(RobolectricTestRunner.class)
public class GameRoomJobsTest {
    @Before
    public void setUp() throws Exception {
        // The field is static, so a value set by an earlier test in the same run would otherwise
        // carry over into this one.
        ReflectionHelpers.setStaticField(ClickGuard.class, "lastClickTime", 0L); // the clock starts anew in each test
        // The backend comes up before the login, which is made against it.
        TestSupport.backend();
        // This is the default user; tests that need someone else call login again, which replaces
        // this one.
        TestSupport.login("13800000001");
    }

    /** The next activity of class c that from started (waiting for it a little), skipping other intents. */
    static Intent nextIntent(Activity from, Class<?> c) throws Exception {
        // A one-slot array is used because the lambda below cannot assign a captured local; it
        // writes the match here.
        Intent[] found = new Intent[1];
        TestSupport.until(5000, () -> {
            // getNextStartedActivity removes each intent from the shadow's queue, so intents for
            // other classes are dropped for good, while those after the first match stay queued
            // for a later call.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * setup() runs the new screen through create, start and resume, so its views are ready when
     * this returns.
     */
    static <T extends Activity> T next(Activity from, Class<T> c) throws Exception {
        return Robolectric.buildActivity(c, nextIntent(from, c)).setup().get();
    }

    /** The game hub opens the race page with its race posts; the city race list opens from there. */
    @Test
    public void gameHubAndRaces() throws Exception {
        ActivityHomeGame hub = Robolectric.buildActivity(ActivityHomeGame.class).setup().get();
        hub.findViewById(R.id.viewFrameRace).performClick();
        ActivityGameRace race = next(hub, ActivityGameRace.class);
        // Exactly one race post comes back from the backend; the count is -1 until a bound list
        // exists, so the wait keeps polling until then.
        TestSupport.until(5000, () -> listCount(race.getWindow().getDecorView()) == 1);
        // The clock is moved on a second before each later click, so it does not fall at the same
        // instant as the previous click that ClickGuard's lastClickTime deals with.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        race.findViewById(R.id.viewRaceCity).performClick();
        // The city race list is hosted by another ActivityFragment, found among the intents the
        // race page started.
        ActivityFragment city = next(race, ActivityFragment.class);
        TestSupport.until(5000, () -> listCount(city.getWindow().getDecorView()) == 1);
    }

    /** Sign up for a team-up match with a 豆票, then claim the reward with a picked screenshot that the server recognises. */
    @Test
    public void kaiheiSignUpAndClaimReward() throws Exception {
        ActivityFragment page = openKaihei();
        Button accept = page.findViewById(R.id.btnGameAccept);
        // The accept button only turns visible once the page has loaded, so clicking earlier would
        // do nothing.
        TestSupport.until(5000, () -> accept.getVisibility() == View.VISIBLE);
        accept.performClick();
        // This toast is the page's answer to a successful sign-up; waiting on it also means the
        // ticket now exists on the server.
        TestSupport.until(5000, () -> "报名成功，请在游戏结束后，上传截图领奖".equals(ShadowToast.getTextOfLatestToast()));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        page.findViewById(R.id.btnGameReward).performClick();
        // The reward button first shows the readme dialog; only its continue button goes on to ask
        // for a picture.
        TestSupport.until(5000, () -> ShadowDialog.getLatestDialog() instanceof DialogKaiheiRewardReadme);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).performClick();
        // pick takes the picker request that the continue button just started and hands back a
        // picture.
        pick(page);
        // The longer 15 s wait covers the upload and the server's recognition of the shot before
        // the result dialog shows a win.
        TestSupport.until(15000, () -> ShadowDialog.getLatestDialog() instanceof DialogKaiheiResult
                && "胜".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtResult)).getText().toString()));
        // The score line joins both rewards the server grants for the win into one text.
        assertEquals("10豆角 5荣耀", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtScore)).getText().toString());
    }

    /** Sign-up needs a 豆票: without one the page sends the user to earn one and no ticket is stored. */
    @Test
    public void signUpWithoutBeanTicketAsksToEarnOne() throws Exception {
        // Logging in again replaces the default user with one who holds no bean ticket.
        TestSupport.login("13800000002");
        ActivityFragment page = openKaihei();
        Button accept = page.findViewById(R.id.btnGameAccept);
        TestSupport.until(5000, () -> accept.getVisibility() == View.VISIBLE);
        accept.performClick();
        // The refusal comes as an alert dialog, so its message is read from the alert's shadow,
        // not from a toast.
        TestSupport.until(5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您的豆票不足，请先去任务获取豆票！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // No ticket with state 1 may exist for this user, which shows the refused sign-up stored
        // nothing.
        assertTrue(BackendServer.records("UserActivityTicket", o -> o.get("uid").getAsLong() == 1002 && o.get("state").getAsInt() == 1).isEmpty());
    }

    /** Giving up an open ticket cancels it and offers sign-up again. */
    @Test
    public void givingUpATicketOffersSignUpAgain() throws Exception {
        ActivityFragment page = openKaihei();
        Button accept = page.findViewById(R.id.btnGameAccept);
        TestSupport.until(5000, () -> accept.getVisibility() == View.VISIBLE);
        accept.performClick();
        // The give-up button shows only after the sign-up has gone through, so it marks that the
        // ticket exists.
        TestSupport.until(5000, () -> page.findViewById(R.id.btnGameGiveup).getVisibility() == View.VISIBLE);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        page.findViewById(R.id.btnGameGiveup).performClick();
        // Both the toast and the accept button showing again are needed: the first is the server's
        // answer, the second the page going back to sign-up.
        TestSupport.until(5000, () -> "放弃领奖成功！".equals(ShadowToast.getTextOfLatestToast()) && accept.getVisibility() == View.VISIBLE);
        // After giving up, no state-1 ticket remains for the default user.
        assertTrue(BackendServer.records("UserActivityTicket", o -> o.get("uid").getAsLong() == 1001 && o.get("state").getAsInt() == 1).isEmpty());
    }

    /**
     * The launch broadcast (sent by the orphan FragmentKaiheiPaperEx) shows MainService's floating assistant; its reward
     * float captures the screen through the framework's MediaProjection and virtual display. Robolectric's ImageReader hands over
     * the frame without pixel planes, so saving it fails (截屏失败) and the commit reports no picture, which the server cannot recognise.
     */
    @Test
    public void floatingAssistantShootsAndReports() throws Exception {
        TestSupport.login("13800000005");
        // The game list is refreshed and awaited because the ticket and the launch broadcast below
        // need a game from it.
        AppHelper.refreshGameList();
        TestSupport.until(5000, () -> CacheData.getInstance().getListKaiheiGames() != null);
        Game game = CacheData.getInstance().getListKaiheiGames().get(0);
        AtomicReference<Object> ticket = new AtomicReference<>();
        // applyBlackReport creates a ticket for the game; its result arrives in the callback and
        // is cast to UserActivityTicket for the broadcast.
        ServiceApi.applyBlackReport(game.getId(), (ok, r) -> ticket.set(r));
        TestSupport.until(5000, () -> ticket.get() != null);
        // The consent result is cached before the service starts so the screen capture can build
        // its projection from it.
        CacheData.getInstance().setMediaProjectionData(screenCaptureConsent());
        // startCommand is run as well as create, so the service is running as after a normal start
        // and not just created.
        MainService svc = Robolectric.buildService(MainService.class).create().startCommand(0, 1).get();
        // The broadcast carries the game, the game's first recognition config and the ticket, each
        // under its class name as key.
        App.getInstance().sendBroadcast(new Intent("main.launch.kaihei").putExtra(Game.class.getName(), game)
                .putExtra(DiscernConfig.class.getName(), game.getDiscernConfigs().get(0)).putExtra(UserActivityTicket.class.getName(), (UserActivityTicket) ticket.get()));
        // The wait covers the float being attached to its window and its reward icon turning
        // visible.
        TestSupport.until(3000, () -> svc.kaiheiCfgFloat != null && svc.kaiheiCfgFloat.isAttachedToWindow()
                && svc.kaiheiCfgFloat.findViewById(R.id.imgLingJiang).getVisibility() == View.VISIBLE);
        svc.kaiheiCfgFloat.findViewById(R.id.imgLingJiang).performClick();
        svc.kaiheiRewardFloat.findViewById(R.id.view1).performClick();
        // Running the main looper for 2.2 s lets the capture begun by the click set up its virtual
        // display, which the next lines read.
        TestSupport.waitMain(2200);
        // virtualDisplay is reached by reflection because the helper keeps it in a field of its
        // own.
        Field f = svc.screenShotHelper.getClass().getDeclaredField("virtualDisplay");
        f.setAccessible(true);
        Surface screen = ((VirtualDisplay) f.get(svc.screenShotHelper)).getSurface();
        // Drawing and posting one empty frame on the display's surface hands the capture a frame,
        // which starts the save that fails.
        screen.unlockCanvasAndPost(screen.lockCanvas(null));
        TestSupport.until(3000, () -> "截屏失败！".equals(ShadowToast.getTextOfLatestToast()));
        // Committing after the failed shot sends the report with no picture.
        svc.kaiheiRewardFloat.findViewById(R.id.btnCommit).performClick();
        TestSupport.until(5000, () -> svc.resultPreviewFloat != null
                && "截图无法识别".equals(((TextView) svc.resultPreviewFloat.findViewById(R.id.txtInfo)).getText().toString()));
    }

    /** My match log opens a match; an appeal needs a reason and is stored as a report on the ticket. */
    @Test
    public void matchLogAndAppeal() throws Exception {
        TestSupport.login("13800000002");
        ActivityKaiheiLoger log = Robolectric.buildActivity(ActivityKaiheiLoger.class).setup().get();
        TestSupport.until(5000, () -> listCount(log.getWindow().getDecorView()) == 1);
        // The first entry of the match log opens its detail screen.
        item(log.getWindow().getDecorView(), 0).findViewById(R.id.viewFrame).performClick();
        ActivityKaiheiLogerDetail detail = next(log, ActivityKaiheiLogerDetail.class);
        detail.findViewById(R.id.txtAppeal).performClick();
        Dialog appeal = ShadowDialog.getLatestDialog();
        // Committing before any reason is chosen is refused at once, so the toast can be read
        // without waiting and nothing is sent.
        appeal.findViewById(R.id.btnCommit).performClick();
        assertEquals("请选择一个选项", ShadowToast.getTextOfLatestToast());
        // The reasons are a list inside the dialog; the first one is chosen.
        item(appeal.getWindow().getDecorView(), 0).findViewById(R.id.viewFrame).performClick();
        appeal.findViewById(R.id.btnCommit).performClick();
        TestSupport.until(5000, () -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one Report points at the ticket, so a single appeal made one record.
        assertEquals(1, BackendServer.records("Report", o -> "ticket1".equals(o.get("targetId").getAsString())).size());
    }

    /** The national board with my rank, the city board, and the game palace board, from the team-up page. */
    @Test
    public void rankingsNationalAndArea() throws Exception {
        TestSupport.login("13800000002");
        ActivityFragment paper = openKaihei();
        // This link opens the national board in another ActivityFragment.
        paper.findViewById(R.id.txtGotoHoor).performClick();
        ActivityFragment ranks = next(paper, ActivityFragment.class);
        View root = ranks.getWindow().getDecorView();
        // Three users are on the national board, and the rank line shows this user first.
        TestSupport.until(5000, () -> listCount(root) == 3 && "第1名".equals(((TextView) ranks.findViewById(R.id.txtMsg)).getText().toString()));
        assertEquals("3000", ((TextView) ranks.findViewById(R.id.txtValue)).getText().toString());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ranks.findViewById(R.id.viewTriangle).performClick();
        // The area picker is a popup window, found through the application's shadow.
        ViewGroup areas = (ViewGroup) shadowOf(App.getInstance()).getLatestPopupWindow().getContentView();
        areas.getChildAt(2).performClick(); // 市榜 110100: the two users of Beijing
        // The city board holds only two users, so the list shrinking from three to two shows the
        // switch.
        TestSupport.until(5000, () -> listCount(root) == 2);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The palace board opens from the team-up page again, not from the board.
        paper.findViewById(R.id.txtGotoPalace).performClick();
        ActivityFragment palace = next(paper, ActivityFragment.class);
        TestSupport.until(5000, () -> listCount(palace.getWindow().getDecorView()) == 2 // the game's board
                && "第1名".equals(((TextView) palace.findViewById(R.id.txtMsg)).getText().toString()));
    }

    /** A ydj://home/army notice opens the army page of role 18; its group code and member list open. */
    @Test
    public void armyPage() throws Exception {
        TestSupport.login("13800000007");
        // The bundle looks like a message notification: its type and cover-url are read by
        // MainActivity through the action extra.
        Bundle b = new Bundle();
        b.putInt("type", 1);
        b.putString("cover-url", "ydj://home/army");
        // "ation" is the action key spelled as MainActivity reads it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("ation", "notification.click.action.main.message").putExtra(Bundle.class.getName(), b)).setup();
        ActivityFragment army = next(main.get(), ActivityFragment.class);
        // The army page loads for 1.5 s of main-thread work before its views are clicked.
        TestSupport.waitMain(1500);
        army.findViewById(R.id.viewQrcode).performClick();
        // The QR dialog opens at once on click, so no wait is needed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogQrcode);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        army.findViewById(R.id.viewMembers).performClick();
        // The members page is started right away by the click, so the intent is read without
        // polling.
        Intent members = shadowOf(army).getNextStartedActivity();
        // The member list is opened for user 1007.
        assertEquals(1007, members.getLongExtra("user-id", 0));
    }

    /** The club page (ActivityFragment key, passed by no screen) lists clubs; joining shows mine, its chat room opens, and quitting ends membership. */
    @Test
    public void clubJoinOpenChatAndQuit() throws Exception {
        TestSupport.login("13800000002");
        // The club page is built straight from an intent whose key names the fragment class, as
        // host also does.
        ActivityFragment club = Robolectric.buildActivity(ActivityFragment.class, new Intent().putExtra("key", FragmentClub.class.getName())).setup().get();
        View root = club.getWindow().getDecorView();
        TestSupport.until(5000, () -> listCount(root) == 1);
        item(root, 0).findViewById(R.id.btnExt).performClick(); // 加入
        // After joining, the page switches to the club's own view, whose name is shown.
        TestSupport.until(5000, () -> "开黑俱乐部".equals(((TextView) club.findViewById(R.id.txtOrgName)).getText().toString()));
        // Exactly one membership row now links the user to club1.
        assertEquals(1, BackendServer.records("OrgMember", o -> o.get("uid").getAsLong() == 1002 && "club1".equals(o.get("orgId").getAsString())).size());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        club.findViewById(R.id.btnChatHall).performClick();
        // The chat hall is opened with the club's id as its room id.
        assertEquals("club1", nextIntent(club, ActivityImRoom.class).getStringExtra("room-id"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        club.findViewById(R.id.btnExit).performClick();
        // Quitting asks for confirmation first; the OK button of that dialog does the quit.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // The search view returning shows the page went back to its state for a user with no club.
        TestSupport.until(5000, () -> club.findViewById(R.id.viewSearch).getVisibility() == View.VISIBLE);
        assertTrue(BackendServer.records("OrgMember", o -> o.get("uid").getAsLong() == 1002 && "club1".equals(o.get("orgId").getAsString())).isEmpty());
    }

    /** The club chat room joins the IM room, shows a member's message, lists members and is left. */
    @Test
    public void clubChatRoomMembersMessageAndLeave() throws Exception {
        TestSupport.login("13800000004");
        // MainService is started and logged in to IM first, so the room can join the IM room when
        // it opens.
        imOnline();
        ActivityImRoom room = Robolectric.buildActivity(ActivityImRoom.class, new Intent().putExtra("room-id", "club1")).setup().get();
        View root = room.getWindow().getDecorView();
        TestSupport.until(5000, () -> listCount(root) == 1); // the own welcome line came back through the relay
        // The payload is JSON whose content field is itself a JSON string, hence the double
        // escaping; it stands for a message from another member of club1.
        BackendServer.sendIm("1009", "club1", 2, 1, "{\"type\":2,\"content\":\"{\\\"sourceFrom\\\":6,\\\"toId\\\":\\\"club1\\\",\\\"uid\\\":1009,\\\"username\\\":\\\"公会会长\\\",\\\"message\\\":\\\"晚上八点开黑\\\"}\"}", "");
        TestSupport.until(5000, () -> listCount(root) == 2);
        room.findViewById(R.id.btnMore).performClick();
        // The more button starts its page for a result; the test builds that page from the same
        // intent and later returns its result by hand.
        ShadowActivity.IntentForResult more = shadowOf(room).getNextStartedActivityForResult();
        ActivityRoomMore page = Robolectric.buildActivity(ActivityRoomMore.class, more.intent).setup().get();
        TestSupport.until(5000, () -> listCount(page.getWindow().getDecorView()) >= 1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        page.findViewById(R.id.btnExit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // Confirming the exit makes the more page finish, leaving its result code and intent on
        // its shadow.
        TestSupport.until(5000, () -> page.isFinishing());
        // Returning the result to the room runs its result handler, which finishes the room, as
        // the next line checks.
        shadowOf(room).receiveResult(more.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(room.isFinishing());
        // Leaving marks the member row as quit rather than removing it, so the row can still be
        // read.
        assertTrue(BackendServer.records("RoomMember", o -> o.get("uid").getAsLong() == 1004 && "club1".equals(o.get("roomId").getAsString())).get(0).get("quit").getAsBoolean());
    }

    /** An anchor opens an auction activity of the hall whose room is not open: a named room with a picked cover is created. */
    @Test
    public void auctionRoomCreatedFromHall() throws Exception {
        TestSupport.login("13800000010"); // role 14: may open an activity's room
        ActivityFragment hall = openHall();
        View root = hall.getWindow().getDecorView();
        item(root, 1).findViewById(R.id.viewFrame).performClick(); // 周末拍卖会, whose room is not open yet
        TestSupport.until(5000, () -> ShadowDialog.getLatestDialog() instanceof DialogRoomCreate);
        Dialog create = ShadowDialog.getLatestDialog();
        create.findViewById(R.id.btnOk).performClick();
        // An empty room name is refused at once, so the toast is read without a wait.
        assertEquals("请输入房间名称", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.edtRoomName)).setText("周末珍品专场");
        // Tapping the cover asks the picker for a picture, which pick then returns to the hall.
        create.findViewById(R.id.imageBackground).performClick();
        pick(hall);
        create.findViewById(R.id.btnOk).performClick();
        // Creating the room uploads the cover first, hence the longer wait before the Room record
        // appears.
        TestSupport.until(8000, () -> !BackendServer.records("Room", o -> "auction1".equals(o.get("id").getAsString())).isEmpty());
        assertEquals("周末珍品专场", BackendServer.records("Room", o -> "auction1".equals(o.get("id").getAsString())).get(0).get("title").getAsString());
        // pick always writes a 64 by 36 image, so the poster address ends with that size.
        assertTrue(BackendServer.records("Room", o -> "auction1".equals(o.get("id").getAsString())).get(0).get("poster").getAsString().endsWith("?width=64&height=36")); // the uploaded cover
        assertEquals("auction1", nextIntent(hall, ActivityRoom.class).getStringExtra("room-id"));
    }

    /**
     * In a running auction the price falls each step (sale2: 1 豆角 per 2 s). A user without wallet rows is told the
     * deposit is lacking. An application bids the price of its step, holding the deposit; a bidder who left the room finds it
     * settled in the auction records: the winner pays the price. Entering the room again brings no notice sent before.
     */
    @Test
    public void auctionRoomJoinAndApply() throws Exception {
        // This user has no wallet rows, so any deposit check fails.
        TestSupport.login("13800000014"); // no wallet rows
        ActivityController<ActivityRoom> firstRoom = auctionRoom();
        ActivityRoom first = firstRoom.get();
        // A price above zero shows the room has read the running sale.
        TestSupport.until(5000, () -> price(first) > 0);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        first.findViewById(R.id.viewAuction).performClick();
        TestSupport.until(5000, () -> ShadowDialog.getLatestDialog() instanceof DialogCommonTips
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt1)).getText().toString().contains("您的豆角数量不足"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        // The second part runs as the default user, who holds beans and is online in IM.
        TestSupport.login("13800000001");
        imOnline();
        ActivityController<ActivityRoom> roomc = auctionRoom();
        ActivityRoom room = roomc.get();
        View root = room.getWindow().getDecorView();
        TestSupport.until(8000, () -> listCount(root) == 1 && price(room) > 0); // the own welcome line came back from the IM room
        int start = price(room);
        TestSupport.waitMain(2000);
        // Together with the 2 s of main-thread work, the 10 s move of the clock brings the room's
        // next read of the sale list and so a lower price.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10)); // the room's next read of the sale list
        TestSupport.until(5000, () -> price(room) < start);
        // The balance is read before applying so the deposit and the final charge can be checked
        // against it.
        long beans = beans(1001);
        room.findViewById(R.id.viewAuction).performClick();
        // Applying asks for confirmation in a tips dialog; its OK button sends the application.
        TestSupport.until(5000, () -> ShadowDialog.getLatestDialog() instanceof DialogCommonTips && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        TestSupport.until(5000, () -> "提交拍卖申请成功，请耐心等待处理结果！".equals(ShadowToast.getTextOfLatestToast()));
        // The bid is the price stored with the application, read from the user's sale row for
        // sale2.
        int bid = BackendServer.records("UserSaleItem", o -> o.get("uid").getAsLong() == 1001 && "sale2".equals(o.get("saleItemId").getAsString())).get(0).get("medium").getAsInt();
        assertTrue(bid < start);
        assertEquals(beans - 10, beans(1001)); // the deposit is held
        room.onBackPressed(); // the bidder leaves before the next step; no room reads the item any more
        TestSupport.until(5000, room::isFinishing);
        // Both rooms are destroyed so no screen reads the item any more, then 2.5 s of main-thread
        // work let the settlement go through.
        firstRoom.pause().stop().destroy();
        roomc.pause().stop().destroy();
        TestSupport.waitMain(2500);
        ActivityActuionLoger log = Robolectric.buildActivity(ActivityActuionLoger.class).setup().get();
        // One record shown as paid means the sale was settled while no room was open.
        TestSupport.until(5000, () -> listCount(log.getWindow().getDecorView()) == 1
                && "已付款".equals(((TextView) item(log.getWindow().getDecorView(), 0).findViewById(R.id.txtStatus)).getText().toString()));
        // The net change is the price alone: with 1000 beans and a bid of 18, the balance goes
        // 1000, 990 with the deposit held, then 982 once it comes back and the price is paid.
        assertEquals(beans - bid, beans(1001)); // the price paid, the deposit back
        ActivityRoom again = auctionRoom().get();
        // The own welcome line arrives first, so old notices would have been delivered by the time
        // of the checks below.
        TestSupport.until(8000, () -> listCount(again.getWindow().getDecorView()) == 1);
        TestSupport.waitMain(1500);
        assertTrue(!"恭喜您，已经成功竞拍到宝贝！".equals(ShadowToast.getTextOfLatestToast())); // notice 20 came before joining
        assertTrue(!((TextView) again.findViewById(R.id.txtLogger)).getText().toString().contains("竞价"));
    }

    /**
     * Opens the hall, taps the running sale and builds its room from the started intent; the
     * controller is returned so callers can pause, stop and destroy the room.
     */
    static ActivityController<ActivityRoom> auctionRoom() throws Exception {
        ActivityFragment hall = openHall();
        item(hall.getWindow().getDecorView(), 0).findViewById(R.id.viewFrame).performClick(); // 珍品拍卖, going on in room auction2
        return Robolectric.buildActivity(ActivityRoom.class, nextIntent(hall, ActivityRoom.class)).setup();
    }

    /** The price the auction room shows ("19 豆角"), -1 before any. */
    static int price(Activity room) {
        String t = ((TextView) room.findViewById(R.id.txtGuestCost)).getText().toString();
        // The number is the text before the first space: "19 豆角" gives 19, an empty field gives
        // -1, and a text not starting with a number throws.
        return t.isEmpty() ? -1 : Integer.parseInt(t.split(" ")[0]);
    }

    static long beans(long uid) {
        // Reads the count of the user's first wallet row of medium type 6, the balance the auction
        // checks use.
        return BackendServer.records("UserMedium", o -> o.get("uid").getAsLong() == uid && o.get("mediumType").getAsInt() == 6).get(0).get("count").getAsLong();
    }

    /** The auction notice opens my auction records. */
    @Test
    public void myAuctionRecords() throws Exception {
        TestSupport.login("13800000011");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("ation", "notification.click.action.auction.logger")).setup();
        // The auction notice makes MainActivity start the records screen, which is found among its
        // intents.
        ActivityActuionLoger log = next(main.get(), ActivityActuionLoger.class);
        TestSupport.until(5000, () -> listCount(log.getWindow().getDecorView()) == 1);
    }

    /** The actor list (ActivityActorChoose, started by no screen) shows the agents; details open. */
    @Test
    public void chooseActor() throws Exception {
        ActivityActorChoose choose = Robolectric.buildActivity(ActivityActorChoose.class).setup().get();
        // At least one agent is listed, the best first.
        TestSupport.until(5000, () -> listCount(choose.getWindow().getDecorView()) >= 1); // agents (role 8), best first
        View first = item(choose.getWindow().getDecorView(), 0);
        assertEquals("经纪人阿杰", ((TextView) first.findViewById(R.id.txtName)).getText().toString());
        first.findViewById(R.id.btn1).performClick(); // 查看详情
        ActivityActorDetail detail = next(choose, ActivityActorDetail.class);
        // The detail screen shows the same name as the list item it was opened from.
        assertEquals("经纪人阿杰", ((TextView) detail.findViewById(R.id.txtName)).getText().toString());
    }

    /** The bean masters list inside FragmentKaiheiCall (added by no screen). */
    @Test
    public void beanMastersList() throws Exception {
        // The fragment needs no arguments, so an empty bundle is passed.
        Fragment call = host(new FragmentKaiheiCall(), new Bundle());
        TestSupport.until(5000, () -> listCount(call.getView()) >= 1); // bean masters (role 9), best first
        assertEquals("普通玩家", ((TextView) item(call.getView(), 0).findViewById(R.id.txtName)).getText().toString());
    }

    /** The race web page (FragmentRace, added by no screen) loads its address. */
    @Test
    public void raceWebPage() throws Exception {
        Bundle b = new Bundle();
        // The page address points at the backend's race page, so the check below compares with it.
        String url = TestSupport.backend().url() + "race.html";
        b.putString("cover-url", url);
        Fragment race = host(new FragmentRace(), b);
        // The WebView's shadow records the last address loaded, which must equal the one passed
        // in.
        TestSupport.until(3000, () -> url.equals(shadowOf((WebView) race.getView().findViewById(R.id.webView)).getLastLoadedUrl()));
    }

    /** FragmentPlayer (added by no screen) plays a stream through the player stand-in; no address is refused. */
    @Test
    public void playerPlaysStream() throws Exception {
        Bundle b = new Bundle();
        b.putString("video-url", TestSupport.backend().url() + "media/live.flv");
        Fragment player = host(new FragmentPlayer(), b);
        IjkVideoView video = player.getView().findViewById(R.id.videoView);
        // The player plays as soon as the fragment is mounted, so no wait is needed.
        assertTrue(video.isPlaying());
        assertEquals(b.getString("video-url"), video.getVideoPath());
        // A second fragment with no address shows that a missing stream is refused with a toast.
        host(new FragmentPlayer(), new Bundle()); // no stream address
        TestSupport.until(1000, () -> "地址路径不正确！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Shows an orphan page in ActivityFragment's frame, the host of the app's pages. */
    static Fragment host(Fragment f, Bundle args) {
        // ActivityFragment is started with the fragment's class name as key, as the app opens its
        // pages, giving the frame that f is then added to.
        ActivityFragment a = Robolectric.buildActivity(ActivityFragment.class, new Intent().putExtra("key", f.getClass().getName())).setup().get();
        // Arguments are set before the fragment is added, since a fragment refuses new arguments
        // once added and its state saved.
        f.setArguments(args);
        // commitNow adds the fragment at once, so its view exists when this returns.
        a.getSupportFragmentManager().beginTransaction().add(R.id.frameTank, f).commitNow();
        return f;
    }

    /** The auction hall, as the main screen opens it for the ydj://fragment/auction link. */
    static ActivityFragment openHall() throws Exception {
        // The global config load is started before the main screen; the null callback means its
        // result is not awaited here.
        ServiceApi.loadGlobalConfig(null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("ation", "main.goto.view").putExtra("key", "ydj://fragment/auction")).setup();
        ActivityFragment hall = next(main.get(), ActivityFragment.class);
        // The hall lists two sales: the first is running in its room, the second has no room yet.
        TestSupport.until(5000, () -> listCount(hall.getWindow().getDecorView()) == 2);
        return hall;
    }

    /** MainService runs and logs in to IM as the start does after a login. */
    static MainService imOnline() throws Exception {
        // Only create is run; the login broadcast that follows is what makes the service log in to
        // IM.
        MainService svc = Robolectric.buildService(MainService.class).create().get();
        App.getInstance().sendBroadcast(new Intent("main.user.login"));
        // Half a second of main-thread work lets the IM login go through before a room is opened.
        TestSupport.waitMain(500);
        return svc;
    }

    /** What the system's screen-capture consent screen hands back: a projection token. */
    static Intent screenCaptureConsent() {
        // The binder answers as a projection that is valid and may capture video but not audio or
        // secure video; display flags are passed back unchanged.
        IMediaProjection.Stub token = new IMediaProjection.Stub() {
            public void start(IMediaProjectionCallback cb) { }
            public void stop() { }
            public boolean canProjectAudio() { return false; }
            public boolean canProjectVideo() { return true; }
            public boolean canProjectSecureVideo() { return false; }
            public int applyVirtualDisplayFlags(int flags) { return flags; }
            public void registerCallback(IMediaProjectionCallback cb) { }
            public void unregisterCallback(IMediaProjectionCallback cb) { }
            public ActivityOptions.LaunchCookie getLaunchCookie() { return null; }
            public int getTaskId() { return -1; }
            public void setLaunchCookie(ActivityOptions.LaunchCookie c) { }
            public void setTaskId(int id) { }
            public boolean isValid() { return true; }
            public void notifyVirtualDisplayCreated(int id) { }
        };
        Bundle b = new Bundle();
        // The token is put under the extra key the framework reads a projection from in the
        // consent result.
        b.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return new Intent().putExtras(b);
    }

    /** MainActivity loads the game list; a ydj main.goto.game link then opens the team-up page of 王者荣耀. */
    static ActivityFragment openKaihei() throws Exception {
        // The game list must be cached first, because the link below picks its game from that
        // list.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.until(5000, () -> CacheData.getInstance().getListKaiheiGames() != null);
        // newIntent sends the link to the running main screen, which then starts the team-up page.
        main.newIntent(new Intent().putExtra("ation", "main.goto.view").putExtra("key", "ydj://main.goto.game/com.tencent.tmgp.sgame"));
        return next(main.get(), ActivityFragment.class);
    }

    /** Plays the picker: a picture in the device's Pictures folder is handed back to the page. */
    static void pick(Activity host) throws Exception {
        // The Pictures folder is created first so the file can be written, and the picker can list
        // it there.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The picture is 64 by 36, the size the auction test finds in the uploaded poster's
        // address.
        Bitmap b = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "shot.jpg"))) { b.compress(Bitmap.CompressFormat.JPEG, 90, out); }
        // The host must already have started the picker for a result, or there is no request to
        // answer.
        ShadowActivity.IntentForResult req = shadowOf(host).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, req.intent).setup().get();
        // The picker's result is handed back to the host as if the picker had finished.
        shadowOf(host).receiveResult(req.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The item view at pos of the first list under root, laid out. */
    static View item(View root, int pos) {
        RecyclerView rv = list(root);
        // Scrolling brings pos into range, so its view holder can be bound.
        rv.scrollToPosition(pos);
        // The list is measured and laid out at a fixed 1080 by 4000 so view holders exist; without
        // a layout, findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static RecyclerView list(View v) {
        // Only a RecyclerView with an adapter counts; an empty one is passed over.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) return (RecyclerView) v;
        // The search goes depth first in child order, so the first list found in layout order
        // wins; null if there is none.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    static int listCount(View v) {
        RecyclerView rv = list(v);
        // With no list yet, -1 is returned rather than failing, so waits on a count keep polling.
        return rv == null ? -1 : rv.getAdapter().getItemCount();
    }
}
