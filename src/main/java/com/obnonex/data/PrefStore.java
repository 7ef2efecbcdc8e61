/*
 * Persists app state as strings in one private SharedPreferences file named after the package, and
 * every public method goes through putPref and getPref. Values are encoded on the way in: booleans
 * and numbers as text, objects and maps as JSON via JsonUtil, and lists as a size key plus one
 * indexed key per element. Reads parse back with fallbacks, so a missing or malformed value
 * becomes false, zero, -1, null or an empty map, depending on the method. All methods are static
 * synchronized on the class, so nested calls re-enter the same lock and a read-modify-write
 * sequence runs without other PrefStore calls in the process interleaving.
 */
package com.obnonex.data;

import android.content.Context;
import android.content.SharedPreferences;

import cm.common.util.StringUtils;

import com.zennora.live.service.base.ServiceManager;
import com.obnonex.App;
import com.obnonex.base.JsonUtil;
import com.obnonex.entity.app.ClientConfig;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameHero;
import com.obnonex.entity.app.LiveIntent;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于SharedPreferences的本地数据存储
 */
public class PrefStore {

    /**
     * 保存数据
     *
     * @param context
     * @param name
     * @param key
     * @param value
     * @return 提交是否成功
     */
    private synchronized static boolean putPref(Context context, String name, String key, String value) {
        // MODE_PRIVATE keeps the file private to the app, and the name callers pass decides which
        // file the key lives in.
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread and returns whether the write was
        // stored, and the save methods hand that result to their callers.
        return editor.commit();
    }

