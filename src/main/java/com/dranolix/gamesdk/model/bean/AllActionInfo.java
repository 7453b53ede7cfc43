package com.dranolix.gamesdk.model.bean;

/**
 * 总台接口返回的地址与密钥，与 MixSDK 的相同
 */
public class AllActionInfo extends com.norlatro.layout.bean.AllActionInfo {
}
