/*
 * Local stand-in for the fraud-check profiling SDK, which no reachable registry serves. Written from
 * the calls in app/navigation/ThreatMetrixProfiler.kt only. Profiling here collects nothing and
 * contacts no server: it finishes on a background thread with a locally made session id and a
 * COMPLETED status. It decides nothing about a payment; the payment server still does.
 */
package com.lexisnexisrisk.threatmetrix;

/** Holds the result type that the profiling callback receives. */
public final class TMXProfilingHandle {

    private TMXProfilingHandle() {
    }

    /** The outcome of one profiling run. */
    public static final class Result {

        /** How a run ended; this stand-in only ever completes. */
        public enum Status {
            COMPLETED
        }

        private final String sessionId;
        private final Status status;

        Result(String sessionId, Status status) {
            this.sessionId = sessionId;
            this.status = status;
        }

        public String getSessionID() {
            return sessionId;
        }

        public Status getStatus() {
            return status;
        }
    }
}
