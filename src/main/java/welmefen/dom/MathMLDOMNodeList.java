package welmefen.dom;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * The <code>MathMLDOMNodeList</code> implements how a list of nodes 
 * (attributes, content elements, ...) have to be stored within an Object-Oriented Mathematical Markup Language
 */
public class MathMLDOMNodeList implements MathMLNodeList
{
	Vector nodelist = new Vector();
	/**
	 * Updated only by addNode, so it matches getLength only while nodes are added through that
	 * method.
	 */
	public int length;
	
	
	/**
	 *    The number of nodes in the list. The range of valid child node indices is 0 to <code>length</code>-1 inclusive.
	 */
	public int getLength()
	{
		return nodelist.size();                              
	}

	/**
	 *    Returns the <emph>index</emph>th item in the collection.
	 */
	public Node item(int index)
	{
		// An index outside 0 to getLength()-1 throws ArrayIndexOutOfBoundsException instead of
		// returning null.
		return (Node)nodelist.elementAt(index);
	}
	
	
	/**
	 *    Adds a "node" to the "nodelist"
	 */
	public void addNode(Node obj)
	{
		nodelist.addElement(obj);
		length = nodelist.size();
	}    
	
}
