/*
 * Shows and edits a user's agent fields: description, flag text, live info, QQ group, a Weixin
 * code image, an avatar image and an intro video, plus the first linked platform account and a
 * game summary. onStart fetches the user and the game record, and their callbacks hand the results
 * to the main thread as ShowAgentInfoTask, ShowPlatformTask and ShowGameInfoTask, each of which
 * does nothing once the activity is gone. Every edit ends in saveAgentInfo, which sends a map of
 * changed keys with the stored user's id and repaints the views from the agent the server returns.
 * Dialogs are held in fields so that opening one replaces any earlier instance and onDestroy can
 * dismiss whatever is still showing.
 */
package com.obnonex.activity.beaner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.kaihei.FragmentMedia;
import com.obnonex.activity.mine.identify.ActivityIdentificationDetail;
import com.obnonex.activity.mine.identify.FragmentVerifyPlatform;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameHero;
import com.obnonex.entity.app.GameRegion;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserGame;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.dialog.DialogCommonInput;
import com.obnonex.views.dialog.DialogPlaymateInfo;
import com.obnonex.views.dialog.DialogUploadProgress;
import com.obnonex.views.dialog.DialogVideoCreate;
import me.nereo.multi_image_selector.MultiImageSelector;
import cm.common.util.Logger;
import cm.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外显信息
 */
