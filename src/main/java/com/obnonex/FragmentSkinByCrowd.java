/*
 * Shows the user's invite-based crowd task for a skin and lets the user open it, create one, or
 * join one. onResume calls refreshCrowdFeed, and its result goes through the fragment's handler to
 * CrowdInfoUpdater. That runnable shows either the empty create state with a repeating fade
 * animation, or the task's ware, counts, expiry and up to five member avatars through
 * HeadsUpdater. Two view tags carry state from a refresh to later clicks: viewFrame holds the
 * shown CrowdTask, and txtCrowdCreate holds a task id that selects join over create. After a
 * create or join request succeeds, RetryCrowdCheck polls the feed until the change shows and then
 * refreshes the page.
 */
package com.obnonex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.activity.home.ActivityCrowdFunding;
import com.obnonex.activity.mine.identify.FragmentVerifyGame;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.interactive.CrowdTarget;
import com.obnonex.entity.interactive.CrowdTargetGroup;
import com.obnonex.entity.interactive.CrowdTask;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogCommonTips;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every click target is wired to this fragment in setPageClass, and onClick dispatches by view id.
 * All UI changes driven by network callbacks are posted to getHandler() as the inner Runnable
 * classes below.
 */
public class FragmentSkinByCrowd extends BaseFragment implements View.OnClickListener
{
    /**
     * Set in onCreateView and released in onDestroyView; the bound views below are only usable
     * between those two calls.
     */
    private Unbinder unbinder = null;
    /**
     * Its tag holds the CrowdTask last shown by CrowdInfoUpdater, or null, and openCrowdDetail
     * reads it to decide whether to open the detail page.
     */
    @BindView(R.id.viewFrame)
    View viewFrame = null;
    @BindView(R.id.viewPreAd)
    View viewPreAd = null;

    @BindView(R.id.imgWare)
    ImageView imgWare = null;
    @BindView(R.id.txtWareName)
    TextView txtWareName = null;

    @BindView(R.id.viewHeads)
    View viewHeads = null;
    @BindView(R.id.imgHead0)
    ImageView imgHead0 = null;
    @BindView(R.id.imgHead1)
    ImageView imgHead1 = null;
    @BindView(R.id.imgHead2)
    ImageView imgHead2 = null;
    @BindView(R.id.imgHead3)
    ImageView imgHead3 = null;
    @BindView(R.id.imgHead4)
    ImageView imgHead4 = null;

    /**
     * Its tag decides what a tap does. A null or empty tag starts the create flow, and a task id
     * (set when the user is not yet in the team) joins that task.
     */
    @BindView(R.id.txtCrowdCreate)
    TextView txtCrowdCreate = null;
    @BindView(R.id.txtCrowdInfo)
    TextView txtCrowdInfo = null;
    @BindView(R.id.txtStatus)
    TextView txtStatus = null;

    /**
     * Loaded in setPageClass and replayed on viewPreAd every two seconds by adRunnable while the
     * create state is shown.
     */
    Animation alphaAnimation = null;

    /**
     * One slot shared by UncertifiedGameTip and TipDialogRunnable. Each dismisses the old dialog
     * before making a new one, so at most one tip is open, and each listener clears the field so
     * later code does not dismiss the same dialog again.
     */
    DialogCommonTips tipDialog = null;

    //--------------------------------------------------------------------------------------------------------------------------------------------------------

