package welmefen.schema;

import welmefen.app.Equation;
import welmefen.util.OutputHandler;

/**
 * Shared layout of the script elements. The children are [base, lower, upper]: the subscript or
 * underscript is child 1 and the superscript or overscript child 2. MSub, MSup, MUnder and MOver
 * get a plain Box placeholder in the slot they lack; it lays out to 0x0 and is not printed.
 * MSubsup and its subclasses put the scripts beside the base, MUnderover and its subclasses
 * below and above it, except that a base with movable limits takes them beside it outside
 * display style.
 */
public class MScripts extends Box {
    /** left edges of base, lower and upper script */
    int base_left = 0, lower_left = 0, upper_left = 0;
    /** how far the lower script's baseline lies below the baseline, the upper one's above */
    int lower_shift = 0, upper_shift = 0;
    /** true when the last layout put the scripts below and above the base */
    boolean underover = false;

    public MScripts() {}

    public MScripts(Box parent) { super(parent); }

    public MScripts(Equation v) { super(v); }

    public void size() {
        fgcolor = resolveColor(4);
        bgcolor = resolveColor(17);
        setfont(depth);

        // MSup and MOver lack the lower script, the others the upper one
        int slot = (this instanceof MSup || this instanceof MOver) ? 1 : 2;
        // For example, MSup [base, sup] becomes [base, placeholder, sup], while MSub [base, sub]
        // becomes [base, sub, placeholder]. Math.min keeps the index in range when there are fewer
        // children.
        while (children.size() < 3)
            insertChildAt(new Box(this), Math.min(slot, children.size()));
        Box base = getChild(0), lower = getChild(1), upper = getChild(2);

        base.depth = depth;
        base.layout();
        // The element is an embellished operator exactly when its base is one.
        embellished_op = base.embellished_op;

        // an operator base keeps its spacing outside the scripts
        int lspace = 0, rspace = 0;
        if (base instanceof MO) {
            lspace = ((MO)base).op.lspace;
            rspace = ((MO)base).op.rspace;
        }
        // For example, an operator 30 wide with lspace 5 and rspace 5 gives a base width of 20 for
        // the scripts.
        int basewidth = base.getWidth() - lspace - rspace;

        // movable limits go beside the base outside display style
        MO m = MRow.coreOp(base);
        // Display style is read here, before attribute 21 is pushed as false for the scripts.
        underover = (this instanceof MUnderover)
            && !(m != null && m.op.movescripts && !"true".equals(getAttributeString(21)));

        attribute_stack[21].push("false");
        // layoutScript reads underover, so underover must be set before this call.
        boolean lower_accent = layoutScript(lower, 27);
        boolean upper_accent = layoutScript(upper, 28);
        attribute_stack[21].pop();

        int xh = xheight;
        if (underover) {
            // stretchy operators among base and scripts stretch to the widest part
            int inner = Math.max(basewidth, Math.max(lower.getWidth(), upper.getWidth()));
            boolean stretched = false;
            if (base.embellished_op)
                stretched |= base.widthTo(inner);
            if (lower.embellished_op)
                stretched |= lower.widthTo(inner);
            if (upper.embellished_op)
                stretched |= upper.widthTo(inner);
            // Stretching may widen the parts, so the widths are measured again.
            if (stretched) {
                basewidth = base.getWidth() - lspace - rspace;
                inner = Math.max(basewidth, Math.max(lower.getWidth(), upper.getWidth()));
            }
            // The base carries its own lspace inside its box, so only the scripts are offset by
            // it.
            base_left = (inner - basewidth)/2;
            lower_left = lspace + (inner - lower.getWidth())/2;
            upper_left = lspace + (inner - upper.getWidth())/2;
            width = lspace + inner + rspace;

            // limits keep a gap of about a third of an x-height, accents sit close
            int gap = (int)(0.3*xh) + 1, accent_gap = (int)(0.1*xh) + 1;
            lower_shift = base.getDescent() + lower.getAscent() + (lower_accent ? accent_gap : gap);
            upper_shift = base.getAscent() + upper.getDescent()
                + (upper_accent ? accent_gap - accentDrop(upper) : gap);
        } else {
            // italic correction of the innermost base moves the superscript right
            Box b = base;
            // This unwraps nested scripts and single-child rows to reach the glyph whose slant
            // counts.
            while (b instanceof MScripts || (b instanceof MRow && b.getNumChildren() == 1))
                b = b.getChild(0);
            // For example, an italic base 50 high moves the superscript 7 right.
            int itc = b.isItalic() ? (int)(0.14*base.getHeight()) : 0;
            // An upright base gets 0.2 x-height of extra room before its scripts.
            if (!b.isItalic())
                basewidth += (int)(0.2*xh);
            base_left = 0;
            lower_left = lspace + basewidth;
            upper_left = lower_left + itc;
            width = lspace + basewidth
                + Math.max(lower.getWidth(), itc + upper.getWidth()) + rspace;

            // These stay zero for an absent script, because the 0x0 placeholder has height 0.
            int sub_bottom = 0, sup_top = 0;
            int sub_desc = lower.getDescent(), sub_height = lower.getHeight();
            int sup_asc = upper.getAscent(), sup_height = upper.getHeight();
            // bottom of the subscript below the baseline: at least 0.3 x-height under it, clear
            // of the base's descent, its top no higher than 0.65 (0.8 alone) x-height
            if (sub_height != 0) {
                // For example, an x-height of 10 and a subscript descent of 3 give a bottom 6
                // below the baseline.
                sub_bottom = (int)(0.3*xh) + sub_desc;
                if (sub_bottom < base.getDescent() - (int)(0.2*xh))
                    sub_bottom = base.getDescent() + (int)(0.1*xh);
                int top = (int)(((sup_height != 0) ? 0.65 : 0.8)*xh);
                if (sub_height - sub_bottom > top)
                    sub_bottom = sub_height - top;
                int shift = scriptShift(25);
                if (sub_bottom - sub_desc < shift)
                    sub_bottom = shift + sub_desc;
            }
            // top of the superscript above the baseline, less raised on deeper bases, its
            // bottom at least 0.8 (0.25 alone) x-height up
            if (sup_height != 0) {
                sup_top = (int)(((depth >= 2) ? 0.55 : 0.8)*xh) + sup_asc;
                if (sup_top < base.getAscent() + sup_asc - (int)(0.8*xh))
                    sup_top = base.getAscent() + sup_asc - (int)(0.8*xh);
                int bottom = (int)(((sub_height != 0) ? 0.8 : 0.25)*xh);
                if (sup_top - sup_height < bottom)
                    sup_top = sup_height + bottom;
                int shift = scriptShift(26);
                if (sup_top - sup_asc < shift)
                    sup_top = shift + sup_asc;
            }
            // Both edges are converted into baseline shifts, which position uses.
            lower_shift = sub_bottom - sub_desc;
            upper_shift = sup_top - sup_asc;
        }

        ascent = base.getAscent();
        descent = base.getDescent();
        // A script of height 0 (the placeholder) never enlarges the box.
        if (upper.getHeight() != 0 && ascent < upper_shift + upper.getAscent())
            ascent = upper_shift + upper.getAscent();
        if (lower.getHeight() != 0 && descent < lower_shift + lower.getDescent())
            descent = lower_shift + lower.getDescent();
        height = ascent + descent;
    }

