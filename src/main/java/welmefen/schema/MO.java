package welmefen.schema;

import java.awt.Graphics;

import welmefen.app.Equation;
import welmefen.constants.FontMapper;
import welmefen.constants.OperatorDictionary;
import welmefen.constants.OperatorProperty;
import welmefen.constants.PropertyConstants;
import welmefen.fonts.CharInfo;
import welmefen.fonts.ExtendedChar;
import welmefen.util.OutputHandler;

/**
 * An operator: its properties come from the operator dictionary for its form, overridden by its
 * attributes. The glyph is drawn between lspace and rspace (in pixels once laid out), followed by
 * any children. Stretchy operators stretch to a height (stretchTo) or a width (widthTo) with a
 * glyph drawn with lines; large operators grow in display style.
 */
public class MO extends Box {
    /** The operator's properties; lspace and rspace in pixels, minsize and maxsize in pixels */
    public OperatorProperty op = null;
    /** Set once the operator is stretched: see layout() */
    public boolean noLayout = false;

    /** 1 infix, 2 prefix, 3 postfix */
    int form = PropertyConstants.FORM_INFIX;
    boolean separator = false;

    /** Characters that stretch vertically or horizontally, and the glyph drawn with lines for each */
    static final String VFROM = "()[]{}|\u2016\u230a\u230b\u2308\u2309\u3008\u3009\u2329\u232a\u27e8\u27e9\u2191\u2193\u2195\ue191\ue193\ue195";
    static final String VTO   = "()[]{}|\u2016\u230a\u230b\u2308\u2309\u3008\u3009\u3008\u3009\u3008\u3009\ue191\ue193\ue195\ue191\ue193\ue195";
    static final String HFROM = "\u2190\u2192\u2194\ue190\ue192\ue194\u00af\u203e\u0302^\u02dc~\ue1c0\uf612\uf613";
    static final String HTO   = "\ue190\ue192\ue194\ue190\ue192\ue194\u00af\u00af\u0302\u0302\u02dc\u02dc\ue1c0\uf612\uf613";

    /** Height of the axis, natural glyph size, drop of a centred large glyph, children's extent */
    int axis = 0;
    int natW = 0, natA = 0, natD = 0;
    int shift = 0;
    int kidsW = 0, kidsA = 0, kidsD = 0;
    /** Invisible operators (function application, invisible times, ...) draw nothing */
    boolean hidden = false;
    /** The stretched glyph, or null */
    ExtendedChar big = null;
    int bigW = 0;

    public MO(Box parent) {
        super(parent);
        type = TYPE_TOKEN;
        embellished_op = true;
    }

    public MO() {
        type = TYPE_TOKEN;
        embellished_op = true;
    }

    public MO(Equation e) {
        super(e);
        type = TYPE_TOKEN;
        embellished_op = true;
    }

    /**
     * A stretched operator keeps its stretch when an embellished operator around it lays it out
     * again (calling its own size(), so it is still marked embellished). In a fresh layout every
     * box above is still unmarked, and the operator is laid out anew.
     */
    public void layout() {
        if (noLayout) {
            // The mark holds for one call only: it is cleared whether or not this layout is
            // skipped.
            noLayout = false;
            for (Box p = parent; p != null; p = p.parent)
                if (p.embellished_op)
                    return;
        }
        super.layout();
    }

