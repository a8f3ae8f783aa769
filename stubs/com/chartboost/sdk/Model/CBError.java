package com.chartboost.sdk.Model;

/**
 * Stand-in for the Chartboost SDK's errors: the reason an ad failed to load.
 */
public class CBError {
    /**
     * This enum is empty, unlike the SDK's, so only null fits here.
     */
    public enum CBImpressionError {
    }
}
