package travelcard.ui

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The picked start date as the date field shows it. A date of zero or below counts as no pick and
 * gives an empty text.
 */
fun selectedDateText(selectedDate: Long): String =
    if (selectedDate > 0L) SimpleDateFormat("EEE d MMMM yyyy", Locale.UK).format(Date(selectedDate)) else ""
