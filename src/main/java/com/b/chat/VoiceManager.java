/*
 * Wraps the voice engine's static api behind a lazily created singleton that is also the engine's
 * callback target. init registers the callback and starts the engine. The engine then reports
 * through onEvent, which sets initialized and inChannel and forwards outcomes to the single
 * VoiceEventListener, and through onMemberChange, which splits member updates into joined and left
 * lists. Every public control method except init and release throws while initialized is false, so
 * callers must wait for the init result before joining or changing audio settings.
 */
package com.b.chat;

import android.content.Context;
import android.util.Log;

import com.youme.voiceengine.MemberChange;
import com.youme.voiceengine.YouMeCallBackInterface;
import com.youme.voiceengine.api;
import com.youme.voiceengine.mgr.YouMeManager;

import java.util.ArrayList;
import java.util.List;

public class VoiceManager implements YouMeCallBackInterface {

  private final String     tag             = "youme_talk";

  /**
   * Message of the exception thrown when a control call comes before initialization.
   */
  public final String      notInitMessage  = "Sdk not inited !";

  /**
   * Set by api.init returning -7 or by event 0; cleared by event 1 and by an unInit that returns
   * 0.
   */
  boolean                  initialized     = false;

  /**
   * Changed only in onEvent: true after event 2, false after events 3, 4 and 5.
   */
  boolean                  inChannel       = false;

  String                   token           = "";

  VoiceEventListener       listener        = null;

  private static VoiceManager instance;

  private void logError(String tag, String message) {
    Log.e(tag, message);
  }

  private VoiceManager() {
  }

  public static VoiceManager getInstance() {
    if (instance == null) {
      synchronized (VoiceManager.class) {
        if (instance == null) {
          instance = new VoiceManager();
        }
      }
    }

    return instance;
  }

  public void init(Context context,
                   String appkey,
                   String pw,
                   String userid,
                   VoiceEventListener l) {
    // The token is reset and the listener replaced on every call. On the first call the callback
    // is registered before api.init so early events reach onEvent; later calls report the current
    // flag at once through onInitResult instead of starting the engine again.
    token = "";

    listener = l;

    if (!initialized) {
      YouMeManager.Init(context);

      api.SetCallback(this);

      // initialized is set here only for a -7 return; in other cases it waits for event 0 or 1.
      if (-7 == api.init(appkey,
                         pw,
                         0,
                         "cn")) {
        initialized = true;
      }

      api.setToken(token);
      api.setReverbEnabled(true);
      api.setAudioEffectType(6);
    } else {
      if (listener != null) {
        listener.onInitResult(initialized);
      }
    }

    logError(tag, "SdkInfo => " + api.getSdkInfo());
  }

  public void release() {
    // initialized is cleared only when unInit returns 0, but the singleton is dropped either way,
    // and the next getInstance builds a manager whose flags start false.
    if (api.unInit() == 0) {
      initialized = false;

      logError(tag, "Talk 反初始化成功");

    }

    if (instance != null) {
      instance = null;
    }
  }

  protected void setMobileNetworkEnabled(boolean isOn) {
    api.setUseMobileNetworkEnabled(isOn);

    // Logs the setting read back from the engine after applying it.
    logError(tag, "" + (api.getUseMobileNetworkEnabled() ? "允许" : "禁止")
        + "使用移动网络");
  }

  protected void requestChannelUsers(String channelID) {
    api.getChannelUserList(channelID, -1, true);
  }

  /**
   * Returns true when a join request is issued and false when already in a channel; the outcome
   * arrives later as event 2 or 3. Since inChannel changes only in onEvent, two calls before that
   * event both issue requests.
   */
  public boolean joinChannel(String rommID, String userid) throws Exception {
    if (!initialized) {
      throw new Exception(notInitMessage);
    }

    if (!inChannel) {
      // Mobile data is enabled before every join attempt.
      setMobileNetworkEnabled(true);

      api.joinChannelSingleMode(userid, rommID, 1);

      return true;
    }

    return false;
  }

  public void leaveChannel() throws Exception {
    if (!initialized) {
      throw new Exception(notInitMessage);
    }

    // Leaves every channel; completion is reported as event 5.
    api.leaveChannelAll();
  }

  public void setSpeakerMuted(boolean mute) throws Exception {
    if (!initialized) {
      throw new Exception(notInitMessage);
    }

    api.setSpeakerMute(mute);
  }

  public boolean isSpeakerOn() throws Exception {
    if (!initialized) {
      throw new Exception(notInitMessage);
    }

    // The engine reports mute, so the speaker counts as on when it is not muted.
    return !api.getSpeakerMute();
  }

  public void setMicMuted(boolean mute) throws Exception {
    if (!initialized) {
      throw new Exception(notInitMessage);
    }

    api.setMicrophoneMute(mute);
  }

  public boolean isMicOn() throws Exception {
    if (!initialized) {
      throw new Exception(notInitMessage);
    }

    return !api.getMicrophoneMute();
  }

  public void setVolume(int volume) throws Exception {
    if (!initialized) {
      throw new Exception(notInitMessage);
    }

    api.setVolume(volume);
  }

