/*
 * Shows one timeline post with its author header, text, media pager, praise toolbar and a paged
 * comment list, all read from a JSON DataFeed passed in the launching intent. onCreate binds the
 * views and calls setPageClass, which checks for a logged-in user, parses the post, builds the
 * comment adapter and requests the first comment page. Later pages come through the refresh footer
 * or the adapter's more callback, following the nextPageable cursor until it comes back null.
 * Praise toggles and posted comments change the shared blog object in place, and finishWithResult
 * compares its counts with the praiseCount/commentCount snapshot to decide whether to return a
 * result. Replies travel from onCommentClick through sendComment to CommentSubmitTask in the
 * comment input's tag, which holds the reply prefix and target user.
 */
package com.obnonex.activity.near;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.CommentService;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.kaihei.FragmentMedia;
import com.obnonex.activity.message.ActivityPrivateMsgIm;
import com.obnonex.adapter.CommentAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.base.JsonUtil;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.action.Comment;
import com.obnonex.entity.media.Media;
import com.obnonex.entity.timeline.Blog;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.RelativeTimeFormatter;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.BottomDialog;
import com.obnonex.views.EditTextIME;
import com.obnonex.views.popmenu.PopMenuItem;
import com.obnonex.views.popmenu.TitlePopup;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for the back, more, chat and private-message views; onClick drops
 * rapid repeats through ClickGuard before dispatching on the view id.
 */
