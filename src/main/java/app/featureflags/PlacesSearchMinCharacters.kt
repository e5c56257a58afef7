/*
 * Gives the places search minimum query length, with the source chosen by the primary flag.
 */
package app.featureflags

import app.repository.FeatureFlagRepository
import app.repository.RemoteConfigManager

class PlacesSearchMinCharacters(
    private val remoteConfigManager: RemoteConfigManager,
    private val featureFlagRepository: FeatureFlagRepository,
) {

    /**
     * With the primary flag on, the repository string is parsed, with null giving 3 and
     * non-numeric text making toInt throw; otherwise the cached config value is used, else 3.
     */
    val minCharactersPlacesSearch: Int
        get() = if (featureFlagRepository.getPrimaryFlag() == true) {
            (featureFlagRepository.getMinCharactersPlacesSearch() ?: "3").toInt()
        } else {
            remoteConfigManager.getCachedRemoteConfig()?.minCharactersPlacesSearch
                ?: MIN_CHARACTERS_PLACE_SEARCH_DEFAULT
        }

    companion object {
        private const val MIN_CHARACTERS_PLACE_SEARCH_DEFAULT = 3
    }
}
