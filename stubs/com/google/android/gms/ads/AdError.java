/*
 * Plain stand-in for the Google Mobile Ads SDK, which is not served in a version with this API.
 * It shows no ads: every load answers "no ad" unless a test has called MobileAds.fillForTesting(true).
 */
package com.google.android.gms.ads;

/**
 * An error with a code, a message and the domain that raised it.
 */
public class AdError {

    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }
}
