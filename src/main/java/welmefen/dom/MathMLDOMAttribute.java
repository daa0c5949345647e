package welmefen.dom;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;
import org.w3c.dom.UserDataHandler;

import welmefen.app.Equation;

/**
 * An attribute of a Box exposed as a DOM node. Its node name is the
 * attribute name, by which MathMLDOMNamedNodeMap finds it; the value is only
 * stored here, the Box keeps its own copy.
 */
public class MathMLDOMAttribute implements Attr
{
   protected Equation view;
   protected String name;
   protected String value = null;
   /** Attribute code from AttributeConstants, -1 for a name it does not know. */
   protected int index;

   /**
    * The value starts as null and stays null until setValue or setNodeValue is called.
    */
   public MathMLDOMAttribute(Equation view, String name, int index)
   {
      this.view = view;
      this.name = name;
      this.index = index;
   }

   /**
    * The name of this attribute.
    */
   public String getName()
   {
      return name;
   }

   /**
    * The value of this attribute.
    */
   public String getValue()
   {
      return value;
   }

   /**
    * Stores the value; the Box that owns the attribute is not changed.
    */
   public void setValue(String value) throws DOMException
   {
      this.value = value;
   }

   /**
    * Always true: whether the value was given is not recorded.
    */
   public boolean getSpecified()
   {
      return true;
   }

   /**
    * The owning element is not recorded; always returns null.
    */
   public Element getOwnerElement()
   {
      return null;
   }

   public String getNodeName() { return name; }

   public String getNodeValue() throws DOMException { return value; }

   /**
    * The node value and the attribute value share one field, so setting either changes both
    * getters.
    */
   public void setNodeValue(String nodeValue) throws DOMException { setValue(nodeValue); }

   public short getNodeType() { return Node.ATTRIBUTE_NODE; }

   /**
    * The Equation serves as the DOM Document, so every attribute of a view reports that view as
    * its owner.
    */
   public Document getOwnerDocument() { return view; }

   /**
    * A copy with the same name, code and value.
    */
   public Node cloneNode(boolean deep)
   {
      // The code travels with the copy, so a clone of an unknown name keeps -1.
      MathMLDOMAttribute attr = new MathMLDOMAttribute(view, name, index);
      // Strings are immutable, so sharing the value leaves the clone independent of this
      // attribute.
      attr.setValue(value);
      return attr;
   }

   /**
    * An attribute has no child nodes; returns an empty list.
    */
   public NodeList getChildNodes() { return new MathMLDOMNodeList(); }

   public boolean hasChildNodes() { return false; }

   // Attributes sit outside the tree: no parent, children, siblings or attributes.
   public Node getParentNode() { return null; }
   public Node getFirstChild() { return null; }
   public Node getLastChild() { return null; }
   public Node getPreviousSibling() { return null; }
   public Node getNextSibling() { return null; }
   public NamedNodeMap getAttributes() { return null; }
   public boolean hasAttributes() { return false; }

   // Not supported; always return null or do nothing.
   public Node insertBefore(Node newChild, Node refChild) throws DOMException { return null; }
   public Node replaceChild(Node newChild, Node oldChild) throws DOMException { return null; }
   public Node removeChild(Node oldChild) throws DOMException { return null; }
   public Node appendChild(Node newChild) throws DOMException { return null; }
   public void normalize() { }
   public String getNamespaceURI() { return null; }
   public String getPrefix() { return null; }
   public void setPrefix(String prefix) throws DOMException { }
   public String getLocalName() { return null; }

   // No features are supported; DOM Level 3 methods are not supported either.
   public boolean isSupported(String feature, String version) { return false; }
   public String getBaseURI() { return null; }
   /**
    * Always reports no position relation, even for the node itself.
    */
   public short compareDocumentPosition(Node other) throws DOMException { return 0; }
   public String getTextContent() throws DOMException { return null; }
   public void setTextContent(String textContent) throws DOMException { }
   public boolean isSameNode(Node other) { return this == other; }
   public String lookupPrefix(String namespaceURI) { return null; }
   public boolean isDefaultNamespace(String namespaceURI) { return false; }
   public String lookupNamespaceURI(String prefix) { return null; }
   /**
    * Equality here means identity, so a clone never equals its source, even with the same name and
    * value.
    */
   public boolean isEqualNode(Node arg) { return this == arg; }
   public Object getFeature(String feature, String version) { return null; }
   public Object setUserData(String key, Object data, UserDataHandler handler) { return null; }
   public Object getUserData(String key) { return null; }
   public boolean isId() { return false; }
   public TypeInfo getSchemaTypeInfo() { return null; }
}
