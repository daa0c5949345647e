package welmefen.schema;

import welmefen.app.Equation;

/**
 * Blank space of the given width, height and depth (lengths or named spaces); space-like.
 */
public class MSpace extends Box {
    /** The named spaces, 1/18 em to 7/18 em */
    static final String NAMES[] = { "veryverythinmathspace", "verythinmathspace",
        "thinmathspace", "mediummathspace", "thickmathspace", "verythickmathspace",
        "veryverythickmathspace" };

    public MSpace(Box parent) {
        super(parent);
        type = TYPE_TOKEN;
    }

    public MSpace() {
        type = TYPE_TOKEN;
    }

    public MSpace(Equation e) {
        super(e);
        type = TYPE_TOKEN;
    }

    public void size() {
        fgcolor = resolveColor(4);
        bgcolor = resolveColor(17);
        // setfont must come first, because pixels measures an em with this box's font metrics.
        setfont(depth);
        // Negative lengths are accepted by pixels, but a space never gets a negative width, ascent
        // or descent.
        width = Math.max(0, pixels(this, getAttributeString(14), 14));
        ascent = Math.max(0, pixels(this, getAttributeString(15), 15));
        descent = Math.max(0, pixels(this, getAttributeString(16), 16));
        height = ascent + descent;
        is_spacelike = true;
    }

    /**
     * A length in pixels in b's font: a named space (or its "negative" form), else a number with
     * units converted to em by processUnits; an em is the width of 'M', as in convertToEM.
     */
    static int pixels(Box b, String s, int which) {
        s = s.trim();
        // A blank or empty attribute is a zero length.
        if (s.length() == 0)
            return 0;
        int em = b.fm.charWidth('M');
        boolean negative = s.startsWith("negative");
        // "negative" is 8 characters, so "negativethinmathspace" leaves "thinmathspace" to look
        // up.
        String name = negative ? s.substring(8) : s;
        // Entry i is (i + 1)/18 em, truncated toward zero: with em = 18, thickmathspace (i = 4)
        // gives 5 and its negative form -5; with em = 12, thinmathspace (i = 2) gives 2.
        for (int i = 0; i < NAMES.length; i++)
            if (NAMES[i].equals(name))
                return (negative ? -1 : 1) * em * (i + 1) / 18;
        try {
            // processUnits gives ems as text, rounded after scaling: "0.5em" with em = 12 gives 6.
            // Text that does not parse gives 0 rather than failing layout.
            return Math.round(Float.valueOf(b.processUnits(s, TO_EM, which)).floatValue() * em);
        } catch (NumberFormatException e) {
            // not a length
            return 0;
        }
    }
}
