package com.dranolix.server;

import com.google.gson.JsonObject;

/** Own-server endpoints of float-window services: welfare and rebates, gifts, service centre and feedback. */
final class StubWelfareApi {

    private StubWelfareApi() {
    }

    /** The answer to an own-server call, or null when the key is not one of these. */
    static JsonObject handle(StubServer.Call call, String key, StubState.Session session) {
        switch (key) {
            default:
                return null;
        }
    }
}
