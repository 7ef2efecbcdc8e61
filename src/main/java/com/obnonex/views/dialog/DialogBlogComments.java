/*
 * Shows a bottom dialog that lists a blog's comments with paged loading and has a box for posting
 * new ones. Construction inflates and binds the layout, registers listeners, starts the first page
 * load, and then builds the adapter and refresh controls. Each page flows from loadComments into
 * loadNextPage, which advances the nextPage cursor and the hasMore flag and appends items through
 * addComments; finishRefresh then stops the spinners. Sending runs through sendComment,
 * submitComment and sendCommentRequest. On success, CommentPoster clears the input and inserts the
 * comment locally. The editor's tag carries the reply state from onCommentClick to sendComment.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.CommentService;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.adapter.CommentAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.action.Comment;
import com.obnonex.entity.timeline.Blog;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.BottomDialog;
import com.obnonex.views.EditTextIME;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import java.util.List;

public class DialogBlogComments extends BottomDialog implements View.OnClickListener {

    @BindView(R.id.imgClose)
    View imgClose = null;
    @BindView(R.id.txtTips)
    TextView txtTips = null;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;
    @BindView(R.id.edtMessage)
    EditTextIME edtMessage = null;
    @BindView(R.id.btnSend)
    Button btnSend = null;

    BaseActivity activity = null;
    Blog blog = null;
    User loginUser = null;
    /**
     * Read from PrefStore in initList. It is sent as targetUid with each comment and shown by
     * CommentPoster, and a null value blocks sending.
     */
    User replyUser = null;
    CommentAdapter adapter = null;
    /**
     * Cursor for the next page: null on the first request, then replaced by each accepted page's
     * getNextPageable.
     */
    String nextPage = null;
    /**
     * Turns false once a page returns a null next cursor; after that, loadNextPage only finishes
     * the refresh.
     */
    boolean hasMore = true;
    final int pageSize = 20;

    CommentsCallback callback = null;

    public interface CommentsCallback{
        public void onCancel(Dialog dialog);
    }

    public DialogBlogComments(BaseActivity activity, Blog blog, User loginUser, CommentsCallback callback) {
        super(activity);

        this.callback = callback;
        this.activity = activity;
        this.blog = blog;
        this.loginUser = loginUser;

        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // the dialog's content.
        setContentView(R.layout.dialog_blog_comments);
        ButterKnife.bind(this);
        // setupListeners returns true on every path, so initList always runs.
        if (setupListeners()) {
            initList();
        } else {
            Toast.makeText(this.activity,"Init UI Error !",Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean setupListeners() {
        imgClose.setOnClickListener(this);
        btnSend.setOnClickListener(this);

        btnSend.setTypeface(App.getInstance().getIconTypeface());

        edtMessage.setCallbackIME(new EditTextIME.OnImeBackListener() {
            @Override
            public void onImeBack() {
            }
        });

        // The first page request starts here, before initList creates the adapter that addComments
        // uses, so its result must arrive after the constructor finishes.
        loadNextPage();

        return true;
    }

    protected boolean initList() {
        replyUser = PrefStore.getUser();

        adapter = new CommentAdapter(activity, new CommentAdapter.CommentListener() {
            @Override
            public void onMoreClick() {
                // Rapid repeat taps are dropped, so a burst of clicks does not start several page
                // loads.
                if (ClickGuard.isFastClick()){
                    return;
                }
                loadNextPage();
            }

            @Override
            public void onAvatarClick(User user) {
                if (ClickGuard.isFastClick()){
                    return;
                }

            }

            @Override
            public void onCommentClick(User user) {
                if (edtMessage == null){
                    return;
                }

                // Tapping a comment by someone other than the stored user prefills a reply.
                // Tapping one by that same user clears any pending reply. Example: tapping a
                // comment by user 42, Amy, stores a prefix with uid=42 and shows "回复 Amy：" with
                // Amy in orange.
                if (replyUser != null && replyUser.getId() != user.getId()){
                    final String strName = user.getNickname();
                    final String strHtml = String.format("回复 <font uid=%d color=\"#FF7F00\">%s</font>：",user.getId(),strName);

                    edtMessage.requestFocus();
                    // The tag keeps the raw HTML and the target user, so sendComment can rebuild
                    // the stored text and notify that user; the editor itself holds only the
                    // rendered form.
                    edtMessage.setTag(Pair.create(strHtml,user));
                    edtMessage.setText(Html.fromHtml(strHtml));
                    if (!StringUtils.isEmpty(edtMessage.getText().toString())){
                        edtMessage.setSelection(edtMessage.getText().toString().length());
                    }

                    edtMessage.requestFocus();
                }else {
                    edtMessage.requestFocus();
                    if (edtMessage.getTag() != null){
                        edtMessage.setTag(null);
                        edtMessage.setText("");
                    }
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        setupSwipeRefresh();
        setupRefreshLayout();

        // 软键盘
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

    /**
     * 刷新下拉控件
     */
    protected void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The pull gesture is off and its listener is empty; finishRefresh only ever turns this
        // spinner off.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setProgressViewOffset(true,0,100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
    }

    /**
     * 刷新加载控件
     */
    protected void setupRefreshLayout() {
        // Only the load-more footer is active, and it calls loadNextPage.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        // 设置下拉刷新监听器
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }

        });

        // 设置上拉加载更多监听器
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadNextPage();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose: {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed before the callback runs; this method does not dismiss
                // the dialog itself.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                if (callback != null){
                    callback.onCancel(this);
                }
                break;
            }
            case R.id.btnSend: {
                sendComment();
                break;
            }
        }
    }

    /**
     * Builds the text to send from the editor and any pending reply tag. When a tag exists,
     * everything after the first full-width colon is appended to the raw HTML prefix. Example: the
     * editor reads "回复 Amy：nice", index points at "：", strMsg is "nice", and the content becomes
     * the prefix followed by "nice".
     */
    public void sendComment() {
        String strContent = edtMessage.getText().toString().trim();
        Pair<Object, Object> objPair = (Pair<Object, Object>) edtMessage.getTag();
        String strHtml = "";
        User target = null;
        if (objPair != null) {
            strHtml = (String) objPair.first;
            target = (User) objPair.second;
        }

        if (!StringUtils.isEmpty(strHtml)) {
            int index = strContent.indexOf("：");
            if (-1 != index) {
                String strMsg = strContent.substring(index + 1, strContent.length());
                strContent = strHtml + strMsg;
            } else {
                // If the colon was deleted, the whole trimmed text follows the prefix.
                strContent = strHtml + strContent;
            }
        }

        // With a reply tag the content is never empty, because the prefix is prepended; a missing
        // stored user always stops the send.
        if (StringUtils.isEmpty(strContent) || replyUser == null) {
            return;
        }

        final String content = strContent;
        final User targetUser = target;

        submitComment(new ResultListener() {
            @Override
            public void onResult(boolean bOk, Object obj) {
                if (bOk) {
                    // Notifies the logged-in user and, for a reply, the replied-to user, each with
                    // the value 4 and the blog id.
                    DataUtils.sendImMessage(loginUser, 4, blog.getId());
                    if (targetUser != null) {
                        DataUtils.sendImMessage(targetUser, 4, blog.getId());
                    }

                    new Handler().post(new CommentPoster(replyUser,content));
                } else {
                    // Reached only when the service succeeds with a null result, because errors
                    // take the onError path in sendCommentRequest.
                    Toast.makeText(activity, "提交失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }
        }, strContent, blog.getId(), replyUser.getId());
    }

    /**
     * Score and target type are fixed at 0; sendComment passes the blog id as targetId and the
     * stored user's id as targetUid.
     */
    protected void submitComment(final ResultListener listener,final String content,final String targetId,final long targetUid){
        Comment comment = new Comment();
        comment.setContent(content);
        comment.setScore(0);
        comment.setTargetId(targetId);
        comment.setTargetType(0);
        comment.setTargetUid(targetUid);

        sendCommentRequest(listener,comment);
    }

    public void sendCommentRequest(final ResultListener listener,final Comment comment) {
    	ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (listener != null) {
                    // A success with a null response object is reported as a failure.
                    listener.onResult(obj != null, null);
                }
            }

            @Override
            public void onError(Throwable ex) {
                Logger.log("添加评论", "错误 -> " + ex);
                // On error the listener is not called, so this toast is the only feedback.
                Toast.makeText(activity, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        };

        CommentService.getInstance().addComment(callback, comment);
    }

    protected void scrollToBottom() {
        // Scrolls to the position that findTitlePosition reports, or to the last item when it
        // returns -1; with ten items and no such position, this is index 9.
        int index = adapter.findTitlePosition();
        if (-1 != index) {
            recyclerView.scrollToPosition(index);
        } else {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    protected void loadComments(final ResultListener listener, String targetId, int size, String pageable) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {

                CursorPage cursorPage = (CursorPage) obj;

                if (listener != null) {
                    // Success is reported as true even for a null page, so loadNextPage checks for
                    // null itself.
                    listener.onResult(true, cursorPage);
                }

                if (cursorPage == null) {
                    Logger.log("获取动态评论", "失败");
                }
            }

            @Override
            public void onError(Throwable ex) {
                Logger.log("获取动态评论", "错误 -> " + ex);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };

        CommentService.getInstance().getComments(callback, targetId, size, pageable);
    }

    /**
     * Requests the page after nextPage and merges it into the list. Every path ends in
     * finishRefresh, including the early return once hasMore is false.
     */
    public void loadNextPage() {
        if (!hasMore){
            finishRefresh();
            Logger.log("刷新","已经是最后一页");
            return;
        }

        loadComments(new ResultListener() {
            @Override
            public void onResult(boolean bOk, Object obj) {
                if (bOk) {
                    CursorPage cursorPage = (CursorPage) obj;
                    if (cursorPage != null) {
                        // A page with more items than its own getSize is ignored and leaves
                        // nextPage and hasMore unchanged; with a size of 20, a page of 20 items is
                        // accepted and one of 21 is not.
                        if (cursorPage.getContent().size() <= cursorPage.getSize()) {
                            nextPage = cursorPage.getNextPageable();
                            if (nextPage == null) {
                                // A null cursor marks the last page, so the next call returns
                                // early and addComments appends its trailing item.
                                hasMore = false;
                            }
                            addComments(cursorPage.getContent());
                        }
                    } else {
                        Logger.log("获取附近的人", "失败");
                    }
                } else {
                    // On failure, a type-3 item is appended later, unless activity.hasActivity
                    // reports false.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!activity.hasActivity()) {
                                return;
                            }

                            adapter.addItem(new TypeData(3, null, null));
                        }
                    });
                }

                finishRefresh();
            }

        }, blog.getId(), pageSize, nextPage);
    }

    /**
     * Removes existing type-4 and type-5 items before appending one type-2 item per feed, so any
     * re-added type-4 item ends up last.
     */
    protected void addComments(List<DataFeed<Comment, User>> feeds) {
        adapter.removeItemByType(4);
        adapter.removeItemByType(5);

        final int oldSize = adapter.getItemCount();
        for (int i = 0; i < feeds.size(); i++) {
            DataFeed<Comment, User> feed = feeds.get(i);
            TypeData typeData = new TypeData(2, feed, null);
            adapter.addItem(typeData);
        }

        if (!hasMore){
            // Inside this branch hasMore is false, so the expression yields a type-4 item.
            adapter.addUniqueItem(new TypeData(hasMore ? 5 : 4, null, null));
        }

        // Notifies only the appended range; for example, 10 items before and 30 after gives start
        // 10 and count 20.
        adapter.notifyItemRangeChanged(oldSize, adapter.getItemCount() - oldSize);
    }

    protected void finishRefresh() {
        // The swipe spinner stops 500 ms later; the SmartRefreshLayout is finished in a later
        // posted message with its own 500 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                if (txtTips != null) {
                    // The empty tip is shown only when the adapter has no items.
                    txtTips.setVisibility(
                            adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Adds a sent comment locally without reloading the list. It clears the reply tag and the
     * editor, increments the blog's comment count, and inserts a feed built from the current time
     * and a copy of the sender's id, avatar and nickname.
     */
    class CommentPoster implements Runnable {
        User user = null;
        String content = null;

        public CommentPoster(User user,String content) {
            this.user = user;
            this.content = content;
        }
        @Override
        public void run() {
            edtMessage.setTag(null);
            edtMessage.setText("");
            blog.setCountComment(blog.getCountComment() + 1);

            Comment comment = new Comment();
            comment.setContent(content);
            comment.setTime(System.currentTimeMillis());
            comment.setUid(user.getId());

            User user2 = new User();
            user2.setId(user.getId());
            user2.setAvatar(user.getAvatar());
            user2.setNickname(user.getNickname());

            DataFeed<Comment, User> feed = new DataFeed<Comment, User>();
            feed.setK(comment);
            feed.setV(user2);

            TypeData data = new TypeData(2,feed,null);
            adapter.insertItem(data);

            scrollToBottom();
        }

    }

}
