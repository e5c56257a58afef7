package app.compat

import suppression.SuppressionStrategy

/**
 * SuppressionStrategy that handles lower SDK versions.
 */
@Suppress("PrivateApi")
abstract class AndroidSuppressionStrategy : SuppressionStrategy() {

  private fun isSdkUnknownOrAtLeast(version: Int): Boolean {
    val sdkInt = SdkVersion.SDK_INT_VALUE
    // An unknown version counts as new enough, so the platform method is tried.
    return sdkInt == null || sdkInt >= version
  }

  /**
   * Appends [exception] to the exceptions suppressed by [cause].
   *
   * When the SDK version is known and lower than 19, the parent strategy is used instead.
   *
   * @param cause the exception to which the suppressed one will be added
   * @param exception the exception to be added to the suppressed list
   */
  override fun addSuppressed(cause: Throwable, exception: Throwable) {
    // Throwable.addSuppressed exists from API 19; older versions use the parent strategy.
    if (isSdkUnknownOrAtLeast(19)) {
      cause.addSuppressed(exception)
    } else {
      super.addSuppressed(cause, exception)
    }
  }

  /**
   * The singleton for lazy calculate the Android SDK version
   */
  private object SdkVersion {
    @JvmField
    val SDK_INT_VALUE : Int? = try {
      // Reflection lets this load off Android. Any failure, or a value that is not a positive Int,
      // leaves null.
      Class.forName("android.os.Build\$VERSION").run {
        (getField("SDK_INT").get(null) as? Int)?.takeIf { it > 0 }
      }
    } catch (e: Throwable) {
      null
    }
  }
}
