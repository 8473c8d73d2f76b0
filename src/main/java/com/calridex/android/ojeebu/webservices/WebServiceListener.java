/*
 * Callback for WebService calls: the parsed result on success, the error text otherwise.
 */
package com.calridex.android.ojeebu.webservices;

public abstract class WebServiceListener {

    public abstract void onSuccess(Object result);

    /**
     * Hands the error on to onFailure, so listeners may override either one.
     */
    public void onError(Object error) {
        onFailure(error);
    }

    public void onFailure(Object error) {
    }

}
