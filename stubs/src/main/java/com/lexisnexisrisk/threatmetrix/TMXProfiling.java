/*
 * Local stand-in for the fraud-check profiling SDK, which no reachable registry serves. Written from
 * the calls in app/navigation/ThreatMetrixProfiler.kt only. Profiling here collects nothing and
 * contacts no server: it finishes on a background thread with a locally made session id and a
 * COMPLETED status. It decides nothing about a payment; the payment server still does.
 */
package com.lexisnexisrisk.threatmetrix;

import java.util.UUID;

/** The shared profiler: init keeps the config, profile completes on a background thread. */
public final class TMXProfiling {

    /** Receives the result of a profiling run; a Kotlin lambda can be passed. */
    public interface ResultCallback {
        void onResult(TMXProfilingHandle.Result result);
    }

    private static final TMXProfiling INSTANCE = new TMXProfiling();
    private static final long PROFILING_MILLIS = 1000;

    private volatile TMXConfig config;

    private TMXProfiling() {
    }

    public static TMXProfiling getInstance() {
        return INSTANCE;
    }

    public void init(TMXConfig config) {
        this.config = config;
    }

    /**
     * Completes on a new thread after a moment, as a real profiler would, so the caller's code after
     * this call runs first. The session id is the one set in the options, or a locally made one.
     */
    public void profile(TMXProfilingOptions options, final ResultCallback callback) {
        String given = options == null ? null : options.sessionId();
        final String sessionId = given != null ? given : UUID.randomUUID().toString();
        Thread worker = new Thread(() -> {
            // A profiling run takes a moment; the caller's pending state is shown before it ends.
            try {
                Thread.sleep(PROFILING_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (callback != null) {
                callback.onResult(new TMXProfilingHandle.Result(
                        sessionId, TMXProfilingHandle.Result.Status.COMPLETED));
            }
        }, "profiling-stand-in");
        worker.setDaemon(true);
        worker.start();
    }
}