    public void size() {
        fgcolor = resolveColor(4);
        bgcolor = resolveColor(17);
        setData();
        // a hyphen stands for the minus sign
        if ("-".equals(udata))
            data[0] = FontMapper.get('\u2212');
        atomic = true;
        embellished_op = true;
        // Drops a stretch and large-operator shift left over from an earlier layout.
        big = null;
        shift = 0;

        // properties for the form, then the attributes
        form = findForm();
        // Prefix and postfix entries are keyed "_pre_" and "_post_" followed by the operator text;
        // infix has no prefix.
        op = OperatorDictionary.lookUp((form == PropertyConstants.FORM_PREFIX ? "_pre_" : form == PropertyConstants.FORM_POSTFIX ? "_post_" : "") + opLookupString());
        op.stretchy = flag(7, op.stretchy);
        op.symmetric = flag(8, op.symmetric);
        op.large = flag(11, op.large);
        op.movescripts = flag(12, op.movescripts);
        op.accent = flag(28, op.accent);
        // Comma, semicolon and the invisible separator default to separators.
        separator = flag(44, ",".equals(udata) || ";".equals(udata) || "\u2063".equals(udata));
        String fence = getAttributeString(53);
        if ("false".equals(fence)) {
            op.l_fence = op.r_fence = false;
        } else if ("true".equals(fence) && !op.l_fence && !op.r_fence) {
            op.l_fence = (form != PropertyConstants.FORM_POSTFIX);
            op.r_fence = (form != PropertyConstants.FORM_PREFIX);
        }

        // Hidden only when non-empty and made solely of U+200B and U+2061 to U+2064.
        hidden = udata.length() > 0;
        for (int i = 0; i < udata.length(); i++) {
            char c = udata.charAt(i);
            if (c != '\u200b' && (c < '\u2061' || c > '\u2064'))
                hidden = false;
        }

        MText.tokenFont(this);
        axis = MRow.axisOf(this);
        // Dictionary spacing counts eighteenths of an em; it is left out inside scripts.
        int em = fm.charWidth('M');
        // With an em of 18 pixels, a dictionary lspace of 5 gives 5 pixels. With an em of 12, 5
        // gives 60/18 = 3. Explicit lspace and rspace apply even in scripts.
        int unit = (hidden || resolveDepth(depth) > 0) ? 0 : em;
        String s = getAttributeString(5);
        op.lspace = (s.length() > 0) ? MSpace.pixels(this, s, 5) : op.lspace * unit / 18;
        s = getAttributeString(6);
        op.rspace = (s.length() > 0) ? MSpace.pixels(this, s, 6) : op.rspace * unit / 18;

        // large operators grow in display style and sit centred on the axis
        boolean large = op.large && "true".equals(getAttributeString(21)) && !hidden;
        if (large)
            setrawfont((int)(fn.getSize() * 1.6));
        MText.measure(this, hidden ? new ExtendedChar[0] : data);
        natW = width;
        natA = ascent;
        natD = descent;
        if (large) {
            // natA 30, natD 10 and axis 6 give shift 4, ascent 26 and descent 14; the glyph's
            // middle, (26-14)/2 = 6, lies on the axis.
            shift = (natA - natD) / 2 - axis;
            natA -= shift;
            natD += shift;
        }

        kidsW = kidsA = kidsD = 0;
        for (int i = 0; i < children.size(); i++) {
            Box c = getChild(i);
            // Children take the operator's depth and sit side by side after the glyph.
            c.depth = depth;
            c.layout();
            kidsW += c.getWidth();
            if (kidsA < c.getAscent()) kidsA = c.getAscent();
            if (kidsD < c.getDescent()) kidsD = c.getDescent();
        }

        // Horizontal stretchers scale minsize and maxsize by width, all others by height.
        // Multi-character text never counts as horizontal.
        int base = (HFROM.indexOf(udata.length() == 1 ? udata.charAt(0) : ' ') >= 0) ? natW : natA + natD;
        op.minsize = limit(10, base, 0);
        // A missing maxsize and "infinity" both become 10000 pixels.
        op.maxsize = limit(9, base, 10000);
        setGlyph(natW, natA, natD);
    }

    /** Width, ascent and descent from a glyph of the given size and the children. */
    void setGlyph(int w, int a, int d) {
        bigW = w;
        width = op.lspace + w + kidsW + op.rspace;
        ascent = (a > kidsA) ? a : kidsA;
        descent = (d > kidsD) ? d : kidsD;
        height = ascent + descent;
    }

    public void position() {
        // Children start after lspace and the glyph, and rspace comes after them.
        int l = op.lspace + bigW;
        for (int i = 0; i < children.size(); i++) {
            Box c = getChild(i);
            c.setLeft(l);
            c.setTop(ascent - c.getAscent());
            l += c.getWidth();
        }
    }

