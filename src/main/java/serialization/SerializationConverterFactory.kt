/*
 * Plugs a kotlinx.serialization format into Retrofit: for each request or response type Retrofit
 * asks about, it resolves a serializer from the format's module and wraps it in a converter that
 * delegates to the shared FormatSerializer.
 */
package serialization

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import util.AppUtils
import java.lang.reflect.Type

/**
 * This is used as a retrofit response de/serializer
 */
class SerializationConverterFactory(
    private val contentType: MediaType,
    private val serializer: FormatSerializer
) : Converter.Factory() {

    /**
     * Annotations are not consulted, and a converter is always returned, never null, so this
     * factory handles every body type it is asked about instead of passing it on to a later
     * factory.
     */
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> =
        RequestBodyConverter(
            contentType,
            AppUtils.serializerFor(serializer.format.serializersModule, type),
            serializer
        )

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> =
        ResponseBodyConverter(
            AppUtils.serializerFor(serializer.format.serializersModule, type),
            serializer
        )
}
