/*
 * Wires the time machine view model by hand against a stub server started on a free port for each
 * test. The chain runs through the content and list APIs from the factory, the download manager,
 * and the interactor, repository and service. The test initializes with the time machine dates,
 * then polls liveState until it shows Data or Error. It picks the first listed snapshot and polls
 * again until it shows a result or Error. Finally it checks the recorded selection and that each
 * of its files exists on disk.
 */
package notifications

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di.DateUtils
import app.map.render.TimeMachineDownloadManager
import app.map.TimeMachineInteractor
import app.preferences.SharedPreferencesStorage
import app.timemachine.TimeMachineRepository
import com.google.gson.GsonBuilder
import di.NetworkModule
import java.io.File
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import uk.gov.valbelix.tflgo.services.timemachine.TimeMachineApiFactory
import uk.gov.valbelix.tflgo.services.timemachine.TimeMachineMapperImpl
import uk.gov.valbelix.tflgo.services.timemachine.TimeMachineService
import uk.gov.valbelix.tflgo.view.ui.timemachine.TimeMachineState
import uk.gov.valbelix.tflgo.view.ui.timemachine.TimeMachineViewModel

/**
 * The time machine against the local server: today's snapshots are listed, and picking one
 * downloads its files and records it as the selection the services replay.
 */
@RunWith(RobolectricTestRunner::class)
class TimeMachineDownloadTest {

    private lateinit var server: StubServer

    @Before
    fun start() {
        // Port 0 lets the system choose a free port, and baseUrl carries it into the APIs below.
        server = StubServer.start(0)
    }

    @After
    fun stop() {
        server.stop()
    }

    /**
     * Returns the last state when the 20 seconds run out rather than throwing, so the assertions
     * that follow report what the view model reached.
     */
    private fun awaitState(viewModel: TimeMachineViewModel, done: (TimeMachineState?) -> Boolean): TimeMachineState? {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = viewModel.liveState.value
            if (done(state)) return state
            Thread.sleep(20)
        }
        return viewModel.liveState.value
    }

    @Test
    fun pickingASnapshotDownloadsItsFiles() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        val networkModule = NetworkModule()
        val gson = networkModule.provideGson(GsonBuilder())
        val factory = TimeMachineApiFactory(gson, OkHttpClient())
        val api = factory.createApi(server.baseUrl())
        val apiData = factory.createContentApi(server.baseUrl())
        val preferences = SharedPreferencesStorage(application)
        // The download manager and the view model's selection share these preferences, so
        // hasSelection below reflects what the download recorded.
        val downloadManager = TimeMachineDownloadManager(preferences, apiData, application)
        val interactor = TimeMachineInteractor(TimeMachineRepository(TimeMachineService(api, apiData, TimeMachineMapperImpl())))
        val viewModel = TimeMachineViewModel(interactor, downloadManager)

        viewModel.initialize(DateUtils.createTimeMachineDates())
        val listed = awaitState(viewModel) { it is TimeMachineState.Data || it is TimeMachineState.Error }
        // The state is put in the message, so an Error shows its contents when the listing fails.
        assertTrue("snapshot list: $listed", listed is TimeMachineState.Data)
        val items = (listed as TimeMachineState.Data).timeMachineListItem
        assertTrue(items.isNotEmpty())

        viewModel.getTimeMachineContents(items.first())
        val result = awaitState(viewModel) { it is TimeMachineState.TimeMachineResult || it is TimeMachineState.Error }
        // Compared with equals against a result built with true. An Error state or a false result
        // fails here.
        assertEquals(TimeMachineState.TimeMachineResult(true), result)

        val selected = viewModel.getCurrentItem()!!
        // The selection must be the snapshot that was picked, matched by its sha.
        assertEquals(items.first().sha, selected.getSha())
        assertTrue(viewModel.hasSelection())
        // all is true for an empty file list, so this line only proves something when the snapshot
        // lists files.
        assertTrue(selected.getFiles().all { File(selected.getPathFolder(), it).exists() })
    }
}
