// Stand-in for YouMe IM SDK com.youme.imsdk.YIMForbiddenSpeakInfo (type only).
package com.youme.imsdk;

public class YIMForbiddenSpeakInfo {
}
