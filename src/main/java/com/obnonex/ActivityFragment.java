/*
 * Hosts one of many screens as a fragment inside a shared title area and container, choosing it
 * from the "key" intent extra, which holds a fragment class name. onCreate sets the layout, binds
 * the views through ButterKnife and then calls setPageClass. That method resets the optional
 * button and notice, walks a chain of comparisons against fragment class names, copies the extras
 * the chosen fragment reads into a Bundle, sets the title and swaps the fragment into frameTank.
 * Several branches also show btnExt with a listener that opens another screen, sometimes a new
 * instance of this activity with a different key. The back image finishes the activity, and
 * contactService fetches a support account asynchronously and then, through the activity's
 * handler, opens a private chat with it.
 */
package com.obnonex;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.activity.ActivityCommonReadme;
import com.obnonex.activity.acts.crowd.FragmentCrowdLoger;
import com.obnonex.activity.acts.crowd.FragmentCrowdServiceLoger;
import com.obnonex.activity.acts.crowd.FragmentLogerCrowd;
import com.obnonex.activity.acts.merchant.FragmentActivitesCodes;
import com.obnonex.activity.acts.merchant.FragmentLogerMerchant;
import com.obnonex.activity.acts.merchant.FragmentMerchantActMembers;
import com.obnonex.activity.beaner.FragmentOutAgentList;
import com.obnonex.activity.beaner.FragmentOutAgentPlayConfig;
import com.obnonex.activity.home.ActivityPlaymateInfo;
import com.obnonex.activity.kaihei.FragmentActor;
import com.obnonex.activity.kaihei.FragmentArmy;
import com.obnonex.activity.kaihei.FragmentClub;
import com.obnonex.activity.kaihei.FragmentGameManager;
import com.obnonex.activity.kaihei.FragmentKaiheiShop;
import com.obnonex.activity.kaihei.FragmentMedia;
import com.obnonex.activity.kaihei.FragmentPaihang;
import com.obnonex.activity.kaihei.FragmentPalace;
import com.obnonex.activity.message.ActivityPrivateMsgIm;
import com.obnonex.activity.message.FragmentAgentReadme;
import com.obnonex.activity.message.FragmentBrokerReadme;
import com.obnonex.activity.message.FragmentMineInvitor;
import com.obnonex.activity.message.FragmentPlaymateReadme;
import com.obnonex.activity.message.FragmentStudent;
import com.obnonex.activity.message.FragmentTeachBeyond;
import com.obnonex.activity.message.FragmentTeachReadme;
import com.obnonex.activity.message.FragmentTeacher;
import com.obnonex.activity.mine.FragmentInviteRoleUser;
import com.obnonex.activity.mine.FragmentMyLogAccountCollection;
import com.obnonex.activity.mine.FragmentMyLogerAccount;
import com.obnonex.activity.mine.agentleader.FragmentAgentLeaderCode;
import com.obnonex.activity.mine.agentleader.FragmentAgentLeaderProg;
import com.obnonex.activity.mine.identify.FragmentVerifyGame;
import com.obnonex.activity.mine.identify.FragmentVerifyPersonal;
import com.obnonex.activity.mine.identify.FragmentVerifyPlatform;
import com.obnonex.activity.mine.logger.FragmentShopOrderLoger;
import com.obnonex.activity.mine.netred.FragmentNetRedIncome;
import com.obnonex.activity.mine.netred.FragmentNetRedInviteCode;
import com.obnonex.activity.mine.organization.FragmentOrganization;
import com.obnonex.activity.mine.task.FragmentTask;
import com.obnonex.activity.near.FragmentDynamic;
import com.obnonex.activity.people.FragmentRoleUsers;
import com.obnonex.activity.room.FragmentHall;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.media.Media;
import com.obnonex.entity.org.Org;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;

public class ActivityFragment extends BaseActivity implements View.OnClickListener {