    /**
     * The form attribute, else the semantic form, else the position among the non-space-like
     * children of the row that holds the outermost embellished operator this one is the core of:
     * first is prefix, last is postfix, anything else (or not in a row) infix.
     */
    int findForm() {
        String f = getAttributeString(13);
        if ("prefix".equals(f)) return PropertyConstants.FORM_PREFIX;
        if ("postfix".equals(f)) return PropertyConstants.FORM_POSTFIX;
        if ("infix".equals(f)) return PropertyConstants.FORM_INFIX;
        if (semantic_form > 0 && semantic_form < 4) return semantic_form;

        Box b = this;
        while (b.parent != null) {
            Box p = b.parent;
            if (baseCheck.containsKey(p.getClass().getName()) && b.box_id == 0) {
                b = p;
                continue;
            }
            // Only the plain Box class passes here, not its subclasses.
            if (!rowLike(p) && !p.getClass().getName().equals("welmefen.schema.Box")
                && !(p instanceof MSqrt) && !(p instanceof MTd))
                return PropertyConstants.FORM_INFIX;
            int count = 0, index = 0;
            for (int i = 0; i < p.children.size(); i++) {
                Box c = p.getChild(i);
                if (c == b)
                    index = count;
                if (!spaceLike(c))
                    count++;
            }
            // A row whose only non-space-like child is this branch is skipped, and the form is
            // judged one level up.
            if (count == 1 && rowLike(p)) {
                b = p;
                continue;
            }
            // index counts only the non-space-like siblings before this branch, so a leading space
            // does not stop "(" being prefix.
            if (count > 1 && index == 0) return PropertyConstants.FORM_PREFIX;
            if (count > 1 && index == count - 1) return PropertyConstants.FORM_POSTFIX;
            return PropertyConstants.FORM_INFIX;
        }
        return PropertyConstants.FORM_INFIX;
    }

    /** Space-like by kind, since the siblings after this one are not laid out yet. */
    static boolean spaceLike(Box b) {
        // Decided by class, because is_spacelike is not set yet for siblings not laid out.
        if (b instanceof MSpace || b instanceof MText)
            return true;
        if (rowLike(b) && !(b instanceof MFenced)) {
            for (int i = 0; i < b.children.size(); i++)
                if (!spaceLike(b.getChild(i)))
                    return false;
            // An empty row is not space-like.
            return b.children.size() > 0;
        }
        return b.is_spacelike;
    }

    /** The elements whose size MRow.rowDone finishes */
    static boolean rowLike(Box b) {
        return b instanceof MRow || b instanceof MStyle || b instanceof MPhantom || b instanceof MPadded;
    }

    boolean flag(int a, boolean dflt) {
        String s = getAttributeString(a);
        if ("true".equals(s)) return true;
        if ("false".equals(s)) return false;
        return dflt;
    }

    /** minsize or maxsize in pixels: a multiple (or percentage) of base, or a length. */
    double limit(int a, int base, double dflt) {
        String s = getAttributeString(a);
        if (s.length() == 0 || "infinity".equals(s))
            return dflt;
        try {
            // With base 20, "150%" gives 30, "2" gives 40, and "2em" goes to MSpace.pixels.
            if (s.endsWith("%"))
                return base * Float.valueOf(s.substring(0, s.length() - 1).trim()).floatValue() / 100;
            char c = s.charAt(s.length() - 1);
            if (Character.isDigit(c) || c == '.')
                return base * Float.valueOf(s).floatValue();
        } catch (NumberFormatException e) {
            return dflt;
        }
        return MSpace.pixels(this, s, a);
    }

    int clamp(int v) {
        // maxsize is applied last, so it wins when minsize exceeds it.
        if (v < op.minsize) v = (int)op.minsize;
        if (v > op.maxsize) v = (int)op.maxsize;
        return v;
    }

    /** True for a single stretchy character that stretches vertically. */
    boolean stretchesVertically() {
        return op != null && op.stretchy && udata.length() == 1 && VFROM.indexOf(udata.charAt(0)) >= 0;
    }

