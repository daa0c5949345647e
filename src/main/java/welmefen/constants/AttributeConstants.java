package welmefen.constants;

/**
 * Per-attribute tables, indexed by the attribute codes of MathMLDictionary
 * (0 fontsize ... 85 mode). Each table has 86 entries.
 */
public interface AttributeConstants {

    /**
     * Names printed back into MathML by make_head. Codes 73 to 78 have no
     * name in the dictionary and are never set by the parser.
     */
    public final static String[] attribute_names = {
	"fontsize", "fontweight", "fontstyle", "fontfamily", "color",          //  0- 4
	"lspace", "rspace", "stretchy", "symmetric", "maxsize",                //  5- 9
	"minsize", "largeop", "moveablelimits", "form", "width",               // 10-14
	"height", "depth", "background", "lquote", "rquote",                   // 15-19
	"scriptlevel", "displaystyle", "scriptsizemultiplier", "scriptminsize",
	"linethickness",                                                       // 20-24
	"subscriptshift", "superscriptshift", "accentunder", "accent", "align",// 25-29
	"rowalign", "columnalign", "rowspacing", "columnspacing", "rowlines",   // 30-34
	"columnlines", "frame", "framespacing", "equalrows", "equalcolumns",   // 35-39
	"rowspan", "columnspan", "open", "close", "separator",                 // 40-44
	"other", "actiontype", "closure", "dsi:overlap", "dsi:filled",         // 45-49
	"type", "base", "separators", "fence", "definitionURL",                // 50-54
	"encoding", "nargs", "occurrence", "order", "scope",                   // 55-59
	"edge", "groupalign", "alignmentscope", "selection", "class",          // 60-64
	"style", "id", "xref", "dsi:color", "dsi:background",                  // 65-69
	"dsi:cue1", "dsi:cue2", "dsi:href", "reserved73", "reserved74",        // 70-74
	"reserved75", "reserved76", "reserved77", "reserved78", "mathcolor",   // 75-79
	"mathbackground", "mathsize", "mathvariant", "macros", "display",      // 80-84
	"mode"                                                                 // 85
    };

    /**
     * Values used when neither the box nor the attribute stack gives one.
     * Never null; "" means not given. fontstyle is left empty so that the
     * single-letter italic rule applies.
     */
    public final static String[] defaultValue = {
	"X", "normal", "", "TimesRoman", "black",                              //  0- 4
	"", "", "", "", "",                                                    //  5- 9
	"", "", "", "", "",                                                    // 10-14
	"", "", "white", "\"", "\"",                                           // 15-19
	"", "false", "", "", "1",                                              // 20-24
	"", "", "", "", "axis",                                                // 25-29
	"baseline", "center", "1.0ex", "0.8em", "none",                        // 30-34
	"none", "none", "0.4em 0.5ex", "false", "false",                       // 35-39
	"1", "1", "(", ")", "",                                                // 40-44
	"", "", "", "", "",                                                    // 45-49
	"", "", ",", "", "",                                                   // 50-54
	"", "", "", "", "",                                                    // 55-59
	"", "", "", "", "",                                                    // 60-64
	"", "", "", "", "",                                                    // 65-69
	"", "", "", "", "",                                                    // 70-74
	"", "", "", "", "",                                                    // 75-79
	"", "", "", "", "",                                                    // 80-84
	""                                                                     // 85
    };

    /**
     * Unit conversion for getAttributeByIndex: 'h' to em, 'v' to ex, 'p' to
     * points, ' ' leaves the value as it is (text, keywords and lists).
     */
    public final static char[] hasUnits = {
	'p', ' ', ' ', ' ', ' ',                                               //  0- 4
	'h', 'h', ' ', ' ', 'v',                                               //  5- 9
	'v', ' ', ' ', ' ', 'h',                                               // 10-14
	'v', 'v', ' ', ' ', ' ',                                               // 15-19
	' ', ' ', ' ', 'p', 'v',                                               // 20-24
	'v', 'v', ' ', ' ', ' ',                                               // 25-29
	' ', ' ', ' ', ' ', ' ',                                               // 30-34
	' ', ' ', ' ', ' ', ' ',                                               // 35-39
	' ', ' ', ' ', ' ', ' ',                                               // 40-44
	' ', ' ', ' ', ' ', ' ',                                               // 45-49
	' ', ' ', ' ', ' ', ' ',                                               // 50-54
	' ', ' ', ' ', ' ', ' ',                                               // 55-59
	' ', ' ', ' ', ' ', ' ',                                               // 60-64
	' ', ' ', ' ', ' ', ' ',                                               // 65-69
	' ', ' ', ' ', ' ', ' ',                                               // 70-74
	' ', ' ', ' ', ' ', ' ',                                               // 75-79
	' ', 'p', ' ', ' ', ' ',                                               // 80-84
	' '                                                                    // 85
    };
}
