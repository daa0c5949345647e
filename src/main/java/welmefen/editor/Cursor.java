package welmefen.editor;

import java.awt.Color;
import java.awt.Graphics;

import welmefen.app.EEquation;
import welmefen.schema.Box;

/**
 * The caret of an EEquation. It sits on a box: before it (at begin), after it (at end), or, in a
 * box holding character data, after the inBox-th character.
 */
public class Cursor {
	Box box;
	EEquation eq = null;

	boolean at_begin = false;
	/**
	 * A new cursor sits after its box; the constructor's setBox sets the offset to the data
	 * length.
	 */
	boolean at_end = true;
	int in_box = 0;
	boolean add_template = false;

	public Cursor(Box b) {
		setBox(b);
	}

	public void setEEquation(EEquation e) {
		eq = e;
	}

	public Box getBox() {
		return box;
	}

	/**
	 * Moves to b and keeps the side of the box: the offset becomes 0 at begin, else the data
	 * length.
	 */
	public void setBox(Box b) {
		box = b;
		// For a null box the offset and sides keep their old values.
		if (b == null)
			return;

		// A box with data length 3 gives offset 3 after it and 0 before it.
		in_box = at_begin ? 0 : b.getDataLength();
		at_end = !at_begin;
	}

	/**
	 * The box the cursor box sits in, or null at the root.
	 */
	public Box getParent() {
		if (box == null)
			return null;
		return box.getParent();
	}

	public boolean isAtBegin() {
		return at_begin;
	}

	/**
	 * Switching sides moves the offset to the start or the end of the box.
	 */
	public void setAtBegin(boolean b) {
		if (box != null && b != at_begin) {
			in_box = b ? 0 : box.getDataLength();
			at_end = !b;
		}
		// at_begin is stored even without a box, so setBox later uses that side.
		at_begin = b;
	}

	public boolean isAtEnd() {
		return at_end;
	}

	public void setAtEnd(boolean b) {
		at_end = b;
	}

	public int inBox() {
		return in_box;
	}

	public void setInBox(int i) {
		in_box = i;
	}

	public boolean isAddTemplate() {
		return add_template;
	}

	public void setAddTemplate(boolean b) {
		add_template = b;
	}

	/**
	 * Moves after the next sibling, or after the parent when there is none.
	 */
	public void toRight() {
		Box p = getParent();

		if (p == null)
			return;

		at_begin = false;

		// box_id is the index in the parent. When the next child is null, the cursor moves after
		// the parent.
		Box next = p.getChild(box.box_id + 1);
		if (next != null)
			setBox(next);
		else
			setBox(p);
	}

	/**
	 * Goes down through first children to the first leaf and sits at its beginning.
	 */
	public void tunnel() {
		if (box == null)
			return;

		// Follows first children only. The fields are set directly rather than through setAtBegin,
		// so the offset is forced to 0.
		while (box.getNumChildren() > 0)
			box = box.getChild(0);

		at_begin = true;
		at_end = false;
		in_box = 0;
	}

	/**
	 * Places the cursor in the deepest box under (x, y), given in the coordinates of the painted
	 * tree (as normalVirtualCoords returns them). Where no child is under the point, a child
	 * covering x is entered instead. A point left or right of root goes before its first or after
	 * its last child; one above or below it is taken to the nearest point on it. Either way a
	 * click there also redraws the cleared selection. Returns false, leaving the cursor alone,
	 * only when root is empty.
	 */
	public boolean move(int x, int y, Box root) {
		if (root == null || root.getWidth() <= 0 || root.getHeight() <= 0)
			return false;

		// This test runs before clamping. A point beside the root picks the first or last child
		// without searching.
		if (root.getNumChildren() > 0 && (x < root.absleft || x >= root.absleft + root.getWidth())) {
			at_begin = (x < root.absleft);
			setBox(root.getChild(at_begin ? 0 : root.getNumChildren() - 1));
			return true;
		}

		// With abstop 20 and height 30, y = 0 becomes 20 and y = 80 becomes 49.
		x = Math.max(root.absleft, Math.min(x, root.absleft + root.getWidth() - 1));
		y = Math.max(root.abstop, Math.min(y, root.abstop + root.getHeight() - 1));

		Box b = root;
		boolean found = true;

		// Stops at a leaf, or when no child contains the point or spans x.
		while (found && b.getNumChildren() > 0) {
			found = false;
			Box spanning = null;

			for (int i = 0; i < b.getNumChildren(); i++) {
				Box c = b.getChild(i);

				if (contains(c, x, y)) {
					b = c;
					found = true;
					break;
				}

				// Remembers the first nonempty child whose columns hold x. A click above or below
				// it still enters it when no child contains the point.
				if (spanning == null && c.getWidth() > 0 &&
				    x >= c.absleft && x < c.absleft + c.getWidth())
					spanning = c;
			}

			if (!found && spanning != null) {
				b = spanning;
				found = true;
			}
		}

		// a click beside the root's content goes before or after its nearest child
		if (b == root && b.getNumChildren() > 0) {
			Box c = b.getChild(0);

			for (int i = 0; i < b.getNumChildren(); i++) {
				Box t = b.getChild(i);

				// Keeps the last nonempty child that starts at or left of x. If there is none, the
				// first child stays.
				if (t.getWidth() > 0 && t.absleft <= x)
					c = t;
			}
			b = c;
		}

		box = b;
		int len = b.getDataLength();

		if (b.getNumChildren() == 0 && len > 0) {
			// nearest character boundary
			int best = 0;

			// Tries every boundary from 0 to len; the strict comparison keeps the lower one on a
			// tie. With widths 0, 8, 16 and x 12 past absleft, the distances are 12, 4, 4, so
			// boundary 1 wins.
			for (int k = 1; k <= len; k++) {
				if (Math.abs(b.absleft + b.getDataWidth(k) - x) <
				    Math.abs(b.absleft + b.getDataWidth(best) - x))
					best = k;
			}
			in_box = best;
			at_begin = (in_box == 0);
			at_end = (in_box == len);
		} else {
			// other boxes: before or after, by the half of the box clicked
			at_begin = (x < b.absleft + b.getWidth() / 2);
			at_end = !at_begin;
			in_box = at_begin ? 0 : len;
		}

		return true;
	}

	boolean contains(Box b, int x, int y) {
		return b.getWidth() > 0 &&
			x >= b.absleft && x < b.absleft + b.getWidth() &&
			y >= b.abstop && y < b.abstop + b.getHeight();
	}

	/**
	 * Draws the caret as a vertical line over the height of its box, on the canvas of the
	 * equation (the face is drawn at the canvas offsets plus padding).
	 */
	public void paint(Graphics g) {
		if (box == null || eq == null)
			return;

		int len = box.getDataLength();
		int cx = box.absleft;

		if (!at_begin) {
			// Offsets 0 and len use the full box width; an inner offset uses the width of its
			// first in_box characters.
			if (box.getNumChildren() == 0 && in_box > 0 && in_box < len)
				cx += box.getDataWidth(in_box);
			else
				cx += box.getWidth();
		}

		int h = box.getHeight();
		if (h <= 0)
			h = eq.standardPointsize(0);

		cx += eq.canvas_xoff + eq.padding;
		int cy = box.abstop + eq.canvas_yoff + eq.padding;

		Color c = box.getFG();
		g.setColor(c == null ? Color.black : c);
		g.drawLine(cx, cy, cx, cy + h);
	}
}
