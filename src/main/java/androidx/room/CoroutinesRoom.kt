package androidx.room

import android.os.Build
import android.os.CancellationSignal
import androidx.room.RoomDatabase
import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Static class for interacting with database using coroutines.
 */
class CoroutinesRoom {
    companion object {
        /**
         * Execute a [Callable] and deliver the result using a coroutine.
         *
         * @param db The database.
         * @param inTransaction `true` if the caller is doing this call as part of a transaction.
         * @param signal Cancellation signal, cancelled when the coroutine is cancelled.
         * @param callable The callable.
         *
         * @return The result of the callable.
         */
        @JvmStatic
        suspend fun <R> execute(
            db: RoomDatabase,
            inTransaction: Boolean,
            signal: CancellationSignal,
            callable: Callable<R>
        ): R {
            // When both checks pass, the callable runs directly on the calling thread, with no
            // dispatcher switch and no link to the cancellation signal.
            if (db.isOpen && db.inTransaction()) {
                return callable.call()
            }
            // A dispatcher already in the coroutine context under TransactionElement takes
            // precedence, so inTransaction only matters when none is present.
            var dispatcher = coroutineContext[TransactionElement.Key]?.transactionDispatcher
            if (dispatcher == null) {
                dispatcher = if (inTransaction) {
                    db.transactionDispatcher
                } else {
                    db.queryDispatcher
                }
            }
            // The job is launched in GlobalScope, so it is not a child of the caller, and
            // cancellation must be passed on by hand below.
            return suspendCancellableCoroutine { continuation ->
                val job = GlobalScope.launch(dispatcher) {
                    try {
                        val ret = callable.call()
                        continuation.resumeWith(Result.success(ret))
                    } catch (ex: Throwable) {
                        // Any Throwable from the callable is handed to the waiting caller instead
                        // of escaping into GlobalScope.
                        continuation.resumeWith(Result.failure(ex))
                    }
                }
                continuation.invokeOnCancellation {
                    // CancellationSignal.cancel needs API 16 or higher, so older devices only
                    // cancel the job.
                    if (Build.VERSION.SDK_INT >= 16)
                        signal.cancel()
                    job.cancel()
                }
            }
        }

        /**
         * Execute a [Callable] and deliver the result using a coroutine.
         *
         * @param db The database.
         * @param inTransaction `true` if the caller is doing this call as part of a transaction.
         * @param callable The callable.
         *
         * @return The result of the callable.
         */
        @JvmStatic
        suspend fun <R> execute(
            db: RoomDatabase,
            inTransaction: Boolean,
            callable: Callable<R>
        ): R {
            if (db.isOpen && db.inTransaction()) {
                return callable.call()
            }
            var dispatcher = coroutineContext[TransactionElement.Key]?.transactionDispatcher
            if (dispatcher == null) {
                dispatcher = if (inTransaction) {
                    db.transactionDispatcher
                } else {
                    db.queryDispatcher
                }

            }
            // The callable blocks, so cancellation takes effect only after it returns, and
            // withContext then throws CancellationException.
            return withContext(dispatcher) {
                return@withContext callable.call()
            }
        }
    }
}
