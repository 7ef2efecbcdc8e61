/*
 * Shows a game result in a centred floating window. A CountDownView first runs for
 * countdownSeconds while the result panel and close icon stay hidden. showTicket then posts
 * ResultUpdateTask, which switches to the panel, fills it from a UserActivityTicket, wires the
 * share and shop actions to ResultListener and starts CountdownTask. That task updates the close
 * label each second and calls onClose when it ends. On the first non-zero size PositionTask
 * centres and reveals the window, touches drag it, and detaching drops every task still queued on
 * the handler.
 */
package com.obnonex.views.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cm.common.util.StringUtils;

import com.obnonex.R;
import com.obnonex.base.BaseFloatWindow;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.activity.TicketReward;
import com.obnonex.entity.activity.UserActivityTicket;
import com.obnonex.tools.ScreenUtils;
import com.obnonex.views.CountDownView;

import java.util.List;

public class FloatResultPreview extends BaseFloatWindow {

    Context context = null;

    WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;
    LinearLayout container = null;
    View contentView = null;
    boolean positioned = false;

    /**
     * Optional; each callback site checks it for null before calling.
     */
    ResultListener listener = null;

    float mX, mY;
    float mRX, mRY; //la vi tri tren man hinh cua cham

    /**
     * Runs ResultUpdateTask, CountdownTask ticks and the close-icon reveal on the looper of the
     * thread that built this view.
     */
    Handler handler = new Handler();

    ImageView closeImage = null;
    TextView closeText = null;

    TextView resultText = null;
    TextView scoreText = null;
    TextView infoText = null;

    View shareFriendView = null;
    View gotoShopView = null;
    TextView shareFriendText = null;
    TextView gotoShopText = null;

    View panelView = null;
    CountDownView countDownView = null;

    /**
     * Length of the CountDownView run shown before any result arrives.
     */
    int countdownSeconds = 0;

