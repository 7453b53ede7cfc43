/*
 * Pairs an order id and an order time, both plain strings, with a nested ChannelOrderResponse.
 * Both classes extend ResultWrapper, so the outer object and the nested order each carry their own
 * error and state fields.
 */
package com.lanritra.basicprj.bean.response;

public class DeepCreateResponse extends ResultWrapper {

   private ChannelOrderResponse channelOrder;
   private String orderid;
   private String ordertime;

    public ChannelOrderResponse getChannelOrder() {
        return channelOrder;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setChannelOrder(ChannelOrderResponse channelOrder) {
        this.channelOrder = channelOrder;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }
}
