/*
 * Callback for the end of a payment: success with a result string, or error with a message.
 */
package com.tellerel.sdk2.listener;

public interface PayListener {
    void success(String result);

    void error(String errorMsg);
}
