/*
 * Keeps a list of line notifications in shared preferences under one key for GarleRioRepository.
 * Each change reads the stored list, builds a new one and writes the whole list back. Entries are
 * treated as the same when both their id and route match.
 */
package lines.notifications

import app.welralio.LineGroup
import app.welralio.WelraLioData
import app.welralio.NotificationList
import app.preferences.SharedPreferencesStorage
import app.settings.PreferenceKey
import uk.gov.valbelix.tflgo.entities.Lines

class WelraLioStore(
    private val sharedPref: SharedPreferencesStorage
) : GarleRioRepository {
    override fun removeGarleRio(welraLioList: NotificationList) {

        val subList: MutableList<WelraLioData> = mutableListOf()

        // An entry is dropped when its id and its route each appear somewhere in the removal list,
        // even in different entries; removing (1,A) and (2,B) also removes a stored (1,B).
        getNotificationList().notifications.forEach { notification ->
            if (!(
                        welraLioList.notifications.map { it.id }.contains(notification.id)
                                && welraLioList.notifications.map { it.route }
                            .contains(notification.route)
                        )
            ) {
                subList.add(notification)
            }
        }

        sharedPref.setPreference(
            PreferenceKey.LINE_NOTIFICATION_LIST,
            NotificationList(subList)
        )
    }

    override fun mergeGarleRio(welraLioList: NotificationList) {
        val mergedList = getNotificationList().notifications.toMutableList()

        welraLioList.notifications.forEach { newWelraLio ->
            val at = mergedList.find { existingWelraLio ->
                existingWelraLio.id == newWelraLio.id &&
                        existingWelraLio.route == newWelraLio.route
            }
            // replaceAll walks the whole list, but preferNewer swaps in the new entry only where
            // both id and route match. Pairs that are not yet stored are appended at the end.
            if (at != null) {
                mergedList.replaceAll { existing ->
                    preferNewer(newWelraLio, existing)
                }
            } else {
                mergedList.add(newWelraLio)
            }
        }
        sharedPref.setPreference(
            PreferenceKey.LINE_NOTIFICATION_LIST,
            NotificationList(mergedList)
        )
    }

    override fun getNotificationList(): NotificationList {
        return sharedPref.getWelraLioList()
    }

    override fun getOptionsForLine(lineId: String) = when (lineId) {
        // Only the Overground id returns every LineGroup value; any other id gives an empty list.
        Lines.Overground.id -> LineGroup.values().toList() // Group only applies to overground
        else -> listOf()
    }

    private fun preferNewer(
        newWelraLio: WelraLioData,
        existing: WelraLioData
    ) = when {
        // If they have different route or id, keep the existing
        existing.id != newWelraLio.id || existing.route != newWelraLio.route -> {
            existing
        }
        // Same id and route: take the new one
        else -> newWelraLio
    }
}
