/*
 * Builds each user request from the UserService found through ServiceManager and hands it to
 * HttpManager.enqueue, so results arrive asynchronously via the callback. The singleton keeps no
 * state.
 */
package com.norratec;

import com.obnonex.entity.user.User;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.UserService;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's own record: load, update fields, set the avatar; and other users' basic
 * records. Results reach the callback as User (null on an error status).
 */
class UserService2 {
    private static UserService2 instance;

    private UserService2() {
    }

    public static synchronized UserService2 getInstance() {
        if (instance == null) instance = new UserService2();
        return instance;
    }

    private UserService service() {
        return ServiceManager.getService(UserService.class);
    }

    public void loadUser(ResponseCallback callback) {
        HttpManager.enqueue(service().get(), callback);
    }

    public void loadBasicUser(ResponseCallback callback, String uid) {
        HttpManager.enqueue(service().getBasic(uid), callback);
    }

    public void updateUser(ResponseCallback callback, Map<String, String> fields) {
        HttpManager.enqueue(service().updateUser(fields), callback);
    }

    /** avatar is the URL of the uploaded picture. */
    public void uploadAvatar(ResponseCallback callback, String avatar) {
        // Goes through updateUser with a one-entry map, so an avatar change is an ordinary field
        // update with the same result.
        Map<String, String> fields = new HashMap<>();
        fields.put("avatar", avatar);
        updateUser(callback, fields);
    }
}
