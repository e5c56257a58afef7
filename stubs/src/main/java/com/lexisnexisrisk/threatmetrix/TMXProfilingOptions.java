/*
 * Local stand-in for the fraud-check profiling SDK, which no reachable registry serves. Written from
 * the calls in app/navigation/ThreatMetrixProfiler.kt only. Profiling here collects nothing and
 * contacts no server: it finishes on a background thread with a locally made session id and a
 * COMPLETED status. It decides nothing about a payment; the payment server still does.
 */
package com.lexisnexisrisk.threatmetrix;

/** Options for one profiling run: only the session id the caller sets. */
public final class TMXProfilingOptions {

    private String sessionId;

    public TMXProfilingOptions setSessionID(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    String sessionId() {
        return sessionId;
    }
}
