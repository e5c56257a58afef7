/*
 * Downloads a chosen snapshot's JSON files into a private folder and records in shared preferences
 * what was cached. downloadJsonFiles first clears both the folder and the stored record, then
 * fetches each file in turn through apiData and writes each body under jsonDir. A TimeMachineData
 * record, which timeMachineData reads back, is saved only after every file has either been written
 * or skipped as optional. getRequiredFileNames builds file names whose version depends on the
 * snapshot date.
 */
package app.map.render

import android.content.Context
import logging.Logger
import okhttp3.ResponseBody
import app.preferences.SharedPreferencesStorage
import app.settings.PreferenceKey
import app.timemachine.TimeMachineData
import java.io.File
import java.util.Calendar
import java.util.Date
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineFile
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineListItem
import uk.gov.valbelix.tflgo.services.timemachine.TimeMachineApiData

class TimeMachineDownloadManager(
    private val preferenceHelper: SharedPreferencesStorage,
    private val apiData: TimeMachineApiData?,
    context: Context
) {
    private val cacheDir: File = File(context.filesDir, "TimeMachine")

    val timeMachineData: TimeMachineData?
        get() = preferenceHelper.getTimeMachineData()

    /**
     * Every read goes through ensureSubdirectory, so the folder is created on first use.
     */
    private val jsonDir: File
        get() = ensureSubdirectory(cacheDir, "json")

    /**
     * Returns the File whether or not creation worked; downloadJsonFiles checks exists() to catch
     * a failed create.
     */
    private fun ensureSubdirectory(parent: File, name: String): File {
        return File(parent, name).also { dir ->
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }
    }

    /**
     * Returns false when the path is not a directory, otherwise true whether or not each delete
     * worked; File.delete does not recurse, so a non-empty subfolder stays.
     */
    private fun clearDirectory(path: String): Boolean {
        val dir = File(path)
        if (!dir.isDirectory) return false

        dir.listFiles()!!.forEach { it.delete() }
        return true
    }

    /**
     * A failed download of one of these names is skipped; any other name is treated as required
     * and aborts the run.
     */
    val optionalFileNames: List<String>
        get() = listOf(
            "BusStopPointDisruptions_UnifiedAPI.json",
            "YellowJalreVel.json",
            "StopPointDisruptions_UnifiedAPI.json",
            "EventMessages.json"
        )

    suspend fun downloadJsonFiles(
        files: List<TimeMachineFile>,
        item: TimeMachineListItem
    ): Boolean {
        Logger.logger.info("TimeMachine > TimeMachineDLManager > downloadJsonFiles: $files")
        // Clearing first means a run that fails leaves no stored record pointing at partial files.
        clearCache()
        return if (jsonDir.exists()) {
            initDownloadJsonFiles(files, item)
        } else {
            false
        }
    }

    //-------------------------------------------------------------------------------
    // Download files
    private suspend fun initDownloadJsonFiles(
        files: List<TimeMachineFile>,
        item: TimeMachineListItem
    ): Boolean {
        if (apiData == null) {
            Logger.logger.debug("TimeMachine > initDownloadJsonFiles > timeMachineApiData is NULL")
            return false
        }

        val optional = optionalFileNames
        // Files download one at a time. The saved record lists every requested name, including
        // optional files that were skipped.
        for (timeMachineFile in files) {
            val model = timeMachineFile.downloadUrlData
            Logger.logger.debug("TimeMachine initDownloadJsonFiles > timeMachineFile: $timeMachineFile")

            val response = apiData.downloadDataFileRaw(
                timeMachineFile.downloadUrl,
                model.token,
            )
            val body = response.body()

            // A failed status or a missing body skips optional files and aborts on required ones;
            // files already written stay on disk.
            if (!response.isSuccessful || body == null) {
                // Only fail if the file is required
                if (optional.contains(timeMachineFile.name)) {
                    Logger.logger.info("TimeMachine initDownloadJsonFiles > Failed to download non-required file: ${timeMachineFile.name}")
                    continue
                } else {
                    return false
                }
            }

            if (!writeDownloadedFile(timeMachineFile.name, body)) {
                return false
            }
        }

        // Track cached files
        preferenceHelper.setPreference(
            PreferenceKey.TIME_MACHINE_DATA, TimeMachineData(
                isEnable = true,
                date = item.date,
                sha = item.sha,
                pathFolder = jsonDir.absolutePath,
                files = files.map { it.name }
            )
        )
        return true
    }

    //-------------------------------------------------------------------------------
    // Manage file names
    private fun getLineStatusFileName(date: Date?): String {
        // A null date, or one at or after the cutoff, gives "LineStatusV3_GoAPIPreProd.json"; an
        // earlier date gives "LineStatus_GoAPI.json". Minutes and seconds of the cutoff come from
        // the current time.
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = 2022
        cal[Calendar.MONTH] = 9
        cal[Calendar.DAY_OF_MONTH] = 5
        cal[Calendar.HOUR_OF_DAY] = 18
        val compareDate = cal.time
        val useV3 = date == null || date >= compareDate
        val prefix = if (useV3) "V3" else ""
        // This is the same test as useV3, so the V3 prefix and the PreProd suffix always appear
        // together.
        val suffix = if (date == null || date >= compareDate) "PreProd" else ""
        return "LineStatus${prefix}_GoAPI${suffix}.json"
    }

    private fun getObdeVioFileName(date: Date?): String {
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = 2022
        // Month 10 is November. A null or later date gives "ObdeVioDisruptionsV3_GoAPI.json".
        cal[Calendar.MONTH] = 10
        cal[Calendar.DAY_OF_MONTH] = 18
        cal[Calendar.HOUR_OF_DAY] = 6
        val compareDate = cal.time
        val prefix = if (date == null || date >= compareDate) "V3" else ""
        return "ObdeVioDisruptions${prefix}_GoAPI.json"
    }

    //-------------------------------------------------------------------------------
    // Handle file writing
    private fun writeDownloadedFile(fileName: String, body: ResponseBody): Boolean {
        val dir = jsonDir
        val destinationFile = File(dir, fileName)
        // Rejects names that resolve outside jsonDir, such as "../x.json". The trailing separator
        // keeps a sibling folder whose name starts with "json" from matching.
        if (!destinationFile.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
            Logger.logger.info("TimeMachine writeDownloadedFile > File name outside data directory: $fileName")
            body.close()
            return false
        }
        // use closes the body and the stream even if copying throws; success is then judged only
        // by the file existing.
        body.use {
            destinationFile.outputStream().use { outStream ->
                body.byteStream().copyTo(outStream)
            }
        }
        return destinationFile.exists()
    }

    // - Clear Cache -------------------------------------------
    fun clearCache(): Boolean {
        // Both clears always run, and the result is true only when both report success.
        val cleared = preferenceHelper.clearTimeMachineData()
        val filesCleared = clearDirectory(jsonDir.absolutePath + File.separator)
        return filesCleared && cleared
    }

    /**
     * Two names depend on the date and the bus file name is fixed; optional files are not
     * included.
     */
    fun getRequiredFileNames(date: Date?): List<String> {
        return listOf(
            getLineStatusFileName(date),
            getObdeVioFileName(date),
            "BusLineStatus_UnifiedAPI.json"
        )
    }

    companion object
}
