// Stand-in for YouMe voice engine com.youme.voiceengine.MemberChange (a channel member joined or left).
package com.youme.voiceengine;

public class MemberChange {
    public String userID;
    public boolean isJoin;

    public MemberChange(String userID, boolean isJoin) {
        this.userID = userID;
        this.isJoin = isJoin;
    }
}
