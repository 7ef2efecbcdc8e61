// Stand-in for YouMe IM SDK com.youme.imsdk.YIMHistoryMessage (type only).
package com.youme.imsdk;

public class YIMHistoryMessage {
}
