/*
 * Shows a game result dialog that first runs a countdown view and then, once showResult is called,
 * reveals a panel with the outcome, the rewards and the actions. The constructor binds the views,
 * hides the close image and the panel, starts countDownView with the given count and wires both
 * close controls to ResultListener.onClose. showResult posts a ResultRunnable that fills the texts
 * from a UserActivityTicket. It then posts a CountdownTask that updates the close label each
 * second and finally calls onClose. Detaching from the window clears all pending handler messages.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.obnonex.R;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.activity.TicketReward;
import com.obnonex.entity.activity.UserActivityTicket;
import com.obnonex.views.CountDownView;

import java.util.List;

public class DialogKaiheiResult extends Dialog implements View.OnClickListener
{
    public interface ResultListener
    {
        void onClose();
        void onShareFriend(String imageUrl);
        void onGotoShop();
    }

    @BindView(R.id.imgClose)
    ImageView imgClose = null;
    @BindView(R.id.txtClose)
    TextView txtClose = null;
    @BindView(R.id.txtResult)
    TextView txtResult = null;
    @BindView(R.id.txtScore)
    TextView txtScore = null;
    @BindView(R.id.txtInfo)
    TextView txtInfo = null;
    @BindView(R.id.viewShareFriend)
    View viewShareFriend = null;
    @BindView(R.id.viewGotoShop)
    View viewGotoShop = null;
    @BindView(R.id.txtShareFriend)
    TextView txtShareFriend = null;
    @BindView(R.id.txtGotoShop)
    TextView txtGotoShop = null;
    @BindView(R.id.viewPanel)
    View viewPanel = null;
    @BindView(R.id.countDownView)
    CountDownView countDownView = null;

    Context context = null;

    ResultListener listener = null;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * dialog; every deferred UI update here goes through it.
     */
    Handler handler = new Handler();

    int countdown = 0;

    public DialogKaiheiResult(Context context, int countdown, ResultListener listener)
    {
        super(context, R.style.DialogThemeTransparent);
        this.context = context;
        this.listener = listener;
        this.countdown = countdown;
        setContentView(R.layout.dialog_float_result_preview);
        ButterKnife.bind(this);

        if(initViews())
            initWindow();
        else
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Drops a pending ResultRunnable and the self-reposting CountdownTask; without this the
        // countdown would keep writing the label and calling onClose after the dialog leaves the
        // window.
        handler.removeCallbacksAndMessages(null);
    }

    protected boolean initViews()
    {
        imgClose.setVisibility(View.INVISIBLE);
        viewPanel.setVisibility(View.INVISIBLE);
        countDownView.setVisibility(View.VISIBLE);
        viewShareFriend.setVisibility(View.GONE);


        // Stays empty until CountdownTask writes the remaining seconds; the label is still
        // clickable and reports onClose at any time.
        txtClose.setText("");
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(listener != null)
                    listener.onClose();
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(listener != null)
                    listener.onClose();
            }
        });

        countDownView.startCountDown(countdown, 0);
        countDownView.setAddCountDownListener(new CountDownView.CountDownListener() {
            @Override
            public void onCountDownEnd()
            {
                // Posting through handler moves the visibility change onto the handler's thread
                // whatever thread the count-down listener is called on; the close image appears
                // only once the countdown ends or the result is shown.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imgClose.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        return true;
    }

    protected boolean initWindow()
    {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return true;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            default:
                break;
        }
    }

    /**
     * Hands the ticket to a ResultRunnable so the views are filled on the handler's thread; a null
     * ticket still shows the panel with 未知 as the result, an empty score and empty info.
     */
    public void showResult(UserActivityTicket ticket)
    {
        if(handler != null)
            handler.post(new ResultRunnable(ticket));
    }

    class CountdownTask implements Runnable
    {
        /**
         * Read once when the task is created, that is when the result is shown, from client config
         * entry 7 with 0 passed as the fallback.
         */
        final int totalSeconds = StringUtils.toInt(PrefStore.getClientConfig(7).getValue(),0);

        int remaining = 0;

        public CountdownTask()
        {
            remaining = totalSeconds;
        }

        /**
         * The count is decremented before it is shown. With totalSeconds 5 the label reads 4, 3,
         * 2, 1, 0 a second apart. The sixth run reaches -1, calls onClose and posts nothing
         * further.
         */
        @Override
        public void run()
        {
            // 点秒
            --remaining;

            txtClose.setText(String.format("关闭(%d)", remaining));

            if(remaining < 0)
            {
                if(listener != null)
                    listener.onClose();
            }
            else
            {
                handler.postDelayed(this, 1000);
            }
        }
    }

    class ResultRunnable implements Runnable
    {
        UserActivityTicket ticket = null;

        public ResultRunnable(UserActivityTicket ticket)
        {
            this.ticket = ticket;
        }

        @Override
        public void run()
        {
            imgClose.setVisibility(View.VISIBLE);
            viewPanel.setVisibility(View.VISIBLE);
            countDownView.setVisibility(View.GONE);

            // 胜负 名次
            String strResult = "未知";

            // A game rank takes precedence: rank 3 yields 第3名 and the game result is not
            // consulted, so the share view stays hidden.
            if(ticket != null && ticket.getGameRank() != null)
            {
                strResult = String.format("第%d名", ticket.getGameRank());
            }
            else
            {
                Integer iGameResult = ticket != null ? ticket.getGameResult() : null;
                if(iGameResult != null)
                {
                    // Result 1 marks a win and shows the share view only when the ticket has a
                    // non-empty discern image; 2 marks a loss; any other value keeps 未知.
                    if (1 == iGameResult)
                    {
                        strResult = "胜";

                        if(!StringUtils.isEmpty(ticket.getDiscernImage()))
                        {
                            viewShareFriend.setVisibility(View.VISIBLE);
                        }
                    }
                    else if(2 == iGameResult)
                    {
                        strResult = "负";
                    }
                }
            }

            String strScore = "";
            List<TicketReward> rewards = ticket != null ? ticket.getRewards() : null;
            if (rewards != null)
            {
                // Only medium-luck and honor rewards are listed, in list order and separated by
                // spaces. A luck reward of 10 followed by an honor reward of 5 gives 10豆角 5荣耀, and
                // other types are skipped.
                for (TicketReward reward : rewards)
                {
                    if (TicketReward.TYPE_MEDIUM_LUCK == reward.getType())
                    {
                        if (!StringUtils.isEmpty(strScore))
                            strScore += " ";
                        strScore += String.format("%d豆角", reward.getValue());
                    }
                    else if (TicketReward.TYPE_HONOR == reward.getType())
                    {
                        if (!StringUtils.isEmpty(strScore))
                            strScore += " ";
                        strScore += String.format("%d荣耀", reward.getValue());
                    }
                }
            }

            txtResult.setText(strResult);
            txtScore.setText(strScore);
            txtInfo.setText(ticket != null && ticket.getDiscernResult() != null ? ticket.getDiscernResult() : "");

            txtShareFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null)
                        listener.onShareFriend(ticket.getDiscernImage());
                }
            });

            txtGotoShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null)
                        listener.onGotoShop();
                }
            });

            // 开始倒计时
            handler.post(new CountdownTask());
        }
    }
}
