/*
 * Holds an equation that the user edits: a cursor into the box tree, an insert or overwrite mode,
 * an ordered list of template placeholders stepped through with Tab, and a one-level undo
 * snapshot. Mouse clicks move the cursor, drags with cutting allowed select boxes inside a
 * rectangle, and other events go to the action handler. InsertBox, splitBox and mergeBoxes
 * rearrange the children around the cursor, while insertNecessaryTemplates pads a parent that is
 * short of its minimum child count from the minChildren table. setCursor must be called before
 * events or edits arrive, and storeUndoInfo before undo has any effect.
 */
package welmefen.app;

import java.awt.Event;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

import welmefen.editor.Cursor;
import welmefen.editor.InputHandler;
import welmefen.editor.Template;
import welmefen.schema.Box;
import welmefen.schema.ContentBox;
import welmefen.schema.MRow;
import welmefen.schema.MTd;
import welmefen.schema.MTr;

public class EEquation extends Equation {
	/**
	 * Set to the same object as cursor by setCursor; painted over the equation after the main
	 * paint unless a selection is shown.
	 */
	private Cursor post_paint_box;

	/**
	 * Keyed by fully qualified class name; insertNecessaryTemplates reads it, and a parent class
	 * missing from it makes the lookup return null and the unboxing throw NullPointerException.
	 */
	public static Hashtable minChildren = new Hashtable();
	/**
	 * Upper child counts, keyed the same way; 256 marks the open-ended elements.
	 */
	public static Hashtable maxChildren = new Hashtable();

	static {
		// minimum number of children per element class.
		minChildren.put("welmefen.schema.MI", new Integer(1));
		minChildren.put("welmefen.schema.MN", new Integer(1));
		minChildren.put("welmefen.schema.MO", new Integer(1));
		minChildren.put("welmefen.schema.MText", new Integer(1));
		minChildren.put("welmefen.schema.MS", new Integer(1));
		minChildren.put("welmefen.schema.MFrac", new Integer(2));
		minChildren.put("welmefen.schema.MSqrt", new Integer(1));
		minChildren.put("welmefen.schema.MRoot", new Integer(2));
		minChildren.put("welmefen.schema.MRow", new Integer(1));
		minChildren.put("welmefen.schema.MStyle", new Integer(1));
		minChildren.put("welmefen.schema.MError", new Integer(1));
		minChildren.put("welmefen.schema.MPhantom", new Integer(1));
		minChildren.put("welmefen.schema.MFenced", new Integer(1));
		minChildren.put("welmefen.schema.MSub", new Integer(3));
		minChildren.put("welmefen.schema.MSup", new Integer(3));
		minChildren.put("welmefen.schema.MSubsup", new Integer(3));
		minChildren.put("welmefen.schema.MUnder", new Integer(3));
		minChildren.put("welmefen.schema.MOver", new Integer(3));
		minChildren.put("welmefen.schema.MUnderover", new Integer(3));
		minChildren.put("welmefen.schema.MMultiscripts", new Integer(1));
                minChildren.put("welmefen.schema.Box", new Integer(1));
		minChildren.put("welmefen.schema.MTable", new Integer(0));
		minChildren.put("welmefen.schema.MTr", new Integer(1));
		minChildren.put("welmefen.schema.MTd", new Integer(1));
		minChildren.put("welmefen.schema.MAction", new Integer(1));
	}

	static {
		// maximum number of children per element class.
		maxChildren.put("welmefen.schema.MI", new Integer(1));
		maxChildren.put("welmefen.schema.MN", new Integer(1));
		maxChildren.put("welmefen.schema.MO", new Integer(1));
		maxChildren.put("welmefen.schema.MText", new Integer(1));
		maxChildren.put("welmefen.schema.MS", new Integer(1));
		maxChildren.put("welmefen.schema.MFrac", new Integer(2));
		maxChildren.put("welmefen.schema.MSqrt", new Integer(1));
		maxChildren.put("welmefen.schema.MRoot", new Integer(2));
		maxChildren.put("welmefen.schema.MRow", new Integer(256));
		maxChildren.put("welmefen.schema.MStyle", new Integer(256));
		maxChildren.put("welmefen.schema.MError", new Integer(256));
		maxChildren.put("welmefen.schema.MPhantom", new Integer(256));
		maxChildren.put("welmefen.schema.MFenced", new Integer(256));
		maxChildren.put("welmefen.schema.MSub", new Integer(2));
		maxChildren.put("welmefen.schema.MSup", new Integer(2));
		maxChildren.put("welmefen.schema.MSubsup", new Integer(3));
		maxChildren.put("welmefen.schema.MUnder", new Integer(2));
		maxChildren.put("welmefen.schema.MOver", new Integer(2));
		maxChildren.put("welmefen.schema.MUnderover", new Integer(3));
		maxChildren.put("welmefen.schema.MMultiscripts", new Integer(256));
                maxChildren.put("welmefen.schema.Box", new Integer(256));
		maxChildren.put("welmefen.schema.MTable", new Integer(256));
		maxChildren.put("welmefen.schema.MTr", new Integer(256));
		maxChildren.put("welmefen.schema.MTd", new Integer(256));
		maxChildren.put("welmefen.schema.MAction", new Integer(256));
	}