    public void position() {
        Box base = getChild(0), lower = getChild(1), upper = getChild(2);
        base.setLeft(base_left);
        base.setTop(ascent - base.getAscent());
        lower.setLeft(lower_left);
        lower.setTop(ascent + lower_shift - lower.getAscent());
        upper.setLeft(upper_left);
        upper.setTop(ascent - upper_shift - upper.getAscent());
    }

    /**
     * Lays out a script one level down; an accent below or above the base (attribute
     * accentunder 27 or accent 28, else the operator's accent property) keeps the base's size.
     */
    boolean layoutScript(Box s, int accent_attr) {
        s.depth = depth + 1;
        s.layout();
        // Scripts beside the base are never accents and stay one level down.
        if (!underover)
            return false;
        String v = getAttributeString(accent_attr);
        MO m = MRow.coreOp(s);
        // An explicit attribute decides; only when it is empty does the operator's accent property
        // count.
        if (v.length() > 0 ? !"true".equals(v) : (m == null || !m.op.accent))
            return false;
        // An accent is laid out again at the base's own level.
        s.depth = depth;
        s.layout();
        return true;
    }

    /**
     * How far an accent is lowered onto the base: the empty room between its baseline and the
     * ink of its glyphs, which a font accent leaves (its measured descent is negative). A
     * stretched mark is not lowered.
     */
    static int accentDrop(Box s) {
        MO c = MRow.coreOp(s);
        if (c == null || c.big != null)
            return 0;
        // The smallest room over all glyphs keeps every glyph clear of the base. For example,
        // descents -4 and -2 give a drop of 2.
        int drop = (c.data.length > 0) ? -c.data[0].getDescent() : 0;
        for (int i = 1; i < c.data.length; i++)
            drop = Math.min(drop, -c.data[i].getDescent());
        // A glyph reaching below its baseline gives no drop.
        return Math.max(0, drop);
    }

