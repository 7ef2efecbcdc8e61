/*
 * Robolectric tests drive the app's feed, post, picture, video, news, web, report, appeal and QR
 * screens against the backend that TestSupport.backend() exposes, then check both the views and
 * the records the backend stored. Each test logs in, builds activities with Robolectric, clicks
 * views and polls with TestSupport.until until asynchronous work has reached the adapters or the
 * backend. Screens opened for a result are read from the shadow's next started intent and built by
 * hand, and their answers are fed back through receiveResult or onActivityResult. The static
 * helpers at the end lay out RecyclerView rows, read adapters' private item lists by reflection,
 * pick popup menu items, write QR-code PNGs into Pictures and filter backend collections.
 * ClickGuard's static lastClickTime is zeroed before each test, and the emulated clock is moved
 * one second forward before most clicks that start work.
 */
package com.obnonex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import cm.common.util.StringUtils;
import com.norratec.ServiceApi;
import com.obnonex.activity.ActivityReport;
import com.obnonex.activity.ActivityWeb;
import com.obnonex.activity.mine.identify.FragmentVerifyPersonal;
import com.obnonex.data.database.dbClass.table_msg_user;
import org.robolectric.shadows.ShadowToast;
import com.obnonex.activity.mine.ActivityAbout;
import com.obnonex.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.ArrayList;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import cn.jzvd.JZVideoPlayerStandard;
import com.google.gson.JsonObject;
import com.norratec.ApiClient;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.home.ActivityHomeVideos;
import com.obnonex.activity.home.FragmentHomeDiscover;
import com.obnonex.activity.near.ActivityDynamicDetail;
import com.obnonex.activity.near.ActivityDynamicTypeSelect;
import com.obnonex.activity.near.ActivityImages;
import com.obnonex.activity.near.ActivityNewsWeb;
import com.obnonex.activity.near.ActivityYuwanDetail;
import com.obnonex.activity.message.ActivityPrivateMsgIm;
import com.obnonex.data.CacheData;
import com.obnonex.helper.AppHelper;
import com.obnonex.activity.near.FragmentAddDynamic;
import com.obnonex.activity.near.FragmentDynamic;
import com.obnonex.activity.near.FragmentNewsManager;
import com.obnonex.activity.kaihei.FragmentMedia;
import com.obnonex.entity.media.Media;
import com.obnonex.backend.BackendServer;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.action.Comment;
import com.obnonex.entity.timeline.Blog;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.zxing.client.CaptureActivity;
import com.zxing.client.QrEncoder;
import com.zxing.client.ScanDialog;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** Feeds, posts, pictures, videos, news, web pages, reports and QR scanning. */
@RunWith(RobolectricTestRunner.class)
public class FeedWebJobsTest {
    /**
     * Runs before every test: obtains the backend whose url() the tests build addresses from, then
     * zeroes ClickGuard's static lastClickTime, because a static field keeps its value from one
     * test to the next in the same JVM.
     */
    @Before
    public void setUp() {
        TestSupport.backend();
        ReflectionHelpers.setStaticField(ClickGuard.class, "lastClickTime", 0L); // the clock starts anew in each test
    }

    /** The dynamic feed lists posts; praise and un-praise change the count. */
    @Test
    public void feedPraise() throws Exception {
        // Phone 13800000001 is the account the other tests check as uid 1001, and it already has
        // seed posts in the feed.
        TestSupport.login("13800000001");
        RecyclerView rv = feed().findViewById(R.id.recyclerView);
        // Polls, with 3000 as the limit, until at least three rows arrived, so row 0 exists before
        // its count is read.
        TestSupport.until(3000, () -> rv.getAdapter().getItemCount() >= 3);
        // The starting count is kept so both clicks can be checked relative to it rather than
        // against a fixed seed number.
        int before = praiseNum(rv);
        row(rv, 0).findViewById(R.id.viewPraise).performClick();
        // The first click adds one praise; the second click below must bring the count back to the
        // starting value.
        TestSupport.until(3000, () -> praiseNum(rv) == before + 1);
        // Moves the emulated clock a second forward so the second click is not right after the
        // first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        row(rv, 0).findViewById(R.id.viewPraise).performClick();
        TestSupport.until(3000, () -> praiseNum(rv) == before);
    }

