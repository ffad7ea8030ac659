// Stand-in for Google Play services' OptionalPendingResult: a result that may already be there
// (isDone) or not (here: null result, never done).
package com.google.android.gms.common.api;

public class OptionalPendingResult<R> {
    private final R result;

    public OptionalPendingResult(R result) {
        this.result = result;
    }

    public boolean isDone() {
        return result != null;
    }

    public R get() {
        return result;
    }
}
