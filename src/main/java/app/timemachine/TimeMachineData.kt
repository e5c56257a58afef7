/*
 * Holds one time machine snapshot's settings: an enabled flag, date, sha, folder path and file
 * names. Equality, hashing and toString cover all five fields. The file queries build a fresh
 * TimeMachineFiles on each call, so their answers reflect the file system at call time.
 */
package app.timemachine

import java.io.File

class TimeMachineData(
    private val isEnable: Boolean,
    private val date: String,
    private val sha: String,
    private val pathFolder: String,
    private val files: List<String>,
) {
    fun getDate(): String {
        return date
    }

    fun getFiles(): List<String> {
        return files
    }

    fun getFile(fileType: FileType): File? {
        // TimeMachineFiles.getFile calls back into isAvailable here, which builds a second
        // TimeMachineFiles.
        return TimeMachineFiles(this).getFile(fileType)
    }

    fun getPathFolder(): String {
        return pathFolder
    }

    fun getSha(): String {
        return sha
    }

    fun isEnabled(): Boolean {
        return isEnable
    }

    fun isAvailable(): Boolean {
        return TimeMachineFiles(this).isAvailable()
    }

    fun hasRequiredFiles(listOfJsonFilesRequired: List<String>): Boolean {
        return TimeMachineFiles(this).hasRequiredFiles(listOfJsonFilesRequired)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeMachineData) return false
        if (isEnable != other.isEnable) return false
        if (date != other.date) return false
        if (sha != other.sha) return false
        if (pathFolder != other.pathFolder) return false
        if (files != other.files) return false
        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier combination in the same field order as equals, so equal instances
        // hash equally.
        var result = isEnable.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + sha.hashCode()
        result = 31 * result + pathFolder.hashCode()
        result = 31 * result + files.hashCode()
        return result
    }

    override fun toString(): String {
        return "TimeMachineData(isEnable=$isEnable, date=$date, sha=$sha, pathFolder=$pathFolder, files=$files)"
    }

}
