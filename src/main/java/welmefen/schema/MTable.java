package welmefen.schema;

import java.awt.Color;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

import welmefen.app.Equation;
import welmefen.array.ArrayDims;

/**
 * A table of MTr rows holding MTd cells.  The table attributes (29-41) come
 * from the table itself, a row or a cell overriding them; a fresh ArrayDims
 * works out the grid on every layout and draws the separators and the frame.
 */
public class MTable extends Box {
    /** Column and row of the top-left cell of a cut or copied block */
    public int savedCursorLeft = 0;
    public int savedCursorTop = 0;

    ArrayDims dims = null;
    int nrows = 0;        // rows held by dims (spans may reach past the last MTr)
    int place[][];        // grid column of each cell, by row

    public MTable() { super(); }

    public MTable(Box parent) { super(parent); }

    public MTable(Equation v) { super(v); }

    public void size() {
	fgcolor = resolveColor(4);
	bgcolor = resolveColor(17);
	setfont(depth);

	dims = new ArrayDims();
	// Each list falls back to its default when the attribute has no words.
	list(dims.RowAlignValues, getAttributeString(30), "baseline");
	list(dims.ColAlignValues, getAttributeString(31), "center");
	list(dims.RowLinesValues, getAttributeString(34), "none");
	list(dims.ColLinesValues, getAttributeString(35), "none");
	// Spacings are stored in pixels, converted through this table's font.
	Vector v = list(new Vector(), getAttributeString(32), "1.0ex");
	for (int i = 0; i < v.size(); i++)
	    dims.RowSpacingValues.addElement(new Float(pixels((String)v.elementAt(i), 32)));
	v = list(new Vector(), getAttributeString(33), "0.8em");
	for (int i = 0; i < v.size(); i++)
	    dims.ColSpacingValues.addElement(new Float(pixels((String)v.elementAt(i), 33)));

	// align is a keyword, optionally followed by a row number (negative counts from the bottom)
	v = list(new Vector(), getAttributeString(29), "axis");
	// The row number defaults to 0; a second word that is not a number is ignored.
	int r = 0;
	if (v.size() > 1)
	    try { r = Integer.parseInt((String)v.elementAt(1)); } catch (NumberFormatException e) {}
	// Element 0 always exists, because the default "axis" fills an empty list.
	dims.setMatrixAlign(dims.rowValueToType((String)v.elementAt(0)), r);

	int frame = dims.sepValueToType(getAttributeString(36));
	dims.setFrame(frame);
	// framespacing (horizontal, then vertical) counts only when there is a frame
	if (frame != 7) {
	    v = list(new Vector(), getAttributeString(37), "0.4em 0.5ex");
	    // With one word the horizontal and vertical spacings are the same, since the last word is
	    // also the first.
	    dims.setFrameSpacing(pixels((String)v.elementAt(0), 37),
				 pixels((String)v.elementAt(v.size()-1), 37));
	}
	// Only the exact text "true" turns equal rows or columns on.
	dims.setEqualRows("true".equals(getAttributeString(38)));
	dims.setEqualCols("true".equals(getAttributeString(39)));
	dims.setXDims(fm.charWidth('x'), getXHeight());

	// rows (and so cells) are laid out at this depth in text style
	attribute_stack[21].push("false");
	// Each row takes the table's depth; the push before and pop after must stay paired around this
	// loop.
	for (int i = 0; i < children.size(); i++) {
	    getChild(i).depth = depth;
	    getChild(i).layout();
	}
	attribute_stack[21].pop();

	// nrows can exceed the number of MTr rows when a rowspan reaches past the last one.
	nrows = 0;
	place = new int[children.size()][];
	for (int i = 0; i < children.size(); i++) {
	    Box row = getChild(i);
	    place[i] = new int[row.getNumChildren()];
	    int col = 0;
	    for (int j = 0; j < row.getNumChildren(); j++) {
		// Example: a rowspan 2 cell at column 0 of row 0 makes nrows 2, so row 1's first cell is
		// moved to column 1.
		Box cell = row.getChild(j);
		// skip the places taken by cells spanning down from the rows above
		while (i < nrows && col < dims.getCurNumCols() && dims.getCell(i, col).occupied)
		    col++;
		// Spans are at least 1, so col always advances and the loop ends.
		int rs = span(row, cell, 40), cs = span(row, cell, 41);
		dims.setCellSpan(i, col, rs, cs);
		if (i + rs > nrows) nrows = i + rs;
		// Row alignment takes entry 0 of the row's list; column alignment takes the entry for this
		// grid column, repeating the last: "left right" gives "right" for column 3.
		String ra = override(row, cell, 30, 0), ca = override(row, cell, 31, col);
		dims.setCellAlign(i, col, (ra == null) ? 0 : dims.rowValueToType(ra),
				  (ca == null) ? 0 : dims.colValueToType(ca));
		dims.setCellDims(i, col, (MTd)cell);
		// place maps each cell to its grid column for position().
		place[i][j] = col;
		col += cs;
	    }
	}
	// process runs only after every cell's span, alignment and size are registered.
	dims.process();

	width = dims.getWidth();
	ascent = dims.getAscent();
	descent = dims.getDescent();
	height = ascent + descent;
    }

