/*
 * Answers file questions about a TimeMachineData snapshot by checking its folder on disk.
 */
package app.timemachine

import java.io.File

class TimeMachineFiles(private val data: TimeMachineData) {
    fun findFileName(fileType: FileType): String? {
        // The first name in list order that wholly matches the type's pattern wins; matches needs
        // a full match, not a substring.
        val regexPattern = FileTypePatterns.getPatterns()[fileType]
        for (file in data.getFiles()) {
            if (Regex(regexPattern ?: "").matches(file)) {
                return file
            }
        }
        return null
    }

    fun getFile(fileType: FileType): File? {
        // Null unless the snapshot is enabled, the folder exists as a directory, a listed name
        // matches and that file exists.
        if (!data.isAvailable()) {
            return null
        }
        val fileName = findFileName(fileType) ?: return null

        // Construct the full file path
        val file = File(data.getPathFolder(), fileName)
        return if (file.exists()) file else null
    }

    fun isAvailable(): Boolean {
        return data.isEnabled() && directoryExists()
    }

    fun directoryExists(): Boolean {
        val folder = File(data.getPathFolder())
        return folder.exists() && folder.isDirectory
    }

    /**
     * Checks only the folder, not the enabled flag. Every name must be a regular file in it, and
     * an empty list gives true.
     */
    fun hasRequiredFiles(requiredFiles: List<String>): Boolean {
        val folder = File(data.getPathFolder())
        if (!directoryExists()) {
            return false
        }

        // Check if the folder contains all required files
        val containsRequiredFiles = requiredFiles.all { requiredFileName ->
            val file = File(folder, requiredFileName)
            file.exists() && file.isFile
        }

        return containsRequiredFiles
    }
}
