package app.map

import com.google.gson.reflect.TypeToken
import app.di.JsonAssetReader
import logging.Logger2
import app.ui.addResourcePrefix
import uk.gov.valbelix.tflgo.entities.Message
import uk.gov.valbelix.tflgo.model.response.map.arrow.MapArrow
import uk.gov.valbelix.tflgo.model.response.map.mapdecoration.MapDecoration
import uk.gov.valbelix.tflgo.model.response.map.river.RawRiver
import uk.gov.valbelix.tflgo.services.notification.RawMessageResponse
import java.io.IOException

/**
 * Reads bundled map JSON through JsonAssetReader, adding the resource prefix to each file name.
 */
class MapDataLoader(private val jsonFileReader: JsonAssetReader) {
    /**
     * Loads the messages, each with its accessibility text and display text.
     */
    fun loadMessages(): List<Message> {
        // Only a NullPointerException becomes an empty list. Any other read failure reaches the
        // caller.
        return try {
            jsonFileReader.read<RawMessageResponse>(
                fileName = "Messages.json".addResourcePrefix(),
                type = object : TypeToken<RawMessageResponse>() {}.getType()
            )!!.messages.map { Message(it.accessibilityText, it.displayText) }
        } catch (ex: NullPointerException) {
            Logger2.instance.log(ex.localizedMessage)
            listOf()
        }
    }

    /**
     * Loads the map arrows, falling back to the backup file if the main one can't be read.
     */
    fun loadMapArrows(): Array<MapArrow> {
        return try {
            jsonFileReader.read<ArrayList<MapArrow>>(
                fileName = "MapArrows.json".addResourcePrefix(),
                type = object : TypeToken<ArrayList<MapArrow>>() {}.getType()
            )!!.toTypedArray()
        } catch (e: Exception) {
            // After the failure is reported, the backup file is read. If that read also throws,
            // the exception reaches the caller.
            jsonFileReader.handleReadError("MapArrows.json".addResourcePrefix(), e)
            jsonFileReader.read<ArrayList<MapArrow>>(
                fileName = "MapArrows.json".addResourcePrefix(),
                type = object : TypeToken<ArrayList<MapArrow>>() {}.getType(),
                forceAssetRead = true
            )!!.toTypedArray()
        }
    }

    /**
     * Loads the map decorations, falling back to the backup file if the main one can't be read.
     */
    fun loadMapDecorations(): Array<MapDecoration> {
        return try {
            jsonFileReader.read<ArrayList<MapDecoration>>(
                fileName = "MapDecorations.json".addResourcePrefix(),
                type = object : TypeToken<ArrayList<MapDecoration>>() {}.getType()
            )!!.toTypedArray()
        } catch (e: Exception) {
            // As with the arrows, a failing backup read throws to the caller.
            jsonFileReader.handleReadError("MapDecorations.json".addResourcePrefix(), e)
            jsonFileReader.read<ArrayList<MapDecoration>>(
                fileName = "MapDecorations.json".addResourcePrefix(),
                type = object : TypeToken<ArrayList<MapDecoration>>() {}.getType(),
                forceAssetRead = true
            )!!.toTypedArray()
        }
    }

    /**
     * Loads the river line sequence, or an empty river if it can't be read.
     */
    fun loadRiver(): RawRiver {
        // Only an IOException yields an empty RawRiver, and other failures propagate.
        return try {
            jsonFileReader.read<RawRiver>(
                fileName = "River.json".addResourcePrefix(),
                type = RawRiver::class.java
            )!!
        } catch (e: IOException) {
            Logger2.instance.e(e)
            RawRiver()
        }
    }
}
