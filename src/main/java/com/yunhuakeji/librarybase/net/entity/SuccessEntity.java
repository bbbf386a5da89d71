/*
 * Response wrapper filled by Gson; a body with no "success" field leaves it false, which
 * DefaultObserver treats as failure.
 */
package com.yunhuakeji.librarybase.net.entity;

public class SuccessEntity<T> {
    private boolean success;
    private String message;
    private T content;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getContent() {
        return content;
    }
}
