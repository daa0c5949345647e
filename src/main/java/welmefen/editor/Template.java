package welmefen.editor;

import java.awt.Graphics;

import welmefen.schema.Box;
import welmefen.util.OutputHandler;

/**
 * An empty placeholder in the edited equation: drawn as a small outlined square sitting on the
 * baseline, printed as nothing.
 */
public class Template extends Box {
	/** side of the square in pixels, set by size() */
	int side = 0;

	public Template(Box parent) {
		super(parent);
	}

	public Template() {
		super();
	}

	/**
	 * The square is a little taller than the x-height of the current font, never below 5 pixels,
	 * with one pixel of room on each side.
	 */
	public void size() {
		fgcolor = resolveColor(4);
		bgcolor = resolveColor(17);
		setfont(depth);

		// With an x-height of 7 the square is 9 pixels, so the box is 11 wide with ascent 10,
		// descent 1 and height 11. Small fonts still get the 5-pixel square.
		side = xheight + 2;
		if (side < 5)
			side = 5;

		width = side + 2;
		ascent = side + 1;
		descent = 1;
		height = ascent + descent;
	}

	public void paint(Graphics g, int x, int y) {
		paintBackground(g, x, y);

		g.setColor(reverse_video ? bgcolor : fgcolor);
		// The outline covers side pixels, drawn one pixel in from the box's left and top edges.
		g.drawRect(x + left + my_view.offsetx + 1, y + top + my_view.offsety + 1, side - 1, side - 1);

		// The absolute position excludes the view offset.
		absleft = x + left;
		abstop = y + top;
	}

	/**
	 * A template holds no markup, so nothing is written.
	 */
	public void printSelected(String p, OutputHandler o,
				  boolean sel, boolean nsLines, String prefix, boolean modeCutAndPaste,
				  int depth) {
	}
}
