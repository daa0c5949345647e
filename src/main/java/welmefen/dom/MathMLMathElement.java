package welmefen.dom;

/**
 * Because both parent interfaces declare only constant fields, every attribute here is a fixed
 * value that no instance can change.
 */
public interface MathMLMathElement extends MathMLElement, MathMLContainer
{
	
	public static final String macros = "";
	
	
	
	public static final String display = "";
	
	
	/**
	 * Creates a MathMLElement (either TokenElement or ContentElement). 
	 *
	 * @param MathMLTagName  such as "mi", "mo", "mfrac"
	 * @return the MathMLElement specified by MathMLTagName
	 */
	public MathMLElement createMathMLElement (String MathMLTagName);
	
	
}
