/*
 * Init, channel join and leave, and member change callbacks raised by VoiceManager.
 */
package com.b.chat;

import java.util.List;

public interface VoiceEventListener {

  void onInitResult(boolean ok);

  void onJoinChannel(boolean ok, String channel);

  void onLeaveChannel(String channel);

  void onChannelMembersChanged(List<String> joined_users,
                               List<String> left_users);
}
