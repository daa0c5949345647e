package welmefen.schema;

import java.awt.Component;
import java.awt.Graphics;

import welmefen.app.Equation;
import welmefen.fonts.CharRender;
import welmefen.fonts.ExtendedChar;
import welmefen.util.OutputHandler;

/**
 * Text, drawn upright and space-like. The static helpers set up, measure and draw the characters
 * of the other upright tokens too (MO, MS); paintChars also draws MSqrt's and MRoot's radical.
 */
public class MText extends Box {

    public MText(Box parent) {
        super(parent);
        type = TYPE_TOKEN;
    }

    public MText() {
        type = TYPE_TOKEN;
    }

    public MText(Equation e) {
        super(e);
        type = TYPE_TOKEN;
    }

    public void size() {
        fgcolor = resolveColor(4);
        bgcolor = resolveColor(17);
        setData();
        // text is not broken inside
        atomic = true;
        tokenFont(this);
        measure(this, data);
        is_spacelike = true;
    }

    public void paint(Graphics g, int x, int y) {
        paintBackground(g, x, y);
        paintChars(this, g, data, x + left + my_view.offsetx, y + top + my_view.offsety + ascent);
        absleft = x + left;
        abstop = y + top;
    }

    public void printSelected(String ind, OutputHandler os, boolean sel, boolean nsLines, String ns, boolean modeCutAndPaste, int outputEncoding) {
        // When only the selection is printed, unselected text prints nothing.
        if (sel && !reverse_video) return;
        // In cut-and-paste mode a peer, when there is one, prints in place of this box.
        if (modeCutAndPaste && cpeer != null)
            cpeer.printSelected(ind, os, sel, nsLines, ns, modeCutAndPaste, outputEncoding);
        else
            os.println(ind + make_head(false, ns) + unicodeData(outputEncoding) + "</" + make_tag(ns) + ">");
    }

    /**
     * Sets a token's font as MI does (mathsize or fontsize, else the depth's size), upright unless
     * a font style is given.
     */
    static void tokenFont(Box b) {
        String style = b.getAttributeString(2);
        // Upright is decided once, so the pop below matches the push exactly.
        boolean upright = !"italic".equals(style) && !"normal".equals(style);
        if (upright)
            b.attribute_stack[2].push("normal");
        String size = b.getDeprecatedAttributePair(0, 81);
        int pt = b.my_view.standardPointsize(b.resolveDepth(b.depth));
        if ("small".equals(size)) {
            // With pt = 20, "small" gives 16 and "big" 27, both truncated.
            b.setrawfont((int)(pt * 0.8));
        } else if ("big".equals(size)) {
            b.setrawfont((int)(pt * 1.35));
        } else if ("X".equals(size) || "normal".equals(size) || size.length() == 0) {
            b.setfont(b.depth);
        } else {
            try {
                // Any other size is converted to points; a result that is not an integer falls
                // back to the depth's font.
                b.setrawfont(Integer.parseInt(b.processUnits(size, TO_PT, 0)));
            } catch (NumberFormatException e) {
                b.setfont(b.depth);
            }
        }
        if (upright)
            b.attribute_stack[2].pop();
    }

    /** Width, ascent and descent of the characters in b's font; the last one adds its full width. */
    static void measure(Box b, ExtendedChar[] chars) {
        Component comp = b.my_view.getHandler().getComponent();
        // An empty array leaves the box 0 by 0.
        b.width = b.ascent = b.descent = 0;
        for (int i = 0; i < chars.length; i++) {
            ExtendedChar ch = chars[i];
            // Each character takes the font before its metrics are read.
            ch.setFont(b.fn, comp);
            if (b.ascent < ch.getAscent()) b.ascent = ch.getAscent();
            if (b.descent < ch.getDescent()) b.descent = ch.getDescent();
            // For "abc" the width is advance(a) + advance(b) + width(c).
            b.width += (i == chars.length - 1) ? ch.getWidth() : ch.getAdvance();
        }
        b.height = b.ascent + b.descent;
    }

    /** Draws the characters from x on baseline y, in reverse video when b is selected. */
    static void paintChars(Box b, Graphics g, ExtendedChar[] chars, int x, int y) {
        Component comp = b.my_view.getHandler().getComponent();
        for (int i = 0; i < chars.length; i++) {
            // Reverse video swaps foreground and background.
            if (b.reverse_video)
                CharRender.paint(g, chars[i], x, y, b.bgcolor, b.fgcolor, comp);
            else
                CharRender.paint(g, chars[i], x, y, b.fgcolor, b.bgcolor, comp);
            // Characters advance by their advance, not their width.
            x += chars[i].getAdvance();
        }
    }
}
