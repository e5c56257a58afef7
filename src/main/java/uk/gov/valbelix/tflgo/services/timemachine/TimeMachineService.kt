/*
 * Wraps the time machine requests in RxJava Singles and maps each emitted raw response through
 * TimeMachineMapper. Both API objects may be null. When the needed one is null, or its call
 * returns null, the method makes no request and returns a ready Single holding an empty list or
 * emptyTimeMachineFile. Only getTimeMachineSummary uses timeMachineApiData.
 */
package uk.gov.valbelix.tflgo.services.timemachine

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.timemachine.DownloadUrlData
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineFile
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineSnapshot
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineSummary

class TimeMachineService(private val timeMachineApi: TimeMachineApi?,private val timeMachineApiData: TimeMachineApiData?, private val timeMachineMapper: TimeMachineMapper)  {

    fun getTimeMachineSnapshot(since:String,until:String):Single<List<TimeMachineSnapshot>>{
        // The mapping runs only when the request emits a value. A request error reaches the
        // subscriber without being mapped.
        return timeMachineApi?.timeMachineSnapshot(since = since,until = until)?.map {
            timeMachineMapper.mapTimeMachineSnapshotResponse(it)
        }?: Single.just(listOf())
    }

    fun getTimeMachineSnapshotContents(fileName:String,ref:String): Single<TimeMachineFile> {
        return timeMachineApi?.timeMachineSnapshotContents(fileName,ref)?.map {
            timeMachineMapper.mapTimeMachineSnapshotContentsResponse(it)
        }?: Single.just(emptyTimeMachineFile)
    }

    fun getTimeMachineSummary(fileName:String,token:String):Single<List<TimeMachineSummary>>{
        return timeMachineApiData?.timeMachineSummaryData(fileName,token)?.map {
            timeMachineMapper.mapTimeMachineSummaryDataResponse(it)
        }?: Single.just(listOf())
    }

    fun getTimeMachineSummaryContents(date:String,ref:String): Single<TimeMachineFile> {
        return timeMachineApi?.timeMachineSummaryContents(date,ref)?.map {
            timeMachineMapper.mapTimeMachineSummaryContentsResponse(it)
        }?: Single.just(emptyTimeMachineFile)
    }

    companion object{
        /**
         * A single shared instance with empty strings, size 0 and empty URL data. It is returned
         * by both contents methods whenever no request is made.
         */
        val emptyTimeMachineFile = TimeMachineFile("","","",0,"","", DownloadUrlData("","",""))
    }
}
