/*
 * Represents a named XML element for output. make_tag builds the element name, with an optional
 * prefix, and falls back to math when name is null. make_head adds namespace declarations and
 * every non-empty attribute slot. printSelected writes the element as nested children, a
 * self-closing tag, or a start tag followed by character data. getCopy duplicates the box and its
 * subtree, carrying over name, type, content_type and empty.
 */
package welmefen.schema;

import welmefen.app.Equation;
import welmefen.constants.AttributeConstants;
import welmefen.util.OutputHandler;

public class ContentBox extends Box {
	public String name = null;
	public int type=0;
	public int content_type = 0;
	/**
	 * When true and there are no children, printSelected writes a self-closing tag instead of
	 * character data.
	 */
	public boolean empty = true;

 public ContentBox(Box b, int t, int ct) {
	 super (b); type = t; content_type = ct; 
 }
  public ContentBox(Equation v) {super(v); }
  public ContentBox() {super();}

  /**
   * Copies this box, sharing parent, view, peers and attribute stack,
   * and copying the children recursively.
   */
  public Box getCopy() {
    Box child = null;
     ContentBox copy = null;
		// Instantiates the runtime class, so copying a subclass keeps its type; that class needs
		// an accessible no-argument constructor.
		try { copy = (ContentBox) getClass().newInstance(); }
	   catch (Exception e) {
		   System.out.println(e);
		   e.printStackTrace();
	   }

    copy.parent=parent;
    copy.my_view=my_view;
    copy.ppeer=ppeer;
    copy.cpeer=cpeer;
    copy.attribute_stack=attribute_stack;
    // A fresh array filled slot by slot, so later attribute edits on the copy do not change this
    // box's array.
    copy.attributes= new String[86];
    for (int i=0; i<copy.attributes.length;i++) 
      copy.attributes[i]=attributes[i];
    copy.udata=udata;
    copy.adata=adata;
    for(int i=0;i<getNumChildren();i++) {
      child=getChild(i).getCopy();
      child.setParent(copy);
      copy.addChild(child);
    }
   copy.type = type; copy.content_type = content_type;
   copy.name = name; copy.empty = empty;
   return copy;
  }
  
  // assemble the string of the start element, including all attributes
   public String make_head(boolean do_ns, String ns) {
		String p= "<" + make_tag(ns);
		// Namespace declarations are written only on the unnamed math root and only when do_ns is
		// set; a non-empty ns also gets a prefixed declaration.
		if (name == null && do_ns) {
			p += " xmlns='" + "http://www.w3.org/1998/Math/MathML" + "' ";
			if (!"".equals(ns))
				p += "xmlns:" + ns + "='" + "http://www.w3.org/1998/Math/MathML"+"' ";
		}
		for(int i=0;i<86; i++)
			if ((attributes[i] != null)&&(!attributes[i].equals(""))) 
				p += " "+ AttributeConstants.attribute_names[i]+"="+ "'"+attributes[i]+"'";
		p+=">";
		return p;
	}

	// get the name of the element
	public String make_tag(String ns) {
		// Adds a colon unless ns is empty or already ends in one: "m" gives "m:math", "m:" is kept
		// as is, and "" gives a bare name.
		if ( ("".equals(ns)) || (ns.charAt(ns.length()-1) == ':'))
			;  
		else
			ns += ":";
		if (name == null) {
			return ns+"math";
		}
		else {
			return ns+name;
		}
		
	}


   public void printSelected(String indent, OutputHandler my_output,
			     boolean onlyselected, boolean do_ns, String ns, 
			     boolean get_content_markup, int outputEncoding) {
	   String part=null;
	   // Children are printed with onlyselected false, so the whole subtree is written once this
	   // element is reached.
	   if (children.size()!=0) { 
		   my_output.println(indent+make_head(do_ns, ns));
	     indent+="  ";
	     for(int i=0;i<children.size();i++){
	       (getChild(i)).printSelected(
					   indent, my_output, false, do_ns, ns, get_content_markup, outputEncoding);	
	     }
	     my_output.println(indent.substring(0, indent.length()-2)+"</"+make_tag(ns)+">");
	   } else { if (empty) {
		   // Cuts the final ">" from the head so that "<mi>" becomes "<mi/>".
		   part=make_head(do_ns, ns); my_output.println(indent+part.substring(0, part.length()-1)+"/>");}
	   else my_output.println(indent+make_head(do_ns,ns)+unicodeData(outputEncoding)+"</"+make_tag(ns)+">");
   }
	   
}
}
