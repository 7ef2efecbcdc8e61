/*
 * Shows the balance of one in-app currency, chosen by the integer "type" intent extra, and routes
 * that currency's action buttons to other screens or to an exchange flow. onCreate binds the views
 * and calls setPageClass, which checks the type and the stored user, sets the labels and visible
 * buttons for that type, and embeds FragmentMyLogerAccount with the same type. On every onResume,
 * loadBalance fetches all of the user's balances, caches them in mediums and posts ShowBalanceTask
 * to fill txtCount. The transfer button posts a rate-lookup task; it fetches the rate list, picks
 * one rate and posts MediumExchangeTask, which checks the cached balance and opens a
 * DialogMediumChange whose confirm calls the exchange API and then reloads the balance. The two
 * dialog fields are shared by every task and are dismissed in onDestroy.
 */
package com.obnonex.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityCommonReadme;
import com.obnonex.activity.ActivityWeb;
import com.obnonex.activity.beaner.ActivityPlatformAuth;
import com.obnonex.activity.kaihei.FragmentKaiheiShop;
import com.obnonex.activity.kaihei.FragmentMedia;
import com.obnonex.activity.mine.ActivityMineCash;
import com.obnonex.activity.mine.ActivityMineInvites;
import com.obnonex.activity.mine.FragmentMyLogAccountCollection;
import com.obnonex.activity.mine.FragmentMyLogerAccount;
import com.obnonex.activity.mine.identify.FragmentVerifyGame;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.media.Media;
import com.obnonex.entity.medium.MediumRate;
import com.obnonex.entity.medium.UserMedium;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogMediumChange;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so a single onClick handles every bound button by view id.
 */
