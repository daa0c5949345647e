package welmefen.schema;

import java.awt.Graphics;

import welmefen.app.Equation;
import welmefen.fonts.CharInfo;
import welmefen.fonts.ExtendedChar;

/**
 * Root with an index: children [base, index]. The radical is MSqrt's; the index is laid out two
 * levels down and sits in the notch, its right edge past the radical's foot and its bottom at
 * 0.6 of the radical's height.
 */
public class MRoot extends Box {
    ExtendedChar radical = null;
    /** room left of the radical for a wide index */
    int lead = 0;
    /** how far the index's baseline lies above the baseline */
    int index_shift = 0;

    public MRoot() {}

    public MRoot(Box parent) { super(parent); }

    public MRoot(Equation v) { super(v); }

    public void size() {
        fgcolor = resolveColor(4);
        bgcolor = resolveColor(17);
        setfont(depth);
        Box base = getChild(0), index = getChild(1);
        base.depth = depth;
        base.layout();
        // depth + 2 lays the index out two levels below the root, whereas the base stays at the
        // root's level.
        index.depth = depth + 2;
        // Attribute 21 is held at false only while the index is laid out, and it is restored
        // before the radical is measured.
        attribute_stack[21].push("false");
        index.layout();
        attribute_stack[21].pop();

        radical = MSqrt.radical(this, base.getAscent(), base.getDescent());
        CharInfo ci = radical.getCharInfo();
        int t = MSqrt.thickness(this);
        // The index may reach 0.55 of the radical's width into it; only the rest adds room. For
        // example, an index 20 wide with a radical 20 wide gives 20 - 11 = 9.
        lead = Math.max(0, index.getWidth() - (int)(0.55*ci.w));
        // The index's bottom lies 0.6*ci.h above the base's descent below the baseline. For
        // example, ci.h 30, index descent 3 and base descent 4 give 18 + 3 - 4 = 17.
        index_shift = (int)(0.6*ci.h) + index.getDescent() - base.getDescent();
        width = lead + ci.w + base.getWidth() + t + 1;
        // The ascent covers the radical plus its bar thickness, or the raised index if that
        // reaches higher.
        ascent = Math.max(ci.ascent + t, index_shift + index.getAscent());
        descent = Math.max(base.getDescent(), index.getDescent() - index_shift);
        height = ascent + descent;
    }

    public void position() {
        Box base = getChild(0), index = getChild(1);
        CharInfo ci = radical.getCharInfo();
        base.setLeft(lead + ci.w);
        base.setTop(ascent - base.getAscent());
        // The index's right edge lands at 0.55 of the radical's width past lead.
        index.setLeft(lead + (int)(0.55*ci.w) - index.getWidth());
        index.setTop(ascent - index_shift - index.getAscent());
    }

    public void paint(Graphics g, int x, int y) {
        paintBackground(g, x, y);
        MSqrt.paintRadical(this, g, radical, x+left+my_view.offsetx+lead,
                           y+top+my_view.offsety+ascent-radical.getCharInfo().ascent, width-lead);
        getChild(0).paint(g, x+left, y+top);
        getChild(1).paint(g, x+left, y+top);
        absleft = x+left;
        abstop = y+top;
    }
}
