package welmefen.parser.webtex;

import java.util.Hashtable;

import welmefen.constants.EntityNames;
import welmefen.parser.Parser;
import welmefen.schema.Box;
import welmefen.schema.MFrac;
import welmefen.schema.MI;
import welmefen.schema.MN;
import welmefen.schema.MO;
import welmefen.schema.MRoot;
import welmefen.schema.MRow;
import welmefen.schema.MSqrt;
import welmefen.schema.MSub;
import welmefen.schema.MSubsup;
import welmefen.schema.MSup;
import welmefen.schema.MText;
import welmefen.util.ErrorHandler;

/**
 * Parser for the TeX-like notation. A small recursive-descent parser over the input string that
 * builds the presentation boxes straight into the box it is given (the equation's root).
 */
public class webtex extends Parser
{
    /** The text being parsed and the current position in it */
    String s;
    int pos;
    ErrorHandler error;

    /** Macro names (without the backslash) and their replacement text */
    Hashtable macros = new Hashtable();

    /**
     * Parses <input> into <root>. <macro_text> (may be null) holds definitions of the form
     * \define{\name}{replacement}; a name so defined is replaced by its text wherever it is used.
     * Unknown names and unbalanced braces are reported to <error>, and the rest is still built.
     */
    public void parse(String input, String macro_text, Box root, ErrorHandler error)
    {
        this.error = error;
        if (macro_text != null) {
            s = macro_text;
            pos = 0;
            // Definitions are read with the same s and pos as the input, so both are reset
            // afterwards. A later definition of a name replaces an earlier one.
            while ((pos = s.indexOf("\\define", pos)) != -1) {
                pos += 7;
                String name = group().trim();
                String body = group();
                // Stored without the backslash, as name() returns it.
                if (name.startsWith("\\"))
                    name = name.substring(1);
                macros.put(name, body);
            }
        }
        s = input;
        pos = 0;
        row(root, (char)0);
    }

    /**
     * Parses items into <box> until <end>: '}' or ']' (consumed), '\\' for a \right (left for the
     * caller), or 0 for the end of the text. Scripts attach to the item before them.
     */
    void row(Box box, char end)
    {
        while (true) {
            skip();
            if (pos >= s.length()) {
                if (end != 0)
                    error.println("missing " + (end == '\\' ? "\\right" : String.valueOf(end)));
                return;
            }
            char c = s.charAt(pos);
            // \right ends only a row opened by \left. at() requires a word boundary, so
            // \rightarrow is not taken for it.
            if (end == '\\' && at("\\right"))
                return;
            // A backslash is never an end character, since it starts a command.
            if (c == end && end != '\\') {
                pos++;
                return;
            }
            // A stray '}' is reported and dropped. A stray ']' outside a root index is an ordinary
            // operator.
            if (c == '}') {
                error.println("unbalanced }");
                pos++;
            } else if (c == '^' || c == '_')
                scripts(box);
            else
                item(box);
        }
    }

    /**
     * Replaces the last item of <box> (or an empty row) with an MSub, MSup or MSubsup holding it
     * and the scripts that follow.
     */
    void scripts(Box box)
    {
        // A script with nothing before it gets an empty row as its base.
        Box base = (box.getNumChildren() > 0) ? box.removeChild() : new MRow(box);
        Box sub = null, sup = null;
        while (pos < s.length()) {
            char c = s.charAt(pos);
            // A second '_' or '^' of a kind already read stops the loop. row then wraps the box
            // just built, so x_1_2 becomes a subscript of a subscript.
            if (c == '_' && sub == null) {
                pos++;
                sub = one(arg(new MRow(box)));
            } else if (c == '^' && sup == null) {
                pos++;
                sup = one(arg(new MRow(box)));
            } else
                break;
            skip();
        }
        // At least one script is always read, because row calls this only at '^' or '_'. Children
        // go base, subscript, superscript.
        Box b = (sub == null) ? (Box)new MSup(box) : (sup == null) ? (Box)new MSub(box) : new MSubsup(box);
        b.addChild(base);
        if (sub != null)
            b.addChild(sub);
        if (sup != null)
            b.addChild(sup);
        box.addChild(b);
    }

    /** Reads one argument into the empty <box>: the items of a braced group, or the next item. */
    Box arg(Box box)
    {
        if (next('{'))
            row(box, '}');
        else {
            // An unbraced argument takes one item and never crosses the enclosing '}'. It loops
            // because a macro or an unknown name adds nothing.
            while (box.getNumChildren() == 0 && pos < s.length() && s.charAt(pos) != '}') {
                item(box);
                skip();
            }
            if (box.getNumChildren() == 0)
                error.println("missing argument");
        }
        return box;
    }

    /** The only item of <row>, or <row> itself when it holds none or several. */
    Box one(Box row)
    {
        return (row.getNumChildren() == 1) ? row.getChild(0) : row;
    }

