package app.stoppoint

/**
 * The stop points were not in the memory cache after StopPointRepository.initialize ran.
 */
class AnnotationDescriptorBase : Exception()
