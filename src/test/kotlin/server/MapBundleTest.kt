/*
 * Downloads the stub server's map data zip through the app's MapDataApi and module factories, then
 * reads it back through the reader the map uses. The first test checks four things: the download
 * is used, the line files match, each downloaded file other than Messages.json equals the bundled
 * asset byte for byte, and every line's status map builds with the obdeVio flag off and on. The
 * second test checks that a later answer without an ETag returns false and keeps the stored
 * bundle. The third builds a hand-made two-branch line through LineStatusMapper.
 */
package server

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di.map.MapModule
import app.map.drawing.LineStatusMapper
import app.map.render.MapBundleDownloader
import app.map.ScreenDensity
import app.map.MapDataLoader
import app.mapdata.di.MapDataModule
import app.network.ApiConfigProvider
import app.preferences.SharedPreferencesStorage
import com.google.gson.GsonBuilder
import di.NetworkModule
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import stubs.server.StubServer
import uk.gov.valbelix.tflgo.model.response.map.line.RawBranch
import uk.gov.valbelix.tflgo.model.response.map.line.RawBranchStop
import uk.gov.valbelix.tflgo.model.response.map.line.RawLine
import uk.gov.valbelix.tflgo.services.mapdata.MapDataApi
import uk.gov.valbelix.tflgo.services.mapdata.MapDataApiFactory

/**
 * The map data zip of the local server, downloaded and read the way the app does it (built as in
 * AppGraph): every line file has a branch of two or more stops, the map data builds, each line's
 * status map builds, and the downloaded files are the ones shipped as the app's fallback assets.
 */
@RunWith(RobolectricTestRunner::class)
class MapBundleTest {

    /**
     * A new server for each test, started in start and stopped in stop.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(0)
    }

    @After
    fun stop() {
        server.stop()
    }

    /** Answers the map data address with the local server; the map download asks for nothing else. */
    private fun apiConfig(): ApiConfigProvider =
        Proxy.newProxyInstance(ApiConfigProvider::class.java.classLoader, arrayOf(ApiConfigProvider::class.java)) { proxy, method, args ->
            when (method.name) {
                "mapDataBaseUrl" -> server.baseUrl()
                "toString" -> "local server config"
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                else -> throw UnsupportedOperationException(method.name)
            }
        } as ApiConfigProvider

    @Test
    fun downloadedMapDataBuildsEveryLine() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        val gson = NetworkModule().provideGson(GsonBuilder())
        val preferences = SharedPreferencesStorage(application)
        val mapModule = MapModule()
        val mapDataModule = MapDataModule()
        // The same mapDataUtil goes to the assets util, the downloader and the checks, so the
        // reader lists the files the downloader wrote.
        val mapDataUtil = mapModule.provideMapDataUtil(application, preferences)
        val assetsUtil = mapModule.provideAssetsUtil(application, mapDataUtil)
        val reader = mapModule.provideMapDataRepository(application, gson, assetsUtil)
        val api = MapDataApiFactory(gson, OkHttpClient(), apiConfig()).createApi()
        val downloader = mapDataModule.createMapDataRepository(preferences, api, mapDataUtil)
        val source = mapDataModule.createTubeMapRepository(reader, assetsUtil, MapDataLoader(reader))

        // downloadMapData suspends, so runBlocking waits for it; it must return true.
        assertTrue("download", runBlocking { downloader.downloadMapData() })
        assertTrue("downloaded bundle in use", mapDataUtil.shouldLoadLocalData())
        // Only the core files whose names start with "Line-" count as line files.
        val lineFiles = MapBundleDownloader.getCoreMapFiles().filter { it.startsWith("Line-") }
        assertEquals(lineFiles.toSet(), assetsUtil.listLineFiles().toSet())

        // The fallback assets are the server's files (Messages.json dates count from the day it runs).
        for (name in mapDataUtil.getDownloadedFileNames() - "Messages.json") {
            // The local path is joined to the file name by plain concatenation.
            val downloaded = File(mapDataUtil.getLocalDataPath() + name).readBytes()
            val asset = application.assets.open("ResourceData/$name").use { it.readBytes() }
            assertArrayEquals("asset $name", downloaded, asset)
        }

        ScreenDensity.initialize(application)
        val mapData = source.load()
        // Each line file must give exactly one loaded line.
        assertEquals(lineFiles.size, mapData.lines.size)
        val mapper = LineStatusMapper()
        for (line in mapData.lines) {
            assertTrue("${line.apiId} has a branch", line.branches.isNotEmpty())
            assertTrue("${line.apiId} branches have two stops", line.branches.all { it.branchStops.size >= 2 })
            // The status map is built for both values of the flag.
            for (obdeVio in listOf(false, true)) {
                val status = mapper.buildStatusMap(mapData.stopPointMap, line, obdeVio, emptyList(), emptyList())
                assertTrue("${line.apiId} status map", status.isNotEmpty())
            }
        }
        // At least one stop point and a canvas with positive width and height are also required.
        assertTrue(mapData.stopPoints.isNotEmpty() && mapData.canvasRect.width() > 0 && mapData.canvasRect.height() > 0)
    }

    /** A later answer with no ETag saves nothing, and the bundle downloaded before stays in use. */
    @Test
    fun downloadWithoutAnEtagKeepsTheStoredBundle() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        val gson = NetworkModule().provideGson(GsonBuilder())
        val preferences = SharedPreferencesStorage(application)
        val mapDataUtil = MapModule().provideMapDataUtil(application, preferences)
        val api = MapDataApiFactory(gson, OkHttpClient(), apiConfig()).createApi()
        // The first, real download stores a bundle for the second call to keep.
        assertTrue("download", runBlocking { MapDataModule().createMapDataRepository(preferences, api, mapDataUtil).downloadMapData() })

        // The fake answers 200 with an empty body and no headers, so it carries no ETag; the eTag
        // argument is ignored.
        val noEtag = object : MapDataApi {
            override suspend fun requestMapDataZip(eTag: String): Response<okhttp3.ResponseBody> =
                Response.success("".toResponseBody())
        }
        // This download must return false and must not replace the stored bundle.
        assertFalse(runBlocking { MapDataModule().createMapDataRepository(preferences, noEtag, mapDataUtil).downloadMapData() })
        assertTrue("stored bundle still in use", mapDataUtil.shouldLoadLocalData())
    }

    /** In step-free mode a branch with no step-free stop adds no links, and the line's status map still builds. */
    @Test
    fun statusMapBuildsWithABranchWithoutStepFreeStops() {
        // Only the id and hideModes vary; the id is passed in both the first and third positions.
        fun stop(id: String, hideModes: List<String>? = null) = RawBranchStop(id, 1, id, null, hideModes, null, null)
        // Branch 1 holds stops A and B and lists 2; branch 2 holds only C, marked with hideModes
        // "obdeVio", and lists 1, so the two branches refer to each other.
        val line = RawLine(
            "Test", "test", 0, "SINGLE",
            listOf(
                RawBranch(1, 0, listOf(2), emptyList(), listOf(stop("A"), stop("B")), false),
                RawBranch(2, 0, emptyList(), listOf(1), listOf(stop("C", listOf("obdeVio"))), false)
            ),
            null
        )
        // There is no assertion: the test passes if buildStatusMap returns without throwing, with
        // the flag true and an empty stop map.
        LineStatusMapper().buildStatusMap(emptyMap(), line, true, emptyList(), emptyList())
    }
}
