/*
 * Compares dotted version strings major, minor, then patch, deciding at the first part that
 * differs.
 */
package appversion

object AppVersionComparator {
  /**
   * Pads with "0", so "1.2" compares as 1.2.0.
   */
  private fun List<String>.normalize() =
    when {
      size >= 3 -> this
      size == 2 -> this + "0"
      size == 1 -> this + "0" + "0"
      else -> listOf("", "", "")
    }

  fun isAtLeast(currentVersion: String, minimumVersion: String): Boolean {
    val currentParts = currentVersion.split(".").normalize()
    val minimumParts = minimumVersion.split(".").normalize()

    for (i in currentParts.indices) {
      // Non-numeric parts count as 0; parts past the third match no branch below.
      val currentPart = currentParts[i].toIntOrNull() ?: 0
      val minimumPart = minimumParts.getOrNull(i)?.toIntOrNull() ?: 0

      when (i) {
        0 -> { // Major
          if (minimumPart > currentPart) return false
          if (minimumPart < currentPart) return true
        }

        1 -> { // Minor
          if (minimumPart > currentPart) return false
          if (minimumPart < currentPart) return true
        }

        2 -> { // Patch
          if (minimumPart > currentPart) return false
          if (minimumPart < currentPart) return true
        }
      }
    }

    // Equal versions, e.g. 1.2 against 1.2.0, count as reaching the minimum.
    return true
  }
}