    public static FragmentSkinByCrowd newInstance(Bundle args)
    {
        FragmentSkinByCrowd fragmentSkinByCrowd = new FragmentSkinByCrowd();
        return fragmentSkinByCrowd;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated root is not attached to the container; the fragment framework attaches the
        // returned view.
        final View rootView = inflater.inflate(R.layout.view_skin_by_crowd, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        // initViews in this class always returns true, so setPageClass runs and the toast branch
        // is not reached here.
        boolean hasInitViews = initViews(rootView);

        if(hasInitViews)
        {
            setPageClass(getClass());
        }
        else
        {
            showToast("Init UI Error !");
        }

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Unbinding after super releases the ButterKnife bindings made in onCreateView. The tip
        // dialog is then dismissed so that no dialog outlives the view it was shown over.
        super.onDestroyView();
        unbinder.unbind();

        if(tipDialog != null)
        {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    @Override
    protected boolean setPageClass(Class pageClass)
    {
        // Besides recording the page class, this wires all clicks and puts the page into a neutral
        // state until the first refresh: no ware name, no avatars, no info text, and the create
        // button and ad view invisible but still taking up layout space.
        super.setPageClass(pageClass);

        Bundle args = getArguments();

        viewFrame.setOnClickListener(this);
        txtCrowdCreate.setOnClickListener(this);

        imgHead0.setOnClickListener(this);
        imgHead1.setOnClickListener(this);
        imgHead2.setOnClickListener(this);
        imgHead3.setOnClickListener(this);
        imgHead4.setOnClickListener(this);

        txtStatus.setText("");

        //------------------------------------------------------------------------

        DataUtils.loadImageCircleNoCache(imgWare, "", 0, R.drawable.icon_skin);

        txtWareName.setText("");
        txtWareName.setVisibility(View.GONE);

        viewHeads.setVisibility(View.GONE);

        txtCrowdInfo.setVisibility(View.GONE);
        txtCrowdCreate.setVisibility(View.INVISIBLE);
        viewPreAd.setVisibility(View.INVISIBLE);

        alphaAnimation = AnimationUtils.loadAnimation(App.getInstance(), R.anim.anim_alpha);

        //------------------------------------------------------------------------

        return true;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Refreshing on every resume lets the page pick up changes made elsewhere, for example
        // after returning from the detail page or the game verification page.
        refreshCrowdFeed();
    }

    @Override
    public void onClick(View view)
    {
        // Taps that come too quickly after a previous one are dropped before any request or dialog
        // can start.
        if(ClickGuard.isFastClick())
        {
            return;
        }

        int id = view.getId();

        switch (id)
        {
            case R.id.txtCrowdCreate:
            {
                joinOrCreateCrowd();
            }
            break;
            case R.id.viewFrame:
            {
                openCrowdDetail();
            }
            break;
            // Each head's tag holds the User that HeadsUpdater placed there, or null when that
            // slot is empty.
            case R.id.imgHead0:
            {
                onHeadClick(imgHead0);
            }
            break;
            case R.id.imgHead1:
            {
                onHeadClick(imgHead1);
            }
            break;
            case R.id.imgHead2:
            {
                onHeadClick(imgHead2);
            }
            break;
            case R.id.imgHead3:
            {
                onHeadClick(imgHead3);
            }
            break;
            case R.id.imgHead4:
            {
                onHeadClick(imgHead4);
            }
            break;
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------------------

    //开团或参加开团
    public void joinOrCreateCrowd()
    {
        // isGameVerified returns true when the user has no verified game and has already posted
        // the prompt, so the action stops here.
        if(isGameVerified())
        {
            return;
        }

        // The tag is set by CrowdInfoUpdater. It is null in the create state and the task id when
        // the user can join an existing task.
        final String id = (String) txtCrowdCreate.getTag();

        if(StringUtils.isEmpty(id))
        {
            //创建众筹
            ApiClient.getInstance().listCrowdTargetGroup(new ResponseCallback()
            {
                @Override
                public void onSuccess(Object o)
                {
                    List<CrowdTargetGroup> list = (List<CrowdTargetGroup>) o;

                    if(list != null && list.size() > 0)
                    {
                        // Only the first group's targets are offered. An empty or null list ends
                        // with a toast and no dialog.
                        CrowdTargetGroup group = list.get(0);

                        List<CrowdTarget> targets = group.getCrowdTargets();

                        // The target list is shown through the handler because this callback is
                        // not assumed to run on the UI thread.
                        getHandler().post(new CrowdTargetChooser(targets));
                    }
                    else
                    {
                        showToast("获取开团信息失败，请稍后再试！");
                    }
                }

                @Override
                public void onError(Throwable throwable)
                {
                    showToast("网络异常，请稍后重试！");
                }
            }, 4, true, null);
        }
        else
        {
            //加入众筹
            ApiClient.getInstance().saveCrowdItem2(new ResponseCallback()
            {
                @Override
                public void onSuccess(Object o)
                {
                    if (o != null)
                    {
                        // The 1000 ms delay gives the join time to appear in the feed before
                        // RetryCrowdCheck(false) starts checking membership. The success tip is
                        // posted at once and does not wait for that check.
                        getHandler().postDelayed(new RetryCrowdCheck(false), 1000);
                        getHandler().post(new TipDialogRunnable("参加成功！"));
                    }
                    else
                    {
                        showToast("参加失败，请稍候再试！");
                    }
                }

                @Override
                public void onError(Throwable throwable)
                {
                    showToast("网络异常，请稍后重试！");
                }
            }, id, (Integer) null);
        }
    }

    //打开众筹详情页
    public void openCrowdDetail()
    {
        if(isGameVerified())
        {
            return;
        }

        // A null tag means no task has been shown yet or the page is in the create state, and then
        // the tap does nothing.
        CrowdTask crowdTask = (CrowdTask)viewFrame.getTag();

        if(crowdTask != null)
        {
            Intent intent = new Intent(App.getInstance(), ActivityCrowdFunding.class);
            intent.putExtra("title", "开团详情");
            intent.putExtra("id", crowdTask.getId());
            startActivity(intent);
        }
    }

    //返回true表示用户尚无已认证的游戏，此时会弹出认证提示
    protected boolean isGameVerified()
    {
        // A game counts as verified when its state is 3. With no stored user, the method returns
        // false, so callers go on without the prompt.
        boolean rt = false;

        User user = PrefStore.getUser();
        if (user == null)
        {
            return rt;
        }

        boolean hasVerifiedGame = false;
        List<UserGame> userGameList = user.getUserGames();
        if (userGameList != null)
        {
            for (UserGame userGame : userGameList)
            {
                int state = userGame.getState();
                if (3 == state)
                {
                    hasVerifiedGame = true;
                    break;
                }
            }
        }
        // The prompt is posted rather than shown directly, so callers only see the boolean result
        // and return at once.
        if (!hasVerifiedGame)
        {
            getHandler().post(new UncertifiedGameTip());
            rt = true;
        }
        return rt;
    }

    /**
     * Asks the user to verify a game. OK opens ActivityFragment hosting FragmentVerifyGame, whose
     * class name is passed under "key"; cancel only closes the dialog.
     */
    class UncertifiedGameTip implements Runnable
    {
        @Override
        public void run()
        {
            if(tipDialog != null)
            {
                tipDialog.dismiss();
                tipDialog = null;
            }

            tipDialog = new DialogCommonTips(getActivity(), "温馨提示", String.format("您还没有认证游戏！"), String.format("是否前往认证？"));

            tipDialog.setListener(new DialogCommonTips.CommonTipsListener()
            {
                @Override
                public void onCancel(Dialog dialog)
                {
                    if(tipDialog != null)
                    {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog)
                {
                    if(tipDialog != null)
                    {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }

                    Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                    intent.putExtra("key", FragmentVerifyGame.class.getName());
                    startActivity(intent);
                }
            });

            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(true);
            tipDialog.show();
        }
    }

    /**
     * Shows a message with a single close button. The OK button is turned off with
     * setOkButton(false, "").
     */
    class TipDialogRunnable implements Runnable
    {
        String message = "";

        public TipDialogRunnable(String msg)
        {
            message = msg;
        }

        @Override
        public void run()
        {
            // These runnables are posted from network callbacks, so they may run when the fragment
            // is no longer ready. Each one checks first and does nothing in that case.
            if(!isFragmentReady())
            {
                return;
            }

            if(tipDialog != null)
            {
                tipDialog.dismiss();
                tipDialog = null;
            }

            tipDialog = new DialogCommonTips(getActivity(), "温馨提示", message);

            tipDialog.setListener(new DialogCommonTips.CommonTipsListener()
            {
                @Override
                public void onCancel(Dialog dialog)
                {
                    if(tipDialog != null)
                    {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog)
                {
                    if(tipDialog != null)
                    {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }
            });

            tipDialog.setCancelButton(true, "关闭");
            tipDialog.setOkButton(false, "");

            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(true);
            tipDialog.show();
        }
    }

    /**
     * Holds the target list from listCrowdTargetGroup and, on the UI thread, lets the user pick
     * one target to create a crowd task for.
     */
    class CrowdTargetChooser implements Runnable
    {
        List<CrowdTarget> targets = null;

        public CrowdTargetChooser(List<CrowdTarget> targetList)
        {
            targets = targetList;
        }

        @Override
        public void run()
        {
            if(!isFragmentReady())
            {
                return;
            }

            if(targets == null)
            {
                showToast("开团配置信息异常！");
                return;
            }

            showTargetChooser(targets);
        }

        /**
         * Each entry shows the target title and its required head count. For example, a title
         * "Skin A" with count 3 becomes "Skin A (3人开团)". Index -1 starts with nothing checked, and
         * the index picked maps straight back into targetList.
         */
        protected void showTargetChooser(final List<CrowdTarget> targetList)
        {
            List<String> targetNames = new ArrayList<>();

            for(CrowdTarget target : targetList)
            {
                targetNames.add(String.format("%s (%d人开团)", target.getTitle(), target.getCount()));
            }

            String[] entries = targetNames.toArray(new String[targetNames.size()]);

            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("【开团选择】").setSingleChoiceItems(entries, -1, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {
                    // The dialog closes on the first pick, so exactly one addCrowdTask2 request is
                    // sent per choice.
                    dialogInterface.dismiss();

                    CrowdTarget target = targetList.get(i);

                    joinTarget(target);
                }
            }).show();

            dialog.setCanceledOnTouchOutside(true);
        }

        /**
         * Creates the task for the chosen target. A non-null result counts as success, and then
         * RetryCrowdCheck(true) waits 1000 ms before its first feed check. A null result shows the
         * failure tip, and a network error shows a toast.
         */
        protected void joinTarget(CrowdTarget target)
        {
            ApiClient.getInstance().addCrowdTask2(new ResponseCallback()
            {
                @Override
                public void onSuccess(Object o)
                {
                    if (o != null)
                    {
                        getHandler().postDelayed(new RetryCrowdCheck(true), 1000);
                        getHandler().post(new TipDialogRunnable("开团成功！"));
                    }
                    else
                    {
                        getHandler().post(new TipDialogRunnable("开团失败，请稍后再试！"));
                    }
                }

                @Override
                public void onError(Throwable throwable)
                {
                    showToast("网络异常，请稍后重试！");
                }
            }, target.getId(), 2, "user-team");
        }
    }

    /**
     * Applies one refresh result to the page. Null data gives the create state, and otherwise the
     * task details and the join button follow from whether the current user is in the team.
     */
    class CrowdInfoUpdater implements Runnable
    {
        CrowdTask crowdTask = null;
        List<User> users = null;

        public CrowdInfoUpdater(CrowdTask task, List<User> userList)
        {
            crowdTask = task;
            users = userList;
        }

        @Override
        public void run()
        {
            if(!isFragmentReady())
            {
                return;
            }

            // The tag is set before any other check, so a later tap on the frame opens whatever
            // task this refresh returned, including null.
            viewFrame.setTag(crowdTask);

            //------------------------------------------------------------------------

            if(crowdTask == null || users == null)
            {
                viewHeads.setVisibility(View.GONE);
                txtCrowdInfo.setVisibility(View.GONE);
                txtCrowdCreate.setVisibility(View.VISIBLE);
                viewPreAd.setVisibility(View.VISIBLE);

                getHandler().post(adRunnable);

                DataUtils.loadImageCircleNoCache(imgWare, "", 0, R.drawable.icon_skin);
                txtWareName.setText("");
                txtWareName.setVisibility(View.GONE);

                txtCrowdCreate.setText("我要开团");
                txtCrowdCreate.setTag(null);

                return;
            }

            //------------------------------------------------------------------------

            User user = PrefStore.getUser();
            // Without a stored user, membership cannot be decided. The views keep whatever the
            // previous refresh left, and only the frame tag has changed.
            if(user == null)
            {
                return;
            }

            //------------------------------------------------------------------------

            viewHeads.setVisibility(View.GONE);

            txtCrowdInfo.setVisibility(View.VISIBLE);
            txtCrowdCreate.setVisibility(View.GONE);
            viewPreAd.setVisibility(View.GONE);

            // Stops the fade loop that the create state started. Reposting from inside
            // AdAnimationRunnable would otherwise keep it running.
            getHandler().removeCallbacks(adRunnable);

            //------------------------------------------------------------------------

            String ware = "";
            String wareName = "";
            int userCount = 0;
            int wareCount = 0;
            Long endTime = null;

            // Reading through getCrowdTarget may fail, for example when the target is null. The
            // locals then keep their defaults: empty icon and name, zero counts, no expiry.
            try
            {
                CrowdTarget target = crowdTask.getCrowdTarget();

                ware = target.getIcon();
                wareName = target.getTitle();
                userCount = crowdTask.getUserCount();
                wareCount = target.getCount();
                endTime = crowdTask.getTimeExpire();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            DataUtils.loadImageCircleNoCache(imgWare, ware, 0, null);
            txtWareName.setText(""+wareName);
            txtWareName.setVisibility(View.VISIBLE);

            // With userCount 2 and wareCount 5, this reads 已参团 2 人 on one line and 需要 5 人 on the
            // next, with both numbers in orange.
            String html = String.format("已参团 <font color=\"#FF7F00\">%d</font> 人<br>需要 <font color=\"#FF7F00\">%d</font> 人", userCount, wareCount);

            if(endTime != null && endTime > 0)
            {
                // endTime is divided by 1000 before it is passed to StringUtils.formatDate, so a
                // value of 5000 is passed as 5. A null or non-positive value leaves out the expiry
                // line.
                html += String.format("<br><font color=\"#FF7F00\">%s</font> 到期", StringUtils.formatDate(endTime/1000, "yyyy-MM-dd HH:mm"));
            }

            txtCrowdInfo.setText(Html.fromHtml(html));

            // Avatars are filled by a separate posted runnable. It runs after this one finishes,
            // and it makes viewHeads visible again after the GONE set above.
            getHandler().post(new HeadsUpdater(users));

            //------------------------------------------------------------------------

            boolean hasJoinedCrowd = false;

            // The current user is found by id, and the loop stops at the first match. That match
            // counts as joined only when its crowdTeam flag is TRUE. If the flag is null or false,
            // or there is no match, the join button is shown.
            for (User crowdUser : users)
            {
                if (crowdUser != null && crowdUser.getId() == user.getId())
                {
                    Boolean crowdTeam = crowdUser.getCrowdTeam();

                    if(crowdTeam != null && crowdTeam)
                    {
                        hasJoinedCrowd = true;
                    }

                    break;
                }
            }

            if(!hasJoinedCrowd)
            {
                txtCrowdCreate.setVisibility(View.VISIBLE);

                txtCrowdCreate.setText("参加开团");
                // Storing the task id makes the next tap on txtCrowdCreate call saveCrowdItem2 for
                // this task instead of starting the create flow.
                txtCrowdCreate.setTag(crowdTask.getId());

                txtCrowdInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills up to five fixed avatar slots in list order. For example, three users show imgHead0 to
     * imgHead2 and hide the last two slots. Users after the fifth are not shown.
     */
    class HeadsUpdater implements Runnable
    {
        List<User> users = null;

        public HeadsUpdater(List<User> userList)
        {
            users = userList;
        }

        @Override
        public void run()
        {
            if(!isFragmentReady())
            {
                return;
            }

            viewHeads.setVisibility(View.VISIBLE);

            // Every slot is hidden and its tag cleared first, so a shorter list than last time
            // leaves no stale avatar or User behind.
            imgHead0.setVisibility(View.GONE);
            imgHead1.setVisibility(View.GONE);
            imgHead2.setVisibility(View.GONE);
            imgHead3.setVisibility(View.GONE);
            imgHead4.setVisibility(View.GONE);

            imgHead0.setTag(null);
            imgHead1.setTag(null);
            imgHead2.setTag(null);
            imgHead3.setTag(null);
            imgHead4.setTag(null);

            if(users != null)
            {
                if(users.size() > 0)
                {
                    User crowdUser = users.get(0);

                    DataUtils.loadImageCircleNoCache(imgHead0, crowdUser.getAvatar(), 0, R.drawable.user_null);

                    imgHead0.setTag(crowdUser);

                    imgHead0.setVisibility(View.VISIBLE);
                }

                if(users.size() > 1)
                {
                    User crowdUser = users.get(1);

                    DataUtils.loadImageCircleNoCache(imgHead1, crowdUser.getAvatar(), 0, R.drawable.user_null);

                    imgHead1.setTag(crowdUser);

                    imgHead1.setVisibility(View.VISIBLE);
                }

                if(users.size() > 2)
                {
                    User crowdUser = users.get(2);

                    DataUtils.loadImageCircleNoCache(imgHead2, crowdUser.getAvatar(), 0, R.drawable.user_null);

                    imgHead2.setTag(crowdUser);

                    imgHead2.setVisibility(View.VISIBLE);
                }

                if(users.size() > 3)
                {
                    User crowdUser = users.get(3);

                    DataUtils.loadImageCircleNoCache(imgHead3, crowdUser.getAvatar(), 0, R.drawable.user_null);

                    imgHead3.setTag(crowdUser);

                    imgHead3.setVisibility(View.VISIBLE);
                }

                if(users.size() > 4)
                {
                    User crowdUser = users.get(4);

                    DataUtils.loadImageCircleNoCache(imgHead4, crowdUser.getAvatar(), 0, R.drawable.user_null);

                    imgHead4.setTag(crowdUser);

                    imgHead4.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------------------

    class AdAnimationRunnable implements Runnable
    {
        @Override
        public void run()
        {
            if(!isFragmentReady())
            {
                return;
            }

            // The animation replays on each run, and the run reposts itself every 2000 ms until
            // the fragment stops being ready or CrowdInfoUpdater removes it.
            viewPreAd.startAnimation(alphaAnimation);

            getHandler().postDelayed(this, 2000);
        }
    }

    /**
     * A single shared instance, so that removeCallbacks(adRunnable) can match and cancel what was
     * posted.
     */
    AdAnimationRunnable adRunnable = new AdAnimationRunnable();

    //--------------------------------------------------------------------------------------------------------------------------------------------------------

    protected void onHeadClick(ImageView head)
    {
    }

    // 【开团】重试 #################################

    class RetryCrowdCheck implements Runnable
    {
        Boolean success = null;
        int retryCount = 0;

        public RetryCrowdCheck(Boolean result)
        {
            success = result;
        }

        @Override
        public void run()
        {
            if(success == null)
            {
                return;
            }

            ++retryCount;

            ApiClient.getInstance().getCrowdTaskByInvite(new ResponseCallback()
            {
                @Override
                public void onSuccess(Object o)
                {
                    DataFeed feed = (DataFeed)o;

                    if(feed != null)
                    {
                        // After a create, any non-null feed is taken as confirmation and the page
                        // is refreshed at once, without checking membership.
                        if(success)
                        {
                            Logger.log("成功", String.format("(%s) %d", success, retryCount));

                            refreshCrowdFeed();
                        }
                        else
                        {
                            // After a join, the page is refreshed only once the feed lists the
                            // current user with crowdTeam TRUE, using the same rule as
                            // CrowdInfoUpdater. Otherwise the check is retried while the count
                            // allows. Once the retries run out, the page stays as it was until the
                            // next refresh.
                            List<User> users = (List<User>) feed.getV();

                            boolean hasJoinedCrowd = false;

                            User user = PrefStore.getUser();

                            if (users != null && user != null)
                            for (User crowdUser : users)
                            {
                                if (crowdUser != null && crowdUser.getId() == user.getId())
                                {
                                    Boolean crowdTeam = crowdUser.getCrowdTeam();

                                    if(crowdTeam != null && crowdTeam)
                                    {
                                        hasJoinedCrowd = true;
                                    }

                                    break;
                                }
                            }

                            if (hasJoinedCrowd)
                            {
                                Logger.log("成功", String.format("(%s) %d", success, retryCount));

                                refreshCrowdFeed();
                            }
                            else
                            {
                                if(retryCount <= 3)
                                {
                                    Logger.log("重试", String.format("(%s) %d", success, retryCount));

                                    getHandler().postDelayed(RetryCrowdCheck.this, 3000);
                                }
                            }
                        }
                    }
                    else
                    {
                        // A null feed and a request error follow the same retry rule as a join
                        // that is not visible yet.
                        if(retryCount <= 3)
                        {
                            Logger.log("重试", String.format("(%s) %d", success, retryCount));

                            getHandler().postDelayed(RetryCrowdCheck.this, 3000);
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable)
                {
                    Logger.log("获取记录列表", "错误 -> " + throwable);

                    if(retryCount <= 3)
                    {
                        Logger.log("重试", String.format("(%s) %d", success, retryCount));

                        getHandler().postDelayed(RetryCrowdCheck.this, 3000);
                    }
                }
            });
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------------------

    protected void refreshCrowdFeed()
    {
        // The feed's key is the CrowdTask and its value is the list of member Users. A null feed
        // is passed on as (null, null), which CrowdInfoUpdater shows as the create state. On
        // error, only a log entry is written and the page keeps its current views.
        ApiClient.getInstance().getCrowdTaskByInvite(new ResponseCallback()
        {
            @Override
            public void onSuccess(Object o)
            {
                DataFeed feed = (DataFeed)o;

                if(feed != null)
                {
                    CrowdTask crowdTask = (CrowdTask) feed.getK();
                    List<User> users = (List<User>) feed.getV();

                    getHandler().post(new CrowdInfoUpdater(crowdTask, users));
                }
                else
                {
                    getHandler().post(new CrowdInfoUpdater(null, null));
                }
            }

            @Override
            public void onError(Throwable throwable)
            {
                Logger.log("获取记录列表", "错误 -> " + throwable);
            }
        });
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    protected boolean initViews(View parent)
    {
        return true;
    }
}
