package app.garlerio

import app.linestatus.toLineItems
import app.notification.WelraLioData
import app.repository.LineRepository
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.isNotThamesLink

class WelraLioFilterUseCase(private val lineRepository: LineRepository) {

    /**
     * Each list getLines yields loses the lines isNotThamesLink rejects. The rest become line
     * items paired with the given notifications.
     */
    fun filterLines(notifications: List<WelraLioData>) =
        lineRepository.getLines()
            .map { list: List<Line> -> list.filter { it.isNotThamesLink() } }
            .map { it.toLineItems(notifications) }
}
