/*
 * Base type for parsers: init optionally receives a Handler, and each subclass implements parse
 * over named input text.
 */
package welmefen.parser;

import welmefen.app.Handler;
import welmefen.schema.Box;
import welmefen.util.ErrorHandler;

public abstract class Parser {

	public void init (Handler h) {
		}	// default no-op

	public abstract void parse (String unitName, String input, Box box, ErrorHandler errhand)
		throws Exception;
}
