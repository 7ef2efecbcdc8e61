package com.obnonex.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.activity.ActivityWeb;
import com.obnonex.activity.acts.ActivityAgentFansPage;
import com.obnonex.activity.acts.ActivityCommonMerchantTask;
import com.obnonex.activity.acts.ActivityDailySigninPage;
import com.obnonex.activity.beaner.ActivityOutAgentTools;
import com.obnonex.activity.beaner.ArmyAuthTask;
import com.obnonex.activity.kaihei.FragmentArmy;
import com.obnonex.activity.kaihei.FragmentKaiheiShop;
import com.obnonex.activity.message.ActivityMyInnerAgent;
import com.obnonex.activity.message.ActivityMyPlaymate;
import com.obnonex.activity.message.FragmentTeachBeyond;
import com.obnonex.activity.mine.ActivityAgentLeader;
import com.obnonex.activity.mine.netred.ActivityNetRedManager;
import com.obnonex.activity.mine.task.FragmentTask;
import com.obnonex.activity.near.ActivityDynamicTypeSelect;
import com.obnonex.activity.shoper.ActivityShoperManager;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.app.BaseItem;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.plus.view.agenttask.PlusAgentTaskActivity;
import com.obnonex.tools.ResultListener;

import java.util.List;

public class HomeItemJumper implements Runnable {

    BaseItem item = null;
    BaseActivity activity = null;
    /**
     * The routes "home/army" (when the role is missing), "home/earn", "home/invite" and
     * "merchantTaskItem" post work through this handler, so those routes need it to be non-null.
     */
    Handler handler = null;
    /**
     * This is optional. When it is null, run() still handles the item but reports no result.
     */
    ResultListener callback = null;
    /**
     * Only the "game/scoreByUser" and "showBlog/support" routes read this user. When it is null
     * they show a toast and return false. Other routes read the stored user from PrefStore
     * instead.
     */
    User user = null;

    public HomeItemJumper(BaseItem item, BaseActivity activity, Handler handler, User user, ResultListener callback) {
        this.item = item;
        this.activity = activity;
        this.handler = handler;
        this.user = user;
        this.callback = callback;
    }

    /**
     * This constructor and the next two leave the user, the callback, or both as null.
     */
    public HomeItemJumper(BaseItem item, BaseActivity activity, Handler handler) {
        this(item, activity, handler, null, null);
    }

    public HomeItemJumper(BaseItem item, BaseActivity activity, Handler handler, User user) {
        this(item, activity, handler, user, null);
    }

    public HomeItemJumper(BaseItem item, BaseActivity activity, Handler handler, ResultListener callback) {
        this(item, activity, handler, null, callback);
    }

    protected void showToast(String toast) {
        Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
    }

    protected Handler getHandler() {
        return handler;
    }

