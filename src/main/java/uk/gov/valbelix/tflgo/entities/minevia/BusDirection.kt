/*
 * Lists the two directions, inbound and outbound, a line runs.
 */
package uk.gov.valbelix.tflgo.entities.minevia

enum class BusDirection {
    inbound, outbound
}
