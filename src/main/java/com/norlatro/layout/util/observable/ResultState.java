/*
 * String constants that mark a result as success or failure.
 */
package com.norlatro.layout.util.observable;

public class ResultState {
	
	/**
	 * 返回结果状态-成功
	 */
	public static final String SUCCESS = "success";
	
	/**
	 * 返回结果状态-失败
	 */
	public static final String FAIL = "fail";

}
