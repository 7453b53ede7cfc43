/*
 * Serializable record for one rebate gear, holding its activity type, amounts kept as text,
 * head-count limits, a review result and counts for review and issue states. getAdapterItemType
 * turns activeType, the counts and optType into one of the five TYPE_ constants and caches that
 * value in adapterItemType. The setters write their fields directly and do not clear the cache, so
 * the fields need to be filled before the first call to getAdapterItemType.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

public class RebateGearItemBean implements Serializable {
    private int activeType;              //活动类型
    private String activeTypeName;          //活动类型名字
    private int checkFailCount;            //审核未通过数量
    private int checkSuccessCount;         //审核通过数量
    private int failIssueCount;             //发放失败数量
    private String gearAmount;              //档位充值
    private String gearCumulateAmount;      //累充档位充值
    private int gearId;                     //档位ID
    private int ingIssueCount;              //发放中数量
    private int numDown;                    //人数下限
    private int numUp;                      //人数上限
    private int optType;                     //审核通过或者未通过
    private int successIssueCount;           //发放成功数量
    private int unApplyCount;                //未申请数量
    private int unIssueCount;                //未发放数量

    /**
     * The five TYPE_ values run from 0 to 4 and are the only results getAdapterItemType can
     * return.
     */
    public static final int TYPE_JUST_LINE = 0;    //默认档位
    public static final int TYPE_FAFANG_STATUS = 1; //有发放状态的！
    public static final int TYPE_QFGM = 2; //期返购买
    public static final int TYPE_JUST_LINE_CUMULATE = 3;    //默认档位累计返利
    public static final int TYPE_FAFANG_STATUS_CUMULATE = 4;    //申请累计返利

    /**
     * -1 means not yet worked out. The field has no setter, and because it is not transient it is
     * serialized with the rest of the object, cached value included.
     */
    private int adapterItemType = -1; //整个适配器的类型

    /**
     * Returns the cached value if one exists; otherwise it picks a type from activeType, stores it
     * and returns it. After the first call, later changes to activeType, the counts or optType no
     * longer change the result.
     */
    public int getAdapterItemType() {
        if (adapterItemType != -1) {
            return adapterItemType;
        }
        // The first three groups of activeType values (3, 11, 12, 24; then 1, 5, 6, 7, 8, 9, 13,
        // 14; then 2, 4, 18, 25, 26) use the same test. Any issue count above 0, or optType 2 or
        // 3, gives TYPE_FAFANG_STATUS, and anything else gives TYPE_JUST_LINE. For example,
        // activeType 3 with all issue counts 0 and optType 1 gives 0.
        if (activeType == 11 || activeType == 3 || activeType == 12 || activeType == 24) {
            //非累计，有判定状态情况！
            if (unIssueCount > 0 || ingIssueCount > 0 || successIssueCount > 0 || failIssueCount > 0) {
                adapterItemType = TYPE_FAFANG_STATUS;
            } else {
                if (optType == 2 || optType == 3) {
                    adapterItemType = TYPE_FAFANG_STATUS;
                } else {
                    adapterItemType = TYPE_JUST_LINE;
                }
            }
        } else if (activeType == 9 || activeType == 1 || activeType == 13 || activeType == 14 || activeType == 5 || activeType == 7 || activeType == 6 || activeType == 8) {
            //非累计，有判定状态情况！
            if (unIssueCount > 0 || ingIssueCount > 0 || successIssueCount > 0 || failIssueCount > 0) {
                adapterItemType = TYPE_FAFANG_STATUS;
            } else {
                if (optType == 2 || optType == 3) {
                    adapterItemType = TYPE_FAFANG_STATUS;
                } else {
                    adapterItemType = TYPE_JUST_LINE;
                }
            }
        } else if (activeType == 2 || activeType == 4 || activeType == 18 || activeType == 25 || activeType == 26) {
            //非累计，有判定状态情况！
            if (unIssueCount > 0 || ingIssueCount > 0 || successIssueCount > 0 || failIssueCount > 0) {
                adapterItemType = TYPE_FAFANG_STATUS;
            } else {
                if (optType == 2 || optType == 3) {
                    adapterItemType = TYPE_FAFANG_STATUS;
                } else {
                    adapterItemType = TYPE_JUST_LINE;
                }
            }
        } else if (activeType == 21) {
            //累计，有判定状态情况！
            if (checkSuccessCount > 0 || checkFailCount > 0) {
                // For activeType 21, and 22 below, only the two review counts and optType are
                // tested, and the issue counts are ignored. For example, activeType 21 with
                // checkSuccessCount 2 gives TYPE_QFGM, which is 2.
                adapterItemType = TYPE_QFGM;
            } else {
                //审核全部为0，根据optType判断
                if (optType == 2 || optType == 3) { //1：审核通过 2：审核拒绝 3：自动审核拒绝
                    adapterItemType = TYPE_QFGM;
                } else {
                    adapterItemType = TYPE_JUST_LINE;
                }
            }
        } else if (activeType == 22) {
            //累计，有判定状态情况！
            if (checkSuccessCount > 0 || checkFailCount > 0) {
                adapterItemType = TYPE_QFGM;
            } else {
                //审核全部为0，根据optType判断
                if (optType == 2 || optType == 3) {
                    adapterItemType = TYPE_QFGM;
                } else {
                    adapterItemType = TYPE_JUST_LINE;
                }
            }
        } else if (activeType == 23 || activeType == 30) {
            //累计，有判定状态情况！ 累计补差
            if (unIssueCount > 0 || ingIssueCount > 0 || successIssueCount > 0 || failIssueCount > 0) {
                // For activeType 23 or 30 the issue counts are tested as in the first groups, but
                // the results are the cumulative types. For example, failIssueCount 1 gives 4, and
                // all counts 0 with optType 1 gives 3.
                adapterItemType = TYPE_FAFANG_STATUS_CUMULATE;
            } else {
                //审核全部为0，根据optType判断
                if (optType == 2 || optType == 3) { //1：审核通过 2：审核拒绝 3：自动审核拒绝
                    adapterItemType = TYPE_FAFANG_STATUS_CUMULATE;
                } else {
                    adapterItemType = TYPE_JUST_LINE_CUMULATE;
                }
            }
        } else {
            // Any activeType not listed above, such as 10 or 0, gives TYPE_JUST_LINE whatever the
            // counts are.
            adapterItemType = TYPE_JUST_LINE;
        }
        return adapterItemType;
    }

    public int getActiveType() {
        return activeType;
    }

    public String getActiveTypeName() {
        return activeTypeName;
    }

    public int getCheckFailCount() {
        return checkFailCount;
    }

    public int getCheckSuccessCount() {
        return checkSuccessCount;
    }

    public int getFailIssueCount() {
        return failIssueCount;
    }

    public String getGearAmount() {
        return gearAmount;
    }

    public String getGearCumulateAmount() {
        return gearCumulateAmount;
    }

    public int getGearId() {
        return gearId;
    }

    public int getIngIssueCount() {
        return ingIssueCount;
    }

    public int getNumDown() {
        return numDown;
    }

    public int getNumUp() {
        return numUp;
    }

    public int getOptType() {
        return optType;
    }

    public int getSuccessIssueCount() {
        return successIssueCount;
    }

    public int getUnApplyCount() {
        return unApplyCount;
    }

    public int getUnIssueCount() {
        return unIssueCount;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public void setActiveTypeName(String activeTypeName) {
        this.activeTypeName = activeTypeName;
    }

    public void setCheckFailCount(int checkFailCount) {
        this.checkFailCount = checkFailCount;
    }

    public void setCheckSuccessCount(int checkSuccessCount) {
        this.checkSuccessCount = checkSuccessCount;
    }

    public void setFailIssueCount(int failIssueCount) {
        this.failIssueCount = failIssueCount;
    }

    public void setGearAmount(String gearAmount) {
        this.gearAmount = gearAmount;
    }

    public void setGearCumulateAmount(String gearCumulateAmount) {
        this.gearCumulateAmount = gearCumulateAmount;
    }

    public void setGearId(int gearId) {
        this.gearId = gearId;
    }

    public void setIngIssueCount(int ingIssueCount) {
        this.ingIssueCount = ingIssueCount;
    }

    public void setNumDown(int numDown) {
        this.numDown = numDown;
    }

    public void setNumUp(int numUp) {
        this.numUp = numUp;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public void setSuccessIssueCount(int successIssueCount) {
        this.successIssueCount = successIssueCount;
    }

    public void setUnApplyCount(int unApplyCount) {
        this.unApplyCount = unApplyCount;
    }

    public void setUnIssueCount(int unIssueCount) {
        this.unIssueCount = unIssueCount;
    }
}
