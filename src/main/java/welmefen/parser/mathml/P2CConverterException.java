package welmefen.parser.mathml;

import welmefen.schema.Box;

/**
 * An Exception that is thrown when there is something wrong with the
 * Conversion that the Converter has done.  It is thrown by the P2CRules
 * System.
 **/
public class P2CConverterException extends Exception {
	
/**
 * Stays null when the message-only constructor is used, as isMatrix does.
 */
Box		box		= null;
String	message;

public 
P2CConverterException(String msg) {
	super(msg);
	message = msg;
}

public 
P2CConverterException(String msg,Box b) {
	super(msg);
	message = msg;
	box = b;
}
/**
	Returns the box that the exception is refering to.
**/
public Box
getBox() { return box; }
/**
 * Returns the same text as getMessage().
 */
public String
getString() {return message;}

}
