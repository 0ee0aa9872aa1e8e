/*
 * Turns a value into an HTTP request body for Retrofit by delegating to the shared
 * FormatSerializer with a fixed content type and serializer.
 */
package serialization

import kotlinx.serialization.SerializationStrategy
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Converter

internal class RequestBodyConverter<T>(
    private val contentType: MediaType,
    private val saver: SerializationStrategy<T>,
    private val serializer: FormatSerializer
) : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody =
        serializer.toRequestBody(contentType, saver, value)
}
