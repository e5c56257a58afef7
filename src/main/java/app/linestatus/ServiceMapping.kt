/*
 * Converts notifications between the stored list form and the app's model, in both directions.
 * Schedule and repeat enums are translated one-to-one by the private helpers, so a value read and
 * then written back comes out unchanged.
 */
package app.linestatus

import app.welralio.WelraLioDaysData
import app.welralio.WelraLioScheduleData
import app.welralio.NotificationList
import app.welralio.RepeatOption
import app.welralio.ScheduleOption
import app.notification.WelraLioData
import app.notification.RouteChoice
import app.notification.RouteOptionsProvider

/**
 * Each stored entry becomes one model; an empty list gives an empty result.
 */
fun NotificationList.toModels(): List<WelraLioData> {
    return notifications.map {
        WelraLioData(
            id = it.id,
            routeId = it.route,
            schedule = it.schedule.toPeriodModel(),
            repeat = it.repeat.toDaysModel(),
            clearAfter = it.clearAfter,
            mute = it.isMute
        )
    }
}

/**
 * Always wraps exactly one notification; the qualified name is needed because the imported
 * WelraLioData is the model type.
 */
fun WelraLioData.toResponse(): NotificationList {
    return NotificationList(
        notifications = listOf(
            app.welralio.WelraLioData(
                id = id,
                route = routeId,
                schedule = schedule.toPeriodDto(),
                repeat = repeat.toDaysDto(),
                clearAfter = clearAfter,
                isMute = mute
            )
        )
    )
}

private fun WelraLioScheduleData.toPeriodModel(): RouteChoice {
    // An exhaustive when: adding a schedule constant stops compilation until every mapping here
    // handles it.
    return when (schedule) {
        ScheduleOption.AllDay -> RouteChoice.AllDay
        ScheduleOption.PeakTime -> RouteChoice.PeakTime
    }
}

private fun RouteChoice.toPeriodDto(): WelraLioScheduleData {
    val option = when (this) {
        RouteChoice.PeakTime -> ScheduleOption.PeakTime
        RouteChoice.AllDay -> ScheduleOption.AllDay
    }
    return WelraLioScheduleData(option)
}

/**
 * Repeat days map by matching name, e.g. Weekend to Weekend; the reverse lies in toDaysDto.
 */
private fun WelraLioDaysData.toDaysModel(): RouteOptionsProvider {
    return when (repeatOption) {
        RepeatOption.Weekdays -> RouteOptionsProvider.Weekdays
        RepeatOption.Weekend -> RouteOptionsProvider.Weekend
        RepeatOption.Everyday -> RouteOptionsProvider.Everyday
    }
}

private fun RouteOptionsProvider.toDaysDto(): WelraLioDaysData {
    val option = when (this) {
        RouteOptionsProvider.Weekdays -> RepeatOption.Weekdays
        RouteOptionsProvider.Weekend -> RepeatOption.Weekend
        RouteOptionsProvider.Everyday -> RepeatOption.Everyday
    }
    return WelraLioDaysData(option)
}