    /** From my profile's menu, a post with text and a picture from the device is published where I stand; it shows on my profile, and once a reviewer passed it, in the feed and first in the near tab, a few metres away. */
    @Test
    public void publishPost() throws Exception {
        // The picture is written before anything else so it is the newest file in Pictures when
        // the picker runs later in this test.
        picture(pictures("post.png"), "post");
        User me = TestSupport.login("13800000002");
        // MainActivity is set up only for its side effect on the location; the activity itself is
        // not kept.
        Robolectric.buildActivity(MainActivity.class).setup(); // takes the location fix (Beijing)
        TestSupport.waitMain(300);
        // The screen is opened as an editable profile of the logged-in user, whose serialized User
        // is passed as the extra the screen reads.
        Intent pi = new Intent(App.getInstance(), ActivityPersonal.class).putExtra("is-editable", true)
                .putExtra(User.class.getName(), DataUtils.serialize(PrefStore.getUser()));
        ActivityPersonal personal = Robolectric.buildActivity(ActivityPersonal.class, pi).setup().get();
        TestSupport.waitMain(500);
        personal.findViewById(R.id.imgMore).performClick();
        menuItem("添加动态").performClick();
        // The request is kept so its result can be handed back to the profile later, which makes
        // the profile reload its posts.
        ShadowActivity.IntentForResult req = shadowOf(personal).getNextStartedActivityForResult();
        ActivityDynamicTypeSelect select = Robolectric.buildActivity(ActivityDynamicTypeSelect.class, req.intent).setup().get();
        TestSupport.waitMain(200);
        // The type-select screen holds FragmentAddDynamic as its first fragment; the cast fails if
        // that order changes.
        FragmentAddDynamic add = (FragmentAddDynamic) select.getSupportFragmentManager().getFragments().get(0);
        // nanoTime makes the text unique, so blogs(text) finds only this post even though all
        // tests share one backend.
        String text = "新帖子 " + System.nanoTime();
        ((EditText) add.getView().findViewById(R.id.edtContent)).setText(text);
        // Row 0 of the picture grid is the add slot; clicking it starts the picker that pickImages
        // runs next.
        row(add.getView().findViewById(R.id.recyclerView), 0).findViewById(R.id.fiv).performClick();
        pickImages(select);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        add.getView().findViewById(R.id.btnCommit).performClick();
        // Committing uploads the picture and posts the blog; the select screen finishing marks
        // that the work is done, so 5000 is allowed here.
        TestSupport.until(5000, select::isFinishing);
        List<JsonObject> blogs = blogs(text);
        assertEquals(1, blogs.size());
        // The stored post must belong to the logged-in user, and its first image must point at an
        // uploaded media address.
        assertEquals(me.getId(), blogs.get(0).get("uid").getAsLong());
        String image = blogs.get(0).getAsJsonArray("images").get(0).getAsString();
        assertTrue(image, image.contains("/media/"));
        // RESULT_OK with no data is enough for the profile to reload and list the new post.
        shadowOf(personal).receiveResult(req.intent, Activity.RESULT_OK, null);
        TestSupport.until(3000, () -> listed(personal.findViewById(R.id.recyclerView), text));
        // A fresh feed is built so its list reflects the backend now; it must load at least three
        // rows before the absence check means anything.
        RecyclerView all = feed().findViewById(R.id.recyclerView);
        TestSupport.until(3000, () -> all.getAdapter().getItemCount() >= 3);
        assertFalse(listed(all, text)); // waiting for review: not public
        ApiClient.getInstance().updateBlogState(null, blogs.get(0).get("id").getAsString(), 1); // the review screen's pass
        TestSupport.until(3000, () -> blogs(text).get(0).get("state").getAsInt() == 1);
        // Another fresh feed is built because the one above loaded before the state changed to 1
        // and does not refresh by itself.
        RecyclerView passed = feed().findViewById(R.id.recyclerView);
        TestSupport.until(3000, () -> listed(passed, text));
        // Type 2 opens the near tab, which the test compares against a seed post placed farther
        // away.
        RecyclerView near = ((ActivityFragment) Robolectric.buildActivity(ActivityFragment.class, new Intent(App.getInstance(), ActivityFragment.class)
                .putExtra("key", FragmentDynamic.class.getName()).putExtra("type", 2)).setup().get()).findViewById(R.id.recyclerView);
        TestSupport.until(3000, () -> position(near, "新人主播，求关注～") >= 0); // a seed post from Shanghai
        // The new post must be present and sort before the seed post, so nearer posts come first.
        assertTrue(position(near, text) >= 0 && position(near, text) < position(near, "新人主播，求关注～"));
        String distance = ((TextView) row(near, position(near, text)).findViewById(R.id.txtDistance)).getText().toString();
        // The distance text is a space, digits, a space and "m", for example " 12 m"; a kilometre
        // form would fail the match.
        assertTrue(distance, distance.matches(" \\d+ m"));
    }

