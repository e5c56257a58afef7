/*
 * Decides, for each request, whether map data comes from files downloaded into app storage or from
 * the bundled ResourceData assets, and leaves every availability check to MapDataUtil. Listing
 * uses the downloaded set only when MapDataUtil reports a complete bundle, while opening checks
 * the single file. The boundary file is always read from assets.
 */
package app.map

import android.content.Context
import logging.Logger2
import app.ui.stripResourcePrefix
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class AssetsUtil(private val context: Context, private val mapDataUtil: MapDataUtil) {

    private fun listMapFiles(): Array<String>? {
        return if (mapDataUtil.shouldLoadLocalData()) {
            Logger2.log("Loading... from Downloaded Map Data")
            mapDataUtil.getDownloadedFileNames().toTypedArray()
        } else {
            Logger2.log("Loading... from Local APK assets folder ResourceData")
            context.assets.list("ResourceData")
        }
    }

    /**
     * Keeps only names that start with "Line-"; a null asset listing gives an empty list.
     */
    fun listLineFiles(): List<String> =
        listMapFiles()
            ?.filter { it.startsWith("Line-") }
            ?: emptyList()

    @Throws(IOException::class)
    fun openBoundaryStream(): InputStream =
        context.assets.open("GBBoundary.json")

    @Throws(IOException::class)
    fun openFile(filename: String): InputStream {
        // The downloaded copy is looked up by the prefix-stripped name, but the asset fallback
        // opens the name exactly as passed.
        val cleanFileName = filename.stripResourcePrefix()
        return if (mapDataUtil.isFileAvailable(cleanFileName)) {
            Logger2.log("Loading... from Downloaded Map Data: $cleanFileName")
            // The local data path ends with a separator, so plain concatenation forms the full
            // file path.
            FileInputStream(File("${mapDataUtil.getLocalDataPath()}$cleanFileName"))
        } else {
            Logger2.log("Loading... from Local APK Assets: $filename")
            context.assets.open(filename)
        }
    }

    /**
     * Deletes only a downloaded copy, and only when the bundle currently validates; bundled assets
     * are never touched.
     */
    fun deleteFile(fileName: String) {
        if (mapDataUtil.isFileAvailable(fileName.stripResourcePrefix())) {
            mapDataUtil.deleteCorruptedFile(fileName.stripResourcePrefix())
        }
    }

    fun isFileAvailable(optionalFileName: String) = mapDataUtil.hasOptionalFile(optionalFileName)
}
