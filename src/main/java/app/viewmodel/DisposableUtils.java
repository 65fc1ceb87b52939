/*
 * Disposes any number of RxJava subscriptions at once, skipping null entries and ones already
 * disposed, so callers can pass fields that were never assigned.
 */
package app.viewmodel;

import io.reactivex.disposables.Disposable;

public class DisposableUtils {
    public static void disposeAll(Disposable...disposables){
        if(disposables == null || disposables.length == 0) return;
        for(Disposable disposable : disposables)
            if(disposable != null && !disposable.isDisposed())
                disposable.dispose();
    }
}
