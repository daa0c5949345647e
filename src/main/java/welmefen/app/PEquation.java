package welmefen.app;

import java.awt.Event;
import java.awt.datatransfer.StringSelection;

import welmefen.schema.Box;
import welmefen.schema.ContentBox;
import welmefen.util.OutputHandler;

/**
 * The viewer's display canvas: maction events, rubber-band selection copied to the system
 * clipboard as MathML, and the shared Controls window on a right click.
 */
public class PEquation extends Equation {
	/** The shared Controls window, set by registerControls. */
	public Controls controls;
	/** May the user open the Controls window? */
	boolean show_controls = false;

	public PEquation(Handler h) {
		super(h);
		setRoot(new Box(this), new ContentBox(this));
	}

	public void setControls(boolean c) {
		show_controls = c;
	}

	public void setLinebreak(boolean b) {
		linebreak = b;
	}

	public void setSelection(boolean s) {
		allow_cut = s;
	}

	/**
	 * Joins the shared point size; done whatever the controls flag, since setAllSizes uses it.
	 */
	public void registerControls() {
		controls = Controls.getControls();
		controls.registerEquation(this, pts[0]);
	}

	public void unregisterControls() {
		controls.unregisterEquation(this);
	}

	/**
	 * In the applets this canvas is not added to the applet, which paints it, so both are repainted.
	 */
	void refresh() {
		redraw();
		repaint();
		handler.getComponent().repaint();
	}

	public boolean handleEvent(Event evt) {
		// A right click opens Controls before any selection handling, and only when show_controls
		// is set. registerControls must have run first, because controls is set there.
		if (show_controls && evt.id == Event.MOUSE_DOWN && evt.metaDown()) {
			controls.show();
			return true;
		} else if (allow_cut && evt.id == Event.MOUSE_DOWN) {
			cutstartx = evt.x;
			cutstarty = evt.y;
			if (haveSelection) {
				root.clearSelection();
				refresh();
			}
			// go on to the actions: links and toggles fire on mouse-down
		} else if (allow_cut && evt.id == Event.MOUSE_DRAG) {
			cutendx = evt.x;
			cutendy = evt.y;

			// Both corners are converted first, then ordered. Corners converting to (50, 40) and
			// (10, 20) give left 10, right 50, top 20, bottom 40, whichever way the drag went.
			int start[] = normalVirtualCoords(cutstartx, cutstarty);
			int end[] = normalVirtualCoords(cutendx, cutendy);

			rectleft = Math.min(start[0], end[0]);
			rectright = Math.max(start[0], end[0]);
			recttop = Math.min(start[1], end[1]);
			rectbottom = Math.max(start[1], end[1]);

			// cleared before hilight so that only a change from this drag triggers the redraw
			hilight_change = false;
			haveSelection = false;
			leftmostSelection = null;
			rightmostSelection = null;

			hilight(root);
			if (hilight_change)
				refresh();

			// Consuming the drag keeps it away from the action handler below.
			return true;
		} else if (allow_cut && evt.id == Event.MOUSE_UP && haveSelection) {
			// the selection goes to the system clipboard as MathML
			OutputHandler o = new OutputHandler(new StringBuffer());
			root.printSelected("", o);
			// With no clipboard the printed MathML is dropped, but the mouse-up is still consumed.
			if (haveClipboard())
				system_clipboard.setContents(new StringSelection(o.getString()), this);

			return true;
		}

		// The actions get mouse-down (after any selection is cleared) and every event not consumed
		// above. If no action takes it, the default status text returns. Returning false lets the
		// event go on.
		if (!ah.handleAction(evt))
			handler.showDefaultStatus();

		return false;
	}
}