	public static final int INSERT_MODE = 1;
	public static final int OVERWRITE_MODE = 2;

	public Cursor cursor;
	public boolean tainted = false;
	public int text_mode = INSERT_MODE;

	public InputHandler ih = null;

	public Vector templates = new Vector();
	/**
	 * Index into templates, -1 when none is current; Tab and gotoCurrentTemplate bring it back
	 * into range.
	 */
	public int current_template = -1;
	/**
	 * While true, InsertBox inserts into the cursor's own box rather than its parent; the first
	 * insertion clears it.
	 */
	public boolean atTop = false;

	/**
	 * Snapshot written by storeUndoInfo and read back by undo; lastCursor and lastTemplates point
	 * into lastRoot, not into the live tree.
	 */
	Box		lastRoot;
	Box		lastCursor;
	boolean	lastTainted;
	int		lastTextMode;
	Vector	lastTemplates;
	boolean	lastAtTop;
	int		lastCurrentTemplate;
	boolean	lastCursorAtEnd;
	boolean	lastCursorAtBegin;
	int		lastInBox;
	boolean lastCursorAddTemplate;
	boolean	lastHaveSelection;

	/**
	 * False until the first storeUndoInfo, so undo before any snapshot does nothing.
	 */
	boolean	safeToRestore;


	/**
	 * Leaves root, cursor and handler unset.
	 */
	public EEquation() {
	}

	public EEquation(Handler h) {
		super();
		handler = h;

		// Starts with an empty content box under a fresh root; atTop is true so the first
		// insertion goes into that box.
		setRoot(new Box(this), new ContentBox(this));
		tainted = false;

		atTop = true;
		padding = 3;
	}

	public EEquation(Handler h, boolean top) {
		super();
		handler = h;

		setRoot(new Box(this), new ContentBox(this));
		tainted = false;

		atTop = top;
		padding = 3;
	}

	public void postPaint(Graphics g) {
		if ((!haveSelection) && (post_paint_box != null))
			post_paint_box.paint(g);
	}

	/**
	 * Walks orig and copy in parallel, child index by child index, and returns the copy node at
	 * the same path as find, or null if find is not under orig. A missing copy branch shows up as
	 * a null copy whose getChild throws NullPointerException; catching it lets the walk of the
	 * original continue with a null counterpart.
	 */
	public Box findMatching(Box orig, Box copy, Box find) {

		if (find == orig) {
			return copy;
		}

		for(int i = 0; i < orig.getNumChildren(); i++) {
			Box o = orig.getChild(i);
			Box c;

			try {
				c = copy.getChild(i);
			} catch (NullPointerException e) {
				c = null;
			}

			Box ret = findMatching(o, c, find);
			if (ret != null)
				return ret;
		}

		return null;
	}

