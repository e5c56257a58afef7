package app.di

import android.app.Application
import android.content.Context.MODE_PRIVATE
import app.preferences.SharedPreferencesStorage
import java.io.File
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter

/**
 * All logic to save and load response strings in files together with their ETag
 *
 * @param context the android application reference
 * @param persistentStorage where we persist the etag
 */
class FileCache(private val context: Application, private val persistentStorage: SharedPreferencesStorage) {

  /**
   * Create and write the [content] to a file on the device
   *
   * @param dataId id of the file, also used to associate the ETag
   * @param eTag the ETag to store for this file
   * @param content the string to write
   */
  fun save(dataId: String, eTag: String, content: String): Completable = Completable.create { emitter ->
    writeFile(dataId, eTag, content, emitter)
  }

  /**
   * Retrieves a string from the file with the given id
   *
   * @param dataId id of the file to read
   */
  fun load(dataId: String): Single<String> = Single.create<String> { emitter ->
    readFile(dataId, emitter)
  }

  fun getETag(dataId: String) = persistentStorage.getETag(dataId)

  /**
   * Write a string to file
   */
  private fun writeFile(fileName: String, eTag: String, content: String, emitter: CompletableEmitter) {
    val files = context.fileList()
    val id = files.find { it == fileName }
    if (id != null)
      File(id).delete()

    // MODE_PRIVATE truncates any existing file, so the new content fully replaces the old.
    context.openFileOutput(fileName, MODE_PRIVATE).use {
      it.write(content.encodeToByteArray())
    }
    // If the write throws, the ETag is not saved and completion is not signalled.
    persistentStorage.saveETag(fileName, eTag)
    emitter.onComplete()
  }

  /**
   * Read a string form file
   */
  private fun readFile(fileName: String, emitter: SingleEmitter<String>) {
    // A missing file makes openFileInput throw FileNotFoundException.
    context.openFileInput(fileName).use {
      val content = it.readBytes()
      // This decodes with the platform default charset, which is UTF-8 on Android and matches
      // encodeToByteArray in writeFile.
      val contentString = String(content)
      emitter.onSuccess(contentString)
    }
  }
}
