/*
 * Parse failure that keeps the tokenizer, so reports can show tokens near the failure.
 */
package welmefen.parser.mathml;

import welmefen.util.ErrorHandler;

public
class ParseException extends Exception {

Tokenizer tk;

public
ParseException(String s,Tokenizer tk) {
	super(s);
	this.tk = tk;
}

public void
printError(ErrorHandler p) {
	p.println(getMessage());
	// Printing the tokenizer's error context also rewinds it to the first token.
	if (tk!=null) tk.printError(p);
}

}
