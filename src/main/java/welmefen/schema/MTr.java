package welmefen.schema;

import welmefen.app.Equation;

/**
 * A table row.  It lays out its cells like any Box; the enclosing MTable
 * then gives the row and its cells their places and sizes.
 */
public class MTr extends Box {
    /**
     * Row height, ascent and place are set afterwards by MTable.position.
     */
    public MTr() { super(); }

    public MTr(Box parent) { super(parent); }

    public MTr(Equation v) { super(v); }
}
