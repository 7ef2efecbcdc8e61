/*
 * Turns a protocol and controller pair into a started screen. Under "view", most controllers open
 * a dedicated activity; the rest open ActivityFragment with a fragment class name in its "key"
 * extra. "fragment" controllers always go through ActivityFragment. "main.goto.game" looks up a
 * cached Game by package name before opening its manager, and "main.goto.near" brings MainActivity
 * forward. The method returns true only when it started an activity and false for any pair it does
 * not recognise.
 */
package com.obnonex.helper;

import android.content.Context;
import android.content.Intent;

import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.MainActivity;
import com.obnonex.activity.kaihei.FragmentGameManager;
import com.obnonex.activity.kaihei.FragmentKaiheiShop;
import com.obnonex.activity.message.ActivityMyFriends;
import com.obnonex.activity.message.ActivityMyInnerAgent;
import com.obnonex.activity.message.FragmentAgentReadme;
import com.obnonex.activity.message.FragmentTeacher;
import com.obnonex.activity.mine.ActivityAgentManager;
import com.obnonex.activity.mine.ActivityMineInvites;
import com.obnonex.activity.mine.identify.FragmentVerifyGame;
import com.obnonex.activity.mine.identify.FragmentVerifyPersonal;
import com.obnonex.activity.mine.logger.ActivityActuionLoger;
import com.obnonex.activity.mine.logger.ActivityKaiheiLoger;
import com.obnonex.activity.mine.organization.FragmentOrganization;
import com.obnonex.activity.near.ActivityDynamicTypeSelect;
import com.obnonex.activity.room.FragmentHall;
import com.obnonex.activity.shoper.ActivityShoperManager;
import com.obnonex.data.CacheData;
import com.obnonex.entity.app.Game;

import java.util.List;

public class UriRouter {
	
