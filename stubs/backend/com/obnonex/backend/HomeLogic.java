// Backend stand-in: computed routes of the home jobs (supported agent, invite crowd, ...), registered into Logic.
package com.obnonex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.obnonex.backend.Store.num;
import static com.obnonex.backend.Store.obj;
import static com.obnonex.backend.Store.str;

class HomeLogic {
    static void add(Logic l) {
        BackendServer s = l.s;
        Store st = l.st;
        // the agent the caller supports, paired with the agent's user
        l.ov.put("UserSupportAgentService.get", r -> {
            long me = r.needMe();
            JsonObject a = st.one("UserSupportAgent", o -> num(o, "uid") == me && num(o, "state") != 2);
            JsonObject u = a == null ? null : st.byId("User", str(a, "agentUid"));
            return u == null ? null : obj("k", st.out(a, Store.ENTITIES.get("UserSupportAgent"), 0, r), "v", st.out(u, Store.ENTITIES.get("User"), 1, r));
        });
        // notices of one position, or of every position for "all"
        l.ov.put("MessageService.listBroadcast", r -> "all".equals(r.p("position")) ? s.render(r, st.all("Broadcast"), false) : s.generic(r));
        // merchant tasks and the daily sign-in (user action 3)
        l.ov.put("MerchantService.listMerchantTaskByPosition", r -> s.render(r, taskItems(st, r, r.p("position")), false));
        l.ov.put("MerchantService.getMerchantTaskItem", r -> {
            r.needMe();
            JsonObject item = st.byId("MerchantTaskItem", r.p("id"));
            return item == null ? null : taskItem(st, r, item, "sign-in".equals(str(item, "position")) ? signDay(st, r.me, st.find("MerchantTaskItem", o -> "sign-in".equals(str(o, "position")))) : null);
        });
        l.ov.put("InternalService.saveUserAction", r -> {
            long me = r.needMe();
            if (num(r.obj(), "action") == 3) {
                JsonObject day = signDay(st, me, st.find("MerchantTaskItem", o -> "sign-in".equals(str(o, "position")) && num(o, "state") == 1));
                if (day == null || st.one("UserMerchantTask", o -> num(o, "uid") == me && String.valueOf(str(day, "id")).equals(str(o, "merchantTaskItemId"))) != null)
                    throw new BackendServer.Fail(409, "already signed today");
                st.create("UserMerchantTask", obj("uid", me, "merchantTaskItemId", str(day, "id"), "state", 1, "timeCreate", System.currentTimeMillis()), me);
                st.byId("User", me).addProperty("dailySign", true);
            }
            return st.out(st.create("UserAction", r.obj().deepCopy(), me), r.entity, 0, r);
        });
        l.ov.put("MerchantService.cursorMeUserMerchantCode", r -> {
            long me = r.needMe();
            return s.render(r, st.find("UserMerchantCode", o -> num(o, "uid") == me && String.valueOf(r.p("taskItemId")).equals(str(o, "taskItemId"))), false);
        });
        // entries of all tasks, or of one merchant task, in one state (3: the drawn ones), with their users
        l.ov.put("MerchantService.cursorByMerchantTask", r -> s.render(r, st.find("UserMerchantTask", o -> {
            JsonObject item = st.byId("MerchantTaskItem", str(o, "merchantTaskItemId"));
            return num(o, "state") == r.pl("state") && (r.p("merchantTaskId") == null || (item != null && String.valueOf(num(item, "merchantTaskId")).equals(r.p("merchantTaskId"))));
        }), false));
        // playmate pools: the app sends the crowd target in {position} and the channels (8 WeChat, 9 QQ) as targetId
        l.ov.put("InteractiveService.addPlaymatePool", r -> {
            long me = r.needMe(), target = r.pl("position");
            List<JsonObject> out = new ArrayList<>();
            for (String ch : r.params.getOrDefault("targetId", new ArrayList<>())) {
                JsonObject p = st.one("PlaymatePool", o -> num(o, "uid") == me && num(o, "targetId") == target && ch.equals(str(o, "gameChannelId")));
                out.add(p != null ? p : st.create("PlaymatePool", obj("uid", me, "targetId", target, "gameChannelId", Long.parseLong(ch), "position", Long.parseLong(ch)), me));
            }
            return s.render(r, out, false);
        });
        l.ov.put("InteractiveService.deletePlaymatePool", r -> {
            long me = r.needMe();
            st.all("PlaymatePool").removeIf(o -> num(o, "uid") == me && num(o, "targetId") == r.pl("position") && num(o, "gameChannelId") == r.pl("targetId"));
            return com.google.gson.JsonNull.INSTANCE;
        });
        for (String k : new String[]{"getCrowdTargetGroupByPosition", "listByAgentSupportPosition", "listByPlaymatePosition"})
            l.ov.put("InteractiveService." + k, r -> {
                JsonArray gs = s.generic(r).getAsJsonArray();
                for (com.google.gson.JsonElement g : gs) {
                    JsonArray ts = g.getAsJsonObject().getAsJsonArray("crowdTargets");
                    if (ts != null) for (com.google.gson.JsonElement t : ts) {
                        JsonArray us = new JsonArray();
                        for (JsonObject u : l.users(st.find("PlaymatePool", o -> num(o, "targetId") == num(t.getAsJsonObject(), "id")))) us.add(st.out(u, Store.ENTITIES.get("User"), 2, r));
                        t.getAsJsonObject().add("playmates", us);
                    }
                }
                return gs;
            });
        // invite crowd: the creator is its first member; the open task of the caller, of the caller's inviter, or joined
        l.ov.put("InteractiveService.addCrowdTask", r -> {
            long me = r.needMe(), now = System.currentTimeMillis();
            JsonObject t = st.byId("CrowdTarget", r.p("crowdTargetId"));
            if (t == null) throw new BackendServer.Fail(404, "no such crowd target");
            JsonObject task = st.create("CrowdTask", obj("uid", me, "crowdTargetId", num(t, "id"), "crowdTargetType", num(t, "type"), "type", r.pl("type"),
                    "position", r.p("position"), "state", 2, "userCount", 1, "timeCreate", now, "timeExpire", now + 3 * 86400000L), me);
            st.create("CrowdTaskItem", obj("crowdTaskId", str(task, "id"), "uid", me, "state", 1, "position", r.p("position")), me);
            return st.out(task, r.entity, 0, r);
        });
        l.ov.put("InteractiveService.getCrowdByInvite", r -> {
            long me = r.needMe();
            JsonObject inv = st.one("UserInviteCode", o -> num(o, "uid") == me);
            long inviter = inv == null ? -1 : num(inv, "createUid");
            JsonObject task = st.one("CrowdTask", o -> num(o, "state") == 2 && "user-team".equals(str(o, "position")) && (num(o, "uid") == me || num(o, "uid") == inviter || member(st, o, me)));
            if (task == null) return null;
            List<Long> uids = new ArrayList<>();
            uids.add(num(task, "uid"));
            for (JsonObject i : st.find("CrowdTaskItem", o -> String.valueOf(str(task, "id")).equals(str(o, "crowdTaskId")))) if (!uids.contains(num(i, "uid"))) uids.add(num(i, "uid"));
            JsonArray us = new JsonArray();
            for (long uid : uids) {
                JsonObject u = st.byId("User", uid);
                if (u == null) continue;
                JsonObject x = st.out(u, Store.ENTITIES.get("User"), 1, r);
                x.addProperty("crowdTeam", member(st, task, uid));
                us.add(x);
            }
            return obj("k", st.out(task, Store.ENTITIES.get("CrowdTask"), 0, r), "v", us);
        });
        l.ov.put("InteractiveService.saveCrowdItem", r -> {
            long me = r.needMe();
            JsonObject task = st.byId("CrowdTask", str(r.obj(), "crowdTaskId"));
            if (task == null || num(task, "state") != 2) throw new BackendServer.Fail(404, "no open crowd task");
            JsonObject i = st.one("CrowdTaskItem", o -> num(o, "uid") == me && String.valueOf(str(task, "id")).equals(str(o, "crowdTaskId")));
            if (i == null) {
                i = st.create("CrowdTaskItem", obj("crowdTaskId", str(task, "id"), "uid", me, "state", 1, "medium", num(r.obj(), "medium"), "position", str(task, "position")), me);
                Store.add(task, "userCount", 1);
            }
            return st.out(i, r.entity, 0, r);
        });
    }

