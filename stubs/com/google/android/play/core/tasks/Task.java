// Stand-in for Play Core's Task: a task that is already complete, so listeners run as they are added.
// Only failed tasks are made here, since the stand-in review manager has no store to ask.
package com.google.android.play.core.tasks;

public class Task<ResultT> {

    private final Exception exception;

    private Task(Exception exception) {
        this.exception = exception;
    }

    public static <ResultT> Task<ResultT> failed(Exception exception) {
        return new Task<>(exception);
    }

    public boolean isSuccessful() { return false; }

    public ResultT getResult() {
        throw new IllegalStateException(exception);
    }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
        listener.onFailure(exception);
        return this;
    }
}
