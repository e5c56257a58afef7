package collections2

import scope.Scope
import scopeset.ScopeSet

fun Collection<Scope>?.merge(other: Collection<Scope>) =
  when {
    other.isEmpty() -> this
    this == null -> other
    // An existing LinkedHashSet receiver is changed in place and returned; any other receiver is
    // copied first.
    this is LinkedHashSet<Scope> -> apply { this += other }
    else -> LinkedHashSet(this).apply { this += other }
  }

// Keeps the scopes that are neither null nor the empty scope.
fun Iterable<Scope?>.filterScopes() = filterTo(ScopeSet()) { it != null && it != Scope.Empty }
