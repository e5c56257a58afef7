/*
 * Builds a Dutchman from stored time machine data, but only when the gate's secondary flag is on
 * and the stored data reports itself enabled; otherwise the result is null. getDutchmanData2
 * checks isTimeMachineEnabled first, then looks up the file for the requested FileType and parses
 * the stored ISO date-time.
 */
package app.map

import app.di.DateUtils
import app.featureflags.DualFlagGate
import logging.Logger2
import app.preferences.SharedPreferencesStorage
import app.timemachine.FileType
import uk.gov.valbelix.tflgo.services.timemachine.Dutchman
import java.util.Date

class DutchmanProvider(private val preferenceHelper: SharedPreferencesStorage,
                       private val devToolFeatureStatusUseCase: DualFlagGate) {

    fun getDutchmanData2(fileType: FileType): Dutchman? {
        var dutchman: Dutchman? = null

        if (isTimeMachineEnabled()) {
            val timeMachineData = preferenceHelper.getTimeMachineData()
            val file = timeMachineData?.getFile(fileType)

            val dateObj: Date? = timeMachineData?.getDate()?.let { DateUtils.parseIsoDateTime(it) }

            // A missing file, a file that does not exist, or a missing or unparseable date logs
            // what was found and leaves the result null.
            if (file != null && file.exists() && dateObj != null) {
                dutchman = Dutchman(dateObj, file)
            } else {
                Logger2.instance.log("TimeMachine > Error - getDutchmanData() > Type: $fileType | File exist: ${file?.exists()} | date: $dateObj")
            }
        }
        return dutchman
    }

    fun isTimeMachineEnabled(): Boolean {
        // A null stored record counts as disabled, because null == true is false.
        return devToolFeatureStatusUseCase.isSecondaryEnabled() && preferenceHelper.getTimeMachineData()?.isEnabled() == true
    }
}
