/* Stand-in for the GroMore ad SDK: a failed load or show. */
package com.bytedance.msdk.api;

public class AdError {
    public static final int ERROR_CODE_AD_UNIT_EMPTY = 40004;
    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
