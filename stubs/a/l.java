// Stand-in for bolts' Task: wraps a bolts.Task from com.parse.bolts:bolts-tasks.
package a;

import bolts.Task;

import java.util.concurrent.Callable;

public class l<T> {
    final Task<T> task;

    public l(Task<T> task) {
        this.task = task;
    }

    public static <T> l<T> callInBackground(Callable<T> callable) {
        return new l<>(Task.callInBackground(callable));
    }

    // continueWith: runs on the thread that completes this task.
    public <R> l<R> a(j<T, R> continuation) {
        return new l<>(task.continueWith(t -> continuation.a(new l<>(t))));
    }

    // onSuccess on the main thread: a fault passes through without running the continuation.
    public <R> l<R> continueOnMainThread(j<T, R> continuation) {
        return new l<>(task.onSuccess(t -> continuation.a(new l<>(t)), Task.UI_THREAD_EXECUTOR));
    }

    public T getResult() {
        return task.getResult();
    }
}
