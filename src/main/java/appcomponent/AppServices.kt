package appcomponent

import di.DiBroadcastReceiver

/**
 * The graph's side for the app's services and broadcast receivers. The receivers and the push
 * service join the build with their own injectors here.
 */
interface AppServices {
    /**
     * Sets the fields of a receiver built on DiBroadcastReceiver; it calls this on each broadcast.
     */
    fun injectReceiver(receiver: DiBroadcastReceiver)
}
