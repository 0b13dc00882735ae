// Stand-in for the platform framework's unchecked business exception (core).
package com.garnedor.hussar.core.exception;

public class HussarException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public HussarException(String message) {
        super(message);
    }
}
