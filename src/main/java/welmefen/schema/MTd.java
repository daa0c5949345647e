package welmefen.schema;

import welmefen.app.Equation;

/**
 * A table cell: an implied row (Box's own row layout), but not an MRow.
 */
public class MTd extends Box {
    /**
     * Box lays out the contents; MTable then sets its left and top.
     */
    public MTd() { super(); }

    public MTd(Box parent) { super(parent); }

    public MTd(Equation v) { super(v); }
}
