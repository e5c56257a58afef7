package app.di

import android.content.Context
import app.config.parseDateOrNull
import logging.Logger
import app.res.ResIdsFour
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.MINUTES

abstract class DateUtils {

  companion object {

    /**
     * Formats hours to 2 digits
     */
    fun formatHours(hours: Int): String {
      return hours.padTwoDigits()
    }

    /**
     * Formats minutes to 2 digits
     */
    fun formatMinutes(minutes: Int): String {
      return minutes.padTwoDigits()
    }

    /**
     * Format hour and minute string to put a zero on front of any single digit 24 hour time
     */
    fun formatHourMinute(hour: Int, minute: Int): String {
      // The result has no separator, e.g. hour 9 and minute 5 give "0905".
      val hour = formatHours(hour)
      val minute = formatMinutes(minute)
      return hour + minute
    }

    /**
     * Gets todays date in yyyyMMdd format
     *
     * @return String result
     */
    fun getTodayDate(): String {
      val calendar = Calendar.getInstance()
      val day = calendar.get(Calendar.DAY_OF_MONTH).padTwoDigits()
      // Calendar.MONTH is zero-based, so August (7) becomes "08".
      val month = (calendar.get(Calendar.MONTH) + 1).padTwoDigits()
      val year = calendar.get(Calendar.YEAR).toString()
      return year + month + day // Format example "20200820"
    }

    /**
     * Get current time formatted
     */
    fun getCurrentTime(): String {
      val c = Calendar.getInstance()
      val strHours = c.get(Calendar.HOUR_OF_DAY).padTwoDigits()
      val strMinutes = c.get(Calendar.MINUTE).padTwoDigits()
      return strHours + strMinutes // Format example 1200
    }

    /**
     * Format the date a number of days from today in yyyyMMdd format
     */
    fun formatDateAfterDays(daysAfter: Int): String {
      val c = Calendar.getInstance()
      // A negative daysAfter moves backwards, and add rolls over month and year, e.g. 31 January
      // plus 1 gives "...0201".
      c.add(
          Calendar.DATE, daysAfter
      ) // add any number (day counts) to the current date
      val day = c.get(Calendar.DAY_OF_MONTH).padTwoDigits()
      val month = (c.get(Calendar.MONTH) + 1).padTwoDigits()
      val year = c.get(Calendar.YEAR).toString()
      return year + month + day // Format example "20200831"
    }

    /**
     * Reformat iso date and time string
     *
     * @return String result
     */
    fun reformatIsoDate(inputDateString: String): String {
      // 'Z' is quoted as a literal, so the text is read in the default time zone rather than as
      // UTC.
      val isoFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
      val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd @ HH:mm:ss", Locale.getDefault())

      return try {
        val date: Date? = isoFormatter.parse(inputDateString) // parse iso string format to date
        // If parsing yields null, the input comes back unchanged; otherwise the output looks like
        // "2020-08-20 @ 14:05:00".
        date?.let { simpleDateFormat.format(it) } ?: inputDateString
      } catch (e: ParseException) {
        Logger.e(e)
        inputDateString
      }
    }

    /**
     * Create list of localised day labels for this week and forthcoming 31 day list
     */
    fun getDayLabels(context: Context): Array<String> {
      val labels = mutableListOf<String>()
      val date = Calendar.getInstance()

      // Create list of 32 labels starting from today
      for (index in 0..31) {
        when (index) {
          0 -> // Today's date
            labels.add(context.getString(ResIdsFour.DAY_LABEL_TODAY))
          1 -> // Tomorrow's date
            labels.add(context.getString(ResIdsFour.DAY_LABEL_TOMORROW))
          else -> // All other days
            labels.add(
                context.getString(
                    ResIdsFour.DAY_DATE_FORMAT,
                    date.getDisplayName(
                        Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()
                    ),
                    date.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()),
                    date[Calendar.DAY_OF_MONTH].toString()
                )
            )
        }
        // Increment calendar 1 day
        date.add(Calendar.DAY_OF_YEAR, 1)
      }

      return labels.toTypedArray()
    }

    /**
     * Returns true if we are past this date by x number of seconds
     *
     * @param seconds pass through a date and a acceptable number of seconds past this date
     * @param date the date to compare to hopefully expired
     */
    fun isPastSeconds(seconds: Int, date: Date): Boolean {
      val now = Date()
      val addSeconds = Calendar.getInstance()
      addSeconds.time = date
      addSeconds.add(Calendar.SECOND, seconds)
      // The check is strict, so at exactly date plus seconds it is still false. Negative seconds
      // move the threshold earlier.
      return now.after(addSeconds.time)
    }

