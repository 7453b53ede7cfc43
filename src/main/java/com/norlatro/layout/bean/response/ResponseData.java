/*
 * Holds a response body and its type label as two independent strings, both null until set.
 */
package com.norlatro.layout.bean.response;

public class ResponseData {

    private String responseData ;
    private String responseType;
    public String getResponseData() {
        return responseData;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }
}
