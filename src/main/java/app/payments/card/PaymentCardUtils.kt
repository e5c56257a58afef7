package app.payments.card

/**
 * Check if a card with matching details already exists
 */
fun List<PaymentCard>.containsMatchingCard(newCard: PaymentCard): Boolean {
    return any { it.isSameCard(newCard) }
}

/**
 * Compare two cards by type, last 4 digits, and expiry
 */
fun PaymentCard?.isSameCard(other: PaymentCard): Boolean {
    // A null receiver never matches.
    if (this == null) return false
    return try {
        val lastFourDigit1 = maskedCardNumber.takeLast(4)
        val lastFourDigit2 = other.maskedCardNumber.takeLast(4)
        
        // Year reduced to two digits so 2027 and 27 both give "0327" for month 3.
        val expiry1 = String.format("%02d%02d", expiryMonth, expiryYear % 100)
        val expiry2 = String.format("%02d%02d", other.expiryMonth, other.expiryYear % 100)
        
        cardType == other.cardType &&
        lastFourDigit1 == lastFourDigit2 &&
        expiry1 == expiry2
    } catch (e: Exception) {
        false
    }
}
