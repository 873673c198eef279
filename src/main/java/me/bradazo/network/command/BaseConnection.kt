/*
 * Runs Api observables built by subclasses on the AsyncTask thread pool and delivers their results
 * on the Android main thread, with two layers of retry. setThreads routes each error first through
 * handleError, which decides whether to wait and resubscribe. Errors it passes on fall through to
 * a fixed retry count.
 */
package me.bradazo.network.command

import android.content.Context
import android.os.AsyncTask

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import me.bradazo.base.activity.BaseActivity
import me.bradazo.gui.activity.RouteActivity
import me.bradazo.network.Api
import me.bradazo.network.NetworkProvider

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

import timber.log.Timber

open class BaseConnection(private val context: Context, networkProvider: NetworkProvider) {

    /**
     * Fetched once from the provider in init; subclasses use it to build the observables they pass
     * to setThreads.
     */
    protected var apiInterface: Api

    init {
        apiInterface = networkProvider.getApiInterface()
    }

    protected  fun <T> setThreads (observable: Observable<T>): Observable<T> {
        return observable
                .subscribeOn (Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn (AndroidSchedulers.mainThread())
                .retryWhen (errorObservable)
                .retry (2)
    }

    private val errorObservable = Func1<Observable<out Throwable>, Observable<*>> { getErrorObservable(it) }

    private fun getErrorObservable(observable: Observable<out Throwable>): Observable<*> {
        return observable.flatMap(
                Func1{
                    handleError(it)
                }
        )
    }

    // Network failures show the error line and trigger a retry after 3 seconds; anything else is passed on.
    private fun handleError(throwable: Throwable): Observable<*> {
        when (throwable) {
            is TimeoutException,
                    is SocketTimeoutException,
                    is SocketException,
                    is UnknownHostException -> {

                Timber.tag("BaseConnection").e("\$\$\$\$    throwable - %s", throwable.toString())
                Timber.tag("BaseConnection").e("\$\$\$\$    context - %s", context)
                if (context != null) {
                    if (context is RouteActivity) {
                        // On a RouteActivity a socket timeout is neither retried nor shown; other
                        // network errors there still show the line and retry.
                        if (throwable is SocketTimeoutException) {
                            return Observable.error<Any> (throwable)
                        }
                        (context as BaseActivity).showErrorLine()
                    } else if (context is BaseActivity) {
                        context.showErrorLine()
                    }
                    return Observable.timer (3000, TimeUnit.MILLISECONDS)
                }
            }
        }
        return Observable.error<Any> (throwable)
    }

}
