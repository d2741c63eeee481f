/*
 * Integer codes for the kind of value a measurement item holds; QNScaleData sets 0 or 1.
 */
package com.yolanda.health.qnblesdk.constant;

public class QNDataType {
    public static final int TYPE_DOUBLE = 0;
    public static final int TYPE_INT = 1;
    public static final int TYPE_FLOAT = 3;
    public static final int TYPE_STRING = 4;
    public static final int TYPE_BOOLEAN = 5;
}
