package uk.gov.valbelix.tflgo.services.selvobex

import j7.f_2
import j7.s_2
import m4.n_2

interface SelvoBexApi {
  /**
   * The placeholder names in the path must match the two parameter labels exactly.
   */
  @f_2("route/{busRoute}/{direction}")
  fun getSelvoBex(
    @s_2("busRoute") busRoute: String,
    @s_2("direction") direction: String
  ): n_2<RawSelvoBexResponse>
}
