/*
 * Holds a list of TranslatorFacts and adds no behaviour.
 */
package app.translators

class TranslatorList (
    val translators:List<TranslatorFacts>
) {






}
