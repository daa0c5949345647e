package welmefen.schema;

import java.awt.Graphics;

import welmefen.app.Equation;

/**
 * Lays out its children as a row with its own attributes pushed onto the attribute stacks, so
 * everything inside inherits them. scriptlevel is not pushed: it sets the children's depth
 * (n, +n or -n), so scripts and fractions inside still go one level deeper.
 */
public class MStyle extends Box {
    /** Line breaking in effect even when the view does not break lines */
    public static boolean allowForcedBreaks = false;

    public MStyle(Box parent) {
        super(parent);
    }

    public MStyle() {
        super();
    }

    public MStyle(Equation v) {
        super(v);
    }

    public void size() {
        // Every attribute slot but scriptlevel (20) is pushed; an empty value is not, so it does
        // not hide an outer one.
        for (int i = 0; i < 86; i++)
            if (pushes(i))
                attribute_stack[i].push(attributes[i]);
        // The depth is changed only while the children are sized and restored after, so this box
        // keeps its own.
        int d = depth;
        depth = level(d);
        super.size();
        depth = d;
        // Push and pop use the same test on the same attributes; changing attributes in between
        // would unbalance the stacks.
        for (int i = 0; i < 86; i++)
            if (pushes(i))
                attribute_stack[i].pop();
        MRow.rowDone(this);
        int n = children.size();
        // Empty, or a single atomic child, makes the style atomic.
        atomic = n == 0 || (n == 1 && getChild(0).isAtomic());
    }

    boolean pushes(int i) {
        return i != 20 && attributes[i] != null && attributes[i].length() > 0;
    }

    /** The children's depth: scriptlevel n, or d plus or minus n. */
    int level(int d) {
        // Examples with d = 1: "2" gives 2, "+1" gives 2, "-1" gives 0; "+" alone or text gives d.
        String s = attributes[20];
        if (s == null || s.trim().length() == 0)
            return d;
        s = s.trim();
        try {
            if (s.startsWith("+"))
                return d + Integer.parseInt(s.substring(1));
            if (s.startsWith("-"))
                return d + Integer.parseInt(s);
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return d;
        }
    }

    public boolean stretchTo(int w, int h) {
        boolean changed = super.stretchTo(w, h);
        if (changed)
            MRow.restack(this);
        return changed;
    }

    boolean paintBreakingChildren(Graphics g, int x, int y, int i, int size, int t) {
        // With fewer than two children left, plain Box painting is enough.
        if (size - i < 2)
            return super.paintBreakingChildren(g, x, y, i, size, t);
        return MRow.paintRow(this, g, x, y, i, size, t);
    }
}
