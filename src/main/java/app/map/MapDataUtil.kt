/*
 * Tracks a downloaded map bundle stored in a directory under filesDir/ResourceData, named by the
 * value that getMapBundleData returns. localDataPath is resolved at construction and again only
 * through refreshLocalDataPath, so a change to the stored value needs a refresh.
 * shouldLoadLocalData passes only when every core file named by MapBundleDownloader is present; a
 * failed check deletes the bundle directory and clears the stored value as a side effect. Each
 * file check lists the directory tree again.
 */
package app.map

import android.content.Context
import logging.Logger
import logging.Logger2
import app.map.render.MapBundleDownloader
import app.preferences.SharedPreferencesStorage
import app.settings.PreferenceKey
import java.io.File

class MapDataUtil (private val context: Context, private val preferenceHelper: SharedPreferencesStorage) {
    private var localDataPath: String = resolveLocalDataPath()

    /**
     * Walks all subdirectories and keeps bare names, so equal names in different folders collapse
     * into one entry. A path that does not exist gives an empty set.
     */
    fun listFileNames(localPath: String): Set<String> =
        File(localPath).walkTopDown()
            .filter { it.isFile }
            .map { it.name }
            .toSet()

    fun getResourceDataDir(): File = File(context.filesDir, "ResourceData")

    /**
     * Creates any missing parent directories too; the File is returned even if mkdirs fails.
     */
    fun ensureDirectory(baseDir: File, fileName: String): File =
        File(baseDir, fileName).also { if (!it.exists()) it.mkdirs() }

    private fun resolveLocalDataPath(): String {
        return if (!preferenceHelper.getMapBundleData().isNullOrEmpty()) {
            (File(getResourceDataDir(), preferenceHelper.getMapBundleData()!!).absolutePath + File.separator).also {
                Logger2.log("Map Data Local Directory path is $it")
            }
        }
        else {
            "".also {Logger.warn("Map Data Local Directory path is null")}
        }
    }

    fun getLocalDataPath() = localDataPath

    /**
     * The stored-value check short-circuits, so validation runs only when a bundle is recorded.
     * Because validation can delete the bundle and clear the stored value, a false result can
     * change stored state.
     */
    fun shouldLoadLocalData(): Boolean   // Will load default APK map assets if blank
        = ((!preferenceHelper.getMapBundleData().isNullOrEmpty()) && isMapDataComplete()).also {
            Logger2.log("shouldLoadLocalData ? $it")
        }

    /**
     * Each call lists the directory twice, once during validation and once for the lookup.
     */
    fun isFileAvailable(fileName: String) =
        shouldLoadLocalData() && isDownloadedFileAvailable(fileName)

    /**
     * Unlike isFileAvailable, this does not validate the bundle first.
     */
    fun hasOptionalFile(optionalFileName: String) =
        listFileNames(getLocalDataPath()).contains(optionalFileName)

    private fun isMapDataComplete(): Boolean =
       validateMapData(MapBundleDownloader.getCoreMapFiles(), MapBundleDownloader.getExtraMapFiles(), listFileNames(getLocalDataPath()))

    private fun isDownloadedFileAvailable(s: String): Boolean =
        getDownloadedFileNames().contains(s).also {
            Logger2.log("Is downloaded file available > $s ? $it")
        }

    /**
     * Returns false for a null or empty name, a missing path or a non-directory; otherwise it
     * returns the result of deleteRecursively.
     */
    fun deleteDirectory(baseDir: File, s: String?): Boolean =
        if (s.isNullOrEmpty()) false else File(baseDir, s)
            .takeIf { it.exists() && it.isDirectory }
            ?.let(File::deleteRecursively)
            ?: false

    /**
     * Clears the MAP_BUNDLE_DATA preference whether or not the deletion succeeded.
     */
    private fun deleteStaleMapData(): Boolean =
        deleteDirectory(getResourceDataDir(), preferenceHelper.getMapBundleData())
            .also { preferenceHelper.setPreference(PreferenceKey.MAP_BUNDLE_DATA, "") }

    fun validateMapData(requiredFilenames: Set<String>, optionalFilenames: Set<String>,
                        newValues: Set<String>): Boolean {
        // For example, with 5 required names and 4 files present, the size check fails; with 6
        // files that leave out one required name, containsAll fails.
        val validSize = newValues.size >= requiredFilenames.size
        val containsRequired = newValues.containsAll(requiredFilenames)
        return (validSize && containsRequired).also { valid ->
            if (!valid) {
                // After this, the next shouldLoadLocalData returns false, so bundled assets are
                // used instead.
                val delete = deleteStaleMapData()
                Logger.warn(
                    "Map Data files validation failed. \n|Successful deletion of local map data dir: $delete \n| eTag in Pref: ${preferenceHelper.getMapBundleData()}".trimMargin()
                )
            }
        }
    }

    fun deleteCorruptedFile(fileName: String) {
        // Removes only a regular file inside the current bundle directory, resolved from the
        // stored value rather than from localDataPath.
        if (fileName.isNotEmpty() && !preferenceHelper.getMapBundleData().isNullOrEmpty()) {
            File(getResourceDataDir(), preferenceHelper.getMapBundleData()!!).let { mapDataDir ->
                File(mapDataDir, fileName).let { corruptedFile ->
                    if (corruptedFile.exists() && corruptedFile.isFile) {
                        val result = corruptedFile.delete()
                        Logger.warn(
                            "deleteCorruptedFileName : $fileName at Dir: ${corruptedFile.absolutePath} >> result: $result"
                        )
                    }
                }
            }
        }
    }

    fun refreshLocalDataPath() {
        // Needed after the stored bundle value changes, since localDataPath is otherwise fixed at
        // construction.
        localDataPath = resolveLocalDataPath()
    }

    fun getDownloadedFileNames(): Set<String> {
        return listFileNames(getLocalDataPath())
    }
}
