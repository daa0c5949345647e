package welmefen.schema;

import java.awt.Graphics;

import welmefen.app.Equation;

/**
 * Lays out its children as a row and takes their space, but draws nothing.
 */
public class MPhantom extends Box {

    public MPhantom(Box parent) {
        super(parent);
    }

    public MPhantom() {
        super();
    }

    public MPhantom(Equation v) {
        super(v);
    }

    public void size() {
        super.size();
        MRow.rowDone(this);
    }

    public boolean stretchTo(int w, int h) {
        boolean changed = super.stretchTo(w, h);
        // Stretched children may have grown, so they are placed side by side again.
        if (changed)
            MRow.restack(this);
        return changed;
    }

    /**
     * This only records the absolute position; neither the background nor the children are
     * painted.
     */
    public void paint(Graphics g, int x, int y) {
        absleft = x + left;
        abstop = y + top;
    }
}
