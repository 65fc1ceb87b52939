/*
 * Shares UI state and coroutine launching across view models: three BehaviorSubject streams hold
 * loading, dialog visibility and a refresh trigger, and each replays its latest value to new
 * subscribers. safeLaunch starts coroutines whose uncaught exceptions go to a private handler that
 * prints them. refresh and hideDialog push new values into two of these streams.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.util.RxEmpty
import io.reactivex.subjects.BehaviorSubject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    private val exceptionHandler: CoroutineExceptionHandler = PrintingExceptionHandler()

    @JvmField
    val loading = BehaviorSubject.createDefault(false)
    @JvmField
    val dialogShown = BehaviorSubject.createDefault(false)
    @JvmField
    val refreshSignal = BehaviorSubject.createDefault<Any>(RxEmpty.INSTANCE)

    fun refresh() {
        refreshSignal.onNext(RxEmpty.INSTANCE)
    }

    fun hideDialog() {
        dialogShown.onNext(false)
    }

    /**
     * Exceptions that launchBody does not catch reach exceptionHandler and are printed rather than
     * passed on.
     */
    fun CoroutineScope.safeLaunch(launchBody: suspend () -> Unit): Job {
        return launch(exceptionHandler) {
            launchBody()
        }
    }

    /**
     * Prints exceptions thrown by coroutines started with [safeLaunch].
     */
    private class PrintingExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) =
            exception.printStackTrace()
    }
}
