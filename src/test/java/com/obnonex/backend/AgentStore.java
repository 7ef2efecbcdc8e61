package com.obnonex.backend;

import com.google.gson.JsonObject;
import java.util.List;

/** The job tests' access to the backend stand-in's records. */
public final class AgentStore {
    private AgentStore() {}

    /** Stores a record as the server would (uid/time filled); kv pairs as in Store.obj. */
    public static JsonObject add(String coll, Object... kv) {
        BackendServer s = BackendServer.current;
        synchronized (s) { return s.store.create(coll, Store.obj(kv), 0); }
    }

    /** A new account (password 123456) for a test of its own; returns the phone to log in with. */
    public static String newUser(String nickname, Object... kv) {
        BackendServer s = BackendServer.current;
        synchronized (s) {
            JsonObject u = Store.obj(kv);
            u.addProperty("nickname", nickname);
            long id = Store.num(s.store.create("User", u, 0), "id");
            String phone = "139" + (10000000 + id);
            s.store.create("AccountBinder", Store.obj("unionId", phone, "type", 0, "password", "123456", "uid", id, "clientId", "181"), 0);
            return phone;
        }
    }

    /** Drops the records of a collection whose field k reads v (rows a test added for itself). */
    public static void remove(String coll, String k, Object v) {
        BackendServer s = BackendServer.current;
        synchronized (s) { s.store.all(coll).removeIf(o -> String.valueOf(v).equals(Store.str(o, k))); }
    }

    /** The records of a collection whose field k reads v. */
    public static List<JsonObject> find(String coll, String k, Object v) {
        BackendServer s = BackendServer.current;
        synchronized (s) { return s.store.find(coll, o -> String.valueOf(v).equals(Store.str(o, k))); }
    }
}
