/*
 * Downloads the map data zip with a conditional etag request, extracts the wanted JSON files into
 * a directory named after the returned etag, and records that etag and the wanted file list in
 * preferences. downloadMapData chooses whether to send the stored etag, calls the API, and hands
 * the body to saveBundle. saveBundle writes the zip and calls unzipBundle, which extracts, deletes
 * the zip and validates. On success preferences are updated, the local data path is refreshed and
 * any older etag directory is removed. On failure the new directory is deleted.
 */
package app.map.render

import app.map.MapDataUtil
import app.preferences.SharedPreferencesStorage
import app.settings.PreferenceKey
import logging.Logger2
import okhttp3.ResponseBody
import uk.gov.valbelix.tflgo.services.mapdata.MapDataApi
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipFile

/* This class is responsible for downloading the zip file containing the map data JSON files.
 * It unzips the file once it is downloaded, pulling out the only files that we wish for.
 */
class MapBundleDownloader(
    private val preferenceHelper: SharedPreferencesStorage,
    private val api: MapDataApi,
    private val mapDataUtil: MapDataUtil
) {

    /**
     * Read through mapDataUtil on every access, so it follows whatever directory mapDataUtil
     * reports at that moment.
     */
    private val mapDataDirectory: File
        get() = mapDataUtil.getResourceDataDir()

    /** Copies the source stream into a file located at destPath using standard buffering. */
    private fun copyStreamToFile(stream: InputStream, destPath: String) {
        // No result is returned: an IOException is logged and the partial file deleted, so a
        // truncated file is never left behind.
        try {
            BufferedOutputStream(FileOutputStream(destPath)).use { destStream ->
                val BUFFER_SIZE = 4096
                val buffer = ByteArray(BUFFER_SIZE)
                while (true) {
                    val byteCount = stream.read(buffer)
                    // read returns -1 only at end of stream; a count of 0 writes nothing and the
                    // loop reads again.
                    if (byteCount == -1) {
                        break
                    }
                    destStream.write(buffer, 0, byteCount)
                }
            }
        } catch (e: IOException) {
            Logger2.e(e)
            File(destPath).delete()
        }
    }

    private fun isVisibleDirectory(entry: ZipEntry): Boolean {
        return entry.isDirectory && !entry.name.startsWith(".")
    }

    /**
     * Removes every double quote in the string, not only the outer pair; null stays null.
     */
    fun stripQuotes(s: String?): String? {
        return s?.replace("\"", "")
    }

    /**
     * Wraps the value in double quotes for the request header; null yields an empty string.
     */
    fun quoteString(s: String?): String {
        return if (s != null) "\"$s\"" else ""
    }

    suspend fun downloadMapData(): Boolean {
        val currentMapBundleFileList = preferenceHelper.getMapBundleFileList()
        val mapBundleFileList = coreFiles + extraFiles
        // Use mapBundleData if the current MapBundleFileList is unchanged
        val etag = if (currentMapBundleFileList == mapBundleFileList) {
            // The stored etag is reused only when the saved file list equals the current one. A
            // change to the wanted files therefore forces a full download instead of a 304.
            preferenceHelper.getMapBundleData()
        } else {
            null
        }

        val response = api.requestMapDataZip(quoteString(etag))

        return if (!response.isSuccessful || response.body() == null) {
            // A 304 means the server copy matches the sent etag, so nothing is saved and false is
            // returned, as for any other failure.
            val failureReason = if (response.code() == 304) "= Data Not Modified" else response.message()
            Logger2.info("Download Map Data API Failed with code: " + response.code() + " " + failureReason)

            false
        } else {
            // If the etag header is absent, the let block is skipped, the body is never saved and
            // success is false.
            val returnedETag = stripQuotes(response.headers()["etag"])
            val success = returnedETag?.let { saveBundle(response.body()!!, it, mapBundleFileList) } ?: false

            Logger2.info("Download Map Data completed successfully?:  " + success)
            if (success) {
                mapDataUtil.refreshLocalDataPath()
                // Example: with stored etag "a" and returned etag "b", directory "a" is removed
                // after "b" is saved. If the etags are equal, the directory is kept.
                if (etag != null && etag != returnedETag) {
                    mapDataUtil.deleteDirectory(mapDataDirectory, etag)
                }
            }
            success
        }
    }

    fun saveBundle(data: ResponseBody, returnedETag: String, mapBundleFileList: Set<String>): Boolean {
        // The etag names both the directory and the zip inside it, e.g. etag abc gives
        // abc/abc.zip.
        val destDirectory = mapDataUtil.ensureDirectory(mapDataDirectory, returnedETag)
        val zipFile = File(destDirectory, "$returnedETag.zip")
        FileOutputStream(zipFile).use { fileOutputStream ->
            data.byteStream().copyTo(fileOutputStream)
        }
        val success = unzipBundle(zipFile, destDirectory.absolutePath)
        // Preferences are written only after validation passes. A failed extraction leaves the
        // previous etag and list in place for the next request.
        if (success) {
            preferenceHelper.setPreference(PreferenceKey.MAP_BUNDLE_DATA, returnedETag)
            preferenceHelper.setPreference(PreferenceKey.MAP_BUNDLE_FILE_LIST, mapBundleFileList)
        } else {
            mapDataUtil.deleteDirectory(mapDataDirectory, returnedETag)
        }
        return success
    }

    /** Unzips a zip file. */
    fun unzipBundle(zipFilePath: File, destDirectory: String): Boolean {
        val destination = File(destDirectory)
        if (!destination.exists()) {
            // mkdir creates only the last path level.
            destination.mkdir()
        }
        // If the archive can't be opened, the method returns false and leaves the zip; saveBundle
        // then deletes the whole etag directory.
        val zipFile = try {
            ZipFile(zipFilePath)
        } catch (e: ZipException) {
            Logger2.e(e)
            return false
        }
        try {
            zipFile.use { zf ->
                for (zipEntry in zf.entries().iterator().asSequence()) {
                    zf.getInputStream(zipEntry).use { stream ->
                        val path = destDirectory + File.separator + zipEntry.name
                        // Entries whose names match the core or extra sets are copied out. Visible
                        // directories are created, and every other entry is skipped.
                        if (!zipEntry.isDirectory && coreFiles.contains(zipEntry.name) || extraFiles.contains(zipEntry.name)) {
                            copyStreamToFile(stream, path)
                        } else if (isVisibleDirectory(zipEntry)) {
                            File(path).mkdir()
                        }
                    }
                }
            }
        } catch (e: ZipException) {
            Logger2.e(e)
            return false
        }
        // The zip is deleted only after a full pass; a ZipException returns early before this
        // point.
        zipFilePath.delete()
        // The result is validateMapData's verdict on the file names now present in destDirectory.
        return mapDataUtil.validateMapData(coreFiles, extraFiles, mapDataUtil.listFileNames(destDirectory))
    }

    val coreFiles: Set<String>
        get() = CORE_MAP_FILES

    val extraFiles: Set<String>
        get() = EXTRA_MAP_FILES

    companion object {

        /**
         * These names, joined with the extra files, form the list stored in preferences. Editing
         * either set makes the next download ignore the stored etag.
         */
        private val CORE_MAP_FILES = setOf(
                "Line-Bakerloo.json",
                "Line-Central.json",
                "Line-Circle.json",
                "Line-District.json",
                "Line-DLR.json",
                "Line-EmiratesAirLine.json",
                "Line-HammersmithAndCity.json",
                "Line-Jubilee.json",
                "Line-Metropolitan.json",
                "Line-Northern.json",
                "Line-Piccadilly.json",
                "Line-Thameslink.json",
                "Line-Tram.json",
                "Line-Victoria.json",
                "Line-WaterlooAndCity.json",
                "LineDecorations.json",
                "StopPoints.json",
                "MapDecorations.json",
                "River.json",
                "CoordinatesPoints.json",
                "MapArrows.json"
        )

        private val SPECIAL_LINE_FILES = setOf(
            // Other special line files
            "Line-Liberty.json",

            "Line-Lioness.json",

            "Line-Mildmay.json",

            "Line-Suffragette.json",

            "Line-Weaver.json",

            "Line-Windrush.json"
        )

        /**
         * The trailing + adds every special line file to this set.
         */
        private val EXTRA_MAP_FILES = setOf(
            "PlannedClosures.json",
            "Messages.json",
            "Line-TfL-Rail.json",
            "Line-Elizabeth.json",
            "Line-Overground.json",
        ) + SPECIAL_LINE_FILES

        /**
         * These accessors let callers read the same sets without an instance.
         */
        fun getCoreMapFiles(): Set<String> = CORE_MAP_FILES

        fun getExtraMapFiles(): Set<String> = EXTRA_MAP_FILES

        fun getSpecialLineFiles(): Set<String> = SPECIAL_LINE_FILES
    }
}
