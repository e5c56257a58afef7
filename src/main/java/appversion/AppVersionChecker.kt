/*
 * Maps the repository's minimum app version to whether the given version reaches it, using the
 * comparator's check.
 */
package appversion

import app.repository.AppVersionRepository

class AppVersionChecker(
  private val appVersionRepository: AppVersionRepository,
  private val appVersionComparator: AppVersionComparator
) {
  fun isUpdateRequired(appVersion: String) =
    appVersionRepository.getMinimumAppVersion()
      .map { minimumVersion ->
        appVersionComparator.isAtLeast(appVersion, minimumVersion)
      }
}
