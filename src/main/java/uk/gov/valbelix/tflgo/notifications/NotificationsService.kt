/*
 * Turns incoming push messages into major-disruption notifications and stores refreshed push
 * tokens. onMessageReceived checks two opt-in settings, picks a tab destination and hands title,
 * body and optional image to showNotification. showNotification builds a tap intent and then, on a
 * main-thread coroutine, posts either a text notification or, once fetchImage has downloaded on
 * the IO dispatcher, a picture notification. sharedPreferencesStorage is filled in onCreate and
 * must be set before any message is handled.
 */
package uk.gov.valbelix.tflgo.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Icon
import android.net.Uri
import logging.Logger2
import app.notification.TabDestination
import app.preferences.SharedPreferencesStorage
import app.res.ColorRes
import app.res.DrawableRes
import app.ui.ActivityRouter
import androidx.core.app.NotificationCompat
import androidx.core.content.edit
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.EntryPoints
import dagger.hilt.android.AndroidEntryPoint
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uk.gov.valbelix.tflgo.utilities.application.TflGoApplication

@AndroidEntryPoint
class NotificationsService : FirebaseMessagingService() {
    @Inject
    lateinit var sharedPreferencesStorage: SharedPreferencesStorage

    /**
     * The service's fields come from the application's object graph before any message arrives.
     */
    override fun onCreate() {
        // Takes the storage from the application's SettingsProvider entry point, and does so
        // before super.onCreate runs.
        sharedPreferencesStorage = EntryPoints.get(applicationContext, TflGoApplication.SettingsProvider::class.java).settings
        super.onCreate()
    }

    /**
     * Downloads the image at the given URL on a background dispatcher; returns null if that fails.
     */
    private suspend fun fetchImage(imageUrl: String): Bitmap? =
        withContext(Dispatchers.IO) {
            try {
                val url = URL(imageUrl)
                // The cast fails for a non-HTTP URL; that exception is caught below and the result
                // becomes null.
                val connection = url.openConnection() as HttpURLConnection
                try {
                    connection.doInput = true
                    connection.connect()
                    val input = connection.inputStream
                    // decodeStream yields null when the bytes are not a decodable image, so null
                    // can come back without an exception too.
                    input.use { BitmapFactory.decodeStream(it) }
                } finally {
                    // Runs whether decoding succeeded or threw, so the connection is released on
                    // every path.
                    connection.disconnect()
                }
            } catch (e: Exception) {
                // Any failure, such as a malformed URL, a network error or a failed cast, is
                // logged at debug level and turned into a null bitmap.
                Logger2.tag("NotificationImage").d("Error fetching image: ${e.message}")
                null
            }
        }

    /**
     * The tag only feeds the notification id; title and text fill both the collapsed view and the
     * expanded style.
     */
    private fun showNotification(
        tag: String,
        title: String,
        text: String,
        imageUri: Uri?,
        route: TabDestination,
    ) {
        val context = this@NotificationsService
        val intent =
            Intent(context, with(ActivityRouter) { route.activityFor() }).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

        // Newer Android versions require a mutability flag on a PendingIntent, and this one is
        // immutable.
        val pendingIntent =
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)

        // Uses a coroutine so fetchImage can suspend; the download itself moves to the IO
        // dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            val notificationBuilder =
                NotificationCompat
                    .Builder(context, "MajorDisruptions")
                    .setColor(context.getColor(ColorRes.notificationAccent))
                    .setAutoCancel(true)
                    .setSmallIcon(DrawableRes.notificationIcon)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setOnlyAlertOnce(true)
                    .setContentIntent(pendingIntent)
                    .setStyle(
                        NotificationCompat
                            .BigTextStyle()
                            .setBigContentTitle(title)
                            .bigText(text),
                    )

            if (imageUri == null) {
                val notificationManager =
                    context.getSystemService(
                        Context.NOTIFICATION_SERVICE,
                    ) as NotificationManager
                // The id comes from the message id's hash, so a repeat of the same message id
                // replaces the posted notification instead of adding a second one.
                notificationManager.notify(tag.hashCode(), notificationBuilder.build())
            } else {
                val bitmap = fetchImage(imageUri.toString())
                // If the download fails, the builder keeps its BigTextStyle and the text-only
                // notification is still posted.
                if (bitmap != null) {
                    // Swaps in the picture style; passing null to bigLargeIcon hides the large
                    // icon in the expanded view so only the picture shows.
                    notificationBuilder
                        .setStyle(
                            NotificationCompat
                                .BigPictureStyle()
                                .bigPicture(bitmap)
                                .setSummaryText(text)
                                .bigLargeIcon(null as Icon?),
                        )
                        .setLargeIcon(bitmap)
                }

                val notificationManager =
                    context.getSystemService(
                        Context.NOTIFICATION_SERVICE,
                    ) as NotificationManager

                notificationManager.notify(tag.hashCode(), notificationBuilder.build())
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val sharedPrefs = sharedPreferencesStorage

        // Both the opt-in and the notification setting must be true; otherwise the message is
        // dropped silently.
        if (!(sharedPrefs.isMajorDisruptionsOptedIn() && sharedPrefs.isNotificationsMajorDisruptionsEnabled())) {
            return
        }

        val tag: String? = remoteMessage.messageId
        val filteredDestination = remoteMessage.data["destination"]
        // For example, data without a "destination" key, or with an id that matches no
        // TabDestination, routes to MAP.
        val destinationRoute =
            filteredDestination?.let { destination ->
                TabDestination.entries.firstOrNull { it.id == destination }
            } ?: TabDestination.MAP

        val title = remoteMessage.notification?.title
        val text = remoteMessage.notification?.body
        val imageUri = remoteMessage.notification?.imageUrl

        // Data-only messages have no notification block, so title and body are null and nothing is
        // shown.
        if (tag != null && title != null && text != null) {
            showNotification(tag, title, text, imageUri, destinationRoute)
        }
    }

    override fun onNewToken(token: String) {
        Logger2.log("New FCM registration token generated")
        // Writes to the "Shared_prefs" file rather than through sharedPreferencesStorage,
        // overwriting any token saved earlier.
        val sharedPreferences = getSharedPreferences("Shared_prefs", MODE_PRIVATE)
        // With no argument, the androidx edit helper applies the change asynchronously.
        sharedPreferences.edit {
            putString("FIREBASE_DEVICE_TOKEN", token)
        }
    }
}
