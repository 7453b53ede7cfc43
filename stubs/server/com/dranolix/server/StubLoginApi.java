package com.dranolix.server;

import com.google.gson.JsonObject;

/** Own-server endpoints of before login: register, forgotten password, SMS codes, captcha, box login, agreements. */
final class StubLoginApi {

    private StubLoginApi() {
    }

    /** The answer to an own-server call, or null when the key is not one of these. */
    static JsonObject handle(StubServer.Call call, String key, StubState.Session session) {
        switch (key) {
            default:
                return null;
        }
    }
}
