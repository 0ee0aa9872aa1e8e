package com.app.tgtg.model.remote

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Parcelable for the models that travel in Intents and Bundles: a model is written to the Parcel
 * as its JSON text. Each subclass declares `@JvmField val CREATOR = creator<Model>()` in its
 * companion.
 */
abstract class JsonParcelable : Parcelable {

	override fun describeContents(): Int = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(json.encodeToString(serializer(javaClass), this))
	}

	class Creator<T : Any>(
		private val serializer: KSerializer<T>,
		private val type: Class<T>
	) : Parcelable.Creator<T> {

		override fun createFromParcel(source: Parcel): T =
			json.decodeFromString(serializer, source.readString()!!)

		@Suppress("UNCHECKED_CAST")
		override fun newArray(size: Int): Array<T?> =
			java.lang.reflect.Array.newInstance(type, size) as Array<T?>
	}

	companion object {
		@PublishedApi
		internal val json = Json { ignoreUnknownKeys = true }

		inline fun <reified T : Any> creator(): Creator<T> = Creator(serializer<T>(), T::class.java)
	}
}
