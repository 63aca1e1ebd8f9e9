package lv.dradanex.core.common.utils.network

/**
 * Use for [retrofit2.http.GET] methods to apply XmlConverterFactory
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class XmlResponse
