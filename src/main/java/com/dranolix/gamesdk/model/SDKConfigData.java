package com.dranolix.gamesdk.model;

import org.json.JSONObject;

/**
 * assets/ouni_config.info 的配置数据
 */
public class SDKConfigData {

    private JSONObject configObject;

    public SDKConfigData(JSONObject configObject) {
        this.configObject = configObject;
    }

    public boolean contains(String key) {
        return configObject.has(key);
    }

    public String getString(String key) {
        return configObject.optString(key);
    }
}