  @Override
  public void onEvent(int eventType, int iError, String strChannelID, Object param) {
    // Events 0 to 5 update state and notify the listener; the other listed types are only logged,
    // and unknown types are ignored.
    switch (eventType) {
      case 0:
        logError(tag, "Talk 初始化成功");

        initialized = true;

        if (listener != null) {
          listener.onInitResult(initialized);
        }
        break;

      case 1:
        logError(tag, "Talk 初始化失败");

        initialized = false;

        if (listener != null) {
          listener.onInitResult(initialized);
        }
        break;

      case 2:
        logError(tag, "Talk 进入频道成功，频道：" + strChannelID + " 用户id:" + param);

        // The user list is requested before inChannel is set and before the listener hears of the
        // join.
        requestChannelUsers(strChannelID);

        inChannel = true;

        if (listener != null) {
          listener.onJoinChannel(inChannel, strChannelID);
        }
        break;

      case 3:
        logError(tag, "Talk 进入频道:" + strChannelID + "失败,code:" + iError);

        inChannel = false;

        if (listener != null) {
          listener.onJoinChannel(inChannel, strChannelID);
        }
        break;
      case 4:
        logError(tag, "Talk 离开单个频道:" + strChannelID);

        inChannel = false;

        if (listener != null) {
          listener.onLeaveChannel(strChannelID);
        }
        break;
      case 5:
        logError(tag, "Talk 离开所有频道，这个回调channel参数为空字符串");

        inChannel = false;

        if (listener != null) {
          // Leaving all channels reaches the listener with an empty channel name.
          listener.onLeaveChannel("");
        }
        break;
      case 6:
        logError(tag, "Talk 暂停");
        break;
      case 7:
        logError(tag, "Talk 恢复");
        break;
      case 10:
        logError(tag, "Talk 正在重连");
        break;
      case 11:
        logError(tag, "Talk 重连成功");
        break;
      case 12:
        logError(tag, "录音启动失败，code：" + iError);
        break;
      case 13:
        logError(tag, "背景音乐播放结束,path：" + param);
        break;
      case 14:
        logError(tag, "背景音乐播放失败,code：" + iError);
        break;
      case 16:
        logError(tag, "其他用户麦克风打开,userid:" + param);
        break;
      case 17:
        logError(tag, "其他用户麦克风关闭,userid:" + param);
        break;
      case 18:
        logError(tag, "其他用户扬声器打开,userid:" + param);
        break;
      case 19:
        logError(tag, "其他用户扬声器关闭,userid:" + param);
        break;
      case 20:
        logError(tag, "开始讲话,userid:" + param);
        break;
      case 21:
        logError(tag, "停止讲话userid:" + param);
        break;
      case 22:
        logError(tag, "我当前讲话的音量级别是,数值：" + iError);
        break;
      case 23:
        logError(tag, "自己的麦克风被其他用户打开，userid：" + param);
        break;
      case 24:
        logError(tag, "自己的麦克风被其他用户关闭，userid：" + param);
        break;
      case 25:
        logError(tag, "自己的扬声器被其他用户打开，userid：" + param);
        break;
      case 26:
        logError(tag, "自己的扬声器被其他用户关闭，userid：" + param);
        break;
      case 27:
        logError(tag, "取消屏蔽某人语音，userid：" + param);
        break;
      case 28:
        logError(tag, "屏蔽某人语音,userid：" + param);
        break;
      default:
        break;
    }
  }

  @Override
  public void onRequestRestAPI(int iRequestID, int iErrorCode, String strQuery, String strResult) {
    // Only logs the request id, error code, query and result.
    logError(tag, "onRequestRestAPI requestID:" + iRequestID + " errorCode:"
        + iErrorCode + " queryParam" + strQuery);

    logError(tag, strResult);
  }

  @Override
  public void onMemberChange(String strChannelID, MemberChange[] arrChanges, boolean isUpdate) {
    // Splits the changes by isJoin, keeping order; A joining, B leaving and C joining gives joined
    // [A, C] and left [B]. isUpdate is not read, and the listener gets both lists in one call even
    // when one is empty.
    logError(tag, "onMemberChange:" + strChannelID + " member count:"
        + arrChanges.length);

    List<String> joined = new ArrayList<String>();
    List<String> left = new ArrayList<String>();

    for (int i = 0; i < arrChanges.length; ++i) {
      MemberChange member = arrChanges[i];

      logError(tag, "userid:" + member.userID + " isJoin:" + member.isJoin);

      if (member.isJoin) {
        joined.add(member.userID);
      } else {
        left.add(member.userID);
      }
    }

    if (listener != null) {
      listener.onChannelMembersChanged(joined, left);
    }
  }

  @Override
  public void onBroadcast(int iBCType, String strChannelID, String strContent, String strParam, String strContent2) {
    // Only logs the type, channel and strContent2.
    logError(tag, "onBroadcast: Type" + iBCType + " channelID:" + strChannelID
        + " content:" + strContent2);
  }
}
