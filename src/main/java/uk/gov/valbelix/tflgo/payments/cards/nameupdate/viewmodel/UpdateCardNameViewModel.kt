package uk.gov.valbelix.tflgo.payments.cards.nameupdate.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.text.BreakIterator

/**
 * The limit is 20 user-perceived characters, not UTF-16 units.
 */
class UpdateCardNameViewModel : ViewModel() {

    private val nameInput = MutableLiveData<String>()
    val name: LiveData<String> = nameInput

    val errorState = MutableLiveData<CardNameError?>()

    /**
     * Skipping an equal value avoids re-notifying observers; an error is cleared only once the
     * name fits the limit.
     */
    fun setName(name: String) {
        if (nameInput.value != name) {
            nameInput.value = name
        }
        if (errorState.value != null && isWithinLimit(name)) {
            errorState.value = null
        }
    }

    fun validate(): Boolean {
        // No name yet fails without setting an error; a whitespace-only name counts as EMPTY.
        val currentName = nameInput.value ?: return false
        if (currentName.trim().isEmpty()) {
            errorState.value = CardNameError(ErrorType.EMPTY)
            return false
        } else {
            // Keeps at most three offending characters for the error message.
            val invalidChars = invalidCharPattern.findAll(currentName).toMutableList().take(3).map { it.value }
            return when {
                // Emoji is checked first, so a name with both emoji and other invalid characters
                // reports EMOJI.
                emojiPattern.containsMatchIn(currentName) -> {
                    errorState.value = CardNameError(ErrorType.EMOJI, invalidChars)
                    false
                }
                invalidChars.isNotEmpty() -> {
                    errorState.value = CardNameError(ErrorType.INVALID_CHAR, invalidChars)
                    false
                }
                else -> {
                    errorState.value = null
                    true
                }
            }
        }
    }

    fun isWithinLimit(name: String): Boolean {
        return name.countGraphemes() <= 20
    }

    /**
     * Goes negative once over the limit, e.g. 23 characters gives -3.
     */
    fun getRemainingCharacters(): Int {
        val currentName = nameInput.value ?: return 20
        return 20 - currentName.countGraphemes()
    }


    // Counts user-perceived characters, so an emoji made of several code units counts once
    private fun String.countGraphemes(): Int {
        val iterator = BreakIterator.getCharacterInstance()
        iterator.setText(this)
        var count = 0
        // An empty string ends at once, giving a count of 0.
        while (iterator.next() != BreakIterator.DONE) {
            count++
        }
        return count
    }

    data class CardNameError(val errorType: ErrorType, val invalidChars: List<String> = emptyList())

    enum class ErrorType {
        EMPTY, EMOJI, INVALID_CHAR
    }

    companion object {

        //Explanation of what the Pattern breaksdown to:
        //matches anything that is NOT a hyphen, word character, white space, '.', '&', '/'
        //or a character from the symbol and emoji ranges below
        private val invalidCharPattern = """[^-\w\s.&/\u20a0-\u32ff\ud83c\udc00-\ud83d\udeff\udbb9\udce5-\udbb9\udcee]""".toRegex()

        //Explanation of what the Pattern breaksdown to:
        // \u20a0-\u32ff : symbols
        // U+1F000-U+1F6FF : emojis
        // U+FE4E5-U+FE4EE : private-use emoji characters
        private val emojiPattern = ("([\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])").toRegex()
    }
}
