/*
 * Decides whether to show the Google Play in-app review and launches it. shouldRequestReview
 * blocks a prompt within three months of the last one. Otherwise it requires at least
 * APP_OPEN_THRESHOLD logged app starts in the last ten days. When a prompt passes, requestReview
 * asks Play for a review flow asynchronously. On success it launches the flow, saves the prompt
 * date and forwards completion to the caller's listener.
 */
package app.review

import android.app.Activity
import app.extensions.addDays
import app.extensions.addMonths
import app.preferences.SharedPreferencesStorage
import app.settings.PreferenceKey
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import java.text.ParsePosition
import java.util.Calendar
import java.util.Date
import logging.Logger2
import uk.gov.valbelix.tflgo.services.utils.DateFormatter

class ReviewPrompter(private val preferenceHelper: SharedPreferencesStorage) {

    fun requestReview(
        activity: Activity,
        currentDate: Date = Calendar.getInstance().time,
        onCompleteListener: OnCompleteListener<Void> = OnCompleteListener<Void> {}
    ) {
        if (!shouldRequestReview(currentDate)) return

        val manager = ReviewManagerFactory.create(activity)
        val requestReviewFlow: Task<ReviewInfo> = manager.requestReviewFlow()
        requestReviewFlow.addOnCompleteListener { request ->
            if (request.isSuccessful) {
                val reviewInfo = request.result
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                Logger2.log("In-app review flow requested")
                // The date is saved when the flow launches, whether or not Play actually shows the
                // dialog, so the next three months stay blocked.
                val dateFormatter = DateFormatter.toDateString(Calendar.getInstance().time)
                preferenceHelper.setPreference(PreferenceKey.LAST_REVIEW_PROMPT_DATE, dateFormatter)
                flow.addOnCompleteListener(onCompleteListener)
            } else {
                Logger2.log("In-app review flow request failed, is the Google Play Store installed?")
            }
        }
    }

    internal fun shouldRequestReview(currentDate: Date): Boolean {
        val upperDateThreshold = currentDate.addDays(-10)
        val expiryDate = currentDate.addMonths(-3)
        // This is null when no prompt was ever stored, and the check then goes straight to
        // counting app starts.
        val lastReviewDate = preferenceHelper.getLastReviewPromptDate()?.let { dateString ->
            DateFormatter.parse(dateString, ParsePosition(0))
        }

        // A prompt two months ago is not before the three-month cutoff, so it blocks. A prompt
        // exactly at the cutoff also blocks; one four months ago passes.
        if (lastReviewDate != null && !lastReviewDate.before(expiryDate)) {
            Logger2.log("In-app review flow blocked: User has been asked for review too recently")
            return false
        }

        val totalPeriodicOpens =
            preferenceHelper.getAppStartLog().count {
                // Counts only starts strictly after the ten-day cutoff; with six logged starts of
                // which four are recent, 4 is below 5 and the check fails.
                DateFormatter.parse(it, ParsePosition(0)).after(upperDateThreshold)
            }

        return (totalPeriodicOpens >= APP_OPEN_THRESHOLD).also { isOverThreshold ->
            if (!isOverThreshold) {
                Logger2.log("In-app review flow blocked: User has not met the app open threshold")
            }
        }
    }

    companion object {
        const val APP_OPEN_THRESHOLD = 5
    }
}
