package welmefen.dom;

import java.applet.Applet;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

import welmefen.app.Equation;

/**
 * Applet that exposes an equation as a node within the DOM.
 */
public class MathMLDOMApplet extends Applet implements Node
{
   
   /**
    * The single child exposed through this node; the first-child and last-child getters both
    * return it, so they are null until it is assigned.
    */
   protected Equation document = null;
   protected MathMLDOMNodeList dom_children;
   
   /**
    * The child list is created only here, so getChildNodes returns null if it is called before the
    * applet is initialised.
    */
   public void init()
   {
      // Starts empty and is never filled in this class, so getChildNodes can report no nodes while
      // getFirstChild returns the equation.
      dom_children = new MathMLDOMNodeList();
   }
   
   /**
    *    Not supported; always returns null.
    */
   public Node appendChild(Node newChild) throws DOMException
   {
      return null;
   }
   
   /**
    * Not supported; always returns null.
    */
   public Node cloneNode(boolean deep)
   {
      return null;
   }
   /**
    * This node has no attributes; always returns null.
    */
   public NamedNodeMap getAttributes()
   {
      return null;
   }
   
   /**
    * A NodeList that contains all children of this node.
    */
   public NodeList getChildNodes()
   {
      return dom_children;
   }
   
   /**
    * The first child of this node.
    */
   public Node getFirstChild()
   {
      return document;
   }
   
   /**
    * Returns the local part of the qualified name of this node; always null.
    **/
   public String getLocalName()
   {return null;}

   /**
    * The last child of this node.
    */
   public Node getLastChild()
   {
      return document;
   }
   /**
    * The namespace URI of this node; always null.
    */
   public String getNamespaceURI()
   {
      return null;
   }
   
   /**
    * The node immediately following this node.
    */
   public Node getNextSibling()
   {
      return null;
   }
 
   /**
    * The name of this node.
    */
   public String getNodeName()
   {
      // A fixed name used by every instance, so lookups by node name cannot tell two applets
      // apart.
      return "MathMLApplet";
   }

   /**
    * A code representing the type of the underlying object.
    */
   public short getNodeType()
   {
      // Reported as a document node although getOwnerDocument returns null and the parent is
      // always null.
      return Node.DOCUMENT_NODE;
   }

   
   /**
    * The value of this node; always null.
    */
   public String getNodeValue() throws DOMException
   {
      return null;
   }

   
   /**
    * The Document object associated with this node.
    */
   public Document getOwnerDocument()
   {
      return null;
   }

   /**
    * The parent of this node.
    */
   public Node getParentNode()
   { return null;}

   /**
    * The namespace prefix of this node; always null.
    **/
   public String getPrefix()
   {return null;}
   
   /**
    * The node immediately preceding this node.
    */
   public Node getPreviousSibling()
   {
      return null;
   }

   /**
    * Returns whether this node has any children.
    */
   public boolean hasChildNodes()
   {
      // True once the equation is assigned.
      return document != null;
   }

   /**
    *    Not supported; always returns null.
    */
   public Node insertBefore(Node newChild, Node refChild) throws DOMException
   {
      return null;
   }

   /**
    *    Does nothing.
    */
   public void normalize()
   {
      
   }
   
   /**
    *    Not supported; always returns null.
    */
   public Node removeChild(Node oldChild) throws DOMException
   {
      return null;
   }

   
   /**
    *    Not supported; always returns null.
    */
   public Node replaceChild(Node newChild, Node oldChild) throws DOMException
   {
      return null;
   }
   /**
    * Setting the value of this node has no effect.
    */
   public void setNodeValue(String nodeValue) throws DOMException
   {}

   
   
   /**
    * Setting the namespace prefix of this node has no effect.
    **/
   public void setPrefix(String prefix) throws DOMException
   {}
   
   /**
    * No features are supported; always returns false.
    */
   public boolean supports(String feature,
                           String version)
   {
      return false;
   }

   // DOM Level 3 methods: not supported
   public boolean isSupported(String feature, String version) { return supports(feature, version); }
   public boolean hasAttributes() { return false; }
   public String getBaseURI() { return null; }
   public short compareDocumentPosition(Node other) throws DOMException { return 0; }
   public String getTextContent() throws DOMException { return null; }
   public void setTextContent(String textContent) throws DOMException { }
   public boolean isSameNode(Node other) { return this == other; }
   public String lookupPrefix(String namespaceURI) { return null; }
   public boolean isDefaultNamespace(String namespaceURI) { return false; }
   public String lookupNamespaceURI(String prefix) { return null; }
   public boolean isEqualNode(Node arg) { return this == arg; }
   public Object getFeature(String feature, String version) { return null; }
   public Object setUserData(String key, Object data, UserDataHandler handler) { return null; }
   public Object getUserData(String key) { return null; }

}
