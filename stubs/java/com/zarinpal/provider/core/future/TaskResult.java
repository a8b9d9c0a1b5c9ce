package com.zarinpal.provider.core.future;

/**
 * Stand-in for ZarinPal's task result (see com.zarinpal.ZarinPalBillingClient): either a success
 * holding its value or a failure holding its cause.
 */
public class TaskResult<T> {

    private final T success;
    private final Throwable failure;

    private TaskResult(T success, Throwable failure) {
        this.success = success;
        this.failure = failure;
    }

    public static <T> TaskResult<T> success(T value) {
        return new TaskResult<>(value, null);
    }

    public static <T> TaskResult<T> failure(Throwable cause) {
        return new TaskResult<>(null, cause);
    }

    public boolean isSuccess() {
        return failure == null;
    }

    public T getSuccess() {
        return success;
    }

    public Throwable getFailure() {
        return failure;
    }
}
