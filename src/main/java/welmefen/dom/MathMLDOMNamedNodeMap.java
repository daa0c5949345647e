package welmefen.dom;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Keeps nodes in insertion order and matches them only by node name; the namespace variants never
 * search and always return null.
 */
public class MathMLDOMNamedNodeMap implements NamedNodeMap
{
	Vector map;
	
	
	public MathMLDOMNamedNodeMap()
	{
		map = new Vector();
	}
	
	
	/**
	 *    Retrieves a node specified by name.
	 **/
	public Node getNamedItem (String name)
	{
		for (int i=0; i < map.size();i++)
		{
			// A null element in the map throws a NullPointerException here, unlike setNamedItem,
			// which skips nulls.
			if (((Node)map.elementAt(i)).getNodeName().equals(name))
			{ return (Node) map.elementAt(i); }
		}
		return null;
	}
	
	
	
	/**
	 *    Adds a node using its nodeName attribute, replacing a node of the same name.
	 *    Returns the node replaced, or null.
	 *
	 */
	public Node setNamedItem(Node arg) throws DOMException
	{
		String argName = arg.getNodeName();
		
		boolean isSet = false;
		Node replaced = null;
		// Stops at the first match, so only the first node with that name is replaced.
		for (int i=0; i < map.size() && isSet == false; i++)
		{
			Node node = (Node) map.elementAt(i);
			if (node!=null && node.getNodeName().equals(argName))
			{
				map.setElementAt(arg,i);
				replaced = node;
				isSet = true;
			}
		}
		// If no node has this name, the new node is appended at the end.
		if (isSet == false)
		{ map.addElement(arg); }
		
		return replaced;
	}
	
	
	/**
	 *    Removes a node specified by name.
	 *
	 */
	public Node removeNamedItem(String name) throws DOMException
	{
		Node node = null;
		boolean found = false;
		
		for (int i=0; i < map.size() && found == false; i++)
		{
			if (((Node) map.elementAt(i)).getNodeName().equals(name))
			{
				node = (Node) map.elementAt(i);
				map.removeElementAt(i);
				found = true;
			}
		}
		return node;
	}
	
	
	
	/**
	 *    Returns the indexth item in the map.
	 */
	public Node item(int index)
	{
		// An index outside 0 to getLength()-1 throws ArrayIndexOutOfBoundsException instead of
		// returning null.
		return (Node) map.elementAt(index);
	}
	
	

	@Override
	public int getLength() 
	{
		return map.size();
	}

	@Override
	public Node getNamedItemNS(String namespaceURI, String localName) 
	{
		return null;
	}
	
	
	@Override
	public Node  setNamedItemNS(Node arg) throws DOMException
	{
		return null;
	}

	@Override
	public Node removeNamedItemNS(String namespaceURI, String localName) throws DOMException
	{
		return null;
	}
	
	
	
	
	/**
	 *    Adds a node to the NamedNodeMap
	 *
	 */
	public void addNode (Node node)
	{ map.addElement(node); }
	
	
}