    /**
     * initView returns true here, so setup always creates layoutParams; the toast branch would
     * leave them null.
     */
    public FloatResultPreview(Context context, int countdownSeconds, ResultListener listener) {
        super(context);

        this.context = context;
        this.listener = listener;
        this.countdownSeconds = countdownSeconds;

        boolean bInitSuccess = initView();
        if(bInitSuccess) {
            setup();
        } else {
            Toast.makeText(context, "Init UI Error : " + getClass().getSimpleName(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending result update, queued countdown ticks and the close-icon reveal, so
        // none of them touch views or the listener after detach.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public WindowManager.LayoutParams getWindowParams() {
        return layoutParams;
    }

    @SuppressWarnings("ResourceType")
    public void initWindowParams() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        // TYPE_TOAST from KitKat up to but not including M, TYPE_PHONE otherwise.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        layoutParams.format = PixelFormat.RGBA_8888;
        // Touches outside the window pass through to the app below, and this window never takes
        // key focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // Top-left gravity lets x/y act as absolute screen offsets for centring and dragging.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //init vi tri
        if(!positioned) {
            // Only the first non-zero size triggers positioning, 250 ms later, so later resizes
            // don't undo a drag.
            if(w > 0 && h > 0) {
                positioned = true;
                postDelayed(new PositionTask(w, h), 250);
            }
        }
    }

    protected boolean initView() {

        //load ui
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.view_float_result_preview, null);

        //add view
        closeImage = (ImageView) contentView.findViewById(R.id.imgClose);
        closeText = (TextView) contentView.findViewById(R.id.txtClose);

        resultText = (TextView) contentView.findViewById(R.id.txtResult);
        scoreText  = (TextView) contentView.findViewById(R.id.txtScore);
        infoText   = (TextView) contentView.findViewById(R.id.txtInfo);

        shareFriendView = contentView.findViewById(R.id.viewShareFriend);
        gotoShopView = contentView.findViewById(R.id.viewGotoShop);

        shareFriendText = (TextView) contentView.findViewById(R.id.txtShareFriend);
        gotoShopText = (TextView) contentView.findViewById(R.id.txtGotoShop);

        panelView = contentView.findViewById(R.id.viewPanel);
        countDownView = (CountDownView) contentView.findViewById(R.id.countDownView);

        //init state
        closeImage.setVisibility(INVISIBLE);
        panelView.setVisibility(INVISIBLE);
        countDownView.setVisibility(VISIBLE);
        shareFriendView.setVisibility(GONE);

        // Label stays empty until CountdownTask writes the close text with its number.
        closeText.setText("");
        closeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onClose();
                }
            }
        });

        // The close icon and close label both send the same onClose request.
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onClose();
                }
            }
        });

        // The close icon can appear before any result: when the CountDownView ends, the reveal is
        // posted to the handler and runs on its looper thread.
        countDownView.startCountDown(countdownSeconds, 0);
        countDownView.setAddCountDownListener(new CountDownView.CountDownListener() {
            @Override
            public void onCountDownEnd() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        closeImage.setVisibility(VISIBLE);
                    }
                });
            }
        });

        //add to frame
        container = new LinearLayout(context);
        container.addView(contentView);
        container.setGravity(Gravity.CENTER);
        // Hidden until PositionTask has centred the window.
        container.setVisibility(View.INVISIBLE);
        addView(container);

        return true;
    }

    protected void setup() {
        initWindowParams();
    }

    //----------------------------- START touch chay ----------------------------------
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // New origin is raw finger position minus the in-view offset from ACTION_DOWN: grabbed at
        // (20,10) and moved to raw (400,700), the window goes to (380,690). Returns true to
        // receive the whole gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mX = event.getX();
                mY = event.getY();
                mRX = event.getRawX();
                mRY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mRX = event.getRawX();
                mRY = event.getRawY();

                layoutParams.x = (int) (mRX - mX);
                layoutParams.y = (int) (mRY - mY);
                windowManager.updateViewLayout(this, layoutParams);
                break;
        }
        return true;
    }

    //-------------------------------------- END touch chay ----------------------------------

    public void showTicket(UserActivityTicket ticket) {
        // The update goes through handler.post, so views change on the handler's looper thread
        // whichever thread calls this; a null ticket is accepted and shows the default texts.
        if(handler != null) {
            handler.post(new ResultUpdateTask(ticket));
        }
    }

    class ResultUpdateTask implements Runnable {

        UserActivityTicket ticket = null;

        public ResultUpdateTask(UserActivityTicket ticket) {
            this.ticket = ticket;
        }

        @Override
        public void run() {

            //init ui
            closeImage.setVisibility(VISIBLE);
            panelView.setVisibility(VISIBLE);
            countDownView.setVisibility(GONE);

            //hien thi ket qua
            String resultString = "未知";
            // A rank takes precedence: rank 3 fills the rank format with 3. Without a rank,
            // gameResult 1 gives the win label and 2 the loss label. A null or any other value
            // keeps the default label.
            if(ticket != null && ticket.getGameRank() != null) {
                //co xep hang
                resultString = String.format("第%d名", ticket.getGameRank());
            } else if(ticket != null) {
                //ko co xep hang
                Integer gameResult = ticket.getGameResult();
                if(gameResult != null) {
                    if(1 == gameResult) {
                        //thang
                        resultString = "胜";
                        // Share is offered only for a win that has a non-empty discern image;
                        // nothing here hides it again.
                        if(!StringUtils.isEmpty(ticket.getDiscernImage())) {
                            shareFriendView.setVisibility(VISIBLE);
                        }
                    } else if(2 == gameResult) {
                        //thua
                        resultString = "负";
                    }
                }
            }

            //hien thi so diem
            String pointString = "";
            // Only TYPE_MEDIUM_LUCK and TYPE_HONOR rewards are shown, in list order and separated
            // by one space, so values 10 and 5 give "10豆角 5荣耀". Other types are skipped, and a
            // null ticket or list leaves the text empty.
            if(ticket != null) {
                List<TicketReward> rewards = ticket.getRewards();
                if(rewards != null) {
                    for(TicketReward reward : rewards) {
                        if(TicketReward.TYPE_MEDIUM_LUCK == reward.getType()) {
                            if(!StringUtils.isEmpty(pointString)) {
                                pointString += " ";
                            }
                            pointString += String.format("%d豆角", reward.getValue());
                        } else if(TicketReward.TYPE_HONOR == reward.getType()) {
                            if(!StringUtils.isEmpty(pointString)) {
                                pointString += " ";
                            }
                            pointString += String.format("%d荣耀", reward.getValue());
                        }
                    }
                }
            }

            //hien thi ket qua
            resultText.setText(resultString);
            scoreText.setText(pointString);
            // A null ticket or null discern result leaves the info line blank.
            infoText.setText(ticket == null || ticket.getDiscernResult() == null ? "" : ticket.getDiscernResult());

            // Listeners are set again on every update, so they use the ticket from the latest
            // showTicket call.
            shareFriendText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onShareImage(ticket.getDiscernImage());
                    }
                }
            });

            gotoShopText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onGotoShop();
                    }
                }
            });

            //bat dau dem nguoc
            handler.post(new CountdownTask());
        }
    }

    class PositionTask implements Runnable {

        int width = 0;
        int height = 0;

        public PositionTask(int w, int h) {
            width = w;
            height = h;
        }

        @Override
        public void run() {
            // The window can be detached during the 250 ms delay, and updateViewLayout rejects a
            // detached view.
            if(!ViewCompat.isAttachedToWindow(FloatResultPreview.this)) {
                return;
            }

            int sw = ScreenUtils.getScreenWidth(context);
            int sh = ScreenUtils.getScreenHeight(context);

            // Integer centring, e.g. screen 1080x1920 and view 600x800 give x = 540 - 300 = 240
            // and y = 960 - 400 = 560.
            layoutParams.x = sw / 2 - width / 2;
            layoutParams.y = sh / 2 - height / 2;

            windowManager.updateViewLayout(FloatResultPreview.this, layoutParams);

            container.setVisibility(VISIBLE);
        }
    }

    //timer dem nguoc
    class CountdownTask implements Runnable {
        /**
         * Seconds come from client config entry 7, parsed with 0 as the fallback argument.
         */
        final int totalSeconds = StringUtils.parseInt(PrefStore.getClientConfig(7).getValue(), 0);
        int remainingSeconds = 0;

        public CountdownTask() {
            remainingSeconds = totalSeconds;
        }

        @Override
        public void run() {
            final String close = "关闭";
            // The first tick runs at once and decrements before showing, so 5 reads 4 down to -1
            // and onClose fires on the sixth tick, about five seconds after the result appears.
            closeText.setText(String.format(close + "(%d)", --remainingSeconds));

            if(remainingSeconds < 0) {
                if(listener != null) {
                    listener.onClose();
                }
            } else {
                // Each tick reposts itself one second later until the count drops below zero.
                handler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * onClose comes from the close label, the close icon or an expired countdown; onShareImage
     * gets the ticket's discern image.
     */
    public interface ResultListener {
        public void onClose();
        public void onShareImage(String url);
        public void onGotoShop();
    }
}