	public boolean handleEvent(Event evt) {

		if (allow_cut && evt.id == Event.MOUSE_DOWN && oh != null && (evt.modifiers & Event.CTRL_MASK) != 0) {
				// Ctrl-click with cutting allowed prints the selection to oh and then still falls
				// through to the action handler below.
				root.printSelected("", oh);
		} else if (evt.id == Event.MOUSE_DOWN) {
			requestFocus();

			root.clearSelection();

			if (allow_cut) {
				cutstartx = evt.x;
				cutstarty = evt.y;
			}

			// Screen coordinates are converted to the equation's own virtual ones before
			// hit-testing the tree.
			int virtual[] = normalVirtualCoords(evt.x, evt.y);

			// Repaints only when the cursor actually moved, and in that case also resets the input
			// handler state to 0.
			if (cursor.move(virtual[0], virtual[1], root)) {
				if (ih != null)
					ih.setState(0);

				redraw();
				repaint();
				handler.getComponent().repaint();
			}

			// don't propogate click to superclass.

			return true;
		} else if (allow_cut && evt.id == Event.MOUSE_DRAG) {
			cutendx = evt.x;
			cutendy = evt.y;

			int virtual[] = normalVirtualCoords(cutstartx, cutstarty);

			rectleft = virtual[0];
			recttop = virtual[1];

			virtual = normalVirtualCoords(cutendx, cutendy);

			rectright = virtual[0];
			rectbottom = virtual[1];

			// Orders the corners so left is at most right and top at most bottom; for example a
			// drag from virtual (50,10) to (20,40) gives left 20, right 50, top 10, bottom 40.
			if (rectright < rectleft) {
				int t;

				t = rectleft;
				rectleft = rectright;
				rectright = t;
			}

			if (rectbottom < recttop) {
				int t;

				t = rectbottom;
				rectbottom = recttop;
				recttop = t;
			}

			// Selection state is rebuilt from scratch on every drag step; hilight sets
			// hilight_change when anything differs, and only that triggers the repaint.
			hilight_change = false;
			haveSelection = false;
			leftmostSelection = null;
			rightmostSelection = null;

			hilight(root);
			if (hilight_change) {
				redraw();
				repaint();
				handler.getComponent().repaint();
			}

			return true;
		} else if (evt.key == 9 && evt.id == Event.KEY_PRESS) { /* tab */
			tab_template_boxes();

			if (ih != null)
				ih.setState(0);

			return true;
		}

		// Events not handled above go to the action handler; when it declines, the default status
		// is shown, and returning false lets the event propagate.
		if (!ah.handleAction(evt))
			handler.showDefaultStatus();

		return false;
	}

	public void InsertBox(Box newbox) {
		Box current_box;

		// Target container: the cursor box itself at top level or when it has no parent, otherwise
		// the parent holding the cursor box.
		if (atTop)
			current_box = cursor.getBox();
		else if (cursor.getParent() == null)
			current_box = cursor.getBox();
		else
			current_box = cursor.getParent();

		// A non-row going into a table is wrapped in a row, and also in a cell unless it already
		// is one; a non-cell going into a row is wrapped in a cell.
		if (current_box.getClass().getName().equals("welmefen.schema.MTable") &&
			!newbox.getClass().getName().equals("welmefen.schema.MTr")) {
			Box row = new MTr(current_box);

			if (!newbox.getClass().getName().equals("welmefen.schema.MTd")) {
				Box col = new MTd(current_box);

				col.insertChildAt(newbox, 0);
				row.insertChildAt(col, 0);

				newbox = row;
			} else {
				row.insertChildAt(newbox, 0);

				newbox = row;
			}
		}

		if (current_box.getClass().getName().equals("welmefen.schema.MTr") &&
			!newbox.getClass().getName().equals("welmefen.schema.MTd")) {
			Box col = new MTd(current_box);

			col.insertChildAt(newbox, 0);

			newbox = col;
		}

		// Insert mode puts the box before the cursor box when at top or at its start, otherwise
		// after it, and moves the cursor onto the new box.
		if (text_mode == INSERT_MODE) {
			if (atTop || cursor.isAtBegin()) {
				current_box.insertChildAt(newbox, cursor.getBox().box_id);
				cursor.setBox(newbox);
				cursor.setAtBegin(false);
			} else {
				current_box.insertChildAt(newbox, cursor.getBox().box_id + 1);
				cursor.toRight();
			}
		} else if (text_mode == OVERWRITE_MODE) {
			// Overwrite replaces the child at the cursor's index. If a template was replaced, the
			// index is shifted so it keeps naming the same template: templates A,B,C with current
			// 2, removing B gives A,C and current 1, still C.
			Box removed = null;
			int box_id = cursor.getBox().box_id;

			removed = current_box.removeChildAt(box_id);
			current_box.insertChildAt(newbox, box_id);
			cursor.setBox(newbox);
			if (cursor.isAtBegin())
				cursor.setAtBegin(false);

			if (removed != null &&
				removed.getClass().getName().equals("welmefen.editor.Template")) {
				if (templates.indexOf(removed) <= current_template)
					current_template--;

				templates.removeElement(removed);
			}
		}

		if (atTop)
			atTop = false;

		tainted = true;
	}