    /** Rule: a user whose profile lacks an age is sent to complete it (from the feed's "+"), and nothing is published. */
    @Test
    public void publishNeedsAge() throws Exception {
        TestSupport.login("13800000001");
        // is-add makes the feed show its txtAdd button, which opens the type-select screen.
        ActivityFragment feed = Robolectric.buildActivity(ActivityFragment.class, new Intent(App.getInstance(), ActivityFragment.class)
                .putExtra("key", FragmentDynamic.class.getName()).putExtra("type", 2).putExtra("is-add", true)).setup().get();
        feed.findViewById(R.id.txtAdd).performClick();
        ActivityDynamicTypeSelect select = Robolectric.buildActivity(ActivityDynamicTypeSelect.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        FragmentAddDynamic add = (FragmentAddDynamic) select.getSupportFragmentManager().getFragments().get(0);
        ((EditText) add.getView().findViewById(R.id.edtContent)).setText("没有年龄");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        add.getView().findViewById(R.id.btnCommit).performClick();
        // The rule shows as a dialog, so the text is searched in every view under the dialog's
        // decor view rather than in a toast.
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请完善个人资料的年龄"));
        // Waits a while before checking, so a post that was sent anyway would have had time to
        // reach the backend.
        TestSupport.waitMain(300);
        assertTrue(blogs("没有年龄").isEmpty());
    }

    /** My post opened from the feed takes a comment (shown under it when opened again), a report, and is deleted from the feed. */
    @Test
    public void postDetailCommentReportDelete() throws Exception {
        TestSupport.login("13800000001");
        String text = "待删除 " + System.nanoTime();
        // The post is added straight through ApiClient, skipping the publishing screens tested
        // above.
        ApiClient.getInstance().addBlog(null, text, "", 0, 0, null, 0, "", "");
        TestSupport.until(3000, () -> !blogs(text).isEmpty());
        String id = blogs(text).get(0).get("id").getAsString();
        ApiClient.getInstance().updateBlogState(null, id, 1); // passed by review: the feed is public
        TestSupport.until(3000, () -> blogs(text).get(0).get("state").getAsInt() == 1);
        ActivityFragment feed = feed();
        RecyclerView rv = feed.findViewById(R.id.recyclerView);
        TestSupport.until(3000, () -> listed(rv, text));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // viewFrame on the row opens the post's detail screen for a result, which is used after
        // the delete to update the feed.
        row(rv, 0).findViewById(R.id.viewFrame).performClick();
        Intent open = shadowOf(feed).getNextStartedActivityForResult().intent;
        ActivityDynamicDetail detail = Robolectric.buildActivity(ActivityDynamicDetail.class, open).setup().get();
        TestSupport.waitMain(300);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // txtBlogChat opens the comment dialog with edtMessage and btnSend.
        detail.findViewById(R.id.txtBlogChat).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.edtMessage)).setText("好帖");
        RecyclerView.Adapter<?> shown = ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter();
        // The row count is taken before sending so told[0] can later show that the list was told
        // of the new row.
        int[] told = told(shown);
        box.findViewById(R.id.btnSend).performClick();
        TestSupport.until(3000, () -> !records("Comment", "targetId", id).isEmpty());
        TestSupport.until(3000, () -> comments(detail.findViewById(R.id.recyclerView)).contains("好帖"));
        assertEquals(shown.getItemCount(), told[0]); // the new row was reported as inserted
        // A second detail screen is built from the same intent to show the comment comes back from
        // the backend, not only from the first screen's memory.
        ActivityDynamicDetail again = Robolectric.buildActivity(ActivityDynamicDetail.class, open).setup().get();
        TestSupport.until(3000, () -> comments(again.findViewById(R.id.recyclerView)).contains("好帖"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        detail.findViewById(R.id.imgMore).performClick();
        menuItem("举报").performClick();
        // btnSelect2 in the report dialog stores a report of type 1, as the assertion below
        // checks; exactly one report must exist for this post.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSelect2).performClick();
        TestSupport.until(3000, () -> records("Report", "targetId", id).size() == 1);
        assertEquals(1, records("Report", "targetId", id).get(0).get("type").getAsInt());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        detail.findViewById(R.id.imgMore).performClick();
        menuItem("删除动态").performClick();
        // Deleting finishes the detail screen; its result is then fed to the feed's first fragment
        // with request code 9, as the feed would receive it.
        TestSupport.until(3000, detail::isFinishing);
        assertTrue(blogs(text).isEmpty());
        feed.getSupportFragmentManager().getFragments().get(0).onActivityResult(9, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The feed's list drops the post from the result alone, without loading again.
        assertFalse(listed(rv, text));
    }

    /** A post's picture opens full screen from the feed, loaded from the backend, and is saved to the device. */
    @Test
    public void pictureFullScreen() throws Exception {
        TestSupport.login("13800000001");
        // The picture is uploaded first so the post carries a media address the backend can serve
        // when the image screen loads it.
        String url = upload("full.png", picture(pictures("full.png"), "full"));
        String text = "看图 " + System.nanoTime();
        ApiClient.getInstance().addBlog(null, text, "", 0, 0, Collections.singletonList(url), 0, "", "");
        TestSupport.until(3000, () -> !blogs(text).isEmpty());
        ApiClient.getInstance().updateBlogState(null, blogs(text).get(0).get("id").getAsString(), 1); // passed by review: the feed is public
        TestSupport.until(3000, () -> blogs(text).get(0).get("state").getAsInt() == 1);
        ActivityFragment feed = feed();
        RecyclerView rv = feed.findViewById(R.id.recyclerView);
        TestSupport.until(3000, () -> listed(rv, text));
        // viewImages on the row opens ActivityImages with a plain start, not for a result.
        row(rv, 0).findViewById(R.id.viewImages).performClick();
        Intent open = shadowOf(feed).getNextStartedActivity();
        assertEquals(ActivityImages.class.getName(), open.getComponent().getClassName());
        ActivityImages images = Robolectric.buildActivity(ActivityImages.class, open).setup().get();
        ViewPager pager = images.findViewById(R.id.hackyViewPager);
        // The first pager child must be an ImageView with a drawable, which proves the picture was
        // downloaded and decoded.
        TestSupport.until(3000, () -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // The folder must exist before saving; the save is then checked by exactly one non-empty
        // file appearing in it.
        dcim.mkdirs(); // the device's camera folder
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        images.findViewById(R.id.btnSave).performClick();
        TestSupport.until(3000, () -> dcim.list().length == 1 && new File(dcim, dcim.list()[0]).length() > 0);
    }

    /** A video page that plays by itself starts the video on mobile data when there is no Wi-Fi. */
    @Test
    public void videoAutoPlaysOnMobileData() throws Exception {
        TestSupport.login("13800000001");
        // A type 2 media with an empty poster and a video address on the backend, passed to
        // FragmentMedia as a Parcelable-style extra under the Media class name.
        Media media = new Media(); // as the money page's video guide opens it
        media.setPoster("");
        media.setType(2);
        media.setMediaUrl(TestSupport.backend().url() + "media/video2.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFragment.class)
                .putExtra("key", FragmentMedia.class.getName()).putExtra("title", "视频教程")
                .putExtra(Media.class.getName(), media).putExtra("is-need-fullscreen", false).putExtra("is-auto-play", true);
        ActivityFragment page = Robolectric.buildActivity(ActivityFragment.class, intent).setup().get();
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is set to disconnected after the page is built but before the wait, so the page's
        // auto-play decision sees only mobile data.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        assertTrue(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()); // the device's mobile data is up
        TestSupport.waitMain(1500);
        // A visible videoView2 after the wait is taken as the video having started.
        assertEquals(View.VISIBLE, page.findViewById(R.id.videoView2).getVisibility());
    }

    /** The recommended video feed opens a video that plays through the player stand-in and takes a comment. */
    @Test
    public void videoFeed() throws Exception {
        TestSupport.login("13800000001");
        ActivityFragment host = feed();
        FragmentHomeDiscover discover = new FragmentHomeDiscover(); // no screen adds it (see report): hosted as a tab page would be
        // commitNow adds the fragment at once, so its child fragments and their views exist on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.frameTank, discover).commitNow();
        RecyclerView grid = discover.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        // Exactly two recommended videos come from the backend; row 0 is expected to be video2.
        TestSupport.until(3000, () -> grid.getAdapter().getItemCount() == 2);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        row(grid, 0).findViewById(R.id.viewFrame).performClick();
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        // The target-id extra tells ActivityHomeVideos which video to show first.
        assertEquals("video2", open.getStringExtra("target-id"));
        ActivityHomeVideos videos = Robolectric.buildActivity(ActivityHomeVideos.class, open).setup().get();
        TestSupport.waitMain(300);
        View page = row(videos.findViewById(R.id.recyclerView), 0);
        JZVideoPlayerStandard player = page.findViewById(R.id.jzVideoView);
        // The player of page 0 must hold the video's address and be the current player; the url is
        // printed when the check fails.
        assertTrue(player.url, player.url.endsWith("/media/video2.mp4") && player.isCurrentPlay());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        page.findViewById(R.id.txtCommentIcon).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.edtMessage)).setText("精彩");
        box.findViewById(R.id.btnSend).performClick();
        // The comment is searched by content among all comments on video2, since other comments on
        // it may exist.
        TestSupport.until(3000, () -> records("Comment", "targetId", "video2").stream().anyMatch(o -> "精彩".equals(o.get("content").getAsString())));
    }

    /** Game news from the backend stand-in show once each and open in ActivityNewsWeb; the read, then the click, is recorded. */
    @Test
    public void gameNews() throws Exception {
        TestSupport.login("13800000001");
        ActivityFragment host = feed();
        FragmentNewsManager news = new FragmentNewsManager(); // no screen adds it (see report): hosted as a tab page would be
        host.getSupportFragmentManager().beginTransaction().replace(R.id.frameTank, news).commitNow();
        Fragment page = news.getChildFragmentManager().getFragments().get(0);
        RecyclerView rv = page.getView().findViewById(R.id.recyclerView);
        TestSupport.until(3000, () -> rv.getAdapter().getItemCount() >= 3);
        TestSupport.waitMain(500); // the page asks again while fewer than a page came: each news shows once
        // After the extra wait the count must still be exactly three, so a second request did not
        // add duplicates.
        assertEquals(3, rv.getAdapter().getItemCount());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Opening row 0 starts ActivityNewsWeb for a result, whose id extra is the news id used
        // below.
        row(rv, 0).findViewById(R.id.viewFrame).performClick();
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityNewsWeb web = Robolectric.buildActivity(ActivityNewsWeb.class, open).setup().get();
        // The WebView draws nothing under Robolectric, so the last URL it was asked to load is
        // checked, and the page itself is fetched separately.
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(TestSupport.backend().url() + "news/"));
        assertTrue(fetch(url).contains("<h1>"));
        String id = open.getStringExtra("id");
        TestSupport.until(3000, () -> records("Read", "targetId", id).stream().anyMatch(o -> o.get("uid").getAsLong() == 1001)); // other tests read news too
        // Going back sets the screen's result, which carries the Read record's id under the Read
        // class name.
        web.onBackPressed();
        String read = shadowOf(web).getResultIntent().getStringExtra(com.obnonex.entity.action.Read.class.getName());
        // Request code 14 hands the result to the list page as the real return from the news
        // screen would.
        page.onActivityResult(14, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        TestSupport.until(3000, () -> records("Read", "id", read).get(0).get("action").getAsInt() == 2); // the same read, now clicked
    }

    /** Closing a news page from its more-menu still hands the read back to the list. */
    @Test
    public void gameNewsClosedFromMenu() throws Exception {
        TestSupport.login("13800000002"); // news show once per user: not the user of gameNews
        ActivityFragment host = feed();
        FragmentNewsManager news = new FragmentNewsManager();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.frameTank, news).commitNow();
        RecyclerView rv = news.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        TestSupport.until(3000, () -> rv.getAdapter().getItemCount() >= 3);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        row(rv, 0).findViewById(R.id.viewFrame).performClick();
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityNewsWeb web = Robolectric.buildActivity(ActivityNewsWeb.class, open).setup().get();
        // Waits for the Read record of this news, made when the page opens.
        TestSupport.until(3000, () -> !records("Read", "targetId", open.getStringExtra("id")).isEmpty());
        TestSupport.waitMain(500); // the read's id reaches the page
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        web.findViewById(R.id.imgMore).performClick();
        // "关闭" finishes the screen at once; the result must still be RESULT_OK and carry the Read
        // id.
        menuItem("关闭").performClick();
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        String read = shadowOf(web).getResultIntent().getStringExtra(com.obnonex.entity.action.Read.class.getName());
        // The Read id handed back must name a record whose targetId is the news that was opened.
        assertEquals(open.getStringExtra("id"), records("Read", "id", read).get(0).get("targetId").getAsString());
    }

    /** The sign-up list of my game post lists the users who signed up; "应约" opens a chat with one. */
    @Test
    public void gamePostSignups() throws Exception {
        TestSupport.login("13800000001");
        AppHelper.refreshGameList(); // as MainActivity does at start
        // ActivityYuwanDetail builds its title from the cached game list, so the list must be
        // loaded before the screen is built.
        TestSupport.until(3000, () -> CacheData.getInstance().getListKaiheiGames() != null);
        Blog post = new Blog(); // the seed game post (nothing in the app opens this screen, see report)
        post.setId("yuewan1");
        post.setUid(1001);
        post.setType(3);
        post.setTargetId("1");
        ActivityYuwanDetail list = Robolectric.buildActivity(ActivityYuwanDetail.class,
                new Intent(App.getInstance(), ActivityYuwanDetail.class).putExtra(Blog.class.getName(), post)).setup().get();
        // The exact title depends on the cached game whose id matches the post's targetId "1".
        assertEquals("报名列表 - 王者荣耀", ((TextView) list.findViewById(R.id.txtTitle)).getText().toString());
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The seed post "yuewan1" has exactly two sign-ups on the backend.
        TestSupport.until(3000, () -> rv.getAdapter().getItemCount() == 2);
        Button reply = row(rv, 0).findViewById(R.id.btn1);
        assertEquals("应约", reply.getText().toString());
        reply.performClick();
        // Clicking "应约" must start the private chat screen.
        assertEquals(ActivityPrivateMsgIm.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** The agreement page of the About screen opens in ActivityWeb from the backend; shared to WeChat with the cover a news page saved, it earns the share reward once WeChat answers sent. */
    @Test
    public void webPageShare() throws Exception {
        // A separate account is used, so share rewards can be counted for this user alone.
        User me = TestSupport.login("13800000006");
        AtomicBoolean configs = new AtomicBoolean();
        ServiceApi.loadGlobalConfig((ok, r) -> configs.set(ok)); // as SplashActivity does
        TestSupport.until(3000, configs::get);
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        about.findViewById(R.id.viewLicenseRegister).performClick();
        ActivityWeb web = Robolectric.buildActivity(ActivityWeb.class, shadowOf(about).getNextStartedActivity()).setup().get();
        WebView view = web.findViewById(R.id.webView);
        String url = shadowOf(view).getLastLoadedUrl();
        // The About screen's viewLicenseRegister item opens ActivityWeb on the backend's agreement
        // page.
        assertEquals(TestSupport.backend().url() + "agreement.html", url);
        String page = fetch(url);
        // indexOf("<title>") + 7 skips the seven characters of the opening tag, so
        // "<title>X</title>" gives "X".
        String title = page.substring(page.indexOf("<title>") + 7, page.indexOf("</title>"));
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title); // the host's WebView renders nothing: the title it would report
        // The title the chrome client receives becomes the text of txtTitle.
        TestSupport.until(1000, () -> "用户协议".equals(((TextView) web.findViewById(R.id.txtTitle)).getText().toString()));
        ActivityFragment host = feed(); // a seed news page read earlier saved its cover: the share's thumbnail
        FragmentNewsManager news = new FragmentNewsManager();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.frameTank, news).commitNow();
        RecyclerView rv = news.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        TestSupport.until(3000, () -> rv.getAdapter().getItemCount() >= 3);
        row(rv, 0).findViewById(R.id.viewFrame).performClick();
        Robolectric.buildActivity(ActivityNewsWeb.class, shadowOf(host).getNextStartedActivityForResult().intent).setup();
        // The cover file is looked for under the app's storage path with the name the share reads
        // as its thumbnail.
        TestSupport.until(3000, () -> new File(StringUtils.getStoragePath(App.getInstance()), "~news.jpg").exists());
        for (boolean sent : new boolean[]{false, true}) { // WeChat answers "not done" unless the test sets it to answer sent
            // The first pass answers "not done", the second "sent", so the reward counts go 0 then
            // 1.
            WXAPIFactory.setShared(sent);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            web.findViewById(R.id.imgMore).performClick();
            menuItem("分享").performClick();
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            // viewToChat in the share dialog starts WXEntryActivity through the application, which
            // is why the application's started intents are read.
            ShadowDialog.getLatestDialog().findViewById(R.id.viewToChat).performClick();
            Intent answer = shadowOf(App.getInstance()).getNextStartedActivity();
            assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
            Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
            TestSupport.waitMain(500);
            // Both the effort record of type 34 and the bill of type 28 must be counted only after
            // the sent answer; the first pass must leave none.
            TestSupport.until(3000, () -> BackendServer.records("UserEffort", o -> o.get("uid").getAsLong() == me.getId() && o.get("effortType").getAsInt() == 34).size() == (sent ? 1 : 0));
            assertEquals(sent ? 1 : 0, BackendServer.records("UserBill", o -> o.get("uid").getAsLong() == me.getId() && o.get("type").getAsInt() == 28).size());
        }
        // Resets the static answer so later tests see the default "not done".
        WXAPIFactory.setShared(false);
    }

    /** Logs in as 1001 and opens the report page from the private chat's menu with the mentor 1008. */
    static ActivityReport reportFromChat() throws Exception {
        TestSupport.login("13800000001");
        // The chat is between 1001 and 1008, serialized into the extra the chat screen reads; 1008
        // is then the reported user.
        Intent chat = new Intent(App.getInstance(), ActivityPrivateMsgIm.class).putExtra(table_msg_user.class.getName(),
                DataUtils.serialize(new table_msg_user("1001", "1008", "带教导师", "")));
        ActivityPrivateMsgIm im = Robolectric.buildActivity(ActivityPrivateMsgIm.class, chat).setup().get();
        TestSupport.waitMain(500);
        im.findViewById(R.id.imgMore).performClick();
        // "举报" in the chat's popup menu starts ActivityReport, which is built and returned ready
        // for input.
        menuItem("举报").performClick();
        ActivityReport report = Robolectric.buildActivity(ActivityReport.class, shadowOf(im).getNextStartedActivity()).setup().get();
        return report;
    }

    /** A mentor is reported from the private chat's menu with text and a picture; an empty text is refused first. */
    @Test
    public void reportUser() throws Exception {
        picture(pictures("proof.png"), "proof");
        ActivityReport report = reportFromChat();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Committing with no description is refused with a toast; the content is typed only after
        // this check.
        report.findViewById(R.id.btnCommit).performClick();
        TestSupport.until(1000, () -> "请先填写内容描述！".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) report.findViewById(R.id.edtContent)).setText("言语辱骂");
        row(report.findViewById(R.id.recyclerView), 0).findViewById(R.id.fiv).performClick();
        pickImages(report);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        report.findViewById(R.id.btnCommit).performClick();
        TestSupport.until(5000, report::isFinishing);
        // The first report whose content matches is taken; the content is unique to this test.
        JsonObject stored = records("Report", "content", "言语辱骂").get(0);
        assertEquals("1008", stored.get("targetId").getAsString());
        // A report started from a private chat stores targetType 8 and the other user's id as
        // targetId.
        assertEquals(8, stored.get("targetType").getAsInt());
        assertTrue(stored.getAsJsonArray("imgs").get(0).getAsString().contains("/media/"));
    }

