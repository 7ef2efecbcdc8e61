package com.obnonex.wxapi;

/** WeChat and the xpay cashier open <package>.wxapi.WXPayEntryActivity; the first commit has it under com.melrizo. */
public class WXPayEntryActivity extends com.melrizo.wxapi.WXPayEntryActivity {
}
