/*
 * Local stand-in for the fraud-check profiling SDK, which no reachable registry serves. Written from
 * the calls in app/navigation/ThreatMetrixProfiler.kt only. Profiling here collects nothing and
 * contacts no server: it finishes on a background thread with a locally made session id and a
 * COMPLETED status. It decides nothing about a payment; the payment server still does.
 */
package com.lexisnexisrisk.threatmetrix.tmxprofilingconnections;

/** Connection settings for profiling: only the retry count the caller sets. */
public final class TMXProfilingConnections {

    private int retryTimes;

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }
}
