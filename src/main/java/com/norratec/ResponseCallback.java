/*
 * Chains the result methods and the error methods so each default forwards to the next, ending in
 * the empty ok and fail. A subclass overriding one method of a chain receives everything that
 * enters the chain above it.
 */
package com.norratec;

/**
 * Answer of an ApiClient call. Callers override one result method (onSuccess, onResult,
 * onResponse or ok) and one error method (onError, onFailure, onException or fail); a
 * result reported through onSuccess or onResult reaches whichever of them the caller wrote.
 */
public abstract class ResponseCallback {

    public void onSuccess(Object result) {
        onResult(result);
    }

    public void onResult(Object result) {
        // Example: a subclass overriding only ok gets onSuccess → onResult → (onSuccess not
        // overridden) → onResponse → ok; one overriding only onSuccess has a direct onResult call
        // routed back to it.
        if (overrides("onSuccess", Object.class)) onSuccess(result);
        else onResponse(result);
    }

    public void onResponse(Object result) {
        ok(result);
    }

    public void ok(Object result) {
    }

    public void onError(Throwable error) {
        onFailure(error);
    }

    public void onFailure(Throwable error) {
        onException(error);
    }

    public void onException(Throwable error) {
        fail(error);
    }

    public void fail(Throwable error) {
    }

    private boolean overrides(String name, Class<?> arg) {
        try {
            // getMethod finds public methods only; these are all public, so an override anywhere
            // in a subclass is declared by a class other than ResponseCallback.
            return getClass().getMethod(name, arg).getDeclaringClass() != ResponseCallback.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
