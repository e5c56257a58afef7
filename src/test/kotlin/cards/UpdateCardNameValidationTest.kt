/*
 * Creates UpdateCardNameViewModel directly and sets a name with setName, then calls validate().
 * That call returns the verdict and puts any error in errorState, which stays null for a valid
 * name. isWithinLimit and getRemainingCharacters count characters against the limit separately
 * from validate().
 */
package cards

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uk.gov.valbelix.tflgo.payments.cards.nameupdate.viewmodel.UpdateCardNameViewModel
import uk.gov.valbelix.tflgo.payments.cards.nameupdate.viewmodel.UpdateCardNameViewModel.ErrorType

/**
 * Renaming a card: the name screen's validation refuses an empty name, emoji, characters outside
 * the allowed set and names over 20 characters, and accepts a plain name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UpdateCardNameValidationTest {

    @Test
    fun plainNameIsAccepted() {
        val vm = UpdateCardNameViewModel()
        vm.setName("Work card & gym")
        assertTrue(vm.validate())
        assertNull(vm.errorState.value)
        // "Work card & gym" has 15 characters, counting the spaces and the ampersand, so 20 − 15 =
        // 5 remain.
        assertEquals(5, vm.getRemainingCharacters())
    }

    @Test
    fun emptyNameIsRefused() {
        val vm = UpdateCardNameViewModel()
        // A name of only spaces is expected to give EMPTY, so blank text counts as no name.
        vm.setName("   ")
        assertFalse(vm.validate())
        assertEquals(ErrorType.EMPTY, vm.errorState.value?.errorType)
    }

    @Test
    fun emojiIsRefused() {
        val vm = UpdateCardNameViewModel()
        // The escaped pair makes the emoji, and the EMOJI error is expected for it rather than
        // INVALID_CHAR.
        vm.setName("Card \uD83D\uDE80")
        assertFalse(vm.validate())
        assertEquals(ErrorType.EMOJI, vm.errorState.value?.errorType)
    }

    @Test
    fun invalidCharactersAreRefusedAndNamed() {
        val vm = UpdateCardNameViewModel()
        vm.setName("Card#1@home")
        assertFalse(vm.validate())
        val error = vm.errorState.value!!
        assertEquals(ErrorType.INVALID_CHAR, error.errorType)
        // The refused characters are listed in the order they occur in the name: "#" before "@".
        assertEquals(listOf("#", "@"), error.invalidChars)
    }

    @Test
    fun nameOverTwentyCharactersIsOverTheLimit() {
        val vm = UpdateCardNameViewModel()
        assertTrue(vm.isWithinLimit("12345678901234567890"))
        assertFalse(vm.isWithinLimit("123456789012345678901"))
        vm.setName("123456789012345678901")
        // With 21 characters, 20 − 21 gives −1: the count goes below zero instead of stopping at
        // zero.
        assertEquals(-1, vm.getRemainingCharacters())
    }
}
