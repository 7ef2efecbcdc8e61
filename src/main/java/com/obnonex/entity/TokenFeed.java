/*
 * Couples a LiveToken with a token string, and both are set together through the only constructor,
 * though the setters may replace either later. It has no Lombok equals, so equality is by
 * identity.
 */
package com.obnonex.entity;

import com.obnonex.entity.token.LiveToken;

import java.io.Serializable;

public class TokenFeed implements Serializable {

    private LiveToken liveToken;
    private String token;

    public TokenFeed(LiveToken liveToken, String token) {
        this.liveToken = liveToken;
        this.token = token;
    }

    public LiveToken getLiveToken() {
        return liveToken;
    }

    public void setLiveToken(LiveToken liveToken) {
        this.liveToken = liveToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
