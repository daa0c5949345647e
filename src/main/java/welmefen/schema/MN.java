/*
 * Lays out and draws a number token. size() picks a font from a size attribute or the nesting
 * depth, sums each character's advance into width and keeps the largest ascent and descent.
 * paint() draws the characters at the view's running offsets; with line breaking on, it wraps long
 * digit runs onto a new line behind a backslash glyph. printSelected() writes the token back as
 * markup. size() must come before paint(), which uses width, ascent and the font fn.
 */
package welmefen.schema;

import java.awt.Graphics;

import welmefen.app.Equation;
import welmefen.constants.FontMapper;
import welmefen.fonts.CharRender;
import welmefen.fonts.ExtendedChar;
import welmefen.util.OutputHandler;

public class MN extends Box {
    /** Creates a new instance of MN */
    public MN(Box parent) {
        super(parent);
        type = TYPE_TOKEN;
        kind = KIND_MN;
    }

    public MN() {
        type = TYPE_TOKEN;
        kind = KIND_MN;
    }

    public MN(Equation e) {
        super(e);
        type = TYPE_TOKEN;
        kind = KIND_MN;
    }

    public void size() {
        setData();
        // "small" and "big" scale the depth's standard point size by 0.8 and 1.35; other values
        // are converted to points.
        String size_attr = getDeprecatedAttributePair(0, 81);
        String size_style = null;
        if ("small".equals(size_attr))
            size_style = "" + (int)(my_view.standardPointsize(resolveDepth(depth))*0.8);
        else if ("big".equals(size_attr))
            size_style = "" + (int)(my_view.standardPointsize(resolveDepth(depth))*1.35);
        else
            size_style = processUnits(size_attr, TO_PT, 0);
        // A null, "X" or non-integer size keeps the depth-based font.
        if( size_style == null || "X".equals(size_style) )
            setfont(depth);
        else
            try {
                setrawfont(Integer.parseInt(size_style));
            } catch( NumberFormatException nfe ){ setfont(depth); }

        fgcolor = resolveColor(4);
        bgcolor = resolveColor(17);
        // Every character, the last included, adds its advance, and no italic correction is added.
        for (int i = 0; i < data.length; ++i) {
            ExtendedChar ch = data[i];
            ch.setFont(fn, my_view.getHandler().getComponent());
            int char_ascent = ch.getAscent();
            int char_descent = ch.getDescent();
            if (char_ascent > ascent)
                ascent = char_ascent;
            if (char_descent > descent)
                descent=char_descent;
            width += ch.getAdvance();
        }
        height = ascent + descent;
    }

    public void paint(Graphics g, int x, int y){
        paintBackground(g, x, y);

		ExtendedChar break_ch=null;
        int x_orig=x;
        x=x+left+my_view.offsetx;
		int xa=x;
        int maxX = my_view.getDisplayWidth();
		if (my_view.linebreak){
            break_ch=FontMapper.get('\\');
            break_ch.setFont(fn,my_view.getHandler().getComponent());
        }
        ExtendedChar ch;
		int xwidth_past=0;
        for (int i = 0; i < data.length; ++i) {
            ch = data[i];
            // Same break test as identifiers: only runs longer than ten digits break, and the last
            // digit moves to a new line only if it plus the look-ahead would overflow.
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
                my_view.breaks.addElement(new Integer(x-my_view.offsetx));
                xwidth_past+=x-xa;
                // After this, x_orig+left+offsetx+xwidth_past equals indent, so the rvPaint call
                // and later boxes line up with the start of the new line.
                my_view.offsetx=my_view.indent-xwidth_past-x_orig-left;
                my_view.offsety+= 5+my_view.root.getHeight();
                x=my_view.indent;
				xa=x;
				rvPaint(g,x_orig+left+my_view.offsetx+xwidth_past, y+top+my_view.offsety, width-xwidth_past, height);
            }
            // Reverse video swaps the foreground and background colours.
            if( reverse_video )
                CharRender.paint(g, ch, x, y+top+my_view.offsety+ascent, bgcolor, fgcolor, my_view.getHandler().getComponent());
            else
                CharRender.paint(g, ch, x, y+top+my_view.offsety+ascent, fgcolor, bgcolor, my_view.getHandler().getComponent());
            x += ch.getAdvance();
        }
        absleft = x_orig+left;
        abstop = y+top;
    }

    public void printSelected(String ind, OutputHandler os, boolean sel, boolean nsLines,String ns,boolean modeCutAndPaste, int outputEncoding){
        // When only the selection is printed, the number is written only if it is selected.
        if((sel)&&(!reverse_video))return;
 	    // With cut-and-paste mode and a peer, the peer writes the markup instead of this box.
 	    if(( modeCutAndPaste ) && ( cpeer != null ))
        cpeer.printSelected(ind, os, sel, nsLines, ns, modeCutAndPaste, outputEncoding);
		else
	        os.println(ind + make_head(false,ns) + unicodeData(outputEncoding)+ "</"+make_tag(ns)+">");
    }
}
