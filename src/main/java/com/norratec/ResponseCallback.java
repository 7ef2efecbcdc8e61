package com.norratec;

/**
 * Answer of an ApiClient call. Callers override one result method (onSuccess, onResult,
 * onResponse, ok or a) and one error method (onError, onFailure, onException, fail or a); a
 * result reported through onSuccess or onResult reaches whichever of them the caller wrote.
 */
public abstract class ResponseCallback {

    public void onSuccess(Object result) {
        onResult(result);
    }

    public void onResult(Object result) {
        if (overrides("onSuccess", Object.class)) onSuccess(result);
        else onResponse(result);
    }

    public void onResponse(Object result) {
        ok(result);
    }

    public void ok(Object result) {
        a(result);
    }

    public void a(Object result) {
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
        a(error);
    }

    public void a(Throwable error) {
    }

    private boolean overrides(String name, Class<?> arg) {
        try {
            return getClass().getMethod(name, arg).getDeclaringClass() != ResponseCallback.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