    /**
     * 返回数据
     *
     * @param context
     * @param name
     * @param key
     * @return
     */
    private synchronized static String getPref(Context context, String name, String key, String def) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // def comes back only when the key was never written, so a stored empty string and an
        // absent key look the same to callers.
        String value = sp.getString(key, def);
        return value;
    }

    /**
     * 保存字符串
     */
    public synchronized static boolean saveString(String key, String value) {
        return putPref(App.getInstance(), App.getInstance().getPackageName(), key, value);
    }

    /**
     * 读取字符串
     */
    public synchronized static String getString2(String key, String def) {
        return getPref(App.getInstance(), App.getInstance().getPackageName(), key, def);
    }

    //token
    public synchronized static boolean saveToken(String token) {
        return putPref(App.getInstance(), App.getInstance().getPackageName(), "token", token);
    }

    public synchronized static String getToken() {
        // An empty string means no token has been saved.
        return getPref(App.getInstance(), App.getInstance().getPackageName(), "token", "");
    }

    public synchronized static boolean saveUser(User user) {
        // The whole User is stored as one JSON string under "user", replacing any earlier copy.
        String json = JsonUtil.toJson(user);
        return putPref(App.getInstance(), App.getInstance().getPackageName(), "user", json);
    }

    public synchronized static User getUser() {
        String json = getPref(App.getInstance(), App.getInstance().getPackageName(), "user", "");
        User user = null;
        // Any exception from parsing is printed and swallowed, so callers get null rather than an
        // exception and must null-check the result.
        try {
            user = JsonUtil.fromJson(json, User.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    public synchronized static boolean saveLastSelGame(String gameUuid) {
        return putPref(App.getInstance(), App.getInstance().getPackageName(), "last-sel-game", gameUuid);
    }

    public synchronized static String getLastSelGame() {
        return getPref(App.getInstance(), App.getInstance().getPackageName(), "last-sel-game", "");
    }

    public synchronized static boolean incrementCarGameWeight(String gameUuid) {
        // The read, modify and write all run under the class lock, so two concurrent increments
        // cannot both read the same old map and lose a count. For example, an absent uuid is
        // stored as 1.0, and a stored 2.0 becomes 3.0.
        Map<String, Double> weightMap = getCarGameWeight();
        Double w = weightMap.get(gameUuid);
        if (w == null) {
            weightMap.put(gameUuid, 1d);
        } else {
            weightMap.put(gameUuid, w + 1d);
        }
        String json = JsonUtil.toJson(weightMap);
        return putPref(App.getInstance(), App.getInstance().getPackageName(), "car_game_weight", json);
    }

    public synchronized static Map<String, Double> getCarGameWeight() {
        String json = getPref(App.getInstance(), App.getInstance().getPackageName(), "car_game_weight", "");
        // An empty stored string skips parsing, and a parse failure falls through as well, so both
        // cases yield a new mutable empty map that incrementCarGameWeight can put into.
        if (!StringUtils.isEmpty(json)) {
            try {
                return JsonUtil.fromJson(json, Map.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new HashMap<String, Double>();
    }

    /**
     * 设置不再提示开黑小精灵指引界面
     */
    public synchronized static boolean saveNoTipsFloatWizard(boolean b) {
        // Stored through saveBoolean, so it reads back as false until it is set.
        return saveBoolean("notips-float-kaihei-wizard-view", b);
    }

    /**
     * 是否不再提示开黑小精灵指引界面
     */
    public synchronized static boolean isNoTipsFloatWizard() {
        return getBoolean("notips-float-kaihei-wizard-view");
    }

    /**
     * 悬浮窗X
     */
    public synchronized static boolean saveFloatViewX(int x) {
        // Stored as decimal text, so 120 becomes "120" and getFloatViewX parses it back.
        return putPref(App.getInstance(), App.getInstance().getPackageName(), "float-view-x", x + "");
    }

    public synchronized static int getFloatViewX() {
        String value = getPref(App.getInstance(), App.getInstance().getPackageName(), "float-view-x", "");
        // When nothing is saved, the empty string goes to toInt with -1 as its fallback value, so
        // callers can treat -1 as no saved position.
        return StringUtils.toInt(value, -1);
    }

    /**
     * 悬浮窗Y
     */
    public synchronized static boolean saveFloatViewY(int y) {
        return putPref(App.getInstance(), App.getInstance().getPackageName(), "float-view-y", y + "");
    }

    public synchronized static int getFloatViewY() {
        String value = getPref(App.getInstance(), App.getInstance().getPackageName(), "float-view-y", "");
        return StringUtils.toInt(value, -1);
    }

    /**
     * 设置不再提示开黑说明对话框
     */
    public synchronized static boolean saveReadmeDialogNoTips(String readme, boolean b) {
        // Keeps one flag per readme string. For example, readme "abc" uses the key
        // "kaihei-readme-dialog-notips-abc", so each dialog is remembered separately.
        return saveBoolean("kaihei-readme-dialog-notips-" + readme, b);
    }

    /**
     * 是否不再提示开黑说明对话框
     */
    public synchronized static boolean isReadmeDialogNoTips(String readme) {
        return getBoolean("kaihei-readme-dialog-notips-" + readme);
    }

    //奖励说明对话框不再提示
    public synchronized static boolean saveRewardReadmeDialogNoTips(boolean b) {
        // A single fixed key, unlike the per-readme flag above, so one setting covers the reward
        // readme dialog however many times it is shown.
        return saveBoolean("kaihei-reward-readme-dialog-notips-", b);
    }

    public synchronized static boolean isRewardReadmeDialogNoTips() {
        return getBoolean("kaihei-reward-readme-dialog-notips-");
    }


    /**
     * 保存boolean值
     */
    public synchronized static boolean saveBoolean(String key, boolean b) {
        // Booleans are stored as the text "true" or "false".
        return putPref(App.getInstance(), App.getInstance().getPackageName(), key, b + "");
    }

    /**
     * 读取boolean值
     */
    public synchronized static boolean getBoolean(String key) {
        String value = getPref(App.getInstance(), App.getInstance().getPackageName(), key, "");
        boolean b = false;
        try {
            // Boolean.valueOf gives true only for the text "true" in any letter case. The empty
            // default and any other text give false, and none of these inputs throw.
            b = Boolean.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 保存ClientConfig
     */
    public synchronized static boolean saveClientConfig(ClientConfig clientConfig) {
        String json = JsonUtil.toJson(clientConfig);
        // The key includes the config's position and matches the key getClientConfig builds, so
        // each position has its own entry and a later save for the same position replaces the
        // earlier one.
        return putPref(App.getInstance(), App.getInstance().getPackageName(), "config-" + clientConfig.getPosition(), json);
    }

    /**
     * 返回ClientConfig，未缓存时返回默认值
     */
    public synchronized static ClientConfig getClientConfig(int position) {
        String json = getPref(App.getInstance(), App.getInstance().getPackageName(), "config-" + position, "");
        // A cached entry always takes precedence over the built-in defaults below.
        if (!StringUtils.isEmpty(json)) {
            ClientConfig clientConfig = null;
            try {
                // If parsing throws, the exception is printed and null is returned instead of a
                // default, so callers must handle null on this path.
                clientConfig = JsonUtil.fromJson(json, ClientConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return clientConfig;
        } else {
            // Defaults are built fresh on every call and are not written back, so they apply only
            // until saveClientConfig stores a value for that position.
            ClientConfig clientConfig = new ClientConfig();
            clientConfig.setPosition(position);
            // This preset makes positions without a case below, such as 28 or any number above 36,
            // still return a config whose value is "".
            clientConfig.setValue("");

            // Every default is a string, including numeric ones such as "9000" for position 1.
            switch (position) {
                case 1:
                    clientConfig.setValue("9000");
                    break;
                case 2:
                    clientConfig.setValue("300");
                    break;
                case 3:
                    clientConfig.setValue("9");
                    break;
                case 4:
                    clientConfig.setValue("15");
                    break;
                case 5:
                    clientConfig.setValue("60");
                    break;
                case 6:
                    clientConfig.setValue("6");
                    break;
                case 7:
                    clientConfig.setValue("15");
                    break;
                case 8:
                    clientConfig.setValue("20");
                    break;
                case 9:
                    clientConfig.setValue("20000");
                    break;
                case 10:
                    clientConfig.setValue("300000");
                    break;
                case 11:
                    clientConfig.setValue("");
                    break;
                case 12:
                    clientConfig.setValue("https://www.app-site.example");
                    break;
                case 13:
                    // Positions 13 to 15 are built from ServiceManager's base URL at call time, so
                    // they follow whatever base URL is active when the config is requested.
                    clientConfig.setValue(ServiceManager.instance().getBaseUrl() + "/agreement.html");
                    break;
                case 14:
                    clientConfig.setValue(ServiceManager.instance().getBaseUrl() + "/privacy.html");
                    break;
                case 15:
                    clientConfig.setValue(ServiceManager.instance().getBaseUrl() + "/charge.html");
                    break;
                case 16:
                    clientConfig.setValue("http://media.app-storage.example/1539255693461384.mp4");
                    break;
                case 17:
                    clientConfig.setValue("https://www.app-site.example/download/meteor.html");
                    break;
                case 18:
                    clientConfig.setValue("http://cdnserver.app-cdn.example/video/activity/guide/guide1.mp4");
                    break;
                case 19:
                    clientConfig.setValue("http://cdnserver.app-cdn.example/video/activity/guide/guide2.mp4");
                    break;
                case 20:
                    clientConfig.setValue("http://cdnserver.app-cdn.example/image/activity/guide/img1.jpeg");
                    break;
                case 21:
                    clientConfig.setValue("http://cdnserver.app-cdn.example/image/activity/guide/img2.jpeg");
                    break;
                case 22:
                    clientConfig.setValue("");
                    break;
                case 23:
                    clientConfig.setValue("");
                    break;
                case 24:
                    clientConfig.setValue("");
                    break;
                case 25:
                    clientConfig.setValue("http://cdnserver.app-cdn.example/image/app/wx_group.jpg");
                    break;
                case 26:
                    clientConfig.setValue("http://cdnserver.app-cdn.example/image/app/share/dload.png");
                    break;
                case 27:
                    clientConfig.setValue("");
                    break;
                case 29:

                    clientConfig.setValue("");
                    break;

                case 30:

                    clientConfig.setValue("");
                    break;
                case 31:
                    clientConfig.setValue("");
                    break;
                case 32:
                    clientConfig.setValue("120000");
                    break;
                case 33:
                    clientConfig.setValue("10");
                    break;
                case 34:
                    clientConfig.setValue("");
                    break;
                case 35:
                    clientConfig.setValue("");
                    break;
                case 36:
                    clientConfig.setValue("");
                    break;

            }

            return clientConfig;
        }
    }

    public synchronized static boolean saveLastGotoMainTime(long time) {
        // The long is stored as decimal text, so 1000 becomes "1000".
        return putPref(App.getInstance(), App.getInstance().getPackageName(), "last-goto-main-time-ms", "" + time);
    }

    public synchronized static long getLastGotoMainTime() {
        String time = getPref(App.getInstance(), App.getInstance().getPackageName(), "last-goto-main-time-ms", "");
        // Returns 0 when nothing is saved, because 0L is the fallback given to toLong.
        long timems = StringUtils.toLong(time, 0L);
        return timems;
    }

    public synchronized static boolean saveRecvChatCount(long count) {
        return putPref(App.getInstance(), App.getInstance().getPackageName(), "recv-chat-count", "" + count);
    }

    public synchronized static int getRecvChatCount() {
        String count = getPref(App.getInstance(), App.getInstance().getPackageName(), "recv-chat-count", "");
        // The stored text is read back as an int, with 0 as the fallback when nothing is saved.
        return StringUtils.toInt(count, 0);
    }

    public synchronized static boolean saveLookNews(long isLook) {
        return putPref(App.getInstance(), App.getInstance().getPackageName(), "look-news", "" + isLook);
    }

    public synchronized static int getLookNews() {
        String count = getPref(App.getInstance(), App.getInstance().getPackageName(), "look-news", "");
        // Read back as an int, with 0 when the key is absent.
        return StringUtils.toInt(count, 0);
    }

    /**
     * 保存截屏权限请求次数
     * 公有方法
     */
    public synchronized static boolean saveScreenShotCount(String key, long count) {
        // The caller's key is appended with no separator, so key "a" gives "screen-shot-counta"
        // and each key gets its own counter.
        return putPref(App.getInstance(), App.getInstance().getPackageName(), "screen-shot-count" + key, "" + count);
    }

    /**
     * 获取截屏权限请求次数
     * 公有方法
     */

    public synchronized static int getScreenShotCount(String key) {
        String count = getPref(App.getInstance(), App.getInstance().getPackageName(), "screen-shot-count" + key, "");
        return StringUtils.toInt(count, 0);
    }

    /**
     * 保存游戏列表缓存
     */
    public synchronized static boolean saveGameList(List<Game> list) {
        // A null list is rejected without touching storage. An empty list still writes size 0,
        // which getGameList then reads as no cache.
        if (list == null) return false;

        int size = list.size();

        // The size is written before the items, and each key is committed on its own. The method
        // returns true once the loop ends, whatever those individual commits report.
        putPref(App.getInstance(), App.getInstance().getPackageName(), "list-size-game", size + "");

        for (int i = 0; i < size; i++) {
            Game g = list.get(i);
            String json = JsonUtil.toJson(g);
            // Items go under index keys, so a three-game list uses list-item-game0 to
            // list-item-game2. Items left over from an earlier, longer list keep their keys but
            // are not read, because the stored size bounds the loop.
            putPref(App.getInstance(), App.getInstance().getPackageName(), "list-item-game" + i, json);
        }
        return true;
    }

    /**
     * 返回游戏列表缓存
     **/

    public synchronized static List<Game> getGameList() {
        // The "0" default makes a list that was never saved read as size 0.
        String sizeStr = getPref(App.getInstance(), App.getInstance().getPackageName(), "list-size-game", "0");
        int size = StringUtils.toInt(sizeStr, 0);

        // Returns null, not an empty list, when no positive size is stored.
        if (size <= 0) return null;

        List<Game> list = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            String json = getPref(App.getInstance(), App.getInstance().getPackageName(), "list-item-game" + i, "");
            // Missing or unparseable items are skipped, so the returned list can be shorter than
            // the stored size.
            if (!StringUtils.isEmpty(json)) {
                try {
                    Game g = JsonUtil.fromJson(json, Game.class);
                    list.add(g);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * 保存英雄列表缓存
     */

    public synchronized static boolean saveGameHeroList(List<GameHero> list) {
        if (list == null) return false;

        int size = list.size();

        // Uses the same layout as saveGameList (size first, then indexed items) under the -hero
        // keys, and null is rejected the same way.
        putPref(App.getInstance(), App.getInstance().getPackageName(), "list-size-hero", size + "");

        for (int i = 0; i < size; i++) {
            GameHero g = list.get(i);
            String json = JsonUtil.toJson(g);
            putPref(App.getInstance(), App.getInstance().getPackageName(), "list-item-hero" + i, json);
        }
        return true;
    }

    /**
     * 返回英雄列表缓存
     * 支持并发
     **/

    public synchronized static List<GameHero> getGameHeroList() {
        String sizeStr = getPref(App.getInstance(), App.getInstance().getPackageName(), "list-size-hero", "0");
        int size = StringUtils.toInt(sizeStr, 0);

        // As with games, a missing or non-positive size gives null.
        if (size <= 0) return null;

        List<GameHero> list = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            String json = getPref(App.getInstance(), App.getInstance().getPackageName(), "list-item-hero" + i, "");
            // Empty or unparseable items are dropped, so the result may hold fewer heroes than the
            // stored size.
            if (!StringUtils.isEmpty(json)) {
                try {
                    GameHero g = JsonUtil.fromJson(json, GameHero.class);
                    list.add(g);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * 保存平台列表
     *
     * @return
     */
    public synchronized static boolean savePlatformList(List<Platform> list) {
        if (list == null) return false;

        int size = list.size();

        // Uses the size-then-indexed-items layout under the -platform keys. Stale higher-index
        // keys from a longer earlier list are left in place but never read.
        putPref(App.getInstance(), App.getInstance().getPackageName(), "list-size-platform", size + "");

        for (int i = 0; i < size; i++) {
            Platform h = list.get(i);
            String json = JsonUtil.toJson(h);
            putPref(App.getInstance(), App.getInstance().getPackageName(), "list-item-platform" + i, json);
        }
        return true;
    }

    /**
     * 返回平台列表缓存
     * 支持并发
     * @return
     */
    public synchronized static List<Platform> getPlatformList() {
        String sizeStr = getPref(App.getInstance(), App.getInstance().getPackageName(), "list-size-platform", "0");
        int size = StringUtils.toInt(sizeStr, 0);

        // A size of zero or less gives null rather than an empty list.
        if (size <= 0) return null;

        List<Platform> list = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            String json = getPref(App.getInstance(), App.getInstance().getPackageName(), "list-item-platform" + i, "");
            // Items that are missing or fail to parse are skipped without stopping the loop.
            if (!StringUtils.isEmpty(json)) {
                try {
                    Platform g = JsonUtil.fromJson(json, Platform.class);
                    list.add(g);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * 保存意向列表
     *
     * @return
     */
    public synchronized static boolean saveLiveIntentList(List<LiveIntent> list) {
        if (list == null) return false;

        int size = list.size();

        // Uses the same size-then-items layout under the -liveIntent keys. The return value is
        // true for any non-null list.
        putPref(App.getInstance(), App.getInstance().getPackageName(), "list-size-liveIntent", size + "");

        for (int i = 0; i < size; i++) {
            LiveIntent h = list.get(i);
            String json = JsonUtil.toJson(h);
            putPref(App.getInstance(), App.getInstance().getPackageName(), "list-item-liveIntent" + i, json);
        }
        return true;
    }

    /**
     * 返回意向列表缓存
     * 支持并发
     **/
    public synchronized static List<LiveIntent> getLiveIntentList() {
        String sizeStr = getPref(App.getInstance(), App.getInstance().getPackageName(), "list-size-liveIntent", "0");
        int size = StringUtils.toInt(sizeStr, 0);

        // Returns null when no positive size is stored.
        if (size <= 0) return null;

        List<LiveIntent> list = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            String json = getPref(App.getInstance(), App.getInstance().getPackageName(), "list-item-liveIntent" + i, "");
            // Entries that are skipped here shorten the returned list rather than leaving null
            // gaps.
            if (!StringUtils.isEmpty(json)) {
                try {
                    LiveIntent g = JsonUtil.fromJson(json, LiveIntent.class);
                    list.add(g);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * 保存开启自动报名
     */

    public synchronized static boolean saveAutoBaoming(boolean isOpen) {
        return putPref(App.getInstance(), App.getInstance().getPackageName(), "auto-baoming", isOpen + "");
    }

    public synchronized static boolean isAutoBaoming() {
        String value = getPref(App.getInstance(), App.getInstance().getPackageName(), "auto-baoming", "");

        boolean b = false;
        try {
            // Parsed like getBoolean, so only the stored text "true" in any letter case gives
            // true, and an unsaved key gives false.
            b = Boolean.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * 保存首页欢迎语展示控制
     */

    public synchronized static boolean saveWellcomeShow(boolean isShow) {
        return putPref(App.getInstance(), App.getInstance().getPackageName(), "wellcome-show", isShow + "");
    }

    public synchronized static boolean isWellcomeShow() {
        String value = getPref(App.getInstance(), App.getInstance().getPackageName(), "wellcome-show", "");

        boolean b = false;
        // Same parsing as above, so the welcome text counts as shown only after true has been
        // saved.
        try {
            b = Boolean.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }
    public synchronized static boolean saveRolesShotcut(int[] roles) {
        // A null array stores nothing and returns false.
        if (roles == null) return false;

        // Each role is followed by a semicolon, so {1, 2, 3} becomes "1;2;3;", and an empty array
        // stores "".
        String rolesStr = "";
        for (int i = 0; i < roles.length; i++) {
            rolesStr = rolesStr + roles[i] + ";";
        }
        return putPref(App.getInstance(), App.getInstance().getPackageName(), "roles_shotcut", rolesStr + "");
    }

}
