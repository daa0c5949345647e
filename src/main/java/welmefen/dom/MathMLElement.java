package welmefen.dom;

import org.w3c.dom.Element;

/**
 * The MathMLElement interface gives access to the properties of MathML content and presentation elements.
 * MathML can also be used in other languages like HTML where it can be found within an HTMLElement.
 *
 */
public interface MathMLElement extends Element
{
	// className 
	public static final String className = "";
	    
	// mathElementStyle 
	public static final String mathElementStyle = "";

	// id
	public static final String id = "";
	
	// The address or URL of the source.
	public static final String xref = "";

	// The URI of the cited work.
	public static final String href = "";
	
	// The math element containing this element.
	public static final MathMLMathElement ownerMathElement = null;
	
	
}
