/*
 * Callback for m's requests, called on the main thread with either the parsed bean or an error
 * message.
 */
package com.tellerel.sdk2.listener;

public interface RequestListener<T> {
    void onSuccess(T t);

    void error(String errorMsg);
}
