package app.di

import android.content.res.Resources

/**
 * Overrides [getString] and [getIdentifier] to intercept the google_app_id key and
 * inject the given value
 *
 * @param appId the value returned for the google_app_id string
 * @param resources the resources all other lookups are delegated to
 */
class AppIdResources(private val appId: String, private val resources: Resources) : Resources(
    resources.assets, resources.displayMetrics, resources.configuration
) {

  // override the correct ID
  @Throws(NotFoundException::class)
  override fun getString(id: Int): String =
    if ( id == APP_ID_RESOURCE_ID) appId else resources.getString(id)

  /**
   * Formatted lookups skip the override and always go to the wrapped resources.
   */
  @Throws(NotFoundException::class)
  override fun getString(id: Int, vararg formatArgs: Any): String = resources.getString(id, *formatArgs)

  // ... and make sure we return any value we have chosen
  override fun getIdentifier(name: String, defType: String, defPackage: String): Int =
    if ( name == "google_app_id" && defType == "string") APP_ID_RESOURCE_ID else resources.getIdentifier(name, defType, defPackage)

  companion object {

    /**
     * Resource id returned for the google_app_id string
     */
    private const val APP_ID_RESOURCE_ID = 1999999999
  }
}