    /**
     * Stretches a vertically stretchy operator to height h (within minsize and maxsize),
     * centred on the axis when symmetric. w is not used. As in TeX, the natural glyph is kept
     * while it covers nine tenths of h: a glyph drawn with lines only a little taller looks
     * smaller than the font's own.
     */
    public boolean stretchTo(int w, int h) {
        if (!stretchesVertically())
            return false;
        int nat = natA + natD;
        h = clamp(h);
        // With a natural height of 20, h 22 keeps the glyph (198 <= 200) and h 23 stretches it. A
        // glyph with no height is never stretched.
        if (h * 9 <= nat * 10 || nat <= 0)
            return unstretch();
        // about the axis, or else about the natural glyph's middle
        int a = h / 2 + (op.symmetric ? axis : (natA - natD) / 2);
        char c = VTO.charAt(VFROM.indexOf(udata.charAt(0)));
        // Bars keep their natural width; other glyphs are at least h/6 wide, so h 60 gives 10.
        int gw = (c == '|' || c == '\u2016') ? natW : Math.max(natW, h / 6);
        // With h 40 and axis 6, a symmetric glyph gets ascent 26 and descent 14.
        makeBig(c, gw, a, h - a);
        return true;
    }

    /** Stretches a horizontally stretchy operator's glyph to width w (within minsize and maxsize). */
    public boolean widthTo(int w) {
        int k = (op != null && op.stretchy && udata.length() == 1) ? HFROM.indexOf(udata.charAt(0)) : -1;
        if (k < 0)
            return false;
        w = clamp(w);
        // Only growing stretches: a target no wider than the natural glyph keeps it.
        if (w <= natW)
            return unstretch();
        makeBig(HTO.charAt(k), w, natA, natD);
        return true;
    }

    /** Back to the natural glyph (after an earlier stretch); returns false. */
    boolean unstretch() {
        if (big != null) {
            big = null;
            setGlyph(natW, natA, natD);
            position();
        }
        return false;
    }

    /** A glyph drawn with lines, in a box of the given size. */
    void makeBig(char c, int w, int a, int d) {
        big = new ExtendedChar(c, -1);
        // setFont resets the metrics, so the box size below must be set after it.
        big.setFont(fn, my_view.getHandler().getComponent());
        CharInfo ci = big.getCharInfo();
        ci.w = ci.aw = w;
        ci.ascent = a;
        ci.descent = d;
        ci.h = a + d;
        ci.p = fn.getSize();
        setGlyph(w, a, d);
        position();
        // Lets a re-layout by an embellished ancestor keep this stretch.
        noLayout = true;
    }

    public void paint(Graphics g, int x, int y) {
        paintBackground(g, x, y);
        int gx = x + left + my_view.offsetx + op.lspace;
        // gy is the baseline, and the glyph starts after lspace.
        int gy = y + top + my_view.offsety + ascent;
        if (big != null)
            MText.paintChars(this, g, new ExtendedChar[] {big}, gx, gy);
        else if (!hidden)
            MText.paintChars(this, g, data, gx, gy + shift);
        for (int i = 0; i < children.size(); i++)
            getChild(i).paint(g, x + left, y + top);
        absleft = x + left;
        abstop = y + top;
    }

    /** The operator element, then its children (a space or function application) after it. */
    public void printSelected(String ind, OutputHandler os, boolean sel, boolean nsLines, String ns, boolean modeCutAndPaste, int outputEncoding) {
        // Inside a selection, an operator not itself highlighted writes only its children.
        if (sel && !reverse_video) {
            for (int i = 0; i < children.size(); i++)
                getChild(i).printSelected(ind, os, sel, nsLines, ns, modeCutAndPaste, outputEncoding);
            return;
        }
        if (modeCutAndPaste && cpeer != null) {
            cpeer.printSelected(ind, os, sel, nsLines, ns, modeCutAndPaste, outputEncoding);
        } else {
            os.println(ind + make_head(false, ns) + unicodeData(outputEncoding) + "</" + make_tag(ns) + ">");
            for (int i = 0; i < children.size(); i++)
                getChild(i).printSelected(ind, os, sel, nsLines, ns, modeCutAndPaste, outputEncoding);
        }
    }
}
