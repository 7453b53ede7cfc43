package com.dranolix.server;

import com.google.gson.JsonObject;

/** Own-server endpoints of after login: profile, account settings, phone, real name, cancellation, notices, statistics. */
final class StubAccountApi {

    private StubAccountApi() {
    }

    /** The answer to an own-server call, or null when the key is not one of these. */
    static JsonObject handle(StubServer.Call call, String key, StubState.Session session) {
        switch (key) {
            default:
                return null;
        }
    }
}
