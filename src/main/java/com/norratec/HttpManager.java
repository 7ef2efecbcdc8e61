/*
 * Holds the shared enqueue helper that the package's API wrappers all use, plus the organisation
 * calls on OrgService. Each public method builds a Retrofit Call from the service returned by
 * ServiceManager and passes it to enqueue, which runs it asynchronously and routes the outcome to
 * a ResponseCallback. The singleton instance carries no state of its own.
 */
package com.norratec;

import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.OrgService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Organisation (guild, club ...) calls. type is the organisation type.
 */
public class HttpManager {
    private static HttpManager instance;

    private HttpManager() {
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null) instance = new HttpManager();
        return instance;
    }

    /** Sends the call; the body (null on an error status) goes to onSuccess, a failure to onError. */
    static <T> void enqueue(Call<T> call, final ResponseCallback cb) {
        // Any HTTP response, error status included, counts as a response; only a call that cannot
        // complete, such as a network or conversion error, reaches onError. A null callback simply
        // discards the outcome.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (cb != null) cb.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    private OrgService service() {
        return ServiceManager.getService(OrgService.class);
    }

    /** The caller's organisation of the type (Org). */
    public void getOrg(ResponseCallback cb, int type) {
        enqueue(service().getOrg(type), cb);
    }

    /**
     * Same service method as getOrg, but with an explicit organisation id instead of the caller's
     * own.
     */
    public void getOrgInfo(ResponseCallback cb, String orgId, int type) {
        enqueue(service().getOrg(orgId, type), cb);
    }

    /** The organisations the caller belongs to (List&lt;Org&gt;). */
    public void getMyOrgs(ResponseCallback cb) {
        enqueue(service().listOrg(), cb);
    }

    /** CursorPage&lt;Org&gt;. */
    public void requestOrgList(ResponseCallback cb, int type, int size, String pageable) {
        enqueue(service().cursorOrg(type, size, pageable), cb);
    }

    /** The new OrgMember. */
    public void requestJoinOrg(ResponseCallback cb, int type, String orgId) {
        enqueue(service().joinOrg(type, orgId), cb);
    }

    public void quitOrg(ResponseCallback cb, int type, long uid, String orgId) {
        enqueue(service().quitOrg(type, uid, orgId), cb);
    }

    /** Members in the normal state (0), as CursorPage&lt;OrgMember&gt;. */
    public void cursorOrgMembers(ResponseCallback cb, int type, String orgId, int size, String pageable) {
        enqueue(service().cursorMember(type, 0, orgId, size, pageable), cb);
    }

    /** Sets the organisation's QR code picture, and its name when one is given. */
    public void updateOrgCodeUrl(ResponseCallback cb, int type, String orgId, String codeUrl, String name) {
        // codeUrl is always put in the map, even when null; name is added only when non-null, so a
        // null name leaves that key out.
        Map<String, String> fields = new HashMap<>();
        fields.put("codeUrl", codeUrl);
        if (name != null) fields.put("name", name);
        enqueue(service().updateOrg(type, orgId, fields), cb);
    }
}
