package app.messaging

import android.content.Context
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import firebaseapp.FirebaseAppHolder
import firebaseprovider.FirebaseProvider
import firebasesetup.MessageBuilder
import firebasesetup.MessageSender
import logging.Logger
import tasks.await

class PushService(
    private val context: Context,
    private val appId: String,
    private val appKey: String,
    private val messagingSenderId: String,
    private val projectId: String
) {
    init {
        Logger.logger.log("init")
    }

    /**
     * Set by initialize(); the topic calls check it to set up on first use.
     */
    private var initialized: Boolean = false

    /**
     * Deletes the messaging token first, then the installation, suspending until each task
     * finishes.
     */
    suspend fun deleteToken2() {
        FirebaseProvider.get(FirebaseAppHolder.app).deleteToken().await()
        FirebaseInstallations.getInstance().delete().await()
    }

    // Sets up the app from the given options and logs the current token.
    fun initialize() {
        MessageSender.send(
            context,
            MessageBuilder.Builder()
                .setAppId(appId)
                .setAppKey(appKey)
                .setMessagingSenderId(messagingSenderId)
                .setProjectId(projectId)
                .build()
        )

        // The token is fetched asynchronously, so initialized is set before it is logged.
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener {
                Logger.logger.log("$projectId: $it")
            }

        initialized = true
    }

    /**
     * Sets up on first use, then suspends until the subscription task finishes.
     */
    suspend fun subscribeToTopic2(topic: String) {
        if (!initialized) {
            initialize()
        }
        FirebaseProvider.get(FirebaseAppHolder.app).subscribeToTopic(topic).await()
    }

    suspend fun unsubscribeFromTopic2(topic: String) {
        if (!initialized) {
            initialize()
        }
        FirebaseProvider.get(FirebaseAppHolder.app).unsubscribeFromTopic(topic).await()
    }
}
