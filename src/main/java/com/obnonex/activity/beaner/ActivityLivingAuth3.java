/*
 * Screen that takes one screenshot for the Army passed in, uploads it and submits it along with
 * the user's platform account. It also shows a sample image and relabels the submit button from
 * the server's current state. onCreate binds the views and calls setPageClass, which reads the
 * UserPlatform and Army extras and resolves the Platform, finishing the screen if any of them is
 * missing. Each onStart calls refresh, which re-saves the user and fetches the state; the label
 * change is then posted to the handler. The chosen picture's path lives only in imgAdd's tag: the
 * upload callback writes it, commitAuth reads it, and clearImage resets it.
 */
package com.obnonex.activity.beaner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.obnonex.activity.near.ActivityImages;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.user.Army;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserArmy;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.tools.ScreenUtils;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonInput;
import com.obnonex.views.dialog.DialogCommonProgress;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogUploadProgress;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ActivityLivingAuth3 extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener{

	@BindView(R.id.imgBack)
	ImageView imgBack = null;
	@BindView(R.id.txtCommit)
	TextView txtCommit = null;
	@BindView(R.id.imgSample)
	ImageView imgSample = null;
	@BindView(R.id.imgAdd)
	ImageView imgAdd = null;
	@BindView(R.id.imgDelete)
	ImageView imgDelete = null;

	/**
	 * Set in setPageClass from the intent extras; userPlatform supplies the platform user id sent
	 * by commitAuth, and army supplies the uid sent by submitAuth.
	 */
	UserPlatform userPlatform = null;
	Army army = null;
	boolean loading = false;
	/**
	 * Resolved from army's platform id; commitAuth refuses to submit while it is null.
	 */
	Platform platform = null;

	/**
	 * Only one upload dialog is kept at a time: an old one is dismissed before a new one is made,
	 * and it is dismissed again in onDestroy.
	 */
	DialogUploadProgress uploadDialog = null;
	DialogCommonProgress progressDialog = null;
	DialogCommonTips tipsDialog = null;
	DialogCommonInput inputDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_living_auth3);

		ButterKnife.bind(this);
		
		// isNeedImmersion returns true in this class, so setPageClass runs here and the error
		// toast is reached only if a subclass returns false.
		if (isNeedImmersion()) {
			setPageClass(getClass());
		} else {
			showToast("Init UI Error !");
		}
	}

	@Override
	protected boolean setPageClass(Class thisPage_) {
		super.setPageClass(thisPage_);

		imgBack.setOnClickListener(this);
		txtCommit.setOnClickListener(this);
		imgSample.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		imgDelete.setOnClickListener(this);

		// Both extras are keyed by the full class name of their type, so a caller must put them
		// under those exact keys.
		UserPlatform uPlatform = (UserPlatform) getIntent().getSerializableExtra(UserPlatform.class.getName());
		Army army = (Army) getIntent().getSerializableExtra(Army.class.getName());

		if (army == null || uPlatform == null) {
			showToast("参数错误！");
			finish();
			return false;
		}

		this.army = army;
		userPlatform = uPlatform;

		Platform platform = DataUtils.getPlatformById(army.getPlatformId());
		if (platform == null) {
			showToast("直播平台暂不存在！");
			finish();
			return false;
		}

		// The sample URL is also kept in the tag so showSample can open it; an empty URL makes
		// tapping the sample do nothing.
		DataUtils.loadImage(imgSample, army.getFansSimpleUrl(), 0, null);
		imgSample.setTag(army.getFansSimpleUrl());
		
		// A null tag on imgAdd means no picture is chosen yet, and the delete button is shown only
		// while the tag holds a path.
		imgAdd.setTag(null);
		imgDelete.setVisibility(View.GONE);

		this.platform = platform;

		return true;
	}

	@Override
	public void refresh() {

		loadAuthState();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every onStart, so coming back from the image viewer or the picker queries the
		// state again.
		refresh();
	}

	@Override
	public void onDestroy(){		
		super.onDestroy();
		
		// Closes any dialog still open so none is left showing after the screen is gone.
		if (uploadDialog != null) {
			uploadDialog.dismiss();
			uploadDialog = null;
		}
		
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		if (tipsDialog != null) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}
		
		if (inputDialog != null) {
			inputDialog.dismiss();
			inputDialog = null;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		// Taps that arrive within ClickGuard's interval are dropped, so one quick double tap
		// cannot start two submissions or two pickers.
		if (ClickGuard.isFastClick()) {
			return;
		}

		switch (v.getId()) {
			case R.id.imgBack:
				onBackClick();
				break;
			case R.id.txtCommit:
				commitAuth();
				break;
			case R.id.imgSample:
				showSample();
				break;
			case R.id.imgAdd:
				onAddClick();
				break;
			case R.id.imgDelete:
				clearImage();
				break;
			default:
				break;
		}

	}

	public void onBackClick() {
		finish();
	}

	public void commitAuth() {

		if (platform == null) {
			showToast("请选择平台");
			return;
		}
		
		// Holds the path from the last finished upload, or null before any pick and after
		// clearImage.
		String localCover = (String) imgAdd.getTag();
		
		if (StringUtils.isEmpty(localCover)) {
			showToast("请添加截图");
			return;
		}
		
		// Sends version 0 with the platform user id and the image path; the reply is handled
		// asynchronously in submitAuth.
		submitAuth(0, userPlatform.getPlatformUserId(), localCover);
	}

	public void showSample() {
		String localCover = (String)imgSample.getTag();
		if (StringUtils.isEmpty(localCover)) {
			return;
		}
		
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add(localCover);
		
		Intent intent = new Intent(App.getInstance(), ActivityImages.class);
		intent.putStringArrayListExtra("list", arrayList);
		// The sample opens read-only, while the chosen picture in onAddClick opens without this
		// flag.
		intent.putExtra("is-editable", false);
		startActivity(intent);
	}
	
	public void onAddClick() {
		String localCover = (String)imgAdd.getTag();
		// When a picture is already chosen, a tap shows it instead of picking again; the user must
		// delete it before choosing another.
		if (!StringUtils.isEmpty(localCover)) {
			ArrayList<String> arrayList = new ArrayList<String>();
			arrayList.add(localCover);
			
			Intent intent = new Intent(App.getInstance(), ActivityImages.class);
			intent.putStringArrayListExtra("list", arrayList);
			startActivity(intent);
		} else {
			openImagePicker();
		}
	}
	
	public void clearImage() {
		
		// Puts the placeholder back and clears the tag, so commitAuth asks for a screenshot again.
		Picasso.with(App.getInstance())
		.load(R.drawable.img_add)
		.into(imgAdd);
		
		imgAdd.setTag(null);
		imgDelete.setVisibility(View.GONE);
	}
	
	private void openImagePicker(){
		// Single-picture selection with a camera option; the request code 7 must match the check
		// in onActivityResult.
		MultiImageSelector selBuilder = MultiImageSelector.create(getActivity2());
		selBuilder.showCamera(true);
		selBuilder.count(1);
		selBuilder.multi();
		selBuilder.origin((ArrayList<String>) null);
		selBuilder.start(ActivityLivingAuth3.this, 7);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 7) {
			if (resultCode == RESULT_OK) {
				// A missing or empty result list leaves the current picture and tag unchanged.
				List<String> listTemp = data.getStringArrayListExtra("select_result");
				if (listTemp != null && listTemp.size() > 0) {

					if (uploadDialog != null) {
						uploadDialog.dismiss();
						uploadDialog = null;
					}

					uploadDialog = new DialogUploadProgress(this, listTemp, new DialogUploadProgress.UploadCallback() {

						@Override
						public void onFinished(Dialog dialog, List<String> paths) {

							if (paths != null && paths.size() > 0) {

								// Only the first uploaded path is used, since the picker allows
								// one picture.
								String localCover = paths.get(0);
								
								imgAdd.setTag(localCover);
								imgDelete.setVisibility(View.VISIBLE);
								
								int width = ScreenUtils.getScreenWidth(App.getInstance());
								int height = ScreenUtils.getScreenHeight(App.getInstance());
								
								// The thumbnail is decoded at a quarter of the screen size; for
								// example, a 1080×1920 screen gives 270×480.
								Picasso.with(App.getInstance())
								.load(localCover)
								.resize(width/4, height/4)
								.into(imgAdd);
							}
							else {
								showToast("上传图片失败！");
							}

							// The dialog closes itself after both success and failure.
							if (uploadDialog != null) {
								uploadDialog.dismiss();
								uploadDialog = null;
							}
						}
					});

					// Back can cancel the upload, but a touch outside the dialog cannot.
					uploadDialog.setCanceledOnTouchOutside(false);
					uploadDialog.setCancelable(true);
					uploadDialog.show();
				}
			}
		}
	}
	
	protected void submitAuth(int version, String username, String armycard) {
		ApiClient.getInstance().saveUserArmy2(new ResponseCallback() {

			@Override
			public void onSuccess(Object response) {

				UserArmy userArmy = (UserArmy) response;
				if (userArmy != null) {
					// State 1 shows the already-approved toast and any other state shows the
					// submitted toast; either way the screen finishes, while a null reply keeps it
					// open.
					if (1 == userArmy.getState()) {
						showToast("您已经通过审核！");
					} else {
						showToast("申请已提交，请耐心等待审核结果！");
					}
					finish();
				} else {
					showToast("申请失败，请稍候再试！");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				// Failures are only logged, so no toast appears and the screen stays open.
				Logger.log("申请军团", "错误 -> " + throwable);
			}

		}, version, army.getUid(), username, armycard);
	}
	
	protected void loadAuthState() {
		
		// Re-saves the user to PrefStore alongside the state query; the result does not change
		// this screen's views.
		ServiceApi.getUserInfo(new ResultListener(){

			@Override
			public void onResult(boolean success, Object object) {
				User user = (User) object;
				if (success && user != null) {
					PrefStore.saveUser(user);
				}
			}
			
		});
		
		// 获取认证状态
		ApiClient.getInstance().getUserArmy2(new ResponseCallback() {

			@Override
			public void onSuccess(Object response) {

				UserArmy userArmy = (UserArmy) response;
				if (null != userArmy) {

					// Posting through getHandler() runs the label change on that handler's thread
					// instead of inside the network callback.
					AuthStateUpdater authStateUpdater = new AuthStateUpdater(userArmy, platform);
					getHandler().post(authStateUpdater);
				}
			}

			@Override
			public void onError(Throwable throwable) {
				
				showToast("网络异常，请稍后重试！");
			}

		});
	}

	/**
	 * Sets the submit label from the state: 1 and 0 each give a "modify" label with their status,
	 * and any other state keeps the default label.
	 */
	class AuthStateUpdater implements Runnable {
		UserArmy army = null;
		Platform platform = null;

		public AuthStateUpdater(UserArmy info, Platform type) {
			army = info;
			platform = type;
		}

		@Override
		public void run() {
			
			// Skips the update when hasActivity() reports the screen gone, since the reply can
			// arrive after the user has left.
			if (!hasActivity()) {
				return;
			}
			
			txtCommit.setText("提交");	
			if (null != army) {
				if (1 == army.getState()) {
					txtCommit.setText("修改 (已通过)");
				}
				else if (0 == army.getState()) {
					txtCommit.setText("修改 (待审核)");
				}
			}

		}
	}

	@Override
	protected boolean isNeedImmersion() {
		return true;
	}
}
