/*
 * Lays out and draws an identifier token. size() picks a font from a size attribute or from the
 * nesting depth, then measures the characters in data to set width, ascent and descent. paint()
 * draws the characters left to right at the view's running offsets; when line breaking is on and
 * the run would pass the display width, it wraps onto a new line behind a backslash glyph.
 * printSelected() writes the token back out as markup. size() must run before paint(), which reads
 * the width, ascent and font fn that size() sets, and both apply the same extra shift after a
 * leading italic 'f'.
 */
package welmefen.schema;

import java.awt.Graphics;

import welmefen.app.Equation;
import welmefen.constants.FontMapper;
import welmefen.fonts.CharRender;
import welmefen.fonts.ExtendedChar;
import welmefen.util.OutputHandler;

public class MI extends Box {
    /** Creates a new instance of MI */
    public MI(Box parent) {
        super(parent);
        type = TYPE_TOKEN;
        kind = KIND_MI;
    }

    public MI() {
        type = TYPE_TOKEN;
        kind = KIND_MI;
    }

    public MI(Equation e) {
        super(e);
        type = TYPE_TOKEN;
        kind = KIND_MI;
    }

    /**
     * Resets the metrics first, because the loop below only raises ascent and descent and adds to
     * width, so stale values from an earlier layout would otherwise remain.
     */
    public void size() {
        width  = 0;
        ascent = 0;
        descent = 0;

        setData();
        // "small" and "big" scale the standard point size for this depth by 0.8 and 1.35, so 20pt
        // gives "16" and "27"; any other value goes through unit conversion to points.
        String size_attr = getDeprecatedAttributePair(0, 81);
        String size_style = null;
        if ("small".equals(size_attr))
            size_style = "" + (int)(my_view.standardPointsize(resolveDepth(depth))*0.8);
        else if ("big".equals(size_attr))
            size_style = "" + (int)(my_view.standardPointsize(resolveDepth(depth))*1.35);
        else
            size_style = processUnits(size_attr, TO_PT, 0);
        // A null or "X" result, or a value that is not an integer, keeps the depth-based font.
        if( size_style == null || "X".equals(size_style) )
            setfont(depth);
        else
            try {
                setrawfont(Integer.parseInt(size_style));
            } catch( NumberFormatException nfe ){ setfont(depth); }

        fgcolor = resolveColor(4);
        bgcolor = resolveColor(17);
        for (int i = 0; i < data.length; ++i) {
            ExtendedChar ch = data[i];
            // Each character gets the chosen font before its metrics are read; ascent and descent
            // end as the maxima over all characters.
            ch.setFont(fn, my_view.getHandler().getComponent());
            int char_ascent = ch.getAscent();
            int char_descent = ch.getDescent();
            if (char_ascent > ascent)
                ascent = char_ascent;
            if (char_descent > descent)
                descent=char_descent;
            // The last character counts getWidth() and every earlier one counts getAdvance(), the
            // same step paint() uses to move to the next glyph.
            if (i == data.length-1)
                width += ch.getWidth();
            else
                width += ch.getAdvance();
            // An italic 'f' at the start of a longer name gets 40% of its width added, so a 10px 'f' adds
            // 4px. paint() shifts the glyphs by the same amount, so the two must stay in step.
            if (i == 0 && ch.getChar() == 'f' && i < data.length-1 && ch.getFont().isItalic())
                width += (int)((0.4)*ch.getWidth());
        }
        // Italic text gets 5% of the ascent as extra room; an ascent of 20 adds 1px.
        if (isItalic())
            width += (int)(0.05*ascent);
        height = ascent + descent;
    }


    public void paint(Graphics g, int x, int y){
        paintBackground(g, x, y);

		ExtendedChar break_ch=null;
        // x_orig keeps the caller's x; xa marks where the current line segment began, and
        // xwidth_past sums the width already drawn on earlier lines.
        int x_orig=x;
        x=x+left+my_view.offsetx;
		int xa=x;
        int maxX = my_view.getDisplayWidth();
		// The backslash glyph is loaded only with line breaking on, and the break test reads it
		// only then, because the linebreak flag is checked first.
		if (my_view.linebreak){
            break_ch=FontMapper.get('\\');
            break_ch.setFont(fn,my_view.getHandler().getComponent());
        }
        ExtendedChar ch;
		int xwidth_past=0;
        for (int i = 0; i < data.length; ++i) {
            ch = data[i];
            // Breaks only tokens longer than ten characters. A break happens when the glyph plus
            // the backslash would pass maxX, or when breakLookAhead is set, the rest of the token
            // is narrower than it, and glyph, backslash and look-ahead would overflow. The last
            // character breaks only if it plus the look-ahead overflows.
            if (my_view.linebreak && data.length>10 && ((
                  breakLookAhead>0 && ((width-xwidth_past)-(x-xa) < breakLookAhead) &&
                  (x + break_ch.getWidth() + ch.getAdvance() + breakLookAhead > maxX)
                ) || ((x + break_ch.getWidth() + ch.getAdvance()) > maxX)) && 
               ((x + ch.getAdvance() + breakLookAhead > maxX) || i != data.length-1)
              ) {
                if( reverse_video )
                    CharRender.paint(g, break_ch, x, y+top+my_view.offsety+ascent, bgcolor, fgcolor, my_view.getHandler().getComponent());
                else
                    CharRender.paint(g, break_ch, x, y+top+my_view.offsety+ascent, fgcolor, bgcolor, my_view.getHandler().getComponent());
                // Records the break in view coordinates, then moves the shared offsets so this and
                // later drawing start at indent, one root height plus 5 lower.
                my_view.breaks.addElement(new Integer(x-my_view.offsetx));
                xwidth_past+=x-xa;
                my_view.offsetx=my_view.indent-xwidth_past-x_orig-left;
                my_view.offsety+= 5+my_view.root.getHeight();
                x=my_view.indent;
				xa=x;
				// Gives rvPaint the area of the rest of the token on the new line: full width
				// minus what was already drawn, at full height.
				rvPaint(g,x_orig+left+my_view.offsetx+xwidth_past, y+top+my_view.offsety, width-xwidth_past, height);
            }
            int subfactor = 0;
            // The leading italic 'f' is drawn 40% of its width to the right, and x advances by the
            // same amount, matching the width added in size().
            if (i == 0 && ch.getChar() == 'f' && i < data.length-1 && ch.getFont().isItalic())
                subfactor = (int)((0.4)*ch.getWidth());
            // Reverse video swaps the foreground and background colours.
            if( reverse_video )
                CharRender.paint(g, ch, x+subfactor, y+top+my_view.offsety+ascent, bgcolor, fgcolor, my_view.getHandler().getComponent());
            else
                CharRender.paint(g, ch, x+subfactor, y+top+my_view.offsety+ascent, fgcolor, bgcolor, my_view.getHandler().getComponent());
            x += ch.getAdvance()+subfactor;
        }
        absleft = x_orig+left;
        abstop = y+top;
    }

    public void printSelected(String ind, OutputHandler os, boolean sel, boolean nsLines,String ns,boolean modeCutAndPaste, int outputEncoding){
        // When only a selection is printed, an identifier not in reverse video writes nothing;
        // otherwise the cut-and-paste peer writes it if there is one, or else the tag with its
        // character data.
        if((sel)&&(!reverse_video))return;
        if(( modeCutAndPaste ) && ( cpeer != null ))
            cpeer.printSelected(ind, os, sel, nsLines, ns, modeCutAndPaste, outputEncoding);
        else
            os.println(ind + make_head(false,ns) + unicodeData(outputEncoding)+ "</"+make_tag(ns)+">");
    }

}
