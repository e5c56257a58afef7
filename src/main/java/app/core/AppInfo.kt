/*
 * Holds app name and version strings; reading one before it is assigned throws.
 */
package app.core

object AppInfo {
    lateinit var appName: String
    lateinit var appVersionName: String
    lateinit var appVersionCode: String
}