    /**
     * Check location date expired based on 1 minute interval
     *
     * @param locationDate with the location message expiry date
     */
    fun isExpired(locationDate: Date): Boolean {
      val now = Date()
      val expiryTime = Calendar.getInstance()
      expiryTime.time = locationDate
      expiryTime.add(Calendar.MINUTE, 1)
      return now.after(
          expiryTime.time
      ) // true if expired and the current timestamp is after the location message timestamp plus 1 minute
    }

    /**
     * Format how long ago this date was to a readable String
     */
    fun Date.formatRelativeTime(): String {
      var readbleString = ""
      // This is positive for past dates. MINUTES.convert truncates, so 90 seconds gives 1.
      val now = Date().time.minus(time)
      val minutes = MINUTES.convert(now, MILLISECONDS)

      // Anything under one minute, including future dates, gets the fixed text. Sixteen minutes or
      // more returns an empty string.
      if (minutes < 1L) readbleString = "30 seconds ago"
      else if (minutes < 16L) readbleString = "$minutes min ago"

      return readbleString
    }

    /**
     * Returns the range of minutes between parse 2 dates
     */
    fun Date.minutesBetween(timeFrom: Date): Long {
      val difference: Long = time - timeFrom.time // result in millis
      // Truncates toward zero, so 119 seconds gives 1 and -119 seconds gives -1.
      return MINUTES.convert(difference, MILLISECONDS)
    }

    /**
     * Returns the range of minutes left from now
     */
    fun Date.minutesFromNow(): Long {
      val difference: Long = time - Date().time
      return MINUTES.convert(difference, MILLISECONDS)
    }

