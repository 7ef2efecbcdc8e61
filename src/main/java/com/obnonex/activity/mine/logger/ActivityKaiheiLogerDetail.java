/*
 * Shows the details of one UserActivityTicket passed in through the launching Intent and offers
 * actions on it. onCreate binds the views with ButterKnife and then calls setPageClass, which
 * reads the ticket, fills every text and image view from it and wires the tappable views to
 * onClick. onClick sends each tap to back, the picture viewer, sharing, appeal or ID copy. Share
 * and appeal lead to shareDynamic and showReportDialog, which the overflow popup also reaches. The
 * ticket field, set once in setPageClass, is the state every later action reads.
 */
package com.obnonex.activity.mine.logger;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.near.ActivityDynamicTypeSelect;
import com.obnonex.activity.near.ActivityImages;
import com.obnonex.adapter.AdapterReportList;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.activity.TicketReward;
import com.obnonex.entity.activity.UserActivityTicket;
import com.obnonex.entity.app.Game;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogReportList;
import com.obnonex.views.popmenu.PopMenuItem;
import com.obnonex.views.popmenu.TitlePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click listener itself, so one onClick switch serves every tappable view.
 */
public class ActivityKaiheiLogerDetail extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.imgMore)
    ImageView imgMore = null;

    @BindView(R.id.txtId)
    TextView txtId = null;
    @BindView(R.id.txtStatus)
    TextView txtStatus = null;
    @BindView(R.id.txtMediaum)
    TextView txtMediaum = null;
    @BindView(R.id.txtResult)
    TextView txtResult = null;

    @BindView(R.id.txtTimeBegin)
    TextView txtTimeBegin = null;
    @BindView(R.id.txtTimeEnd)
    TextView txtTimeEnd = null;
    @BindView(R.id.txtGameTime)
    TextView txtGameTime = null;
    @BindView(R.id.txtGameDuration)
    TextView txtGameDuration = null;
    @BindView(R.id.txtGameInfo)
    TextView txtGameInfo = null;

    @BindView(R.id.txtDesc)
    TextView txtDesc = null;
    @BindView(R.id.imgPicture)
    ImageView imgPicture = null;
    /**
     * txtShare, txtAppeal and viewLineGap are bound as plain View, since only their visibility and
     * clicks are used.
     */
    @BindView(R.id.txtShare)
    View txtShare = null;
    @BindView(R.id.txtAppeal)
    View txtAppeal = null;
    @BindView(R.id.viewLineGap)
    View viewLineGap = null;

    /**
     * The ticket being shown, assigned in setPageClass from the Intent extra; if that extra is
     * missing the activity finishes instead of rendering.
     */
    UserActivityTicket ticket = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaihei_logger_detail);

        // Must run after setContentView so the layout's views exist to be found; every bound field
        // is null before this.
        ButterKnife.bind(this);

        // isNeedImmersion returns true in this class, so setPageClass always runs here and the
        // toast branch is reached only by a subclass that overrides it.
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    /**
     * Does all page setup despite its name; it returns false after finishing when the ticket extra
     * is absent, and true once every view is filled.
     */
    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);
        imgMore.setOnClickListener(this);

        imgPicture.setOnClickListener(this);

        txtShare.setOnClickListener(this);
        txtAppeal.setOnClickListener(this);

        txtId.setOnClickListener(this);

        // The overflow button starts hidden; its listener is still set above, so making it visible
        // again would let onClick open the popup.
        imgMore.setVisibility(View.GONE);

        // The sender must put the ticket under the fully qualified class name of
        // UserActivityTicket as the extra key.
        Intent intent = getIntent();
        ticket = (UserActivityTicket) intent.getSerializableExtra(UserActivityTicket.class.getName());
        if (ticket == null) {
            showToast("参数错误！");
            finish();
            return false;
        }

        txtId.setText(""+ticket.getId());

        // Begin and end times that are null or not positive leave an empty label; otherwise the
        // stored value is divided by 1000 before formatting.
        Long tiemBegin = ticket.getTimeBegin();
        String strTimeBegin = "";
        if (tiemBegin != null && tiemBegin > 0) {
            strTimeBegin += StringUtils.formatTime(tiemBegin/1000, "yyyy-MM-dd HH:mm");
        }
        txtTimeBegin.setText(strTimeBegin);

        Long tiemEnd = ticket.getTimeEnd();
        String strTimeEnd = "";
        if (tiemEnd != null && tiemEnd > 0) {
            strTimeEnd += StringUtils.formatTime(tiemEnd/1000, "yyyy-MM-dd HH:mm");
        }
        txtTimeEnd.setText(strTimeEnd);

        // States 1 to 5 each map to a fixed label, and any other state leaves the label empty.
        // Only state 3 sets canReport, which here only switches the status colour from gray to
        // green.
        boolean canReport = false;
        String strStatus = "";
        if (1 == ticket.getState()) {
            strStatus = "已生成";
        } else if (2 == ticket.getState()) {
            strStatus = "已提交";
        } else if (3 == ticket.getState()) {
            strStatus = "已领奖";
            canReport = true;
        } else
        if (4 == ticket.getState()) {
            strStatus = "已超时";
        } else
        if (5 == ticket.getState()) {
            strStatus = "已取消";
        }
        txtStatus.setText(strStatus);
        txtStatus.setTextColor(canReport?Color.argb(0xff,0x2c,0x85,0x30):Color.GRAY);

        // A game rank takes precedence over the win/lose result, so rank 3 shows '第3名' in black. A
        // rank or a result of 1 sets bSuccess true and result 2 sets it false. A null or other
        // result leaves bSuccess null with the gray '无' placeholder.
        Integer gameRank = ticket.getGameRank();
        int textColor = Color.GRAY;
        Boolean bSuccess = null;
        String strResult = "无";
        if (gameRank != null) {
            bSuccess = true;
            strResult = String.format("第%d名", ticket.getGameRank());
            textColor = Color.BLACK;
            txtResult.setText(strResult);
            txtResult.setTextColor(textColor);
            txtResult.setVisibility(View.VISIBLE);
        } else {
            if (ticket != null) {
                Integer result = ticket.getGameResult();
                if (result != null) {
                    if (1 == result) {
                        bSuccess = true;
                        strResult = "胜";
                        textColor = Color.RED;
                    } else if (2 == result) {
                        bSuccess = false;
                        strResult = "负";
                        textColor = Color.BLACK;
                    } else {
                        strResult = "无";
                    }
                }
            }
            txtResult.setText(strResult);
            txtResult.setTextColor(textColor);
        }


        // Only the two reward types below contribute and others are skipped. A space goes between
        // entries, so a luck reward of 10 and an honor reward of 5 give '10豆角 5荣耀'; no rewards
        // give an empty label.
        String outputMediaum = "";
        if (ticket != null) {
            List<TicketReward> rewards = ticket.getRewards();
            if (rewards != null) {
                for (TicketReward reward : rewards) {
                    if (TicketReward.TYPE_MEDIUM_LUCK == reward.getType()) {
                        if (!StringUtils.isEmpty(outputMediaum)) {
                            outputMediaum += " ";
                        }
                        outputMediaum += String.format("%d豆角", reward.getValue());
                    } else if (TicketReward.TYPE_HONOR == reward.getType()) {
                        if (!StringUtils.isEmpty(outputMediaum)) {
                            outputMediaum += " ";
                        }
                        outputMediaum += String.format("%d荣耀", reward.getValue());
                    }
                }
            }
        }
        txtMediaum.setText(outputMediaum);

        // Reward text is orange only when bSuccess is exactly true; false and null both give gray.
        txtMediaum.setTextColor((bSuccess!=null && bSuccess)?Color.argb(0xff,0xff,0x7f,0x00):Color.GRAY);

        // The name comes from the first cached game whose id matches; if the cache list is null or
        // nothing matches, the name stays empty.
        String name = "";
        List<Game> list = CacheData.getInstance().getListKaiheiGames();
        if (list != null) {
            for (Game game : list) {
                if (game.getId() == ticket.getGameId()) {
                    name = game.getName();
                    break;
                }
            }
        }

        Integer mvp = ticket.getGameMvp();
        if (mvp != null && mvp == 0) {
            name += " | mvp";
        }
        txtGameInfo.setText(name);

        String gtime = "";
        Long gameStartTime = ticket.getGameStartTime();
        if (gameStartTime != null && gameStartTime > 0) {
            gtime = "";
            gtime += StringUtils.formatTime(gameStartTime/1000, "yyyy-MM-dd HH:mm");
        }
        txtGameTime.setText(gtime);

        // Duration is integer-divided down to whole minutes: 5,400,000 gives 5400000/1000/60 = 90,
        // shown as '90分钟', while any positive value under 60,000 shows '0分钟'.
        Long duration = ticket.getGameDuration();
        String strDuration = "";
        if (duration != null && duration > 0) {
            int minutes = (int) (duration/1000/60);
            strDuration = String.format("%d分钟", minutes);
        }
        txtGameDuration.setText(strDuration);

        // The description is rendered as HTML; a null or empty value is replaced by an empty
        // string before parsing.
        String desc = ticket.getDiscernResult();
        if (StringUtils.isEmpty(desc)) {
            desc = "";
        }
        txtDesc.setText(Html.fromHtml(desc));

        String url = ticket.getDiscernImage();
        // INVISIBLE rather than GONE keeps the picture's space in the layout when the ticket has
        // no image URL.
        if (StringUtils.isEmpty(url)) {
            imgPicture.setVisibility(View.INVISIBLE);
        } else {
            DataUtils.loadImage(imgPicture, url, 3, null);
        }

        // Share and its divider are hidden while appeal stays visible, so appeal is the only
        // bottom action shown.
        txtShare.setVisibility(View.GONE);
        viewLineGap.setVisibility(View.GONE);
        txtAppeal.setVisibility(View.VISIBLE);

        return true;
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as too fast are dropped before dispatch, so a quick double
        // tap does not open two screens or dialogs.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgBack: // 返回
                back();
                break;
            case R.id.imgMore: //更多
                showMorePopup();
                break;
            case R.id.imgPicture: // 战绩图片
                showPicture();
                break;
            case R.id.txtShare: // 分享动态
                share();
                break;
            case R.id.txtAppeal: // 结果申诉
                appeal();
                break;
            case R.id.txtId: // 复制ID
                copyId();
                break;
        }
    }

    public void back() {
        finish();
    }

    /**
     * Builds a new popup on each call. The listener matches items by their title text, so renaming
     * an item means changing both its label and the comparison.
     */
    public void showMorePopup() {
        TitlePopup titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);

        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(PopMenuItem item, int pos) {
                if (item.title.equals("分享动态")) {
                    shareDynamic();
                } else if (item.title.equals("结果申诉")) {
                    showReportDialog();
                }
            }
        });

        PopMenuItem item1 = new PopMenuItem(this, "分享动态", Color.WHITE);
        titlePopup.addAction(item1);

        PopMenuItem item2 = new PopMenuItem(this, "结果申诉", Color.WHITE);
        titlePopup.addAction(item2);

        titlePopup.show(imgMore);
    }

    /**
     * Opens the image viewer with a one-element list holding the ticket's discern image; with no
     * ticket or an empty URL it only shows a toast.
     */
    public void showPicture() {
        ArrayList<String> list = new ArrayList<String>();
        if (ticket != null) {
            String url = ticket.getDiscernImage();
            if (!StringUtils.isEmpty(url)) {
                list.add(url);
            }
        }
        if (list.size() <= 0) {
            showToast("不存在战绩图片！");
            return;
        }

        Intent intent = new Intent(this, ActivityImages.class);
        intent.putStringArrayListExtra("list", list);
        startActivity(intent);
    }

    public void share() {
        shareDynamic();
    }

    public void appeal() {
        showReportDialog();
    }

    /**
     * Copies the text already shown in txtId, which setPageClass set to the ticket id; the toast
     * appears only when copyToClipboard reports success.
     */
    public void copyId() {
        String content = txtId.getText().toString();
        if (DataUtils.copyToClipboard(App.getInstance(), content)) {
            showToast("复制成功！");
        }
    }

    /**
     * Needs the ticket image in the same way as showPicture. It then starts the dynamic type
     * picker with type 2 and the image list, using the NEW_TASK and SINGLE_TOP flags.
     */
    protected void shareDynamic() {
        ArrayList<String> list = new ArrayList<String>();
        if (ticket != null) {
            String url = ticket.getDiscernImage();
            if (!StringUtils.isEmpty(url)) {
                list.add(url);
            }
        }
        if (list.size() <= 0) {
            showToast("不存在战绩图片！");
            return;
        }

        Intent intent = new Intent(this, ActivityDynamicTypeSelect.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("type", 2);
        intent.putStringArrayListExtra("list", list);
        startActivity(intent);
    }

    /**
     * Touching outside the dialog does not cancel it, so only the cancel callback or a successful
     * submit closes it.
     */
    protected void showReportDialog() {
        final DialogReportList dialogFulidiPresent = new DialogReportList(this, 1, new DialogReportList.ReportCallback() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onSubmit(final Dialog dialog, AdapterReportList.ChooseItem item, String remark) {
                ArrayList<String> picList = new ArrayList<>();
                // Only the remark and the ticket id vary per report; the picture list is always
                // empty and the other arguments are fixed.
                String userTicketId = ticket.getId();

                ApiClient.getInstance().submitReport(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // Dismissal is posted through the activity handler rather than done inside
                        // the callback. Null data counts as failure, so the dialog stays open for
                        // another try.
                        if (data != null) {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            });
                            showToast("提交成功！");
                        } else {
                            showToast("提交失败，请稍后再试！");
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A request failure is only logged; the dialog stays open and no toast is
                        // shown.
                        Logger.log("提交建议与反馈", "错误 -> " + throwable);
                    }

                }, remark, "", picList, 5, 7, userTicketId);
            }
        });

        dialogFulidiPresent.setCanceledOnTouchOutside(false);
        dialogFulidiPresent.show();
    }
}
