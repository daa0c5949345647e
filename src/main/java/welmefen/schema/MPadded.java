package welmefen.schema;

import welmefen.app.Equation;

/**
 * Lays out its children as a row, then sets its own width, height, depth and the children's
 * left space (lspace) from its attributes: a length, or a length added to (+) or taken from (-)
 * the content's value. Lengths may use the content's width, height and depth as units.
 */
public class MPadded extends Box {
    int lspace = 0;

    public MPadded(Box parent) {
        super(parent);
    }

    public MPadded() {
        super();
    }

    public MPadded(Equation v) {
        super(v);
    }

    public void size() {
        super.size();
        MRow.rowDone(this);
        // all four are converted before any changes, as the units refer to the content
        int w = pad(14, width);
        int a = pad(15, ascent);
        int d = pad(16, descent);
        // lspace is measured from zero, so a leading + or - gives a length relative to 0.
        lspace = pad(5, 0);
        // Negative results are clamped to zero, but lspace is not, so it can move the children
        // left.
        width = Math.max(0, w);
        ascent = Math.max(0, a);
        descent = Math.max(0, d);
        height = ascent + descent;
    }

    /** The attribute's value in pixels; with a leading + or - it is added to or taken from v. */
    int pad(int which, int v) {
        String s = getAttributeString(which);
        if (s.length() == 0)
            return v;
        if (s.startsWith("+"))
            return v + MSpace.pixels(this, s.substring(1), which);
        if (s.startsWith("-"))
            return v - MSpace.pixels(this, s.substring(1), which);
        return MSpace.pixels(this, s, which);
    }

    public void position() {
        super.position();
        // This runs after super.position so the shift is added to the row placement rather than
        // overwritten by it.
        for (int i = 0; i < children.size(); i++)
            getChild(i).setLeft(getChild(i).getLeft() + lspace);
    }
}