    /**
     * Returns the number of minutes between now and a date formatted from a String type
     *
     * @param dateTimeString the String date to parse into a date object in this format
     * SimpleDateFormat("yyyyMMddHHmm")
     */
    @Throws(ParseException::class)
    fun minutesUntil(dateTimeString: String): Long {
      // Parsed in the default time zone, e.g. "202008201430". Text that does not match throws
      // ParseException.
      val format = SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault())
      val departureTime = format.parse(dateTimeString)
      return departureTime.minutesFromNow()
    }

    /**
     * Parse a simple date limited to yyyy-MM-dd
     *
     * @param date String type of the date to parse
     */
    fun parseSimpleDate(date: String): Date? {
      val simpleFormat = "yyyy-MM-dd"
      return parseDate(date, simpleFormat)
    }

    /**
     * Parse an iso date time String to a date
     *
     * @param date String in an iso date time format
     */
    fun parseIsoDateTime(date: String): Date? {
      val isoDateTimeFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'"
      return parseDate(date, isoDateTimeFormat)
    }

    /**
     * Check the date falls between two strings and parses dates to compare
     */
    fun isWithinRange(
      startDate: String,
      endDate: String,
      pattern: String = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    ): Boolean {
      val startDateInstance = parseDate(startDate, pattern)
      val endDateInstance = parseDate(endDate, pattern)
      val todaysDate = Date()
      // Both bounds are exclusive, and if either bound fails to parse the result is false.
      return startDateInstance != null && endDateInstance != null &&
          todaysDate.after(startDateInstance) && todaysDate.before(endDateInstance)
    }

    /**
     * Create the date of a day from midnight and its since and until date time Strings
     *
     * @param startDateIfSet date the start date you want to set, otherwise null will take todays date
     * @see TimeMachineDates
     */
    fun createTimeMachineDates(startDateIfSet: Date? = null): TimeMachineDates {
      val currentDate = Calendar.getInstance()
      // With null the current time is kept, then cut back to midnight below.
      startDateIfSet?.let { currentDate.time = it }
      currentDate.apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
      }
      val disruptionDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
      val iso8061Format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
      val date = disruptionDateFormat.format(currentDate.time)
      val sinceTime = iso8061Format.format(currentDate.time)
      // This moves currentDate itself, so the returned Calendar holds the following midnight, not
      // the start date.
      currentDate.add(Calendar.DATE, 1)
      val toTime = iso8061Format.format(currentDate.time)
      return TimeMachineDates(currentDate, date, sinceTime, toTime)
    }

    /**
     * Format a date in simple HH:mm format by adding minutes to this date
     *
     * @param minutesBefore the number of minutes to add to this date
     */
    fun Date.formatTimeOffset(minutesBefore: Int): String {
      val calendar = Calendar.getInstance()
      calendar.time = this
      // Positive values move later and negative ones earlier, e.g. 23:50 plus 15 gives "00:05".
      calendar.add(Calendar.MINUTE, minutesBefore)
      val strHours = calendar[Calendar.HOUR_OF_DAY].padTwoDigits()
      val strMinutes = calendar[Calendar.MINUTE].padTwoDigits()
      return "$strHours:$strMinutes"
    }

    /**
     * Add number of minutes
     *
     * @param minutesAfter the number of minutes to add to this date
     */
    fun Date.addMinutes(minutesAfter: Int): Date {
      val calendar = Calendar.getInstance()
      calendar.time = this
      calendar.add(Calendar.MINUTE, minutesAfter)
      return calendar.time
    }

    /**
     * Formats the day of the week and month to a day number format use timeInMillis instance to
     * match the year to today
     *
     * @param dateTimeString this should be in the format of EEE, MMM d e.g (Mon, Sept 14)
     */
    fun formatDayMonth(dateTimeString: String): String {
      val sdf = SimpleDateFormat("EEE, MMM d", Locale.getDefault())
      // Text not matching the pattern in the default locale throws ParseException. Since the
      // pattern has no year, the parsed date falls in 1970.
      val dateOnly = sdf.parse(dateTimeString)
      val uk = Locale.UK

      val c = Calendar.getInstance()
      val cNow = Calendar.getInstance()
      cNow.timeInMillis = System.currentTimeMillis()

      c.time = dateOnly!!
      // The year is replaced with the current one, e.g. "Mon, Sept 14" becomes "14 September".
      c.set(Calendar.YEAR, cNow.get(Calendar.YEAR))

      // Month names here are always UK English, whatever locale was used for parsing.
      return SimpleDateFormat("dd MMMM", uk).format(Date(c.timeInMillis)) // Example output "19 August"
    }

    /**
     * True while now lies between the two ISO date times ("yyyy-MM-dd'T'HH:mm:ss'Z'"); a missing or
     * unreadable bound leaves that side open.
     */
    fun isActiveBetween(startDatetime: String?, endDatetime: String?): Boolean {
      val now = Date()
      val start = startDatetime?.let { parseDate(it, "yyyy-MM-dd'T'HH:mm:ss'Z'") }
      val end = endDatetime?.let { parseDate(it, "yyyy-MM-dd'T'HH:mm:ss'Z'") }
      return (start == null || !now.before(start)) && (end == null || now.before(end))
    }

    /**
     * The current date and time.
     */
    fun now(): Date = Date()

    /**
     * The current date and time; the card history reads it as "today".
     */
    fun today(): Date = now()

    /**
     * Midnight at the start of the date's day, in the default zone.
     */
    fun startOfDay(date: Date): Date {
      val calendar = Calendar.getInstance()
      calendar.time = date
      calendar.set(Calendar.HOUR_OF_DAY, 0)
      calendar.set(Calendar.MINUTE, 0)
      calendar.set(Calendar.SECOND, 0)
      calendar.set(Calendar.MILLISECOND, 0)
      return calendar.time
    }

    /**
     * The last millisecond of the date's day, in the default zone.
     */
    fun endOfDay(date: Date): Date = Date(nextDay(startOfDay(date)).time - 1)

    /**
     * The same time one calendar day later.
     */
    fun nextDay(date: Date): Date {
      val calendar = Calendar.getInstance()
      calendar.time = date
      calendar.add(Calendar.DAY_OF_YEAR, 1)
      return calendar.time
    }

    /**
     * Parses an iso date time String; a String that does not parse gives the current date.
     */
    fun parse(dateTimeString: String): Date = parseIsoDateTime(dateTimeString) ?: now()

    fun isToday(date: Date): Boolean = startOfDay(date) == startOfDay(now())

    /**
     * Parse a date string to a date
     *
     * @param dateTimeAsString is the string date format you want to parse
     * @param simpleDateFormat is a pattern of a date e.g "yyyy-MM-dd'T'HH:mm:ss'Z'"
     */
    private fun parseDate(dateTimeAsString: String, simpleDateFormat: String): Date? {
      val dateFormatBST = SimpleDateFormat(simpleDateFormat, Locale.getDefault())
      dateFormatBST.timeZone = TimeZone.getTimeZone("europe/uk") // parse to UK time zone
      val dateFormatUTC = SimpleDateFormat(simpleDateFormat, Locale.getDefault())
      return try {
        // The dateFormatBST zone is tried first; default-zone parsing runs only when that returns
        // null.
        dateFormatBST.parseDateOrNull(dateTimeAsString)
            ?: dateFormatUTC.parse(dateTimeAsString) // parse the date to the short date format
      } catch (ex: ParseException) {
        // A ParseException from the fallback becomes null, so callers never see it.
        null
      }
    }

    /**
     * Whole minutes since the date; negative for a date still to come.
     */
    fun elapsedSince(date: Date): Long = MINUTES.convert(Date().time - date.time, MILLISECONDS)

    /**
     * @return zone-padded single/double digit value
     */
    private fun Int.padTwoDigits(): String {
      val value = toString()
      // Only values below 10 get a leading zero, e.g. 7 gives "07" and 12 stays "12".
      return if (this < 10) "0$value" else value
    }
  }
}
