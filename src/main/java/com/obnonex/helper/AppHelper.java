package com.obnonex.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.openapi.common.utils.Md5Util;
import com.obnonex.data.CacheData;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.TokenFeed;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameHero;
import com.obnonex.entity.app.LiveApp;
import com.obnonex.entity.app.LiveIntent;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.user.Device;
import com.obnonex.tools.AppUtil;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.dialog.DialogCommonInput;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.List;

public class AppHelper {
	
	//刷新游戏列表
	@SuppressWarnings("unchecked")
	public static void refreshGameList(){
		
		//尝试加载本地数据
		if(CacheData.getInstance().getListKaiheiGames()==null){
			// The stored copy is read only when memory holds nothing, so a list already loaded
			// this session is not replaced by an older saved one.
			List<Game> localList=(List<Game>)PrefStore.getGameList();
			if(localList!=null){
				CacheData.getInstance().setListKaiheiGames(localList);
			}
		}
		
		// The network request runs even when the cache was just filled from PrefStore. The
		// callback then replaces both copies, so the stored list serves only until the first
		// successful reply.
		ServiceApi.getGameList(2, new ResultListener(){
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(boolean success, Object result){
				// On failure or a null result both copies stay as they were, so callers keep the
				// last good list instead of losing it.
				if(!success || result==null){
					return;
				}
				List<Game> listGames=(List<Game>)result;
				if(listGames!=null){
					CacheData.getInstance().setListKaiheiGames(listGames);
					PrefStore.saveGameList(listGames);
				}else{
					Logger.log("获取开车游戏列表", "失败");
				}
			}
		});
	}
	
	
	//刷新游戏英雄列表
	@SuppressWarnings("unchecked")
	public static void refreshGameHeroList(){
		
		//尝试加载本地数据
		if(CacheData.getInstance().getListGameHero()==null){
			// Same pattern as refreshGameList, applied to the hero list and its own PrefStore
			// slot.
			List<GameHero> localGameHeroList=(List<GameHero>)PrefStore.getGameHeroList();
			if(localGameHeroList!=null){
				CacheData.getInstance().setListGameHero(localGameHeroList);
			}
		}
		
		ServiceApi.getGameHeroList(new ResultListener(){
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(boolean success, Object result){
				if(!success || result==null){
					return;
				}
				List<GameHero> listHeros=(List<GameHero>)result;
				if(listHeros!=null){
					CacheData.getInstance().setListGameHero(listHeros);
					PrefStore.saveGameHeroList(listHeros);
				}else{
					Logger.log("获取游戏英雄列表", "失败");
				}
			}
		});
	}
	
	
	//刷新主播平台
	@SuppressWarnings("unchecked")
	public static void refreshPlatforms(){
		
		//尝试加载本地数据
		if(CacheData.getInstance().getListPlatforms()==null){
			// Same pattern, with the platform list coming from ServiceApi.getDynamicList.
			List<Platform> localList=(List<Platform>)PrefStore.getPlatformList();
			if(localList!=null){
				CacheData.getInstance().setListPlatforms(localList);
			}
		}
		
		ServiceApi.getDynamicList(0, new ResultListener(){
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(boolean success, Object result){
				if(!success || result==null){
					return;
				}
				List<Platform> listPlatforms=(List<Platform>)result;
				if(listPlatforms!=null){
					CacheData.getInstance().setListPlatforms(listPlatforms);
					PrefStore.savePlatformList(listPlatforms);
				}else{
					Logger.log("获取主播平台", "失败");
				}
			}
		});
	}
	
	
	//刷新广告栏数据
	@SuppressWarnings("unchecked")
	public static void refreshBannerAds(){
		
		//尝试加载本地数据
		if(CacheData.getInstance().getListBannerAds()==null){
			// Same pattern for banner entries, stored as LiveIntent items.
			List<LiveIntent> localAds=(List<LiveIntent>)PrefStore.getLiveIntentList();
			if(localAds!=null){
				CacheData.getInstance().setListBannerAds(localAds);
			}
		}
		
		ServiceApi.getActivities(new ResultListener(){
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(boolean success, Object result){
				if(!success || result==null){
					return;
				}
				List<LiveIntent> listAds=(List<LiveIntent>)result;
				if(listAds!=null){
					CacheData.getInstance().setListBannerAds(listAds);
					PrefStore.saveLiveIntentList(listAds);
				}else{
					Logger.log("获取广告栏数据", "失败");
				}
			}
			
		}, 0);
	}
	
	
	//获取版本更新信息
	public static void loadAppUpdateInfo(final ResultListener listener){
		ResponseCallback callback=new ResponseCallback(){

			@Override
			public void onSuccess(Object result) {
				// The result is stored even when it is null, which clears any earlier update info
				// in CacheData. The listener gets success=true only for a non-null LiveApp.
				LiveApp app=(LiveApp)result;
				CacheData.getInstance().setApkUpdateInfo(app);
				if(listener!=null){
					listener.onResult(app!=null, app);
				}
				
			}

			@Override
			public void onError(Throwable error) {
				// Errors are only logged. The listener is not called on this path, so a caller
				// waiting for a result gets no callback.
				Logger.log("获取版本更新信息", "错误 -> " + error);
			}
		};
		ApiClient.getInstance().loadLastApp(callback);
	}
	
	
	public static boolean handleUri(final Context context, String actionString){
		
		int begin=actionString.indexOf("ydj://");
		if(-1==begin){
			return false;
		}
		int len="ydj://".length();
		String androidActionString=actionString.substring(begin+len, actionString.length());
		String[] splitAction=androidActionString.split("/");
		if(splitAction.length<=0){
			return false;
		}
		String action=splitAction[0].trim();
		// Without a second segment, param stays empty and a non-cmzrx action is not routed,
		// although the method still returns true.
		String param="";
		if(splitAction.length>1){
			param=splitAction[1].trim();
		}
		
		//cmzrx内置方法
		if("cmzrx".equalsIgnoreCase(action)){
			// The index of each item is the `which` value tested below, so reordering this array
			// changes what each choice does.
			final String[] items={"inner", "outer", "version", "token", "new user"};
			AlertDialog dialog=new AlertDialog.Builder(context)
			.setTitle("cmzrx")
			.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					String itemName=items[which];
					if(which==0){
						// The first two choices point ServiceManager at a different base URL for
						// later requests.
						ServiceManager.instance().resetBaseUrl("http://203.0.113.10");
					}else if(1==which){
						ServiceManager.instance().resetBaseUrl("https://www.service.example");
					}else if(2==which){
						// The dialog is posted rather than shown directly, so it opens after the
						// single-choice dialog has finished dismissing.
						new Handler().post(new RunnableShowVersion(context));
					}else if(3==which){
						new Handler().post(new RunnableShowToken(context));
					}else if(4==which){
						Device device=new Device();
						// An MD5 of the current millisecond time gives a device UUID that has not
						// been seen before, so guest login yields a separate guest token.
						device.setDeviceUUID(Md5Util.md5(""+System.currentTimeMillis()));
						ServiceApi.guestLogin(device, new ResultListener(){
							@Override
							public void onResult(boolean success, Object result) {
								// The cast runs before the success check, so the result must be a
								// TokenFeed or null even when the call fails.
								TokenFeed tokenFeed=(TokenFeed)result;
								if(success && tokenFeed!=null){
									String newToken=tokenFeed.getToken();
									// The token is set in ServiceApi for the current session and
									// saved in PrefStore, so it is used again on the next launch.
									ServiceApi.setToken(newToken);
									PrefStore.saveToken(newToken);
									
									new Handler().post(new RunnableShowTips(context, "温馨提示", "success"));
								}else{
									new Handler().post(new RunnableShowTips(context, "温馨提示", "failed"));
								}
							}
							
						});
					}
					
				}
				
			})
			.show();
			// Applied after show(), on the dialog instance that show() returned.
			dialog.setCanceledOnTouchOutside(true);
			
		}
		
		//普通跳转方法
		else if(!StringUtils.isEmpty(param)){
			UriRouter.handleAction(context, action, param);
		}
		// Returns true for any string containing the scheme, whether or not UriRouter matched; the
		// result of handleAction is ignored.
		return true;
	}
	
	/**
	 * Shows a DialogCommonTips with the given title and status. Both of its buttons only dismiss
	 * it.
	 */
	static class RunnableShowTips implements Runnable{
		
		Context context=null;
		String title="";
		String status="";
		
		public RunnableShowTips(Context context, String t, String s){
			this.context=context;
			this.title=t;
			this.status=s;
		}
		
		@Override
		public void run() {
			DialogCommonTips dialog=new DialogCommonTips(context, title, status);
			dialog.setListener(new DialogCommonTips.CommonTipsListener(){
				@Override
				public void onOk(Dialog dialog) {
					dialog.dismiss();
				}
				@Override
				public void onCancel(Dialog dialog) {
					dialog.dismiss();
				}
			
			});
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			dialog.show();
		}
		
	}
	
	//显示Token
	static class RunnableShowToken implements Runnable{
		
		Context context=null;
		
		public RunnableShowToken(Context context){
			this.context=context;
		}
		
		@Override
		public void run() {
			// The input is pre-filled with the stored token. On confirm, the entered text, even an
			// empty string, becomes the token in both ServiceApi and PrefStore.
			DialogCommonInput dialog=new DialogCommonInput(context, "Token", PrefStore.getToken(), new DialogCommonInput.CommonInputListener(){

				@Override
				public void onCancel(Dialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void onConfirm(Dialog dialog, String txt) {
					dialog.dismiss();
					ServiceApi.setToken(txt);
					PrefStore.saveToken(txt);
				}
				
			});
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			dialog.show();
		}
		
	}
	
	//显示版本
	static class RunnableShowVersion implements Runnable{
		
		Context context=null;
		
		public RunnableShowVersion(Context context){
			this.context=context;
		}
		
		@Override
		public void run() {
			// Channel number and name are fixed strings, and only the app version is read at run
			// time through AppUtil.
			DialogCommonTips dialog=new DialogCommonTips(context, "【版本号】", "渠道号：181", "渠道名：official", "APP版本："+AppUtil.getVersionName(context));
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			dialog.show();
		}
		
	}
}
