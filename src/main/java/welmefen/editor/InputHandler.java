package welmefen.editor;

import java.awt.Event;

import welmefen.app.EEquation;
import welmefen.parser.webtex.webtex;
import welmefen.schema.Box;
import welmefen.schema.MFrac;
import welmefen.schema.MI;
import welmefen.schema.MN;
import welmefen.schema.MO;
import welmefen.schema.MOver;
import welmefen.schema.MRoot;
import welmefen.schema.MRow;
import welmefen.schema.MScripts;
import welmefen.schema.MSqrt;
import welmefen.schema.MSub;
import welmefen.schema.MSubsup;
import welmefen.schema.MSup;
import welmefen.schema.MUnder;
import welmefen.schema.MUnderover;

/**
 * Keyboard input of an EEquation: EditorFrame hands it the keys the equation passes up, and it
 * turns them into the equation's editing calls. The state says what the last key typed (0 when
 * nothing that a following key joins); the equation resets it to 0 after a click or Tab, and
 * saves and restores it with its one-level undo.
 */
public class InputHandler {
	public static final int LETTER = 1;
	public static final int DIGIT = 2;
	public static final int OTHER = 3;

	int state = 0;
	int last_state = 0;

	/** what Ctrl+X or Ctrl+C took last, for Ctrl+V */
	Box clip = null;

	public void setState(int s) {
		state = s;
	}

	/**
	 * Called with the live root and the snapshot just copied from it. The state holds no boxes,
	 * so only the state number goes with the snapshot.
	 */
	public void saveState(Box root, Box copy) {
		last_state = state;
	}

	/**
	 * Puts back the state saved with the snapshot; like the equation's undo, it can be repeated.
	 */
	public void restoreState() {
		state = last_state;
	}

	/**
	 * Carries out a KEY_PRESS or KEY_ACTION event on eq, after storing the undo information for
	 * a change, and redraws. Returns false for a key it has no use for.
	 */
	public boolean handleEvent(EEquation eq, Event evt) {
		boolean ctrl = evt.controlDown();
		// Ctrl+A arrives as 1 and becomes 'a'; Ctrl+Z arrives as 26 and becomes 'z'.
		char c = (char) evt.key;

		// Ctrl with a letter comes as the letter's control character
		if (ctrl && c > 0 && c < 27)
			c += 'a' - 1;

		Box layout;

		if (evt.id == Event.KEY_ACTION) {
			// Insert is the only action key used; all others return false and go to the frame.
			if (evt.key != Event.INSERT)
				return false;
			// Switching modes is stored for undo like an edit.
			eq.storeUndoInfo();
			eq.setTextMode(eq.getTextMode() == EEquation.INSERT_MODE ?
				       EEquation.OVERWRITE_MODE : EEquation.INSERT_MODE);
			eq.getHandler().showStatus(eq.getTextMode() == EEquation.INSERT_MODE ?
						   "Insert mode" : "Overwrite mode");
		} else if (ctrl && c == 'z') {
			// Nothing is stored first, so undo does not overwrite the snapshot it restores.
			eq.undo();
		} else if (ctrl && c == 'c') {
			// Copying changes nothing, so no undo step is stored. An empty selection keeps the old
			// clip.
			Box s = eq.root.copySelected();

			if (s != null)
				clip = s;
		} else if ((ctrl && c == 'x') || (!ctrl && c == 8)) {
			// Only Backspace passes back = true. Ctrl+X removes only a selection and returns null
			// without one.
			eq.storeUndoInfo();
			Box s = remove(eq, c == 8);

			// Boxes removed by Backspace do not replace the clip.
			if (ctrl && s != null)
				clip = s;
			state = 0;
		} else if (ctrl && c == 'v') {
			if (clip == null)
				return false;
			eq.storeUndoInfo();
			// A copy is pasted, so the same clip can be pasted again. Its selection is cleared and
			// its templates listed before insertion.
			Box b = clip.getCopy();

			b.clearSelection();
			addTemplates(eq, b);
			put(eq, b);
			state = 0;
		} else if ((layout = layout(eq.root, c, ctrl)) != null) {
			eq.storeUndoInfo();
			insertLayout(eq, layout);
			state = 0;
		} else if (!ctrl && c > ' ' && !Character.isISOControl(c) && Character.isDefined(c)) {
			eq.storeUndoInfo();
			int kind = Character.isLetter(c) ? LETTER : Character.isDigit(c) ? DIGIT : OTHER;
			Box b = (kind == LETTER) ? (Box) new MI(eq.root) :
				(kind == DIGIT) ? (Box) new MN(eq.root) : new MO(eq.root);

			webtex.token(b, String.valueOf(c));
			// a character typed inside a token's text, or a digit after a digit, joins its token
			if (put(eq, b) || (kind == DIGIT && state == DIGIT))
				eq.mergeBoxes();
			// state is updated after the merge test, so the test sees the previous key.
			state = kind;
		} else {
			return false;
		}

		eq.redraw();
		eq.repaint();
		return true;
	}

