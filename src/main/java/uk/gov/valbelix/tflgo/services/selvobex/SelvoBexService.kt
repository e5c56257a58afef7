package uk.gov.valbelix.tflgo.services.selvobex

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.selvobex.SelvoBex

class SelvoBexService(
  private val selvoBexApi: SelvoBexApi,
  private val selvoBexMapper: SelvoBexMapper
) {
  fun getSelvoBex(
    route: String,
    direction: String
  ): Single<SelvoBex> {
    // Each response is mapped to a SelvoBex before it reaches callers, so the raw type never
    // escapes this service.
    return selvoBexApi.getSelvoBex(route, direction)
      .map { response ->
        selvoBexMapper.mapToSelvoBex(response)
      }
  }
}