    /**
     * Adds the item at the current position to <box>: a group, a command, a number, a letter or
     * an operator.
     */
    void item(Box box)
    {
        char c = s.charAt(pos++);
        Box b;
        if (c == '{') {
            b = new MRow(box);
            row(b, '}');
        } else if (c == '\\') {
            command(box);
            return;
        } else if (Character.isDigit(c)) {
            int start = pos - 1;
            boolean point = false;
            // Digits with at most one point: "3.14.1" reads as 3.14, an operator '.', then 1.
            while (pos < s.length() && (Character.isDigit(s.charAt(pos))
                                        || (s.charAt(pos) == '.' && !point)))
                point |= (s.charAt(pos++) == '.');
            b = token(new MN(box), s.substring(start, pos));
        } else if (Character.isLetter(c))
            b = token(new MI(box), String.valueOf(c));
        else
            b = token(new MO(box), String.valueOf(c));
        box.addChild(b);
    }

    /**
     * Handles the command whose backslash was just read: a macro, \frac, \sqrt, \left, \text or
     * a character name.
     */
    void command(Box box)
    {
        int start = pos - 1;
        String name = name();
        Box b;
        String m = (String)macros.get(name);
        if (m != null) {
            // A macro is expanded by splicing its text in place of the command. Rewinding to its
            // start parses the replacement afresh.
            s = s.substring(0, start) + m + s.substring(pos);
            pos = start;
            return;
        }
        if (name.equals("frac")) {
            b = new MFrac(box);
            // Numerator first, then denominator.
            b.addChild(one(arg(new MRow(b))));
            b.addChild(one(arg(new MRow(b))));
        } else if (name.equals("sqrt")) {
            if (next('[')) {
                MRow index = new MRow(box);
                row(index, ']');
                // The index is read first but added after the base, the order MRoot's children
                // take.
                b = new MRoot(box);
                b.addChild(one(arg(new MRow(b))));
                b.addChild(one(index));
            } else
                b = arg(new MSqrt(box));
        } else if (name.equals("left")) {
            b = new MRow(box);
            fence(b);
            row(b, '\\');
            // Reaching here before the end means at("\\right") matched; the 6 skips "\right". At
            // the end of the text the error is already reported and no closing fence is added.
            if (pos < s.length()) {
                pos += 6;
                fence(b);
            }
        } else if (name.equals("text")) {
            // The raw group text is used, so commands inside \text are not interpreted.
            b = token(new MText(box), group());
        } else {
            char c = EntityNames.get(name);
            // EntityNames.get returns U+FFFE for a name it does not know; nothing is added then.
            if (c == '\uFFFE') {
                error.println("unknown name \\" + name);
                return;
            }
            b = Character.isLetter(c) ? (Box)new MI(box) : new MO(box);
            // Letter names stay entity references, like "&alpha;". A single-character name such as
            // \{ is written as the character itself.
            if (Character.isLetter(name.charAt(0)))
                b.addData("&" + name + ";");
            else
                token(b, String.valueOf(c));
        }
        box.addChild(b);
    }

    /**
     * Adds the delimiter after \left or \right to <row> as a stretching fence; '.' adds none.
     */
    void fence(Box row)
    {
        if (next('.'))
            return;
        if (pos >= s.length()) {
            error.println("missing delimiter");
            return;
        }
        int n = row.getNumChildren();
        item(row);
        // item may add nothing, as with a macro or an unknown name. MO.size reads attribute 7 as
        // stretchy.
        if (row.getNumChildren() > n)
            row.getChild(n).setAttribute(7, "true");
    }

    /** Reads a command name: a run of letters, or the single character after the backslash. */
    String name()
    {
        int start = pos;
        while (pos < s.length() && Character.isLetter(s.charAt(pos)))
            pos++;
        // A backslash followed by a non-letter names that one character. At the end of the text
        // the name is empty.
        if (pos == start && pos < s.length())
            pos++;
        return s.substring(start, pos);
    }

    /** Reads a braced group as raw text, or the next single character. */
    String group()
    {
        skip();
        if (pos >= s.length())
            return "";
        if (s.charAt(pos) != '{')
            return s.substring(pos, ++pos);
        int start = ++pos;
        for (int level = 1; pos < s.length(); pos++) {
            char c = s.charAt(pos);
            // A backslash skips the next character, so \{ and \} leave the nesting level
            // unchanged.
            if (c == '\\')
                pos++;
            else if (c == '{')
                level++;
            else if (c == '}' && --level == 0)
                return s.substring(start, pos++);
        }
        error.println("missing }");
        // An unclosed group takes the rest of the text.
        pos = s.length();
        return s.substring(start);
    }

    /** True when the command <word> starts at the current position. */
    boolean at(String word)
    {
        int e = pos + word.length();
        return s.startsWith(word, pos) && (e >= s.length() || !Character.isLetter(s.charAt(e)));
    }

    /** Skips spaces, then reads the character <c> if it comes next and tells whether it did. */
    boolean next(char c)
    {
        skip();
        if (pos >= s.length() || s.charAt(pos) != c)
            return false;
        pos++;
        return true;
    }

    void skip()
    {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos)))
            pos++;
    }

    /** Gives <b> the text <t>, with the characters markup reserves written as references. */
    public static Box token(Box b, String t)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < t.length(); i++) {
            char c = t.charAt(i);
            // Only <, > and & are escaped; every other character passes unchanged.
            sb.append(c == '<' ? "&lt;" : c == '>' ? "&gt;" : c == '&' ? "&amp;" : String.valueOf(c));
        }
        b.addData(sb.toString());
        return b;
    }
}