public class ActivityOutAgentInfo extends BaseActivity implements View.OnClickListener {
    /**
     * Views injected by ButterKnife.bind in onCreate; they stay null until then, so any method
     * that touches them must run after that call.
     */
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.imgIcon)
    ImageView imgIcon = null;
    @BindView(R.id.txtNickname)
    TextView txtNickname = null;
    @BindView(R.id.txtInfo)
    TextView txtInfo = null;
    @BindView(R.id.txtMark)
    TextView txtMark = null;
    @BindView(R.id.txtBroadcastInfo)
    TextView txtBroadcastInfo = null;
    @BindView(R.id.txtQQ)
    TextView txtQQ = null;
    @BindView(R.id.imgWeixin)
    ImageView imgWeixin = null;
    @BindView(R.id.frameVideo)
    View frameVideo = null;
    @BindView(R.id.txtEdtIcon)
    TextView txtEdtIcon = null;
    @BindView(R.id.txtEdtInfo)
    TextView txtEdtInfo = null;
    @BindView(R.id.txtAuthPlatform)
    TextView txtAuthPlatform = null;
    @BindView(R.id.txtAuthGame)
    TextView txtAuthGame = null;
    @BindView(R.id.txtEdtMark)
    TextView txtEdtMark = null;
    @BindView(R.id.txtEdtBroadcastInfo)
    TextView txtEdtBroadcastInfo = null;
    @BindView(R.id.txtEdtQQ)
    TextView txtEdtQQ = null;
    @BindView(R.id.txtEdtWeixin)
    TextView txtEdtWeixin = null;
    @BindView(R.id.txtEdtVideo)
    TextView txtEdtVideo = null;
    @BindView(R.id.viewGameInfo)
    View viewGameInfo = null;
    @BindView(R.id.txtGameInfo)
    TextView txtGameInfo = null;
    /**
     * Four hero slots. setPageClass hides them all, and ShowGameInfoTask hides them again before
     * filling up to four of them, in order, with matched preferred heroes.
     */
    @BindView(R.id.viewImageTank1)
    View viewImageTank1 = null;
    @BindView(R.id.viewImageTank2)
    View viewImageTank2 = null;
    @BindView(R.id.viewImageTank3)
    View viewImageTank3 = null;
    @BindView(R.id.viewImageTank4)
    View viewImageTank4 = null;
    @BindView(R.id.imageView1)
    ImageView imageView1 = null;
    @BindView(R.id.imageView2)
    ImageView imageView2 = null;
    @BindView(R.id.imageView3)
    ImageView imageView3 = null;
    @BindView(R.id.imageView4)
    ImageView imageView4 = null;
    @BindView(R.id.txtNickname1)
    TextView txtNickname1 = null;
    @BindView(R.id.txtNickname2)
    TextView txtNickname2 = null;
    @BindView(R.id.txtNickname3)
    TextView txtNickname3 = null;
    @BindView(R.id.txtNickname4)
    TextView txtNickname4 = null;

    /**
     * Player for the intro video inside frameVideo. ShowAgentInfoTask removes the previous
     * instance before adding a new one, so this field refers to at most one attached player.
     */
    FragmentMedia mediaFragment = null;
    /**
     * Shared by editInfo, editMark, editBroadcastInfo and editQQ. Each opener dismisses and
     * replaces the current instance, and the callbacks clear it through this field, so only the
     * latest text dialog is referenced.
     */
    DialogCommonInput commonInputDialog = null;
    /**
     * Held while the video dialog is open. onActivityResult for request 16 passes the picked Media
     * into it, and it closes only on cancel or after both the upload and the save succeed.
     */
    DialogVideoCreate videoCreateDialog = null;
    /**
     * Progress dialog for the video poster and file upload; the image upload in onActivityResult
     * uses its own local dialog instead.
     */
    DialogUploadProgress uploadProgressDialog = null;
    DialogPlaymateInfo playmateInfoDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_agent_info);
        // Binding must come before setPageClass, which registers listeners on the bound views and
        // would hit null fields otherwise.
        ButterKnife.bind(this);

        // isNeedImmersion in this class returns true, so the setPageClass branch is the one taken.
        if(isNeedImmersion()){
            setPageClass(this.getClass());
        }else{
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class cls) {
        // Routes the back arrow and every edit or auth label to onClick, and hides all four hero
        // slots until ShowGameInfoTask decides how many to show.
        super.setPageClass(cls);

        this.imgBack.setOnClickListener(this);

        this.txtAuthPlatform.setOnClickListener(this);
        this.txtAuthGame.setOnClickListener(this);
        this.txtEdtIcon.setOnClickListener(this);

        this.txtEdtInfo.setOnClickListener(this);
        this.txtEdtQQ.setOnClickListener(this);
        this.txtEdtWeixin.setOnClickListener(this);
        this.txtEdtVideo.setOnClickListener(this);

        this.txtEdtMark.setOnClickListener(this);
        this.txtEdtBroadcastInfo.setOnClickListener(this);

        this.viewImageTank1.setVisibility(View.GONE);
        this.viewImageTank2.setVisibility(View.GONE);
        this.viewImageTank3.setVisibility(View.GONE);
        this.viewImageTank4.setVisibility(View.GONE);

        return true;
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each dialog still held is dismissed so none stays attached to the window of the
        // destroyed activity.
        if(this.commonInputDialog != null) {
            this.commonInputDialog.dismiss();
            this.commonInputDialog = null;
        }

        if(this.videoCreateDialog != null) {
            this.videoCreateDialog.dismiss();
            this.videoCreateDialog = null;
        }

        if(this.uploadProgressDialog != null) {
            this.uploadProgressDialog.dismiss();
            this.uploadProgressDialog = null;
        }

        if(this.playmateInfoDialog != null) {
            this.playmateInfoDialog.dismiss();
            this.playmateInfoDialog = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so coming back from the platform-verify or identify screens reloads
        // the user and game data. The two requests are independent and post their own tasks, so
        // the panels can fill in either order.
        loadUserData();
        loadGameAuth(new ResultListener() {
            @Override
            public void onResult(boolean isSuc, Object result) {
                // The cast comes before the success check; on failure the result is null and the
                // cast yields null, which is then not used.
                UserGame item = (UserGame) result;

                if(isSuc){
                    // Only success posts the task, and loadGameAuth reports success only with a
                    // non-null UserGame, so ShowGameInfoTask can read its record without a null
                    // check.
                    getHandler().post(new ShowGameInfoTask(item));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as too fast are dropped before dispatch, which keeps a
        // double tap from opening two dialogs or pickers.
        if(ClickGuard.isFastClick()){
            return;
        }

        int id = v.getId();
        switch (id){
            case R.id.imgBack:
                closeSelf();
                break;
            case R.id.txtAuthPlatform:
                openPlatformVerify();
                break;
            case R.id.txtAuthGame:
                openGameIdentify();
                break;
            case R.id.txtEdtIcon:
                pickIcon();
                break;
            case R.id.txtEdtInfo:
                editInfo();
                break;
            case R.id.txtEdtQQ:
                editQQ();
                break;
            case R.id.txtEdtWeixin:
                pickWeixinCode();
                break;
            case R.id.txtEdtVideo:
                editVideo();
                break;
            case R.id.txtEdtMark:
                editMark();
                break;
            case R.id.txtEdtBroadcastInfo:
                editBroadcastInfo();
                break;
        }
    }

    public void closeSelf(){
        finish();
    }

    public void openPlatformVerify(){
        // The target fragment is named by its class name in the "key" extra passed to
        // ActivityFragment.
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentVerifyPlatform.class.getName());
        startActivity(intent);
    }

    public void openGameIdentify(){
        // Fetches the game record again instead of reusing the one from onStart. On failure, or
        // when the game is missing from the cache, nothing opens.
        loadGameAuth(new ResultListener() {
            @Override
            public void onResult(boolean isSuc, Object result) {
                final UserGame item = (UserGame) result;
                if(isSuc){
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasActivity()) {
                                return;
                            }

                            // Resolves the full Game from the record's game id and passes it under
                            // the Game class name.
                            Game game = DataUtils.getGameById(item.getGameId());
                            Intent intent = new Intent(App.getInstance(), ActivityIdentificationDetail.class);
                            intent.putExtra(Game.class.getName(), game);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    public void pickIcon(){
        // Request code 7 marks the picked image as the avatar; onActivityResult saves it under
        // "icon".
        pickImages(7);
    }

    public void editInfo(){
        if(this.commonInputDialog != null) {
            this.commonInputDialog.dismiss();
            this.commonInputDialog = null;
        }

        // Pre-filled with the trimmed current text of txtInfo, so confirming without changes sends
        // the shown value again.
        this.commonInputDialog = new DialogCommonInput(getActivity2(), "编辑说明", txtInfo.getText().toString().trim(), new DialogCommonInput.CommonInputListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if(commonInputDialog != null) {
                    commonInputDialog.dismiss();
                    commonInputDialog = null;
                }
            }

            @Override
            public void onConfirm(Dialog dialog, String input) {
                // Only the "info" key is sent. saveAgentInfo adds the user id, and the agent it
                // gets back repaints every field.
                final Map<String, String> map = new HashMap<>();
                map.put("info", input);

                saveAgentInfo(map, new ResultListener() {
                    @Override
                    public void onResult(boolean isSuc, Object result) {
                        // Only success closes the dialog. On failure saveAgentInfo has already
                        // shown a toast, and the dialog stays open.
                        if(isSuc){
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The save callback can arrive after the activity has
                                    // finished, and the dismissal is skipped then.
                                    if (!hasActivity()) {
                                        return;
                                    }

                                    if (commonInputDialog != null) {
                                        commonInputDialog.dismiss();
                                        commonInputDialog = null;
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
        // Touching outside or pressing back dismisses the dialog without saving.
        this.commonInputDialog.setCanceledOnTouchOutside(true);
        this.commonInputDialog.setCancelable(true);
        this.commonInputDialog.show();
    }

    public void editMark(){
        if(this.commonInputDialog != null) {
            this.commonInputDialog.dismiss();
            this.commonInputDialog = null;
        }

        // Same flow as editInfo, but the value is sent under "flag" and shown in txtMark.
        this.commonInputDialog = new DialogCommonInput(getActivity2(), "编辑豆播马甲", txtMark.getText().toString().trim(), new DialogCommonInput.CommonInputListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if(commonInputDialog != null) {
                    commonInputDialog.dismiss();
                    commonInputDialog = null;
                }
            }

            @Override
            public void onConfirm(Dialog dialog, String input) {
                final Map<String, String> map = new HashMap<>();
                map.put("flag", input);

                saveAgentInfo(map, new ResultListener() {
                    @Override
                    public void onResult(boolean isSuc, Object result) {
                        if(isSuc){
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!hasActivity()) {
                                        return;
                                    }

                                    if (commonInputDialog != null) {
                                        commonInputDialog.dismiss();
                                        commonInputDialog = null;
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
        this.commonInputDialog.setCanceledOnTouchOutside(true);
        this.commonInputDialog.setCancelable(true);
        this.commonInputDialog.show();
        // Input is limited to 6 characters here, unlike the other three text editors.
        this.commonInputDialog.setMaxLength(6);
    }

    public void editBroadcastInfo(){
        if(this.commonInputDialog != null) {
            this.commonInputDialog.dismiss();
            this.commonInputDialog = null;
        }

        // Same flow as editInfo with the key "liveInfo"; no length limit is set.
        this.commonInputDialog = new DialogCommonInput(getActivity2(), "编辑开播信息", txtBroadcastInfo.getText().toString().trim(), new DialogCommonInput.CommonInputListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if(commonInputDialog != null) {
                    commonInputDialog.dismiss();
                    commonInputDialog = null;
                }
            }

            @Override
            public void onConfirm(Dialog dialog, String input) {
                final Map<String, String> map = new HashMap<>();
                map.put("liveInfo", input);

                saveAgentInfo(map, new ResultListener() {
                    @Override
                    public void onResult(boolean isSuc, Object result) {
                        if(isSuc){
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!hasActivity()) {
                                        return;
                                    }

                                    if (commonInputDialog != null) {
                                        commonInputDialog.dismiss();
                                        commonInputDialog = null;
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
        this.commonInputDialog.setCanceledOnTouchOutside(true);
        this.commonInputDialog.setCancelable(true);
        this.commonInputDialog.show();
    }

    public void editQQ(){
        if(this.commonInputDialog != null) {
            this.commonInputDialog.dismiss();
            this.commonInputDialog = null;
        }

        // Same flow with the key "qqCode"; the text is sent as typed, with no format check here.
        this.commonInputDialog = new DialogCommonInput(getActivity2(), "编辑QQ群", txtQQ.getText().toString().trim(), new DialogCommonInput.CommonInputListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if(commonInputDialog != null) {
                    commonInputDialog.dismiss();
                    commonInputDialog = null;
                }
            }

            @Override
            public void onConfirm(Dialog dialog, String input) {
                final Map<String, String> map = new HashMap<>();
                map.put("qqCode", input);

                saveAgentInfo(map, new ResultListener() {
                    @Override
                    public void onResult(boolean isSuc, Object result) {
                        if(isSuc){
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!hasActivity()) {
                                        return;
                                    }

                                    if (commonInputDialog != null) {
                                        commonInputDialog.dismiss();
                                        commonInputDialog = null;
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
        this.commonInputDialog.setCanceledOnTouchOutside(true);
        this.commonInputDialog.setCancelable(true);
        this.commonInputDialog.show();
    }

    public void pickWeixinCode(){
        // Request code 20 routes the picked image to the "wxCode" key in onActivityResult.
        pickImages(20);
    }

    public void editVideo(){
        if(this.videoCreateDialog != null) {
            this.videoCreateDialog.dismiss();
            this.videoCreateDialog = null;
        }

        // The dialog asks for a video through onSelectVideo and hands back a poster path and a
        // video path through onSubmit.
        this.videoCreateDialog = new DialogVideoCreate(getActivity2(), "", false, new DialogVideoCreate.VideoCreateListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if(videoCreateDialog != null) {
                    videoCreateDialog.dismiss();
                    videoCreateDialog = null;
                }
            }

            @Override
            public void onSubmit(Dialog dialog, String title, String svrVideoPath, String svrPosterPath) {
                // A submit that arrives after the activity has finished starts no upload.
                if (!hasActivity()) {
                    return;
                }

                // Order matters: the poster goes first and the video second, and onFinished reads
                // the returned paths by the same positions.
                final List<String> files = new ArrayList<>();
                files.add(svrPosterPath);
                files.add(svrVideoPath);

                if(uploadProgressDialog != null) {
                    uploadProgressDialog.dismiss();
                    uploadProgressDialog = null;
                }
                uploadProgressDialog = new DialogUploadProgress(getActivity2(), files, new DialogUploadProgress.UploadCallback() {
                    @Override
                    public void onFinished(Dialog dialog, List<String> svrPathList) {
                        // Both uploads must come back. A list of exactly two paths, e.g.
                        // [posterUrl, videoUrl], maps index 0 to "videoPoster" and index 1 to
                        // "video"; any other size, or null, counts as a failed upload.
                        if(svrPathList != null && svrPathList.size() == 2){
                            final String posterPath = svrPathList.get(0);
                            final String videoPath = svrPathList.get(1);

                            final Map<String, String> map = new HashMap<>();
                            map.put("videoPoster", posterPath);
                            map.put("video", videoPath);

                            saveAgentInfo(map, new ResultListener() {
                                @Override
                                public void onResult(boolean isSuc, Object result) {
                                    // Both dialogs close only when the save succeeds. If it fails,
                                    // the progress dialog stays up and the video dialog keeps its
                                    // selection.
                                    if(isSuc){
                                        getHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!hasActivity()) {
                                                    return;
                                                }

                                                if (uploadProgressDialog != null) {
                                                    uploadProgressDialog.dismiss();
                                                    uploadProgressDialog = null;
                                                }

                                                if (videoCreateDialog != null) {
                                                    videoCreateDialog.dismiss();
                                                    videoCreateDialog = null;
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }else{
                            // On upload failure only the progress dialog closes, leaving the video
                            // dialog open for another submit.
                            showToast("上传失败！");

                            if (uploadProgressDialog != null) {
                                uploadProgressDialog.dismiss();
                                uploadProgressDialog = null;
                            }
                        }
                    }
                });
                // Outside touches are ignored so a stray tap does not close the progress dialog
                // during the upload; back still cancels it.
                uploadProgressDialog.setCanceledOnTouchOutside(false);
                uploadProgressDialog.setCancelable(true);
                uploadProgressDialog.show();
            }

            @Override
            public void onSelectVideo() {
                // Opens the media picker for one item with request code 16; onActivityResult hands
                // the picked Media to the open video dialog.
                Intent intent = new Intent(App.getInstance(), PickerActivity.class);
                intent.putExtra("select_mode", 102);
                intent.putExtra("max_select_duration", -1);
                intent.putExtra("max_select_size", -1);
                intent.putExtra("max_select_count", 1);
                intent.putExtra("default_list", new ArrayList<String>());
                startActivityForResult(intent, 16);
            }
        });
        this.videoCreateDialog.setCanceledOnTouchOutside(false);
        this.videoCreateDialog.setCancelable(true);
        this.videoCreateDialog.show();
    }

    private void pickImages(int requestCode) {
        // Starts the image selector with the camera option and a count of 1. The caller's request
        // code is the only thing that tells onActivityResult which field the image belongs to.
        MultiImageSelector config = MultiImageSelector.create(this);
        config.showCamera(true);
        config.count(1);
        config.multi();
        config.origin(null);
        config.start(this, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 7 and 20 come from pickImages and 16 from onSelectVideo; results for any other
        // code are ignored here.
        if(requestCode == 7 || requestCode == 20){
            if(resultCode == RESULT_OK){
                // The selector returns local file paths. After upload only the first server path
                // is used, even if more come back.
                List<String> oldSelects = data.getStringArrayListExtra("select_result");
                if(oldSelects != null && oldSelects.size() > 0){
                    final DialogUploadProgress dialog = new DialogUploadProgress(getActivity2(), oldSelects, new DialogUploadProgress.UploadCallback() {
                        @Override
                        public void onFinished(Dialog dialog, List<String> svrPathList) {
                            // The upload dialog is dismissed first in every outcome, and the rest
                            // is skipped if the activity is gone.
                            dialog.dismiss();

                            if (!hasActivity()) {
                                return;
                            }

                            // An empty or null path list shows a toast and saves nothing.
                            if(svrPathList != null && svrPathList.size() > 0){
                                final String svrPath = svrPathList.get(0);
                                final Map<String, String> map = new HashMap<>();
                                // requestCode is the outer parameter captured by the callback, so
                                // the upload knows which field it belongs to. No listener is
                                // passed; the view refresh comes from the ShowAgentInfoTask that
                                // saveAgentInfo posts on success.
                                if(requestCode == 7){
                                    map.put("icon", svrPath);
                                    saveAgentInfo(map, null);
                                }else if(requestCode == 20){
                                    map.put("wxCode", svrPath);
                                    saveAgentInfo(map, null);
                                }
                            }else{
                                showToast("上传图片失败！");
                            }
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(true);
                    dialog.show();
                }
            }
        }else if(requestCode == 16){
            // Only this result code is treated as a finished pick; any other code, including
            // RESULT_OK, is ignored.
            if (19901026 == resultCode){
                ArrayList<Media> select = data.getParcelableArrayListExtra("select_result");
                Logger.log("select", "select.size" + select.size());
                // Only the first selected Media is used, and only while the video dialog is still
                // open; otherwise the pick is dropped.
                if (select.size() > 0) {
                    Media media = select.get(0);
                    Logger.log("media", media.path);
                    Logger.log("media", "s:" + media.size);

                    if(this.videoCreateDialog != null){
                        this.videoCreateDialog.setMedia(media);
                    }
                }
            }
        }
    }

    protected void loadUserData(){
        // The fetched user is stored before the tasks are posted, because saveAgentInfo reads the
        // user id from PrefStore. A failed fetch leaves the stored user and the views as they
        // were.
        ServiceApi.getUserInfo(new ResultListener() {
            @Override
            public void onResult(boolean isSuc, Object result) {
                final User user = (User) result;
                if(isSuc && user != null){
                    PrefStore.saveUser(user);

                    // The agent fields and the first linked platform are drawn by separate tasks
                    // on the main thread.
                    getHandler().post(new ShowAgentInfoTask(user.getUserAgent()));
                    getHandler().post(new ShowPlatformTask(user.getUserPlatforms()));
                }
            }
        });
    }

    protected void loadGameAuth(final ResultListener listener){
        // Looks up the cached game whose package name equals the fixed value below; the first
        // match wins.
        List<Game> games = CacheData.getInstance().getListKaiheiGames();
        Game game = null;
        if(games != null){
            for(Game item : games){
                final String pkgName = item.getPkgName();
                if(pkgName.equals("com.tencent.tmgp.sgame")){
                    game = item;
                    break;
                }
            }
        }

        // If the cache is empty or lacks that game, a toast is shown and the listener is never
        // called, so callers get no result at all rather than a failure.
        if(game == null){
            showToast("未找到游戏！");
            return;
        }

        // Requests the user's record for that game by the game's id.
        ApiClient.getInstance().getUserGame(new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                UserGame item = (UserGame) obj;
                if(item == null){
                    Logger.log("认证", "获取游戏认证信息失败！");
                }

                if(listener != null){
                    // A null record is reported as failure with a null result, the same shape as
                    // onError, so listeners only need to test isSuc.
                    listener.onResult(item != null, item);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.log("认证", "获取游戏认证信息异常！");

                if(listener != null){
                    listener.onResult(false, null);
                }
            }
        }, game.getId());
    }

    protected void saveAgentInfo(final Map<String, String> map, final ResultListener listener){
        // A stored user is needed for the id. Without one the method returns after a toast and
        // never calls the listener, so any dialog waiting on it stays open.
        final User user = PrefStore.getUser();
        if (user == null) {
            showToast("请先登陆用户！");
            return;
        }

        // Sends only the keys in map, with the user id; the response is the whole updated agent.
        ApiClient.getInstance().updateUserAgent2(new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                UserAgent item = (UserAgent) obj;

                if(item != null){
                    // Repaints every agent view from the server's copy before notifying the
                    // listener, so the screen shows what was saved rather than what was typed.
                    getHandler().post(new ShowAgentInfoTask(item));

                    if(listener != null){
                        listener.onResult(true, item);
                    }
                }else{
                    Logger.log("豆播信息修改", "失败");
                    showToast("修改失败！");

                    if(listener != null){
                        listener.onResult(false, null);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network error and a null response both show a toast and report false; only the
                // message differs.
                Logger.log("豆播信息修改", "错误 -> " + e);
                showToast("网络异常，请稍后重试！");

                if(listener != null){
                    listener.onResult(false, null);
                }
            }
        }, user.getId(), map);
    }

    /**
     * Copies one UserAgent onto the views on the main thread; a null agent or a finished activity
     * makes it a no-op.
     */
    class ShowAgentInfoTask implements Runnable {
        UserAgent agent = null;
        public ShowAgentInfoTask(UserAgent agent0){
            this.agent = agent0;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            if (this.agent == null) {
                return;
            }

            // Text fields are only overwritten when the new value is non-empty, so an empty value
            // from the server leaves the previous text in place.
            if(!StringUtils.isEmpty(agent.getInfo())){
                txtInfo.setText(agent.getInfo());
            }

            if(!StringUtils.isEmpty(agent.getQqCode())){
                txtQQ.setText(agent.getQqCode());
            }

            if(!StringUtils.isEmpty(agent.getFlag())){
                txtMark.setText(agent.getFlag());
            }

            if(!StringUtils.isEmpty(agent.getLiveInfo())){
                txtBroadcastInfo.setText(agent.getLiveInfo());
            }

            // The Weixin image is loaded on every run, without an emptiness check like the text
            // fields have.
            DataUtils.loadImage(imgWeixin, agent.getWxCode(), 0, null);

            final String video = agent.getVideo();
            final String poster = agent.getVideoPoster();
            // The player is built only when both poster and video are set; e.g. a poster with no
            // video leaves any existing player untouched.
            if(!StringUtils.isEmpty(poster) && !StringUtils.isEmpty(video)){
                com.obnonex.entity.media.Media media = new com.obnonex.entity.media.Media();
                media.setPoster(poster);
                media.setType(2);
                media.setMediaUrl(video);

                Bundle pkg = new Bundle();
                pkg.putSerializable(com.obnonex.entity.media.Media.class.getName(), media);
                pkg.putBoolean("is-need-fullscreen", false);
                pkg.putBoolean("is-auto-play", false);
                // The old fragment is removed before the new one is switched in, so repeated
                // refreshes after saves do not stack players in frameVideo.
                if(mediaFragment != null){
                    removeFragment(mediaFragment);
                    mediaFragment = null;
                }

                mediaFragment = FragmentMedia.newInstance(pkg);
                switchFragment(mediaFragment, frameVideo);
                // The frame turns opaque black once a video is shown.
                frameVideo.setBackgroundColor(0xFF000000);
            }
        }
    }

    /**
     * Only the first linked platform is shown: its avatar as a circle, with the user_null drawable
     * as fallback, and its user name.
     */
    class ShowPlatformTask implements Runnable {
        List<UserPlatform> platforms = null;
        public ShowPlatformTask(List<UserPlatform> platforms0){
            this.platforms = platforms0;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            if(this.platforms != null && this.platforms.size() > 0){
                final UserPlatform item = this.platforms.get(0);
                if(item != null){
                    DataUtils.loadImageCircle(imgIcon, item.getPlatformUserIcon(), 0, Integer.valueOf(R.drawable.user_null));
                }

                txtNickname.setText(item == null ? "" : "" + item.getPlatformUserName());
            }
        }
    }

    /**
     * Fills the hero slots, then builds an HTML summary of region, lane and team choice from one
     * UserGame.
     */
    class ShowGameInfoTask implements Runnable {
        UserGame game = null;
        public ShowGameInfoTask(UserGame game0){
            this.game = game0;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            // All slots are reset first because the loop below finds free slots by visibility;
            // without this a second run would see them as taken and show nothing new.
            viewImageTank1.setVisibility(View.GONE);
            viewImageTank2.setVisibility(View.GONE);
            viewImageTank3.setVisibility(View.GONE);
            viewImageTank4.setVisibility(View.GONE);

            // With no cached hero list, every slot stays hidden.
            final List<GameHero> heroList = CacheData.getInstance().getListGameHero();
            if(heroList != null){
                final List<Integer> preHero = this.game.getPreHero();
                if(preHero != null){
                    // Each preferred id is matched by a linear scan of the cached heroes.
                    for(Integer heroId : preHero){
                        GameHero hero = null;

                        for(GameHero item : heroList){
                            final int heroId2 = item.getId();
                            if(heroId == heroId2){
                                hero = item;
                                break;
                            }
                        }

                        if(hero != null){
                            // Each matched hero takes the first slot that is still not visible, in
                            // order 1 to 4. Heroes past the fourth, and ids missing from the hero
                            // list, are skipped. This relies on all four slots having been hidden
                            // at the start of run.
                            if(viewImageTank1.getVisibility() != View.VISIBLE){
                                viewImageTank1.setVisibility(View.VISIBLE);

                                DataUtils.loadImageRounded(imageView1, hero.getIcon(), 0, Integer.valueOf(R.drawable.user_null));
                                txtNickname1.setText("" + hero.getCname());
                            }else if(viewImageTank2.getVisibility() != View.VISIBLE){
                                viewImageTank2.setVisibility(View.VISIBLE);

                                DataUtils.loadImageRounded(imageView2, hero.getIcon(), 0, Integer.valueOf(R.drawable.user_null));
                                txtNickname2.setText("" + hero.getCname());
                            }else if(viewImageTank3.getVisibility() != View.VISIBLE){
                                viewImageTank3.setVisibility(View.VISIBLE);

                                DataUtils.loadImageRounded(imageView3, hero.getIcon(), 0, Integer.valueOf(R.drawable.user_null));
                                txtNickname3.setText("" + hero.getCname());
                            }else if(viewImageTank4.getVisibility() != View.VISIBLE){
                                viewImageTank4.setVisibility(View.VISIBLE);

                                DataUtils.loadImageRounded(imageView4, hero.getIcon(), 0, Integer.valueOf(R.drawable.user_null));
                                txtNickname4.setText("" + hero.getCname());
                            }
                        }
                    }
                }
            }

            String regionName = "";
            // The region name comes from the cached game whose id equals the record's game id,
            // then from that game's region with the record's region id. A miss at either step
            // leaves it empty, and the region section is left out.
            List<Game> containGames = CacheData.getInstance().getListKaiheiGames();
            if(containGames != null){
                for(Game game : containGames){
                    if(this.game.getGameId() == game.getId()){
                        List<GameRegion> regions = game.getGameRegions();
                        if(regions != null){
                            for(GameRegion item : regions){
                                if(this.game.getRegionId() == item.getId()){
                                    regionName = item.getName();
                                    break;
                                }
                            }
                        }
                        // Stops at the first game with a matching id, whether or not a region
                        // matched.
                        break;
                    }
                }
            }

            String lineName = DataUtils.getLaneName(this.game.getPreLine());
            String team = "";
            Integer preTeam = this.game.getPreTeam();
            // Team choices 0 and 1 map to two labels; null or any other value leaves team empty,
            // and that section is left out.
            if(preTeam != null){
                if(preTeam == 0){
                    team = "单排";
                }else if(preTeam == 1){
                    team = "双排";
                }
            }

            // Each present section is appended as a label with a highlighted value. Region and
            // lane end in two line breaks, team does not; e.g. region set, lane empty and preTeam
            // 1 give the region line, two breaks, then the team line.
            String newText = "";
            if(!StringUtils.isEmpty(regionName)){
                if(StringUtils.isEmpty(newText)){
                    newText += String.format("段位信息：<font color=\"#26A69A\">%s</font><br><br>", regionName);
                }else{
                    newText += String.format("段位信息：<font color=\"#26A69A\">%s</font><br><br>", regionName);
                }
            }

            if(!StringUtils.isEmpty(lineName)){
                if(StringUtils.isEmpty(newText)){
                    newText += String.format("常走路线：<font color=\"#26A69A\">%s</font><br><br>", lineName);
                }else{
                    newText += String.format("常走路线：<font color=\"#26A69A\">%s</font><br><br>", lineName);
                }
            }

            if(!StringUtils.isEmpty(team)){
                if(StringUtils.isEmpty(newText)){
                    newText += String.format("上分方式：<font color=\"#26A69A\">%s</font>", team);
                }else{
                    newText += String.format("上分方式：<font color=\"#26A69A\">%s</font>", team);
                }
            }
            // Cleared first so a record with no sections replaces the old text with nothing
            // instead of keeping it.
            txtGameInfo.setText("");
            if(!StringUtils.isEmpty(newText)){
                // Html.fromHtml turns the font colors and br tags into styled text.
                txtGameInfo.setText(Html.fromHtml(newText));
            }
        }
    }
}
