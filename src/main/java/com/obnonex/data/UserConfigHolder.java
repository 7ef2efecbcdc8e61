/*
 * Holds one process-wide list of user configs and answers whether the config at a given position
 * is switched on.
 */
package com.obnonex.data;

import com.obnonex.entity.user.UserConfig;

import java.util.List;

public class UserConfigHolder {

    private static UserConfigHolder instance = null;

    private UserConfigHolder() {
    }

    /**
     * Double-checked locking creates the single instance on the first call, and later calls skip
     * the lock.
     */
    public static UserConfigHolder getInstance() {
        if (instance == null) {
            synchronized (UserConfigHolder.class) {
                if (instance == null) {
                    instance = new UserConfigHolder();
                }
            }
        }
        return instance;
    }

    List<UserConfig> userConfigs = null;

    public synchronized void setUserConfigs(List<UserConfig> userConfigs) {
        this.userConfigs = userConfigs;
    }

    /**
     * 指定位置的用户配置是否开启
     */
    public boolean isConfigEnabled(int position) {
        // Reads without the lock that setUserConfigs takes. The first entry with a matching
        // position decides, and only the text "true" gives true. A null list or no match gives
        // false.
        if (userConfigs != null) {
            for (UserConfig config : userConfigs) {
                if (position == config.getPosition()) {
                    String b = config.getValue();
                    boolean emu = false;
                    try {
                        emu = Boolean.valueOf(b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return emu;
                }
            }
        }
        return false;
    }
}
