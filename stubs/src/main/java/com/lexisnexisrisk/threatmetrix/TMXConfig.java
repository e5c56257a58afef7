/*
 * Local stand-in for the fraud-check profiling SDK, which no reachable registry serves. Written from
 * the calls in app/navigation/ThreatMetrixProfiler.kt only. Profiling here collects nothing and
 * contacts no server: it finishes on a background thread with a locally made session id and a
 * COMPLETED status. It decides nothing about a payment; the payment server still does.
 */
package com.lexisnexisrisk.threatmetrix;

import com.lexisnexisrisk.threatmetrix.tmxprofilingconnections.TMXProfilingConnections;

import java.util.concurrent.TimeUnit;

/** Profiling settings; each setter returns this, as the caller chains them. */
public final class TMXConfig {

    private String orgId;
    private Object context;
    private TMXProfilingConnections profilingConnections;
    private long profileTimeoutMillis;

    public TMXConfig setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    /** Takes the caller's android Context; kept as an Object so this stand-in needs only the JDK. */
    public TMXConfig setContext(Object context) {
        this.context = context;
        return this;
    }

    public TMXConfig setProfilingConnections(TMXProfilingConnections profilingConnections) {
        this.profilingConnections = profilingConnections;
        return this;
    }

    public TMXConfig setProfileTimeout(long timeout, TimeUnit unit) {
        this.profileTimeoutMillis = unit.toMillis(timeout);
        return this;
    }
}