	/**
	 * "view" and "fragment" are matched case-sensitively, while the main.goto protocols ignore
	 * case. For example, ("view", "invite") starts ActivityMineInvites and returns true, but
	 * ("View", "invite") falls through and returns false.
	 */
	public static boolean handleAction(final Context context, String protocol, String controller){
		
		if ("view".equals(protocol) && "invite".equals(controller)) {
			context.startActivity(new Intent(context, ActivityMineInvites.class));
			return true;
		}
		
		else if ("view".equals(protocol) && "gamelog".equals(controller)) {	//开黑对局日志
			context.startActivity(new Intent(context, ActivityKaiheiLoger.class));
			return true;
		}
		
		else if ("view".equals(protocol) && "auctionlog".equals(controller)) {	//点播拍卖日志
			context.startActivity(new Intent(context, ActivityActuionLoger.class));
			return true;
		}
		
		else if ("view".equals(protocol) && "blog".equals(controller)) {
			context.startActivity(new Intent(context, ActivityDynamicTypeSelect.class));
			return true;
		}
		
		else if ("view".equals(protocol) && "gameverify".equals(controller)) {	//游戏认证
			// ActivityFragment receives the name of the fragment class to host in the "key" extra.
			// The verification, organization and fragment branches all follow this pattern.
			Intent intent=new Intent(context, ActivityFragment.class);
			intent.putExtra("key", FragmentVerifyGame.class.getName());
			context.startActivity(intent);
			return true;
		}
		
		else if ("view".equals(protocol) && "identverify".equals(controller)) {
			Intent intent=new Intent(context, ActivityFragment.class);
			intent.putExtra("key", FragmentVerifyPersonal.class.getName());
			context.startActivity(intent);
			return true;
		}
		
		else if ("view".equals(protocol) && "puborg".equals(controller)) {
			// The Intent is built with the application context but started from the caller's
			// context. Only the package matters for resolving the component, so either context
			// gives the same target.
			Intent intent=new Intent(App.getInstance(), ActivityFragment.class);
			intent.putExtra("key", FragmentOrganization.class.getName());
			context.startActivity(intent);
			return true;
		}
		
		else if ("view".equals(protocol) && "beanermgr".equals(controller)) {
			context.startActivity(new Intent(App.getInstance(), ActivityAgentManager.class));
			return true;
		}
		
		else if ("view".equals(protocol) && "inneragentmgr".equals(controller)) { //我的下级
			context.startActivity(new Intent(App.getInstance(), ActivityMyInnerAgent.class));
			return true;
		}
		
		else if ("view".equals(protocol) && "friend".equals(controller)) {//我的好友
			context.startActivity(new Intent(App.getInstance(), ActivityMyFriends.class));
			return true;
		}
		
		else if ("view".equals(protocol) && "shopmgr".equals(controller)) {
			context.startActivity(new Intent(App.getInstance(), ActivityShoperManager.class));
			return true;
		}
		
		else if ("fragment".equals(protocol)) {
			if ("shop".equals(controller)) {
				Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
				intent.putExtra("key", FragmentKaiheiShop.class.getName());
				// Only the shop fragment receives an extra "type" value, here 1.
				intent.putExtra("type", 1);
				context.startActivity(intent);
				return true;
			}
			
			else if ("agentreadme".equals(controller)) {
				Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
				intent.putExtra("key", FragmentAgentReadme.class.getName());
				context.startActivity(intent);
				return true;
			}
			
			else if ("auction".equals(controller)) {
				Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
				intent.putExtra("key", FragmentHall.class.getName());
				context.startActivity(intent);
				return true;
			}
			
			else if("teacher".equals(controller)){	//我的导师
				Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
				intent.putExtra("key", FragmentTeacher.class.getName());
				context.startActivity(intent);
				return true;
			}
		}
		
		else if ("main.goto.game".equalsIgnoreCase(protocol)) {
			// Only these two package names are recognised, and the Game must already be in the
			// list that AppHelper.refreshGameList loads. If that list is still null, or the
			// package is missing from it, no screen opens and the method returns false. A null
			// controller throws here, because controller.equals is called on it.
			Game kaicheGame=null;
			if (controller.equals("com.tencent.tmgp.sgame")) {
				List<Game> listGames = CacheData.getInstance().getListKaiheiGames();
				if (listGames != null) {
					for (Game game : listGames) {
						if ("com.tencent.tmgp.sgame".equals(game.getPkgName())) {
							kaicheGame = game;
							break;
						}
					}
				}
			} else if (controller.equals("com.tencent.tmgp.pubgmhd")) {
				List<Game> listGames = CacheData.getInstance().getListKaiheiGames();
				if (listGames != null) {
					for (Game game : listGames) {
						if ("com.tencent.tmgp.pubgmhd".equals(game.getPkgName())) {
							kaicheGame = game;
							break;
						}
					}
				}
			}
			
			if (kaicheGame != null) {
				Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
				intent.putExtra("key", FragmentGameManager.class.getName());
				// The Game is passed whole under its class name. Because putExtra accepts it, Game
				// must be Serializable or Parcelable.
				intent.putExtra(Game.class.getName(), kaicheGame);
				context.startActivity(intent);
				return true;
			}
		}
		
		//附近页面
		else if("main.goto.near".equalsIgnoreCase(protocol)){
			Intent intent = new Intent(App.getInstance(), MainActivity.class);
			// NEW_TASK is needed because the start goes through the application context.
			// SINGLE_TOP lets an existing MainActivity at the top receive the Intent rather than a
			// new copy being created.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			// The extra is keyed "ation" exactly as written, so the receiving code must read that
			// same key. The controller travels under "key".
			intent.putExtra("ation", "main.goto.near");
			intent.putExtra("key", controller);
			App.getInstance().startActivity(intent);
			return true;
		}
		
		// Reached for unknown protocols, unknown "view" or "fragment" controllers, and games that
		// are not found.
		return false;
	}
}