    protected void startIntent(Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * The async merchant-task callbacks check this before starting a screen, so they never start
     * one from an activity that has already gone away.
     */
    protected boolean isActivityAlive() {
        return activity.hasActivity();
    }

    @Override
    public void run() {
        // The second argument to onResult is always null here. Only the boolean result is
        // reported.
        boolean rst = handleItem(item);
        if (callback != null)
            callback.onResult(rst, null);
    }

    protected boolean handleItem(BaseItem item) {
        String title = item.getTitle();
        String url = item.getUrl();
        item.getParams();
        if (!StringUtils.isEmpty(url)) {
            Intent intent;
            // The "http" prefix also matches "https" links. The web page receives the whole URL in
            // the "cover-url" extra.
            if (url.startsWith("http")) {
                intent = new Intent(App.getInstance(), ActivityWeb.class);
                intent.putExtra("cover-url", url);
                startIntent(intent);
                return true;
            } else if (url.startsWith("kwai")) {
                // If no installed app can handle the URI, startActivity throws. The catch block
                // logs the error and shows a toast instead of letting it crash.
                try {
                    Uri uri = Uri.parse(url);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startIntent(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showToast("请检查是否安装了直播平台！");
                }
            } else if (url.startsWith("ydj")) {
                // ydj://<page>/<op>[/<arg>]
                String us = url.substring("ydj://".length(), url.length());
                // Splitting on "/" gives the page at index 0, the op at index 1 and an optional
                // argument at index 2.
                String[] uu = us.split("/");
                if (uu != null && uu.length >= 2) {
                    String page = uu[0];
                    String op = uu[1];
                    if ("home".equals(page)) {
                        if ("task".equals(op)) {
                            if (uu.length >= 3) {
                                // A non-numeric argument such as "x" becomes -1, so no task page
                                // opens. The route still returns true.
                                int position = StringUtils.toInt(uu[2], -1);
                                if (-1 != position) {
                                    openTaskPage(title, position);
                                    return true;
                                }
                            }
                            return true;
                        } else if ("earn".equals(op)) {
                            // "earn" and "invite" return true at once. The actual screen opens
                            // later, if the fetch succeeds.
                            openMerchantTask("agent-fans");
                            return true;
                        } else if ("invite".equals(op)) {
                            openMerchantTask("user-invite");
                            return true;
                        } else if ("signin".equals(op)) {
                            intent = new Intent(App.getInstance(), ActivityDailySigninPage.class);
                            startIntent(intent);
                            return true;
                        } else if ("game".equals(op)) {
                            intent = new Intent(App.getInstance(), ActivityHomeGame.class);
                            startIntent(intent);
                            return true;
                        } else if ("activ".equals(op)) {
                            intent = new Intent(App.getInstance(), ActivityHomeActivities.class);
                            startIntent(intent);
                            return true;
                        } else if ("activity".equals(op)) {
                            intent = new Intent(App.getInstance(), PlusAgentTaskActivity.class);
                            startIntent(intent);
                            return true;
                        } else if ("shop".equals(op)) {
                            intent = new Intent(App.getInstance(), ActivityFragment.class);
                            intent.putExtra("key", FragmentKaiheiShop.class.getName());
                            intent.putExtra("type", 1);
                            startIntent(intent);
                            return true;
                        } else if ("army".equals(op)) {
                            User user = PrefStore.getUser();
                            // The role is checked on the user stored in PrefStore, not on the user
                            // field. Without role 18, an ArmyAuthTask is posted to the handler
                            // instead of the army fragment being opened.
                            if (DataUtils.hasUserRole(user, 18)) {
                                intent = new Intent(App.getInstance(), ActivityFragment.class);
                                intent.putExtra("key", FragmentArmy.class.getName());
                                startIntent(intent);
                            } else {
                                getHandler().post(new ArmyAuthTask(activity, getHandler()));
                            }
                            return true;
                        }
                    } else if ("game".equals(page)) {
                        if ("skin".equals(op)) {
                            intent = new Intent(App.getInstance(), ActivityHomeSkin.class);
                            startIntent(intent);
                            return true;
                        } else if ("skinByUser".equals(op)) {
                            intent = new Intent(App.getInstance(), ActivityHomeSkinByActor.class);
                            startIntent(intent);
                            return true;
                        } else if ("fly".equals(op)) {
                            intent = new Intent(App.getInstance(), ActivityFlyPlaymate.class);
                            startIntent(intent);
                            return true;
                        } else if ("car".equals(op)) {
                            intent = new Intent(App.getInstance(), ActivityFlyCar.class);
                            startIntent(intent);
                            return true;
                        } else if ("scoreByUser".equals(op)) {
                            if (user == null) {
                                showToast("豆播用户异常！");
                                return false;
                            }
                            intent = new Intent(App.getInstance(), ActivityFlyCollection.class);
                            intent.putExtra("is-editable", false);
                            // The collection screen opens read-only, at position 3, for the
                            // constructor user's id.
                            intent.putExtra("position", 3);
                            intent.putExtra("actor-id", user.getId());
                            startIntent(intent);
                            return true;
                        }
                    } else if ("role".equals(page)) {
                        // The op segment is parsed as an integer code. A non-numeric op becomes
                        // -1, which falls to the default branch of openRoleByType.
                        int code = StringUtils.toInt(op, -1);
                        return openRoleByType(code);
                    } else if ("roleAdmin".equals(page)) {
                        int code = StringUtils.toInt(op, -1);
                        return openRoleAdmin(code);
                    } else if ("merchantTaskItem".equals(page)) {
                        // The op segment is used as the merchant task id. This route returns true
                        // before the fetch has finished.
                        return openMerchantTaskById(op);
                    } else if ("crowdTask".equals(page)) {
                        return openCrowdFunding(op);
                    } else if ("userWorkTask".equals(page)) {
                        return openUserWorkTask();
                    } else if ("showBlog".equals(page)) {
                        if ("support".equals(op)) {
                            if (user == null) {
                                showToast("豆播用户异常！");
                                return false;
                            }
                            // The content is chosen through a chain of fallbacks: first the user
                            // agent's blog content, then the value of client config 8000, then the
                            // literal "666". For example, if there is no user agent and the config
                            // value is empty, the content becomes "666".
                            String content = "";
                            UserAgent userAgent = user.getUserAgent();
                            if (userAgent != null) {
                                content = userAgent.getBlogContent();
                            }
                            if (StringUtils.isEmpty(content)) {
                                content = PrefStore.getClientConfig(8000).getValue();
                            }
                            if (StringUtils.isEmpty(content)) {
                                content = "666";
                            }
                            intent = new Intent(App.getInstance(), ActivityDynamicTypeSelect.class);
                            intent.putExtra("type", 16);
                            intent.putStringArrayListExtra("list", null);
                            intent.putExtra("content", content);
                            startIntent(intent);
                            return true;
                        }
                    }
                }
            }
        }

        // Reached when the URL is empty, has an unknown prefix, or has a ydj page and op pair that
        // matches nothing above.
        showToast("敬请期待");
        return false;
    }

    /**
     * Reads the logged-in user from PrefStore and returns silently if there is none. Otherwise it
     * hosts FragmentTask in ActivityFragment, passing the title, the tab position and the user id.
     */
    protected void openTaskPage(String title, int position) {
        final User user = PrefStore.getUser();
        if (user == null)
            return;

        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentTask.class.getName());
        intent.putExtra("title", title);
        intent.putExtra("position", position);
        intent.putExtra("user-id", user.getId());
        startIntent(intent);
    }

    /**
     * Asks the server for merchant tasks at the given position and uses only the first one
     * returned. The screen is chosen by the returned item's own position: "agent-fans" opens
     * ActivityAgentFansPage, and anything else opens ActivityCommonMerchantTask.
     */
    protected void openMerchantTask(String position) {
        ApiClient.getInstance().listMerchantTaskByPosition(new ResponseCallback() {

            @Override
            public void onSuccess(Object data) {
                List<MerchantTaskItem> mtList = (List<MerchantTaskItem>) data;
                // A null or empty list shows a failure toast, and no screen opens.
                if (mtList != null && mtList.size() > 0) {
                    final MerchantTaskItem mt = mtList.get(0);
                    // The start is posted through the handler so it runs on the handler's thread.
                    // The alive check then skips it if the activity is gone by the time the
                    // response arrives.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isActivityAlive())
                                return;

                            Intent intent = null;
                            if (mt.getPosition().equals("agent-fans")) {
                                intent = new Intent(App.getInstance(), ActivityAgentFansPage.class);
                                intent.putExtra(MerchantTaskItem.class.getName(), mt);
                                startIntent(intent);
                            } else {
                                intent = new Intent(App.getInstance(), ActivityCommonMerchantTask.class);
                                intent.putExtra(MerchantTaskItem.class.getName(), mt);
                                startIntent(intent);
                            }
                        }
                    });
                } else {
                    showToast("获取数据失败！");
                }
            }

            @Override
            public void onError(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }

        }, position);
    }

    /**
     * Maps a role code to its management screen. Codes 0 and 9 both open the playmate screen. Any
     * other unlisted code, including -1, returns true without opening anything.
     */
    public boolean openRoleByType(int type) {
        switch (type) {
            case 0:
            case 9: // Playmate
                Intent intent = new Intent(App.getInstance(), ActivityMyPlaymate.class);
                intent.putExtra("position", "user-playmate");
                startIntent(intent);
                return true;

            case 7: // Inner Agent
                // Java treats the whole switch body as one scope, so this case and the later ones
                // reuse the intent variable declared under case 0.
                intent = new Intent(App.getInstance(), ActivityMyInnerAgent.class);
                startIntent(intent);
                return true;

            case 8: { // Out Agent
                intent = new Intent(App.getInstance(), ActivityOutAgentTools.class);
                startIntent(intent);
                return true;
            }

            case 11: {
                intent = new Intent(App.getInstance(), ActivityFragment.class);
                intent.putExtra("key", FragmentTeachBeyond.class.getName());
                startIntent(intent);
                return true;
            }

            case 13: { // Agent Leader
                intent = new Intent(App.getInstance(), ActivityAgentLeader.class);
                startIntent(intent);
                return true;
            }

            case 18: {
                intent = new Intent(App.getInstance(), ActivityFragment.class);
                intent.putExtra("key", FragmentArmy.class.getName());
                startIntent(intent);
                return true;
            }

            case 23: { // NetRedManager
                intent = new Intent(App.getInstance(), ActivityNetRedManager.class);
                startIntent(intent);
                return true;
            }

            default:
                return true;

        }
    }

    public boolean openRoleAdmin(int type) {
        Intent intent = new Intent(App.getInstance(), ActivityHomeRoleMaster.class);
        startIntent(intent);
        return true;
    }

    /**
     * Returns true at once. The real outcome shows up later, either as a screen opening or as a
     * failure or network toast.
     */
    public boolean openMerchantTaskById(String id) {
        ApiClient.getInstance().getMerchantTaskItem2(new ResponseCallback() {

            @Override
            public void onSuccess(Object data) {
                final MerchantTaskItem mt = (MerchantTaskItem) data;
                if (mt != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isActivityAlive())
                                return;

                            Intent intent = new Intent(App.getInstance(), ActivityCommonMerchantTask.class);
                            intent.putExtra(MerchantTaskItem.class.getName(), mt);
                            startIntent(intent);
                        }
                    });
                } else {
                    showToast("获取数据失败！");
                }
            }

            @Override
            public void onError(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }

        }, id);
        return true;
    }

    public boolean openCrowdFunding(String id) {
        // The id string is passed through as it is, along with a fixed title extra.
        Intent intent = new Intent(App.getInstance(), ActivityCrowdFunding.class);
        intent.putExtra("title", "活动详情");
        intent.putExtra("id", id);
        startIntent(intent);
        return true;
    }

    public boolean openUserWorkTask() {
        Intent intent = new Intent(App.getInstance(), ActivityShoperManager.class);
        startIntent(intent);
        return true;
    }

}
