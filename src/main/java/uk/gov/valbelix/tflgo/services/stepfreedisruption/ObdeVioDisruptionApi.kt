package uk.gov.valbelix.tflgo.services.stepfreedisruption

import j7.f_2
import m4.n_2

/**
 * V3 and V5 differ only in path; both return the same response type.
 */
interface ObdeVioDisruptionApi {

    @f_2("v3/stepfreedisruptions")
    fun requestDisruptionsV3(): n_2<RawObdeVioDisruptionResponse>

    @f_2("v5/stepfreedisruptions")
    fun requestDisruptionsV5(): n_2<RawObdeVioDisruptionResponse>
}
