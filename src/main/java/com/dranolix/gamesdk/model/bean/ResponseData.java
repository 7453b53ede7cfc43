package com.dranolix.gamesdk.model.bean;

/**
 * 加密返回数据 {"responseData": ...}，与 MixSDK 的相同
 */
public class ResponseData extends com.norlatro.layout.bean.response.ResponseData {
}