    /** A report takes several pictures from one pick (up to nine), not just one. */
    @Test
    public void reportTakesSeveralPictures() throws Exception {
        picture(pictures("proof1.png"), "proof1");
        // Two pictures are written so one pick can return both; the stored report must then list
        // two images.
        picture(pictures("proof2.png"), "proof2");
        ActivityReport report = reportFromChat();
        ((EditText) report.findViewById(R.id.edtContent)).setText("多张截图");
        row(report.findViewById(R.id.recyclerView), 0).findViewById(R.id.fiv).performClick();
        pickImages(report);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        report.findViewById(R.id.btnCommit).performClick();
        TestSupport.until(5000, report::isFinishing);
        assertEquals(2, records("Report", "content", "多张截图").get(0).getAsJsonArray("imgs").size());
    }

    /** A report holding the most pictures (nine) drops one: the list is told of the add slot coming back, which opens the picker again. */
    @Test
    public void reportDropsOneOfNinePictures() throws Exception {
        ActivityReport report = reportFromChat();
        RecyclerView rv = report.findViewById(R.id.recyclerView);
        // Clicking the add slot starts the picker; its request is answered by hand with nine paths
        // under "select_result".
        row(rv, 0).findViewById(R.id.fiv).performClick();
        ArrayList<String> nine = new ArrayList<>();
        for (int i = 0; i < 9; i++) nine.add(picture(pictures("nine" + i + ".png"), "nine" + i).getPath());
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", nine));
        // With nine pictures the grid shows no add slot, so nine rows means nine pictures.
        assertEquals(9, rv.getAdapter().getItemCount());
        int[] told = told(rv.getAdapter());
        row(rv, 0).findViewById(R.id.ll_del).performClick();
        // After one picture is deleted the add slot returns, keeping nine rows, and the observer
        // must have been told of the same count.
        assertEquals(9, rv.getAdapter().getItemCount()); // eight pictures and the add slot
        assertEquals(9, told[0]);
        // Row 8 is now the add slot, and clicking it must start the picker again.
        row(rv, 8).findViewById(R.id.fiv).performClick();
        assertEquals(MultiImageSelectorActivity.class.getName(), shadowOf(report).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** A gender appeal from the reason list (DialogReportList) is stored; "其它" without a description is refused first. */
    @Test
    public void appealFromReasonList() throws Exception {
        User me = TestSupport.login("13800000001");
        ActivityFragment host = Robolectric.buildActivity(ActivityFragment.class, new Intent(App.getInstance(), ActivityFragment.class)
                .putExtra("key", FragmentVerifyPersonal.class.getName())).setup().get();
        TestSupport.waitMain(300);
        host.findViewById(R.id.txtGenderAppeal).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        TestSupport.waitMain(100);
        row(list.findViewById(R.id.recyclerView), 1).findViewById(R.id.viewFrame).performClick(); // 其它
        // Choosing the "其它" row without a description is refused with the toast checked next.
        list.findViewById(R.id.btnCommit).performClick();
        assertEquals("请输入描述信息", ShadowToast.getTextOfLatestToast());
        ((EditText) list.findViewById(R.id.edtContent)).setText("性别识别错了");
        list.findViewById(R.id.btnCommit).performClick();
        TestSupport.until(3000, () -> !records("Report", "content", "性别识别错了").isEmpty());
        JsonObject stored = records("Report", "content", "性别识别错了").get(0);
        // A gender appeal targets the user's own id and stores targetType 5.
        assertEquals("" + me.getId(), stored.get("targetId").getAsString());
        assertEquals(5, stored.get("targetType").getAsInt());
    }

    /** CaptureActivity scans the newest picture of the device (a QrEncoder code, as on the invite poster) through the camera stand-in; the text reaches its toast. */
    @Test
    public void scanQrCode() throws Exception {
        String text = TestSupport.backend().url() + "meteor.html?uid=1009";
        // The QR code holds the backend address with uid 1009 and is written as the newest
        // picture, which the scan decodes.
        picture(pictures("poster.png"), text);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get(); // nothing starts it (see report)
        // CaptureActivity's content view has its buttons in its first child.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(1).performClick(); // "decode Barcode"
        ScanDialog scan = (ScanDialog) ShadowDialog.getLatestDialog();
        // The dialog's private surfaceView field is read so the surface callbacks can be called by
        // hand.
        SurfaceView surface = ReflectionHelpers.getField(scan, "surfaceView");
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(surface.getHolder()); // the host makes no surface: the one the device would
        TestSupport.until(5000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        // After a successful decode the scan dialog is no longer showing.
        assertFalse(scan.isShowing());
    }

    // ---- helpers ----

    /** The all-posts feed as FragmentHomeFocus/FragmentHomeDiscover open it. */
    static ActivityFragment feed() {
        // Type 1 selects the all-posts feed; each call builds a new activity that loads again from
        // the backend.
        return Robolectric.buildActivity(ActivityFragment.class, new Intent(App.getInstance(), ActivityFragment.class)
                .putExtra("key", FragmentDynamic.class.getName()).putExtra("type", 1)).setup().get();
    }

    /**
     * Reads the praise count of row 0 as a number; a non-numeric text makes parseInt throw.
     */
    static int praiseNum(RecyclerView rv) {
        return Integer.parseInt(((TextView) row(rv, 0).findViewById(R.id.txtPraiseNum)).getText().toString());
    }

    /** told[0] follows the row count the list has been told of (inserts, removals, full changes), from the adapter's count now. */
    static int[] told(RecyclerView.Adapter<?> a) {
        // told starts at the current count; full changes reset it to the adapter's count, inserts
        // add n, removals subtract n, and item-changed or move notices leave it unchanged. For
        // example, from 9 a removal of one row and an insert of one row end at 9 again.
        int[] told = {a.getItemCount()};
        a.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { told[0] = a.getItemCount(); }
            @Override public void onItemRangeInserted(int start, int n) { told[0] += n; }
            @Override public void onItemRangeRemoved(int start, int n) { told[0] -= n; }
        });
        return told;
    }

    /** The row at a position, laid out now (the screen is small, so a row may have scrolled away). */
    static View row(RecyclerView rv, int position) {
        // Scrolling alone does not lay out rows under Robolectric, so the list is measured and
        // laid out at its own size right away; without that findViewHolderForAdapterPosition
        // returns null and .itemView throws.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<JsonObject> records(String coll, String field, String value) {
        // Filters a backend collection to the objects that have the field and whose value, read as
        // a string, equals value exactly; other objects are skipped.
        return BackendServer.records(coll, o -> o.has(field) && value.equals(o.get(field).getAsString()));
    }

    static List<JsonObject> blogs(String content) {
        // Posts are found by their exact content, which is why tests make the content unique with
        // nanoTime.
        return records("Blog", "content", content);
    }

    /** A file in the device's Pictures folder. */
    static File pictures(String name) {
        // The public Pictures folder is created if missing, so the returned file can be written at
        // once.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, name);
    }

    /** Writes a picture (a QR code of text) to f, newest in its folder. */
    static File picture(File f, String text) throws Exception {
        // Every picture is a 200 by 200 QR code of the given text, so a scan can read the text
        // back.
        Bitmap b = QrEncoder.encodeQrCode(text, 200, 200);
        // PNG compression is lossless, so the quality of 100 does not change the output.
        try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        // The modified time is set to now so the file counts as newest in its folder.
        f.setLastModified(System.currentTimeMillis());
        return f;
    }

    /** Puts a file on the backend as the upload stand-in does; returns its media address. */
    static String upload(String key, File f) throws Exception {
        // The file's bytes are posted to upload/ plus key; a status other than 200 fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.backend().url() + "upload/" + key).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(java.nio.file.Files.readAllBytes(f.toPath()));
        assertEquals(200, c.getResponseCode());
        // The returned address assumes the backend serves an upload under media/ with the same
        // key.
        return TestSupport.backend().url() + "media/" + key;
    }

    static String fetch(String url) throws Exception {
        // The \A delimiter makes the whole stream one token, so next() returns the full page; an
        // empty body would throw.
        try (java.util.Scanner in = new java.util.Scanner(new URL(url).openStream(), "UTF-8")) { return in.useDelimiter("\\A").next(); }
    }

    static View menuItem(String title) {
        // Looks in the application's latest popup window, so the menu must have been opened just
        // before; each child is cast to TextView.
        ViewGroup list = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Returns the first item whose text equals the title exactly and fails with an
        // AssertionError when none does.
        for (int i = 0; i < list.getChildCount(); i++) if (title.equals(((TextView) list.getChildAt(i)).getText().toString())) return list.getChildAt(i);
        throw new AssertionError("no menu item " + title);
    }

    /** Runs the picture picker the screen started and hands its answer back. */
    static void pickImages(Activity host) {
        ShadowActivity.IntentForResult r = shadowOf(host).getNextStartedActivityForResult();
        // The picker is only created, not resumed; its result code and intent, as set during
        // creation, are handed to the host as the answer to the request it started.
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, r.intent).create().get();
        shadowOf(host).receiveResult(r.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static boolean listed(RecyclerView rv, String content) {
        // True when position finds the content anywhere in the list.
        return position(rv, content) >= 0;
    }

    static int position(RecyclerView rv, String content) {
        // Reads the adapter's private items list by reflection; each item must be a TypeData.
        List<?> items = (List<?>) ReflectionHelpers.getField(rv.getAdapter(), "items");
        for (int i = 0; i < items.size(); i++) {
            Object d = ((TypeData) items.get(i)).getData();
            // Only DataFeed items whose first value is a Blog are compared, and the index of the
            // first exact content match is returned, or -1 when none matches.
            if (d instanceof DataFeed && content.equals(((Blog) ((DataFeed<?, ?>) d).getK()).getContent())) return i;
        }
        return -1;
    }

    static boolean hasText(View v, String part) {
        // Searches the view tree depth first and stops at the first TextView containing the text.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), part)) return true;
        return false;
    }

    static String comments(RecyclerView rv) {
        StringBuilder b = new StringBuilder();
        // Joins the content of each DataFeed item's Comment, one per line, so callers can test
        // with contains.
        for (Object o : (List<?>) ReflectionHelpers.getField(rv.getAdapter(), "items")) {
            Object d = ((TypeData) o).getData();
            if (d instanceof DataFeed) b.append(((Comment) ((DataFeed<?, ?>) d).getK()).getContent()).append('\n');
        }
        return b.toString();
    }
}
