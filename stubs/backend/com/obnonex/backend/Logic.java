// Backend stand-in: routes whose answers are computed (accounts, tokens, wallet, follows, praise, rooms, tasks, media keys) and hooks of the generic store.
package com.obnonex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static com.obnonex.backend.Store.num;
import static com.obnonex.backend.Store.obj;
import static com.obnonex.backend.Store.str;

class Logic {
    interface H { JsonElement handle(BackendServer.Req r); }

    static final Set<String> AUTO = new HashSet<>(Arrays.asList("UserMedium", "UserEffort", "UserWorker"));
    /** DataFeed partners that are the caller's own record (a crowd task with my share of it). */
    static final Set<String> OWN_PAIR = new HashSet<>(Arrays.asList("CrowdTaskItem"));
    static final Map<String, String> PAGES = new HashMap<>();
    static final String SYSTEM = "10000";
    static {
        PAGES.put("agreement", "用户协议");
        PAGES.put("privacy", "隐私政策");
        PAGES.put("charge", "充值协议");
        PAGES.put("help", "帮助中心");
        PAGES.put("meteor", "下载");
    }

    final BackendServer s;
    final Store st;
    final Map<String, H> ov = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final Map<String, Set<String>> newsServed = new HashMap<>();
    final Random rnd = new Random();

