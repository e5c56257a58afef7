/*
 * Runs one ThreatMetrix device-profiling pass per call: it configures and initialises the SDK's
 * shared TMXProfiling instance, then profiles under a prefixed session id and calls back when the
 * SDK reports.
 */
package app.navigation

import android.content.Context
import app.network.ApiConfigProvider
import com.lexisnexisrisk.threatmetrix.TMXConfig
import com.lexisnexisrisk.threatmetrix.TMXProfiling
import com.lexisnexisrisk.threatmetrix.TMXProfilingHandle
import com.lexisnexisrisk.threatmetrix.TMXProfilingOptions
import com.lexisnexisrisk.threatmetrix.tmxprofilingconnections.TMXProfilingConnections
import java.util.concurrent.TimeUnit

object ThreatMetrixProfiler {

    fun runProfiling(
        sessionId: String,
        context: Context,
        apiConfigProvider: ApiConfigProvider?,
        resultCallback: () -> Unit
    ) {
        val profilingConnections = TMXProfilingConnections()
        profilingConnections.setRetryTimes(2)

        // With a null provider the org id is null and is handed to setOrgId as is.
        val merchantOrgId = apiConfigProvider?.getOrgId()
        val config = TMXConfig()
            .setOrgId(merchantOrgId)
            .setContext(context)
            .setProfilingConnections(profilingConnections)
            .setProfileTimeout(30, TimeUnit.SECONDS)
        TMXProfiling.getInstance().init(config)

        // The session id sent is "tflapp" followed by sessionId, e.g. "123" becomes "tflapp123".
        val options = TMXProfilingOptions().setSessionID("tflapp".plus(sessionId))
        TMXProfiling.getInstance().profile(options) { result ->
            onProfilingResult(resultCallback, result)
        }
    }

    private fun onProfilingResult(
        resultCallback: () -> Unit,
        result: TMXProfilingHandle.Result?
    ) {
        // The result handle is not read, so the callback fires the same way on any outcome,
        // including null.
        resultCallback.invoke()
    }
}
