/*
 * Converts raw time machine responses into entities and replaces missing optional values with
 * empty strings, empty lists or zero. Both contents mappings build the same file record. Each also
 * runs the download URL through extractDownloadUrlData, which pulls out the last path segment, the
 * segment before it and the token query value. Snapshot dates go through DateFormatter and fall
 * back to an empty string.
 */
package uk.gov.valbelix.tflgo.services.timemachine

import uk.gov.valbelix.tflgo.entities.timemachine.Detail
import uk.gov.valbelix.tflgo.entities.timemachine.DownloadUrlData
import uk.gov.valbelix.tflgo.entities.timemachine.SummaryData
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineFile
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineSnapshot
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineSummary
import uk.gov.valbelix.tflgo.services.timemachine.rawresponses.RawContentsResponse
import uk.gov.valbelix.tflgo.services.timemachine.rawresponses.RawSnapShotResponse
import uk.gov.valbelix.tflgo.services.timemachine.rawresponses.RawSummaryContentResponse
import uk.gov.valbelix.tflgo.services.utils.DateFormatter

class TimeMachineMapperImpl:TimeMachineMapper{

    // Takes the token query parameter and the last two path segments before the query from the download URL
    fun extractDownloadUrlData(downloadUrl:String):DownloadUrlData{
        // The regex takes the leftmost run of three segments that ends just before '?', so group 2
        // is the second-to-last segment. For "/p/q/r?token=t&x=1" the date is "q", the md5 is "r"
        // and the token is "t". A URL without '?' gives "" for both date and md5.
        val date = Regex("""/([^/]+)/([^/]+)/[^/]+\?""").find(downloadUrl)?.groupValues?.get(2)?: ""
        val md5 = Regex("""/([^/]+)\?""").find(downloadUrl)?.groupValues?.get(1)?: ""
        // The token value stops at the next '&'. A URL with no "token=" gives "".
        val token = Regex("""token=([^&]+)""").find(downloadUrl)?.groupValues?.get(1)?: ""
        return DownloadUrlData(token,md5,date)
    }

    override fun mapTimeMachineSnapshotContentsResponse(rawContentsResponse: RawContentsResponse): TimeMachineFile {
        return TimeMachineFile(name = rawContentsResponse.name,
            path = rawContentsResponse.path,
            sha = rawContentsResponse.sha,
            size = rawContentsResponse.size,
            downloadUrl = rawContentsResponse.downloadUrl,
            fileType = rawContentsResponse.type,
            downloadUrlData = extractDownloadUrlData(rawContentsResponse.downloadUrl)
            )
    }

    override fun mapTimeMachineSnapshotResponse(rawSnapShotResponse: List<RawSnapShotResponse>): List<TimeMachineSnapshot> {
        // Builds one snapshot per raw record and keeps the input order. A null commit, author or
        // date, or a null result from the formatter, leaves the date as "".
        return rawSnapShotResponse.map {response->
            TimeMachineSnapshot(
                    sha = response.sha,
                    date = DateFormatter.convertDateTimeWithDST(response.commit?.author?.date)?:""
            )
        }
    }


    /**
     * Builds the same record, field for field, as mapTimeMachineSnapshotContentsResponse,
     * including the parsed download URL data.
     */
    override fun mapTimeMachineSummaryContentsResponse(rawContentsResponse: RawContentsResponse): TimeMachineFile {
        return TimeMachineFile(name = rawContentsResponse.name,
                path = rawContentsResponse.path,
                sha = rawContentsResponse.sha,
                size = rawContentsResponse.size,
                downloadUrl = rawContentsResponse.downloadUrl,
                fileType = rawContentsResponse.type,
                downloadUrlData = extractDownloadUrlData(rawContentsResponse.downloadUrl)
        )
    }

    override fun mapTimeMachineSummaryDataResponse(rawSummaryContentResponse: List<RawSummaryContentResponse>): List<TimeMachineSummary> {
        // Keeps list order at both levels. Each data entry's total is copied as it is. A null
        // filename, lineids, details, detail lineid or detail total becomes "", an empty list, an
        // empty list, "" or 0.
        return rawSummaryContentResponse.map {response->
            TimeMachineSummary(
                    hash = response.hash,
                    data = response.data.map {content->
                        SummaryData(
                                filename = content.filename?:"",
                                total = content.total,
                                lineids = content.lineids?: listOf(),
                                details = content.details?.map {detail->
                                    Detail(lineid = detail.lineid?:"",
                                    total = detail.total?:0)
                                }?: listOf()
                        )
                    }
            )
        }
    }

}
