/*
 * Checked exception for a failed decode, carrying an optional message and cause.
 */
package com.evnevik.player.module.download;

public class DecodeException extends Exception {

    private static final long serialVersionUID = 1L;

    public DecodeException() {
    }

    public DecodeException(String message) {
        super(message);
    }

    public DecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
