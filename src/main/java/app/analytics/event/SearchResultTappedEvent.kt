/*
 * Action event "searchResultTapped". The character count is sent as a decimal string, for example
 * 3 becomes "3".
 */
package app.analytics.event

class SearchResultTappedEvent(characters: Int, selectedType: String) : AnalyticsEvent.ActionEvent(
    type = "searchResultTapped",
    mapOf(
        "characters" to characters.toString(),
        "resultType" to selectedType
    )
)
