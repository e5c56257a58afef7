package uk.gov.valbelix.tflgo.di.module

import J0.a_2

/**
 * Declares no members, so all behaviour comes from a_2.
 */
class GlideModule : a_2()
