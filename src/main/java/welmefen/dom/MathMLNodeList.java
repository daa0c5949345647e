package welmefen.dom;

import org.w3c.dom.NodeList;

/**
 *    The <code>MathMLNodeList</code> interface provides the abstraction of an ordered 
 *    collection of nodes, without defining or constraining how this collection is 
 *    implemented.
 *    <P>
 *    The items in the list are accessible via an integral 
 *    index, starting from 0.
 */
public interface MathMLNodeList extends NodeList {};