	/**
	 * The layout a key inserts: / ^ _ alone, and with Ctrl S (square root), R (root), B (sub- and
	 * superscript), U (under), O (over) and A (under and over). Null for any other key.
	 */
	static Box layout(Box p, char c, boolean ctrl) {
		// the letters count with Ctrl only, the signs without it
		if (ctrl != Character.isLetter(c))
			return null;
		// Upper-casing makes Ctrl+s and Ctrl+S give the same layout; signs are unchanged.
		switch (Character.toUpperCase(c)) {
		case '/': return new MFrac(p);
		case '^': return new MSup(p);
		case '_': return new MSub(p);
		case 'S': return new MSqrt(p);
		case 'R': return new MRoot(p);
		case 'B': return new MSubsup(p);
		case 'U': return new MUnder(p);
		case 'O': return new MOver(p);
		case 'A': return new MUnderover(p);
		}
		return null;
	}

	/**
	 * Inserts b at the caret. In insert mode a caret inside a token's text splits the token
	 * first; a template under the caret gives its place to b, and Tab then goes on to the
	 * template after it. Returns whether a token was split.
	 */
	boolean put(EEquation eq, Box b) {
		Box at = eq.cursor.getBox();

		if (eq.getTextMode() == EEquation.INSERT_MODE)
			eq.splitBox();
		// A changed caret box is taken as the sign that splitBox split a token.
		boolean split = (eq.cursor.getBox() != at);

		eq.InsertBox(b);

		// overwrite mode has already replaced the template
		if (at instanceof Template && at.getParent().getChild(at.getBoxID()) == at) {
			int i = eq.templates.indexOf(at);

			eq.removeTemplate((Template) at);
			// Steps back one, so the next Tab reaches the template that followed; with i = 0 this
			// gives -1.
			eq.setCurrentTemplate(Math.max(i - 1, -1));
			at.getParent().removeChildAt(at.getBoxID());
		}
		return split;
	}

