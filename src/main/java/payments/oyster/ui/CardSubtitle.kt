package payments.oyster.ui

import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia

/**
 * The line under the card's name: its number in groups of four, as the card list shows it.
 */
fun cardSubtitle(card: MiteVia): String = card.number.chunked(4).joinToString("  ")
