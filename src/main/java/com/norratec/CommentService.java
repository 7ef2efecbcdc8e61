/*
 * Sends comment requests through the ActionService from ServiceManager; each method only builds
 * the call and passes it to HttpManager.enqueue, so results come back asynchronously via the
 * callback.
 */
package com.norratec;

import com.obnonex.entity.action.Comment;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.ActionService;

/**
 * Comments on a target (blog, serve ...).
 */
public class CommentService {
    private static CommentService instance;

    private CommentService() {
    }

    /**
     * Synchronized lazy singleton; the class keeps no other state.
     */
    public static synchronized CommentService getInstance() {
        if (instance == null) instance = new CommentService();
        return instance;
    }

    /**
     * Looked up on every call rather than stored in a field.
     */
    private ActionService service() {
        return ServiceManager.getService(ActionService.class);
    }

    /** The saved Comment. */
    public void addComment(ResponseCallback callback, Comment comment) {
        HttpManager.enqueue(service().addComment(comment), callback);
    }

    /** All comments on the target, as List&lt;Comment&gt;. */
    public void getComments(ResponseCallback callback, String targetId) {
        HttpManager.enqueue(service().listComment(targetId), callback);
    }

    /** One page of comments with their authors, as CursorPage&lt;DataFeed&lt;Comment, User&gt;&gt;. */
    public void getComments(ResponseCallback callback, String targetId, int size, String pageable) {
        HttpManager.enqueue(service().cursorComment(targetId, size, pageable), callback);
    }
}
