package welmefen.schema;

import welmefen.app.Equation;
import welmefen.util.OutputHandler;

public class MError extends MStyle {
	public MError() {super(); type = 68;}
	public MError(Box b) {
	  super(b);
	  // Attribute 4 is set to red, so errors are shown in red unless overridden.
	  setAttribute(4, "#FF0000");
	  type = 68;
	}
	public MError(Equation v) {
	  super(v);
	  setAttribute(4, "#FF0000");
	  type = 68;
	}

	public void size() {
	  // The parser replaces the attributes the constructors set, so the red is pushed here too;
	  // the error's own colours are pushed above it.
	  attribute_stack[4].push("#FF0000");
	  super.size();
	  attribute_stack[4].pop();
	}
  

public void printSelected(String indent, OutputHandler my_output,
			  boolean onlyselected, boolean do_ns, String ns,
			  boolean get_content_markup, int outputEncoding) {
	// prints contents of element only
	// check if we should print contents
	if(onlyselected && !reverse_video) {
		for(int i=0;i<children.size();i++)
			(getChild(i)).printSelected(indent, my_output, onlyselected, do_ns, ns, get_content_markup, outputEncoding);

	}
	else {
		if (get_content_markup && cpeer != null) 
			cpeer.printSelected (indent, my_output, onlyselected,
						do_ns, ns, get_content_markup, outputEncoding);
		else {
			if (children.size()!=0) {
				my_output.println(indent+"<"+make_tag(ns)+">");
				indent+="  ";
				for(int i=0;i<children.size();i++)
					(getChild(i)).printSelected(indent, my_output, onlyselected,
				do_ns, ns, get_content_markup, outputEncoding);
				my_output.println(indent.substring(0, indent.length()-2)+"</"
								  +make_tag(ns)+">");
			}
			else // empty
				my_output.println(indent+"<"+make_tag(ns)+"></"+make_tag(ns)+">");
		}
	}
}

}