	/**
	 * Splits a text or entity box at the cursor offset into two copies that replace it in the
	 * parent, leaving the cursor on the left part; nothing happens at either end of the data.
	 */
	public void splitBox() {
		Box b = cursor.getBox();
		int in = cursor.inBox();

		// only character data (1) and entity (2) boxes can be split
		if (b.kind != 1 && b.kind != 2)
			return;

		if (b.getDataLength() <= in || in <= 0)
			return;

		Box left = b.getCopy();
		Box right = b.getCopy();
		int off = 0;
		int i;
		String adata = b.adata;
		String udata = b.udata;

		// entities like "&name;" count as one character
		for(i = 0; i < in; i++) {
			if (adata.charAt(off) == '&') {
				off = adata.indexOf(';', off);
			}

			off++;
		}

		left.setAData(adata.substring(0, off));
		right.setAData(adata.substring(off));

		left.setUData(udata.substring(0, in));
		right.setUData(udata.substring(in));

		left.setData(); right.setData();

		Box parent = b.getParent();
		int boxid = b.box_id;

		parent.removeChildAt(boxid);
		parent.insertChildAt(left, boxid);
		parent.insertChildAt(right, boxid + 1);

		cursor.setBox(left);
	}

	/**
	 * Joins the cursor box with same-kind text or entity neighbours, right first, then left, and
	 * returns whether anything merged. After the right merge the combined box sits at the original
	 * index, so removing twice at boxid-1 takes the left box and the combined one. The cursor
	 * offset grows by the left box's length: left ab, cursor box cd at offset 1, right ef gives
	 * cdef at 1, then abcdef at 3.
	 */
	public boolean mergeBoxes() {
		Box b = cursor.getBox();
		Box parent = b.getParent();
		int boxid = b.getBoxID();
		Box rightchild = parent.getChild(boxid + 1);
		Box leftchild = parent.getChild(boxid - 1);
		Box newbox = null;

		if (rightchild != null && b.kind == rightchild.kind &&
		    (b.kind == 1 || b.kind == 2)) {
			newbox = b.getCopy();

			newbox.addData(rightchild.adata);
			newbox.setData();

			parent.removeChildAt(boxid);
			parent.removeChildAt(boxid);
			parent.insertChildAt(newbox, boxid);

			int off = cursor.inBox();
			cursor.setBox(newbox);
			cursor.setInBox(off);

			b = newbox;
		}

		if (leftchild != null && b.kind == leftchild.kind &&
		    (b.kind == 1 || b.kind == 2)) {
			newbox = leftchild.getCopy();

			newbox.addData(b.adata);
			newbox.setData();

			parent.removeChildAt(boxid - 1);
			parent.removeChildAt(boxid - 1);
			parent.insertChildAt(newbox, boxid - 1);

			int off = cursor.inBox();
			cursor.setBox(newbox);
			cursor.setInBox(off + leftchild.getDataLength());
		}

		if (newbox == null)
			return false;

		newbox.layout();
		return true;
	}

	/**
	 * Clamps current_template into range before moving the cursor, so it also works after removals
	 * have left the index out of bounds.
	 */
	public void gotoCurrentTemplate() {
		if (templates.size() == 0)
			return;

		if (current_template < 0)
			current_template = 0;
		if (current_template >= templates.size())
			current_template = templates.size() - 1;

		cursor.setBox((Box) templates.elementAt(current_template));
		cursor.tunnel();

		redraw();
		repaint();
	}

	private void tab_template_boxes() {
		if (templates.size() == 0)
			return;

		// Wraps after the last template: with three templates and current 2, it becomes -1 and
		// then 0.
		if (current_template >= templates.size() - 1)
			current_template = -1;

		current_template++;

		cursor.setBox((Box) templates.elementAt(current_template));
		cursor.tunnel();

		redraw();
		repaint();
	}

	/**
	 * Removes from the list every template below b, at any depth, but not b itself;
	 * current_template is left unchanged.
	 */
	public void recursiveRmTemplate(Box b) {
		for(int i = 0; i < b.getNumChildren(); i++) {
			Box t = b.getChild(i);

			if (t instanceof Template) {
				templates.removeElement(t);
			}

			recursiveRmTemplate(t);
		}
	}

	public void setCurrentTemplate(Template t) {
		current_template = templates.indexOf(t);
	}

	public void setCurrentTemplate(int t) {
		current_template = t;
	}

	/**
	 * Taking t's index first leaves current_template on the template that slides into its slot, or
	 * one past the end if t was last, which gotoCurrentTemplate clamps.
	 */
	public void removeTemplate(Template t) {
		setCurrentTemplate(t);
		templates.removeElement(t);
	}