public class ActivityCommonMoney extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnExt)
    Button btnExt = null;

    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.txtName)
    TextView txtName = null;
    @BindView(R.id.txtCount)
    TextView txtCount = null;
    @BindView(R.id.txtGoto1)
    TextView txtGoto1 = null;
    @BindView(R.id.txtGoto2)
    TextView txtGoto2 = null;
    @BindView(R.id.frameContents)
    View frameContents = null;

    @BindView(R.id.txtTransMoney)
    TextView txtTransMoney = null;
    @BindView(R.id.txtCash)
    TextView txtCash = null;
    @BindView(R.id.txtCharge)
    TextView txtCharge = null;
    @BindView(R.id.txtInvite)
    TextView txtInvite = null;

    /**
     * Holds -1 until setPageClass copies the intent extra into it. Every branch method below
     * compares it against the same codes (0, 2, 5, 6, 8, 9, 12, 100, 101), and any code that a
     * method does not list is silently ignored there.
     */
    int type = -1;
    /**
     * Holds the list from the last successful loadBalance and stays null until then.
     * MediumExchangeTask reads it, so an exchange started before the first load ends with an error
     * toast instead of a dialog.
     */
    List<UserMedium> mediums = null;
    /**
     * Holds at most one exchange dialog: every code path that creates one dismisses and nulls the
     * previous one first, and the listeners null it again so later null checks skip it.
     */
    DialogMediumChange mediumDialog = null;
    /**
     * Holds the single prompt dialog shared by PlatformAuthTask and VerifyGameTask; each one
     * replaces whatever the other left open.
     */
    DialogCommonTips tipsDialog = null;

    /**
     * Fixed text lines for the guide button; showReadme decides which array goes with which type
     * (type 5 uses this one, type 6 uses prizeRules, type 8 uses luckyRateRules).
     */
    String[] angleEarnRules = new String[] {
            "1、开盒子得豆角",
            "2、玩游戏赚豆角"
    };
    String[] prizeRules = new String[] {
            "1、兑换皮肤等奖品",
            "2、参加俱乐部比赛",
            "3、抽取奖品"
    };
    String[] luckyRateRules = new String[] {
            "1、提高抽奖的中奖率",
            "2、提高竞猜中奖率"
    };
    String[] fansTaskRules = new String[] {
            "1、粉丝做任务获得",
            "2、参加平台活动奖励",
            "3、每个订阅消耗50粉豆"
    };
    String[] adVideoRules = new String[] {
            "1、管理员发放",
            "2、其它获取方式待定",
            "3、用于购买豆播宣传视频"
    };
    /**
     * Used only for type 0, where showNotice appends these lines to a video notice;
     * beanTreasureRules plays the same role for type 2.
     */
    String[] beanRules = new String[] {
            "1、1000豆币约等于1元",
            "2、订阅主播获得豆币",
            "3、邀请好友获得更多豆币噢",
            "4、豆币作用 平台的一种激励数值（1000豆币约等于1元），可用于商店兑换等值物品，参与活动等",
            "5、获取途径：订阅豆播获得；邀请用户获得更多；参加活动获得",
    };
    String[] beanTreasureRules = new String[] {
            "1、1000豆宝兑换1元",
            "2、邀请粉丝获得豆宝",
            "3、粉丝邀请也可获得豆宝噢"
    };
    String[] honorRules = new String[] {
            "1、完成主播任务获得荣耀",
            "2、荣耀数值代表家族贡献",
            "3、专属荣耀福利"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must come before ButterKnife.bind, otherwise the @BindView fields stay
        // null and setPageClass would throw on its first listener call.
        setContentView(R.layout.activity_common_money);
        ButterKnife.bind(this);

        // isNeedImmersion returns true in this class, so setPageClass always runs here; its
        // boolean result is not used.
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog from outliving its window, and nulling the fields makes
        // any callback that arrives later skip its own dismiss.
        if (null != mediumDialog) {
            mediumDialog.dismiss();
            mediumDialog = null;
        }
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected boolean setPageClass(Class curClass) {
        super.setPageClass(curClass);

        // Listeners are attached before the type and user checks, so they are already set even on
        // the paths that end in finish().
        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);

        txtGoto1.setOnClickListener(this);
        txtGoto2.setOnClickListener(this);

        txtTransMoney.setOnClickListener(this);
        txtCash.setOnClickListener(this);
        txtCharge.setOnClickListener(this);
        txtInvite.setOnClickListener(this);

        //display
        btnExt.setText("指南");
        btnExt.setVisibility(View.VISIBLE);

        //data
        int tempType = getIntent().getIntExtra("type", -1);
        if (-1 == tempType) {
            showToast("参数错误！");
            finish();
            return false;
        }
        this.type = tempType;

        // A logged-in user is needed here, although this method only checks for null and never
        // reads the user.
        User userCurrent = PrefStore.getUser();
        if (null == userCurrent) {
            showToast("请先登陆用户！");
            finish();
            return false;
        }

        // All four action buttons start hidden and each type branch shows only its own; for
        // example, type 6 shows txtTransMoney alone, while types 0 and 2 show txtCash and
        // txtInvite.
        txtTransMoney.setVisibility(View.GONE);
        txtCash.setVisibility(View.GONE);
        txtCharge.setVisibility(View.GONE);
        txtInvite.setVisibility(View.GONE);

        // An empty goto string means that shortcut stays hidden. Type 5 fills both, type 6 fills
        // both, type 8 fills only goto1, and every other type fills neither, so both are hidden.
        String titleText = "";
        String goto1 = "";
        String goto2 = "";
        String name = "";
        if (5 == this.type) {
            //豆票
            titleText = "我的豆票";
            name = "豆票";
            goto1 = "充值";
            goto2 = "看视频";

        } else if (6 == this.type) {
            //豆角
            titleText = "我的豆角";
            name = "豆角";
            goto1 = "开盒子";
            goto2 = "邀请";
            txtTransMoney.setVisibility(View.VISIBLE);
        } else if (2 == this.type) {
            //豆宝
            titleText = "我的豆宝";
            name = "豆宝";
            txtCash.setVisibility(View.VISIBLE);
            txtInvite.setVisibility(View.VISIBLE);

        } else if (8 == this.type) {
            //人气
            titleText = "我的人气";
            name = "人气";
            goto1 = "邀请";

        } else if (0 == this.type) {
            //豆币
            titleText = "我的豆币";
            name = "豆币";
            txtCash.setVisibility(View.VISIBLE);
            txtInvite.setVisibility(View.VISIBLE);

        } else if (9 == this.type) {
            //粉豆
            titleText = "我的粉豆";
            name = "粉豆";
            txtTransMoney.setVisibility(View.VISIBLE);

        } else if (12 == this.type) {
            //视频豆
            titleText = "我的视频豆";
            name = "视频豆";

        } else if (100 == this.type) {
            //牛币
            titleText = "我的牛币";
            name = "牛币";

        } else if (101 == this.type) {
            //荣耀
            titleText = "我的荣耀";
            name = "荣耀";

        } else {
            // Any code outside the listed types closes the screen before the title, labels or
            // fragment are set.
            showToast("暂不支持该类型！");
            finish();
            return false;
        }

        txtTitle.setText(titleText);
        txtName.setText(name);
        if (StringUtils.isEmpty(goto1)) {
            txtGoto1.setVisibility(View.GONE);
        } else {
            txtGoto1.setText(goto1);
        }
        if (StringUtils.isEmpty(goto2)) {
            txtGoto2.setVisibility(View.GONE);
        } else {
            txtGoto2.setText(goto2);
        }

        // The embedded account fragment receives the same type code, so the list below and the
        // balance above describe the same currency.
        Bundle bundle = new Bundle();
        bundle.putInt("type", this.type);
        switchFragment(FragmentMyLogerAccount.newInstance(bundle), frameContents);



        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the count after the user comes back from the
        // exchange, cash or invite screens.
        loadBalance();
    }

    @Override
    public void onClick(View v) {
        // Taps arriving too close together are dropped before dispatch, which prevents opening the
        // same screen or dialog twice.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack:
                goBack();
                break;

            case R.id.btnExt:
                showReadme();
                break;

            case R.id.txtGoto1:
                gotoFirst();
                break;

            case R.id.txtGoto2:
                gotoSecond();
                break;

            case R.id.txtTransMoney:
                transferMoney();
                break;

            case R.id.txtCash:
                openCash();
                break;

            case R.id.txtCharge:
                openCharge();
                break;

            case R.id.txtInvite:
                openInvite();
                break;
        }
    }

    public void goBack() {
        finish();
    }

    /**
     * Uses one of two routes. Most types open ActivityCommonReadme with a String array stored
     * under the ArrayList class name as the extra key. Types 0 and 2 instead read a URL from
     * client config entries 5007 and 5009 and pass it to showNotice with their rule text. Type 100
     * has no branch body, so it does nothing.
     */
    public void showReadme() {
        if (5 == this.type) {
            //豆票
            Intent intent = new Intent(App.getInstance(), ActivityCommonReadme.class);
            intent.putExtra(ArrayList.class.getName(), angleEarnRules);
            startActivity(intent);

        } else if (6 == this.type) {
            //豆角
            Intent intent = new Intent(App.getInstance(), ActivityCommonReadme.class);
            intent.putExtra(ArrayList.class.getName(), prizeRules);
            startActivity(intent);

        } else if (2 == this.type) {
            //豆宝
            String url = PrefStore.getClientConfig(5009).getValue();
            showNotice(url, "豆宝说明：", beanTreasureRules);

        } else if (8 == this.type) {
            //人气
            Intent intent = new Intent(App.getInstance(), ActivityCommonReadme.class);
            intent.putExtra(ArrayList.class.getName(), luckyRateRules);
            startActivity(intent);

        } else if (0 == this.type) {
            //豆币
            String url = PrefStore.getClientConfig(5007).getValue();
            showNotice(url, "豆币说明：", beanRules);

        } else if (9 == this.type) {
            //粉豆
            Intent intent = new Intent(App.getInstance(), ActivityCommonReadme.class);
            intent.putExtra(ArrayList.class.getName(), fansTaskRules);
            startActivity(intent);

        } else if (12 == this.type) {
            //视频豆
            Intent intent = new Intent(App.getInstance(), ActivityCommonReadme.class);
            intent.putExtra(ArrayList.class.getName(), adVideoRules);
            startActivity(intent);

        } else if (100 == this.type) {
            //牛币


        } else if (101 == this.type) {
            //荣耀
            Intent intent = new Intent(App.getInstance(), ActivityCommonReadme.class);
            intent.putExtra(ArrayList.class.getName(), honorRules);
            startActivity(intent);
        }
    }

    /**
     * Only types 6 and 8 start another screen and type 5 only shows a toast; these are the types
     * whose goto1 label setPageClass made visible, and the other branches are empty.
     */
    public void gotoFirst() {
        if (5 == this.type) {
            //豆票
            showToast("敬请期待");

        } else if (6 == this.type) {
            //豆角
            Intent intent = new Intent(App.getInstance(), ActivityBox.class);
            startActivity(intent);

        } else if (2 == this.type) {
            //豆宝


        } else if (8 == this.type) {
            //人气
            Intent intent = new Intent(App.getInstance(), ActivityMineInvites.class);
            startActivity(intent);

        } else if (0 == this.type) {
            //豆币


        } else if (9 == this.type) {
            //粉豆


        } else if (12 == this.type) {
            //视频豆


        } else if (100 == this.type) {
            //牛币


        } else if (101 == this.type) {
            //荣耀


        }
    }

    /**
     * Acts only for types 5 and 6, the only types with a visible goto2 label.
     */
    public void gotoSecond() {
        if (5 == this.type) {
            //豆票
            Intent intent = new Intent(App.getInstance(), ActivityHomeReward.class);
            startActivity(intent);

        } else if (6 == this.type) {
            //豆角
            Intent intent = new Intent(App.getInstance(), ActivityMineInvites.class);
            startActivity(intent);

        } else if (2 == this.type) {
            //豆宝


        } else if (8 == this.type) {
            //人气


        } else if (0 == this.type) {
            //豆币


        } else if (9 == this.type) {
            //粉豆


        } else if (12 == this.type) {
            //视频豆


        } else if (100 == this.type) {
            //牛币


        } else if (101 == this.type) {
            //荣耀


        }
    }

    /**
     * The work is posted to the handler rather than run inline. Types 6 and 0 both look up the
     * conversion from source 6 to target 0, type 9 looks up any rate from source 9, and type 2
     * only shows a toast. setPageClass shows this button only for types 6 and 9.
     */
    public void transferMoney() {
        if (6 == this.type || 0 == this.type) {
            //豆角转豆币
            getHandler().post(new AngleRateTask());

        } else if (9 == this.type) {
            getHandler().post(new TicketRateTask());

        } else if (2 == this.type) {
            showToast("敬请期待");

        }
    }

    /**
     * Three checks run in order: at least one platform in state 1, then at least one game in state
     * 3, then the screen for this type. Each failed check posts its prompt dialog and returns, and
     * a null list counts as unverified.
     */
    public void openCash() {
        User userCurrent = PrefStore.getUser();
        if (null == userCurrent) {
            return;
        }

        //a platform in state 1 counts as verified
        boolean isPlatformVerify = false;
        List<UserPlatform> userPlatforms = userCurrent.getUserPlatforms();
        if (null != userPlatforms) {
            for (UserPlatform data : userPlatforms) {
                if (1 == data.getState()) {
                    isPlatformVerify = true;
                    break;
                }
            }
        }
        if (!isPlatformVerify) {
            getHandler().post(new PlatformAuthTask());
            return;
        }

        //a game in state 3 counts as verified
        boolean isGameVerify = false;
        List<UserGame> userGames = userCurrent.getUserGames();
        if (null != userGames) {
            for (UserGame data : userGames) {
                if (3 == data.getState()) {
                    isGameVerify = true;
                    break;
                }
            }
        }
        if (!isGameVerify) {
            getHandler().post(new VerifyGameTask());
            return;
        }

        // Type 0 opens the generic fragment host with FragmentKaiheiShop and extra type 12; type 2
        // opens ActivityMineCash. Other types pass both checks and then do nothing.
        if (0 == this.type) {
            //豆币提现
            Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
            intent.putExtra("key", FragmentKaiheiShop.class.getName());
            intent.putExtra("type", 12);
            intent.putExtra("title", "提现商店");
            startActivity(intent);

        } else if (2 == this.type) {
            //豆宝提现
            Intent intent = new Intent(App.getInstance(), ActivityMineCash.class);
            startActivity(intent);
        }
    }

    public void openCharge() {
        // The recharge button is never made visible in setPageClass, and this handler only shows a
        // toast.
        showToast("敬请期待");
    }

    public void openInvite() {
        // Both branches open the same collection fragment and differ only in the type and title
        // extras, which tell the fragment which currency's invite rewards to list.
        if (0 == this.type) {
            //豆币邀请奖励
            Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
            intent.putExtra("key", FragmentMyLogAccountCollection.class.getName());
            intent.putExtra("type", 0);
            intent.putExtra("title", "豆币邀请奖励");
            startActivity(intent);

        } else if (2 == this.type) {
            //豆宝邀请奖励
            Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
            intent.putExtra("key", FragmentMyLogAccountCollection.class.getName());
            intent.putExtra("type", 2);
            intent.putExtra("title", "豆宝邀请奖励");
            startActivity(intent);
        }
    }

    /**
     * Asks the user to verify a live platform. Any previous tips dialog is closed first. OK starts
     * ActivityPlatformAuth with request code 17, and the dialog cannot be closed by an outside tap
     * but can be closed with the back key.
     */
    class PlatformAuthTask implements Runnable {

        @Override
        public void run() {
            if (null != tipsDialog) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }
            String title = "温馨提示";
            String desc = String.format("您还没有认证直播平台！\n是否前往认证？");
            tipsDialog = new DialogCommonTips(getActivity2(), title, desc);
            tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                    Intent intent = new Intent(App.getInstance(), ActivityPlatformAuth.class);
                    startActivityForResult(intent, 17);
                }
            });
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }

    }

    /**
     * Same prompt pattern as PlatformAuthTask, using the constructor that takes a separate hint
     * line. OK opens FragmentVerifyGame in the fragment host with a plain startActivity, so no
     * result comes back.
     */
    class VerifyGameTask implements Runnable {

        @Override
        public void run() {
            if (null != tipsDialog) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }
            String title = "温馨提示";
            String desc = String.format("您还没有认证游戏！");
            String hint = String.format("是否前往认证？");
            tipsDialog = new DialogCommonTips(getActivity2(), title, desc, hint);
            tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                    Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                    intent.putExtra("key", FragmentVerifyGame.class.getName());
                    startActivity(intent);
                }
            });
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }

    }

    /**
     * Writes one count into txtCount on the handler thread, and skips the update if the activity
     * is already gone when the response arrives.
     */
    class ShowBalanceTask implements Runnable {
        List<UserMedium> userMediums = null;

        public ShowBalanceTask(List<UserMedium> data) {
            this.userMediums = data;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            if (null == userMediums) {
                return;
            }

            int ticketCount=0, angleCount=0, treasureCount=0, popularityCount=0,
                    beanCount=0, fansBeanCount=0, videoBeanCount=0;
            // Each entry overwrites the counter for its medium type, so a type missing from the
            // list stays 0 and a repeated type keeps the last value. For example, for [{type 0,
            // 1200}, {type 6, 35}] with type 6 the screen shows "35".
            for (UserMedium userMedium : userMediums) {
                switch (userMedium.getMediumType()) {
                    case 0:
                        //豆币
                        beanCount = userMedium.getCount();
                        break;

                    case 2:
                        //豆宝
                        treasureCount = userMedium.getCount();
                        break;

                    case 5:
                        //豆票
                        ticketCount = userMedium.getCount();
                        break;

                    case 6:
                        //豆角
                        angleCount = userMedium.getCount();
                        break;

                    case 8:
                        //人气
                        popularityCount = userMedium.getCount();
                        break;

                    case 9:
                        //粉豆
                        fansBeanCount = userMedium.getCount();
                        break;

                    case 12:
                        //视频豆
                        videoBeanCount = userMedium.getCount();
                        break;
                }
            }

            // Types 100 and 101 have no counter here, so their txtCount keeps whatever the layout
            // set.
            if (5 == type) {
                txtCount.setText(ticketCount+"");

            } else if (6 == type) {
                txtCount.setText(angleCount+"");

            } else if (2 == type) {
                txtCount.setText(treasureCount+"");

            } else if (8 == type) {
                txtCount.setText(popularityCount+"");

            } else if (0 == type) {
                txtCount.setText(beanCount+"");

            } else if (9 == type) {
                txtCount.setText(fansBeanCount+"");

            } else if (12 == type) {
                txtCount.setText(videoBeanCount+"");

            }

        }
    }

    /**
     * Fetches the rate list and looks for the first rate from source 6 to target 0. A null list
     * and a list with no match show different toasts. When a rate is found it posts
     * MediumExchangeTask through the handler, so the dialog is built on that handler's thread.
     */
    class AngleRateTask implements Runnable {

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    List<MediumRate> rateList = (List<MediumRate>) data;
                    if (null != rateList) {
                        MediumRate rate = null;
                        for (MediumRate temp : rateList) {
                            if (temp.getFromMediumType() == 6 && temp.getMediumType() == 0) {
                                rate = temp;
                                break;
                            }
                        }
                        if (null != rate) {
                            getHandler().post(new MediumExchangeTask(rate));
                        } else {
                            showToast("暂不支持该类型转换！");
                        }

                    } else {
                        showToast("暂不支持转换！");
                    }
                }

                @Override
                public void onError(Throwable tr) {
                    showToast("网络异常，请稍后重试！");
                }
            };
            ApiClient.getInstance().listMediumRates(callback);
        }
    }

    /**
     * Follows the same flow as AngleRateTask, except for how a rate is matched.
     */
    class TicketRateTask implements Runnable {

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    List<MediumRate> rateList = (List<MediumRate>) data;
                    if (null != rateList) {
                        MediumRate desRate = null;
                        for (MediumRate rate : rateList) {
                            // Takes the first rate whose source type is 9, whatever its target
                            // type.
                            if (rate.getFromMediumType() == 9) {
                                desRate = rate;
                                break;
                            }
                        }
                        if (null != desRate) {
                            getHandler().post(new MediumExchangeTask(desRate));
                        } else {
                            showToast("暂不支持该类型转换！");
                        }

                    } else {
                        showToast("暂不支持转换！");
                    }
                }

                @Override
                public void onError(Throwable tr) {
                    showToast("网络异常，请稍后重试！");
                }
            };
            ApiClient.getInstance().listMediumRates(callback);
        }
    }

    /**
     * Builds the exchange dialog for one rate, checking it against the balances cached in mediums
     * rather than fetching them again.
     */
    class MediumExchangeTask implements Runnable {
        MediumRate rate = null;

        public MediumExchangeTask(MediumRate data) {
            this.rate = data;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            if (null == mediums) {
                showToast("获取数据出现异常，请稍后重试！");
                return;
            }

            UserMedium userMedium = null;
            // Finds the cached balance whose type matches the rate's source; the first match wins.
            for (UserMedium temp : mediums) {
                if (temp.getMediumType() == rate.getFromMediumType()) {
                    userMedium = temp;
                    break;
                }
            }
            // A dialog opens only if the balance covers rate.getFromMedium(). For example, with
            // getFromMedium() of 1000 and a balance of 800, the toast names the source currency
            // and the number 1000 instead.
            if (null != userMedium && userMedium.getCount() >= rate.getFromMedium()) {
                if (null != mediumDialog) {
                    mediumDialog.dismiss();
                    mediumDialog = null;
                }
                // The dialog gets the current count and the rate, and returns the amount the user
                // picked through onConfirm. It stays open while the request runs and is closed
                // only on success or cancel.
                mediumDialog = new DialogMediumChange(getActivity2(), userMedium.getCount(), rate,
                        new DialogMediumChange.ChangeListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                if (null != mediumDialog) {
                                    mediumDialog.dismiss();
                                    mediumDialog = null;
                                }
                            }

                            @Override
                            public void onConfirm(Dialog dialog, int convertCount) {
                                exchange(convertCount, rate);
                            }
                        });
                mediumDialog.setCanceledOnTouchOutside(false);
                mediumDialog.setCancelable(true);
                mediumDialog.show();
            } else {
                String fromName = DataUtils.getCoinName(rate.getFromMediumType());
                String info = String.format("您的%s数量不足%d，不能进行转换！", fromName, rate.getFromMedium());
                showToast(info);
            }
        }

        /**
         * Sends the amount, the target type and then the source type to changeMedium2. Non-null
         * data counts as success: the dialog closes and loadBalance refreshes both mediums and
         * txtCount. A null result or an error only shows a toast and leaves the dialog open for
         * another try.
         */
        protected void exchange(int convertCount, MediumRate rate) {
            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (null != data) {
                        showToast("转换成功！");
                        if (null != mediumDialog) {
                            mediumDialog.dismiss();
                            mediumDialog = null;
                        }
                        loadBalance();

                    } else {
                        showToast("转换失败！");
                    }
                }

                @Override
                public void onError(Throwable tr) {
                    showToast("网络异常，请稍后重试！");
                }
            };
            ApiClient.getInstance().changeMedium2(callback, convertCount,
                    rate.getMediumType(), rate.getFromMediumType());
        }

    }

    /**
     * An empty or null URL does nothing. A URL containing "mp4" anywhere goes to the in-app video
     * player, and any other URL opens ActivityWeb under the "cover-url" extra.
     */
    protected void showNotice(final String noticeUrl, String title, String[] contents) {
        if (TextUtils.isEmpty(noticeUrl)) {
            return;
        }
        if (-1 != noticeUrl.indexOf("mp4")) {
            // The notice is HTML: the title in a black font tag, followed by each rule after a
            // <br> in grey. With a title and two rules this gives one black title followed by two
            // grey lines.
            String notice = String.format("<font color=\"#000000\">%s</font>", title);
            for (int i=0; i<contents.length; i++) {
                notice += String.format("<br><font color=\"#666666\">%s</font>", contents[i]);
            }
            // The Media object carries only the URL, an empty poster and type 2; the player is
            // asked to autoplay without forcing full screen.
            Media media = new Media();
            media.setPoster("");
            media.setType(2);
            media.setMediaUrl(noticeUrl);
            Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
            intent.putExtra("key", FragmentMedia.class.getName());
            intent.putExtra("notice", notice);
            intent.putExtra("title", "视频教程");
            intent.putExtra(Media.class.getName(), media);
            intent.putExtra("is-need-fullscreen", false);
            intent.putExtra("is-auto-play", true);
            startActivity(intent);

        } else {
            Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
            intent.putExtra("cover-url", noticeUrl);
            startActivity(intent);
        }
    }

    /**
     * Fetches every balance of the user. On a non-null result it caches the list in mediums, marks
     * the activity result RESULT_OK with an empty intent so the caller can tell that balances were
     * loaded, and posts ShowBalanceTask. A null result or an error is only logged, and the screen
     * keeps its last count.
     */
    protected void loadBalance() {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                List<UserMedium> userMedia = (List<UserMedium>) data;
                if (null != userMedia) {
                    mediums = userMedia;
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);

                    getHandler().post(new ShowBalanceTask(userMedia));

                } else {
                    Logger.log("获取用户余额", "失败");
                }
            }

            @Override
            public void onError(Throwable tr) {
                Logger.log("获取用户余额", "错误 -> " + tr);
            }
        };
        ApiClient.getInstance().loadAllMedium(callback);
    }

    /**
     * Returning true sends onCreate down the setPageClass branch.
     */
    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

}
