/*
 * Callbacks that ImManager raises for chat traffic: received and sent messages, the result of
 * joining or leaving a room, and other users entering or leaving a room.
 */
package com.b.chat;

import java.util.List;

public interface ImEventListener {

  /**
   * For text messages media_type and media_extra arrive as empty strings.
   */
  void onMessageReceived(long message_id,
                         long timestamp,
                         String sender,
                         String msg_data,
                         String media_type,
                         String media_extra);

  void onMessageSent(boolean suc,
                     Long messageID,
                     Integer errorCode,
                     Integer statusCode,
                     Boolean sendFlag,
                     Integer extraCode,
                     Long timestamp);

  void onJoinRoom(boolean suc, String room);

  void onLeaveRoom(String room);

  void onRoomMembersChanged(List<String> joined_user_ids,
                            List<String> left_user_ids);

}
