/*
 * The common reply of the backend: a success flag, a message and optional data; also names the
 * Volley listener types that WebService hands to its requests.
 */
package com.calridex.android.ojeebu.models;

public class Response {

    private boolean success;
    private String message;
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public interface Listener<T> extends com.android.volley.Response.Listener<T> {
    }

    public interface ErrorListener extends com.android.volley.Response.ErrorListener {
    }

}
