package welmefen.schema;

import java.awt.Graphics;

import welmefen.app.Equation;
import welmefen.constants.FontMapper;
import welmefen.constants.PropertyConstants;
import welmefen.fonts.ExtendedChar;

/**
 * A horizontal row. Box lays the children out side by side; the row then stretches its stretchy
 * operators to the tallest of the other children and breaks lines between its children. The
 * static helpers also serve the other row-like elements (MStyle, MPhantom, MPadded), the root,
 * MO and MScripts.
 */
public class MRow extends Box {

    public MRow(Box parent) {
        super(parent);
    }

    public MRow() {
        super();
    }

    public MRow(Equation v) {
        super(v);
    }

    public void size() {
        super.size();
        rowDone(this);
        int n = children.size();
        // A row of several children can be broken between them.
        atomic = n == 0 || (n == 1 && getChild(0).isAtomic());
    }

    /**
     * Stretches the embellished operator children, then lays the children side by side again,
     * since stretched operators may have grown wider.
     */
    public boolean stretchTo(int w, int h) {
        boolean changed = super.stretchTo(w, h);
        // MAction shows only one child, at its own position.
        if (changed && !(this instanceof MAction))
            restack(this);
        return changed;
    }

    boolean paintBreakingChildren(Graphics g, int x, int y, int i, int size, int t) {
        // With fewer than two children left there is no point between them to break at.
        if (size - i < 2)
            return super.paintBreakingChildren(g, x, y, i, size, t);
        return paintRow(this, g, x, y, i, size, t);
    }

    /**
     * Finishes the size of a row whose children are laid out: sets its space-like and
     * embellished-operator status, then stretches the stretchy operators (unless the row is
     * itself an embellished operator, which its parent stretches) to cover the other children,
     * symmetric about the axis, and sums the width again.
     */
    static void rowDone(Box row) {
        int n = row.children.size();
        // asc and desc measure only the children that do not stretch, since those are what the
        // stretchy ones must cover.
        int asc = 0, desc = 0, nonspace = 0;
        boolean stretch = false;
        Box last = null;
        for (int i = 0; i < n; i++) {
            Box c = row.getChild(i);
            if (!c.is_spacelike) {
                nonspace++;
                last = c;
            }
            MO m = coreOp(c);
            if (m != null && m.stretchesVertically()) {
                stretch = true;
            } else {
                if (asc < c.getAscent()) asc = c.getAscent();
                if (desc < c.getDescent()) desc = c.getDescent();
            }
        }
        // An empty row is not space-like; a row is space-like only when every child is.
        row.is_spacelike = (n > 0 && nonspace == 0);
        // last is never null here, because nonspace == 1 means one non-space child was seen.
        row.embellished_op = (nonspace == 1 && last.embellished_op);
        // A row whose other children have no height gives nothing to stretch to.
        if (stretch && !row.embellished_op && asc + desc > 0) {
            int axis = axisOf(row);
            // For example, ascent 30, descent 12 and axis 6 give a height of 2*24 = 48.
            row.stretchTo(row.width, 2 * Math.max(asc - axis, desc + axis));
            // Row types that do not restack on stretching still get their width summed here.
            row.width = 0;
            for (int i = 0; i < n; i++)
                row.width += row.getChild(i).getWidth();
        }
    }

    /** Places the children side by side on the baseline, as Box.position does, and sums the width. */
    static void restack(Box row) {
        int l = 0;
        for (int i = 0; i < row.children.size(); i++) {
            Box c = row.getChild(i);
            c.setLeft(l);
            c.setTop(row.ascent - c.getAscent());
            l += c.getWidth();
        }
        row.width = l;
        row.height = row.ascent + row.descent;
    }

    /** The height of the math axis above the baseline in b's font: that of the minus sign. */
    static int axisOf(Box b) {
        ExtendedChar minus = FontMapper.get('\u2212');
        minus.setFont(b.fn, b.my_view.getHandler().getComponent());
        // For example, a minus-sign ascent of 10 puts the axis 9 pixels above the baseline.
        return (int)(0.9 * minus.getAscent());
    }

    /** The MO at the core of an embellished operator, or null (also when not laid out). */
    static MO coreOp(Box b) {
        // At each level this follows the first embellished child until an MO is reached or no
        // child qualifies.
        while (b != null && !(b instanceof MO) && b.embellished_op) {
            Box next = null;
            for (int i = 0; next == null && i < b.children.size(); i++)
                if (b.getChild(i).embellished_op)
                    next = b.getChild(i);
            b = next;
        }
        // An MO whose op is null is treated as not laid out and is not returned.
        return (b instanceof MO && ((MO)b).op != null) ? (MO)b : null;
    }

    /**
     * A line may break before child j when the child before it is a visible operator that is
     * neither prefix nor an opening fence, or when child j is a visible operator that is neither
     * postfix, a closing fence nor a separator.
     */
    static boolean breakBefore(Box row, int j) {
        MO a = coreOp(row.getChild(j - 1));
        MO b = coreOp(row.getChild(j));
        return (a != null && a.getWidth() > 0 && a.form != PropertyConstants.FORM_PREFIX && !a.op.l_fence)
            || (b != null && b.getWidth() > 0 && b.form != PropertyConstants.FORM_POSTFIX && !b.op.r_fence && !b.separator);
    }

    /**
     * Paints children i to size-1 of a row one at a time. Before a child at a break point, the
     * line is broken when the child and what must follow it up to the next break point (plus the
     * row's own look-ahead at its end) would pass the display width; a child that can break
     * itself only needs room for an 'M'. Each child gets that following width as its look-ahead.
     */
    static boolean paintRow(Box row, Graphics g, int x, int y, int i, int size, int t) {
        Equation v = row.my_view;
        int maxX = v.getDisplayWidth();
        // Each new line lies the root's height plus 5 pixels below the previous one.
        int pitch = 5 + v.root.getHeight();
        boolean changed = false;
        for (int j = i; j < size; j++) {
            Box c = row.getChild(j);
            int ahead = 0, k = j + 1;
            // ahead sums the widths that must stay on the same line as child j, up to the next
            // break point.
            for (; k < size && !breakBefore(row, k); k++)
                ahead += row.getChild(k).getWidth();
            // When no break point lies ahead in this row, what follows the row also needs room.
            if (k == size)
                ahead += row.breakLookAhead;
            int cx = x + row.left + c.getLeft();
            int sx = cx + v.offsetx;
            int need = c.isAtomic() ? c.getWidth() + ahead : row.fm.charWidth('M');
            // A child already at the start of a line (sx at or left of the indent) is never broken
            // again, so each line holds at least one child.
            if (j > 0 && sx > v.indent && sx + need > maxX && breakBefore(row, j)) {
                // The break is recorded as the row-relative x of the child that starts the new
                // line.
                v.breaks.addElement(new Integer(cx));
                // The offset is chosen so that cx lands exactly at the indent.
                v.offsetx = v.indent - cx;
                v.offsety += pitch;
            }
            c.setLookAhead(ahead);
            // This paints only child j, so a break can be decided before each child.
            changed |= row.paintBreakingChildren(g, x, y, j, j + 1, t);
            // Box.paintBreakingChildren moves t down to the last line it filled.
            if (row.needBGPaint())
                while (t < v.offsety)
                    t += pitch;
        }
        return changed;
    }
}
