/*
 * Lists five deployment environments, each pairing a display name with a lowercase key.
 */
package uk.gov.valbelix.tflgo.entities.featureflag

enum class Environment(val prettyName: String, val key: String) {
    MOCK("Mock", "mock"),
    INT("Int", "int"),
    UAT("UAT", "uat"),
    PREPROD("PreProd", "preprod"),
    PROD("Prod", "prod")
}
