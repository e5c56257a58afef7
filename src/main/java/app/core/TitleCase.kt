/*
 * Turns hyphens into spaces and capitalises each word, so "credit-card info" becomes "Credit Card
 * Info".
 */
package app.core

fun String.toTitleCaseWords(): String {
    return replace("-", " ")
        .split(" ")
        .joinToString(separator = " ") { it.replaceFirstChar(Char::titlecaseChar) }
}
