/*
 * Turns a Retrofit response body into a value by delegating to the shared FormatSerializer with
 * the deserializer the factory resolved for that type.
 */
package serialization

import kotlinx.serialization.DeserializationStrategy
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException

internal class ResponseBodyConverter<T>(
    private val loader: DeserializationStrategy<T>,
    private val serializer: FormatSerializer
) : Converter<ResponseBody, T> {

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T {
        return serializer.readFrom(loader, value)
    }
}
