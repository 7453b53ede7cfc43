/*
 * Exposes the jar's version as one compile-time string constant.
 */
package com.lanritra.basicprj.common;

/**
 * Jar包版本
 *
 */
public class ResVersion {

    public static final String JAR_VERSION = "3.95";

}
