/*
 * Base for the response beans, holding two message strings and a state string that every subclass
 * shares.
 */
package com.lanritra.basicprj.bean.response;

public class ResultWrapper implements Cloneable {
    private String errMsg;
    private String errcMsg;
    private String state;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getErrcMsg() {
        return errcMsg;
    }

    public String getState() {
        return state;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setErrcMsg(String errcMsg) {
        this.errcMsg = errcMsg;
    }

    public void setState(String state) {
        this.state = state;
    }
}
