/*
 * Lets a Retrofit service choose a response converter factory through annotations on its methods.
 * The Builder fills a map from annotation class to factory, plus an optional default. For each
 * call, responseBodyConverter looks up the method's annotations in that map and delegates to the
 * factory it picks.
 */
package lv.dradanex.core.common.utils.network

import java.lang.reflect.Type
import kotlin.jvm.javaObjectType
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class MultipleConverterFactory(
    private val factories: Map<Class<*>, Converter.Factory>,
    private val defaultFactory: Converter.Factory?
) : Converter.Factory() {

    class Builder {
        private val factories = HashMap<Class<*>, Converter.Factory>()
        private var defaultFactory: Converter.Factory? = null

        /**
         * Each setter called with isDefault true replaces any earlier default, so the last such
         * call wins.
         */
        fun setXmlConverterFactory(converterFactory: Converter.Factory, isDefault: Boolean = false) = apply {
            factories[XmlResponse::class.java] = converterFactory
            if (isDefault) defaultFactory = converterFactory
        }

        fun setJsonConverterFactory(converterFactory: Converter.Factory, isDefault: Boolean = false) = apply {
            factories[JsonResponse::class.java] = converterFactory
            if (isDefault) defaultFactory = converterFactory
        }

        fun setScalarsConverterFactory(converterFactory: Converter.Factory, isDefault: Boolean = false) = apply {
            factories[ScalarsResponse::class.java] = converterFactory
            if (isDefault) defaultFactory = converterFactory
        }

        /**
         * A custom registration never changes the default, and reusing an annotation key replaces
         * the factory stored under it.
         */
        fun addCustomConverterFactory(annotation: Class<out Annotation>, converterFactory: Converter.Factory) = apply {
            factories[annotation] = converterFactory
        }

        fun build() = run { MultipleConverterFactory(factories, defaultFactory) }
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Matches are collected in the order Retrofit passes the annotations. javaObjectType
        // yields the annotation's interface class, which matches the keys the Builder stores.
        val factories = buildList {
            annotations.forEach { annotation ->
                this@MultipleConverterFactory.factories[annotation.annotationClass.javaObjectType]?.let { add(it) }
            }
        }
        // With no match it falls back to the default. If that is null too, returning null makes
        // Retrofit try its next converter factory.
        val converterFactory = if (factories.size > 0) factories[0] else defaultFactory
        return converterFactory?.responseBodyConverter(type, annotations, retrofit)
    }
}
