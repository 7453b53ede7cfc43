/*
 * Adds six string fields to the inherited ResultWrapper messages and state: data, a user name, a
 * game name, a game id and two tokens. The accessors pass values through unchanged.
 */
package com.lanritra.basicprj.bean.response;

public class LoginResponse extends ResultWrapper {

    /**
     * A single opaque string, and any structure inside it is left to the caller to parse.
     */
    private String data;
    private String gameId19196;
    /**
     * gameToken and token are separate fields that this class never relates to each other.
     */
    private String gameToken;
    private String gamename;
    private String token;
    private String username;

    public String getData() {
        return data;
    }

    public String getGameId19196() {
        return gameId19196;
    }

    public String getGameToken() {
        return gameToken;
    }

    public String getGamename() {
        return gamename;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setGameId19196(String gameId19196) {
        this.gameId19196 = gameId19196;
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
