/*
 * Lays out a fenced expression by rewriting its children on the first size call. The new list
 * holds an opening operator, the original items separated by separator operators, and a closing
 * operator, while the original list is kept in children_orig. size pushes the element's open,
 * close and separators attributes onto the shared attribute stack and position pops them, so the
 * two calls must alternate. printSelected swaps the original children back in, so the output shows
 * the element as written rather than the generated operators.
 */
package welmefen.schema;

import java.util.Vector;

import welmefen.app.Equation;
import welmefen.util.OutputHandler;

public class MFenced extends MRow {
  
  /**
   * Null until the first size call; afterwards holds the children as written.
   */
  Vector children_orig = null;  
  
  public MFenced(Box parent) {
    super(parent);
    type = 68;
  }
  
  public MFenced() { 
    super();
    type = 68; 
  }

  public MFenced(Equation v) { super(v); type = 68; }
  
  
  public void size() {
				
    // These pushes are undone by the pops in position(), so size and position calls must stay paired.
    if (attributes[42] != null)
      attribute_stack[42].push(attributes[42]);
    if (attributes[43] != null)
      attribute_stack[43].push(attributes[43]);
    if (attributes[52] != null)
      attribute_stack[52].push(attributes[52]);
    
    fgcolor = resolveColor(4);
    bgcolor = resolveColor(17);
    atomic = false;
    
    // expand into open, children with separators, close only once
    if (children_orig == null) {
      children_orig = children;
      children = new Vector();
      
      // open character
      String open =  getAttributeByIndex(42);
      MO item = new MO(this);
      item.addData(open);
      this.addChild(item);
      
      // separators
      String separators = getAttributeByIndex(52);
      int sep_num = separators.length();
      item = null;
                
      int i;
      for (i = 0; i < children_orig.size() - 1; i++) {
	// item
	Box item1 = (Box) children_orig.elementAt(i);
	item1.setParent(this);
	addChild(item1);
	// separator
	if (sep_num > 0) {                    
	  item = new MO(this);
	  int index = i;
	  // Separators past the end of the string reuse the last one: with ",;" and four items the
	  // separators are ",", ";", ";".
	  if (i >= sep_num)
	    index = sep_num - 1;
	  item.addData(separators.substring(index, index + 1));
	  addChild(item);
	}
      }
      // With no items the loop runs zero times and this block is skipped, leaving only the open
      // and close operators.
      if (children_orig.size() > 0) {
	Box item1 = (Box) children_orig.elementAt(children_orig.size() - 1);
	item1.setParent(this);
	addChild(item1);
      }
      
      // close character
      String close = getAttributeByIndex(43);
      MO item1 = new MO(this);
      item1.addData(close);
      addChild(item1);
    }
    super.size();
  }
  
  public void position() {
    if (attributes[42] != null)
      attribute_stack[42].pop();
    if (attributes[43] != null)
      attribute_stack[43].pop();
    if (attributes[52] != null)
      attribute_stack[52].pop();
    super.position();
  }
  
  public void printSelected(String indent, OutputHandler my_output,
			    boolean onlyselected, boolean do_ns, String ns, 
			    boolean get_content_markup, int outputEncoding) {
    // prints contents of element only
    // check if we should print contents
    if(onlyselected && !reverse_video) {
      // This branch prints the expanded list, including the generated fence and separator
      // operators.
      for(int i=0;i<children.size();i++) {
	(getChild(i)).printSelected(indent, my_output, onlyselected,
				    do_ns, ns, get_content_markup, outputEncoding);
      }
    }
    else {
      if (get_content_markup && cpeer != null) 
	cpeer.printSelected (indent, my_output, onlyselected,
			     do_ns, ns, get_content_markup, outputEncoding);
      else {
	
	Vector pchildren = children;
	children = children_orig; // temporarily
	super.printSelected (indent, my_output, onlyselected,
			     do_ns, ns, get_content_markup, outputEncoding);
	// Restoring the expanded list keeps later layout working on the generated children.
	children = pchildren;
      }		
    }
  }
}
