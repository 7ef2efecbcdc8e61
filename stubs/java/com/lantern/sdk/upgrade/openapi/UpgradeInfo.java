// Stand-in for WiFi-Master-Key upgrade SDK com.lantern.sdk.upgrade.openapi.UpgradeInfo.
package com.lantern.sdk.upgrade.openapi;

public class UpgradeInfo {
    public boolean hasNewVersion;
}
