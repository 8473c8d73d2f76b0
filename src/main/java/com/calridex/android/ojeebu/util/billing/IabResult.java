package com.calridex.android.ojeebu.util.billing;

/**
 * Represents the result of an in-app billing operation. A result is composed
 * of a response code (an integer) and possibly a message (string). You can
 * get the message by calling {@link #getMessage()}.
 * You can check whether an operation was successful by calling
 * {@link #isSuccess()}.
 */
public class IabResult {

    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        if (message == null || message.trim().length() == 0) {
            mMessage = IabHelper.getResponseDesc(response);
        } else {
            mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        // response code 0 means OK
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }

}
