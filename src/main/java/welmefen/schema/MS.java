/*
 * Builds the glyphs a string literal shows by wrapping its data in glyphs for the lquote and
 * rquote attributes, then measures and paints them in the token font. On output, only the data is
 * written between the tags. size must run before paint, which draws the array that size fills.
 */
package welmefen.schema;

import java.awt.Graphics;

import welmefen.app.Equation;
import welmefen.constants.FontMapper;
import welmefen.fonts.ExtendedChar;
import welmefen.util.OutputHandler;

/**
 * A string literal: drawn upright between its lquote and rquote (by default double quotes).
 * The quotes are drawn only; the data stays as written.
 */
public class MS extends Box {
    /** lquote, the data, rquote */
    ExtendedChar shown[] = new ExtendedChar[0];

    public MS(Box parent) {
        super(parent);
        type = TYPE_TOKEN;
    }

    public MS() {
        type = TYPE_TOKEN;
    }

    public MS(Equation e) {
        super(e);
        type = TYPE_TOKEN;
    }

    public void size() {
        fgcolor = resolveColor(4);
        bgcolor = resolveColor(17);
        setData();
        atomic = true;
        MText.tokenFont(this);
        String lq = getAttributeString(18);
        String rq = getAttributeString(19);
        // A one-character lquote, three data glyphs and a one-character rquote give five entries,
        // with the data starting at index 1.
        shown = new ExtendedChar[lq.length() + data.length + rq.length()];
        for (int i = 0; i < lq.length(); i++)
            shown[i] = FontMapper.get(lq.charAt(i));
        System.arraycopy(data, 0, shown, lq.length(), data.length);
        for (int i = 0; i < rq.length(); i++)
            shown[lq.length() + data.length + i] = FontMapper.get(rq.charAt(i));
        MText.measure(this, shown);
    }

    public void paint(Graphics g, int x, int y) {
        paintBackground(g, x, y);
        // The baseline lies ascent below the top, moved by the view's line-break offsets.
        MText.paintChars(this, g, shown, x + left + my_view.offsetx, y + top + my_view.offsety + ascent);
        absleft = x + left;
        abstop = y + top;
    }

    public void printSelected(String ind, OutputHandler os, boolean sel, boolean nsLines, String ns, boolean modeCutAndPaste, int outputEncoding) {
        // During a selected print, an element that is not highlighted prints nothing.
        if (sel && !reverse_video) return;
        if (modeCutAndPaste && cpeer != null)
            cpeer.printSelected(ind, os, sel, nsLines, ns, modeCutAndPaste, outputEncoding);
        else
            os.println(ind + make_head(false, ns) + unicodeData(outputEncoding) + "</" + make_tag(ns) + ">");
    }
}
