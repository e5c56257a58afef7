package app.di

import android.content.Context
import logging.Logger
import app.map.AssetsUtil
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets

/**
 * Reads a JSON file from storage or from the asset folder and deserializes it with [Gson].
 * If reading from storage fails, the stored file is deleted and the asset is read instead.
 */
class JsonAssetReader(private val context: Context, private val gson: Gson, private val assetsUtil: AssetsUtil) {

  /**
   * Read the JSON string from file or asset
   *
   * @param fileName to read form an asset folder or internal storage
   * @param type the type to deserialize to
   * @param forceAssetRead true to read only from the asset folder
   */
  fun <T> read(fileName: String, type: Type, forceAssetRead: Boolean = false): T? {
    return if (forceAssetRead) {
      readFromAssets(fileName, type)
    } else try {
      // Any failure on the stored copy, including malformed JSON, deletes it and falls back to the
      // bundled asset.
      assetsUtil.openFile(fileName).newUtf8Reader().use { jsonReader ->
        gson.fromJson<T>(jsonReader, type)
      }
    } catch (ex: Exception) {
      handleReadError(fileName, ex)
      // Errors from the asset read are not caught and reach the caller.
      readFromAssets(fileName, type)
    }
  }

  /**
   * Handles the read error by delete the file and logging
   */
  fun handleReadError(fileName: String, ex: Exception?) {
    Logger.e(ex)
    assetsUtil.deleteFile(fileName)
  }

  /**
   * Reads the file from the asset folder and attempts to deserialize the data
   */
  private fun <T> readFromAssets(fileName: String, classType: Type): T? {
    // Gson returns null for an empty file, which is why the result is nullable.
    context.assets.open(fileName).newUtf8Reader().use { jsonReader ->
      return gson.fromJson(jsonReader, classType)
    }
  }

  /**
   * Creates a new UTF8 buffered reader
   */
  private fun InputStream.newUtf8Reader() = BufferedReader(InputStreamReader(this, StandardCharsets.UTF_8))
}
