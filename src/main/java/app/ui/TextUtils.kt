/*
 * String and TextView helpers for building multi-line text, cleaning station and resource names
 * and hiding empty labels.
 */
package app.ui

import android.view.View
import android.widget.TextView

/**
 * Adds a newline only between entries. Appending "a" then "b" to an empty builder gives "a\nb".
 */
fun StringBuilder.appendLine(string: String) {
    if (this.isNotEmpty()) {
        this.append("\n")
        this.append(string)
    }
    else this.append(string)
}

/**
 * Each marker cuts the string at its first match, in the order listed. For example, "Bank
 * Underground Station" becomes "Bank".
 */
fun String.stripUndergroundSuffix() = this
    .substringBefore(" -Underground")
    .substringBefore(" Underground")
    .substringBefore(" -Rail")
    .substringBefore(" Rail")
    .substringBefore(" DLR")

/**
 * The ampersand becomes "And", then spaces and every non-alphanumeric character are removed. For
 * example, "Tom & Jerry!" becomes "TomAndJerry".
 */
fun String.sanitizeName(): String =
    this
        .replace("&", "And")
        .replace(" ", "")
        .replace("[^A-Za-z0-9 ]".toRegex(), "")

fun TextView.hideIfEmpty() {
    this.visibility = if (this.text.isNullOrBlank()) {
        View.GONE
    } else {
        View.VISIBLE
    }
}

/**
 * Once the string starts with the prefix, replace removes every occurrence of it, not just the
 * leading one.
 */
fun String.stripResourcePrefix(): String {
    return if (this.startsWith("ResourceData/")) this.replace("ResourceData/", "") else this
}

fun String.addResourcePrefix(): String = "ResourceData/$this"
