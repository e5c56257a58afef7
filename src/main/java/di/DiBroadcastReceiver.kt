package di

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.annotation.CallSuper
import appcomponent.AppServices
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager

/**
 * Base of the broadcast receivers with injected fields. The system makes a new receiver for each
 * broadcast, so onReceive first sets its fields from the application's object graph; subclasses
 * call super.onReceive before they use them.
 */
abstract class DiBroadcastReceiver : BroadcastReceiver() {

    @CallSuper
    override fun onReceive(context: Context, intent: Intent?) {
        (BroadcastReceiverComponentManager.generatedComponent(context) as AppServices).injectReceiver(this)
    }
}
