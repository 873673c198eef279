/*
 * OkHttp interceptor that rewrites requests aimed at any host in HttpHelper.BASE_URL_PROD_DYNAMIC
 * to the currently selected host, moving the selection on when the call throws or the reply is not
 * 200. The selected index is state of the singleton, read and advanced under its lock, so each
 * request starts from the host left selected by earlier ones.
 */
package me.bradazo.network

import javax.inject.Inject
import javax.inject.Singleton

import me.bradazo.tools.HttpHelper

import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class HostSelectorInterceptor @Inject constructor() : Interceptor {
    private val lastIndex = HttpHelper.BASE_URL_PROD_DYNAMIC.lastIndex
    private var currentHostIndex = 0
    private var currentHost = HttpHelper.BASE_URL_PROD_DYNAMIC[currentHostIndex]

    // Requests to any of the known hosts are redirected to the current host;
    // on failure or a non-200 code the next host is tried.
    override fun intercept(chain: Interceptor.Chain): Response {
        // The snapshot lets the later check tell whether another thread has already moved the
        // selection.
        val (hostIndex, currentTaxiUrl) = synchronized(this) { currentHostIndex to currentHost }
        val request = chain.request()
        HttpHelper.BASE_URL_PROD_DYNAMIC.forEach {
            if (it.host == request.url.host) {
                // Only scheme and host change; path, query and port are kept, and if building
                // fails the original request is sent.
                val newUrl = runCatching {
                    request.url.newBuilder()
                        .scheme(currentTaxiUrl.scheme)
                        .host(currentTaxiUrl.url.toURI().host)
                        .build()
                }.onFailure { e -> e.printStackTrace() }
                    .getOrNull()
                val newRequest = newUrl?.let { request.newBuilder().url(it).build() } ?: request

                // An exception counts as a bad reply unless this was the last host, where it is
                // rethrown.
                val response = runCatching { chain.proceed(newRequest) }
                    .onFailure { if (hostIndex == lastIndex) throw it }
                    .getOrNull()
                return response?.takeIf { it.code == 200 } ?: run {
                        synchronized(this) {
                            if (currentHostIndex == hostIndex) {
                                // Example with three hosts: a 500 on host 0 moves to 1, a timeout
                                // on 1 moves to 2, and a 503 on 2 wraps to 0 and returns that 503.
                                // Any code but 200, such as 204 or 404, counts as failure.
                                currentHostIndex = (currentHostIndex + 1).takeUnless { index -> index > lastIndex } ?: 0
                                currentHost = HttpHelper.BASE_URL_PROD_DYNAMIC[currentHostIndex]
                            }
                        }
                        // On the last host the response is returned as it is.
                        if (hostIndex == lastIndex && response != null) return response
                        // The rejected response is closed before the retry so its connection is
                        // released.
                        response?.close()
                        intercept(chain)
                    }
            }
        }
        return chain.proceed(request)
    }
}