    Logic(BackendServer s) {
        this.s = s;
        this.st = s.store;
        // accounts and tokens
        ov.put("MessageService.requestChekcCode", r -> {
            String phone = r.values().get(0), code = String.format("%06d", rnd.nextInt(1000000));
            sms.put(phone, code);
            System.out.println("SMS code for " + phone + ": " + code);
            return JsonNull.INSTANCE;
        });
        ov.put("TokenService.phoneLogin", r -> {
            JsonObject b = r.obj(), a = account(str(b, "unionId"));
            if (a == null || !String.valueOf(str(b, "password")).equals(str(a, "password"))) throw new BackendServer.Fail(401, "wrong phone or password");
            if (str(b, "deviceId") != null) a.addProperty("deviceId", str(b, "deviceId"));
            return tokenFeed(num(a, "uid"));
        });
        ov.put("TokenService.phoneRegister", r -> {
            JsonObject b = r.obj();
            String phone = checkCode(r);
            if (account(phone) != null) throw new BackendServer.Fail(409, "phone already registered");
            JsonObject u = st.create("User", obj("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)), "gender", 0, "level", 1), 0);
            st.create("AccountBinder", obj("unionId", phone, "type", 0, "password", str(b, "password"), "uid", num(u, "id"),
                    "clientId", str(b, "clientId"), "deviceId", str(b, "deviceId")), 0);
            return tokenFeed(num(u, "id"));
        });
        ov.put("TokenService.phoneUpdatePassword", r -> {
            JsonObject a = account(checkCode(r));
            if (a == null) throw new BackendServer.Fail(404, "no such account");
            a.addProperty("password", str(r.obj(), "password"));
            return tokenFeed(num(a, "uid"));
        });
        ov.put("TokenService.geustLogin", r -> {
            String dev = str(r.obj(), "deviceUUID");
            JsonObject u = dev == null ? null : st.one("User", o -> dev.equals(str(o, "deviceUUID")));
            if (u == null) u = st.create("User", obj("nickname", "游客" + (st.nextId % 10000), "deviceUUID", dev, "level", 1), 0);
            return tokenFeed(num(u, "id"));
        });
        ov.put("TokenService.refresh", r -> tokenFeed(r.needMe()));
        ov.put("TokenService.wkLogin", r -> { throw new BackendServer.Fail(403, "not done"); });
        ov.put("TokenService.wxLogin", r -> { throw new BackendServer.Fail(403, "not done"); });
        ov.put("AccountBinderService.list", r -> {
            String v = r.values().isEmpty() ? null : r.values().get(0);
            return s.render(r, st.find("AccountBinder", o -> v != null && (v.equals(str(o, "deviceId")) || v.equals(str(o, "uid")))), false);
        });
        // follows
        ov.put("UserService.createSocial", r -> {
            JsonObject b = r.obj();
            long me = r.needMe();
            JsonObject o = st.one("UserSocial", x -> num(x, "uid") == me && num(x, "targetId") == num(b, "targetId") && num(x, "type") == num(b, "type"));
            if (o == null) o = st.create("UserSocial", b.deepCopy(), me);
            o.addProperty("state", 0);
            o.addProperty("time", System.currentTimeMillis());
            long target = num(b, "targetId");
            o.addProperty("mutual", st.one("UserSocial", x -> num(x, "uid") == target && num(x, "targetId") == me && num(x, "type") == num(b, "type") && num(x, "state") == 0) != null);
            return st.out(o, r.entity, 0, r);
        });
        ov.put("UserService.cursorFollowed", r -> {
            Map<String, Set<String>> f = s.filters(r, r.entity);
            Set<String> uid = f.remove("uid");
            if (uid != null) f.put("targetId", uid);
            f.put("state", Collections.singleton("0"));
            return s.render(r, st.find("UserSocial", o -> Store.match(o, r.entity, f)), false);
        });
        // wallet: a zero row for each medium type (as found in the wallets) the caller lacks
        ov.put("MediumService.listAllMedium", r -> {
            long me = r.needMe();
            Set<Long> types = new HashSet<>();
            for (JsonObject o : st.all("UserMedium")) types.add(num(o, "mediumType"));
            for (long t : types) wallet(me, (int) t);
            return s.generic(r);
        });
        ov.put("MediumService.mediumOrderunify", r -> {
            long me = r.needMe();
            JsonObject ware = st.byId("Ware", str(r.obj(), "wareId"));
            if (ware == null) throw new BackendServer.Fail(404, "no such ware");
            move(me, (int) num(ware, "costMediumType"), -num(ware, "costMedium"), 9, str(ware, "name"), str(ware, "id"));
            if (num(ware, "type") == 100 || "true".equals(str(ware, "mediumWare")))
                move(me, (int) num(ware, "mediumType"), num(ware, "medium"), 9, str(ware, "name"), str(ware, "id"));
            JsonObject o = r.obj().deepCopy();
            o.addProperty("wareType", num(ware, "type"));
            o.addProperty("state", 2);
            return st.out(shipped(st.create("UserWare", o, me)), Store.ENTITIES.get("UserWare"), 0, r);
        });
        ov.put("MediumService.moneyOrderunify", r -> {
            long me = r.needMe();
            JsonObject ware = st.byId("Ware", str(r.obj(), "wareId"));
            if (ware == null) throw new BackendServer.Fail(404, "no such ware");
            JsonObject uw = r.obj().deepCopy();
            uw.addProperty("wareType", num(ware, "type"));
            uw.addProperty("state", 1);
            st.create("UserWare", uw, me);
            String no = "WK" + System.currentTimeMillis() + rnd.nextInt(1000);
            return st.create("WkOrder", obj("orderNo", no, "merchantOrderNo", no, "uid", me, "userWareId", str(uw, "id"), "wareId", str(ware, "id"),
                    "money", num(ware, "costMedium"), "name", str(ware, "name"), "state", 0, "time", System.currentTimeMillis()), me);
        });
        ov.put("MediumService.changeMedium", r -> {
            long me = r.needMe();
            int medium = (int) r.pl("medium"), to = (int) r.pl("mediumType"), from = (int) r.pl("fromMediumType");
            JsonObject rate = st.one("MediumRate", o -> num(o, "mediumType") == to && num(o, "fromMediumType") == from);
            if (rate == null || medium <= 0) throw new BackendServer.Fail(400, "no exchange rate");
            long cost = (medium * num(rate, "fromMedium") + num(rate, "medium") - 1) / Math.max(1, num(rate, "medium"));
            move(me, from, -cost, 4, "兑换", null);
            move(me, to, medium, 4, "兑换", null);
            return st.create("UserWare", obj("wareType", 100, "state", 2, "uid", me), me);
        });
        ov.put("MediumService.gift", r -> transfer(r, 2, true, -1));
        ov.put("MediumService.devoteAdd", r -> transfer(r, 207, false, -1));
        ov.put("MediumService.celebAddUserBill", r -> move(r.needMe(), 10, r.pl("medium"), 29, "每日收入", null));
        // the cash manager's list: every user's draws in one state
        // the path's id is the game's id: the caller's account of that game is updated
        ov.put("UserService.updateUserGame", r -> {
            long me = r.needMe();
            JsonObject g = st.one("UserGame", o -> num(o, "uid") == me && num(o, "gameId") == r.pl("id"));
            if (g == null) return null;
            Store.merge(g, r.obj());
            return st.out(g, r.entity, 0, r);
        });
        ov.put("MediumService.cursor", r -> s.render(r, st.find("UserDraw", o -> num(o, "state") == r.pl("state")), false));
        ov.put("MediumService.submitDraw", r -> {
            long me = r.needMe();
            JsonObject d = r.obj().deepCopy();
            d.addProperty("mediumType", 2); // the app's cash page draws 豆宝, the only balance it shows
            JsonObject w = wallet(me, (int) num(d, "mediumType"));
            if (num(d, "medium") <= 0 || num(w, "count") < num(d, "medium")) throw new BackendServer.Fail(400, "balance too low");
            Store.add(w, "count", -num(d, "medium"));
            Store.add(w, "frozenCount", num(d, "medium"));
            d.addProperty("state", 1);
            d.addProperty("fun", 1);
            return st.out(st.create("UserDraw", d, me), r.entity, 0, r);
        });
        ov.put("MediumService.consumeCard", r -> {
            long me = r.needMe();
            long wareId = r.pl("wareId"), count = Math.max(1, r.pl("count"));
            JsonObject card = st.one("UserCard", o -> num(o, "uid") == me && num(o, "wareId") == wareId);
            if (card == null || num(card, "count") < count) throw new BackendServer.Fail(400, "not enough cards");
            Store.add(card, "count", -count);
            JsonObject ware = st.byId("Ware", wareId);
            JsonArray a = new JsonArray();
            for (int i = 0; i < count; i++)
                a.add(st.out(shipped(st.create("UserWare", obj("wareId", wareId, "wareType", num(ware, "type"), "state", 2, "postAddress", r.obj()), me)), Store.ENTITIES.get("UserWare"), 0, r));
            return a;
        });
        // tasks and rewards
        ov.put("InternalService.notifyEffort", r -> dispatch(r, st.byId("Effort", r.p("effortId"))));
        ov.put("InternalService.notifyEffortByType", r -> dispatch(r, st.one("Effort", o -> num(o, "type") == r.pl("effortType"))));
        ov.put("InternalService.addRobot", r -> {
            for (long i = 0; i < r.pl("count"); i++) st.create("User", obj("nickname", "机器人" + (st.nextId % 10000), "robot", true, "level", 1), 0);
            return JsonNull.INSTANCE;
        });
        ov.put("InternalService.cursorRobot", r -> s.render(r, st.find("User", o -> "true".equals(str(o, "robot"))), false));
        // media
        ov.put("MediaService.getKey", r -> {
            JsonObject k = r.obj().deepCopy();
            String key = str(k, "key");
            if (key == null || key.startsWith("null")) k.addProperty("key", r.me + "/" + System.currentTimeMillis() + "." + str(k, "suffix"));
            k.addProperty("host", (r.host == null ? "127.0.0.1" : r.host) + "/media");
            k.addProperty("cdnToken", "stand-in");
            k.addProperty("uid", r.me);
            k.addProperty("time", System.currentTimeMillis());
            return k;
        });
        // rooms
        ov.put("RoomService.enterRoom", r -> {
            long me = r.needMe();
            JsonObject room = room(r);
            JsonObject m = st.one("RoomMember", o -> num(o, "uid") == me && String.valueOf(str(room, "id")).equals(str(o, "roomId")) && !"true".equals(str(o, "quit")));
            if (m == null) {
                m = st.create("RoomMember", obj("uid", me, "roomId", str(room, "id"), "roomMulti", num(room, "multi"), "actorId", num(room, "uid")), me);
                Store.add(room, "audienceCount", 1);
                Store.add(room, "totalAudienceCount", 1);
                if (num(room, "audienceCount") > num(room, "maxAudienceCount")) room.addProperty("maxAudienceCount", num(room, "audienceCount"));
            }
            return st.out(m, r.entity, 0, r);
        });
        ov.put("RoomService.quitRoom", r -> {
            long me = r.needMe();
            JsonObject room = room(r);
            for (JsonObject m : st.find("RoomMember", o -> num(o, "uid") == me && String.valueOf(str(room, "id")).equals(str(o, "roomId")) && !"true".equals(str(o, "quit")))) {
                m.addProperty("quit", true);
                m.addProperty("exitTime", System.currentTimeMillis());
                Store.add(room, "audienceCount", -1);
            }
            return JsonNull.INSTANCE;
        });
        ov.put("RoomService.closeRoom", r -> {
            JsonObject room = room(r);
            if (num(room, "uid") != r.needMe()) throw new BackendServer.Fail(403, "not the room owner");
            room.addProperty("state", 1);
            room.addProperty("endTime", System.currentTimeMillis());
            return JsonNull.INSTANCE;
        });
        ov.put("RoomService.pageMember", r -> {
            JsonObject room = room(r);
            return s.render(r, st.find("RoomMember", o -> String.valueOf(str(room, "id")).equals(str(o, "roomId")) && !"true".equals(str(o, "quit"))), false);
        });
        // organisations
        ov.put("OrgService.joinOrg", r -> {
            long me = r.needMe();
            String org = r.p("id");
            JsonObject m = st.one("OrgMember", o -> num(o, "uid") == me && org.equals(str(o, "orgId")) && num(o, "type") == r.pl("type"));
            return st.out(m != null ? m : st.create("OrgMember", obj("uid", me, "orgId", org, "type", r.pl("type"), "state", 0), me), r.entity, 0, r);
        });
        ov.put("OrgService.quitOrg", r -> {
            st.all("OrgMember").removeIf(o -> num(o, "uid") == r.pl("uid") && r.p("orgId").equals(str(o, "orgId")) && num(o, "type") == r.pl("type"));
            return JsonNull.INSTANCE;
        });
        ov.put("OrgService.getOrg", r -> {
            if (r.p("id") != null) return s.generic(r);
            long me = r.needMe();
            for (JsonObject m : st.find("OrgMember", o -> num(o, "uid") == me)) {
                JsonObject org = st.byId("Org", str(m, "orgId"));
                if (org != null && num(org, "type") == r.pl("type")) return st.out(org, r.entity, 0, r);
            }
            return null;
        });
        ov.put("OrgService.listOrg", r -> s.render(r, orgs(r.needMe()), false));
        // praise, activities, invite codes, pools, tips
        ov.put("ActionService.addPraise", r -> {
            long me = r.needMe();
            JsonObject b = r.obj(), o = st.one("Praise", x -> num(x, "uid") == me && String.valueOf(str(b, "targetId")).equals(str(x, "targetId")) && num(x, "targetType") == num(b, "targetType"));
            return o != null ? st.out(o, r.entity, 0, r) : s.generic(r);
        });
        ov.put("ActivityService.reward", r -> {
            long me = r.needMe();
            JsonObject act = st.byId("Activity", r.p("activityId"));
            JsonObject ua = act == null ? null : st.one("UserActivity", o -> num(o, "uid") == me && String.valueOf(str(act, "id")).equals(str(o, "activityId")));
            if (ua == null || num(ua, "status") != 1) throw new BackendServer.Fail(400, ua != null && num(ua, "status") == 2 ? "already rewarded" : "activity not finished");
            JsonObject rule = st.byId("RewardRule", str(act, "ruleId"));
            ua.addProperty("status", 2);
            return st.out(move(me, (int) num(rule, "mediumType"), num(rule, "medium"), 28, str(act, "billAnnotation"), str(act, "id")), Store.ENTITIES.get("UserBill"), 0, r);
        });
        ov.put("ActivityService.cursorByTutor", r -> { long me = r.needMe(); return s.render(r, st.find("User", u -> follows(num(u, "id"), me, 3)), false); });
        ov.put("InteractiveService.consumeCode", r -> {
            long me = r.needMe();
            String code = r.p("code");
            JsonObject c = st.one("InviteCode", o -> code.equals(str(o, "code")) && num(o, "state") == 0);
            if (c == null || num(c, "createUid") == me) throw new BackendServer.Fail(404, "no such code");
            if (st.one("UserInviteCode", o -> num(o, "uid") == me && code.equals(str(o, "code"))) != null) throw new BackendServer.Fail(409, "code already used");
            return st.out(st.create("UserInviteCode", obj("code", code, "uid", me, "createUid", num(c, "createUid"), "codeType", num(c, "type")), me), r.entity, 0, r);
        });
        ov.put("InteractiveService.disableInviteCode", r -> {
            long me = r.needMe();
            JsonObject last = null;
            for (JsonObject c : st.find("InviteCode", o -> num(o, "createUid") == me && num(o, "state") == 0)) { c.addProperty("state", 1); last = c; }
            return last == null ? null : st.out(last, r.entity, 0, r);
        });
        ov.put("InteractiveService.addPlaymatePool", r -> {
            long me = r.needMe();
            String pos = r.p("position");
            for (String t : r.params.getOrDefault("targetId", Collections.emptyList()))
                if (st.one("PlaymatePool", o -> num(o, "uid") == me && t.equals(str(o, "targetId")) && String.valueOf(pos).equals(str(o, "position"))) == null)
                    st.create("PlaymatePool", obj("uid", me, "targetId", Long.parseLong(t), "position", pos), me);
            return s.render(r, st.find("PlaymatePool", o -> num(o, "uid") == me), false);
        });
        ov.put("InteractiveService.devote", r -> { transfer(r, 2, true, 0); return JsonNull.INSTANCE; });
        // a celebrity's gratuity (the app sends amount, medium type): shared out among the celebrity's army members
        ov.put("InteractiveService.celebSend", r -> {
            long me = r.needMe(), amount = r.pl("uid");
            int type = (int) r.pl("medium");
            List<JsonObject> members = st.find("UserArmy", o -> num(o, "armyUid") == me && num(o, "state") == 1 && num(o, "uid") != me);
            if (amount <= 0 || members.isEmpty()) throw new BackendServer.Fail(400, "no army members or no amount");
            long each = amount / members.size();
            JsonObject bill = move(me, type, -each * members.size(), 29, "打赏", null);
            for (JsonObject m : members) move(num(m, "uid"), type, each, 29, "打赏", String.valueOf(me));
            return st.out(bill, Store.ENTITIES.get("UserBill"), 0, r);
        });
        ov.put("RoleService.createAgent", r -> {
            long me = r.needMe();
            JsonObject code = st.one("InviteCode", o -> String.valueOf(r.p("code")).equals(str(o, "code")) && num(o, "state") == 0);
            if (code == null) throw new BackendServer.Fail(404, "no such code");
            JsonObject a = st.one("UserAgent", o -> num(o, "uid") == me);
            if (a == null) a = st.create("UserAgent", obj("uid", me, "code", r.p("code"), "parentUid", num(code, "createUid"), "level", 1), me);
            agentRole(me, num(code, "createUid"));
            if (st.one("UserInviteCode", o -> num(o, "uid") == me && String.valueOf(r.p("code")).equals(str(o, "code"))) == null)
                st.create("UserInviteCode", obj("code", r.p("code"), "uid", me, "createUid", num(code, "createUid"), "codeType", num(code, "type")), me);
            return st.out(a, r.entity, 0, r);
        });
        // applications to the caller's organisations, by state (the path's "type")
        ov.put("RoleService.cursorPlaymate", r -> {
            long me = r.needMe();
            Set<String> ids = new HashSet<>();
            for (JsonObject org : orgs(me)) ids.add(str(org, "id"));
            return s.render(r, st.find("Playmate", o -> num(o, "state") == r.pl("type") && ids.contains(str(o, "orgId"))), false);
        });
        // the body's state (1 passed, 2 refused) wins over the path's; a passed playmate joins the organisation
        ov.put("RoleService.updatePlaymate", r -> {
            JsonObject b = r.obj();
            if (!b.has("state")) b.addProperty("state", r.p("toState"));
            r.body = b;
            JsonElement e = s.generic(r);
            JsonObject p = e != null && e.isJsonObject() ? e.getAsJsonObject() : null, org = p == null ? null : st.byId("Org", str(p, "orgId"));
            long uid = r.pl("uid");
            if (org != null && num(p, "state") == 1 && st.one("OrgMember", o -> num(o, "uid") == uid && String.valueOf(str(org, "id")).equals(str(o, "orgId"))) == null)
                st.create("OrgMember", obj("uid", uid, "orgId", str(org, "id"), "type", num(org, "type"), "state", 0), uid);
            return e;
        });
        // users
        ov.put("UserService.getGm", r -> {
            JsonObject role = st.one("UserRole", o -> num(o, "role") == 10), u = role == null ? null : st.byId("User", str(role, "uid"));
            return u == null ? null : st.out(u, r.entity, 0, r);
        });
        ov.put("UserService.cursorFriend", r -> { long me = r.needMe(); return s.render(r, st.find("User", u -> follows(me, num(u, "id"), 0) && follows(num(u, "id"), me, 0)), false); });
        ov.put("UserService.createBatchSocial", r -> {
            JsonArray a = new JsonArray();
            for (String t : r.params.getOrDefault("targetId", Collections.emptyList())) {
                r.body = obj("targetId", Long.parseLong(t), "type", r.pl("type"));
                a.add(ov.get("UserService.createSocial").handle(r));
            }
            return a;
        });
        ov.put("UserService.acceptDiscern", r -> {
            JsonObject b = r.obj();
            return st.out(st.create("UserGame", obj("username", str(b, "userName"), "regionId", num(b, "regionId"), "maxRegionId", num(b, "maxRegionId"), "state", 1), r.needMe()), Store.ENTITIES.get("UserGame"), 0, r);
        });
        ov.put("UserService.saveConfig", r -> {
            long me = r.needMe();
            JsonArray in = r.body != null && r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray();
            for (JsonElement e : in) {
                JsonObject b = e.getAsJsonObject();
                JsonObject old = st.one("UserConfig", o -> num(o, "uid") == me && num(o, "position") == num(b, "position") && String.valueOf(str(b, "name")).equals(str(o, "name")));
                if (old == null) st.create("UserConfig", b.deepCopy(), me); else Store.merge(old, b);
            }
            return s.render(r, st.find("UserConfig", o -> num(o, "uid") == me), false);
        });
        ov.put("VerifyService.updateProfile", r -> {
            long me = r.needMe();
            checkCode(r, str(r.obj(), "phone"));
            JsonObject p = st.one("UserProfile", o -> num(o, "uid") == me);
            if (p == null) p = st.create("UserProfile", new JsonObject(), me);
            Store.merge(p, r.obj());
            p.addProperty("uid", me);
            if (st.one("UserRole", o -> num(o, "uid") == me && num(o, "role") == 35) == null) st.create("UserRole", obj("role", 35, "level", 1, "time", System.currentTimeMillis()), me);
            return st.out(p, r.entity, 0, r);
        });
        ov.put("AppService.listGame", r -> s.render(r, st.find("Game", o -> num(o, "groupType") == r.pl("source")), false)); // source: the group type (2 tickets, 3 verifications)
        ov.put("AppService.getLastApp", r -> { // a release file named without a host is served under the media host
            JsonElement e = s.generic(r);
            String url = e != null && e.isJsonObject() ? str(e.getAsJsonObject(), "url") : null;
            if (url != null && !url.isEmpty() && !url.contains("://")) e.getAsJsonObject().addProperty("url", "http://" + (r.host == null ? "127.0.0.1" : r.host) + "/media/" + url);
            return e;
        });
        ov.put("UserWorkerService.pullOne", r -> {
            long me = r.needMe();
            List<JsonObject> ts = st.find("UserWorkerTask", o -> num(o, "state") == 0 && num(o, "uid") == 0);
            if (ts.isEmpty()) return null;
            ts.get(0).addProperty("uid", me);
            ts.get(0).addProperty("state", 1);
            return st.out(ts.get(0), r.entity, 0, r);
        });
        ov.put("UserService.listByInviteCode", r -> { long me = r.needMe(); return s.render(r, users(st.find("UserInviteCode", o -> num(o, "createUid") == me)), false); });
        ov.put("UserService.pageTutorMember", r -> s.render(r, users(st.find("TutorMember", o -> String.valueOf(r.p("targetId")).equals(str(o, "roomId")))), false));
        ov.put("RoleService.get", r -> { // the user if he holds the role; else the holder for that area code (the role's level), as FragmentAgentReadme asks by city
            JsonObject ur = st.one("UserRole", o -> num(o, "uid") == r.pl("uid") && num(o, "role") == r.pl("role"));
            if (ur == null) ur = st.one("UserRole", o -> num(o, "level") == r.pl("uid") && num(o, "role") == r.pl("role"));
            return ur == null ? null : st.out(st.byId("User", str(ur, "uid")), r.entity, 0, r);
        });
        ov.put("RoleService.listByEndue", r -> { long me = r.needMe(); return s.render(r, users(st.find("UserRole", o -> num(o, "endueUid") == me && num(o, "role") == r.pl("role"))), false); });
        // blogs
        ov.put("InternalService.recommendBlog", r -> { // the newest video posts (type 4), at most {size}
            List<JsonObject> vs = st.find("Blog", o -> num(o, "type") == 4 && num(o, "state") == 1);
            Collections.reverse(vs);
            return s.render(r, vs.subList(0, (int) Math.min(vs.size(), Math.max(0, r.pl("size")))), false);
        });
        // lists shown to others hold passed posts (state 1); an author's own list keeps her pending ones; cursorByState answers by its state
        H passed = r -> { r.params.put("state", new ArrayList<>(Collections.singletonList("1"))); return s.generic(r); };
        ov.put("BlogService.cursorByType", passed);
        ov.put("BlogService.cursorFollowing", r -> { long me = r.needMe(); return s.render(r, st.find("Blog", o -> follows(me, num(o, "uid"), 0) && num(o, "state") == 1), false); });
        ov.put("BlogService.cursor", r -> {
            if (r.p("nearX") == null) return r.me != 0 && r.p("uid") != null && r.pl("uid") == r.me ? s.generic(r) : passed.handle(r);
            double x = Double.parseDouble(r.p("nearX")), y = Double.parseDouble(r.p("nearY"));
            List<JsonObject> bs = st.find("Blog", o -> num(o, "state") == 1);
            bs.sort((a, b) -> Double.compare(dist(b, x, y), dist(a, x, y))); // farthest first: pages are served last-first
            return s.render(r, bs, false);
        });
        // boxes
        ov.put("ActivityService.exchangeBox", r -> {
            long me = r.needMe();
            JsonObject box = st.byId("Box", r.p("boxId"));
            if (box == null) throw new BackendServer.Fail(404, "no such box");
            move(me, (int) num(box, "mediumType"), -num(box, "medium"), 25, str(box, "name"), str(box, "id"));
            JsonObject ub = st.one("UserBox", o -> num(o, "uid") == me && num(o, "boxId") == num(box, "id"));
            if (ub == null) ub = st.create("UserBox", obj("uid", me, "boxId", num(box, "id"), "count", 0, "totalCount", 0), me);
            Store.add(ub, "count", 1);
            Store.add(ub, "totalCount", 1);
            st.create("UserBoxRecord", obj("uid", me, "targetId", num(box, "id"), "targetType", 0, "action", 0, "count", 1, "comment", str(box, "name")), me);
            return st.out(ub, r.entity, 0, r);
        });
        ov.put("ActivityService.openBox", r -> {
            long me = r.needMe(), boxId = r.pl("boxId");
            JsonObject ub = st.one("UserBox", o -> num(o, "uid") == me && num(o, "boxId") == boxId);
            List<JsonObject> items = st.find("BoxItem", o -> num(o, "boxId") == boxId);
            if (ub == null || num(ub, "count") <= 0 || items.isEmpty()) throw new BackendServer.Fail(400, "no box to open");
            long total = 0, pick;
            for (JsonObject i : items) total += Math.max(0, num(i, "proportion"));
            pick = total <= 0 ? 0 : (long) (rnd.nextDouble() * total);
            JsonObject won = items.get(items.size() - 1);
            for (JsonObject i : items) if ((pick -= Math.max(0, num(i, "proportion"))) < 0) { won = i; break; }
            Store.add(ub, "count", -1);
            JsonObject item = won, ware = st.byId("Ware", str(won, "wareId"));
            JsonObject ui = st.one("UserBoxItem", o -> num(o, "uid") == me && num(o, "boxItemId") == num(item, "id"));
            if (ui == null) ui = st.create("UserBoxItem", obj("uid", me, "boxItemId", num(item, "id"), "wareId", num(item, "wareId"), "count", 0, "totalCount", 0), me);
            Store.add(ui, "count", 1);
            Store.add(ui, "totalCount", 1);
            if (ware != null && num(ware, "type") == 100) move(me, (int) num(ware, "mediumType"), num(ware, "medium"), 25, str(ware, "name"), str(ware, "id"));
            st.create("UserBoxRecord", obj("uid", me, "targetId", boxId, "targetType", 0, "action", 1, "count", 1), me);
            st.create("UserBoxRecord", obj("uid", me, "targetId", num(item, "id"), "targetType", 1, "action", 0, "count", 1, "comment", ware == null ? null : str(ware, "name")), me);
            return st.out(ui, r.entity, 0, r);
        });
        // team-up (kaihei) tickets: sign up costs the game's 豆票, a screenshot is "recognised" when its upload is stored
        ov.put("ActivityService.ticketAccept", r -> {
            long me = r.needMe();
            JsonObject game = st.byId("Game", str(r.obj(), "gameId"));
            if (game == null) throw new BackendServer.Fail(404, "no such game");
            if (activeTicket(me) != null) throw new BackendServer.Fail(409, "a ticket is still open");
            move(me, (int) num(game, "mediumType"), -Math.max(1, num(game, "medium")), 30, "开黑报名", str(game, "id"));
            return st.out(st.create("UserActivityTicket", obj("gameId", num(game, "id"), "state", 1, "timeBegin", System.currentTimeMillis()), me), r.entity, 0, r);
        });
        ov.put("ActivityService.getActive", r -> { JsonObject t = activeTicket(r.needMe()); return t == null ? null : st.out(t, r.entity, 0, r); });
        ov.put("ActivityService.deleteTicketActivity", r -> { ticket(r, r.p("id")).addProperty("state", 5); return JsonNull.INSTANCE; });
        ov.put("DiscernService.submitDiscern", r -> {
            JsonObject b = r.obj(), t = st.byId("UserActivityTicket", str(b, "targetId"));
            if (t == null) { // a verification shot, not a ticket: a stored face shot for the female check grants role 0 (the face recognition)
                JsonObject g = st.byId("Game", str(b, "gameId"));
                String shot = String.valueOf(str(b, "imagePath"));
                long me = r.needMe();
                if (g != null && "gamefemale".equals(str(g, "uniqueName")) && s.media.containsKey(BackendServer.dec(shot.replaceAll("^.*?/media/|\\?.*$", "")))
                        && st.one("UserRole", o -> num(o, "uid") == me && num(o, "role") == 0) == null) st.create("UserRole", obj("role", 0, "level", 1), me);
                return s.generic(r);
            }
            if (num(t, "uid") != r.needMe() || num(t, "state") != 1) throw new BackendServer.Fail(409, "ticket not open");
            String img = String.valueOf(str(b, "imagePath"));
            boolean seen = s.media.containsKey(BackendServer.dec(img.replaceAll("^.*?/media/|\\?.*$", "")));
            t.addProperty("discernImage", img);
            t.addProperty("timeResult", System.currentTimeMillis());
            t.addProperty("state", 3);
            t.addProperty("gameResult", seen ? 1 : 0);
            t.addProperty("discernResult", seen ? "识别成功：胜利" : "截图无法识别");
            JsonArray rw = new JsonArray();
            for (JsonObject w : st.find("TicketReward", o -> seen && num(o, "gameId") == num(t, "gameId") && "true".equals(str(o, "victory")))) {
                rw.add(w);
                if (num(w, "type") == 1) move(num(t, "uid"), 6, num(w, "value"), 30, "开黑奖励", str(t, "id"));
                else { JsonObject rank = st.one("UserRank", o -> num(o, "uid") == num(t, "uid") && num(o, "type") == 1000);
                    if (rank != null) Store.add(rank, "rankValue", num(w, "value")); }
            }
            t.add("rewards", rw);
            return st.out(st.create("DiscernInfo", b.deepCopy(), r.me), r.entity, 0, r);
        });
        // bills as the app asks for them: the wallet page sends its medium type to /userbill/type/{t}, the invite-reward pages their bill types to /userbill/mediumType/{t}
        ov.put("MediumService.cursorBill", r -> { long me = r.needMe(); return s.render(r, st.find("UserBill", o -> num(o, "uid") == me && num(o, "mediumType") == r.pl("type")), true); });
        // the latter also lists what the caller gave (a 贡献 bill names its giver as target), as the give manager's log shows it
        ov.put("MediumService.cursorBillByMediumType", r -> { long me = r.needMe(); return s.render(r, st.find("UserBill", o -> (num(o, "uid") == me
                || String.valueOf(me).equals(str(o, "targetId")) && "贡献".equals(str(o, "annotation"))) && num(o, "type") == r.pl("mediumType")), true); });
        ov.put("InteractiveService.cursorUserInteractiveServe", r -> { long me = r.needMe(); return s.render(r, st.find("UserInteractiveServe", o -> num(o, "uidBoss") == me), false); });
        ov.put("InteractiveService.cursorUserInteractiveServeByPlaymate", r -> { long me = r.needMe(); return s.render(r, st.find("UserInteractiveServe", o -> num(o, "uidPlaymate") == me), false); });
        // rankings: type 1000 honour and a game id by area code (sort); 3000 and up: users of the role given as sort
        ov.put("RankService.getUserRank", r -> {
            long me = r.needMe();
            List<JsonObject> xs = ranking(r);
            for (JsonObject x : xs) if (num(x, "uid") == me) return x;
            return obj("rank", -1, "rankValue", 0);
        });
        ov.put("RankService.cursorUserRank", r -> { List<JsonObject> xs = ranking(r); Collections.reverse(xs); return s.render(r, xs, false); });
        // auctions: items of a room activity; state changes and applications are announced in the activity's room
        ov.put("InteractiveService.listSaleItem", r -> {
            st.find("SaleItem", o -> String.valueOf(r.p("merchantId")).equals(str(o, "activityId"))).forEach(this::sale);
            return s.render(r, st.find("SaleItem", o -> String.valueOf(r.p("merchantId")).equals(str(o, "activityId"))
                    && (r.p("page") == null || r.p("page").equals(str(o, "state")))), false);
        });
        ov.put("InteractiveService.updateSaleItem", r -> {
            JsonElement out = s.generic(r);
            JsonObject item = st.byId("SaleItem", r.p("id"));
            if (item != null && num(item, "state") == 2) { item.remove("timeBegin"); sale(item); }
            if (item != null) saleNotice(item, num(item, "state") == 2 ? 10 : num(item, "state") == 4 ? 11 : 12, null);
            return out;
        });
        // an application is a bid at the current price; the deposit (豆角) is held until the bid is settled
        ov.put("InteractiveService.save", r -> {
            long me = r.needMe();
            JsonObject item = st.byId("SaleItem", str(r.obj(), "saleItemId"));
            if (item != null) sale(item);
            if (item == null || num(item, "state") != 2) throw new BackendServer.Fail(400, "auction not going");
            move(me, 6, -num(item, "mediumDeposit"), 22, "拍卖押金", str(item, "id"));
            st.create("UserSaleItem", obj("saleItemId", str(item, "id"), "wareId", num(item, "wareId"), "state", 0, "timeCreate", System.currentTimeMillis(),
                    "medium", num(item, "currentMedium"), "mediumType", num(item, "mediumType")), me);
            saleNotice(item, 12, obj("uid", me));
            return JsonNull.INSTANCE;
        });
        // the auction records settle the caller's bids first, as reading the item itself does
        ov.put("InteractiveService.cursorUserSaleItem", r -> {
            long me = r.needMe();
            st.find("UserSaleItem", o -> num(o, "uid") == me).forEach(o -> { JsonObject item = st.byId("SaleItem", str(o, "saleItemId")); if (item != null) sale(item); });
            return s.generic(r);
        });
        ov.put("MessageService.sendByTutor", r -> notice(r, "导师已收到你的请求，稍后会联系你"));
        ov.put("MessageService.sendByInvite", r -> notice(r, "你的邀请已发出"));
        HomeLogic.add(this);
        // crowd-funding: a join pays medium into the task; lists of the caller's items and tasks
        ov.put("InteractiveService.saveCrowdItem", r -> {
            long me = r.needMe(), medium = num(r.obj(), "medium");
            JsonObject task = st.byId("CrowdTask", str(r.obj(), "crowdTaskId"));
            if (task == null || num(task, "state") != 2) throw new BackendServer.Fail(400, "crowd task not open");
            String id = str(task, "id");
            JsonObject item = st.one("CrowdTaskItem", o -> num(o, "uid") == me && id.equals(str(o, "crowdTaskId")));
            if (medium < num(task, "minPreMedium") || (item == null ? 0 : num(item, "medium")) + medium > num(task, "maxItemMedium"))
                throw new BackendServer.Fail(400, "medium out of range");
            move(me, 0, -medium, 26, "众筹", id);
            if (item == null) {
                item = st.create("CrowdTaskItem", obj("crowdTaskId", id, "medium", 0, "mediumType", 0, "state", 1, "position", str(task, "position")), me);
                Store.add(task, "userCount", 1);
            }
            Store.add(item, "medium", medium);
            Store.add(task, "mediumCount", medium);
            JsonObject target = st.byId("CrowdTarget", str(task, "crowdTargetId"));
            if (target != null && (num(task, "type") == 2 ? num(task, "userCount") >= num(target, "count") : num(task, "mediumCount") >= num(target, "medium"))) {
                task.addProperty("state", 3);
                task.addProperty("timeReach", System.currentTimeMillis());
            }
            JsonObject out = st.out(item, r.entity, 0, r);
            out.addProperty("medium", medium); // this payment: the app adds it to the item it shows
            return out;
        });
        ov.put("InteractiveService.cursorByUserAndPosition", r -> { r.params.put("uid", Collections.singletonList(String.valueOf(r.needMe()))); return s.generic(r); });
        ov.put("InteractiveService.cursorCrowdTaskByUser", r -> {
            long me = r.needMe();
            return s.render(r, st.find("CrowdTask", t -> num(t, "type") == r.pl("type")
                    && st.one("CrowdTaskItem", o -> num(o, "uid") == me && String.valueOf(str(t, "id")).equals(str(o, "crowdTaskId"))) != null), false);
        });
        // merchant rewards: an order names the winner of a task item, whose record of the item turns "won" (3)
        ov.put("MerchantService.addOrder", r -> {
            r.needMe();
            long uid = r.pl("uid");
            JsonObject item = st.byId("MerchantTaskItem", r.p("taskItemId"));
            if (item == null || st.byId("User", uid) == null) throw new BackendServer.Fail(404, "no such task item or user");
            String id = str(item, "id");
            JsonObject ut = st.one("UserMerchantTask", x -> num(x, "uid") == uid && id.equals(str(x, "merchantTaskItemId")));
            if (ut == null) ut = st.create("UserMerchantTask", obj("uid", uid, "merchantTaskItemId", id, "merchantTaskId", num(item, "merchantTaskId"), "timeCreate", System.currentTimeMillis()), uid);
            ut.addProperty("state", 3);
            return st.out(st.create("MerchantTaskOrder", obj("taskItemId", id, "uid", uid, "type", r.pl("type")), uid), r.entity, 0, r);
        });
        // shop workers: finishing a task ships its order and counts toward the worker's bill
        ov.put("UserWorkerService.updateUserTask", r -> {
            long me = r.needMe();
            JsonObject t = st.byId("UserWorkerTask", r.p("id"));
            if (t == null || num(t, "uid") != me) throw new BackendServer.Fail(404, "no such task");
            for (Map.Entry<String, JsonElement> e : r.obj().entrySet()) t.add(e.getKey(), Store.p(e.getValue().getAsString()));
            if (num(t, "state") == 2) {
                t.addProperty("timeFinish", System.currentTimeMillis());
                JsonObject uw = st.byId("UserWare", str(t, "userWareId")), w = st.one("UserWorker", o -> num(o, "uid") == me);
                if (uw != null) uw.addProperty("state", 3);
                if (w == null) w = st.create("UserWorker", obj("uid", me, "state", 0, "billCount", 0, "totalCount", 0), me);
                Store.add(w, "totalCount", num(t, "medium") * 1000);
            }
            return st.out(t, r.entity, 0, r);
        });
        agents();
    }

    /** Agents, anchors and their fans, celebrities, playmates. */
    void agents() {
        // star finders (agent leaders): one application per user; the users who used my codes
        ov.put("RoleService.submitAgentLeader", r -> {
            long me = r.needMe();
            JsonObject l = st.one("AgentLeader", o -> num(o, "uid") == me);
            if (l == null) l = st.create("AgentLeader", obj("uid", me, "state", 0), me);
            if (num(l, "state") == 2) l.addProperty("state", 0);
            return st.out(l, r.entity, 0, r);
        });
        // celebrity activities are kept with their owner
        ov.put("InteractiveService.saveCelebActivity", r -> {
            JsonObject o = r.obj().deepCopy();
            o.addProperty("uid", r.needMe());
            return st.out(st.create("CelebActivity", o, r.me), r.entity, 0, r);
        });
        ov.put("InteractiveService.savCelebActivityTaske", r -> {
            JsonObject o = r.obj().deepCopy();
            o.addProperty("uid", r.needMe());
            return st.out(st.create("CelebActivityTask", o, r.me), r.entity, 0, r);
        });
        ov.put("InteractiveService.cursorMyCelebActivity", r -> {
            long me = r.needMe();
            List<String> states = r.params.getOrDefault("state", Collections.emptyList());
            return s.render(r, st.find("CelebActivity", o -> num(o, "uid") == me && (states.isEmpty() || states.contains(String.valueOf(num(o, "state"))))), false);
        });
        ov.put("InteractiveService.cursorPlatformUser", r -> { long me = r.needMe(); return s.render(r, st.find("PlatformUser", o -> num(o, "createUid") == me), false); });
        // celebrity tasks: the owner of a task is the owner of its activity
        ov.put("InteractiveService.cursor", r -> {
            long me = r.needMe();
            return s.render(r, st.find("CelebActivityTask", o -> num(o, "state") == r.pl("state") && num(st.byId("CelebActivity", str(o, "celebActivityId")), "uid") == me), false);
        });
        ov.put("InteractiveService.updateCelebActivityTask", r -> {
            JsonObject t = st.one("CelebActivityTask", o -> String.valueOf(r.p("id")).equals(str(o, "celebActivityId")) && String.valueOf(r.p("taskId")).equals(str(o, "targetId")) && num(o, "targetType") == r.pl("sign"));
            if (t == null) return null;
            Store.merge(t, r.obj());
            return st.out(t, r.entity, 0, r);
        });
        // invite codes of a creator by code type (the app sends the type as the second value), newest first; merchant codes last 30 days
        ov.put("InteractiveService.listInviteCode", r -> {
            List<JsonObject> cs = st.find("InviteCode", o -> num(o, "createUid") == r.pl("createUid") && num(o, "type") == r.pl("state"));
            Collections.reverse(cs);
            return s.render(r, cs, false);
        });
        ov.put("InteractiveService.createMerchantCode", r -> {
            long uid = r.pl("merchantId"), now = System.currentTimeMillis();
            created("InviteCode", st.create("InviteCode", obj("createUid", uid, "type", 2, "state", 0, "timeEnable", now, "timeExpire", now + 30L * 86400000), r.needMe()), r);
            List<JsonObject> cs = st.find("InviteCode", o -> num(o, "createUid") == uid && num(o, "type") == 2);
            Collections.reverse(cs);
            return s.render(r, cs, false);
        });
        // recommended anchors to subscribe (0, 2) or guard (1): passed agents, living ones first
        ov.put("InternalService.listRecommend", r -> {
            if (r.pl("type") > 2) return s.generic(r);
            List<JsonObject> as = st.find("UserAgent", o -> num(o, "state") == 1);
            as.sort((x, y) -> Boolean.compare("true".equals(str(y, "living")), "true".equals(str(x, "living"))));
            List<JsonObject> us = users(as);
            return s.render(r, us.subList(0, (int) Math.min(us.size(), Math.max(1, r.pl("count")))), false);
        });
        // agent managers page through agents by state (4 under review, 1 passed, 2 refused)
        ov.put("RoleService.cursorUserAgent", r -> s.render(r, st.find("UserAgent", o -> num(o, "state") == r.pl("level")), false));
        // an agent passed by an update or a save holds the agent role
        for (String k : new String[]{"RoleService.updateUserAgent", "RoleService.saveAgent"})
            ov.put(k, r -> {
                JsonElement e = s.generic(r);
                JsonObject a = e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
                if (num(a, "state") == 1) agentRole(num(a, "uid"), r.me);
                return e;
            });
        ov.put("InteractiveService.cursorCodeByUser", r -> { long me = r.needMe(); return s.render(r, st.find("UserInviteCode", o -> num(o, "createUid") == me && num(o, "codeType") == r.pl("codeType")), false); });
        // guards of an anchor (the record keeps who guards)
        ov.put("InteractiveService.saveAgentGuard", r -> {
            long me = r.needMe(), agent = num(r.obj(), "agentUid");
            if (st.byId("User", agent) == null) throw new BackendServer.Fail(404, "no such anchor");
            JsonObject g = st.one("AgentGuard", o -> num(o, "uid") == me && num(o, "agentUid") == agent);
            return st.out(g != null ? g : st.create("AgentGuard", obj("uid", me, "agentUid", agent, "time", System.currentTimeMillis()), me), r.entity, 0, r);
        });
        ov.put("InteractiveService.listGuardByUser", r -> { long me = r.needMe(); return s.render(r, st.find("AgentGuard", o -> num(o, "uid") == me), false); });
        ov.put("InteractiveService.pageGuardByAgent", r -> { long me = r.needMe(); return s.render(r, st.find("AgentGuard", o -> num(o, "agentUid") == me), false); });
        // a fan's screenshot of following an anchor: recognised when the upload is stored; the first success pays the "fans" reward
        ov.put("InteractiveService.saveAgentFas", r -> {
            long me = r.needMe(), agent = num(r.obj(), "agentUid");
            String img = str(r.obj(), "image");
            JsonObject f = st.one("AgentFans", o -> num(o, "uid") == me && num(o, "agentUid") == agent);
            if (f == null) f = st.create("AgentFans", obj("uid", me, "agentUid", agent), me);
            boolean seen = img != null && s.media.containsKey(BackendServer.dec(img.replaceAll("^.*?/media/|\\?.*$", "")));
            f.addProperty("image", img);
            f.addProperty("state", seen ? 2 : 3);
            f.addProperty("discernInfo", seen ? "识别成功" : "截图无法识别，请重新截图");
            String fid = str(f, "id");
            JsonObject rule = st.one("RewardRule", o -> "fans".equals(str(o, "name")));
            if (seen && rule != null && st.one("UserBill", o -> fid.equals(str(o, "resource"))) == null)
                move(me, (int) num(rule, "mediumType"), num(rule, "medium"), (int) num(rule, "billType"), str(rule, "title"), String.valueOf(agent)).addProperty("resource", fid);
            return st.out(f, r.entity, 0, r);
        });
        ov.put("InteractiveService.getAgentFans", r -> {
            long me = r.needMe();
            JsonObject f = st.one("AgentFans", o -> num(o, "uid") == me && num(o, "agentUid") == r.pl("agentUid"));
            return f == null ? null : st.out(f, r.entity, 0, r);
        });
    }

    // ---- hooks of the generic store ----
    /** After a generic create: counters of the target (praise, read, share, comment, report), defaults. */
    JsonObject created(String coll, JsonObject o, BackendServer.Req r) {
        Class<?> c = Store.ENTITIES.get(coll);
        if (Store.field(c, "code") != null && Store.field(c, "code").getType() == String.class && str(o, "code") == null)
            o.addProperty("code", Long.toString(100000000L + rnd.nextInt(900000000), 36).toUpperCase());
        if (Store.field(c, "createUid") != null && num(o, "createUid") == 0) o.addProperty("createUid", r.me);
        if (coll.equals("UserRole") && str(o, "endueUid") == null) o.addProperty("endueUid", r.me);
        JsonObject serve = coll.equals("Comment") && num(o, "targetType") == 12 ? st.byId("UserInteractiveServe", str(o, "targetId")) : null;
        if (serve != null) serve.addProperty("comment", true); // a rated serve order shows as rated
        count(coll, o, 1);
        return o;
    }

    void removed(String coll, List<JsonObject> xs) { for (JsonObject o : xs) count(coll, o, -1); }

    private void count(String coll, JsonObject o, int d) {
        String target = TARGETS.get((int) num(o, "targetType"));
        if (str(o, "targetId") == null || target == null) return;
        JsonObject t = st.byId(target, str(o, "targetId"));
        if (t != null && Store.field(Store.ENTITIES.get(target), "count" + coll) != null) Store.add(t, "count" + coll, d);
    }

    static final Map<Integer, String> TARGETS = new HashMap<>();
    static {
        TARGETS.put(0, "Blog");
        TARGETS.put(1, "Video");
        TARGETS.put(2, "Room");
        TARGETS.put(8, "User");
    }

    /** Per-record touches on output: follow counts, the caller's praise, no passwords. */
    void after(JsonObject x, Class<?> c, BackendServer.Req r) {
        String n = c.getSimpleName(), id = str(x, "id");
        if (n.equals("AccountBinder")) x.remove("password");
        if (n.equals("CrowdTask") && str(x, "timeExpire") != null) x.addProperty("timeLeft", num(x, "timeExpire") - System.currentTimeMillis());
        if (n.equals("User")) {
            x.remove("deviceUUID");
            x.addProperty("countFollowing", st.find("UserSocial", o -> String.valueOf(id).equals(str(o, "uid")) && num(o, "type") == 0 && num(o, "state") == 0).size());
            x.addProperty("countFollowed", st.find("UserSocial", o -> String.valueOf(id).equals(str(o, "targetId")) && num(o, "type") == 0 && num(o, "state") == 0).size());
            JsonArray mine = new JsonArray(); // the caller's relations (follow, ...) toward this user
            for (JsonObject o : st.find("UserSocial", o -> num(o, "uid") == r.me && String.valueOf(id).equals(str(o, "targetId")))) mine.add(o.deepCopy());
            x.add("userSocials", mine);
            Set<String> invited = new HashSet<>(); // a user's inviteCode holds the inviter's id
            for (JsonObject o : st.find("User", o -> String.valueOf(id).equals(str(o, "inviteCode")))) invited.add(str(o, "id"));
            x.addProperty("countInvite", invited.size());
            x.addProperty("countInviteSecond", st.find("User", o -> invited.contains(str(o, "inviteCode"))).size());
        }
        if (n.equals("ClientConfig") && String.valueOf(str(x, "value")).matches(".*\\.html|media/.*")) { // a list (room posters) names each file
            List<String> v = new ArrayList<>();
            for (String one : str(x, "value").split(",")) v.add(abs(r, one));
            x.addProperty("value", String.join(",", v));
        }
        if (n.equals("Media") && str(x, "targetUrl") != null) x.addProperty("targetUrl", abs(r, str(x, "targetUrl")));
        if (n.equals("UserAgent") && String.valueOf(str(x, "platformCode")).endsWith(".html")) x.addProperty("platformCode", abs(r, str(x, "platformCode")));
        if (n.equals("Blog") && String.valueOf(str(x, "targetUrl")).startsWith("media/")) x.addProperty("targetUrl", abs(r, str(x, "targetUrl")));
        if ((n.equals("Org") || n.equals("Army")) && String.valueOf(str(x, "codeUrl")).startsWith("media/")) x.addProperty("codeUrl", abs(r, str(x, "codeUrl")));
        if (n.equals("Blog")) x.addProperty("praise", st.one("Praise", o -> num(o, "uid") == r.me && String.valueOf(id).equals(str(o, "targetId")) && num(o, "state") == 0) != null);
    }

    // ---- helpers ----
    /** A page path of this server as a full address. */
    static String abs(BackendServer.Req r, String v) { return v == null || v.startsWith("http") ? v : "http://" + r.host + "/" + v; }

    JsonObject account(String phone) { return st.one("AccountBinder", o -> num(o, "type") == 0 && phone != null && phone.equals(str(o, "unionId"))); }

    /** The phone of the binder, when some parameter carries the last code sent to it. */
    String checkCode(BackendServer.Req r) { return checkCode(r, str(r.obj(), "unionId")); }

    String checkCode(BackendServer.Req r, String phone) {
        String code = sms.get(phone);
        if (phone == null || code == null || !r.values().contains(code)) throw new BackendServer.Fail(400, "wrong check code");
        sms.remove(phone);
        return phone;
    }

    JsonObject tokenFeed(long uid) {
        String t = s.issueToken(uid);
        return obj("token", t, "liveToken", obj("uid", uid, "token", t, "content", t, "time", System.currentTimeMillis()));
    }

    JsonObject wallet(long uid, int type) {
        JsonObject w = st.one("UserMedium", o -> num(o, "uid") == uid && num(o, "mediumType") == type);
        return w != null ? w : st.create("UserMedium", obj("uid", uid, "mediumType", type, "count", 0, "frozenCount", 0), uid);
    }

    /** Changes a balance and writes the bill; a payment beyond the balance fails. */
    JsonObject move(long uid, int type, long delta, int billType, String note, String target) {
        JsonObject w = wallet(uid, type);
        if (delta < 0 && num(w, "count") + delta < 0) throw new BackendServer.Fail(400, "balance too low");
        Store.add(w, "count", delta);
        return st.create("UserBill", obj("uid", uid, "medium", Math.abs(delta), "mediumType", type, "fun", delta < 0 ? 1 : 0, "type", billType,
                "annotation", note, "targetId", target), uid);
    }

    /** An exchanged ware to post: a shop task for the next worker to pull. */
    JsonObject shipped(JsonObject uw) {
        String address = str(uw, "postAddress");
        if (address != null && !address.equals("{}"))
            st.create("UserWorkerTask", obj("userWareId", str(uw, "id"), "wareUid", num(uw, "uid"), "state", 0, "timeCreate", System.currentTimeMillis()), 0);
        return uw;
    }

    /** The organisations a user belongs to or owns. */
    List<JsonObject> orgs(long uid) {
        List<JsonObject> os = new ArrayList<>();
        for (JsonObject m : st.find("OrgMember", o -> num(o, "uid") == uid)) { JsonObject org = st.byId("Org", str(m, "orgId")); if (org != null && !os.contains(org)) os.add(org); }
        for (JsonObject org : st.find("Org", o -> num(o, "uid") == uid)) if (!os.contains(org)) os.add(org);
        return os;
    }

    /** The agent role (8), given once. */
    void agentRole(long uid, long endue) {
        if (st.one("UserRole", o -> num(o, "uid") == uid && num(o, "role") == 8) == null) st.create("UserRole", obj("uid", uid, "role", 8, "level", 1, "endueUid", endue), uid);
    }

    List<JsonObject> users(List<JsonObject> xs) {
        List<JsonObject> us = new ArrayList<>();
        for (JsonObject o : xs) { JsonObject u = st.byId("User", str(o, "uid")); if (u != null && !us.contains(u)) us.add(u); }
        return us;
    }

    static double dist(JsonObject o, double x, double y) { return Math.hypot(dnum(o, "x") - x, dnum(o, "y") - y); }

    static double dnum(JsonObject o, String k) {
        try { return str(o, k) == null ? 0 : Double.parseDouble(str(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    boolean follows(long a, long b, int type) {
        return st.one("UserSocial", o -> num(o, "uid") == a && num(o, "targetId") == b && num(o, "type") == type && num(o, "state") == 0) != null;
    }

    /** Moves medium to the target user (targetId or uid); type -1 takes mediumType from the request. */
    JsonElement transfer(BackendServer.Req r, int billType, boolean pay, int mediumType) {
        long me = r.needMe(), target = r.p("targetId") != null ? r.pl("targetId") : r.pl("uid"), medium = r.pl("medium");
        int type = mediumType >= 0 ? mediumType : (int) r.pl("mediumType");
        if (medium <= 0 || st.byId("User", target) == null) throw new BackendServer.Fail(400, "bad target or amount");
        JsonObject bill = pay ? move(me, type, -medium, billType, "礼物", String.valueOf(target)) : null;
        JsonObject in = move(target, type, medium, billType, pay ? "礼物" : "贡献", String.valueOf(me));
        return st.out(bill != null ? bill : in, Store.ENTITIES.get("UserBill"), 0, r);
    }

    JsonElement dispatch(BackendServer.Req r, JsonObject effort) {
        long me = r.needMe();
        if (effort == null) throw new BackendServer.Fail(404, "no such effort");
        String eid = str(effort, "id");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        long today = c.getTimeInMillis();
        JsonObject ue = st.one("UserEffort", o -> num(o, "uid") == me && eid.equals(str(o, "effortId")));
        if (ue == null) ue = st.create("UserEffort", obj("uid", me, "effortId", eid, "effortType", num(effort, "type"), "state", 0), me);
        if (num(ue, "state") == 1 && num(ue, "time") >= today) throw new BackendServer.Fail(409, "already received today");
        ue.addProperty("state", 1);
        ue.addProperty("time", System.currentTimeMillis());
        JsonObject act = st.one("Activity", o -> eid.equals(str(o, "effortId")));
        JsonObject rule = act == null ? null : st.byId("RewardRule", str(act, "ruleId"));
        if (rule != null && num(rule, "medium") > 0) {
            move(me, (int) num(rule, "mediumType"), num(rule, "medium"), 28, str(act, "billAnnotation"), eid);
            ue.addProperty("medium", num(rule, "medium"));
            ue.addProperty("mediumType", num(rule, "mediumType"));
            st.create("UserActivity", obj("uid", me, "activityId", str(act, "id"), "finish", 1, "target", 1, "status", 2,
                    "medium", num(rule, "medium"), "mediumType", num(rule, "mediumType")), me);
        }
        return st.out(ue, Store.ENTITIES.get("UserEffort"), 0, r);
    }

    JsonObject activeTicket(long me) { return st.one("UserActivityTicket", o -> num(o, "uid") == me && (num(o, "state") == 1 || num(o, "state") == 2)); }

    JsonObject ticket(BackendServer.Req r, String id) {
        long me = r.needMe();
        JsonObject t = st.byId("UserActivityTicket", id);
        if (t == null || num(t, "uid") != me) throw new BackendServer.Fail(404, "no such ticket");
        return t;
    }

    /** Users of a ranking, best first: {uid, rank (from 0), rankValue}. */
    List<JsonObject> ranking(BackendServer.Req r) {
        long type = r.pl("type");
        String sort = r.p("sort"), area = sort == null ? "" : sort.replaceAll("(00)+$", "");
        Set<String> uids = new java.util.LinkedHashSet<>();
        if (type >= 3000) for (JsonObject o : st.find("UserRole", o -> String.valueOf(sort).equals(str(o, "role")))) uids.add(str(o, "uid"));
        else for (JsonObject o : st.find("UserRank", o -> num(o, "type") == type)) {
            JsonObject u = st.byId("User", str(o, "uid"));
            if (u != null && String.valueOf(str(u, "locationCode")).startsWith(area)) uids.add(str(o, "uid"));
        }
        List<JsonObject> xs = new ArrayList<>();
        for (String uid : uids) {
            JsonObject rk = st.one("UserRank", o -> uid.equals(str(o, "uid")) && num(o, "type") == type);
            xs.add(obj("uid", Long.parseLong(uid), "rankValue", rk == null ? 0 : num(rk, "rankValue")));
        }
        xs.sort((a, b) -> Long.compare(num(b, "rankValue"), num(a, "rankValue")));
        for (int i = 0; i < xs.size(); i++) xs.get(i).addProperty("rank", i);
        return xs;
    }

    /**
     * Runs a going auction (state 2) up to now: from timeBegin the price falls by mediumRate each timeRate, not below minMedium.
     * The bids of a past step are settled in order: while units last the bidder pays its price (20), otherwise loses (21);
     * deposits go back, but a winner who cannot pay forfeits it. All units dealt, or the price below the floor, ends the item (4, 11).
     */
    void sale(JsonObject item) {
        if (num(item, "state") != 2) return;
        long now = System.currentTimeMillis(), rate = num(item, "timeRate") > 0 ? num(item, "timeRate") : 3000;
        if (num(item, "timeBegin") == 0) item.addProperty("timeBegin", now);
        long step = (now - num(item, "timeBegin")) / rate, stepStart = num(item, "timeBegin") + step * rate;
        String id = str(item, "id");
        for (JsonObject b : st.find("UserSaleItem", o -> id.equals(str(o, "saleItemId")) && num(o, "state") == 0 && num(o, "timeCreate") < stepStart)) {
            long uid = num(b, "uid");
            boolean unit = num(item, "dealCount") < num(item, "count"), paid = false;
            if (unit) try { move(uid, (int) num(b, "mediumType"), -num(b, "medium"), 9, "拍卖", id); paid = true; } catch (BackendServer.Fail f) { }
            if (paid || !unit) move(uid, 6, num(item, "mediumDeposit"), 20, "拍卖押金退还", id);
            b.addProperty("state", paid ? 2 : -1);
            if (paid) Store.add(item, "dealCount", 1);
            saleNotice(item, paid ? 20 : 21, paid ? obj("uid", uid, "medium", num(b, "medium")) : obj("uid", uid));
        }
        long price = num(item, "initMedium") - step * num(item, "mediumRate");
        item.addProperty("currentMedium", Math.max(price, num(item, "minMedium")));
        if (num(item, "dealCount") < num(item, "count") && price >= num(item, "minMedium")) return;
        item.addProperty("state", 4);
        item.addProperty("timeEnd", now);
        saleNotice(item, 11, null);
    }

    /** A room notice (NotifyEvent in an ImMessage of type 3) to the IM room of the item's activity. */
    void saleNotice(JsonObject item, int type, JsonObject data) {
        JsonObject act = st.byId("RoomActivity", str(item, "activityId"));
        if (act == null) return;
        JsonObject ev = obj("type", type, "roomId", str(act, "roomId"), "data", data == null ? new JsonObject() : data);
        BackendServer.sendIm(SYSTEM, str(act, "roomId"), 2, 1, obj("type", 3, "content", ev.toString()).toString(), "");
    }

    JsonObject room(BackendServer.Req r) {
        JsonObject room = st.byId("Room", r.values().get(0));
        if (room == null) throw new BackendServer.Fail(404, "no such room");
        return room;
    }

    JsonElement notice(BackendServer.Req r, String text) {
        // as the app reads a system notice: ImMessage(private) > ImEvent(source 1, from the service account) > ImContent
        JsonObject ev = obj("sourceFrom", 1, "uid", Long.parseLong(SYSTEM), "username", "官方客服", "toId", r.needMe(), "message", obj("type", 0, "title", "系统消息", "content", text).toString());
        BackendServer.sendIm(SYSTEM, String.valueOf(r.needMe()), 1, 1, obj("type", 1, "content", ev.toString()).toString(), null);
        return obj("status", 0, "msg", text);
    }

    /** Completes a money order: the ware's media are credited and a charge notice is stored. */
    boolean pay(String orderNo) {
        JsonObject o = st.one("WkOrder", x -> orderNo.equals(str(x, "orderNo")));
        if (o == null || num(o, "state") != 0) return false;
        o.addProperty("state", 1);
        long uid = num(o, "uid");
        JsonObject ware = st.byId("Ware", str(o, "wareId")), uw = st.byId("UserWare", str(o, "userWareId"));
        if (uw != null) uw.addProperty("state", 2);
        if (ware != null) move(uid, (int) num(ware, "mediumType"), num(ware, "medium"), 9, str(ware, "name"), str(ware, "id"));
        st.create("ChargeNotify", obj("merchantOrderNo", orderNo, "money", num(o, "money"), "notifyContent", "paid", "uid", uid,
                "medium", ware == null ? 0 : num(ware, "medium"), "mediumType", ware == null ? 0 : num(ware, "mediumType")), uid);
        return true;
    }

    /** The xpay cashier (no token): channel orders stay unpaid; a full coin payment (X币 from 豆币) settles the order here. */
    JsonElement xpay(String op, byte[] body) {
        JsonObject b = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (op.equals("coin/settle")) return obj("status", 0, "data", true);
        JsonObject page = b.has("payParams") && b.get("payParams").isJsonObject() ? b.getAsJsonObject("payParams") : new JsonObject();
        String no = String.valueOf(str(page, "outTradeId"));
        JsonObject o = st.one("WkOrder", x -> no.equals(str(x, "orderNo")));
        if (o == null || !op.startsWith("order/")) throw new BackendServer.Fail(404, "no such order");
        if (num(o, "state") != 0) return obj("status", 1, "code", "PAI_REPEAT_REQUEST", "msg", "订单已支付");
        switch (op.substring(6)) {
            case "coin":
                move(num(o, "uid"), 0, -num(b, "coinAmount"), 9, "X币支付", no);
                pay(no);
                return obj("status", 0, "data", no);
            case "wechat":
                return obj("status", 0, "data", obj("appId", "stand-in", "partnerId", "stand-in", "prepayId", no, "packageValue", "Sign=WXPay",
                        "nonceStr", str(page, "nonceStr"), "timeStamp", System.currentTimeMillis() / 1000, "sign", "stand-in"));
            default:
                return obj("status", 0, "data", "out_trade_no=" + no + "&total_fee=" + str(b, "payAmount"));
        }
    }

    JsonElement news(BackendServer.Req r) {
        JsonArray all = s.seed.has("news") ? s.seed.getAsJsonArray("news") : new JsonArray(), a = new JsonArray();
        long limit = r.pl("limit") > 0 ? r.pl("limit") : all.size();
        Set<String> served = newsServed.computeIfAbsent(String.valueOf(r.p("deviceId")), k -> new HashSet<>()); // each news once per device
        for (int i = 0; i < all.size() && a.size() < limit; i++) {
            JsonObject n = all.get(i).getAsJsonObject().deepCopy();
            if (!served.add(str(n, "id"))) continue;
            n.addProperty("url", abs(r, str(n, "url")));
            JsonArray imgs = new JsonArray(); // covers are seeded media files
            for (JsonElement img : n.getAsJsonArray("imgs")) imgs.add(abs(r, img.getAsString()));
            n.add("imgs", imgs);
            a.add(n);
        }
        return obj("retCd", "0", "retType", "news", "retMsg", "ok", "data", a);
    }
}
