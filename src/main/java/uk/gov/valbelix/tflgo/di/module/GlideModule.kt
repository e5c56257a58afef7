package uk.gov.valbelix.tflgo.di.module

import com.bumptech.glide.module.AppGlideModule

/**
 * Declares no members, so all behaviour comes from AppGlideModule.
 */
class GlideModule : AppGlideModule()
