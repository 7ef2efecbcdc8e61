/*
 * Shows a rating-and-comment screen for an interaction record passed in the intent. onCreate binds
 * the views and calls setPageClass, which reads the record, wires the star bar and text box, and
 * decides whether the form can be edited. onStart fetches the playmate's basic profile and posts
 * ShowAvatarTask to fill the head image and name. When the record is already commented,
 * loadLatestComment posts ShowCommentTask to fill the form. Submitting builds a Comment from the
 * stars and trimmed text and sends it through CommentService; on success the screen returns
 * RESULT_OK and finishes.
 */
package com.obnonex.activity.mine.logger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.CommentService;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.action.Comment;
import com.obnonex.entity.interactive.UserInteractiveServe;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.XRatingBar;

import java.util.List;

// 评价代打
public class ActivityFlyComment extends BaseActivity implements View.OnClickListener
{

    /**
     * Bound by ButterKnife.bind in onCreate, so these views stay null until then.
     */
    @BindView(R.id.imgBack) ImageView imgBack = null;

    @BindView(R.id.imgHead) ImageView imgHead = null;              ///代打头像
    @BindView(R.id.txtName) TextView txtName = null;                ///代打昵称

    @BindView(R.id.ratingBar) XRatingBar ratingBar = null;              ///评价等级
    @BindView(R.id.edtContent) EditText edtContent = null;              ///评价内容
    @BindView(R.id.txtRestNum) TextView txtRestNum = null;              ///内容字数

    @BindView(R.id.btnCommit) Button btnCommit = null;                 ///提交按钮

    /**
     * Set from the intent in setPageClass; its id is the comment target and fetch key, and its
     * playmate uid is the rated user.
     */
    UserInteractiveServe interactiveServe = null;
    /**
     * Starts at 5 stars, is updated by the rating listener and is sent as the comment score.
     */
    int score = 5;

