/*
 * Two shared boxed Integer bounds, a low of 1 and a high of 10.
 */
package com.zenvavan.glocomgo;

public final class RetryLimits {
    public static final Integer lowLimit = 1;
    public static final Integer highLimit = 10;
}
