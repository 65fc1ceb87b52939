package app.viewmodel;

import u8.c_2;

public class DisposableUtils {
    /**
     * Null arrays, null entries and already disposed handles are skipped.
     */
    public static void disposeAll(c_2...disposables){
        if(disposables == null || disposables.length == 0) return;
        for(c_2 disposable : disposables)
            if(disposable != null && !disposable.isDisposed())
                disposable.dispose();
    }
}
