/*
 * Login code, login result and logout result callbacks raised by ImManager.
 */
package com.b.chat;

public interface ImStatusCallback {

  void onLoginCode(int code);

  void onLoginSuccess(boolean isOk);

  void onLogout(boolean isOk);
}