public class ActivityDynamicDetail extends BaseActivity  implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate and null until then, so setPageClass and everything
     * it calls must run after binding.
     */
    @BindView(R.id.txtTitle) TextView txtTitle = null;
    @BindView(R.id.imgBack) ImageView imgBack = null;
    @BindView(R.id.imgMore) ImageView imgMore = null;
    @BindView(R.id.imgHead) ImageView imgHead = null;
    @BindView(R.id.txtName) TextView txtName = null;
    @BindView(R.id.txtTime) TextView txtTime = null;
    @BindView(R.id.txtAddress) TextView txtAddress = null;
    @BindView(R.id.edtContent) EditText edtContent = null;
    @BindView(R.id.txtExp) TextView txtExp = null;
    @BindView(R.id.txtPageIndex) TextView txtPageIndex = null;
    @BindView(R.id.viewPager) ViewPager viewPager = null;
    @BindView(R.id.viewToolbar) View viewToolbar = null;
    @BindView(R.id.viewPraise) View viewPraise = null;
    @BindView(R.id.txtPraiseNum) TextView txtPraiseNum = null;
    @BindView(R.id.txtPraiseIcon) TextView txtPraiseIcon = null;
    @BindView(R.id.txtBlogChat) TextView txtBlogChat = null;
    @BindView(R.id.txtPrivMsg) TextView txtPrivMsg = null;
    @BindView(R.id.txtTips) TextView txtTips = null;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView) RecyclerView recyclerView = null;

    // 动态
    Blog blog = null;
    // 动态作者
    User authorUser = null;
    // 点赞数量
    int praiseCount = 0;
    // 评论数量
    int commentCount = 0;
    /**
     * Built in setPageClass; holds a title row (type 1), comment rows (type 2), an error row (type
     * 3) and the end marker (type 4), all added by this class.
     */
    CommentAdapter adapter = null;
    // Fragment libs
    List<Fragment> fragments = new ArrayList<>();
    // Media libs
    List<Media> mediaList = new ArrayList<>();
    // Load more
    String nextPageable = null;
    /**
     * Cleared once a comment page comes back with a null nextPageable; after that loadMoreComments
     * only ends the loading animation.
     */
    boolean hasMore = true;
    /**
     * Passed as the third argument of fetchComments on every page request.
     */
    final int pageSize = 20;
    // 举报弹窗
    BottomDialog reportDialog = null;
    /**
     * Inflated on the first showReportDialog call and reused by every later one.
     */
    View reportView = null;
    // 评论弹窗
    BottomDialog commentDialog = null;
    View commentView = null;
    /**
     * Its tag is either null or a Pair of the raw HTML reply prefix and the user being replied to;
     * onCommentClick sets it, sendComment reads it, CommentSubmitTask and the IME back handler
     * clear it.
     */
    EditTextIME commentInput = null;
    Button sendButton = null;
    /**
     * Together with lastSendTime, this drives the anti-flood check in sendComment: identical text
     * inside 8000 ms is dropped. CommentSubmitTask resets both to ""/0 after a successful post.
     */
    String lastContent = "";
    long lastSendTime = 0;
    // 当前用户
    User currentUser = null;


    /**
     * Binding has to come before setPageClass, because that method touches the bound views right
     * away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dynamic_detail);

        ButterKnife.bind(this);

        // isNeedImmersion returns true in this class, so setPageClass always runs here. The toast
        // branch only matters for a subclass that overrides it.
        if (isNeedImmersion())
            setPageClass(getClass());
        else
            showToast("Init UI Error !");
    }


    /**
     * Returns false and finishes the page when there is no logged-in user or the intent data is
     * missing or unparseable. On true, the page is fully set up and the first comment request is
     * in flight.
     */
    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        // Listeners are attached before the user check; if the check fails the page finishes
        // anyway.
        imgBack.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        txtBlogChat.setOnClickListener(this);
        txtPrivMsg.setOnClickListener(this);
        txtTips.setVisibility(View.GONE);

        // Without a logged-in user this finishes the page and returns false.
        User user = PrefStore.getUser();
        if (user == null) {
            showToast("请先登陆用户！");
            finish();
            return false;
        }
        currentUser = user;

        DataFeed<Blog, User> blogUser = null;
        // The extra is keyed by the DataFeed class name and holds JSON. A parse failure is caught
        // and leaves blogUser null, which the next check turns into a finish.
        try {
            String seri = getIntent().getStringExtra(DataFeed.class.getName());
            blogUser = (DataFeed<Blog, User>) JsonUtil.fromJson(seri, new TypeToken<DataFeed<Blog, User>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (blogUser == null) {
            showToast("参数错误！");
            finish();
            return false;
        }

        // In this feed K is the post and V is its author; both must be present.
        User author = blogUser.getV();
        Blog bg = blogUser.getK();
        if (author == null || bg == null) {
            showToast("参数错误！");
            finish();
            return false;
        }

        authorUser = author;
        blog = bg;
        // Snapshots the server counts at load time so finishWithResult can tell whether praise or
        // comment totals changed while the page was open.
        praiseCount = blog.getCountPraise();
        commentCount = blog.getCountComment();

        // UI Adapter
        adapter = new CommentAdapter(this, new CommentAdapter.CommentListener(){
            @Override
            public void onMoreClick() {
                if (ClickGuard.isFastClick())
                    return;

                loadMoreComments();
            }
            @Override public void onAvatarClick(User user) {
                if (ClickGuard.isFastClick())
                    return;
                openPersonalPage(user);
            }
            // Tapping another user's comment preloads a reply. For user id 42 named Ann, the tag
            // becomes the formatted HTML prefix with uid=42, and the input shows the rendered
            // orange "Ann" text ending in a full-width colon. Tapping one's own comment clears any
            // pending reply.
            @Override public void onCommentClick(User user) {
                // commentInput is inflated further down in this method; the guard keeps a callback
                // that arrives before then from touching null.
                if (commentInput == null)
                    return;

                if (currentUser != null && currentUser.getId() != user.getId()) {
                    String replyTip = String.format("回复 <font uid=%d color=\"#FF7F00\">%s</font>：", user.getId(), user.getNickname());
                    commentInput.requestFocus();
                    // The raw HTML prefix is stored because the EditText only holds the rendered
                    // text; sendComment rebuilds the submitted string from this tag.
                    commentInput.setTag(Pair.create(replyTip, user));
                    commentInput.setText(Html.fromHtml(replyTip));
                    // Places the cursor after the prefix so typed text follows it.
                    if (!StringUtils.isEmpty(commentInput.getText().toString()))
                        commentInput.setSelection(commentInput.getText().toString().length());
                    showCommentDialog();
                } else {
                    commentInput.requestFocus();
                    // Only resets when a reply was pending, so plain text already typed is kept.
                    if (commentInput.getTag() != null) {
                        commentInput.setTag(null);
                        commentInput.setText("");
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);

        // Init refresh
        initSwipeRefresh();
        initRefreshLayout();

        // UI Header
        bindBlogHeader(author, bg);

        // Content
        String content = bg.getContent() == null ? "" : bg.getContent();
        // Long text is shown collapsed. A 250-character body shows characters 0–99 plus "..." and
        // the expand label; the Boolean false tag on edtContent marks it as collapsed.
        if (content.length() > 100) {
            edtContent.setText(Html.fromHtml(content.substring(0, 100) + "..."));
            edtContent.setTag(false);
            txtExp.setVisibility(View.VISIBLE);
            // The tag pairs the content view with the full source text, so the click handler needs
            // no fields.
            txtExp.setTag(Pair.create(edtContent, content));
            txtExp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Pair<TextView, String> tagPair = (Pair<TextView, String>) view.getTag();
                    TextView txtContent = tagPair.first;
                    String srcContent = tagPair.second;
                    // Flips the Boolean tag. true shows the whole source and the collapse label;
                    // false goes back to the 100-character cut.
                    boolean exp = !((Boolean)txtContent.getTag());
                    txtContent.setTag(exp);
                    ((TextView)view).setText(exp ? "收缩阅读" : "展开阅读");
                    txtContent.setText(Html.fromHtml(!exp ? srcContent.substring(0, 100) + "..." : srcContent));
                }
            });
        } else {
            // Short content is set as-is, without Html.fromHtml, unlike the truncated branch.
            edtContent.setText(content);
            txtExp.setVisibility(View.GONE);
        }

        // Fragment media
        showMedia(bg);

        // Show Toolbar
        viewToolbar.setVisibility(View.GONE);
        // The praise toolbar stays hidden when the post type is null or 3.
        if (bg.getType() != null && 3 != bg.getType()) {
            viewToolbar.setVisibility(View.VISIBLE);

            // Show Praise
            showPraise(author, bg);
        }

        // 评论
        adapter.addItem(new TypeData(1, "评论", null));
        scrollToLatest();
        // nextPageable is still null here, so this requests the first page.
        loadMoreComments();

        // The comment dialog's view is inflated once per page; showCommentDialog reuses it for
        // every open.
        if(commentView == null){
            commentView = LayoutInflater.from(getActivity2()).inflate(R.layout.dialog_message_send, null);
            commentInput = (EditTextIME) commentView.findViewById(R.id.edtMessage);
            sendButton = (Button) commentView.findViewById(R.id.btnSend);
            // The send button's label is drawn with the app's icon typeface.
            sendButton.setTypeface(App.getInstance().getIconTypeface());
        }
        if (commentInput != null) {
            commentInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
            commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
                    // The hardware-enter action (IME_NULL) is swallowed without sending. Every
                    // branch returns true, so the editor never falls back to its default action
                    // handling.
                    if(id == EditorInfo.IME_NULL){
                        return true;
                    }
                    else if(id == EditorInfo.IME_ACTION_SEND){
                        sendComment();
                        return true;
                    }
                    return true;
                }
            });

            commentInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int arg0, int arg1, int arg2) {}

                @Override
                public void onTextChanged(CharSequence s, int arg0, int arg1, int arg2) {}

                @Override
                public void afterTextChanged(Editable edt) {

                }
            });
        }

        return true;
    }


    /**
     * finishWithResult sets any result and calls finish() before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();

        super.onBackPressed();
    }


    /** Init SwipeRefreshLayout */
    protected void initSwipeRefresh() {
        // The swipe layout is disabled and its refresh listener is empty; finishRefreshing still
        // clears its spinner state.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
    }


    /** Init RefreshLayout */
    protected void initRefreshLayout() {
        // Pull-to-refresh is off; only the ball-pulse load-more footer is active, and it drives
        // comment paging.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Every footer pull asks for the next page. When none remain, loadMoreComments
                // still calls finishRefreshing so the footer does not spin forever.
                loadMoreComments();
            }
        });
    }



    /** UI 布局 */
    protected void bindBlogHeader(User user, Blog blog) {
        // Avatar
        DataUtils.loadImageCircle(imgHead, user.getAvatar(), 1, R.drawable.userpic);
        // Nickname
        txtName.setText(user.getNickname());
        // Time
        Date date = new Date(blog.getTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String timeString = new RelativeTimeFormatter().format(calendar);
        txtTime.setText(timeString);
        // Address
        txtAddress.setText(blog.getLocation());
        // Event
        imgHead.setTag(user);
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick())
                    return;

                User tagUser = (User) view.getTag();
                openPersonalPage(tagUser);
            }
        });
    }


    // 个人主页
    protected void openPersonalPage(User user) {
        if (user == null) {
            return;
        }
        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
        intent.putExtra(User.class.getName(), DataUtils.serialize((Object) user));
        startActivity(intent);
    }


    // Media
    protected void showMedia(Blog blog) {
        List<String> images = blog.getImages();
        if (images != null && images.size() > 0) {
            txtTitle.setVisibility(View.GONE);
            for (String img : images) {
                Media m = new Media();
                m.setPoster(img);
                // For type-4 posts the image serves only as the poster, and the media URL comes
                // from getTargetUrl; otherwise the image is both poster and media URL, with media
                // type 0.
                if (blog.getType() != null && 4 == blog.getType()) {
                    m.setType(2);
                    m.setMediaUrl(blog.getTargetUrl());
                } else {
                    m.setType(0);
                    m.setMediaUrl(img);
                }
                mediaList.add(m);

                // Each page is told to allow fullscreen and to autoplay through its bundle flags.
                Bundle bundle = new Bundle();
                bundle.putSerializable(Media.class.getName(), m);
                bundle.putBoolean("is-need-fullscreen", true);
                bundle.putBoolean("is-auto-play", true);
                Fragment fs = FragmentMedia.newInstance(bundle);
                fragments.add(fs);

                // The loop stops after the first type-2 media, so a post yields at most one such
                // page.
                if (2 == m.getType()) {
                    //只支持一个视频啊
                    break;
                }
            }

            txtPageIndex.setText("");
            viewPager.setAdapter(new MediaPagerAdapter(getSupportFragmentManager()));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int position) {

                    // The "current / total" counter is only written when there is more than one
                    // page; with a single page it stays empty.
                    if (fragments.size() > 1) {
                        txtPageIndex.setText(String.format("%d / %d", position + 1, fragments.size()));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            if (fragments.size() > 1) {
                txtPageIndex.setText(String.format("%d / %d", 1, fragments.size()));
            }
        } else {
            // With no images, the pager and counter are hidden and the title view is shown in
            // their place.
            viewPager.setVisibility(View.GONE);
            txtPageIndex.setVisibility(View.GONE);
            txtTitle.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows the count and praise flag of the blog passed in, with the icon red when praised.
     * togglePraise calls this again after each change, which also re-attaches the click listener.
     */
    protected void showPraise(User user, final Blog blog) {
        txtPraiseNum.setText("" + DataUtils.formatCount(blog.getCountPraise()));
        txtPraiseIcon.setTypeface(App.getInstance().getIconTypeface());
        txtPraiseIcon.setTextColor(
                (blog.getPraise() != null && blog.getPraise()) ? Color.RED : getResources().getColor(R.color.gray_dark));
        viewPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the activity's blog field rather than the parameter, so the toggle always
                // acts on the shared post object.
                togglePraise(authorUser, ActivityDynamicDetail.this.blog);
            }
        });
    }

    /**
     * requestPraise picks add or delete from the current getPraise flag. On success, Boolean data
     * true means now praised: for example, a count of 7 becomes 8, the icon turns red, and a
     * type-5 IM notice goes to the author. false lowers the count by one.
     */
    protected void togglePraise(User user, final Blog blog) {
        requestPraise(new ResultListener() {
            @Override
            public void onResult(boolean result, Object data) {
                if (result && data instanceof Boolean) {
                    boolean isPraise = (boolean) data;
                    if (isPraise) {
                        blog.setPraise(true);
                        blog.setCountPraise(blog.getCountPraise() + 1);
                        showPraise(authorUser, blog);

                        DataUtils.sendImMessage(user, 5, blog.getId());
                    } else {
                        blog.setPraise(false);
                        blog.setCountPraise(blog.getCountPraise() - 1);
                        showPraise(authorUser, blog);
                    }
                }
            }
        }, currentUser.getId(), blog.getId(), blog.getPraise());
    }

    /**
     * Ignores clicks that ClickGuard reports as too fast, then routes by view id.
     */
    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.imgBack: {
                finishWithResult();
                break;
            }
            case R.id.imgMore: {
                showMorePopup();
                break;
            }
            case R.id.txtBlogChat: {
                showCommentDialog();
                break;
            }
            case R.id.txtPrivMsg: {
                openPrivateChat();
                break;
            }
            case R.id.btnSend: {
                sendComment();
                break;
            }
        }
    }

    /**
     * Returns a result only when counts differ from the load-time snapshot. Praising once (7→8)
     * sets RESULT_OK with the id, is-praise true and both counts. Praising then unpraising leaves
     * 7 == 7, and the comment count is unchanged, so no result is set.
     */
    public void finishWithResult() {
        if (praiseCount != blog.getCountPraise() ||
                commentCount != blog.getCountComment()) {
            Intent intent = new Intent();
            intent.putExtra("id", blog.getId());
            intent.putExtra("is-praise", blog.getPraise() != null && blog.getPraise());
            intent.putExtra("count-praise", blog.getCountPraise());
            intent.putExtra("count-comment", blog.getCountComment());
            setResult(Activity.RESULT_OK, intent);
        }

        // Hide Keyboard
        InputMethodManager imm = (InputMethodManager) getActivity2()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any open keyboard before the page closes.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        finish();
    }

    /**
     * A new popup is built on each open. Refresh and report are always listed; delete appears only
     * when the current user is the author, and the role-2 option only for users with that role.
     * Items are dispatched by title, so the labels added below must match the strings compared in
     * the listener.
     */
    public void showMorePopup() {
        TitlePopup popup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setItemOnClickListener(new TitlePopup.OnItemClickListener() {
            @Override
            public void onItemClick(PopMenuItem item, int index) {
                if (item.title.equals("刷新")) {
                    // 刷新动态
                    onRefreshed();
                }

                if (item.title.equals("举报")) {
                    // 举报
                    showReportDialog();
                }

                if (item.title.equals("删除动态")) {
                    // 删除动态
                    deleteBlog();
                }

                if (item.title.equals("不推荐")) {
                    // 不推荐
                    dislikeBlog();
                }
            }
        });

        popup.addAction(new PopMenuItem(this, "刷新", -1));
        popup.addAction(new PopMenuItem(this, "举报", -1));
        if (authorUser.getId() == currentUser.getId())
            popup.addAction(new PopMenuItem(this, "删除动态", -1));
        if (DataUtils.hasUserRole(currentUser, 2)) {
            popup.addAction(new PopMenuItem(this, "不推荐", -1));
        }

        popup.show(imgMore);
    }


    /**
     * Rebuilds the reply text from the tag. With prefix P and input "…Ann：hello", everything after
     * the first full-width colon is kept, and P+"hello" is sent. With no colon, P is prepended to
     * the whole input; with no tag, the trimmed input is sent as typed. Empty results are dropped.
     */
    public void sendComment() {
        String input = commentInput.getText().toString().trim();
        String prefix = "";
        User replyUser = null;
        Pair<String, User> tagPair = (Pair<String, User>) commentInput.getTag();
        if (tagPair != null) {
            prefix = tagPair.first;
            replyUser = tagPair.second;
        }

        if (!StringUtils.isEmpty(prefix)) {
            int pos = input.indexOf("：");
            if (-1 != pos)
                input = prefix + input.substring(pos + 1, input.length());
            else
                input = prefix + input;
        }
        final String content = input;
        final User replyTarget = replyUser;
        if (StringUtils.isEmpty(content))
            return;

        // Anti-Flood
        if (lastContent.equals(content) && (System.currentTimeMillis() - lastSendTime < 8000))
            return;

        lastContent = content;
        lastSendTime = System.currentTimeMillis();

        // Submit
        postComment(new ResultListener() {
            @Override
            public void onResult(boolean result, Object data) {
                // On success, IM notices of type 4 go to the author and, when set, to the reply
                // target. The list update is posted to the handler so it runs on the UI thread.
                if (result) {
                    // 动态作者发送私信
                    DataUtils.sendImMessage(authorUser, 4, blog.getId());

                    // 回复的用户也发送私信
                    if (replyTarget != null)
                        DataUtils.sendImMessage(replyTarget, 4, blog.getId());

                    // 显示评论
                    getHandler().post(new CommentSubmitTask(currentUser, content));
                } else
                    showToast("提交失败，请稍后再试！");
            }
        }, content, blog.getId(), currentUser.getId());
    }

    /**
     * Listeners are re-attached on every call, even when the dialog is already showing. The IME
     * back handler clears the text and the reply tag and then dismisses the dialog. The dialog
     * itself is created once, with the shared commentView.
     */
    public void showCommentDialog() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendComment();
            }
        });
        commentInput.setCallbackIME(new EditTextIME.OnImeBackListener() {
            @Override
            public void onImeBack() {
                commentInput.setText("");
                commentInput.setTag(null);
                if (commentDialog != null)
                    commentDialog.dismiss();
            }
        });

        if (commentDialog != null && commentDialog.isShowing())
            return;

        // Input Dialog
        if (commentDialog == null) {
            commentDialog = new BottomDialog(getActivity2(), R.style.ActionSheetDialogStyle, 1, 0);
            commentDialog.setContentView(commentView);
        }
        commentDialog.setCancelable(true);
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.show();
        // After the dialog reports it is shown, the keyboard is hidden 250 ms later, unless the
        // activity is already gone.
        commentDialog.setOnShownListener(new BottomDialog.OnShownListener() {
            @Override
            public void onShown() {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!hasActivity())
                            return;

                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                }, 250);
            }
        });

        commentInput.requestFocus();
        // 250 ms after focusing the input, this toggles the soft keyboard, flipping its current
        // state rather than forcing it open.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) commentInput.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 250);
    }

    /**
     * Builds a chat row from both user ids as strings plus the author's nickname and avatar, then
     * passes it serialized under the table_msg_user class name.
     */
    public void openPrivateChat() {
        String meId = "" + currentUser.getId();
        String toUid = "" + authorUser.getId();
        table_msg_user msgUser = new table_msg_user(meId, toUid, authorUser.getNickname(), authorUser.getAvatar());
        Intent intent = new Intent(ActivityDynamicDetail.this, ActivityPrivateMsgIm.class);
        intent.putExtra(table_msg_user.class.getName(), DataUtils.serialize(msgUser));
        startActivity(intent);
    }


    /** 评论列表 */
    protected void scrollToLatest() {
        int pos = adapter.findTitlePosition();
        if (-1 != pos)
            recyclerView.scrollToPosition(pos);
        else
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }


    // 提交举报建议
    protected void showReportDialog() {
        if (reportView == null) {
            reportView = getLayoutInflater().inflate(R.layout.dialog_report_tipoff, null);
        }

        View btnSelect1 = reportView.findViewById(R.id.btnSelect1);
        View btnSelect2 = reportView.findViewById(R.id.btnSelect2);
        View btnSelect3 = reportView.findViewById(R.id.btnSelect3);
        View btnSelect4 = reportView.findViewById(R.id.btnSelect4);
        View btnSelect5 = reportView.findViewById(R.id.btnSelect5);
        View btnCancel = reportView.findViewById(R.id.btnCancel);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int iSel = -1;
                switch (v.getId()) {
                    case R.id.btnSelect1:
                        iSel = 0;
                        break;
                    case R.id.btnSelect2:
                        iSel = 1;
                        break;
                    case R.id.btnSelect3:
                        iSel = 2;
                        break;
                    case R.id.btnSelect4:
                        iSel = 3;
                        break;
                    case R.id.btnSelect5:
                        iSel = 4;
                        break;
                    case R.id.btnCancel:
                        break;
                }

                if (-1 != iSel) {
                    ApiClient.getInstance().submitReport(new ResponseCallback() {
                                                             @Override
                                                             public void onSuccess(Object data) {
                                                                 if (data != null)
                                                                     showToast("提交成功！");
                                                                 else
                                                                     showToast("提交失败，请稍后再试！");
                                                             }

                                                             @Override
                                                             public void onFailure(Throwable error) {
                                                                 Logger.log("提交建议与反馈", "错误 -> " + error);
                                                             }
                                                         },
                            "", "", null, iSel,
                            0, "" + blog.getId());
                }

                // Runs for cancel and for reasons alike, and it dismisses before the report
                // request finishes.
                reportDialog.dismiss();
            }
        };
        btnSelect1.setOnClickListener(listener);
        btnSelect2.setOnClickListener(listener);
        btnSelect3.setOnClickListener(listener);
        btnSelect4.setOnClickListener(listener);
        btnSelect5.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);

        if (reportDialog != null && reportDialog.isShowing())
            return;

        // report Dialog
        if (reportDialog == null) {
            reportDialog = new BottomDialog(ActivityDynamicDetail.this, R.style.ActionSheetDialogStyle);
            reportDialog.setContentView(reportView);
        }
        reportDialog.show();
    }


    /** 删除动态 */
    protected void deleteBlog() {
        ApiClient.getInstance().deleteBlog(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                showToast("删除动态成功！");
                Intent intent = new Intent();
                intent.putExtra(Blog.class.getName(), "" + blog.getId());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("删除动态", "错误 -> " + error);
                showToast("删除动态失败！");
            }
        }, blog.getId());
    }


    /**
     * Sends state 2 for this post. A non-null Blog response counts as success; nothing on this
     * page changes either way.
     */
    protected void dislikeBlog() {
        ApiClient.getInstance().updateBlogState(new ResponseCallback() {
                                                    @Override
                                                    public void onSuccess(Object data) {
                                                        Blog event = (Blog) data;
                                                        if (event != null) {
                                                            showToast("操作成功！");
                                                        } else {
                                                            showToast("操作失败！");
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Throwable error) {
                                                        showToast("网络异常，请稍后重试！");
                                                    }
                                                },
                blog.getId(), 2);
    }

    protected void onRefreshed() {

    }


    /** 点赞 */
    protected void requestPraise(final ResultListener listener,
                                 long userId, String blogId, Boolean isPraise) {
        if (isPraise != null && isPraise) {
            // 删除点赞
            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (listener != null)
                        listener.onResult(true, data);
                }

                @Override
                public void onFailure(Throwable error) {
                    Logger.log("删除点赞", "错误 -> " + error);
                    showToast("网络异常，请稍后重试！");
                }
            };
            ApiClient.getInstance().deletePraise(callback, blogId);
        } else {
            // 添加点赞
            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (listener != null)
                        listener.onResult(true, data);
                }

                @Override
                public void onFailure(Throwable error) {
                    Logger.log("添加点赞", "错误 -> " + error);
                    showToast("网络异常，请稍后重试！");
                }
            };
            ApiClient.getInstance().addPraise(callback, userId, blogId);
        }
    }

    /** 获取评论 */
    protected void fetchComments(final ResultListener listener,
                                 String targetId, int targetType, String nextPageable) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                CursorPage<DataFeed<Comment, User>> usersCursor = (CursorPage<DataFeed<Comment, User>>) data;
                if (listener != null)
                    listener.onResult(true, usersCursor);

                if (usersCursor == null) {
                    Logger.log("获取动态评论", "失败");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("获取动态评论", "错误 -> " + error);
                if (listener != null)
                    listener.onResult(false, null);
            }
        };

        CommentService.getInstance().getComments(callback, targetId, targetType, nextPageable);
    }

    /**
     * Does nothing but end the loading animation once hasMore is false. For example, a 20-item
     * page with cursor "x" stores "x" for the next call; a later page with a null cursor clears
     * hasMore and appends the end marker. finishRefreshing runs after every response.
     */
    public void loadMoreComments() {
        if (!hasMore) {
            finishRefreshing();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        fetchComments(new ResultListener() {
            @Override
            public void onResult(boolean result, Object data) {
                if (result) {
                    CursorPage<DataFeed<Comment, User>> usersCursor = (CursorPage<DataFeed<Comment, User>>) data;
                    if (usersCursor != null) {
                        // A page reporting more items than its own size is ignored, and the cursor
                        // does not move.
                        if (usersCursor.getContent().size() <= usersCursor.getSize()) {
                            nextPageable = usersCursor.getNextPageable();
                            if (nextPageable == null) {
                                hasMore = false;
                            }
                            appendComments(usersCursor.getContent());
                        }
                    } else {
                        Logger.log("获取附近的人", "失败");
                    }
                } else {
                    // The error row is added on the handler's thread, after which finishRefreshing
                    // ends the footer animation.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // 错误
                            adapter.addItem(new TypeData(3, null, null));
                        }
                    });
                }
                finishRefreshing();
            }
        }, blog.getId(), pageSize, nextPageable);
    }

    /**
     * Removes any earlier type-4/5 trailing markers so they stay last, then appends one type-2 row
     * per comment. Only the range from the old end onward is notified.
     */
    protected void appendComments(List<DataFeed<Comment, User>> dataList) {
        adapter.removeItemByType(4);
        adapter.removeItemByType(5);

        // 在最后面附加
        int posEnd = adapter.getItemCount();
        for (int i = 0; i < dataList.size(); ++i) {
            DataFeed<Comment, User> blog = dataList.get(i);
            adapter.addItem(new TypeData(2, blog, null));
        }
        if (!hasMore) {
            // This branch only runs when hasMore is false, so the type chosen is 4.
            int type = hasMore ? 5 : 4;
            adapter.addUniqueItem(new TypeData(type, null, null));
        }
        adapter.notifyItemRangeChanged(posEnd, adapter.getItemCount() - posEnd);
    }


    /**
     * Does nothing once the activity is gone. Otherwise it clears the swipe spinner after 500 ms
     * and finishes the footer with a 500 ms animation. txtTips shows only when the adapter has
     * zero items.
     */
    protected void finishRefreshing() {
        if (!hasActivity())
            return;

        // Refresh
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                if (txtTips != null)
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    protected void postComment(final ResultListener listener,
                               String desc, String targetId, long targetUid) {
        // Builds a comment with score 0 and target type 0; sendComment passes the post id as
        // targetId and the current user's id as targetUid.
        Comment comment = new Comment();
        comment.setContent(desc);
        comment.setScore((float) 0.0);
        comment.setTargetId(targetId);
        comment.setTargetType(0);
        comment.setTargetUid(targetUid);

        submitComment(listener, comment);
    }

    /**
     * A non-null response reports true and null reports false. Network failure only logs and
     * toasts without calling the listener, so sendComment's own failure toast appears only for a
     * null response.
     */
    public void submitComment(final ResultListener listener, final Comment comment) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                if (listener != null)
                    listener.onResult(data != null, null);
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("添加评论", "错误 -> " + error);
                showToast("网络异常，请稍后重试！");
            }
        };
        CommentService.getInstance().addComment(callback, comment);
    }

    /**
     * Posted after a successful submit, it adds a locally built copy of the comment rather than
     * reloading from the server.
     */
    class CommentSubmitTask implements Runnable {
        User user = null;
        String content = null;

        public CommentSubmitTask(User user, String content) {
            this.user = user;
            this.content = content;
        }

        @Override
        public void run() {
            // Skips all UI work when the activity is gone, so the count and list are left as they
            // were.
            if (!hasActivity())
                return;

            commentInput.setTag(null);
            commentInput.setText("");

            // Raising the count here is what lets finishWithResult report the new comment to the
            // caller.
            blog.setCountComment(blog.getCountComment() + 1);

            final Comment comment = new Comment();
            comment.setContent(content);
            // Uses the device's current time, since the server's stored comment is not fetched
            // back.
            comment.setTime(System.currentTimeMillis());
            comment.setUid(user.getId());
            final User comUser = new User();
            comUser.setId(user.getId());
            comUser.setAvatar(user.getAvatar());
            comUser.setNickname(user.getNickname());

            DataFeed<Comment, User> blogUser = new DataFeed<>();
            blogUser.setK(comment);
            blogUser.setV(comUser);

            // insertItem, rather than the addItem used for paged results, places the new row;
            // scrollToLatest then brings the list to the title row or the end.
            adapter.insertItem(new TypeData(2, blogUser, null));

            scrollToLatest();

            // Resets the anti-flood state so the same text may be sent again right away.
            lastContent = "";
            lastSendTime = 0;

            if (commentDialog != null)
                commentDialog.dismiss();
        }
    }


    /** Media Pager Adapter */
    public class MediaPagerAdapter extends FragmentPagerAdapter {
        public MediaPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }


    /**
     * Always true, so onCreate always goes on to setPageClass.
     */
    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

}
