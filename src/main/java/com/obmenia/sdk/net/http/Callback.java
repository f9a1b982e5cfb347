package com.obmenia.sdk.net.http;

/**
 * Receives the body of a finished request, or its failure.
 */
public interface Callback {
    void onSuccess(String data);

    void onError(Exception error);
}
