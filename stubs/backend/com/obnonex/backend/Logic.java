// Backend stand-in: routes whose answers are computed (accounts, tokens, wallet, follows, praise, rooms, tasks, media keys) and hooks of the generic store.
package com.obnonex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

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

    static final Set<String> AUTO = new HashSet<>(Arrays.asList("UserMedium", "UserEffort"));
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
            JsonObject u = st.create("User", obj("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)), "gender", 0, "level", 1,
                    "inviteCode", Long.toString(st.nextId, 36).toUpperCase()), 0);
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
        // wallet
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
            return st.out(st.create("UserWare", o, me), Store.ENTITIES.get("UserWare"), 0, r);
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
        ov.put("MediumService.celebAddUserBill", r -> move(r.needMe(), 10, -r.pl("medium"), 29, "打call", null));
        ov.put("MediumService.submitDraw", r -> {
            long me = r.needMe();
            JsonObject d = r.obj().deepCopy();
            JsonObject w = wallet(me, (int) num(d, "mediumType"));
            if (num(d, "medium") <= 0 || num(w, "count") < num(d, "medium")) throw new BackendServer.Fail(400, "balance too low");
            Store.add(w, "count", -num(d, "medium"));
            Store.add(w, "frozenCount", num(d, "medium"));
            d.addProperty("state", 0);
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
                a.add(st.out(st.create("UserWare", obj("wareId", wareId, "wareType", num(ware, "type"), "state", 2, "postAddress", r.obj()), me), Store.ENTITIES.get("UserWare"), 0, r));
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
                m = st.create("RoomMember", obj("uid", me, "roomId", str(room, "id"), "roomMulti", num(room, "multi")), me);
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
        ov.put("OrgService.listOrg", r -> {
            long me = r.needMe();
            List<JsonObject> os = new ArrayList<>();
            for (JsonObject m : st.find("OrgMember", o -> num(o, "uid") == me)) { JsonObject org = st.byId("Org", str(m, "orgId")); if (org != null && !os.contains(org)) os.add(org); }
            return s.render(r, os, false);
        });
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
        ov.put("InteractiveService.celebSend", r -> transfer(r, 29, true, 10));
        ov.put("RoleService.createAgent", r -> {
            long me = r.needMe();
            JsonObject code = st.one("InviteCode", o -> String.valueOf(r.p("code")).equals(str(o, "code")) && num(o, "state") == 0);
            if (code == null) throw new BackendServer.Fail(404, "no such code");
            JsonObject a = st.one("UserAgent", o -> num(o, "uid") == me);
            if (a == null) a = st.create("UserAgent", obj("uid", me, "code", r.p("code"), "parentUid", num(code, "createUid"), "level", 1), me);
            if (st.one("UserRole", o -> num(o, "uid") == me && num(o, "role") == 8) == null) st.create("UserRole", obj("uid", me, "role", 8, "level", 1, "endueUid", num(code, "createUid")), me);
            return st.out(a, r.entity, 0, r);
        });
        ov.put("RoleService.updatePlaymate", r -> {
            JsonObject b = r.obj();
            b.addProperty("state", r.p("toState"));
            r.body = b;
            return s.generic(r);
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
            return st.out(p, r.entity, 0, r);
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
        ov.put("RoleService.get", r -> st.one("UserRole", o -> num(o, "uid") == r.pl("uid") && num(o, "role") == r.pl("role")) == null ? null : st.out(st.byId("User", r.p("uid")), r.entity, 0, r));
        ov.put("RoleService.listByEndue", r -> { long me = r.needMe(); return s.render(r, users(st.find("UserRole", o -> num(o, "endueUid") == me && num(o, "role") == r.pl("role"))), false); });
        // blogs
        ov.put("BlogService.cursorFollowing", r -> { long me = r.needMe(); return s.render(r, st.find("Blog", o -> follows(me, num(o, "uid"), 0)), false); });
        ov.put("BlogService.cursor", r -> {
            if (r.p("nearX") == null) return s.generic(r);
            double x = Double.parseDouble(r.p("nearX")), y = Double.parseDouble(r.p("nearY"));
            List<JsonObject> bs = st.find("Blog", o -> true);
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
        ov.put("MessageService.sendByTutor", r -> notice(r, "导师已收到你的请求，稍后会联系你"));
        ov.put("MessageService.sendByInvite", r -> notice(r, "你的邀请已发出"));
    }

    // ---- hooks of the generic store ----
    /** After a generic create: counters of the target (praise, read, share, comment, report), defaults. */
    JsonObject created(String coll, JsonObject o, BackendServer.Req r) {
        Class<?> c = Store.ENTITIES.get(coll);
        if (coll.equals("Blog") && num(o, "state") == 0) o.addProperty("state", 1);
        if (Store.field(c, "code") != null && Store.field(c, "code").getType() == String.class && str(o, "code") == null)
            o.addProperty("code", Long.toString(100000000L + rnd.nextInt(900000000), 36).toUpperCase());
        if (Store.field(c, "createUid") != null && num(o, "createUid") == 0) o.addProperty("createUid", r.me);
        if (coll.equals("UserRole") && str(o, "endueUid") == null) o.addProperty("endueUid", r.me);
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
        if (n.equals("User")) {
            x.remove("deviceUUID");
            x.addProperty("countFollowing", st.find("UserSocial", o -> String.valueOf(id).equals(str(o, "uid")) && num(o, "type") == 0 && num(o, "state") == 0).size());
            x.addProperty("countFollowed", st.find("UserSocial", o -> String.valueOf(id).equals(str(o, "targetId")) && num(o, "type") == 0 && num(o, "state") == 0).size());
        }
        if (n.equals("ClientConfig") && String.valueOf(str(x, "value")).endsWith(".html")) x.addProperty("value", abs(r, str(x, "value")));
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

    JsonObject room(BackendServer.Req r) {
        JsonObject room = st.byId("Room", r.values().get(0));
        if (room == null) throw new BackendServer.Fail(404, "no such room");
        return room;
    }

    JsonElement notice(BackendServer.Req r, String text) {
        BackendServer.sendIm(SYSTEM, String.valueOf(r.needMe()), 1, 1, text, null);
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

    JsonElement news(BackendServer.Req r) {
        JsonArray all = s.seed.has("news") ? s.seed.getAsJsonArray("news") : new JsonArray(), a = new JsonArray();
        long limit = r.pl("limit") > 0 ? r.pl("limit") : all.size();
        for (int i = 0; i < Math.min(limit, all.size()); i++) {
            JsonObject n = all.get(i).getAsJsonObject().deepCopy();
            n.addProperty("url", abs(r, str(n, "url")));
            a.add(n);
        }
        return obj("retCd", "0", "retType", "news", "retMsg", "ok", "data", a);
    }
}
