/*
 * Implements a MathML action element whose two children are shown one at a time or, in the editor
 * and wizard, together. init turns the action attribute string into a type code and picks the
 * active text. toggle flips active_toggle, which size, position and paint use to choose the child.
 * For the toggle type in edit mode, setEditMode saves the children's attribute 79 values, size
 * greys the inactive child, and printSelected puts the saved values back only while writing
 * output. pushAttribute and popAttribute override one attribute temporarily and trigger a repaint.
 */
package welmefen.schema;

import java.awt.Graphics;

import welmefen.app.Equation;
import welmefen.app.PEquation;
import welmefen.constants.ActionConstants;
import welmefen.constants.AttributeConstants;
import welmefen.util.OutputHandler;

public class MAction extends MRow implements ActionConstants, AttributeConstants {
	public String active_text = "";
	/**
	 * Set by init from the action name: 0 link, 1 statusline, 2 toggle, 4 fghilight, 5 bghilight,
	 * 6 highlight.
	 */
	public int type = 0;
	/**
	 * Index of the displayed child; toggle keeps it at 0 or 1.
	 */
	public int active_toggle = 0;
	private boolean editMode = false;
	
	String mathcolor0;
	String mathcolor1;
  /**
   * Holds the value each attribute had before pushAttribute, one saved value per attribute index.
   */
  String[] local_attributes = new String[86];

  public MAction(Box parent) {
		super(parent);
	}

  public MAction() {
		super();
	}

  public MAction(Equation v) { super(v); }

	public void init() {
		String thisAction = getAttributeByIndex (46);
		// An unrecognised action name leaves type unchanged.
		if (thisAction.equals ("link"))
			type = 0;
		else if (thisAction.equals ("statusline"))
			type = 1;
		else if (thisAction.equals ("highlight"))
			type = 6;
		else if (thisAction.equals ("toggle"))
			type = 2;
		else if (thisAction.equals ("fghilight"))
			type = 4;
		else if (thisAction.equals ("bghilight"))
			type = 5;
		// Keeps an active_text that is already set, otherwise takes attribute 70.
		if (active_text.equals (""))
			active_text = getAttributeByIndex (70);
	}

	public void setEditMode(boolean mode) {
		editMode = mode;
		// Entering edit mode records the children's own attribute 79 values; leaving writes them
		// back, undoing the colours that size assigned.
		if (editMode) {
			Box childBox = getChild(0);
			if (childBox != null)
				mathcolor0 = childBox.getRawAttribute(79);
			childBox = getChild(1);
			if (childBox != null)
				mathcolor1 = childBox.getRawAttribute(79);
		}
		else {
			Box childBox = getChild(0);
			if (childBox != null)
				childBox.setAttribute(79, mathcolor0);
			childBox = getChild(1);
			if (childBox != null)
				childBox.setAttribute(79, mathcolor1);
		}
	}

	public boolean getEditMode() {
		return editMode;
	}

	public void pushAttribute(int attrid, String value) {
		// Only one earlier value is kept per index, so a second push before a pop overwrites it.
		local_attributes[attrid]=attributes[attrid];
		
		setAttribute(attrid, value);
		((PEquation) my_view).redraw();
		my_view.getHandler().getComponent().repaint();
		
	}
	public void popAttribute(int attrid) {
		// Writes the array directly rather than going through setAttribute.
		attributes[attrid]=local_attributes[attrid];
		local_attributes[attrid]=null;
		
		((PEquation) my_view).redraw();
		my_view.getHandler().getComponent().repaint();
	}

	public void toggle () {
		// 0 becomes 1 and 1 becomes 0.
		active_toggle++;
		active_toggle %= 2;
		if (active_text.equals ("")) {
			active_text = getAttributeByIndex (70);
		}
		// Child 0 pairs with attribute 70 and child 1 with attribute 71.
		if (active_toggle == 0)
			active_text = getAttributeByIndex (70);
		else
			active_text = getAttributeByIndex (71);
	}

