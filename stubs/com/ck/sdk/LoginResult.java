// Stand-in for the channel SDK (sign-in and billing): the answer to a sign-in.
package com.ck.sdk;

public class LoginResult {
    private final String uid;
    private final String token;
    private final String gameId;
    private final String channel;

    public LoginResult(String uid, String token, String gameId, String channel) {
        this.uid = uid;
        this.token = token;
        this.gameId = gameId;
        this.channel = channel;
    }

    public String getUid() {
        return this.uid;
    }

    public String getToken() {
        return this.token;
    }

    public String getGameId() {
        return this.gameId;
    }

    public String getChannel() {
        return this.channel;
    }
}
