package app.featureflags

import repositories.EnvironmentFeatureRepository

/**
 * Has one pass-through reader per repository getter, numbered 01 to 28 to match the repository's
 * names. Adding a value needs a getter in the repository and a matching reader here.
 */
class EnvironmentConfigReader(
    private val environmentFeatureRepository: EnvironmentFeatureRepository
) {

    /**
     * Null from the repository comes back unchanged. No default, trimming or parsing is applied at
     * this layer, so each caller picks its own fallback for a missing value.
     */
    fun readEnvironmentValue01(): String? = environmentFeatureRepository.getEnvironmentValue01()

    fun readEnvironmentValue02(): String? = environmentFeatureRepository.getEnvironmentValue02()

    fun readEnvironmentValue03(): String? = environmentFeatureRepository.getEnvironmentValue03()

    fun readEnvironmentValue04(): String? = environmentFeatureRepository.getEnvironmentValue04()

    fun readEnvironmentValue05(): String? = environmentFeatureRepository.getEnvironmentValue05()

    fun readEnvironmentValue06(): String? = environmentFeatureRepository.getEnvironmentValue06()

    fun readEnvironmentValue07(): String? = environmentFeatureRepository.getEnvironmentValue07()

    fun readEnvironmentValue08(): String? = environmentFeatureRepository.getEnvironmentValue08()

    fun readEnvironmentValue09(): String? = environmentFeatureRepository.getEnvironmentValue09()

    fun readEnvironmentValue10(): String? = environmentFeatureRepository.getEnvironmentValue10()

    fun readEnvironmentValue11(): String? = environmentFeatureRepository.getEnvironmentValue11()

    fun readEnvironmentValue12(): String? = environmentFeatureRepository.getEnvironmentValue12()

    fun readEnvironmentValue13(): String? = environmentFeatureRepository.getEnvironmentValue13()

    fun readEnvironmentValue14(): String? = environmentFeatureRepository.getEnvironmentValue14()

    fun readEnvironmentValue15(): String? = environmentFeatureRepository.getEnvironmentValue15()

    fun readEnvironmentValue16(): String? = environmentFeatureRepository.getEnvironmentValue16()

    fun readEnvironmentValue17(): String? = environmentFeatureRepository.getEnvironmentValue17()

    fun readEnvironmentValue18(): String? = environmentFeatureRepository.getEnvironmentValue18()

    fun readEnvironmentValue19(): String? = environmentFeatureRepository.getEnvironmentValue19()

    fun readEnvironmentValue20(): String? = environmentFeatureRepository.getEnvironmentValue20()

    fun readEnvironmentValue21(): String? = environmentFeatureRepository.getEnvironmentValue21()

    fun readEnvironmentValue22(): String? = environmentFeatureRepository.getEnvironmentValue22()

    fun readEnvironmentValue23(): String? = environmentFeatureRepository.getEnvironmentValue23()

    fun readEnvironmentValue24(): String? = environmentFeatureRepository.getEnvironmentValue24()

    fun readEnvironmentValue25(): String? = environmentFeatureRepository.getEnvironmentValue25()

    fun readEnvironmentValue26(): String? = environmentFeatureRepository.getEnvironmentValue26()

    fun readEnvironmentValue27(): String? = environmentFeatureRepository.getEnvironmentValue27()

    fun readEnvironmentValue28(): String? = environmentFeatureRepository.getEnvironmentValue28()
}
