/*
 * A checked exception with a message that carries consume failures into the consume result stream.
 */
package com.dalrivex.iab;

public class IabException extends Exception {
    public IabException( String message) {
        super(message);
    }
}