	/**
	 * Pads b's parent up to its minimum child count, inserting at b's index so new children land
	 * before b, and returns the last template made, or null if no padding was needed. Listed
	 * structured parents get one row holding a template per missing child; any other parent gets a
	 * single template even if more are missing. For example a fraction with one child has diff
	 * 2-1=1 and gains one row before b.
	 */
	public Template insertNecessaryTemplates(Box b) {
		Template inserted = null;

		Box parent = b.getParent();
		String cparent = parent.getClass().getName();

		int diff = ((Integer) minChildren.get(cparent)).intValue() -
			parent.getNumChildren();

		if (diff <= 0)
			return inserted;

		if ("welmefen.schema.Box".equals(cparent) ||
			"welmefen.schema.MFrac".equals(cparent) ||
			"welmefen.schema.MSqrt".equals(cparent) ||
			"welmefen.schema.MRoot".equals(cparent) ||
			"welmefen.schema.MSub".equals(cparent) ||
			"welmefen.schema.MSup".equals(cparent) ||
			"welmefen.schema.MSubsup".equals(cparent) ||
			"welmefen.schema.MUnder".equals(cparent) ||
			"welmefen.schema.MOver".equals(cparent) ||
			"welmefen.schema.MUnderover".equals(cparent)) {

			for (int i = 0; i < diff; i++) {
				Box mrow = new MRow(parent);
				parent.insertChildAt(mrow, b.box_id);

				Template t = new Template(mrow);
				inserted = t;
				mrow.addChild(t);
				addTemplate(t);
				setCurrentTemplate(t);
			}
		} else {
			Template t = new Template(parent);
			inserted = t;

			parent.insertChildAt(t, b.box_id);
			addTemplate(t);
			setCurrentTemplate(t);
		}

		return inserted;
	}

	public int getNumTemplates() {
		return templates.size();
	}

	public void addTemplate(Template t) {
		templates.addElement(t);
		setCurrentTemplate(t);
	}

	public boolean isTainted() {
		return tainted;
	}

	public void setAllowCut(boolean ac) {
		allow_cut = ac;
	}

	/**
	 * Cursor and post-paint box must stay the same object; undo calls this with the rebuilt cursor
	 * to keep them together.
	 */
	public void setCursor(Cursor c) {
		cursor = c;
		post_paint_box = c;
	}

	public void setInputHandler(InputHandler i) {
		ih = i;
	}

	public void setTainted(boolean t) {
		tainted = t;
	}

	public void setTextMode(int mode) {
		text_mode = mode;
	}

	public Cursor getECursor() {
		return cursor;
	}

	public int getTextMode() {
		return text_mode;
	}

	/**
	 * Keeps the result of root.getCopy() and maps the cursor box and each template into it with
	 * findMatching; templates with no counterpart are dropped from the saved list. Each call
	 * overwrites the previous snapshot, so only one step can be undone. ih must be set, since
	 * saveState is called on it.
	 */
	public void storeUndoInfo() {
		Box ro;

		lastRoot = root.getCopy();

		lastCursor = findMatching(root, lastRoot, cursor.getBox());

		lastTainted = tainted;
		lastTextMode = text_mode;
		lastAtTop = atTop;
		lastHaveSelection = haveSelection;
		lastCursorAtEnd = cursor.isAtEnd();
		lastCursorAtBegin = cursor.isAtBegin();
		lastInBox = cursor.inBox();
		lastCursorAddTemplate = cursor.isAddTemplate();

		lastTemplates = new Vector();
		for (int i = 0; i < templates.size(); i++) {
			Box orig = (Box) templates.elementAt(i);
			ro = findMatching(root, lastRoot, orig);

			if (ro != null) {
				lastTemplates.addElement(ro);
			}
		}
		lastCurrentTemplate = current_template;

		ih.saveState(root, lastRoot);

		safeToRestore = true;
	}

	/**
	 * Swaps in the saved tree and rebuilds the cursor on the saved box before restoring its flags;
	 * safeToRestore stays true afterwards.
	 */
	public void undo() {
		if (!safeToRestore)
			return;

		root = lastRoot;

		cursor = new Cursor(lastCursor);
		cursor.setEEquation(this);

		setCursor(cursor);

		cursor.setAtEnd(lastCursorAtEnd);
		cursor.setAtBegin(lastCursorAtBegin);
		cursor.setInBox(lastInBox);
		cursor.setAddTemplate(lastCursorAddTemplate);

		tainted = lastTainted;
		haveSelection = lastHaveSelection;
		text_mode = lastTextMode;

		templates = lastTemplates;
		current_template = lastCurrentTemplate;

		atTop = lastAtTop;

		ih.restoreState();
	}
}
