/*
 * Lets LockAction and LockSupplier be invoked with receiver and property arguments, which are
 * ignored.
 */
package app.sync

import kotlin.reflect.KProperty

operator fun LockAction.invoke(thisRef: Any?, property: KProperty<*>) = invoke()
operator fun LockSupplier.invoke(thisRef: Any?, property: KProperty<*>) = invoke()
