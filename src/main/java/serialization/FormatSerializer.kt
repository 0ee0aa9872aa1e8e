/*
 * Wraps a kotlinx.serialization format behind two operations for HTTP bodies: decoding an OkHttp
 * ResponseBody into a value and encoding a value into a RequestBody. The sealed base has a single
 * text-based subclass, which reads the whole body as a string before decoding.
 */
package serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerialFormat
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.StringFormat
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import java.io.IOException

sealed class FormatSerializer {

    abstract val format: SerialFormat

    @Throws(IOException::class)
    abstract fun <T> readFrom(loader: DeserializationStrategy<T>, body: ResponseBody): T

    abstract fun <T> toRequestBody(contentType: MediaType, saver: SerializationStrategy<T>, value: T): RequestBody

    class StringFormatSerializer(override val format: StringFormat) : FormatSerializer() {

        /**
         * body.string() reads the entire body into memory and closes it, and a decode failure
         * surfaces as the format's exception.
         */
        override fun <T> readFrom(loader: DeserializationStrategy<T>, body: ResponseBody): T =
            format.decodeFromString(loader, body.string())

        override fun <T> toRequestBody(
            contentType: MediaType,
            saver: SerializationStrategy<T>,
            value: T
        ): RequestBody =
            RequestBody.create(contentType, format.encodeToString(saver, value))

    }

}
