/*
 * Carries the details of one pre-order: payment options and vouchers, product, server and player
 * identifiers, order strings, two amounts, a mini-program block and a discount block. Callers fill
 * it through setters and read it back through getters. No method checks or derives a value, so
 * each getter returns what was last set, or null or 0.0 when nothing was. The two nested types are
 * inner classes, so each MiniProgram or DisCountConfig instance is tied to an enclosing
 * PreOrderInfo and keeps a hidden reference to it. Copies made with clone share every list and
 * nested object with the original.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PreOrderInfo implements Serializable, Cloneable {
    /**
     * getPayList returns this same list object, so adding or removing entries through the getter
     * changes this order's list; voucherList behaves the same way.
     */
    private ArrayList<PayInfo> payList;
    private ArrayList<PayVoucher> voucherList;
    private String productName;
    private String serverNum;
    private String serverName;
    private String playerId;
    private String playerName;
    private String extra;
    private String ext1;
    private String order;
    /**
     * payAmount and amount are stored side by side with no relation enforced between them; both
     * read as 0.0 until set.
     */
    private double payAmount;
    private double amount;
    /**
     * The field name starts with a capital B, so setBiData can assign it without this. because its
     * parameter biData differs only in case.
     */
    private PreOrderCoinInfo BiData;
    private String orderSign;
    private String pidName;
    private String pidVouBanned;
    private String productId;

    /**
     * A non-static inner class: creating one needs an enclosing PreOrderInfo instance. Serializing
     * it also writes that enclosing object, which is Serializable too.
     */
    public class MiniProgram implements Serializable, Cloneable {
        private String miniProgramId;
        private String originId;
        private String appId;
        private String appSecret;
        private String universalLink;
        private String packageName;
        private String sign;
        private String bundleId;

        @Override
        public Object clone() throws CloneNotSupportedException {
            // This clone is public, unlike the outer clone. It copies the fields shallowly and
            // keeps the same enclosing PreOrderInfo. All fields are immutable Strings, so the copy
            // still changes independently of the original.
            return super.clone();
        }

        public String getAppId() {
            return appId;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public String getBundleId() {
            return bundleId;
        }

        public String getMiniProgramId() {
            return miniProgramId;
        }

        public String getOriginId() {
            return originId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getSign() {
            return sign;
        }

        public String getUniversalLink() {
            return universalLink;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }

        public void setBundleId(String bundleId) {
            this.bundleId = bundleId;
        }

        public void setMiniProgramId(String miniProgramId) {
            this.miniProgramId = miniProgramId;
        }

        public void setOriginId(String originId) {
            this.originId = originId;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setUniversalLink(String universalLink) {
            this.universalLink = universalLink;
        }
    }

    private MiniProgram miniProgram;

    private DisCountConfig discount_config;

    /**
     * Read as 0.0 when never set; nothing here combines it with discount_config or the amounts.
     */
    private double introductionDiscount;

    /**
     * There are no setters, so code outside PreOrderInfo cannot assign original_price or discount.
     * Both read as 0.0 until something that reaches the private fields fills them.
     */
    public class DisCountConfig implements Serializable, Cloneable {
        private double original_price;
        private double discount;

        public double getDiscount() {
            return discount;
        }

        public double getOriginal_price() {
            return original_price;
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // This clone is protected, so only this package and subclasses can call it. super.clone
        // copies field references, so the clone and the original share payList, voucherList,
        // BiData, miniProgram and discount_config. Changing one of those objects shows through
        // both.
        return super.clone();
    }

    public double getAmount() {
        return amount;
    }

    public PreOrderCoinInfo getBiData() {
        return BiData;
    }

    public DisCountConfig getDiscount_config() {
        return discount_config;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExtra() {
        return extra;
    }

    public double getIntroductionDiscount() {
        return introductionDiscount;
    }

    public MiniProgram getMiniProgram() {
        return miniProgram;
    }

    public String getOrder() {
        return order;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public ArrayList<PayInfo> getPayList() {
        return payList;
    }

    public String getPidName() {
        return pidName;
    }

    public String getPidVouBanned() {
        return pidVouBanned;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerNum() {
        return serverNum;
    }

    public ArrayList<PayVoucher> getVoucherList() {
        return voucherList;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBiData(PreOrderCoinInfo biData) {
        BiData = biData;
    }

    public void setDiscount_config(DisCountConfig discount_config) {
        this.discount_config = discount_config;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setIntroductionDiscount(double introductionDiscount) {
        this.introductionDiscount = introductionDiscount;
    }

    public void setMiniProgram(MiniProgram miniProgram) {
        this.miniProgram = miniProgram;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayList(ArrayList<PayInfo> payList) {
        this.payList = payList;
    }

    public void setPidName(String pidName) {
        this.pidName = pidName;
    }

    public void setPidVouBanned(String pidVouBanned) {
        this.pidVouBanned = pidVouBanned;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public void setVoucherList(ArrayList<PayVoucher> voucherList) {
        this.voucherList = voucherList;
    }

    @Override
    public String toString() {
        // Covers most fields but not productId, miniProgram or discount_config. The lists print
        // through their elements' own toString, and an unset string appears as 'null' inside
        // quotes.
        return "PreOrderInfo{" +
                "payList=" + payList +
                ", voucherList=" + voucherList +
                ", productName='" + productName + '\'' +
                ", serverNum='" + serverNum + '\'' +
                ", serverName='" + serverName + '\'' +
                ", playerId='" + playerId + '\'' +
                ", playerName='" + playerName + '\'' +
                ", extra='" + extra + '\'' +
                ", ext1='" + ext1 + '\'' +
                ", order='" + order + '\'' +
                ", payAmount=" + payAmount +
                ", amount=" + amount +
                ", BiData=" + BiData +
                ", orderSign='" + orderSign + '\'' +
                ", pidName='" + pidName + '\'' +
                ", pidVouBanned='" + pidVouBanned + '\'' +
                ", introductionDiscount=" + introductionDiscount +
                '}';
    }
}
