package app.network.api

import app.gateway.local.AppConfig
import app.storage.PreferencesStore
import com.app.tgtg.R
import core.App
import com.app.tgtg.model.remote.Server
import okhttp3.MediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import serialization.FormatSerializer
import serialization.SerializationConverterFactory

/**
 * The back end's Retrofit client. The server is the one chosen in the "currentServer" setting
 * (the debug server picker writes it), else the server_url resource; requests carry the stored access token, and each answer's
 * Date header keeps the gap between device and server clocks in the "timeScrew" setting.
 */
class ApiClient(val withAccessToken: Boolean, val withServerTime: Boolean) {

    /** The cached service, built again for the chosen server once the server picker drops it. */
    val apiService: ApiService
        get() = cachedApi ?: Retrofit.Builder()
            .baseUrl(baseUrl())
            .client(cachedClient ?: buildClient().also { cachedClient = it })
            .addConverterFactory(
                SerializationConverterFactory(
                    MediaType.get("application/json"),
                    FormatSerializer.StringFormatSerializer(AppConfig.json)
                )
            )
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
            .also { cachedApi = it }

    /** The same service under the names the screens use. */
    val api: ApiService get() = apiService
    val service: ApiService get() = apiService
    val tgtgService: ApiService get() = apiService

    private fun buildClient(): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val token = AppConfig.instance.getAccessToken()
            val request = if (withAccessToken && token != null) {
                chain.request().newBuilder().header("Authorization", "Bearer $token").build()
            } else {
                chain.request()
            }
            val response = chain.proceed(request)
            val serverDate = response.headers().getDate("Date")
            if (withServerTime && serverDate != null) {
                PreferencesStore.settings.edit()
                    .putLong("timeScrew", System.currentTimeMillis() - serverDate.time).apply()
            }
            response
        }
        .build()

    companion object {
        @JvmField
        var instance: ApiClient? = null

        @JvmField
        var cachedApi: ApiService? = null

        @JvmField
        var cachedClient: OkHttpClient? = null

        /** The chosen server, read from the "currentServer" setting on first use. */
        @JvmField
        var currentServer: Server? = null

        fun baseUrl(): String {
            if (currentServer == null) {
                currentServer = PreferencesStore.appsettings.getString("currentServer", null)
                    ?.let { AppConfig.json.decodeFromString(Server.serializer(), it) }
                    ?: Server("default", App.instance.getString(R.string.server_url))
            }
            val url = currentServer!!.url!!
            return if (url.endsWith("/")) url else "$url/"
        }
    }
}
