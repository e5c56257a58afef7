/*
 * Bundles snapshots, a summary file, summary entries and an optional update date. From them it
 * derives a newest-first list of TimeMachineListItem, one per distinct snapshot sha, attaching
 * summary data where a summary hash matches.
 */
package uk.gov.valbelix.tflgo.entities.timemachine

import java.util.Date

data class TimeMachineListData(
    val timeMachineSnapshot: List<TimeMachineSnapshot>,
    val timeMachineSummary: TimeMachineFile,
    val timeMachineSummaryData: List<TimeMachineSummary>,
    val lastUpdated: Date?
){
    /**
     * A getter, so every read reruns the whole merge and sort.
     */
    val timeMachineMergedData: List<TimeMachineListItem>
        get() = createTimeMachineListItems()

    private fun createTimeMachineListItems(): List<TimeMachineListItem>{
        val timeMachineListItems: MutableList<TimeMachineListItem> = mutableListOf()
        timeMachineSnapshot.forEach { timeMachineSnapshot ->
            val timeMachineSummaryData = timeMachineSummaryData.find { it.hash == timeMachineSnapshot.sha }
            // Null when no summary hash matches the sha; find keeps only the first matching
            // summary.
            val listItem: TimeMachineListItem? = timeMachineSummaryData?.let { TimeMachineListItem(sha = timeMachineSnapshot.sha, date = timeMachineSnapshot.date, data = it.data) }
            val item = TimeMachineListItem(sha = timeMachineSnapshot.sha, date = timeMachineSnapshot.date, data = emptyList())
            // A matching summary gives two items, data first, then empty.
            timeMachineListItems.addAll(listItem?.let { listOf(it, item) } ?: listOf(item))
        }

        // Keep only the first item per sha, so a snapshot with summary data wins over its empty one
        val set = hashSetOf<String>()
        val mergedDataList = mutableListOf<TimeMachineListItem>()

        for (data in timeMachineListItems){
            // add returns false for a sha already seen, which also drops repeated snapshots.
            if (set.add(data.sha)) {
                mergedDataList.add(data)
            }
        }
        // The sort is stable, so items with equal dates keep snapshot order.
        return mergedDataList.sortedByDescending { it.date }
    }
}
