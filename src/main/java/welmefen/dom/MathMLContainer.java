package welmefen.dom;

/**
 * The MathMLContainer interface is implemented by all container
 * elements in Mathematical Markup Language.
 *
 */
public interface MathMLContainer
{
	// arguments - contains all the arguments which can be both 
	//     tokens and content elements of the Mathematical Markup Language.
	public static final long nArguments = 0;
	/**
	 * Interface fields are implicitly static and final, so this is a constant null shared by every
	 * implementation; containers cannot hold their arguments here and must keep them elsewhere.
	 */
	public static final MathMLDOMNodeList arguments = null;
	
	// declarations - a List holding all parallel markups to the mathematics itself.
	public static final MathMLDOMNodeList declarations = null;
	

	
	
	/**
	 * Get a specific argument
	 * @param index  A value between 0 and nArguments - 1 
	 *                     
	 * @return A ContentElementType object for mrow, mfrac etc.
	 *             A TokenElement object for mi, mo etc.
	 *             Otherwise null
	 */
    public MathMLElement getArgument(long index);

	
	
	
	/**
	 * Replace a specific argument
	 * @param argument  either a TokenElement or a ContentElement
	 * @param index A value between 0 and nArguments - 1.
	 *                     
	 * @return The replaced argument
	 *             Otherwise null
	 */
    public MathMLElement setArgument (MathMLElement argument, long index);
	
	
	
	/**
	 * Insert an argument
	 * @param element  either a TokenElement or a ContentElement
	 * @param index A value between 0 and nArguments.
	 *              All objects behind this index will be moved up one index.
	 *                     
	 * @return The inserted argument
	 *             Otherwise null
	 */
    public MathMLElement insertArgument (MathMLElement element, long index);


	
	
	/**
	 * Deletes an argument
	 * @param index A value between 0 and nArguments - 1
	 *              All Objects behind this index will be moved down one index
	 *                     
	 */
	public void deleteArgument (long index);




	/**
	 * Deletes and returns an argument
	 * @param index A value between 0 and nArguments - 1
	 *              All Objects behind this index will be moved down one index
	 *                     
	 */
    public MathMLElement removeArgument (long index);

	
	
}
