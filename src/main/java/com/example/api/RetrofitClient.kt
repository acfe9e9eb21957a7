package com.example.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object RetrofitClient {
    private val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    private val logging = HttpLoggingInterceptor().apply {
        // BASIC logs request line and response code only, so headers and bodies never reach the
        // log.
        level = HttpLoggingInterceptor.Level.BASIC
    }

    /**
     * Both timeouts are per operation; a slow body can exceed 15 s in total as long as each read
     * makes progress.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(logging)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * The base URL must end with a slash or Retrofit rejects it at build time. The system property
     * oqtv.base.url points it at another server, such as the stand-in in stubs/.
     */
    val api: OqTvApi = Retrofit.Builder()
        .baseUrl(System.getProperty("oqtv.base.url", "https://tv-service.example/"))
        .client(okHttpClient)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
        .create(OqTvApi::class.java)
}
