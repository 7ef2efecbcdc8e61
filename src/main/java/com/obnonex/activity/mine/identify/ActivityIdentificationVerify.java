/*
 * Runs an identity verification screen for one game. The user picks a single screenshot, uploads
 * it and submits it, then waits in a progress dialog while the server result is polled. Game and
 * UserGame arrive as intent extras, and a DiscernConfig with step 3 is taken from the game;
 * without these the page does not proceed. Submission goes from commitVerify to the upload dialog,
 * then SubmitVerifyTask, then ProgressShower, which starts StatusPoller on the activity handler.
 * The imgAdd tag holds the picked local path, and progressDialog and discernInfo are shared by the
 * poller, its callbacks and the dialog buttons.
 */
package com.obnonex.activity.mine.identify;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.squareup.picasso.Picasso;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.message.ActivityPrivateMsgIm;
import com.obnonex.activity.near.ActivityImages;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.app.DiscernConfig;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameRegion;
import com.obnonex.entity.internal.DiscernUserInfo;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.tools.ScreenUtils;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonProgress;
import com.obnonex.views.dialog.DialogUploadProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/*
 * 认证 - 进行中
 */
public class ActivityIdentificationVerify extends BaseActivity implements
    View.OnClickListener, StatusViewHelper.StatusListener{

  // UI
  @BindView(R.id.imgBack)
  ImageView imgBack = null;
  @BindView(R.id.btnContact)
  Button btnContact = null;

  @BindView(R.id.imgGameIcon)
  ImageView imgGameIcon = null;
  @BindView(R.id.txtGameName)
  TextView txtGameName = null;

  /**
   * The tag of imgSample carries the sample URL that showSample opens.
   */
  @BindView(R.id.imgSample)
  ImageView imgSample = null;

  /**
   * imgAdd doubles as state: its tag is the locally picked file path, or null when nothing new is
   * picked.
   */
  @BindView(R.id.imgAdd)
  ImageView imgAdd = null;
  @BindView(R.id.imgDelete)
  ImageView imgDelete = null;

  @BindView(R.id.txtCommit)
  TextView txtCommit = null;

  // 变量
  boolean verifying = false;
  Game game = null;
  UserGame userGame = null;

  /**
   * Set in setPageClass to the first of the game's configs whose step is 3, and sent with every
   * submit.
   */
  DiscernConfig discernConfig = null;

  /**
   * Created by ProgressShower and then reused across submits; nulled on dismiss so that posted UI
   * updates skip it.
   */
  DialogCommonProgress progressDialog = null;
  DialogUploadProgress uploadDialog = null;

  /**
   * Filled only when a poll sees state 4 and the result loads. It is cleared at the start of every
   * poll, so the accept button does nothing until a fresh result arrives.
   */
  DiscernUserInfo discernInfo = null;
  /**
   * Shows the three-button progress dialog and starts polling; posted to the handler after a
   * successful submit.
   */
  class ProgressShower implements Runnable{
    int step = 0;
    public ProgressShower(int step){
      this.step = step;
    }

    @Override
    public void run() {
      // Posted runnables can run after the activity is gone, so each one returns early in that
      // case.
      if (!hasActivity())
        return;

      // The dialog and its listener are built on the first run only; later runs reset its buttons
      // and text.
      if (progressDialog == null){
        progressDialog = new DialogCommonProgress(
            getActivity2(), new DialogCommonProgress.CommonProgressListener() {
          @Override
          public void onLeftClick(Dialog dialog) {
            // The left button dismisses and closes the page without a result. Nulling the field
            // makes pending poll updates find no dialog and skip their messages.
            if (progressDialog != null){
              progressDialog.dismiss();
              progressDialog = null;
            }

            finish();
          }

          @Override
          public void onMiddleClick(Dialog dialog) {
            if (progressDialog != null){
              progressDialog.dismiss();
              progressDialog = null;
            }

            // The middle button leaves the page open and removes the picked image, so a new one
            // can be chosen and submitted.
            clearAddedImage();
          }

          @Override
          public void onRightClick(Dialog dialog) {
            // The right button needs a loaded result; until a state-4 result has loaded, a tap
            // does nothing.
            if (discernInfo == null)
              return;
            
            // Accepting sends the loaded discernInfo. A non-null UserGame ends the page with
            // RESULT_OK; anything else is only logged.
            ApiClient.getInstance().acceptDiscern2(new ResponseCallback() {
              @Override
              public void onSuccess(Object result) {

                UserGame userGame = (UserGame) result;
                if (userGame != null){
                  showToast("认证成功！");
                  setResult(RESULT_OK);
                  finish();
                }else{
                  Logger.log("接受游戏认证信息", "失败");
                }
              }

              @Override
              public void onFailure(Throwable t) {
                Logger.log("接受游戏认证信息", "错误 -> " + t);
              }
            }, discernInfo);
          }
        });
      }
      progressDialog.setLeftButton(true, "放弃认证");
      progressDialog.setMiddleButton(true, "重新认证");
      progressDialog.setRightButton(true, "接受认证");
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setCancelable(true);
      progressDialog.show();
      progressDialog.showProgress("正在认证中，请稍后...");

      // The timer restarts on every show, so each submit gets its own ten-second window.
      statusPoller.startTiming(step);
      getHandler().post(statusPoller);
    }
  }

  StatusPoller statusPoller = new StatusPoller();
  /**
   * Polls the user's game state for the current game, rescheduling itself one second after each
   * reply until it reaches state 3 or 4, an error, or the timeout.
   */
  class StatusPoller implements Runnable{
    /**
     * Measured from startTiming. With 1000 ms between replies this allows about ten polls; for
     * example, if a reply at startTime + 10.3 s still shows neither state, the failure message is
     * shown and polling stops.
     */
    final long timeoutMs = 10000L;
    long startTime = 0L;
    int step = 0;

    StatusPoller(){

    }

    public void startTiming(int step){
      startTime = System.currentTimeMillis();
      this.step = step;
    }

    @Override
    public void run() {
      if (!hasActivity())
        return;

      discernInfo = null;

      ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(Object result) {
          UserGame userGame = (UserGame) result;
          if (userGame != null){
            // State 3 ends the page with RESULT_OK directly, state 4 loads the result for the user
            // to accept, and any other state keeps polling.
            if (3 == userGame.getState()){
              showToast("认证成功！");
              setResult(RESULT_OK);
              finish();
            } else if (4 == userGame.getState()){
              // This branch does not reschedule the poller, so polling stops once state 4 is seen.
              ApiClient.getInstance().loadDiscernResult(new ResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                  DiscernUserInfo discernUserInfo = (DiscernUserInfo) result;

                  if (discernUserInfo != null){
                    discernInfo = discernUserInfo;

                    // Both regions, the one applied for and the one returned, must resolve against
                    // the game; if either lookup gives null, only a failure message is shown.
                    GameRegion regionOrg = DataUtils.getGameRegion(
                        game, ActivityIdentificationVerify.this.userGame.getRegionId());
                    GameRegion regionDis = DataUtils.getGameRegion(
                        game, discernUserInfo.getRegionId());

                    if (regionOrg == null || regionDis == null){
                      getHandler().post(new Runnable() {
                        @Override
                        public void run() {

                          if (!hasActivity())
                            return;

                          if (progressDialog != null){
                            progressDialog.showMessage("认证失败，请稍后再试！");
                          }
                        }
                      });
                      return;
                    }

                    // The message pairs the applied region name with the identified region name,
                    // separated by a blank line.
                    final String strCm = String.format(
                        "申请认证：%s\n\n" +
                        "豆角识别：%s",
                        regionOrg.getName(), regionDis.getName());

                    getHandler().post(new Runnable() {
                      @Override
                      public void run() {
                        if (!hasActivity())
                          return;

                        if (progressDialog != null){
                          progressDialog.setRightButton(true, "接受认证");
                          progressDialog.showMessage(strCm);
                        }
                      }
                    });
                  }else{
                    Logger.log("获取游戏认证信息", "失败");
                    showToast("获取认证信息失败！");
                  }
                }

                @Override
                public void onFailure(Throwable t) {
                  Logger.log("获取游戏认证信息", "错误 -> " + t);
                  showToast("网络异常，请稍后重试！");
                }
              }, userGame.getId(), 3);
            } else{
              // The timeout is checked only when a reply arrives, so the actual wait can exceed
              // ten seconds by the length of one request.
              if (System.currentTimeMillis() - startTime >= timeoutMs){
                getHandler().post(new Runnable() {
                  @Override
                  public void run() {

                    if (!hasActivity())
                      return;

                    if (progressDialog != null){
                      progressDialog.setRightButton(false, "");
                      progressDialog.showMessage("认证失败，请稍后再试！");
                    }
                  }
                });
              }else{
                // Reposting the same instance keeps startTime, so the window is not reset between
                // polls.
                getHandler().postDelayed(statusPoller, 1000);
              }
            }
          }else{
            Logger.log("获取认证的游戏信息", "失败");
            // A null game reply hides both the re-verify and accept buttons, leaving only the
            // abandon choice.
            getHandler().post(new Runnable() {
              @Override
              public void run() {

                if (!hasActivity())
                  return;

                if (progressDialog != null){
                  progressDialog.setMiddleButton(false, "");
                  progressDialog.setRightButton(false, "");
                  progressDialog.showMessage("认证出现问题，请稍后再试！");
                }
              }
            });
          }
        }

        @Override
        public void onFailure(Throwable t) {
          // A failed request does not reschedule; polling ends here and the failure is shown.
          Logger.log("获取认证的游戏信息", "错误 -> " + t);
          getHandler().post(new Runnable() {
            @Override
            public void run() {

              if (!hasActivity())
                return;

              if (progressDialog != null){
                progressDialog.setRightButton(false, "");
                progressDialog.showMessage("认证失败，请稍后再试！");
              }
            }
          });
        }
      };

      // Each poll issues one request, and the next poll is scheduled only from that request's
      // success callback.
      ApiClient.getInstance().getAgentByUser(callback, game.getId());
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mine_identification_verify);
    ButterKnife.bind(this);

    // isNeedImmersion returns true here, so setPageClass runs on every create.
    if (isNeedImmersion()){
      setPageClass(this.getClass());
    }else{
      showToast("Init UI Error !");
    }
  }

  @Override
  protected boolean isNeedImmersion() {
    return true;
  }

  @Override
  protected boolean setPageClass(Class clazz) {
    super.setPageClass(clazz);

    imgBack.setOnClickListener(this);
    btnContact.setOnClickListener(this);

    imgSample.setOnClickListener(this);

    imgAdd.setOnClickListener(this);
    imgDelete.setOnClickListener(this);

    txtCommit.setOnClickListener(this);

    // Both extras are required; if either is missing, an error toast is shown and the page
    // finishes.
    game = (Game) getIntent().getSerializableExtra(Game.class.getName());
    userGame = (UserGame) getIntent().getSerializableExtra(UserGame.class.getName());
    if (game == null || userGame == null){
      showToast("参数错误！");
      finish();
      return false;
    }

    DiscernConfig discernConfig = null;
    // The first config with step 3 wins. If none exists, a toast is shown but the page stays open
    // with its listeners set and no game info bound.
    for (DiscernConfig discernConfig1 : game.getDiscernConfigs()){
      if (discernConfig1.getStep() == 3){
        discernConfig = discernConfig1;
        break;
      }
    }
    if (discernConfig != null){
      this.discernConfig = discernConfig;
    }else{
      showToast("该游戏配置错误！");
      return false;
    }

    bindGameInfo();
    return true;
  }

  /**
   * Fills the header and images from the extras; the sample URL also goes into the imgSample tag
   * for showSample.
   */
  protected void bindGameInfo(){
    DataUtils.loadImageRounded(
        imgGameIcon, game.getIcon(), 1, R.drawable.logo_icon);
    txtGameName.setText(game.getName());
    DataUtils.loadImageRounded(imgSample, game.getIdentitySample(), 0, null);

    imgSample.setTag(game.getIdentitySample());

    // A previously stored image path is only displayed: the tag stays null, so submitting still
    // requires picking a new screenshot.
    if (!StringUtils.isEmpty(userGame.getImagePath()))
      DataUtils.loadImageRounded(imgAdd, userGame.getImagePath(), 0,null);
    imgAdd.setTag(null);
    imgDelete.setVisibility(View.GONE);
  }

  @Override
  public void refreshState() {
    boolean isVerifying = verifying;
  }

  @Override
  public void onStart() {
    super.onStart();

    refreshState();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Dialogs are dismissed here so none outlives the activity window; nulling them also makes
    // later posted updates skip them.
    if (progressDialog != null){
      progressDialog.dismiss();
      progressDialog = null;
    }

    if (uploadDialog != null){
      uploadDialog.dismiss();
      uploadDialog = null;
    }
  }

  @Override
  public void onClick(View v) {
    // Returns early when ClickGuard reports a fast repeat, so a double tap does not, for example,
    // open two upload dialogs.
    if (ClickGuard.isFastClick())
      return;

    switch (v.getId()){
      case R.id.imgBack:
        closePage();
        break;
      case R.id.btnContact:
        contactService();
        break;
      case R.id.imgSample:
        showSample();
        break;
      case R.id.imgAdd:
        pickOrPreviewImage();
        break;
      case R.id.imgDelete:
        clearAddedImage();
        break;
      case R.id.txtCommit:
        commitVerify();
        break;
      default:
        break;
    }
  }

  public void closePage(){
    finish();
  }

  public void contactService(){
    // Looks up a service user and opens a private chat with them. The chat record uses the local
    // user's id and the service user's id, nickname and avatar, with ids converted to strings.
    ResponseCallback callback = new ResponseCallback() {
      @Override
      public void onSuccess(Object result) {
        User u = (User) result;
        if (u != null){
          getHandler().post(new Runnable() {
            @Override
            public void run() {

              if (!hasActivity())
                return;

              // Without a stored local user no chat is opened, and a busy message is shown
              // instead.
              User user = PrefStore.getUser();
              if (user == null){
                showToast("客服繁忙，请稍后再试！");
              }else{
                table_msg_user tableMsgUser = new table_msg_user(
                    user.getId() + "",
                    u.getId() + "",
                    u.getNickname(),
                    u.getAvatar());

                Intent intent = new Intent(
                    App.getInstance(), ActivityPrivateMsgIm.class );
                intent.putExtra(
                    table_msg_user.class.getName(),
                    DataUtils.serialize(tableMsgUser));
                startActivity(intent);
              }
            }
          });
        }else{
          Logger.log("获取客服", "失败");
        }
      }

      @Override
      public void onFailure(Throwable t) {
        Logger.log("获取客服", "错误 -> " + t);
      }
    };

    ApiClient.getInstance().loadGm(callback);
  }

  public void showSample(){
    String url = (String) imgSample.getTag();
    if (StringUtils.isEmpty(url))
      return;
  
    ArrayList<String> urls = new ArrayList<>();
    urls.add(url);
    Intent intent = new Intent(App.getInstance(), ActivityImages.class);
    intent.putStringArrayListExtra("list", urls);
    // The sample opens read-only; the preview of the picked image below passes no such flag.
    intent.putExtra("is-editable", false);
    startActivity(intent);
  }
  
  public void pickOrPreviewImage(){
    String url = (String) imgAdd.getTag();
    if (!StringUtils.isEmpty(url)){
      ArrayList<String> urls = new ArrayList<>();
      urls.add(url);
      Intent intent = new Intent(App.getInstance(), ActivityImages.class);
      intent.putStringArrayListExtra("list", urls);
      startActivity(intent);
    }else{
      openImagePicker();
    }
  }

  /**
   * Resets imgAdd to the add placeholder and clears its tag and the delete icon, returning to the
   * nothing-picked state.
   */
  public void clearAddedImage(){
    Picasso.with(App.getInstance())
        .load(R.drawable.img_add)
        .into(imgAdd);

    imgAdd.setTag(null);
    imgDelete.setVisibility(View.GONE);
  }
  
  //提交审核
  public void commitVerify(){
    String url = (String) imgAdd.getTag();
    // Only a locally picked path in the tag allows submission.
    if (StringUtils.isEmpty(url)) {
      showToast("请添加游戏的用户信息截图");
      
      return;
    }
    
    List<String> urls = new ArrayList<>();
    urls.add(url);
  
    // Any earlier upload dialog is dismissed first, so the field always refers to the newest one.
    if (uploadDialog != null){
      uploadDialog.dismiss();
      uploadDialog = null;
    }
    
    uploadDialog = new DialogUploadProgress(
        this, urls, new DialogUploadProgress.UploadCallback() {
      @Override
      public void onFinished(Dialog dialog, List<String> pics) {

        // Only the first uploaded URL is submitted. The dialog is dismissed whether or not the
        // upload produced one.
        if (pics != null && pics.size() > 0) {
          getHandler().post(new SubmitVerifyTask(pics.get(0)));
        }else{
          showToast("上传图片失败！");
        }

        if (uploadDialog != null){
          uploadDialog.dismiss();
          uploadDialog = null;
        }
      }
    });
    uploadDialog.setCanceledOnTouchOutside(false);
    uploadDialog.setCancelable(true);
    uploadDialog.show();
  }

  /**
   * Sends the uploaded image path together with the game id, the user game id and the step-3
   * config; success opens the progress dialog.
   */
  class SubmitVerifyTask implements Runnable{
    String imagePath = "";
    public SubmitVerifyTask(String imagePath){
      this.imagePath = imagePath;
    }

    @Override
    public void run() {
      if (!hasActivity())
        return;

      ServiceApi.uploadAuthImage(game.getId(), imagePath, userGame.getId(),
          discernConfig, new ResultListener() {
        @Override
        public void onResult(boolean ok, Object result) {
          // The result must be non-null as well as ok; otherwise a network error toast is shown
          // and no polling starts.
          if (ok
              && result != null
              ){
            // The game id is passed as the step value that startTiming stores.
            getHandler().post(
                new ProgressShower(game.getId()));
          } else{
            showToast("网络异常，请稍后重试！");
          }
        }
      });
    }
  }
  
  private void openImagePicker() {
    // Opens a single-image picker with the camera option; its result comes back to
    // onActivityResult under request code 7.
    MultiImageSelector selector = MultiImageSelector.create(getActivity2());
    selector.showCamera(true);
    selector.count(1);
    selector.multi();
    selector.origin(null);
    selector.start(this, 7);
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    
    // Only results for request code 7 with RESULT_OK are handled; a cancel leaves the current
    // image unchanged.
    if (requestCode == 7
        && resultCode == RESULT_OK ){
      
      List<String> pathList = data.getStringArrayListExtra("select_result");
      
      // An empty or missing list changes nothing. Otherwise the first path becomes the tag, which
      // enables preview and submit, and the delete icon appears.
      if (pathList != null && pathList.size() > 0) {
        
        String path = pathList.get(0);
        imgAdd.setTag(path);
        imgDelete.setVisibility(View.VISIBLE);
  
        ScreenUtils.getScreenWidth(App.getInstance());
        ScreenUtils.getScreenHeight(App.getInstance());
        Picasso.with(App.getInstance())
            .load(new File(path))
            .into(imgAdd);
      }
    }
  }
}
