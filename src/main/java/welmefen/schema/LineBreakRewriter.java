package welmefen.schema;

import welmefen.app.Equation;

/** 
		this class supports MathML elements which can potentially
		be re-expressed using linebreaking to parenthesize them.
*/
public class LineBreakRewriter extends Box {

  Box lb_rewrite;
  boolean useLinearForm = false;

  public LineBreakRewriter(Box parent) {
		super(parent);
	}

  public LineBreakRewriter() {
		super();
	}
  public LineBreakRewriter(Equation v) { super(v); }

/**
 * In linear form, every index maps to the single rewritten box.
 */
public Box getDisplayChild(int i) {
	if (useLinearForm)
		return lb_rewrite;
	else
		return getChild(i);
}

public int getNumDisplayChildren() {
	if (useLinearForm)
		return 1;
	else 
		return children.size();
}

/**
 * The normal layout always counts as atomic; only the linear form asks the rewrite.
 */
public boolean isAtomic() {
	if (useLinearForm)
		return lb_rewrite.isAtomic();
	else
		return true;
}

}
