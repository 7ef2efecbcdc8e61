/*
 * Shows one game's poster and its rule and reward lists from a Game passed in the fragment
 * arguments, and starts that game through a chain of checks. The start button calls submitPaper,
 * which checks that the app is installed, that screen capture is granted, that a user is logged
 * in, and whether the server reports an unfinished ticket. It then either offers to resume the
 * unfinished game or calls enterGame. enterGame checks the overlay permission and may show a
 * readme dialog before launchGame broadcasts the launch intent. Permission prompts return through
 * onActivityResult, which reruns submitPaper, and the dialog fields are shared so onDestroyView
 * can dismiss them.
 */
package com.obnonex.activity.kaihei;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.Logger;
import cm.common.util.StringUtils;
import cm.common.util.UploadKeyGenerator;

import com.squareup.picasso.Picasso;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityWeb;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.activity.UserActivityTicket;
import com.obnonex.entity.app.DiscernConfig;
import com.obnonex.entity.app.Game;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.FileDownloader;
import com.obnonex.tools.ResultListener;
import com.obnonex.tools.ScreenUtils;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogGameNotExists;
import com.obnonex.views.dialog.DialogKaiheiHelp;
import com.obnonex.views.dialog.DialogKaiheiReadme;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FragmentKaiheiPaperEx extends BaseFragment implements View.OnClickListener {
	private Unbinder unbinder;
	/**
	 * Set only by setPageClass; the tab switching and submitPaper read it, so they need
	 * setPageClass to have succeeded.
	 */
	Game game;
	/**
	 * Recorded only after launchGame has sent its broadcast.
	 */
	Game launchedGame;
	/**
	 * Overwritten on every successful getUnfinishedTask reply, including with null, so the launch
	 * broadcast carries null when no task is open.
	 */
	UserActivityTicket ticket;
	/**
	 * Dialogs are kept in fields so onDestroyView can close them and so later calls replace or
	 * reuse them instead of stacking new windows.
	 */
	DialogKaiheiReadme readmeDialog;
	DialogCommonTips permissionDialog;
	DialogCommonTips captureDialog;
	DialogGameNotExists notExistsDialog;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_kaihei_paper_ex, container, false);
		// Binding must come first because setPageClass reads the bound views; without it btnStart
		// and the others would be null.
		unbinder = ButterKnife.bind(this, view);
		//调用初始化View方法
		if (initViews(view)) {
			setPageClass(getClass());
		} else {
			showToast("Init UI Error !");
		}
		//返回View
		return view;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();

		// Each dialog is dismissed and nulled so it does not outlive the view, and a later call
		// builds a fresh one.
		if (null != readmeDialog) {
			readmeDialog.dismiss();
			readmeDialog = null;
		}

		if (null != permissionDialog) {
			permissionDialog.dismiss();
			permissionDialog = null;
		}

		if (null != captureDialog) {
			captureDialog.dismiss();
			captureDialog = null;
		}

		if (null != notExistsDialog) {
			notExistsDialog.dismiss();
			notExistsDialog = null;
		}
	}
	@Override
	protected boolean setPageClass(Class clazz) {
		super.setPageClass(clazz);

		//Fragment参数列表
		Bundle args = getArguments();
		// The Game is stored under its class name as the key, the same key used when it is put
		// into intents further down.
		Game game = (Game) args.getSerializable(Game.class.getName());
		//检查参数是否正确
		if (null == game) {
			//显示提示消息
			showToast("参数错误！");
			return false;
		}

		this.game = game;
		PrefStore.saveLastSelGame(this.game.getPkgName());

		// All six controls share onClick, which dispatches on the view id.
		btnStart.setOnClickListener(this);
		txtGotoHelp.setOnClickListener(this);
		txtTab1.setOnClickListener(this);
		txtTab2.setOnClickListener(this);
		txtCheckAutoBaoming.setOnClickListener(this);
		txtAutoBaoming.setOnClickListener(this);

		txtGotoHelp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txtCheckAutoBaoming.setTypeface(App.getInstance().getIconTypeface());

		// The poster loads asynchronously, while the checkbox state and the rule tab are set at
		// once as the default view.
		loadPoster(game.getPoster());
		updateAutoBaomingView(PrefStore.isAutoBaoming());

		showRuleTab();

		return true;
	}

	@Override
	protected boolean initViews(View view) {

		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Runs on the fragment handler and sizes imgIntro to the screen width while keeping the
	 * image's aspect ratio.
	 */
	class PosterLoader implements Runnable {
		File file = null;
		public PosterLoader(File _file) {
			file = _file;
		}
		@Override
		public void run() {
			// The posted task may run after the fragment closed, or after a failed copy left no
			// cache file; either case returns without touching the view.
			if (!isFragmentReady()) return;
			if (file == null || !file.exists()) return;

			BitmapFactory.Options opt = new BitmapFactory.Options();
			// Only the bounds are decoded, so outWidth and outHeight are filled without loading
			// pixels.
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), opt);

			int w = ScreenUtils.getScreenWidth(getActivity());
			// Multiplying by 1.0 forces floating division; for example, a 1080x540 image on a 720
			// px screen gives 540/1080*720 = 360 px, where integer division would give 0.
			double h = opt.outHeight * 1.0 / opt.outWidth * w;

			// Picasso fills the image later, but the height is set right away from the computed
			// value.
			Picasso.with(App.getInstance())
					.load(file)
					.into(imgIntro);
			ViewGroup.LayoutParams layoutParams = imgIntro.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = (int)h;
			imgIntro.setLayoutParams(layoutParams);
		}
	}

	/**
	 * The cache name comes from UploadKeyGenerator, and a download first goes to a tmp_ file and
	 * is copied to the cache name only on success. A partial download therefore never sits under
	 * the name that the exists() check relies on.
	 */
	public void loadPoster(String poster) {
		if (TextUtils.isEmpty(poster)) return;
		String key = UploadKeyGenerator.generateKey(poster, true);
		final File tmpFile = new File(String.format("%s/tmp_%s", StringUtils.getCacheDir(App.getInstance()), key));
		final File cacheFile = new File(String.format("%s/%s", StringUtils.getCacheDir(App.getInstance()), key));
		if (cacheFile.exists()) {
			// On a cache hit the download is skipped and the loader is posted at once.
			getHandler().post(new PosterLoader(cacheFile));
		} else {
			FileDownloader.getInstance().download(App.getInstance(), poster, tmpFile.getAbsolutePath(), new FileDownloader.DownloadListener() {
				@Override
				public void onProgress(int progress) {

				}

				@Override
				public void onSuccess() {
					Logger.log("\u6e38\u620f\u5c01\u9762", "\u4e0b\u8f7d\u6210\u529f");
					try {
						// If the copy fails, the trace is printed and the posted loader may find
						// no cache file and return, leaving imgIntro as it was.
						org.apache.commons.io.FileUtils.copyFile(tmpFile, cacheFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
					getHandler().post(new PosterLoader(cacheFile));
				}

				@Override
				public void onFailure2() {
					Logger.log("\u6e38\u620f\u5c01\u9762", "\u4e0b\u8f7d\u5931\u8d25");
				}
			});
		}
	}



	@BindView(R.id.imgIntro)
	ImageView imgIntro;
	@BindView(R.id.viewRule1)
	View viewRule1;
	@BindView(R.id.txtRule1)
	TextView txtRule1;
	@BindView(R.id.viewRule2)
	View viewRule2;
	@BindView(R.id.txtRule2)
	TextView txtRule2;
	@BindView(R.id.viewRule3)
	View viewRule3;
	@BindView(R.id.txtRule3)
	TextView txtRule3;
	@BindView(R.id.viewRule4)
	View viewRule4;
	@BindView(R.id.txtRule4)
	TextView txtRule4;
	@BindView(R.id.btnStart)
	Button btnStart;
	@BindView(R.id.txtGotoHelp)
	TextView txtGotoHelp;
	@BindView(R.id.txtTab1)
	TextView txtTab1;
	@BindView(R.id.txtTab2)
	TextView txtTab2;
	@BindView(R.id.txtCheckAutoBaoming)
	TextView txtCheckAutoBaoming;
	@BindView(R.id.txtAutoBaoming)
	TextView txtAutoBaoming;

	/**
	 * All four rows are hidden first so that rows from the other tab do not linger. INVISIBLE
	 * keeps their space, so the layout does not shift.
	 */
	protected void showRules(List<String> rules) {
		viewRule1.setVisibility(View.INVISIBLE);
		viewRule2.setVisibility(View.INVISIBLE);
		viewRule3.setVisibility(View.INVISIBLE);
		viewRule4.setVisibility(View.INVISIBLE);

		List<Pair<View, TextView>> listRuleView = new ArrayList<>();
		listRuleView.add(Pair.create(viewRule1, txtRule1));
		listRuleView.add(Pair.create(viewRule2, txtRule2));
		listRuleView.add(Pair.create(viewRule3, txtRule3));
		listRuleView.add(Pair.create(viewRule4, txtRule4));

		if (rules != null) {
			final int maxSize = 4;
			// At most four rules are shown and any extra ones are dropped; for example, two rules
			// make rows 1 and 2 visible and leave rows 3 and 4 hidden. A null list leaves all four
			// rows hidden.
			int size = Math.min(maxSize, rules.size());
			for (int i=0; i<size; ++i) {
				Pair<View, TextView> ruleView = listRuleView.get(i);
				String rule = rules.get(i);
				ruleView.first.setVisibility(View.VISIBLE);
				ruleView.second.setText(rule);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Fast repeated taps on any control are dropped before the dispatch.
		if (ClickGuard.isFastClick()) return;
		switch (v.getId()) {
			case R.id.btnStart:
				submitPaper(null);
				break;
			case R.id.txtGotoHelp:
				showGuide();
				break;
			case R.id.txtTab1:
				showRuleTab();
				break;
			case R.id.txtTab2:
				showRewardTab();
				break;
			case R.id.txtAutoBaoming:
			// The checkbox glyph and its label both toggle the same preference.
			case R.id.txtCheckAutoBaoming:
				toggleAutoBaoming();
				break;
		}
	}

	public void showGuide() {
		//检查当前Fragment是否已经关闭
		if (!isFragmentReady()) return;

		if (game == null) return;
		String url = game.getGuideUrl();
		// A url that contains "htm" anywhere, which includes "html", opens ActivityWeb; any other
		// url is shown in DialogKaiheiHelp.
		int htmIndex = url.lastIndexOf("htm");
		int htmlIndex = url.lastIndexOf("html");
		if (-1 == htmIndex && -1 == htmlIndex) {
			DialogKaiheiHelp dialog = new DialogKaiheiHelp(getActivity(), url);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else {
			Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
			intent.putExtra("cover-url", url);
			startActivity(intent);
		}
	}

	public void showRuleTab() {
		// The selected tab is drawn at 18sp in black and the other at 14sp in dark gray;
		// showRewardTab swaps these.
		txtTab1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		txtTab2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		txtTab1.setTextColor(getResources().getColor(R.color.black));
		txtTab2.setTextColor(getResources().getColor(R.color.gray_dark));
		showRules(game.getRules());
	}

	public void showRewardTab() {
		txtTab1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		txtTab2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		txtTab1.setTextColor(getResources().getColor(R.color.gray_dark));
		txtTab2.setTextColor(getResources().getColor(R.color.black));
		showRules(game.getRewardRules());
	}

	public void toggleAutoBaoming() {
		// Reads the stored value, inverts it, redraws the view and then saves, so the view and the
		// preference stay in step.
		boolean isCheck = !PrefStore.isAutoBaoming();
		updateAutoBaomingView(isCheck);
		PrefStore.saveAutoBaoming(isCheck);
	}

	protected void updateAutoBaomingView(boolean isCheck) {
		// The glyph strings render as checkboxes through the icon typeface set in setPageClass.
		txtCheckAutoBaoming.setText(getResources().getString(isCheck ? R.string.icon_checkbox_yes : R.string.icon_checkbox_no));
		txtCheckAutoBaoming.setTextColor(getResources().getColor(isCheck ? R.color.green : R.color.gray_dark));
		txtAutoBaoming.setTextColor(getResources().getColor(isCheck ? R.color.green_dark : R.color.gray_dark));
	}

	public void submitPaper(Boolean bConfirm) {
		// The checks run in order: installed, screen capture, fragment still open, user logged in,
		// and then the server query. Any failed check stops the whole flow.
		if (!DataUtils.isAppInstalled(game.getPkgName())) {
			// Created once and reused while it is open; its onClose nulls the field so the next
			// miss builds a new one.
			if (null == notExistsDialog) {
				notExistsDialog = new DialogGameNotExists(getActivity(), game, new DialogGameNotExists.Listener() {
					@Override
					public void onClose(Dialog dialog) {
						if (null != notExistsDialog) {
							notExistsDialog.dismiss();
							notExistsDialog = null;
						}
					}
				});
			}
			notExistsDialog.setCanceledOnTouchOutside(false);
			notExistsDialog.setCancelable(true);
			notExistsDialog.show();
			return;
		}

		//判断是否授权了截屏
		try {
			// Below API 21 this throws and the message is shown as a toast. A false result means
			// the system capture prompt was opened, and its result reruns submitPaper from
			// onActivityResult.
			if (!checkScreenCapturePermission()) {
				showToast("请允许截屏权限后，再上传战绩！");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast(e.getMessage());
			return;
		}

		//检查当前Fragment是否已经关闭
		if (!isFragmentReady()) return;

		if (null == PrefStore.getUser()) {
			showToast("请先登陆用户！");
			return;
		}

		// Both outcomes are posted to the handler and recheck isFragmentReady, because the reply
		// may arrive after the fragment closed.
		ServiceApi.getUnfinishedTask(new ResultListener() {
			@Override
			public void onResult(boolean success, Object data) {
				if (success) {
					ticket = (UserActivityTicket) data;
					if (null != ticket) {
						getHandler().post(new Runnable() {
							@Override
							public void run() {
								//检查当前Fragment是否已经关闭
								if (!isFragmentReady()) return;

								Game noFinishedGame = null;
								// The ticket's game id is matched against the cached game list. If
								// the list is null or nothing matches, no dialog appears and no
								// game is entered.
								List<Game> list = CacheData.getInstance().getListKaiheiGames();
								if (null != list) {
									for (Game game: list) {
										if (game.getId() == ticket.getGameId()) {
											noFinishedGame = game;
											break;
										}
									}
								}
								if (null == noFinishedGame) return;

								final Game target = noFinishedGame;
								DialogCommonTips tips = new DialogCommonTips(getActivity(), "温馨提示",
										"您有报名未完成的游戏：",
										"" + noFinishedGame.getName(),
										"是否继续？");
								tips.setListener(new DialogCommonTips.CommonTipsListener() {
									@Override
									public void onCancel(Dialog dialog) {
										// Giving up sends the main.kaihei.giveup broadcast
										// carrying the ticket.
										dialog.dismiss();

										Intent intent = new Intent();
										intent.setAction("main.kaihei.giveup");
										intent.putExtra(UserActivityTicket.class.getName(), ticket);
										App.getInstance().sendBroadcast(intent);
									}

									@Override
									public void onOk(Dialog dialog) {
										dialog.dismiss();

										// Continuing enters the unfinished game, not the one this
										// page shows.
										enterGame(target);
									}
								});
								tips.setCancelButton(true, "放弃领奖");
								tips.setOkButton(true, "继续游戏");
								tips.setCanceledOnTouchOutside(false);
								tips.setCancelable(true);
								tips.show();
							}
						});
					} else {
						getHandler().post(new Runnable() {
							@Override
							public void run() {
								//检查当前Fragment是否已经关闭
								if (!isFragmentReady()) return;

								enterGame(game);
							}
						});
					}
				} else {
					showToast("参数错误！");
				}
			}
		});
	}

	/**
	 * If the overlay check opens the settings screen it returns false, and the flow resumes from
	 * onActivityResult with request code 11 by rerunning submitPaper.
	 */
	public void enterGame(Game game) {
		//判断应用是否已开启悬浮窗权限
		if (!checkOverlayPermission()) return;

		if (null == game) {
			showToast("请选择游戏");
			return;
		}

		Game gameBacker = game;
		// The weight is keyed by the game id turned into a string.
		PrefStore.incrementCarGameWeight(game.getId()+"");

		// The readme dialog is skipped only if the user opted out earlier for this package name.
		boolean isNoTips = PrefStore.isReadmeDialogNoTips(game.getPkgName());
		if (isNoTips) {
			launchGame(game);
		} else {
			if (null == readmeDialog) {
				readmeDialog = new DialogKaiheiReadme(getActivity(), new DialogKaiheiReadme.ReadmeListener() {
					@Override
					public void onClose(Dialog dialog) {
						if (null != readmeDialog) {
							readmeDialog.dismiss();
							readmeDialog = null;
						}
					}

					@Override
					public void onGuide(Dialog dialog, boolean isNoTip) {
						Intent intent = new Intent(App.getInstance(), ActivityKaiheiGuideEx.class);
						intent.putExtra(Game.class.getName(), gameBacker);
						// Opening the guide also saves the opt-out choice, so the next enterGame
						// may launch directly.
						startActivityForResult(intent, 13);

						PrefStore.saveReadmeDialogNoTips(gameBacker.getPkgName(), isNoTip);

						if (null != readmeDialog) {
							readmeDialog.dismiss();
							readmeDialog = null;
						}
					}

					@Override
					public void onStart(Dialog dialog, boolean isNoTip) {
						launchGame(gameBacker);

						// The no-tips choice is saved after the launch, so the next entry for this
						// package skips the dialog if the box was checked.
						PrefStore.saveReadmeDialogNoTips(game.getPkgName(), isNoTip);

						if (null != readmeDialog) {
							readmeDialog.dismiss();
							readmeDialog = null;
						}
					}
				});
			}
			// Avoids a second show() when the reused dialog is already open.
			if (!readmeDialog.isShowing()) {
				readmeDialog.show();
			}
		}
	}

	protected void launchGame(Game game) {
		// A null game or a null or empty config list gives one toast; a list without a config
		// whose step equals 2 gives another. Only the first such config is sent.
		if (null != game && null != game.getDiscernConfigs() && game.getDiscernConfigs().size() > 0) {
			DiscernConfig config = null;
			for (DiscernConfig c : game.getDiscernConfigs()) {
				if (c.getStep() == 2) {
					config = c;
					break;
				}
			}

			if (null == config) {
				showToast("该游戏配置错误！");
				return;
			} else {
				//如果已开启悬浮窗权限，可以开始报名
				Intent intent = new Intent("main.launch.kaihei");
				intent.putExtra(Game.class.getName(), game);
				intent.putExtra(DiscernConfig.class.getName(), config);
				intent.putExtra(UserActivityTicket.class.getName(), ticket);
				intent.putExtra("is-auto-baoming", PrefStore.isAutoBaoming());
				App.getInstance().sendBroadcast(intent);

				launchedGame = game;
			}
		} else {
			showToast("该游戏配置异常！");
		}
	}

	protected boolean checkOverlayPermission() {
		try {
			Activity activity = getActivity();
			int sdkInt = android.os.Build.VERSION.SDK_INT;
			// On API 23 and above the overlay grant is read from Settings; below that a runtime
			// request is made. Both request paths use code 11 and return false, so the caller
			// stops until the result arrives.
			if (sdkInt >= 23) {
				//开始动态请求悬浮窗权限
				if (Settings.canDrawOverlays(activity)) {
					return true;
				}

				//检查未授权，重新请求授权
				Toast toast = Toast.makeText(activity, "APP无悬浮窗权限，请根据提示授权！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.show();

				Intent settings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
				startActivityForResult(settings, 11);
			} else {
				String permission = Manifest.permission.SYSTEM_ALERT_WINDOW;
				if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(activity, new String[]{permission}, 11);
				} else {
					return true;
				}
			}
		} catch (Exception e) {
			// Any exception gives a toast and a false result.
			showToast("尝试开启悬浮窗权限遇到问题!");
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the runtime request from below API 23 comes back here. An empty result array, which
		// is what a cancelled request gives, counts as a denial, and a grant does not rerun
		// submitPaper from here.
		if (requestCode == 11) {
			if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(getActivity(), "权限被拒绝了", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@SuppressLint("NewApi")
	public boolean checkScreenCapturePermission() throws Exception {
		if (Build.VERSION.SDK_INT < 21) {
			throw new Exception("当前系统不支持截屏API\n请先升级到Android5.0");
		}

		// Result data cached from an earlier grant is reused, so the system prompt appears only
		// while the cache holds nothing.
		if (null != CacheData.getInstance().getMediaProjectionData()) {
			return true;
		}

		try {
			MediaProjectionManager mpManager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
			Intent intent = mpManager.createScreenCaptureIntent();
			// The prompt's result comes back in onActivityResult with code 12; meanwhile this
			// returns false.
			startActivityForResult(intent, 12);
		} catch (Exception e) {
			showToast("尝试开启截屏权限遇到问题!");
		}

		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 11: {
				boolean isPermit = false;
				// The overlay grant is rechecked with the same API split as
				// checkOverlayPermission.
				if (Build.VERSION.SDK_INT >= 23) {
					isPermit = Settings.canDrawOverlays(getActivity());
				} else {
					isPermit = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED;
				}
				if (isPermit) {
					//重新发起申请
					submitPaper(true);
				} else {
					if (null != permissionDialog) {
						permissionDialog.dismiss();
						permissionDialog = null;
					}

					// Any earlier failure dialog is closed first so only one is on screen; its OK
					// button calls checkOverlayPermission to ask again.
					permissionDialog = new DialogCommonTips(getActivity(), "温馨提示", "悬浮窗授权失败，请允许授权后再试");
					permissionDialog.setListener(new DialogCommonTips.CommonTipsListener() {
						@Override
						public void onCancel(Dialog dialog) {
							if (null != permissionDialog) {
								permissionDialog.dismiss();
								permissionDialog = null;
							}
						}

						@Override
						public void onOk(Dialog dialog) {
							if (null != permissionDialog) {
								permissionDialog.dismiss();
								permissionDialog = null;
							}

							if (!checkOverlayPermission()) return;
						}
					});
					permissionDialog.setCancelButton(true, "取消");
					permissionDialog.setOkButton(true, "前往授权");
					permissionDialog.show();
				}
				break;
			}
			case 12: {
				if (resultCode == Activity.RESULT_OK && null != data) {
					// Storing the grant data lets checkScreenCapturePermission return true on the
					// rerun that follows.
					CacheData.getInstance().setMediaProjectionData(data);
					//重新发起申请
					submitPaper(true);
				} else {
					if (null != captureDialog) {
						captureDialog.dismiss();
						captureDialog = null;
					}

					captureDialog = new DialogCommonTips(getActivity(), "温馨提示", "截屏授权失败，请允许授权后再试");
					captureDialog.setListener(new DialogCommonTips.CommonTipsListener() {
						@Override
						public void onCancel(Dialog dialog) {
							if (null != captureDialog) {
								captureDialog.dismiss();
								captureDialog = null;
							}
						}

						@Override
						public void onOk(Dialog dialog) {
							if (null != captureDialog) {
								captureDialog.dismiss();
								captureDialog = null;
							}

							//前往授权截屏权限
							try {
								// The boolean result is ignored because the outcome arrives
								// through onActivityResult again.
								checkScreenCapturePermission();
							} catch (Exception e) {
								e.printStackTrace();
								showToast(e.getMessage());
							}
						}
					});
					captureDialog.setCancelButton(true, "取消");
					captureDialog.setOkButton(true, "前往授权");
					captureDialog.show();
				}
				break;
			}
		}
	}
}
