// Stand-in for WiFi-Master-Key upgrade SDK com.lantern.sdk.upgrade.openapi.UpgradeStateListener.
package com.lantern.sdk.upgrade.openapi;

public interface UpgradeStateListener {
    void onUpgradeDialogShow();

    void onUpgradeDialogDismiss();

    void onConfirmClick();

    void onForceConfirmClick();

    void onCancelClick();

    void onCheckFinish(UpgradeInfo info);
}
