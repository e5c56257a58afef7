/*
 * Local stand-in for the analytics SDK, which no reachable registry serves. Written from the calls
 * in app/analytics/event/AdobeAnalyticsTracker.kt only: the same class and member names, and nothing
 * else. It sends nothing anywhere; the few values a caller reads back are kept in memory.
 */
package com.adobe.marketing.mobile;

/** An extension the tracker sets up once; setting it up does nothing here. */
public final class UserProfile {

    private UserProfile() {
    }

    public static void b() {
    }
}