    /** Least shift of a script baseline from attribute 25 or 26, in pixels */
    int scriptShift(int a) {
        try {
            String s = getAttributeByIndex(a);
            if (s.length() > 0)
                return (int)(Float.valueOf(s).floatValue()*xheight);
        } catch (NumberFormatException e) {}
        return 0;
    }

    /**
     * A stretched embellished base changes the layout, so it is done again with the base kept
     * at its stretched size.
     */
    public boolean stretchTo(int w, int h) {
        Box base = getChild(0);
        // When the base is not embellished, nothing stretches and false is returned.
        return base.embellished_op && restretch(base.stretchTo(w, h));
    }

    public boolean widthTo(int w) {
        Box base = getChild(0);
        return base.embellished_op && restretch(base.widthTo(w));
    }

    boolean restretch(boolean changed) {
        if (changed) {
            // noLayout keeps size() from laying out the stretched MO again and undoing its
            // stretch.
            if (getChild(0) instanceof MO)
                ((MO)getChild(0)).noLayout = true;
            // size() must run before position(), which uses the shifts and lefts it sets.
            size();
            position();
        }
        return changed;
    }

    public void printSelected(String p, OutputHandler o, boolean sel, boolean nsLines,
                              String prefix, boolean modeCutAndPaste, int outputEncoding) {
        printSlots(this, p, o, sel, nsLines, prefix, modeCutAndPaste, outputEncoding);
    }

    /**
     * Prints b as Box.printSelected does, leaving out the plain Box placeholders.
     */
    static void printSlots(Box b, String p, OutputHandler o, boolean sel, boolean nsLines,
                           String prefix, boolean modeCutAndPaste, int outputEncoding) {
        // The tag is printed when everything is printed or when b itself is selected; children are
        // visited in any case, so selected descendants still print.
        boolean own = !sel || b.reverse_video;
        if (own && modeCutAndPaste && b.cpeer != null) {
            b.cpeer.printSelected(p, o, sel, nsLines, prefix, modeCutAndPaste, outputEncoding);
            return;
        }
        if (own)
            o.println(p + b.make_head(nsLines, prefix));
        for (int i = 0; i < b.children.size(); i++) {
            Box c = b.getChild(i);
            // The exact class name is compared, so the placeholders are skipped but subclasses of
            // Box are still printed.
            if (!c.getClass().getName().equals("welmefen.schema.Box"))
                c.printSelected(own ? p + "  " : p, o, sel, nsLines, prefix,
                                modeCutAndPaste, outputEncoding);
        }
        if (own)
            o.println(p + "</" + b.make_tag(prefix) + ">");
    }
}
