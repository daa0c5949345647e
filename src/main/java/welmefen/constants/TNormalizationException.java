/*
 * Exception for normalization failures that carries its message and, optionally, the Box involved.
 */
package welmefen.constants;

import welmefen.schema.Box;

/**
 * This class handles the exceptions thrown during normalization.
 */
public class TNormalizationException extends Exception {

    String message;
    Box box=null;

    public TNormalizationException(String message) {
        super(message);
        this.message = message;
    }

    public TNormalizationException(String message,Box box) {
        super(message);
        this.message = message;
        this.box=box;
    }

    /**
     * Returns null when the exception was built with the message-only constructor.
     */
    public Box getBox(){
        return box;
    }

    public String getString() {
        return message;
    }
}
