package notifications

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.linestatus.SpecificLineStatusUseCase
import app.preferences.SharedPreferencesStorage
import app.settings.PreferenceKey
import app.timemachine.TimeMachineData
import appcomponent.AppGraph
import dagger.hilt.internal.GeneratedComponentManager
import stubs.host.DevToolApp
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.view.ui.timemachine.TimeMachineActivity

/**
 * With the developer tool's time machine on, picking an older snapshot in the time machine
 * screen makes the line status replay it: Bakerloo, in good service now, was part closed then.
 */
@RunWith(RobolectricTestRunner::class)
class TimeMachineReplayTest {

    companion object {
        @BeforeClass @JvmStatic fun start() = LocalServer.start()
        @AfterClass @JvmStatic fun stop() = LocalServer.stop()
    }

    private fun awaitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline && !done()) {
            // One frame: the window's layout pass runs and lifts its barrier on the main queue.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(20)
        }
    }

    @Test
    fun pickedSnapshotReplaysLineStatus() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        DevToolApp.install(context, """{"devtool_enabled": true, "time_machine": true}""")
        // The loading spinners animate forever; frames run only when the clock is advanced.
        ShadowChoreographer.setPaused(true)
        // Bakerloo's part closure ends: a new version of the data after the one the server began with.
        OkHttpClient().newCall(Request.Builder().url(LocalServer.server.baseUrl() + "_stub/linestatus")
            .post("""{"lines": {"bakerloo": {"status": "Good Service"}}}""".toRequestBody("application/json".toMediaType()))
            .build()).execute().close()
        val activity = Robolectric.buildActivity(TimeMachineActivity::class.java).setup().get()

        val list = activity.findViewById<RecyclerView>(app.res.R.id.flatDataRv)
        awaitUntil { (list.adapter?.itemCount ?: 0) > 1 }
        // Newest first: the last row is the older version, from before the change.
        val oldest = list.adapter!!.itemCount - 1
        list.scrollToPosition(oldest)
        awaitUntil { list.findViewHolderForAdapterPosition(oldest) != null }
        list.findViewHolderForAdapterPosition(oldest)!!.itemView.performClick()
        awaitUntil { activity.isFinishing }
        assertTrue("the snapshot was downloaded", activity.isFinishing)

        val graph = (context as GeneratedComponentManager<*>).generatedComponent() as AppGraph
        val bakerloo = SpecificLineStatusUseCase(graph.lineStatusRepository).getSpecificLineStatus("bakerloo").blockingGet()
        assertTrue("Bakerloo replays the snapshot's part closure", bakerloo.line.status!!.hasIssues)
    }

    @Test
    fun unreadableSnapshotGivesNoBusLines() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        DevToolApp.install(context, """{"devtool_enabled": true, "time_machine": true}""")
        // A snapshot whose bus status file was cut short.
        val folder = File(context.filesDir, "snapshot").apply { mkdirs() }
        File(folder, "BusLineStatus_1.json").writeText("""[{"id": """)
        SharedPreferencesStorage(context).setPreference(PreferenceKey.TIME_MACHINE_DATA,
            TimeMachineData(true, "2024-05-01T08:00:00Z", "0a0b", folder.path, listOf("BusLineStatus_1.json")))

        val graph = (context as GeneratedComponentManager<*>).generatedComponent() as AppGraph
        assertEquals(emptyList<Any>(), graph.busStatusRepository.getBusStatus().blockingGet())
    }
}
