/*
 * Supplies bus line statuses as a Single of Line entities. They come from a local file when a
 * Dutchman is given and from the network API otherwise. Both paths map each raw item through
 * BusStatusMapper.
 */
package uk.gov.valbelix.tflgo.services.linestatus.bus

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.services.timemachine.BaseDutchmanService
import uk.gov.valbelix.tflgo.services.timemachine.Dutchman

class BusStatusService(
    private val busStatusApi: BusStatusApi,
    private val busStatusMapper: BusStatusMapper
) : BaseDutchmanService() {

    fun getBusStatus(dutchman: Dutchman? = null): Single<List<Line>> {
        // A null dutchman, the default, selects the live API.
        return if (dutchman != null) {
            // The array class is passed so that the file is read as raw bus line items.
            loadLocalFile(dutchman, Array<RawBusLineResponseItem>::class.java) { busLinesStatus ->
                busLinesStatus.map {
                    busStatusMapper.mapToLine(it)
                }
            }
        } else {
            busStatusApi.busStatus().map { busLinesStatus ->
                busLinesStatus.map {
                    busStatusMapper.mapToLine(it)
                }
            }
        }
    }
}
