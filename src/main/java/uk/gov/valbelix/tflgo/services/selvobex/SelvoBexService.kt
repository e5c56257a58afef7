package uk.gov.valbelix.tflgo.services.selvobex

import m4.n_2
import uk.gov.valbelix.tflgo.entities.selvobex.SelvoBex

class SelvoBexService(
  private val selvoBexApi: SelvoBexApi,
  private val selvoBexMapper: SelvoBexMapper
) {
  fun getSelvoBex(
    route: String,
    direction: String
  ): n_2<SelvoBex> {
    // Each response is mapped to a SelvoBex before it reaches callers, so the raw type never
    // escapes this service.
    return selvoBexApi.getSelvoBex(route, direction)
      .l { response ->
        selvoBexMapper.mapToSelvoBex(response)
      }
  }
}
