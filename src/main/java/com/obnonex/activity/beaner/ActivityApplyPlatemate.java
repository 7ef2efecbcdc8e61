/*
 * Shows a form for applying as a playmate under a guild, fills it from server data, and submits
 * it. On start it loads recommended guilds (only when the intent carries no guild id), the user's
 * playmate records, and the verification record for one game picked from the cached game list.
 * Network callbacks hand their results to the UI thread through handler-posted Runnables
 * (PlaymateTask, GameInfoTask, TipRunnable). The click handlers read the fields orgs, selectedOrg,
 * userGame and tipsDialog, which these callbacks write. submitApply validates the form in a fixed
 * order and then sends a new Playmate. ButterKnife must bind the views before setPageClass
 * registers listeners on them.
 */
package com.obnonex.activity.beaner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.HttpManager;
import com.norratec.ResponseCallback;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.mine.identify.FragmentVerifyGame;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameHero;
import com.obnonex.entity.interactive.Playmate;
import com.obnonex.entity.org.Org;
import com.obnonex.entity.user.UserGame;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.BottomDialog;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请组队（活动）
 */

public class ActivityApplyPlatemate extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.radioMale)
    RadioButton radioMale = null;
    @BindView(R.id.radioFemale)
    RadioButton radioFemale = null;
    @BindView(R.id.edtWeixin)
    EditText edtWeixin = null;
    @BindView(R.id.btnApply)
    Button btnApply = null;

    /**
     * Emptied and hidden in setPageClass, then made visible by every PlaymateTask run, even when
     * its status text is empty.
     */
    @BindView(R.id.txtStatus)
    TextView txtStatus = null;

    //游戏认证部分
    @BindView(R.id.txtAuthGame)
    TextView txtAuthGame = null;       //前往认证
    @BindView(R.id.txtGameName)
    TextView txtGameName = null;       //游戏名称
    @BindView(R.id.txtNickname)
    TextView txtNickname = null;       //游戏昵称
    @BindView(R.id.txtHero)
    TextView txtHero = null;           //英雄
    @BindView(R.id.txtRoad)
    TextView txtRoad= null;            //路线
    @BindView(R.id.txtScore)
    TextView txtScore= null;           //单排/双排

    //公会
    @BindView(R.id.viewOrg)
    View viewOrg = null;                //公会按钮
    @BindView(R.id.txtSelectOrg)
    TextView txtSelectOrg = null;       //选择按钮
    @BindView(R.id.txtTriangleOrg)
    TextView txtTriangleOrg = null;     //三角按钮
    /**
     * Comes from the "id" intent extra. When it is empty, the guild row is shown and a picked
     * guild is required. Otherwise this id is submitted and the row is hidden.
     */
    String orgId = "";                  //外面传进来的公会id
    /**
     * Written from loadOrgs' callback. It stays null until the first non-null page arrives, and
     * until then showOrgPicker starts another load instead of opening.
     */
    List<Org> orgs = null;              //推荐公会列表
    /**
     * Set only by the picker's confirm button; submitApply uses it when orgId is empty.
     */
    Org selectedOrg = null;             //选中推荐公会

    //数据
    Playmate playmate = null;           //用于填写表单的bean，为空即可以新创建或需要查询后才能对比新增或修改的bean
    /**
     * Written in loadGameAuth's success callback; submitApply will not send until it is non-null
     * with state 3.
     */
    UserGame userGame = null;           //游戏认证信息

    //仓库
    BottomDialog orgDialog = null;      //选择公会dialog
    View dialogView = null;             //选择公会视图
    WheelView wheelView = null;         //列表
    View okView = null;                 //确定按钮
    View cancelView = null;             //取消按钮
    /**
     * There is at most one at a time: TipRunnable dismisses the current one before creating
     * another, and onDestroy dismisses it.
     */
    DialogCommonTips tipsDialog = null; //提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_palymate);
        // Binding has to happen here, before setPageClass, because setPageClass dereferences the
        // bound views.
        ButterKnife.bind(this);

        if (isNeedImmersion()) {
            // setPageClass does the page setup: listeners, intent extras and the first rendering
            // of the form.
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismiss any open tip dialog so it is not left attached to a finishing activity.
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);
        txtSelectOrg.setOnClickListener(this);
        txtAuthGame.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        // The triangle label uses the app's icon typeface, so its text renders as an icon glyph.
        txtTriangleOrg.setTypeface(App.getInstance().getIconTypeface());

        txtStatus.setText("");
        txtStatus.setVisibility(View.GONE);

        //检查是否是查看或者修改
        playmate = (Playmate)getIntent().getSerializableExtra(Playmate.class.getName());

        //检查是否已经指定公会
        orgId = getIntent().getStringExtra("id");
        if(StringUtils.isEmpty(orgId)){
            viewOrg.setVisibility(View.VISIBLE);
        }else{
            viewOrg.setVisibility(View.GONE);
        }

        // The intent's record, possibly null, is rendered once at the start. Later, loadPlaymate
        // posts another PlaymateTask with the server's record, which overwrites the button text
        // and status and any fields it fills.
        getHandler().post(new PlaymateTask(playmate));

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This runs on every start, so returning from the verification screen reloads the playmate
        // record and the game verification. Guilds are fetched only when no guild id was passed
        // in.
        if(StringUtils.isEmpty(orgId)){
            loadOrgs();
        }

        loadPlaymate();

        loadGameAuth();
    }

    @Override
    public void onClick(View v) {
        // Whenever ClickGuard reports a fast click, the click is dropped, whichever of the four
        // views was tapped.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack:
                onBackClick();
                break;
            case R.id.txtSelectOrg:
                showOrgPicker();
                break;
            case R.id.txtAuthGame:
                openVerifyGame();
                break;
            case R.id.btnApply:
                submitApply();
                break;
        }
    }

    //--------------------------------------------------------------------------------------------

    //返回
    public void onBackClick() {
        finish();
    }

    //--------------------------------------------------------------------------------------------

    //显示公会列表
    public void showOrgPicker() {
        // With no list yet, a fetch is started and the user is asked to retry; the picker can open
        // only on a later click, after a fetch has succeeded.
        if(null == orgs || orgs.isEmpty()){
            showToast("正在获取推荐公会，请稍后再试！");
            loadOrgs();
            return;
        }

        //当前列表
        final List<Org> currOrgs = orgs;

        //弹出自定义窗口
        if (null == dialogView) {
            // The dialog content is inflated once. Later calls reuse the same wheel and buttons
            // and only reset their items and listeners.
            dialogView = LayoutInflater.from(getActivity2()).inflate(R.layout.dialog_whell_view, null);
            wheelView = (WheelView) dialogView.findViewById(R.id.wheel_view_wv);
            okView = dialogView.findViewById(R.id.tv_ok);
            cancelView = dialogView.findViewById(R.id.tv_cancel);
        }

        //选中公会
        int focusIndex = 0;
        // Focus the wheel on the earlier choice, matched by id. If nothing matches, focusIndex
        // stays 0, which is the first guild. The tag holds the name under the wheel, so confirming
        // without scrolling still yields a name.
        if (null != selectedOrg) {
            //设置为用户选择
            for (int index = 0; index < currOrgs.size(); ++index) {
                Org item = currOrgs.get(index);
                if (selectedOrg.getId() == item.getId()) {
                    focusIndex = index;
                    break;
                }
            }
            wheelView.setTag(currOrgs.get(focusIndex).getName());
        }else{
            Org item = currOrgs.get(0);
            wheelView.setTag(item.getName());
        }

        //列表
        List<String> orgStrings = new ArrayList<String>();
        for (Org org : currOrgs) {
            orgStrings.add(org.getName());
        }

        wheelView.setItems(orgStrings, focusIndex);
        wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                // Keeps the tag in step with scrolling, so confirm reads the name currently shown.
                wheelView.setTag(item);
            }
        });

        //确定按钮
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm resolves the guild by name and falls back to the wheel's selected item
                // when the tag is empty. With duplicate names, the first match wins. The search
                // uses the live orgs field, which a later loadOrgs may have replaced since the
                // wheel was filled. If no name matches, the old selection stays and the dialog
                // still closes.
                String currName = (String)wheelView.getTag();
                if (StringUtils.isEmpty(currName)) {
                    currName = wheelView.getSelectedItem();
                }

                //查找选中公会
                Org currOrg = null;
                if (null != orgs) {
                    for (Org org : orgs) {
                        if (currName.equals(org.getName())) {
                            currOrg = org;
                            break;
                        }
                    }
                }

                //更改选中状态
                if (null != currOrg) {
                    selectedOrg = currOrg;
                    // The name goes through Html.fromHtml, and the red border and text mark that a
                    // choice has been made.
                    txtSelectOrg.setText(Html.fromHtml(selectedOrg.getName()));
                    txtSelectOrg.setBackgroundResource(R.drawable.bg_red_round_edge);
                    txtSelectOrg.setTextColor(getResources().getColor(R.color.red_dark));
                }

                orgDialog.dismiss();
            }
        });

        //取消按钮
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orgDialog.dismiss();
            }
        });

        //正在显示则不重复显示
        if(null != orgDialog && orgDialog.isShowing()){
            return;
        }

        //创建
        if (null == orgDialog) {
            orgDialog = new BottomDialog(getActivity2(), R.style.ActionSheetDialogStyle);
            orgDialog.setContentView(dialogView);
        }

        //显示
        orgDialog.show();
    }

    //--------------------------------------------------------------------------------------------

    //提交申请
    public void submitApply() {

        //检测
        if(StringUtils.isEmpty(orgId) && null == selectedOrg){
            showToast("请选择推荐公会！");
            return;
        }

        //检测：性别
        boolean isMale = radioMale.isChecked();
        boolean isFemale = radioFemale.isChecked();
        if (!isMale && !isFemale) {
            showToast("请选择豆主身份！");
            return;
        }

        //性别
        int gender = radioMale.isChecked() ? 1 : 2;

        //读取页面数据
        final String weixin = edtWeixin.getText().toString().trim();
        // These game fields are read back from the labels that GameInfoTask fills, so they stay
        // empty until a verification record has been displayed.
        final String nickname = txtNickname.getText().toString().trim();
        final String hero = txtHero.getText().toString().trim();
        final String road = txtRoad.getText().toString().trim();
        final String score = txtScore.getText().toString().trim();

        //检测：微信
        if (StringUtils.isEmpty(weixin)) {
            showToast("请填写微信号码，以便中奖用户与您取得联系！");
            return;
        }

        //检测：游戏信息
        if(StringUtils.isEmpty(nickname) || StringUtils.isEmpty(hero) || StringUtils.isEmpty(road) || StringUtils.isEmpty(score)){
            showToast("请先前往填写游戏资料！");
            return;
        }

        //检测：游戏认证
        if(null == userGame || 3 != userGame.getState()){
            showToast("请先前往并通过认证游戏！");
            return;
        }

        // A fresh local object, shadowing the field, is built on every submit; only the setters
        // below are called, so nothing from an earlier record is copied in.
        Playmate playmate = new Playmate();
        // An incoming guild id takes priority. When it is empty, the first check guarantees that
        // selectedOrg is non-null here.
        if(StringUtils.isEmpty(orgId)){
            playmate.setOrgId(selectedOrg.getId());
        }else{
            playmate.setOrgId(orgId);
        }
        playmate.setGameId(userGame.getGameId());
        playmate.setGameNickName(nickname);
        playmate.setGender(gender);
        playmate.setWxCode(weixin);
        playmate.setPreHero(hero);
        playmate.setPrePath(road);
        playmate.setPreTeam(score);

        //申请/修改接口
        ApiClient.getInstance().savePlaymate2(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                if(null != object){
                    getHandler().post(new TipRunnable("提交申请成功，请耐心等待审核结果！", true));
                }else{
                    getHandler().post(new TipRunnable("提交申请失败！"));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        }, playmate);
    }

    //前往游戏认证
    public void openVerifyGame() {
        // Opens the generic fragment host with the verification fragment's class name under "key";
        // when the user comes back, onStart reloads the verification.
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentVerifyGame.class.getName());
        startActivity(intent);
    }

    //--------------------------------------------------------------------------------------------

    //获取推荐公会列表
    protected void loadOrgs(){
        // Only a non-null page replaces orgs, written directly from the callback. A failure only
        // logs, which leaves any earlier list in place.
        HttpManager.getInstance().requestOrgList(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                CursorPage cp = (CursorPage)object;

                if(null != cp){
                    orgs = cp.getContent();
                }else{
                    Logger.log("获取记录列表", "失败");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("获取记录列表", "错误 -> " + error);
            }
        }, 5, 20, null);
    }

    //获取陪玩信息
    protected void loadPlaymate(){
        //陪玩信息
        ApiClient.getInstance().listPlaymates(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {


                // Picks the record to show: the first one with state 1 if there is one, otherwise
                // the first in the list. For example, states [0, 2, 1] pick the third record and
                // [2, 0] pick the first. A null or empty list posts null, which only resets the
                // button to apply and shows an empty status.
                List<Playmate> list = (List<Playmate>)object;
                Playmate curr = null;
                if(null != list) {
                    for (Playmate item : list) {
                        if(null == curr) {
                            curr = item;
                        }
                        if(1 == item.getState()){
                            //如果已经通过，直接采用
                            curr = item;
                            break;
                        }
                    }
                }
                getHandler().post(new PlaymateTask(curr));
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("获取打手信息","错误 -> " + error);
            }
        });
    }


    //检查已经认证过的游戏
    protected void loadGameAuth(){

        // Looks for the cached game whose package name equals a fixed string. If the cache is null
        // or nothing matches, a toast is shown and no request is made.
        Game father = null;
        List<Game> fathers = CacheData.getInstance().getListKaiheiGames();
        if(null != fathers){
            for(Game item : fathers){
                if(item.getPkgName().equals("com.tencent.tmgp.sgame")){
                    father = item;
                    break;
                }
            }
        }

        //返回
        if(null == father){
            showToast("未找到游戏！");
            return;
        }

        //拉取单个游戏认证信息
        ApiClient.getInstance().getUserGame(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                UserGame ug = (UserGame)object;
                if(null != ug){
                    // Stored before posting so that submitApply can see it; a null result keeps
                    // any earlier value.
                    userGame = ug;
                    getHandler().post(new GameInfoTask(ug));
                }else{
                    Logger.log("认证", "获取游戏认证信息失败！");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("认证", "获取游戏认证信息异常！");
            }
        }, father.getId());
    }

    //==============================================================================================

    class TipRunnable implements Runnable {
        /**
         * Shows a tip dialog on the UI thread. closeOnConfirm decides whether closing the dialog
         * also finishes the activity; the one-argument constructor leaves it false.
         */
        String message = "";
        boolean closeOnConfirm = false;

        public TipRunnable(String message){
            this.message = message;
        }

        public TipRunnable(String message, boolean close){
            this.message = message;
            this.closeOnConfirm = close;
        }

        @Override
        public void run() {
            // These tasks are posted from network callbacks that may arrive late, so nothing is
            // done when hasActivity reports no activity.
            if (!hasActivity()) {
                return;
            }

            // Replace, never stack: any dialog still open is dismissed and forgotten first.
            if (null != tipsDialog) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }


            tipsDialog = new DialogCommonTips(getActivity2(), "温馨提示", message);
            tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }

                    // Only the success dialog from submitApply sets this flag, so only that dialog
                    // closes the page.
                    if(closeOnConfirm){
                        finish();
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
            });

            // Only the close button is shown, and its handler is onCancel above; onOk only
            // dismisses.
            tipsDialog.setCancelButton(true, "关闭");
            tipsDialog.setOkButton(false, "");

            // Touches outside the dialog are ignored, while the back key may still cancel it.
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();

        }
    };

    //==============================================================================================


    //显示游戏认证状态：显示
    class GameInfoTask implements Runnable {
        /**
         * Shadows the activity's userGame but holds the same record that loadGameAuth passes in.
         */
        UserGame userGame = null;

        public GameInfoTask(UserGame ug){
            userGame = ug;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            if(null == userGame){
                return;
            }

            //查找游戏
            Game father = null;
            // The game name is found by id in the cached list; when nothing matches, the label
            // keeps its previous text.
            int fatherId = userGame.getGameId();
            List<Game> fathers = CacheData.getInstance().getListKaiheiGames();
            if(null != fathers){
                for(Game item : fathers){
                    if(item.getId() == fatherId){
                        father = item;
                        break;
                    }
                }
            }

            //游戏
            if(null != father){
                txtGameName.setText("" + father.getName());
            }

            //昵称
            txtNickname.setText(userGame.getUsername());

            //英雄：id合并成名字
            String heros = "";
            // Hero ids are mapped to names through the cached hero list, each name followed by a
            // space. For example, ids [5, 9] named A and B give "A B ". Unknown ids are skipped,
            // and submitApply trims the result.
            List<Integer> heroIds = userGame.getPreHero();
            if(null != heroIds){
                for(Integer id : heroIds){
                    List<GameHero> gameHeros = CacheData.getInstance().getListGameHero();
                    if(null != gameHeros){
                        for(GameHero item : gameHeros){
                            if(item.getId() == id.intValue()){
                                heros += item.getCname() + " ";
                                break;
                            }
                        }
                    }
                }
            }
            txtHero.setText(heros);

            //路线
            String line = DataUtils.getLaneName(userGame.getPreLine());
            txtRoad.setText(line);

            //单排/双排
            String team = "";
            // Only 0 and 1 get a label. Null or any other value leaves an empty string, which then
            // fails submitApply's game-field check.
            Integer pre = userGame.getPreTeam();
            if(null != pre){
                if(pre.intValue() == 0){
                    team = "单排";
                }else if(1 == pre.intValue()){
                    team = "双排";
                }
            }
            txtScore.setText(team);
        }
    }

    //==============================================================================================

    //显示打手信息／状态：显示
    class PlaymateTask implements Runnable {
        /**
         * Renders one playmate record, possibly null, into the form, the apply button and the
         * status line.
         */
        Playmate playmate = null;

        public PlaymateTask(Playmate play) {
            playmate = play;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            //填写表单
            fillForm(playmate);

            //按钮显示
            btnApply.setText((null != playmate && 1 == playmate.getState())?"修改":"申请");
            btnApply.setTag(playmate);

            //状态
            String status = "";
            // State 1 reads as approved, 2 as rejected, and anything else as pending; with no
            // record the text stays empty.
            if (null != playmate) {
                if (1== playmate.getState()) {
                    status = "已通过审核";
                }
                else if (2 == playmate.getState()) {
                    status = "未通过审核";
                }else {
                    status = "正在审核中";
                }
            }
            txtStatus.setText(status);
            txtStatus.setVisibility(View.VISIBLE);
        }



        protected void fillForm(Playmate pm) {
            // A null record leaves the form as it is, so values filled by an earlier run stay.
            if (null == pm) {
                return;
            }

            //性别
            if (1 == pm.getGender()) {
                radioMale.setChecked(true);
                radioFemale.setChecked(false);
            } else if (2 == pm.getGender()) {
                radioMale.setChecked(false);
                radioFemale.setChecked(true);
            }

            //微信
            edtWeixin.setText("" + pm.getWxCode());
        }
    }

    //==============================================================================================

    @Override
    protected boolean isNeedImmersion() {
        // Returning true makes onCreate call setPageClass.
        return true;
    }

}