    /**
     * Each view starts null and is assigned by ActivityFragment_ViewBinding when
     * ButterKnife.bind(this) runs, so none may be touched before that call in onCreate; frameTank
     * receives every fragment, while btnExt and txtNotice are optional extras revealed only by
     * some branches.
     */
    @BindView(R.id.viewTitle)
    View viewTitle = null;
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnExt)
    Button btnExt = null;
    @BindView(R.id.frameTank)
    View frameTank = null;
    @BindView(R.id.txtNotice)
    TextView txtNotice = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before binding because ButterKnife looks the ids up in the
        // content view, and setPageClass runs after binding because it writes to those views at
        // once.
        setContentView(R.layout.activity_fragment);
        ButterKnife.bind(this);

        // isNeedImmersion returns true in this class, so the error toast is reached only by a
        // subclass that overrides it, and that path shows no fragment.
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void setTitle(String title) {
        // Null becomes an empty string, so branches that pass an absent title extra show a blank
        // title instead of failing; the text is parsed as HTML, so markup in a title is rendered
        // rather than shown literally.
        txtTitle.setText(Html.fromHtml(title == null ? "" : title));
    }

    // Picks the fragment to show from the "key" extra (a fragment class name)
    @Override
    protected boolean setPageClass(Class thisClass) {

        super.setPageClass(thisClass);

        // Only the back image uses this activity as its listener; btnExt gets its own anonymous
        // listeners in the branches below.
        imgBack.setOnClickListener(this);
        // Both optional views are hidden on every call, so only branches that set text and a
        // listener make them visible.
        btnExt.setVisibility(View.GONE);

        txtNotice.setVisibility(View.GONE);

        Intent intent = getIntent();
        String key = intent.getStringExtra("key");

        // A missing or empty key closes the screen with a parameter-error toast and returns false;
        // a non-empty key that matches no branch still returns true but leaves frameTank without a
        // fragment.
        if (StringUtils.isEmpty(key)) {
            showToast("参数错误！");
            finish();
            return false;
        }

        // One Bundle serves the whole chain; each branch puts only the keys its fragment reads,
        // and branches with no extras hand their fragment this empty Bundle.
        Bundle bundle = new Bundle();

        // Keys are compared with fully qualified class names, so a caller must pass
        // SomeFragment.class.getName(), not a simple name.
        if (key.equals(FragmentDynamic.class.getName())) {

            String title = getIntent().getStringExtra("title");
            // An absent or empty title extra falls back to the fixed default shown here.
            setTitle(StringUtils.isEmpty(title) ? "秀秀" : title);

            // Absent extras still reach the fragment, as -1, -1 and false, rather than being left
            // out of the Bundle.
            int type = getIntent().getIntExtra("type", -1);
            int value = getIntent().getIntExtra("value", -1);
            boolean isAdd = getIntent().getBooleanExtra("is-add", false);

            bundle.putInt("type", type);
            bundle.putInt("value", value);
            bundle.putBoolean("is-add", isAdd);
            switchFragment(FragmentDynamic.newInstance(bundle), frameTank);

        } else if (key.equals(FragmentKaiheiShop.class.getName())) {

            String title = getIntent().getStringExtra("title");
            setTitle(StringUtils.isEmpty(title) ? "商店" : title);

            int type = getIntent().getIntExtra("type", -1);

            bundle.putInt("type", type);
            switchFragment(FragmentKaiheiShop.newInstance(bundle), frameTank);

            btnExt.setText("订单");
            btnExt.setVisibility(View.VISIBLE);

            // The tag holds the boxed shop type, which the listener reads back from the view and
            // unboxes.
            btnExt.setTag(type);
            btnExt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ClickGuard.isFastClick()) return;
                    // Example: a shop opened with type 12 opens the order list with type 400; any
                    // other value, including -1 when the extra was absent, maps to 200.
                    int type = (((int) v.getTag() == 12) ? 400 : 200);

                    // Starts a fresh ActivityFragment keyed to FragmentShopOrderLoger, handled by
                    // the branch further down that forwards this type.
                    Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                    intent.putExtra("key", FragmentShopOrderLoger.class.getName());
                    intent.putExtra("type", type);

                    startActivity(intent);
                }
            });

        } else if (key.equals(FragmentTask.class.getName())) {

            String title = getIntent().getStringExtra("title");
            // The title comes only from the extra with no fallback, so an absent one shows blank.
            setTitle(title);

            int position = getIntent().getIntExtra("position", -1);
            // user-id is read as a long with -1 as default, so the caller must put a long; an int
            // under the same key reads back as -1.
            long user_id = getIntent().getLongExtra("user-id", -1);

            bundle.putInt("position", position);
            bundle.putLong("user-id", user_id);

            switchFragment(FragmentTask.newInstance(bundle), frameTank);

        } else if (key.equals(FragmentHall.class.getName())) {

            setTitle("拍卖");
            switchFragment(FragmentHall.newInstance(bundle), frameTank);

        }  else if (key.equals(FragmentTeacher.class.getName())) {

            setTitle("师父");
            // is-task is passed through unchanged and defaults to false.
            bundle.putBoolean("is-task", getIntent().getBooleanExtra("is-task", false));
            switchFragment(FragmentTeacher.newInstance(bundle), frameTank);

        } else if (key.equals(FragmentAgentReadme.class.getName())) {

            setTitle("大使");
            switchFragment(FragmentAgentReadme.newInstance(bundle), frameTank);

        } else if (key.equals(FragmentPlaymateReadme.class.getName())) {

            setTitle("豆主说明");
            switchFragment(FragmentPlaymateReadme.newInstance(bundle), frameTank);

        } else if (key.equals(FragmentStudent.class.getName())) {

            setTitle("徒弟");
            switchFragment(FragmentStudent.newInstance(bundle), frameTank);

        } else if (key.equals(FragmentTeachBeyond.class.getName())) {

            setTitle("导师");
            switchFragment(FragmentTeachBeyond.newInstance(bundle), frameTank);

            // The guide button opens ActivityCommonReadme with type 11; the army branch below
            // opens the same screen with 18.
            btnExt.setText("指南");
            btnExt.setVisibility(View.VISIBLE);
            btnExt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ClickGuard.isFastClick()) return;

                    Intent intent = new Intent(App.getInstance(), ActivityCommonReadme.class);
                    intent.putExtra("type", 11);

                    startActivity(intent);
                }
            });

        } else if (key.equals(FragmentTeachReadme.class.getName())) {

            setTitle("导师福利");
            switchFragment(FragmentTeachReadme.newInstance(bundle), frameTank);

        } else if (key.equals(FragmentBrokerReadme.class.getName())) {

            setTitle("经纪人");
            switchFragment(FragmentBrokerReadme.newInstance(bundle), frameTank);

        } else if (key.equals(FragmentPaihang.class.getName())) {

            setTitle("荣耀");
            switchFragment(FragmentPaihang.newInstance(bundle), frameTank);

        } else if (key.equals(FragmentPalace.class.getName())) {

            setTitle("殿堂");

            // The Game is stored under its class name and is put even when null, unlike the
            // game-manager branch, which leaves the key out when no Game was sent.
            Game game = (Game) getIntent().getSerializableExtra(Game.class.getName());
            bundle.putSerializable(Game.class.getName(), game);

            switchFragment(FragmentPalace.newInstance(bundle), frameTank);

        }  else if (key.equals(FragmentMineInvitor.class.getName())) {

            setTitle("推荐人");
            switchFragment(FragmentMineInvitor.newInstance(bundle), frameTank);

        } else if (key.equals(FragmentMyLogAccountCollection.class.getName())) {

            setTitle(getIntent().getStringExtra("title"));
            bundle.putInt("type", getIntent().getIntExtra("type", -1));

            switchFragment(FragmentMyLogAccountCollection.newInstance(bundle), frameTank);

        }  else if (key.equals(FragmentOrganization.class.getName())) {

            // The Org is copied under its class-name key as received, null included.
            Org org = (Org) getIntent().getSerializableExtra(Org.class.getName());

            setTitle("公会");

            bundle.putSerializable(Org.class.getName(), org);
            switchFragment(FragmentOrganization.newInstance(bundle), frameTank);

        }  else if (key.equals(FragmentVerifyGame.class.getName())) {

            setTitle("游戏资料");
            switchFragment(FragmentVerifyGame.newInstance(bundle), frameTank);

            // This button leads to contactService, which loads a support account before opening a
            // chat.
            btnExt.setText("联系客服");
            btnExt.setVisibility(View.VISIBLE);
            btnExt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ClickGuard.isFastClick()) return;
                    contactService();
                }
            });

        }  else if (key.equals(FragmentVerifyPersonal.class.getName())) {

            setTitle("身份认证");
            switchFragment(FragmentVerifyPersonal.newInstance(bundle), frameTank);

        }  else if (key.equals(FragmentVerifyPlatform.class.getName())) {

            setTitle("平台认证");
            switchFragment(FragmentVerifyPlatform.newInstance(bundle), frameTank);

        } else if (key.equals(FragmentClub.class.getName())) {

            setTitle("俱乐部");
            switchFragment(FragmentClub.newInstance(bundle), frameTank);

        } else if (key.equals(FragmentActor.class.getName())) {

            String title = getIntent().getStringExtra("title");
            setTitle(title);

            int type = getIntent().getIntExtra("type", -1);

            bundle.putString("title", title);
            bundle.putInt("type", type);
            switchFragment(FragmentActor.newInstance(bundle), frameTank);

        } else if (key.equals(FragmentRoleUsers.class.getName())) {

            int type = getIntent().getIntExtra("type", -1);
            int id = getIntent().getIntExtra("id", -1);

            // Only the pair type 7000 with id 19 loads the fragment; any other pair, including the
            // -1 defaults, leaves the title unset and the frame empty.
            if (7000 == type && 19 == id) {

                setTitle("人气排行");

                bundle.putInt("type", type);
                bundle.putInt("id", id);
                switchFragment(FragmentRoleUsers.newInstance(bundle), frameTank);
            }

        } else if (key.equals(FragmentOutAgentPlayConfig.class.getName())) {

            setTitle("开播管理");
            switchFragment(FragmentOutAgentPlayConfig.newInstance(bundle), frameTank);

        } else if (key.equals(FragmentMedia.class.getName())) {

            setTitle(getIntent().getStringExtra("title"));

            String notice = getIntent().getStringExtra("notice");
            // The notice line appears only for a non-empty notice, whose text is rendered as HTML.
            if (!StringUtils.isEmpty(notice)) {
                txtNotice.setText(Html.fromHtml(notice));
                txtNotice.setVisibility(View.VISIBLE);
            }

            Media media = (Media) getIntent().getSerializableExtra(Media.class.getName());
            boolean isNeedFullscreen = getIntent().getBooleanExtra("is-need-fullscreen", false);
            // Auto-play defaults to true when absent, while full screen defaults to false.
            boolean is_auto_play = getIntent().getBooleanExtra("is-auto-play", true);
            
            bundle.putSerializable(Media.class.getName(), media);
            bundle.putBoolean("is-need-fullscreen", isNeedFullscreen);
            bundle.putBoolean("is-auto-play", is_auto_play);
            
            switchFragment(FragmentMedia.newInstance(bundle), frameTank);
            
            // Fills the container with opaque black, the leading FF being the alpha byte.
            frameTank.setBackgroundColor(0xFF000000);

        } else if (key.equals(FragmentArmy.class.getName())) {

            setTitle("牛仔军团");
            switchFragment(FragmentArmy.newInstance(bundle), frameTank);

            btnExt.setText("指南");
            btnExt.setVisibility(View.VISIBLE);
            btnExt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ClickGuard.isFastClick()) return;

                    Intent intent = new Intent(App.getInstance(), ActivityCommonReadme.class);
                    intent.putExtra("type", 18);

                    startActivity(intent);
                }
            });

        }  else if (key.equals(FragmentCrowdServiceLoger.class.getName())) {

            // is_playmate uses an underscore key, unlike the hyphenated keys of other branches, so
            // callers must match it exactly.
            boolean is_playmate = getIntent().getBooleanExtra("is_playmate", false);
            // position is read only to decide on the extra button and is not passed to the
            // fragment.
            String position = getIntent().getStringExtra("position");

            String title = (is_playmate ? "我的单子" : "我的服务");
            setTitle(title);

            bundle.putBoolean("is_playmate", is_playmate);
            switchFragment(FragmentCrowdServiceLoger.newInstance(bundle), frameTank);

            // Putting the literal first keeps a null position from throwing; the button needs both
            // a playmate view and that exact position.
            if (is_playmate && "user-playmate".equals(position)) {

                btnExt.setText("身份信息");
                btnExt.setVisibility(View.VISIBLE);
                btnExt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (ClickGuard.isFastClick()) return;

                        Intent intent = new Intent(App.getInstance(), ActivityPlaymateInfo.class);
                        startActivity(intent);
                    }
                });
            }

        } else if (key.equals(FragmentShopOrderLoger.class.getName())) {

            setTitle("我的订单");

            // Receives the 400 or 200 computed by the shop's order button, or -1 when this screen
            // was opened some other way.
            int type = getIntent().getIntExtra("type", -1);
            bundle.putInt("type", type);

            switchFragment(FragmentShopOrderLoger.newInstance(bundle), frameTank);

        } else if (key.equals(FragmentGameManager.class.getName())) {

            setTitle("玩游戏");

            Game game = (Game) getIntent().getSerializableExtra(Game.class.getName());

            // With no Game sent the key is omitted entirely, so the fragment finds it absent
            // rather than mapped to null.
            if (game != null) {
                bundle.putSerializable(Game.class.getName(), game);
            }

            switchFragment(FragmentGameManager.newInstance(bundle), frameTank);
            
        } else if (key.equals(FragmentLogerMerchant.class.getName())) {

            setTitle("往期记录");

            int id = getIntent().getIntExtra("id", -1);
            bundle.putInt("id", id);

            switchFragment(FragmentLogerMerchant.newInstance(bundle), frameTank);

        } else if (key.equals(FragmentCrowdLoger.class.getName())) {

            setTitle("往期记录");

            // Here type is read and forwarded as a String, so a caller that puts an int under this
            // key delivers null.
            String type = getIntent().getStringExtra("type");
            bundle.putString("type", type);

            switchFragment(FragmentCrowdLoger.newInstance(bundle), frameTank);

        } else if (key.equals(FragmentActivitesCodes.class.getName())) {

            setTitle("抽奖码");

            String notice = getIntent().getStringExtra("notice");
            if (!StringUtils.isEmpty(notice)) {
                txtNotice.setText(Html.fromHtml(notice));
                txtNotice.setVisibility(View.VISIBLE);
            }

            // id is a String in this branch and the next, but an int in the merchant-log branch
            // above.
            String id = getIntent().getStringExtra("id");
            bundle.putString("id", id);

            switchFragment(FragmentActivitesCodes.newInstance(bundle), frameTank);

        } else if (key.equals(FragmentMerchantActMembers.class.getName())) {

            setTitle("参与用户");

            String id = getIntent().getStringExtra("id");
            bundle.putString("id", id);

            switchFragment(FragmentMerchantActMembers.newInstance(bundle), frameTank);

        } else if (key.equals(FragmentLogerCrowd.class.getName())) {

            String position = getIntent().getStringExtra("position");

            // Example: position ware_normal gives the title 皮肤记录, user-playmate gives 带飞记录, and
            // null or any other value keeps the generic 记录.
            String title = "记录";
            if ("ware_normal".equals(position)) title = "皮肤记录";
            else if ("user-playmate".equals(position)) title = "带飞记录";

            setTitle(title);

            bundle.putString("position", position);
            switchFragment(FragmentLogerCrowd.newInstance(bundle), frameTank);

        }  else if (key.equals(FragmentMessage.class.getName())) {

            // The whole title view is hidden and the fragment is built without the Bundle, so no
            // extras reach it.
            viewTitle.setVisibility(View.GONE);
            switchFragment(FragmentMessage.newInstance(), frameTank);

        } else if (key.equals(FragmentMyLogerAccount.class.getName())) {

            String title = getIntent().getStringExtra("title");
            // bill-type defaults to 0, unlike the -1 used for type and user-id.
            int bill_type = getIntent().getIntExtra("bill-type", 0);
            int type = getIntent().getIntExtra("type", -1);
            long user_id = getIntent().getLongExtra("user-id", -1);

            setTitle(title);

            bundle.putInt("bill-type", bill_type);
            bundle.putInt("type", type);
            bundle.putLong("user-id", user_id);

            switchFragment(FragmentMyLogerAccount.newInstance(bundle), frameTank);

        } else if (key.equals(FragmentInviteRoleUser.class.getName())) {

            String title = getIntent().getStringExtra("title");
            int type = getIntent().getIntExtra("type", -1);

            setTitle(title);

            bundle.putInt("type", type);

            switchFragment(FragmentInviteRoleUser.newInstance(bundle), frameTank);

        } else if (key.equals(FragmentMine.class.getName())) {

            setTitle("我的");
            // Built without the Bundle, like the message branch.
            switchFragment(FragmentMine.newInstance(), frameTank);
            
        } else if (key.equals(FragmentOutAgentList.class.getName())) {

            setTitle("旗下豆播");
            switchFragment(FragmentOutAgentList.newInstance(bundle), frameTank);
            
        } else if (key.equals(FragmentAgentLeaderCode.class.getName())) {

            setTitle("豆播邀请码");
            switchFragment(FragmentAgentLeaderCode.newInstance(bundle), frameTank);
            
        } else if (key.equals(FragmentAgentLeaderProg.class.getName())) {

            setTitle("招募流程");
            switchFragment(FragmentAgentLeaderProg.newInstance(bundle), frameTank);
            
        } else if (key.equals(FragmentNetRedIncome.class.getName())) {

            setTitle("发布收入");
            switchFragment(FragmentNetRedIncome.newInstance(bundle), frameTank);
            
        } else if (key.equals(FragmentNetRedInviteCode.class.getName())) {

            setTitle("发布活动");
            switchFragment(FragmentNetRedInviteCode.newInstance(bundle), frameTank);
        }

        // Reached for every non-empty key, whether or not a branch matched.
        return true;
    }

    @Override
    public void onClick(View v) {

        // The fast-click check runs before the id check, so it applies to every view using this
        // listener.
        if (ClickGuard.isFastClick()) return;

        // Only imgBack is registered with this listener, in setPageClass.
        if (v.getId() == R.id.imgBack) {
            goBack();
        }
    }

    public void goBack() {

        // Going back only finishes the activity; no result is set.
        finish();
    }

    // Loads the customer service account and opens a private chat with it
    protected void contactService() {

        // The request is asynchronous, so its callback may arrive after the screen has gone, which
        // the check inside the posted task allows for.
        ApiClient.getInstance().loadGm(new ResponseCallback() {
            @Override
            public void onResponse(Object o) {

                // A null user only logs a failure; nothing is shown on screen.
                User service = (User) o;
                if (service != null) {

                    // UI work is posted to getHandler() instead of being done inside the network
                    // callback, so the toast and startActivity run on that handler's thread.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {

                            // The activity may have finished while the request was pending, in
                            // which case nothing is shown or started.
                            if (!hasActivity()) return;

                            User mine = PrefStore.getUser();
                            // Without a stored local user the chat has no sender id, so a busy
                            // toast is shown and nothing opens.
                            if (mine == null) {
                                showToast("客服繁忙，请稍后再试！");
                                return;
                            }

                            // Both ids become strings by concatenation; the sender is the local
                            // user and the peer is the support account with its nickname and
                            // avatar.
                            table_msg_user body = new table_msg_user(
                                    mine.getId() + "",
                                    service.getId() + "",
                                    service.getNickname(),
                                    service.getAvatar());

                            Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                            // The record is serialized with DataUtils and keyed by its class name,
                            // so the chat screen must read it back under that same key.
                            intent.putExtra(table_msg_user.class.getName(), DataUtils.serialize(body));
                            startActivity(intent);
                        }
                    });

                } else {
                    Logger.log("获取客服", "失败");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors are only logged, so a failed lookup leaves the button with no visible
                // effect.
                Logger.log("获取客服", "错误 -> " + throwable);
            }
        });

    }
    
    /**
     * Fixed at true here; onCreate depends on it to build the page.
     */
    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
