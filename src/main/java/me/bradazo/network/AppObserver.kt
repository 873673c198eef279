/*
 * Base RxJava 1 Observer for network calls: onNext and onCompleted do nothing. onError sorts a
 * failure by exception type, logs it and hands one message to onErrorMessage, which subclasses
 * override to react. Connection, TLS, parsing and unknown failures yield the generic network error
 * text, while HTTP errors yield "401" for that code or the server's own text. The logger is
 * resolved once at construction from the application context; without that context only Timber
 * logging happens.
 */
package me.bradazo.network

import com.fasterxml.jackson.databind.JsonMappingException
import com.google.gson.GsonBuilder

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import java.util.concurrent.TimeoutException

import javax.net.ssl.SSLHandshakeException

import me.bradazo.MyApplication
import me.bradazo.R
import me.bradazo.di.MainEntryPoint
import me.bradazo.network.response.BaseResponse
import me.bradazo.tools.Logger

import org.json.JSONException

import retrofit2.HttpException

import rx.Observer

import timber.log.Timber

open class AppObserver<T> : Observer<T> {
    private var logger: Logger? = null

    /**
     * Stays null when no application context exists at construction, and the safe call in
     * sendLogToAmplitude then skips the remote log.
     */
    init {
        logger = MyApplication.appContext?.let {
            MainEntryPoint.create(it).getLogger()
        }
    }



    override fun onCompleted() {

    }

    private fun sendLogToAmplitude(message: String?){
        logger?.networkError(message)
        Timber.tag("AppObserver").e("sendLogToAmplitude().  message - %s", message)
    }

    /**
     * If a subclass's onErrorMessage throws, the outer catch calls onErrorMessage again with the
     * generic text, so an override can run twice for one error.
     */
    override fun onError(e: Throwable) {
        try {

            if (e is SSLHandshakeException) {

                e.printStackTrace()

                sendLogToAmplitude("SSL Exception. ${e.message}")
                onErrorMessage(getString(R.string.some_network_error))
            } else if (e is TimeoutException || e is SocketTimeoutException) {
                e.printStackTrace()

                sendLogToAmplitude("Connection TimeOut. ${e.message}")
                onErrorMessage(getString(R.string.some_network_error))
            }else if (e is SocketException) {
                e.printStackTrace()

                sendLogToAmplitude("Socket exception. ${e.message}")
                onErrorMessage(getString(R.string.some_network_error))
            }else if (e is UnknownHostException) {
                e.printStackTrace()

                sendLogToAmplitude("UnknownHost exception. ${e.message}")
                onErrorMessage(getString(R.string.some_network_error))
            }  else if (e is NullPointerException) {
                e.printStackTrace()

                sendLogToAmplitude("NullPointerException. ${e.message}")
                onErrorMessage(getString(R.string.some_network_error))
            }  else if (e is JsonMappingException) {
                e.printStackTrace()

                sendLogToAmplitude("JsonMappingException. ${e.message}")
                onErrorMessage(getString(R.string.some_network_error))
            }else if (e is ParseException || e is JSONException) {
                e.printStackTrace()

                sendLogToAmplitude("ParseException. " + e.message)
                onErrorMessage(getString(R.string.some_network_error))
            } else if (e is HttpException) {
                // The error body can be read only once. A 401 returns before it is read and
                // without logging, passing the literal code as the message.
                val body = e.response()?.errorBody()

                if (e.code() == 401) {
                    onErrorMessage("401")
                    return
                }


                try {
                    // A null body gives Gson a null string, which yields null and the Empty
                    // response branch. A captchaPage in the reply takes priority over
                    // errorMessage, and a body that is not valid JSON lands in the catch below.
                    val response = GsonBuilder().create().fromJson(body?.string(), BaseResponse::class.java)
                    if (response != null) {
                        if (response.captchaPage != null) {
                            onErrorMessage(response.captchaPage)
                        } else {
                            onErrorMessage(response.errorMessage)
                        }
                    } else {
                        sendLogToAmplitude("Empty response. ")
                        onErrorMessage(null)
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()

                    sendLogToAmplitude("Wrong format response. " + exception.message)
                    onErrorMessage(getString(R.string.some_network_error))
                }


            } else {
                e.printStackTrace()

                sendLogToAmplitude("Other exception. " + e.message)
                onErrorMessage( getString(R.string.some_network_error))
            }
        } catch (ee: Exception) {
            ee.printStackTrace()

            sendLogToAmplitude("Unkown network exception. " + ee.message)
            onErrorMessage( getString(R.string.some_network_error))
        }

    }



    open fun onErrorMessage(message: String?){

    }


    override fun onNext(t: T) {

    }

    /**
     * Returns null for a non-positive id or when no application context exists, so onErrorMessage
     * may receive null.
     */
    fun getString(stringId: Int):String?{
        return if(stringId > 0 && MyApplication.appContext!= null){
            MyApplication.appContext?.getString(stringId)
        }else{
            null
        }
    }
}
