/*
 * Checked exception for a failed encode, carrying an optional message and cause.
 */
package com.evnevik.player.module.download;

public class EncodeException extends Exception {

    private static final long serialVersionUID = 1L;

    public EncodeException() {
    }

    public EncodeException(String message) {
        super(message);
    }

    public EncodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
