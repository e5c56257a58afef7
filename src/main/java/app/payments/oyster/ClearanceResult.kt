/*
 * The two outcomes of a card status check.
 */
package app.payments.oyster

sealed class ClearanceResult {
  object Cleared : ClearanceResult()
  object Blocked : ClearanceResult()
}
