package com.dranolix.gamesdk.model.bean;

/**
 * 统一返回数据包，与 MixSDK 的返回数据包相同
 */
public class ResultWrapper<T> extends com.norlatro.layout.bean.response.ResultWrapper<T> {
}
