package welmefen.dom;

import org.w3c.dom.Document;

/**
 * The <code>MathMLDocument</code> interface mirrors the <code>HTMLDocument</code> object in the DOM standard.
 * Currently all of its members are set to an empty string.
 */
public interface MathMLDocument extends Document
{
	
	/**
	 * The URI of the page that linked to this page.
	 */
	public static final String referrer = "";

	/**
	 * 	The domain name of the server that served the document.
	 */
	public static final String domain = "";
	
	
	/**
	 * 	The URI of the document.
	 */
	public static final String URI = "";
	
}
