package me.bradazo.network

import android.content.Context
import android.util.Log
import com.chuckerteam.chucker.api.ChuckerInterceptor
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import me.bradazo.tools.AppSettings
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import timber.log.Timber

/**
 * One instance per app, so all callers share one client, and one Api per base URL.
 */
@Singleton
class NetworkProvider @Inject constructor(
    @ApplicationContext context: Context,
    private val appSettings: AppSettings,
    private val hostSelectorInterceptor: HostSelectorInterceptor) {

    private val httpClient = initHttpClient(context)
    private var apiInterface : Api
    /**
     * The base URL that apiInterface was built for.
     */
    private var apiBaseUrl : String

    init {

        Timber.tag("NetworkProvider").e("new NetworkProvider. baseUrl - %s", appSettings.baseURL())
        apiBaseUrl = appSettings.baseURL()
        apiInterface = createApi(apiBaseUrl)

    }

    private fun createApi(baseUrl: String): Api {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(JacksonConverterFactory.create())
            .client(httpClient)
            .build().create(Api::class.java)
    }

    private fun initHttpClient(context: Context): OkHttpClient {

        // Interceptors run in the order added, so Chucker and the logger see each request as
        // hostSelectorInterceptor leaves it.
        return OkHttpClient.Builder()
            .connectTimeout(25, TimeUnit.SECONDS)
            .readTimeout(25, TimeUnit.SECONDS)
            .writeTimeout(25, TimeUnit.SECONDS)
            .addInterceptor(hostSelectorInterceptor)
            .addInterceptor(ChuckerInterceptor.Builder(context).build())
            .addInterceptor(HttpLoggingInterceptor().apply {
                // BODY writes headers and full request and response bodies to the log, so it is
                // used only when debug logging is enabled for this tag.
                level = if (Log.isLoggable("NetworkProvider", Log.DEBUG)) HttpLoggingInterceptor.Level.BODY
                    else HttpLoggingInterceptor.Level.NONE
            })
            .build()
    }

    /**
     * After the server-settings screen saved another base URL, the next caller gets an Api for it.
     */
    fun getApiInterface(): Api {
        if (appSettings.baseURL() != apiBaseUrl) {
            apiBaseUrl = appSettings.baseURL()
            apiInterface = createApi(apiBaseUrl)
        }
        return apiInterface
    }
    fun getAppSettings() = appSettings
}
