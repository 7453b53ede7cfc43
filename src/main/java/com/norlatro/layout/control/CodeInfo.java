/*
 * A plain holder for one code string; it is the payload type that AccountCancelSubmit expects.
 */
package com.norlatro.layout.control;

public class CodeInfo {
    private String code;

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        // For the code "abc" this returns CodeInfo{code='abc'}, and a null code prints as null.
        StringBuilder sb = new StringBuilder();
        sb.append("CodeInfo{");
        sb.append("code='").append(code).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public void setCode(String code) {
        this.code = code;
    }

}