    boolean isMine = false;             ///评价的是否是自己的内容

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_comment);
        // Must run before setPageClass, which uses every bound view.
        ButterKnife.bind(this);

        // isNeedImmersion returns true in this class, so the else branch is not taken here.
        if (isNeedImmersion())
        {
            setPageClass(getClass());
        }
        else
        {
            showToast("Init UI Error !");
        }
    }



    @Override
    protected void onStart()
    {
        super.onStart();

        // onStart reads interactiveServe, which setPageClass sets during onCreate; the result
        // reaches the views through the handler, not directly from the callback.
        ServiceApi.getBasicUserInfo("" + interactiveServe.getUidPlaymate(), new ResultListener()
        {
            @Override
            public void onResult(boolean _isSuccess, Object _data)
            {
                // A failed call or null data leaves the head image and name as they are.
                if (_isSuccess && _data != null)
                {
                    User user = (User)_data;

                    getHandler().post(new ShowAvatarTask(user));
                }
            }
        });
    }

    @Override
    protected boolean setPageClass(Class subClass)
    {
        super.setPageClass(subClass);

        imgBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);


        Intent intent = getIntent();
        // The extra is keyed by the record class's full name; without it the screen shows a toast
        // and finishes.
        interactiveServe = (UserInteractiveServe)intent.getSerializableExtra(UserInteractiveServe.class.getName());
        if (interactiveServe == null)
        {
            showToast("参数错误！");
            finish();
            return false;
        }

        isMine = PrefStore.getUser().getId() == interactiveServe.getUidPlaymate();

        // 评星条
        ratingBar.setCountNum(5);
        // Pre-selects the default 5 stars so the bar matches score before any touch.
        ratingBar.setCountSelected(score);
        ratingBar.setOnRatingChangeListener(new XRatingBar.OnRatingChangeListener()
        {
            @Override
            public void onRatingChange(int RatingCount)
            {
                // Only this listener changes score; read-only mode removes it below.
                score = RatingCount;
            }
        });


        // The button stays disabled and gray until the text watcher sees some text.
        btnCommit.setEnabled(false);
        btnCommit.setTextColor(getResources().getColor(R.color.gray_dark));


        // 评论内容
        final int maxCount = getIntent().getIntExtra("max-text-count", 50);

        // maxCount comes from the "max-text-count" extra and defaults to 50, so the counter starts
        // as "0/50".
        txtRestNum.setText(String.format("%d/%d", 0, maxCount));
        edtContent.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                int dataLength = s.length();

                int restCount = maxCount - dataLength;

                // maxCount - restCount equals dataLength, so 12 typed characters with max 50 show
                // "12/50".
                txtRestNum.setText(String.format("%d/%d", maxCount - restCount, maxCount));

                // For example, pasting 53 characters gives restCount -3, and delete(50, 53) cuts
                // the text back to 50.
                if (restCount < 0)
                {
                    edtContent.getText().delete(maxCount, s.length());
                }

                // The check uses the untrimmed text, so whitespace alone enables the button;
                // submitComment trims it and rejects that case.
                boolean enable = !StringUtils.isEmpty(s.toString());
                btnCommit.setEnabled(enable);
                btnCommit.setTextColor(getResources().getColor(enable ? R.color.white : R.color.gray_dark));
            }
        });
        edtContent.setText("");


        // getComment may return null, which counts as not commented.
        boolean isComment = interactiveServe.getComment() != null && interactiveServe.getComment(); //是否已经评论过
        btnCommit.setVisibility(isMine || isComment ? View.GONE : View.VISIBLE);

        // In read-only mode the stars, text box and counter are locked or hidden.
        if (isMine || isComment)
        {
            ratingBar.setCanEdit(false);
            ratingBar.setOnRatingChangeListener(null);
            edtContent.setEnabled(false);
            edtContent.setBackgroundResource(R.color.white);
            edtContent.setHint("");
            txtRestNum.setVisibility(View.GONE);
        }

        // The user's own record with no comment yet shows zero stars and a hint instead of the
        // default 5.
        if(isMine && !isComment)
        {
            ratingBar.setCountSelected(0);
            edtContent.setHint("用户还未评价！");

        }

        // Only the first returned comment is shown, with its text and its stars.
        if(isComment)
        {
            loadLatestComment();
        }



        return true;
    }

    @Override
    public void onClick(View v)
    {
        // A tap that ClickGuard reports as too fast is dropped.
        if (ClickGuard.isFastClick())
        {
            return;
        }

        switch (v.getId())
        {
            case R.id.imgBack:
                close();
                break;
            case R.id.btnCommit:
                submitComment();
                break;
        }
    }

    @Override
    protected boolean isNeedImmersion()
    {
        return true;
    }

    //---------------------------------------------------------------------

    public void close()
    {
        finish();
    }

    public void submitComment()
    {
        String content = edtContent.getText().toString().trim();
        if (StringUtils.isEmpty(content))
        {
            showToast("请输入评价内容！");
            return;
        }

        // Copies the current star count that the listener keeps in score.
        int score1 = score;

        Comment comment = new Comment();

        comment.setContent(content);
        comment.setScore(score1);

        // The target is the record id as a string, type 12, and the playmate as target user.
        comment.setTargetId("" + interactiveServe.getId());
        comment.setTargetType(12);
        comment.setTargetUid(interactiveServe.getUidPlaymate());


        sendComment(new ResultListener()
        {
            @Override
            public void onResult(boolean _isSuccess, Object _data)
            {
                // On success the caller gets RESULT_OK with an empty intent; on failure a toast
                // shows and the form stays open.
                if (_isSuccess)
                {
                    showToast("提交评论成功！");

                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                else
                {
                    showToast("提交失败，请稍后再试！");
                }
            }
        }, comment);
    }

    /**
     * Success means a non-null response object, and the listener always gets null data. onError
     * logs and shows a toast without calling the listener, so no success or failure toast follows
     * a network error.
     */
    public void sendComment(final ResultListener listener, Comment comment)
    {
        ResponseCallback responseCallback = new ResponseCallback()
        {
            @Override
            public void onResponse(Object obj)
            {
                if (listener != null)
                {
                    listener.onResult(obj != null, null);
                }
            }

            @Override
            public void onError(Throwable th)
            {
                Logger.log("添加评论", "错误 -> " + th);
                showToast("网络异常，请稍后重试！");
            }
        };
        CommentService.getInstance().addComment(responseCallback, comment);
    }

    /**
     * Fetches the comments keyed by the record id; an empty list changes nothing, and a null list
     * is only logged.
     */
    public void loadLatestComment()
    {
        CommentService.getInstance().getComments(new ResponseCallback()
        {
            @Override
            public void onResponse(Object obj)
            {
                List list = (List)obj;
                if (list != null)
                {
                    if (list.size() > 0)
                    {
                        Comment comment = (Comment)list.get(0);

                        getHandler().post(new ShowCommentTask(comment));
                    }
                }
                else
                {
                    Logger.log("获取评价记录", "失败");
                }

            }

            @Override
            public void onError(Throwable th)
            {
                Logger.log("获取评价记录", "错误 -> " + th);

            }
        }, interactiveServe.getId() + "");
    }

    //---------------------------------------------------------------------

    class ShowAvatarTask implements Runnable
    {
        /**
         * Runs on the handler thread; it does nothing once the activity is gone.
         */
        User user = null;

        public ShowAvatarTask(User _user)
        {
            user = _user;
        }

        @Override
        public void run()
        {
            if (!hasActivity())
                return;

            DataUtils.loadImageCircle(imgHead, user.getAvatar(), 1, null);

            // Html.fromHtml renders markup in the nickname instead of showing it as raw text.
            txtName.setText(Html.fromHtml("" + user.getNickname()));
        }
    }

    class ShowCommentTask implements Runnable
    {
        Comment comment = null;

        ShowCommentTask(Comment _comment)
        {
            comment = _comment;
        }

        @Override
        public void run()
        {
            if (!hasActivity())
            {
                return;
            }
            edtContent.setText("" + comment.getContent());
            // The score is cast to int for the star bar.
            ratingBar.setCountSelected((int) comment.getScore());
        }
    }

}