	public void size() {
		fgcolor = resolveColor(4);
		bgcolor = resolveColor(17);
		// layout both children, and overlay either...
		// or choose based on toggle
		if ((editMode) && (type == 2)) {
			// not wizard, but edit 
			// draw in list bullet style
			if (active_toggle == 0) {
				// The active child gets its saved colour and the other is drawn gray.
				getChild(0).setAttribute (79, mathcolor0);
				getChild(1).setAttribute (79, "gray");
			}
			else {
				getChild(1).setAttribute (79, mathcolor1);
				getChild(0).setAttribute (79, "gray");
			}
			// Children are stacked with a gap of half the point size, and width gains the same
			// amount as a left margin for the bracket; for example, heights 10 and 14 with spacing
			// 6 give height 30, ascent 18 and descent 12.
			int spacing = my_view.standardPointsize(depth)/2;
			Box item = getChild(0);
			item.depth=depth; item.layout();
			height = item.getHeight();
			int width0 = item.getWidth();
			item = getChild(1);
			item.depth=depth; item.layout();
			height += item.getHeight()+spacing;
			int width1 = item.getWidth();
			width = (width0 > width1)?width0:width1;
			width += spacing;
			ascent = (height/2) + spacing/2;
			descent = height- ascent;
		}
		else if ((my_view.WizardIsRunning) && (type == 2)) {
			// draw in list bullet style
			Box item = getChild(0);
			item.depth=depth; item.layout();
			int ascent0 = item.getAscent();
			int descent0 = item.getDescent();
			int width0 = item.getWidth();
			item = getChild(1);
			item.depth=depth; item.layout();
			int ascent1 = item.getAscent();
			int descent1 = item.getDescent();
			int width1 = item.getWidth();
			// In the wizard both children are overlaid, so each dimension is the larger of the
			// two.
			ascent = (ascent0 > ascent1)?ascent0:ascent1;
			descent = (descent0 > descent1)?descent0:descent1;
			width = (width0 > width1)?width0:width1;
			height = ascent+descent;
		}
		else {
			Box item = getChild(active_toggle);
			// the colours pushAttribute sets while the pointer is over this box reach the child
			String fg = attributes[4], bg = attributes[17];
			// The pops below mirror these pushes under the same conditions, keeping the stack
			// balanced.
			if (fg != null && fg.length() > 0) attribute_stack[4].push(fg);
			if (bg != null && bg.length() > 0) attribute_stack[17].push(bg);
			item.depth=depth; item.layout();
			if (fg != null && fg.length() > 0) attribute_stack[4].pop();
			if (bg != null && bg.length() > 0) attribute_stack[17].pop();
			ascent = item.getAscent();
			descent = item.getDescent();
			width = item.getWidth();
			height = ascent+descent;
			// pass along properties of child in MAction
			is_spacelike = item.is_spacelike;
			embellished_op = item.embellished_op;
		}
	}

	public void position() {
		int spacing = my_view.standardPointsize(depth)/2;
		if ((editMode) && (type == 2)) {
			// draw in list bullet style
			Box item = getChild(0);
			// Both children sit to the right of the bracket margin, with child 0 at the top and
			// child 1 aligned to the bottom.
			item.setLeft(spacing);
			item.setTop(0);
			item = getChild(1);
			item.setLeft(spacing);
			item.setTop(height-item.getHeight());
		}
		else {
			Box item = getChild(active_toggle);
			item.setLeft(0);
			// Aligns the child's baseline with this box's baseline.
			item.setTop(ascent - item.getAscent());
		}
	}
	
	public void paint(Graphics g, int x, int y) {
		paintBackground(g, x, y);
		if ((editMode) && (type == 2)) {
			// draw in list bullet style
			getChild(0).paint(g, x+left, y+top);
			getChild(1).paint(g, x+left, y+top);
			// Six line segments draw a brace in the left margin, running from top to bottom with
			// its point at mid-height on the left edge.
			int spacing = my_view.standardPointsize(depth)/6;
			int sx = x+left;
			int sy = y+top;
			if (getReverseVideo ()) g.setColor(bgcolor); 
			else g.setColor(fgcolor);
			g.drawLine(sx+spacing, sy+spacing, sx+2*spacing, sy);
			g.drawLine(sx+spacing, sy+spacing, sx+spacing, 
							sy+height/2-spacing);
			g.drawLine(sx, sy+height/2, sx+spacing, 
							sy+height/2-spacing);
			g.drawLine(sx, sy+height/2, sx+spacing, 
							sy+height/2+spacing);
			g.drawLine(sx+spacing, sy+height/2+spacing, sx+spacing, 
							sy+height-spacing);
			g.drawLine(sx+spacing, sy+height-spacing, sx+2*spacing, sy+height);
		}
		else {
			getChild(active_toggle).paint(g, x+left, y+top);
		}
		// Records the absolute origin of this box.
		absleft = x+left;
		abstop = y+top;
	}

	public void printSelected (String indent, OutputHandler my_output,
				boolean onlyselected, boolean do_ns, String ns, 
				boolean get_content_markup, int outputEncoding) {
		// hide editor/wizard specific attributes on output
		if ((editMode) && (type == 2)) {
			// The current, possibly gray, values are saved so the editing display resumes after
			// output.
			String savedColor0 = null;
			String savedColor1 = null;
			Box item = getChild(0);
			if (item != null) {
				savedColor0 = item.getRawAttribute(79);
				item.setAttribute (79, mathcolor0);
			}
			item = getChild(1);
			if (item != null) {
				savedColor1 = item.getRawAttribute(79);
				item.setAttribute (79, mathcolor1);
			}
			super.printSelected(indent, my_output, onlyselected, do_ns, 
						ns, get_content_markup, outputEncoding);
			item = getChild(0);
			if (item != null)
				item.setAttribute (79, savedColor0);
			item = getChild(1);
			if (item != null)
				item.setAttribute (79, savedColor1);
		}
		else {
			super.printSelected(indent, my_output, onlyselected, do_ns, 
						ns, get_content_markup, outputEncoding);
		}
	}
	
}