    /** Rows span the table's width; cells go where dims put them, tops relative to their row. */
    public void position() {
	// The first row starts below the top frame.
	int t = dims.getFrameHeight();
	for (int i = 0; i < children.size(); i++) {
	    Box row = getChild(i);
	    row.left = 0;
	    row.top = t;
	    row.width = width;
	    // A cell-less row past the last one dims holds has no dims row and gets zero size.
	    if (i < nrows) {
		row.height = dims.getRowHeight(i);
		row.ascent = dims.getRowAscent(i);
		row.descent = row.height - row.ascent;
		for (int j = 0; j < place[i].length; j++) {
		    row.getChild(j).setLeft(dims.getCellLeft(i, place[i][j]));
		    row.getChild(j).setTop(dims.getCellTop(i, place[i][j]));
		}
		// The next row starts below this row and its separator.
		t += row.height + dims.getRowSepHeight(i);
	    } else {
		row.height = row.ascent = row.descent = 0;
	    }
	}
    }

    public void paint(Graphics g, int x, int y) {
	// a table is never broken inside: it moves to a new line when it does not fit
	if (my_view.linebreak && (x+left+my_view.offsetx > my_view.indent) &&
	    (x+left+my_view.offsetx+width+breakLookAhead > my_view.getDisplayWidth())) {
	    // The break is recorded at the table's left; later drawing is shifted to the indent and 5
	    // plus one root height lower.
	    my_view.breaks.addElement(new Integer(x+left));
	    my_view.offsetx = my_view.indent-(x+left);
	    my_view.offsety += 5+my_view.root.getHeight();
	}
	paintBackground(g, x, y);
	boolean lb = my_view.linebreak;
	// Cells are drawn with line breaking off and the setting is restored after.
	my_view.linebreak = false;
	for (int i = 0; i < children.size(); i++)
	    getChild(i).paint(g, x+left, y+top);
	my_view.linebreak = lb;

	if (reverse_video) g.setColor(bgcolor);
	else g.setColor(fgcolor);
	// Separators and the frame are drawn after the cells, so they lie on top.
	dims.drawSeps(g, x+left+my_view.offsetx, y+top+my_view.offsety);
	g.setColor(Color.black);

	absleft = x+left;
	abstop = y+top;
    }

    /** Adds the space-separated words of s to v, or those of dflt when s has none. */
    static Vector list(Vector v, String s, String dflt) {
	if (s != null) {
	    StringTokenizer t = new StringTokenizer(s);
	    while (t.hasMoreTokens()) v.addElement(t.nextToken());
	}
	// The recursive call passes a null default, so it cannot recurse again.
	if ((v.size() == 0) && (dflt != null)) list(v, dflt, null);
	return v;
    }

    /** The cell's own value of attribute a, else entry n of its row's list (the last when short), else null. */
    static String override(Box row, Box cell, int a, int n) {
	Vector v = list(new Vector(), cell.getRawAttribute(a), null);
	// The cell's own value wins and always uses its first word, whatever n is.
	if (v.size() > 0) n = 0;
	else v = list(v, row.getRawAttribute(a), null);
	// Example: row list "a b", n = 5 gives "b"; no cell or row value gives null.
	return (v.size() == 0) ? null : (String)v.elementAt((n < v.size()) ? n : v.size()-1);
    }

    /** A row or column span from the cell, its row or the table; at least 1. */
    int span(Box row, Box cell, int a) {
	String s = override(row, cell, a, 0);
	try {
	    // Without a cell or row value the table's own attribute is used; "0", negatives and
	    // non-numbers all give 1.
	    int n = Integer.parseInt((s == null) ? getAttributeString(a) : s);
	    return (n < 1) ? 1 : n;
	} catch (NumberFormatException e) {
	    return 1;
	}
    }

    /** A length in pixels: processUnits gives ems, one em being the width of M. */
    int pixels(String s, int a) {
	try {
	    // Truncated, unlike MSpace's rounding: 0.8em with an 'M' 11 wide gives 8.8, stored as 8.
	    return (int)(Float.valueOf(processUnits(s, TO_EM, a)).floatValue() * fm.charWidth('M'));
	} catch (NumberFormatException e) {
	    return 0;
	}
    }
}
