/*
 * Keeps a lazily created singleton with initialized, started and debugEnabled flags and two
 * callback fields; the init and release methods have empty bodies, so calling them changes none of
 * this state.
 */
package com.b.session;

import android.content.Context;

public class SessionManager {
  private boolean initialized = false;

  private boolean started = false;

  private boolean debugEnabled = false;

  private static SessionManager instance;

  public interface InitCallback {

  }

  public interface SessionListener {

  }

  public static SessionManager getInstance() {
    if (instance == null) {
      synchronized (SessionManager.class) {
        if (instance == null) {
          instance = new SessionManager();
        }
      }
    }

    return instance;
  }

  /**
   * The field types cross over: sessionCallback holds a SessionListener and sessionListener holds
   * an InitCallback.
   */
  SessionListener sessionCallback               = null;

  InitCallback    sessionListener               = null;

  private SessionManager() {

  }

  public void init(Context context) {

  }

  public void init(Context context, String userId) {

  }

  public void release(Context context) {

  }

}
