/*
 * Exposes PayResultActivity's behavior under this package and class name, adding nothing of its
 * own.
 */
package com.melrizo.wxapi;

import com.zennora.open.xpay.PayResultActivity;

public class WXPayEntryActivity extends PayResultActivity {
}
