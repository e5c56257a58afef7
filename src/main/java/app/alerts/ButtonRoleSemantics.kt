/*
 * Semantics block that marks a node as a button, used for the icon-layout action columns.
 */
package app.alerts

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role

object ButtonRoleSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) = run { receiver.role = Role.Button }
}