    /** Merchant task items of a position, newest first, as the caller sees them: own entry, entry count, today's sign-in day. */
    static List<JsonObject> taskItems(Store st, BackendServer.Req r, String position) {
        long me = r.needMe();
        List<JsonObject> items = st.find("MerchantTaskItem", o -> position.equals(str(o, "position")) && num(o, "state") == 1);
        JsonObject today = "sign-in".equals(position) ? signDay(st, me, items) : null;
        List<JsonObject> out = new ArrayList<>();
        for (int i = items.size() - 1; i >= 0; i--) out.add(taskItem(st, r, items.get(i), today));
        return out;
    }

    static JsonObject taskItem(Store st, BackendServer.Req r, JsonObject item, JsonObject today) {
        String id = str(item, "id");
        JsonObject x = st.out(item, Store.ENTITIES.get("MerchantTaskItem"), 0, r);
        JsonObject mine = st.one("UserMerchantTask", o -> num(o, "uid") == r.me && id.equals(str(o, "merchantTaskItemId")));
        if (mine != null) x.add("userMerchantTask", st.out(mine, Store.ENTITIES.get("UserMerchantTask"), 1, r));
        x.addProperty("count", st.find("UserMerchantTask", o -> id.equals(str(o, "merchantTaskItemId"))).size());
        if (today != null || "sign-in".equals(str(item, "position"))) x.addProperty("today", item == today);
        return x;
    }

    /** The sign-in day of today: the one signed today, else the first not signed yet. */
    static JsonObject signDay(Store st, long me, List<JsonObject> days) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        long midnight = c.getTimeInMillis();
        JsonObject next = null;
        for (JsonObject d : days) {
            JsonObject done = st.one("UserMerchantTask", o -> num(o, "uid") == me && String.valueOf(str(d, "id")).equals(str(o, "merchantTaskItemId")));
            if (done != null && num(done, "timeCreate") >= midnight) return d;
            if (done == null && next == null) next = d;
        }
        return next;
    }

    static boolean member(Store st, JsonObject task, long uid) {
        return st.one("CrowdTaskItem", o -> num(o, "uid") == uid && String.valueOf(str(task, "id")).equals(str(o, "crowdTaskId"))) != null;
    }
}
