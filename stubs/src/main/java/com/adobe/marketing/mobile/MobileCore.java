/*
 * Local stand-in for the analytics SDK, which no reachable registry serves. Written from the calls
 * in app/analytics/event/AdobeAnalyticsTracker.kt only: the same class and member names, and nothing
 * else. It sends nothing anywhere; the few values a caller reads back are kept in memory.
 */
package com.adobe.marketing.mobile;

import java.util.Map;

/** The core entry points the tracker calls, named as the caller names them. */
public final class MobileCore {

    /** A one-argument callback, so that Kotlin lambdas can be passed. */
    public interface Callback<T> {
        void call(T value);
    }

    private static volatile MobilePrivacyStatus privacyStatus = MobilePrivacyStatus.OPT_OUT;
    private static volatile Object application;
    private static volatile String configuration;
    private static volatile Callback<Object> callback;

    private MobileCore() {
    }

    /** Called with the app's Application; kept only so that nothing is lost. */
    public static void j(Object app) {
        application = app;
    }

    /** Called with the configuration id from the app's settings; kept in memory. */
    public static void c(String config) {
        configuration = config;
    }

    /** Sets the privacy status that f later reports. */
    public static void k(MobilePrivacyStatus status) {
        privacyStatus = status == null ? MobilePrivacyStatus.OPT_OUT : status;
    }

    /** Reports the privacy status last set by k (OPT_OUT before any call). */
    public static void f(Callback<MobilePrivacyStatus> statusCallback) {
        if (statusCallback != null) {
            statusCallback.call(privacyStatus);
        }
    }

    /** Action event: nothing is sent. */
    public static void m(String name, Map<String, String> data) {
    }

    /** State event: nothing is sent. */
    public static void n(String name, Map<String, String> data) {
    }

    /** Pause: nothing to do here. */
    public static void g() {
    }

    /** Keeps the callback the tracker hands over; it is never invoked by this stand-in. */
    public static void l(Callback<Object> newCallback) {
        callback = newCallback;
    }

    /** Clears or replaces the kept callback (the tracker passes null). */
    public static void h(Callback<Object> newCallback) {
        callback = newCallback;
    }
}
