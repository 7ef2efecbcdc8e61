package com.obnonex.data;

import android.content.Intent;

import com.obnonex.config.ConfigHolder;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameHero;
import com.obnonex.entity.app.LiveApp;
import com.obnonex.entity.app.LiveIntent;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.app.YunGameVideo;
import com.obnonex.entity.medium.WareGroup;

import java.util.List;

import lombok.Data;

/**
 * 缓存数据
 */
@Data
public class CacheData {

    private static CacheData instance;

    private CacheData() {
    }

    /**
     * Lazily creates the one shared instance on first call.
     */
    public static CacheData getInstance() {
        if (instance == null) {
            synchronized (CacheData.class) {
                // Checked again under the lock because another thread may have created it while
                // this one waited.
                if (instance == null) {
                    instance = new CacheData();
                }
            }
        }
        return instance;
    }

    //推送
    private String pushId = "";

    //好厉害首页所有游戏
    private List<YunGameVideo> listGameVides = null;//好厉害首页所有游戏

    //线上寻乐（寻宝）列表游戏
    private List<Game> listBuscarGames = null;//线上寻乐（寻宝）列表游戏

    //开黑列表游戏
    private List<Game> listKaiheiGames = null;//开黑列表游戏

    //当前游戏所有英雄
    private List<GameHero> listGameHero = null;//当前游戏所有英雄

    //购物车礼物列表
    private List<WareGroup> listWareGroup = null;//礼物列表

    //购物车礼物列表（开黑）
    private List<WareGroup> listWareGroupForKaihei = null;//礼物列表（开黑）

    //所有直播平台
    private List<Platform> listPlatforms = null;//所有直播平台

    //广告列表
    private List<LiveIntent> listBannerAds = null;//广告列表

    //购物车清空
    private boolean isCarRoomFresh = false;//购物车清空时调用购物车界面刷新

    //游戏模式
    private boolean isGameStart = false;

    //发布博客
    private long lastBlogPubTime = 0;

    //消息通知
    private long lastMessageNotifyTime = 0;

    //直播中
    private boolean isAppLive = false;

    //message business
    private String lastChatUserid = "";
    /**
     * Paired with lastChatUserid; both stay at their empty defaults until set.
     */
    private long lastChatLiveTimeMs = 0;

    //gps定位
    private ConfigHolder.LocationInfo gpsData;

    //录屏许可
    private Intent mediaProjectionData = null;

    //更新包信息
    private LiveApp apkUpdateInfo = null;
}
