/*
 * Keeps the navigation back stack and the set of entries in transition as observable StateFlows,
 * and leaves creating entries to subclasses. navigateTo clears the transition marks on the
 * outgoing top and the incoming entry, then calls push. popWithTransition clears the marks on the
 * popped entry and on the one that will show next, then truncates the stack through popUpToEntry.
 * A single fair lock guards the changes to the back-stack list, but the transition set is changed
 * outside it.
 */
package app.navigation

import android.os.Bundle
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class NavigatorState {

    abstract fun createEntry(
        destination: NavDestination,
        args: Bundle?
    ): NavBackStackEntry

    private val _backStack: MutableStateFlow<List<NavBackStackEntry>> =
        MutableStateFlow(emptyList())

    private val _transitions: MutableStateFlow<Set<NavBackStackEntry>> =
        MutableStateFlow(emptySet())

    /**
     * The currently visible destinations at the top of the list, the last entry is on the top of
     * the stack.
     */
    val backStack: StateFlow<List<NavBackStackEntry>> = _backStack.asStateFlow()

    /** The entries currently transitioning. */
    val transitions: StateFlow<Set<NavBackStackEntry>> = _transitions.asStateFlow()

    var isReady: Boolean = false

    /**
     * Pushes [entry] onto the back stack.
     */
    open fun push(entry: NavBackStackEntry) {
        lock.withLock {
            _backStack.value += entry
        }
    }

    /**
     * Navigate to [entry].
     */
    open fun navigateTo(entry: NavBackStackEntry) {
        val currentTransitions = _transitions.value
        val backstack = _backStack.value
        // Both checks compare by identity; an entry that is already transitioning and already on
        // the stack makes a repeated navigate do nothing.
        val transitioning = currentTransitions.firstOrNull { it === entry } != null
        val existsOnStack = backstack.lastOrNull { it === entry } != null
        if (transitioning && existsOnStack) {
            return
        }

        val currentTop = backstack.lastOrNull()
        if (currentTop != null) {
            _transitions.value -= currentTop
        }
        _transitions.value -= entry

        push(entry)
    }

    open fun addTransition(entry: NavBackStackEntry) {
        // The transition state is a Set, so adding an entry that is already marked leaves it
        // unchanged.
        _transitions.value += entry
    }

    /**
     * Replaces the last back stack entry that has the same id as [backStackEntry].
     */
    open fun replaceEntry(backStackEntry: NavBackStackEntry) {
        lock.withLock {
            val copy = _backStack.value.toMutableList()
            // Requires an entry with the same id on the stack; otherwise indexOfLast gives -1 and
            // the assignment throws IndexOutOfBoundsException.
            val index = copy.indexOfLast { it.id == backStackEntry.id }
            copy[index] = backStackEntry
            _backStack.value = copy
        }
    }

    open fun popUpToEntry(popUpTo: NavBackStackEntry, inclusive: Boolean) {
        lock.withLock {
            // Keeps only the entries below the first one equal to popUpTo: [A, B, C] with popUpTo
            // B becomes [A]. If popUpTo is not found, the whole stack is kept.
            val copy = mutableListOf<NavBackStackEntry>()
            // pop up to entry
            for (element in _backStack.value) {
                if (element == popUpTo) {
                    break
                }
                copy += element
            }
            _backStack.value = copy
        }
    }

    open fun popWithTransition(popUpTo: NavBackStackEntry, inclusive: Boolean) {
        // already transitioning and no longer on the back stack
        if (_transitions.value.any { it === popUpTo } && backStack.value.none { it === popUpTo }) {
            return
        }

        _transitions.value -= popUpTo

        // Finds the entry that becomes visible: with [A, B, C] and popUpTo C, next is B. If
        // popUpTo is not on the stack, lastIndexOf returns -1, nothing qualifies and next is null.
        val next = backStack.value
            .findLast { entry ->
                entry != popUpTo && backStack.value.lastIndexOf(entry) < backStack.value.lastIndexOf(
                    popUpTo
                )
            }
        if (next != null) {
            _transitions.value -= next
        }
        popUpToEntry(popUpTo, inclusive)
    }

    /**
     * A fair lock hands out access in request order, so writes to the back stack from different
     * threads apply in sequence.
     */
    private val lock = ReentrantLock(true)
}