	/**
	 * Inserts layout l at the caret with a template in each slot and puts the caret on the first.
	 * In insert mode a script layout takes the box the caret is after as its base, as the webtex
	 * notation writes x^2. The script layouts keep a plain Box in the slot they lack, as MScripts
	 * lays them out.
	 */
	void insertLayout(EEquation eq, Box l) {
		Box base = eq.cursor.getBox();
		// The base is taken only in insert mode with the caret after it, and never when it is a
		// template or has no parent.
		boolean takeBase = (l instanceof MScripts) && eq.cursor.isAtEnd() &&
			eq.getTextMode() == EEquation.INSERT_MODE &&
			!(base instanceof Template) && base.getParent() != null;
		MRow row = new MRow(l);
		Template last = new Template(row);

		row.addChild(last);
		// Slot order: for MSup and MOver the plain Box comes before the row, for MSub and MUnder
		// after it. The other layouts get only the row.
		if (l instanceof MSup || l instanceof MOver)
			l.addChild(new Box(l));
		l.addChild(row);
		if (l instanceof MSub || l instanceof MUnder)
			l.addChild(new Box(l));

		put(eq, l);
		// Done after put, so the base leaves its parent only once l is in place.
		if (takeBase)
			l.insertChildAt(base.getParent().removeChildAt(base.getBoxID()), 0);

		// The first template this call adds will sit at index first, so that one becomes current.
		int first = eq.getNumTemplates();

		// A taken base takes index 0, which moves the row to index 1.
		eq.insertNecessaryTemplates(l.getChild(takeBase ? 1 : 0));
		// The row's template is added after insertNecessaryTemplates has run.
		eq.addTemplate(last);
		eq.setCurrentTemplate(first);
		eq.gotoCurrentTemplate();
	}

	/**
	 * Removes the selection, or with none and back set, the box before the caret, and returns
	 * it. A box left with fewer children than its element needs gets a template there, and the
	 * caret goes onto it, else after the box before the removed one or before the one after it.
	 */
	Box remove(EEquation eq, boolean back) {
		Cursor cursor = eq.cursor;
		Box b = firstSelected(eq.root);
		boolean selection = (b != null);

		if (!selection && back) {
			b = cursor.getBox();
			// At begin, the box before the caret is the previous sibling. At index 0 that lookup
			// is for -1, and a null result stops the removal below.
			if (cursor.isAtBegin() && b.getParent() != null)
				b = b.getParent().getChild(b.getBoxID() - 1);
		}
		if (b == null || (!selection && b.getParent() == null))
			return null;

		Box p = b.getParent();
		int id = b.getBoxID();

		if (p == null) {		// the whole equation is selected
			p = b;
			id = 0;
		}

		Box cut = selection ? eq.root.cutSelected() : p.removeChildAt(id);

		eq.root.clearSelection();
		eq.recursiveRmTemplate(cut);
		eq.templates.removeElement(cut);

		// minChildren is keyed by class name; a class without an entry never gets a filler
		// template.
		Integer min = (Integer) EEquation.minChildren.get(p.getClass().getName());

		if (min != null && p.getNumChildren() < min.intValue()) {
			Template t = new Template(p);

			// Keeps the index in range: id 3 in a parent left with one child inserts at 1.
			p.insertChildAt(t, Math.min(id, p.getNumChildren()));
			eq.addTemplate(t);
			cursor.setBox(t);
			cursor.tunnel();
		} else if (id > 0) {
			// The side is set before the box, so setBox puts the offset at the end of the previous
			// sibling.
			cursor.setAtBegin(false);
			cursor.setBox(p.getChild(id - 1));
		} else if (p.getNumChildren() > 0) {
			cursor.setBox(p.getChild(0));
			// The box is set first; setAtBegin then moves the offset to 0 if the side changes.
			cursor.setAtBegin(true);
		} else {
			cursor.setBox(p);
		}
		return cut;
	}

	/**
	 * The first selected box in document order, which is the outermost one; null when nothing
	 * is selected.
	 */
	static Box firstSelected(Box b) {
		// Returns without descending, so the children of a selected box are not searched.
		if (b.getReverseVideo())
			return b;
		for (int i = 0; i < b.getNumChildren(); i++) {
			Box s = firstSelected(b.getChild(i));

			if (s != null)
				return s;
		}
		return null;
	}

	/**
	 * Lists the templates in a pasted copy, so that Tab reaches them.
	 */
	static void addTemplates(EEquation eq, Box b) {
		// Templates nested inside templates are listed as well.
		if (b instanceof Template)
			eq.addTemplate((Template) b);
		for (int i = 0; i < b.getNumChildren(); i++)
			addTemplates(eq, b.getChild(i));
	}
}
