package com.dranolix.server;

import com.google.gson.JsonObject;

/** Own-server endpoints of pay: pre-order, order, order query, vouchers, coins, records. */
final class StubPayApi {

    private StubPayApi() {
    }

    /** The answer to an own-server call, or null when the key is not one of these. */
    static JsonObject handle(StubServer.Call call, String key, StubState.Session session) {
        switch (key) {
            default:
                return null;
        }
    }
}
