package welmefen.schema;

import java.awt.Color;
import java.awt.Graphics;

import welmefen.app.Equation;
import welmefen.constants.FontMapper;
import welmefen.fonts.CharInfo;
import welmefen.fonts.ExtendedChar;
import welmefen.util.OutputHandler;

/**
 * Square root: children [content..., placeholder]. The content is laid out as a row; size()
 * adds the plain Box placeholder at the end, which lays out to 0x0 and is not printed. The
 * radical U+221A is drawn with lines to the height of the content and the bar runs over it.
 * The static helpers also serve MRoot.
 */
public class MSqrt extends Box {
    ExtendedChar radical = null;

    public MSqrt() {}

    public MSqrt(Box parent) { super(parent); }

    public MSqrt(Equation v) { super(v); }

    public void size() {
        // The placeholder is added only once: a later size() finds a plain Box last. The exact
        // class name check means a subclass of Box at the end does not count as the placeholder.
        Box last = getChild(children.size()-1);
        if (last == null || !last.getClass().getName().equals("welmefen.schema.Box"))
            addChild(new Box(this));
        // the content as a row, then the radical in front and room above the bar
        super.size();
        // The radical is built after the row layout because its height comes from the row's ascent
        // and descent.
        radical = radical(this, ascent, descent);
        CharInfo ci = radical.getCharInfo();
        int t = thickness(this);
        // With t = 1 and a radical 10 wide, content 30 wide becomes 30 + 10 + 1 + 1 = 42.
        width += ci.w + t + 1;
        // Worked numbers: content ascent 10, xheight 8, t = 1 give ci.ascent 10 + 1 + 2 + 1 = 14,
        // so the box's ascent is 15 and the bar sits t below its top.
        ascent = ci.ascent + t;
        height = ascent + descent;
    }

    public void position() {
        // The row layout places the children from 0; they are moved right past the sign.
        super.position();
        int rw = radical.getCharInfo().w;
        for (int i = 0; i < children.size(); i++)
            getChild(i).setLeft(getChild(i).getLeft() + rw);
    }

    public void paint(Graphics g, int x, int y) {
        paintBackground(g, x, y);
        // The y passed is the top of the bar: box ascent minus the radical's ascent, which is t
        // below the box top.
        paintRadical(this, g, radical, x+left+my_view.offsetx,
                     y+top+my_view.offsety+ascent-radical.getCharInfo().ascent, width);
        for (int i = 0; i < children.size(); i++)
            getChild(i).paint(g, x+left, y+top);
        absleft = x+left;
        abstop = y+top;
    }

    public void printSelected(String p, OutputHandler o, boolean sel, boolean nsLines,
                              String prefix, boolean modeCutAndPaste, int outputEncoding) {
        MScripts.printSlots(this, p, o, sel, nsLines, prefix, modeCutAndPaste, outputEncoding);
    }

    /** Thickness of the bar: 1 pixel, 2 above 18 points (as MFrac's line) */
    static int thickness(Box b) {
        return (b.fn.getSize() > 18) ? 2 : 1;
    }

    /**
     * The radical of b over content of ascent a and descent d: its CharInfo has ci.h from the
     * top of the bar to the foot (the content's bottom), ci.ascent the bar's top above the
     * baseline and ci.w the width, which grows slowly with the height.
     */
    static ExtendedChar radical(Box b, int a, int d) {
        int t = thickness(b);
        // The sign's size is not the glyph's own: the CharInfo fields are set from the content
        // below, after setFont.
        ExtendedChar ec = FontMapper.get('\u221A');
        ec.setFont(b.fn, b.my_view.getHandler().getComponent());
        CharInfo ci = ec.getCharInfo();
        // Example: a = 10, d = 4, xheight = 8, t = 1 give ascent 14, h = 18 and w = 8 + 18/8 = 10.
        ci.ascent = a + t + b.xheight/4 + t;
        ci.descent = d;
        ci.h = ci.ascent + d;
        ci.w = b.xheight + ci.h/8;
        return ec;
    }

    /**
     * Draws the radical with the top of its bar at (x, y); the bar runs to x + w.
     */
    static void paintRadical(Box b, Graphics g, ExtendedChar ec, int x, int y, int w) {
        CharInfo ci = ec.getCharInfo();
        // The glyph goes on baseline y + ci.h, so its foot lines up with the content's bottom.
        MText.paintChars(b, g, new ExtendedChar[] {ec}, x, y+ci.h);
        g.setColor(b.reverse_video ? b.bgcolor : b.fgcolor);
        // The bar starts where the sign ends and is as thick as thickness(b), which also sized the
        // box.
        g.fillRect(x+ci.w, y, w-ci.w, thickness(b));
        // The colour is reset to black so later painting does not inherit this box's colour.
        g.setColor(Color.black);
    }
}
