package util

import java.lang.reflect.Type
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer

/**
 * Shared helpers, callable from Kotlin and Java alike.
 */
object AppUtils {

    /**
     * The serializer for a Java reflection type (as Retrofit hands them over), looked up in
     * module; throws SerializationException when type is not serializable.
     */
    @JvmStatic
    fun serializerFor(module: SerializersModule, type: Type): KSerializer<Any> = module.serializer(type)
}
