/*
 * Wraps the YIMService chat SDK behind a lazily created singleton. init2 starts the service and
 * registers one ImEventAdapter for login, chat room, message and audio play events; login2 stores
 * the user and the two listeners; the send and join methods call the service directly. Results
 * arrive on the adapter, which logs them and forwards the relevant ones to statusListener or
 * messageListener, both replaced on each login2. Whenever login, joinChatRoom or a send returns
 * code 2, notifyLoginResult runs another login. release logs out and drops the singleton, so the
 * next getInstance starts from default state.
 */
package com.b.chat;

import android.content.Context;
import android.util.Log;

import com.youme.imsdk.YIMForbiddenSpeakInfo;
import com.youme.imsdk.YIMHistoryMessage;
import com.youme.imsdk.YIMMessage;
import com.youme.imsdk.YIMMessageBodyCustom;
import com.youme.imsdk.YIMMessageBodyText;
import com.youme.imsdk.YIMService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ImManager {

  private final String              logTag            = "youme_im";

  /**
   * Set only when the service init returns 0; it keeps init2 from starting the service twice.
   */
  boolean                           initialized       = false;

  /**
   * Set true by onLogin with code 0 and back to false by logout2.
   */
  boolean                           loggedIn          = false;

  /**
   * Stored by login2 and reused by notifyLoginResult for repeated logins and by onLogout for its
   * log line.
   */
  String                            userId            = "";

  String                            password          = "";

  String                            loginExtra        = "";

  /**
   * Both listeners are replaced on every login2 and may be null; every callback checks before
   * calling them.
   */
  ImStatusCallback                  statusListener    = null;

  ImEventListener                   messageListener   = null;

  private static ImManager          instance;

  /**
   * One adapter object fills all four service listener roles registered in init2.
   */
  ImEventAdapter                    imListener        = new ImEventAdapter();

  private ImManager() {
  }

  private void logWarn(String tag, String message) {
    Log.w(tag, message);
  }

  /**
   * Double-checked lazy creation; after release sets the field to null, the next call builds a new
   * manager with default fields.
   */
  public static ImManager getInstance() {
    if (instance == null) {
      synchronized (ImManager.class) {
        if (instance == null) {
          instance = new ImManager();
        }
      }
    }

    return instance;
  }

  /**
   * Receives every service callback; most are empty, and the rest log and forward results to
   * whichever outer listeners are set when the callback fires.
   */
  private class ImEventAdapter implements
                              YIMService.LoginListener,
                              YIMService.AudioPlayListener,
                              YIMService.ChatRoomListener,
                              YIMService.MessageListener {

    public void onLogin(String user_id, Integer code) {
      // Code 0 is the only success; the status listener hears true or false either way, and
      // loggedIn is left unchanged on failure.
      if (code == 0) {
        logWarn(logTag, "用户: " + user_id + " 登录成功");

        loggedIn = true;
      } else {
        logWarn(logTag, "用户: " + user_id + " 登录失败:" + code);
      }

      if (statusListener != null) {
        statusListener.onLoginSuccess(code == 0);
      }
    }

    /**
     * Reports success unconditionally and leaves loggedIn alone; logout2 clears it.
     */
    public void onLogout() {
      logWarn(logTag, "用户: " + userId + " 已经退出登录");

      if (statusListener != null) {
        statusListener.onLogout(true);
      }
    }

    public void OnBlockUser(Integer code, String userid, Boolean is_block) {

    }

    public void OnGetBlockUsers(Integer code, ArrayList<String> blockUserList) {

    }

    public void OnGetForbiddenSpeakInfo(Integer code,
                                        ArrayList<YIMForbiddenSpeakInfo> blockSpeakList) {

    }

    public void OnRecordVolume(Float volume) {

    }

    public void onSendMessageStatus(Long iMsgID,
                                    Integer error,
                                    Integer statusCode,
                                    Boolean sendFlag,
                                    Integer extraCode,
                                    Long timestamp) {
      // Error 0 becomes the success flag, while the raw error and the other values are forwarded
      // unchanged.
      if (0 == error) {
        logWarn(logTag, "成功发送消息（非语音消息）");
      }

      if (messageListener != null) {
        messageListener.onMessageSent(0 == error,
                                      iMsgID,
                                      error,
                                      statusCode,
                                      sendFlag,
                                      extraCode,
                                      timestamp);
      }
    }

    public void onStartSendAudioMessage(Long requestID,
                                        Integer errorCode,
                                        String channelID,
                                        String content,
                                        Integer code) {

    }

    public void onSendAudioMessageStatus(Long requestID,
                                         Integer errorCode,
                                         String channelID,
                                         String content,
                                         Integer code,
                                         Integer reasonType,
                                         Boolean result,
                                         Integer dur_time,
                                         Long timestamp) {

    }

    public void onGetMicrophoneStatus(Integer errorCode) {

    }

    public void onKickOff() {

    }

    public void OnGetRecognizeSpeechText(Integer error,
                                         Long requestID,
                                         String result) {

    }

    public void onAccusationResultNotify(Integer status,
                                         String user_id,
                                         Integer result) {

    }

    public void OnStopAudioSpeechStatus(Integer errorCode,
                                        Long requestID,
                                        String result,
                                        Integer dur_time,
                                        Integer code,
                                        String extraCode,
                                        String filePath) {

    }

    public void OnTranslateTextComplete(Integer errorCode,
                                        Integer requestID,
                                        String text,
                                        Integer srclang,
                                        Integer destlang) {

    }

    public void onPlayCompletion(Integer error_code, String path) {
    }

    public void OnQueryHistoryMessage(Integer error_code,
                                      YIMHistoryMessage msg) {
      logWarn(logTag, "OnQueryHistoryMessage: " + error_code);

    }

    public void OnQueryRoomHistoryMessageFromServer(Integer errorCode,
                                                    String requestID,
                                                    Integer nextFlag,
                                                    ArrayList<YIMMessage> msgList) {

    }

    public void onRecvMessage(YIMMessage msg) {
      if (msg == null) {
        return;
      }

      // Type 1 is read as a text body and type 2 as a custom body holding JSON; any other type is
      // ignored and no listener is called.
      int message_type = msg.getMessageType();

      if (1 == message_type) {
        YIMMessageBodyText textBody = (YIMMessageBodyText) msg.getMessageBody();

        logWarn(logTag, "接收到一条文本消息： " + textBody.getMessageContent());

        if (messageListener != null) {
          messageListener.onMessageReceived(msg.getMessageID(),
                                            msg.getCreateTime(),
                                            msg.getSenderID(),
                                            textBody.getMessageContent(),
                                            "",
                                            "");
        }
      } else if (2 == message_type) {
        YIMMessageBodyCustom customBody = (YIMMessageBodyCustom) msg.getMessageBody();

        try {
          // The custom bytes are decoded with the default charset and parsed as the JSON object
          // that sendCustom builds, with keys msg-data, media-type and media-extra.
          String json = new String(customBody.getMessageContent());
          JSONObject jsonObject = new JSONObject(json);

          // msg-data is required: if it is missing, get throws, the outer catch prints the trace
          // and the message is dropped without notifying the listener. Concatenating with an empty
          // string turns any JSON value into text, so a numeric 5 becomes "5".
          String MsgData = "" + jsonObject.get("msg-data");
          String MediaType = "";
          String MediaExtra = "";
          // The media keys are optional; a missing one leaves the empty string and only prints a
          // trace.
          try {
            MediaType = jsonObject.getString("media-type");

          } catch (Exception e) {
            e.printStackTrace();
          }

          try {
            MediaExtra = jsonObject.getString("media-extra");

          } catch (Exception e) {
            e.printStackTrace();
          }

          logWarn(logTag, "接收到一条自定义消息："
                  + String.format("MsgData=%s MediaType=%s",
                                  MsgData,
                                  MediaType));

          if (messageListener != null) {
            messageListener.onMessageReceived(msg.getMessageID(),
                                              msg.getCreateTime(),
                                              msg.getSenderID(),
                                              MsgData,
                                              MediaType,
                                              MediaExtra);
          }

        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    }

    public void onDownload(Integer error_code,
                           YIMMessage message,
                           String path) {

    }

    public void onDownloadByUrl(Integer error_code, String url, String path) {

    }

    /**
     * error_code 0 is reported as a successful join of the given room.
     */
    public void onJoinChatRoom(Integer error_code, String rommId) {
      logWarn(logTag, "onJoinChatRoom: " + error_code);

      if (messageListener != null) {
        messageListener.onJoinRoom(error_code == 0, rommId);
      }
    }

    public void onLeaveChatRoom(Integer error_code, String rommId) {
      logWarn(logTag, "onLeaveChatRoom: " + error_code);

      if (messageListener != null) {
        messageListener.onLeaveRoom(rommId);
      }
    }

    public void OnLeaveAllChatRooms(Integer error_code) {

    }

    /**
     * Each user event becomes a one-element list on one side and an empty list on the other; user
     * u joining gives joined [u] and left [].
     */
    public void onUserJoinChatRoom(String roomID, String userID) {
      logWarn(logTag, "onUserJoinChatRoom: " + userID);

      List<String> users = new ArrayList<String>();
      users.add(userID);

      if (messageListener != null) {
        messageListener.onRoomMembersChanged(users, new ArrayList<String>());
      }
    }

    public void onUserLeaveChatRoom(String roomID, String userID) {
      logWarn(logTag, "onUserJoinChatRoom: " + userID);

      List<String> users = new ArrayList<String>();
      users.add(userID);

      if (messageListener != null) {
        messageListener.onRoomMembersChanged(new ArrayList<String>(), users);
      }
    }

    public void OnRecvNewMessage(Integer dwCount, String messagelistid) {
      logWarn(logTag, "OnRecvNewMessage: " + messagelistid);

    }

    public void OnGetRoomMemberCount(Integer error_code,
                                     String room_id,
                                     Integer count) {
      logWarn(logTag, "OnGetRoomMemberCount: " + count);

    }

  }

  public void init2(Context context, String appkey, String pw) {
    // Runs only while initialized is false. initialized becomes true only when init returns 0, but
    // the four registrations happen on every call made while it is false, including after a failed
    // init.
    if (!initialized) {
      if (0 == YIMService.getInstance().init(context, appkey, pw, 0)) {
        initialized = true;
      }

      YIMService.getInstance().registerLoginListener(imListener);

      YIMService.getInstance().registerChatRoomListenr(imListener);

      YIMService.getInstance().registerMessageListener(imListener);

      YIMService.getInstance().registerAudioPlayListener(imListener);


    }
  }

  /**
   * Logs out first, then drops the singleton; this object keeps its fields, and later getInstance
   * calls return a new manager.
   */
  public void release() {
    logout2();

    if (instance != null) {
      instance = null;
    }
  }

  public void login2(String user, ImStatusCallback status, ImEventListener msg) {
    // The password sent is the user id itself and the extra is empty. The listeners are swapped in
    // before login, so the adapter's onLogin reports to the new status listener.
    userId = user;
    password = "" + user;
    loginExtra = "";

    statusListener = status;
    messageListener = msg;

    // result code 2 triggers a second login attempt whose code is reported
    if (2 == YIMService.getInstance()
                       .login(userId,
                              password,
                              loginExtra)) {
      notifyLoginResult();
    }
  }

  /**
   * Clears loggedIn right after requesting logout, without waiting for onLogout.
   */
  protected void logout2() {
    YIMService.getInstance().logout();

    loggedIn = false;
  }

  /**
   * Uses the stored userId, password and loginExtra; onLoginCode receives the synchronous return
   * of this call, while its asynchronous outcome still comes through onLogin.
   */
  protected void notifyLoginResult() {
    int status = YIMService.getInstance().login(userId, password, loginExtra);


    if (statusListener != null) {
      statusListener.onLoginCode(status);
    }
  }

  /**
   * A return of 2 runs a login through notifyLoginResult, but the room is not joined again here;
   * otherwise the join outcome arrives through onJoinChatRoom.
   */
  public void joinRoom(String roomID) {
    if (2 == YIMService.getInstance()
                       .joinChatRoom(roomID)) {
      notifyLoginResult();
    }
  }

  /**
   * The return code is ignored; the outcome arrives through onLeaveChatRoom.
   */
  public void leaveRoom(String roomID) {
    YIMService.getInstance().leaveChatRoom(roomID);
  }

  /**
   * roomID is the target id for both chat types. The service's status object is returned as is; a
   * code 2 first runs a login, but the message is not resent.
   */
  public YIMService.MessageSendStatus sendText(String roomID,
                                             String text,
                                             boolean lsGroup) {
    // chat type 2 for a group, 1 for a private chat
    YIMService.MessageSendStatus message = YIMService.getInstance()
                                                  .sendTextMessage(roomID,
                                                                   lsGroup ? 2 : 1,
                                                                   text,
                                                                   "");

    if (2 == message.getErrorCode()) {
      notifyLoginResult();
    }

    return message;
  }

  /**
   * Wraps the three strings into the JSON shape that onRecvMessage parses, and returns null only
   * when building that JSON fails.
   */
  public YIMService.MessageSendStatus sendCustom(String roomID,
                                               String msg,
                                               boolean lsGroup,
                                               String mediaType,
                                               String mediaExtra) {
    String jsonStr;

    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("msg-data", msg);
      jsonObject.put("media-type", mediaType);
      jsonObject.put("media-extra", mediaExtra);

      jsonStr = jsonObject.toString();

    } catch (Exception e) {
      e.printStackTrace();

      return null;
    }

    // The byte array and its length come from the same default-charset encoding, so the length
    // counts bytes rather than characters; a string holding one two-byte character gives length 2.
    YIMService.MessageSendStatus message = YIMService.getInstance()
                                                  .sendCustomMessage(roomID,
                                                                     lsGroup ? 2 : 1,
                                                                     jsonStr.getBytes(),
                                                                     jsonStr.getBytes().length);

    if (2 == message.getErrorCode()) {
      notifyLoginResult();
    }

    return message;
  }

  /**
   * Returns its argument unchanged.
   */
  public String echo(String text) {
    return text;
  }
}
