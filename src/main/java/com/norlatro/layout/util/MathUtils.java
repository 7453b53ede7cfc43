package com.norlatro.layout.util;

import java.math.BigDecimal;
import java.util.Random;

/**
 * 精确运算工具
 */
public class MathUtils {

    private static final int DEF_DIV_SCALE = 10;

    /**
     * 乘法
     */
    public static double multiply(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 除法，保留 10 位小数，四舍五入
     */
    public static double divide(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 触发阈值：value / ratio
     */
    public static double getThreshold(int value, double ratio) { return divide(value, ratio); }

    /**
     * [min, max) 区间内的随机数
     */
    public static double randomInRange(double min, double max) {
        return min + new Random().nextDouble() * (max - min);
    }
}
