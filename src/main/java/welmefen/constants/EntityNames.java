/*
 * Maps entity names to single UTF-16 char values. A private static Hashtable is filled once by the
 * static initializer when the class is initialized, and the static get method only reads it, so
 * get needs no instance. get tries the table first. It then treats a one-character name as itself,
 * then parses '#' followed by decimal digits or by 'x' and hex digits, and returns U+FFFE when
 * none of these apply. Many names are aliases for one code point, and several values lie in the
 * Unicode Private Use Area.
 */
package welmefen.constants;

import java.util.Hashtable;

/**
 *  Converts from entity names to Unicode characters.
 */
public class EntityNames implements CharConstants {

    /**
     * Holds each name-to-character mapping as a String key and a boxed Character value in a raw
     * Hashtable, so get has to cast each hit back to Character. Only the static initializer below
     * writes to it, and class initialization completes before another class can call get, so such
     * callers see the full table. 994 is only the starting capacity; Hashtable rehashes as entries
     * are added past its load-factor threshold. Keys compare with String.equals, so lookups are
     * case-sensitive.
     */
    private static final Hashtable tab = new Hashtable(994);
    static final int level = 1;

    /**
     * Returns the character for a name such as "alpha", for a single literal character, or for a
     * numeric reference given without the ampersand and semicolon. For example "#x3b1" and "#945"
     * both give U+03B1, the same as "alpha". When every rule fails the result is U+FFFE, which no
     * table entry holds, so callers can test for it; a numeric reference that parses to 65534
     * yields it too. A null name makes Hashtable.get throw NullPointerException.
     */
    public static char get(String ename) {
        // The table is consulted before any other rule, so a table key wins over the
        // single-character and numeric rules below. For example get("|") yields U+2016 rather than
        // '|', and get(",") yields U+2009 rather than a comma.
        Character c = (Character) tab.get(ename);
        // A hit returns at once. Hashtable cannot store null values, so a null from get can only
        // mean the key is absent.
        if (c != null) return c.charValue();
        // Reached only for names missing from the table, so "x" returns 'x' and "#" returns '#'.
        // An empty name has length 0, fails both this test and the numeric test below, and ends as
        // U+FFFE.
        if (ename.length() == 1) {
            // a single character stands for itself
            return ename.charAt(0);
        }
        // A numeric reference needs '#' followed by at least two more characters to enter this
        // branch; "#x" has length two and ends as unknown. A name that misses the table and does
        // not start with '#', such as "alphaa", also ends as U+FFFE.
        if (ename.length() > 2 && ename.charAt(0) == '#') {
            // Only a lowercase 'x' selects hexadecimal. "#X41" goes to the decimal branch, where
            // "X41" makes Integer.parseInt throw, and the method returns U+FFFE.
            if (ename.charAt(1) == 'x') {
                // hexadecimal char reference &#x0000;
                try {
                    // Strips the "#x" prefix before parsing, so "#x3B1" leaves "3b1". Reassigning
                    // the parameter changes only this local copy.
                    ename = ename.substring(2).toLowerCase();
                    // Parses the hex digits and narrows the int to char, keeping only the low 16
                    // bits. "3b1" gives 945, which is U+03B1. A value above 0xFFFF such as "1d538"
                    // (120120) keeps only 0xD538. parseInt also accepts a leading sign, so "#x-1"
                    // gives -1, which the cast turns into U+FFFF.
                    return (char) Integer.parseInt(ename, 16);
                } catch (NumberFormatException e) {
                    // Non-hex characters, a trailing semicolon as in "#x3b1;", or a number beyond
                    // the int range all throw NumberFormatException. Each of these ends as the
                    // same U+FFFE an unknown name gets, so the result alone does not separate a
                    // malformed reference from a missing entity.
                    return ('\uFFFE');
                }
            } else {
                // decimal char reference &#0000;
                try {
                    // Strips only the '#', so "#945" leaves "945" for base-10 parsing.
                    ename = ename.substring(1);
                    // Parses base 10 and narrows to char the same way as the hex branch. "945"
                    // gives U+03B1, while "65601" (0x10041) keeps only its low 16 bits, 0x0041,
                    // which is 'A'.
                    return (char) Integer.parseInt(ename);
                } catch (NumberFormatException e) {
                    // Letters, a trailing semicolon or a number outside the int range make
                    // parseInt throw here, and the method answers U+FFFE.
                    return ('\uFFFE');
                }
            }
        }
        // unknown entity
        return ('\uFFFE');
    }

    static {
        // Each put maps one name to one boxed char, and groups of aliases share a value. sqrt,
        // radic, surd and Sqrt all give U+221A, the square root sign, so get("radic") and
        // get("Sqrt") return the same char. Hashtable.put replaces the value of a key already
        // present, so for a name put twice the later line decides.
        tab.put("sqrt", new Character('\u221a'));
        tab.put("radic", new Character('\u221a'));
        tab.put("surd", new Character('\u221a'));
        tab.put("Sqrt", new Character('\u221a'));
        // bar, macr, OverBar and OverLine all give the macron U+00AF.
        tab.put("bar", new Character('\u00af'));
        tab.put("macr", new Character('\u00af'));
        tab.put("OverBar", new Character('\u00af'));
        tab.put("OverLine", new Character('\u00af'));
        // tilde and DiacriticalTilde both give small tilde U+02DC.
        tab.put("tilde", new Character('\u02dc'));
        tab.put("DiacriticalTilde", new Character('\u02dc'));
        // hat gives U+0302, which is a combining mark, unlike the spacing macron and tilde above.
        tab.put("hat", new Character('\u0302'));
        // check, d9, hacek and Hacek all give U+2713. Keys must match exactly, so "HACEK" misses
        // the table, is longer than one character and lacks '#', and so returns U+FFFE.
        tab.put("check", new Character('\u2713'));
        tab.put("d9", new Character('\u2713'));
        tab.put("hacek", new Character('\u2713'));
        tab.put("Hacek", new Character('\u2713'));
        // vec maps into the Private Use Area (U+E000 to U+F8FF). That range has no standard
        // meaning in Unicode, so how the char looks depends on whatever renders it.
        tab.put("vec", new Character('\uE1C0'));
        // dot and Dot are different keys because lookups are case-sensitive. dot gives U+02D9,
        // while Dot gives U+00A8, as ddot, die and DoubleDot do.
        tab.put("dot", new Character('\u02D9'));
        tab.put("ddot", new Character('\u00A8'));
        tab.put("die", new Character('\u00A8'));
        tab.put("DoubleDot", new Character('\u00A8'));
        tab.put("Dot", new Character('\u00A8'));
        // The brace names use two adjacent Private Use values: U+F612 for cub, OverBrace and
        // ovrcub, and U+F613 for clb, UnderBrace and udrcub.
        tab.put("cub", new Character('\uF612'));
        tab.put("OverBrace", new Character('\uF612'));
        tab.put("ovrcub", new Character('\uF612'));
        tab.put("clb", new Character('\uF613'));
        tab.put("UnderBrace", new Character('\uF613'));
        tab.put("udrcub", new Character('\uF613'));
        // The angle-bracket names use U+3008 and U+3009 rather than the ASCII '<' and '>', which
        // lt and gt return further down.
        tab.put("langle", new Character('\u3008'));
        tab.put("lang", new Character('\u3008'));
        tab.put("LeftAngleBracket", new Character('\u3008'));
        tab.put("rangle", new Character('\u3009'));
        tab.put("rang", new Character('\u3009'));
        tab.put("RightAngleBracket", new Character('\u3009'));
        // Floor and ceiling pairs map to U+230A/U+230B and U+2308/U+2309. Each symbol has a short
        // name, a reversed short name and a long name.
        tab.put("lfloor", new Character('\u230A'));
        tab.put("floorl", new Character('\u230A'));
        tab.put("LeftFloor", new Character('\u230A'));
        tab.put("rfloor", new Character('\u230B'));
        tab.put("floorr", new Character('\u230B'));
        tab.put("RightFloor", new Character('\u230B'));
        tab.put("lceil", new Character('\u2308'));
        tab.put("ceill", new Character('\u2308'));
        tab.put("LeftCeiling", new Character('\u2308'));
        tab.put("rceil", new Character('\u2309'));
        tab.put("ceilr", new Character('\u2309'));
        tab.put("RightCeiling", new Character('\u2309'));
        // The key "{" maps to '{' itself, so get("{") returns '{' whether it comes from this entry
        // or from the length-one rule. The same holds for "}".
        tab.put("{", new Character('{'));
        tab.put("}", new Character('}'));
        // The parenthesis and bracket names all resolve to plain ASCII characters; lbrace and lcub
        // give '{' just as the literal key "{" does.
        tab.put("lparen", new Character('('));
        tab.put("lpar", new Character('('));
        tab.put("rparen", new Character(')'));
        tab.put("rpar", new Character(')'));
        tab.put("lbrace", new Character('{'));
        tab.put("lcub", new Character('{'));
        tab.put("rbrace", new Character('}'));
        tab.put("rcub", new Character('}'));
        // Three names each lead to '[' and to ']'.
        tab.put("lbrak", new Character('['));
        tab.put("lsqb", new Character('['));
        tab.put("lbrack", new Character('['));
        tab.put("rbrak", new Character(']'));
        tab.put("rsqb", new Character(']'));
        tab.put("rbrack", new Character(']'));
        // The literal key "|" is looked up before the length-one rule, so get("|") returns U+2016,
        // as Verbar and Vert do. By contrast, vert and verbar further down give the ASCII '|'.
        tab.put("|", new Character('\u2016'));
        tab.put("Verbar", new Character('\u2016'));
        tab.put("Vert", new Character('\u2016'));
        // The long arrows and the xuarr, xdarr, xharr and xvarr group map to the Private Use run
        // U+E190 to U+E195. longleftarrow, llarrow and xlarr share U+E190, and longrightarrow,
        // lrarrow and xrarr share U+E192.
        tab.put("longleftarrow", new Character('\uE190'));
        tab.put("llarrow", new Character('\uE190'));
        tab.put("xlarr", new Character('\uE190'));
        tab.put("longrightarrow", new Character('\uE192'));
        tab.put("lrarrow", new Character('\uE192'));
        tab.put("xrarr", new Character('\uE192'));
        tab.put("xuarr", new Character('\uE191'));
        tab.put("xdarr", new Character('\uE193'));
        tab.put("xharr", new Character('\uE194'));
        tab.put("xvarr", new Character('\uE195'));
        // Space names do not share one value per family. Space, NonBreakingSpace, ThinSpace, medsp
        // and nbsp give U+00A0; VeryThinSpace and thinsp give U+2009; MediumSpace, thicksp and
        // emsp give U+2003; ThickSpace and quad give Private Use U+F365.
        tab.put("Space", new Character('\u00A0'));
        tab.put("NonBreakingSpace", new Character('\u00A0'));
        tab.put("ZeroWidthSpace", new Character('\uFFFD'));
        tab.put("VeryThinSpace", new Character('\u2009'));
        tab.put("ThinSpace", new Character('\u00A0'));
        tab.put("MediumSpace", new Character('\u2003'));
        tab.put("ThickSpace", new Character('\uF365'));
        // The negative spaces take the Private Use values U+F380, U+F382, U+F383 and U+F384.
        // negthinsp and the one-character key "!" also give U+F380, negsp gives U+F382, negemsp
        // gives U+F383 and negquadsp gives U+F384.
        tab.put("NegativeVeryThinSpace", new Character('\uF380'));
        tab.put("NegativeThinSpace", new Character('\uF382'));
        tab.put("NegativeMediumSpace", new Character('\uF383'));
        tab.put("NegativeThickSpace", new Character('\uF384'));
        tab.put("thinsp", new Character('\u2009'));
        // The keys "," and "it" both give thin space U+2009. Because "," is found in the table,
        // the length-one rule never returns a plain comma for it.
        tab.put(",", new Character('\u2009'));
        tab.put("it", new Character('\u2009'));
        tab.put("medsp", new Character('\u00A0'));
        tab.put("nbsp", new Character('\u00A0'));
        tab.put("thicksp", new Character('\u2003'));
        tab.put("emsp", new Character('\u2003'));
        tab.put("quad", new Character('\uF365'));
        tab.put("negsp", new Character('\uf382'));
        tab.put("negthinsp", new Character('\uF380'));
        tab.put("negemsp", new Character('\uf383'));
        tab.put("negquadsp", new Character('\uF384'));
        tab.put("!", new Character('\uF380'));
        // The invisible operators and markers use code points near the top of the Basic
        // Multilingual Plane. InvisibleTimes gives U+FFFB; ApplyFunction and af give U+FFFC;
        // AlignmentMarker, InvisibleComma, MissingTerm, ic and ZeroWidthSpace give U+FFFD. None of
        // these equals the U+FFFE failure value, so a caller that tests for U+FFFE still treats
        // them as found.
        tab.put("InvisibleTimes", new Character('\uFFFB'));
        tab.put("ApplyFunction", new Character('\uFFFC'));
        tab.put("AlignmentMarker", new Character('\uFFFD'));
        tab.put("InvisibleComma", new Character('\uFFFD'));
        tab.put("MissingTerm", new Character('\uFFFD'));
        // The line-break controls take the consecutive Private Use values U+F385 through U+F389,
        // in the order NewLine, IndentingNewLine, NoBreak, GoodBreak, BadBreak.
        tab.put("NewLine", new Character('\uF385'));
        tab.put("IndentingNewLine", new Character('\uF386'));
        tab.put("NoBreak", new Character('\uF387'));
        tab.put("GoodBreak", new Character('\uF388'));
        tab.put("BadBreak", new Character('\uF389'));
        tab.put("ic", new Character('\uFFFD'));
        tab.put("af", new Character('\uFFFC'));
        // shorttemplate gives U+FFFA, one below the value for InvisibleTimes.
        tab.put("shorttemplate", new Character('\uFFFA'));
        // ast and colon resolve to the ASCII characters '*' and ':'.
        tab.put("ast", new Character('*'));
        tab.put("colon", new Character(':'));
        // The lowercase Greek letters run from U+03B1 to U+03C9, and each has its full name and a
        // short alias ending in gr; alpha and agr both give U+03B1. The run passes over U+03C2,
        // which is reached through sigmav and varsigma below.
        tab.put("alpha", new Character('\u03b1'));
        tab.put("agr", new Character('\u03b1'));
        tab.put("beta", new Character('\u03b2'));
        tab.put("bgr", new Character('\u03b2'));
        tab.put("gamma", new Character('\u03b3'));
        tab.put("ggr", new Character('\u03b3'));
        tab.put("delta", new Character('\u03b4'));
        tab.put("dgr", new Character('\u03b4'));
        // epsilon, epsi, egr and straightepsilon all give U+03B5. The variant names epsiv,
        // varepsilon and CurlyEpsilon further down give U+025B instead.
        tab.put("epsilon", new Character('\u03b5'));
        tab.put("epsi", new Character('\u03b5'));
        tab.put("egr", new Character('\u03b5'));
        tab.put("straightepsilon", new Character('\u03b5'));
        tab.put("zeta", new Character('\u03b6'));
        tab.put("zgr", new Character('\u03b6'));
        // eta's short alias is eegr, while egr above belongs to epsilon. The capital forms EEgr
        // and Egr follow the same split.
        tab.put("eta", new Character('\u03b7'));
        tab.put("eegr", new Character('\u03b7'));
        tab.put("theta", new Character('\u03b8'));
        tab.put("thgr", new Character('\u03b8'));
        tab.put("iota", new Character('\u03b9'));
        tab.put("igr", new Character('\u03b9'));
        tab.put("kappa", new Character('\u03ba'));
        tab.put("kgr", new Character('\u03ba'));
        tab.put("lambda", new Character('\u03bb'));
        tab.put("lgr", new Character('\u03bb'));
        tab.put("mu", new Character('\u03bc'));
        tab.put("mgr", new Character('\u03bc'));
        tab.put("nu", new Character('\u03bd'));
        tab.put("ngr", new Character('\u03bd'));
        tab.put("xi", new Character('\u03be'));
        tab.put("xgr", new Character('\u03be'));
        tab.put("omicron", new Character('\u03bf'));
        tab.put("ogr", new Character('\u03bf'));
        tab.put("pi", new Character('\u03c0'));
        tab.put("pgr", new Character('\u03c0'));
        tab.put("rho", new Character('\u03c1'));
        tab.put("rgr", new Character('\u03c1'));
        tab.put("sigma", new Character('\u03c3'));
        tab.put("sgr", new Character('\u03c3'));
        tab.put("tau", new Character('\u03c4'));
        tab.put("tgr", new Character('\u03c4'));
        // upsi, ugr and upsilon all give U+03C5.
        tab.put("upsi", new Character('\u03c5'));
        tab.put("ugr", new Character('\u03c5'));
        tab.put("upsilon", new Character('\u03c5'));
        // phi, phgr, fgr and straightphi all give U+03C6, whereas the variant names phiv and
        // varphi below give U+03D5.
        tab.put("phi", new Character('\u03c6'));
        tab.put("phgr", new Character('\u03c6'));
        tab.put("fgr", new Character('\u03c6'));
        tab.put("straightphi", new Character('\u03c6'));
        tab.put("chi", new Character('\u03c7'));
        tab.put("khgr", new Character('\u03c7'));
        tab.put("psi", new Character('\u03c8'));
        tab.put("psgr", new Character('\u03c8'));
        tab.put("omega", new Character('\u03c9'));
        tab.put("ohgr", new Character('\u03c9'));
        // Among the variant letter forms, epsiv, varepsilon and CurlyEpsilon go to U+025B in the
        // IPA Extensions block. The rest use the Greek symbol code points U+03F0, U+03D1, U+03C2,
        // U+03D5, U+03D6 and U+03F1.
        tab.put("epsiv", new Character('\u025b'));
        tab.put("varepsilon", new Character('\u025b'));
        tab.put("CurlyEpsilon", new Character('\u025b'));
        tab.put("kappav", new Character('\u03f0'));
        tab.put("varkappa", new Character('\u03f0'));
        tab.put("thetav", new Character('\u03d1'));
        tab.put("vartheta", new Character('\u03d1'));
        tab.put("sigmav", new Character('\u03c2'));
        tab.put("varsigma", new Character('\u03c2'));
        tab.put("phiv", new Character('\u03d5'));
        tab.put("varphi", new Character('\u03d5'));
        tab.put("piv", new Character('\u03d6'));
        tab.put("varpi", new Character('\u03d6'));
        tab.put("rhov", new Character('\u03f1'));
        tab.put("varrho", new Character('\u03f1'));
        // The capital Greek letters start at U+0391, most with their name, a short gr alias and a
        // long name prefixed with Capital; Alpha, Agr and CapitalAlpha all give U+0391. Case
        // matters, so alpha and Alpha resolve to different letters.
        tab.put("Alpha", new Character('\u0391'));
        tab.put("Agr", new Character('\u0391'));
        tab.put("CapitalAlpha", new Character('\u0391'));
        tab.put("Beta", new Character('\u0392'));
        tab.put("Bgr", new Character('\u0392'));
        tab.put("CapitalBeta", new Character('\u0392'));
        tab.put("Gamma", new Character('\u0393'));
        tab.put("Ggr", new Character('\u0393'));
        tab.put("CapitalGamma", new Character('\u0393'));
        tab.put("Delta", new Character('\u0394'));
        tab.put("Dgr", new Character('\u0394'));
        tab.put("CapitalDelta", new Character('\u0394'));
        tab.put("Epsi", new Character('\u0395'));
        tab.put("Epsilon", new Character('\u0395'));
        tab.put("Egr", new Character('\u0395'));
        tab.put("CapitalEpsilon", new Character('\u0395'));
        tab.put("Zeta", new Character('\u0396'));
        tab.put("Zgr", new Character('\u0396'));
        tab.put("CapitalZeta", new Character('\u0396'));
        tab.put("Eta", new Character('\u0397'));
        tab.put("EEgr", new Character('\u0397'));
        tab.put("CapitalEta", new Character('\u0397'));
        tab.put("Iota", new Character('\u0399'));
        tab.put("CapitalIota", new Character('\u0399'));
        tab.put("Kappa", new Character('\u039a'));
        tab.put("Kgr", new Character('\u039a'));
        tab.put("CapitalKappa", new Character('\u039a'));
        tab.put("Lambda", new Character('\u039b'));
        tab.put("Lgr", new Character('\u039b'));
        tab.put("CapitalLambda", new Character('\u039b'));
        tab.put("Mu", new Character('\u039c'));
        tab.put("Mgr", new Character('\u039c'));
        tab.put("CapitalMu", new Character('\u039c'));
        tab.put("Nu", new Character('\u039d'));
        tab.put("Ngr", new Character('\u039d'));
        tab.put("CapitalNu", new Character('\u039d'));
        tab.put("Xi", new Character('\u039e'));
        tab.put("Ygr", new Character('\u039e'));
        tab.put("CapitalXi", new Character('\u039e'));
        tab.put("CapitalOmicron", new Character('\u039f'));
        tab.put("Ogr", new Character('\u039f'));
        tab.put("Omicron", new Character('\u039f'));
        tab.put("Pi", new Character('\u03a0'));
        tab.put("Pgr", new Character('\u03a0'));
        tab.put("CapitalPi", new Character('\u03a0'));
        tab.put("Rho", new Character('\u03a1'));
        tab.put("Rgr", new Character('\u03a1'));
        tab.put("CapitalRho", new Character('\u03a1'));
        tab.put("Sigma", new Character('\u03a3'));
        tab.put("Sgr", new Character('\u03a3'));
        tab.put("CapitalSigma", new Character('\u03a3'));
        tab.put("Tau", new Character('\u03a4'));
        tab.put("Tgr", new Character('\u03a4'));
        tab.put("CapitalTau", new Character('\u03a4'));
        // All four capital Upsilon names give U+03D2, from the Greek symbols range.
        tab.put("Upsi", new Character('\u03d2'));
        tab.put("Upsilon", new Character('\u03d2'));
        tab.put("Ugr", new Character('\u03d2'));
        tab.put("CapitalUpsilon", new Character('\u03d2'));
        tab.put("Phi", new Character('\u03a6'));
        tab.put("Fgr", new Character('\u03a6'));
        tab.put("CapitalPhi", new Character('\u03a6'));
        tab.put("Chi", new Character('\u03a7'));
        tab.put("KHgr", new Character('\u03a7'));
        tab.put("CapitalChi", new Character('\u03a7'));
        // Theta is placed after Chi although its value U+0398 is lower. The order of put calls has
        // no effect on lookup as long as no key repeats.
        tab.put("Theta", new Character('\u0398'));
        tab.put("THgr", new Character('\u0398'));
        tab.put("CapitalTheta", new Character('\u0398'));
        tab.put("Psi", new Character('\u03a8'));
        tab.put("PSgr", new Character('\u03a8'));
        tab.put("CapitalPsi", new Character('\u03a8'));
        tab.put("Omega", new Character('\u03a9'));
        tab.put("OHgr", new Character('\u03a9'));
        tab.put("CapitalOmega", new Character('\u03a9'));
        // The single arrows U+2190 to U+2193 each have an entity name, a LaTeX-style name and a
        // long name; to is a further alias for the right arrow U+2192.
        tab.put("larr", new Character('\u2190'));
        tab.put("leftarrow", new Character('\u2190'));
        tab.put("LeftArrow", new Character('\u2190'));
        tab.put("uarr", new Character('\u2191'));
        tab.put("uparrow", new Character('\u2191'));
        tab.put("UpArrow", new Character('\u2191'));
        tab.put("rarr", new Character('\u2192'));
        tab.put("rightarrow", new Character('\u2192'));
        tab.put("RightArrow", new Character('\u2192'));
        tab.put("to", new Character('\u2192'));
        tab.put("darr", new Character('\u2193'));
        tab.put("downarrow", new Character('\u2193'));
        tab.put("DownArrow", new Character('\u2193'));
        // rArr, Rightarrow, implies and DoubleRightArrow give U+21D2, and hArr, Leftrightarrow,
        // iff and DoubleLeftRightArrow give U+21D4. The capital R in Rightarrow is all that
        // separates it from rightarrow, which gives the single arrow U+2192.
        tab.put("rArr", new Character('\u21d2'));
        tab.put("Rightarrow", new Character('\u21d2'));
        tab.put("implies", new Character('\u21d2'));
        tab.put("DoubleRightArrow", new Character('\u21d2'));
        tab.put("hArr", new Character('\u21d4'));
        tab.put("Leftrightarrow", new Character('\u21d4'));
        tab.put("iff", new Character('\u21d4'));
        tab.put("DoubleLeftRightArrow", new Character('\u21d4'));
        // The hooked arrow has three names sharing U+21AA, and the maps-to arrow has four names
        // sharing U+21A6.
        tab.put("rarrhk", new Character('\u21aa'));
        tab.put("hookrightarrow", new Character('\u21aa'));
        tab.put("hkarrow", new Character('\u21aa'));
        tab.put("map", new Character('\u21a6'));
        tab.put("mapsto", new Character('\u21a6'));
        tab.put("mapr", new Character('\u21a6'));
        tab.put("RightTeeArrow", new Character('\u21a6'));
        // The six empty-set spellings, from empty to EmptySet, all give U+2205. Empty and empty
        // are separate keys, and both are listed, so both spellings succeed.
        tab.put("empty", new Character('\u2205'));
        tab.put("emptyset", new Character('\u2205'));
        tab.put("varnothing", new Character('\u2205'));
        tab.put("Empty", new Character('\u2205'));
        tab.put("nullset", new Character('\u2205'));
        tab.put("EmptySet", new Character('\u2205'));
        // Set operators from the Mathematical Operators block (U+2200 to U+22FF): intersection
        // U+2229, union U+222A, then subset and superset relations and membership. subset and
        // Subset share U+2282, but each spelling is its own key.
        tab.put("cap", new Character('\u2229'));
        tab.put("cup", new Character('\u222a'));
        tab.put("sub", new Character('\u2282'));
        tab.put("subset", new Character('\u2282'));
        tab.put("Subset", new Character('\u2282'));
        tab.put("sube", new Character('\u2286'));
        tab.put("subseteq", new Character('\u2286'));
        tab.put("subuline", new Character('\u2286'));
        tab.put("SubsetEqual", new Character('\u2286'));
        // isin, in, isinv and Element all give U+2208; notin, nonit and NotElement give U+2209.
        tab.put("isin", new Character('\u2208'));
        tab.put("in", new Character('\u2208'));
        tab.put("isinv", new Character('\u2208'));
        tab.put("Element", new Character('\u2208'));
        tab.put("sup", new Character('\u2283'));
        tab.put("supset", new Character('\u2283'));
        tab.put("Superset", new Character('\u2283'));
        tab.put("supseteq", new Character('\u2287'));
        tab.put("supe", new Character('\u2287'));
        tab.put("supuline", new Character('\u2287'));
        tab.put("SupersetEqual", new Character('\u2287'));
        tab.put("notin", new Character('\u2209'));
        tab.put("nonit", new Character('\u2209'));
        tab.put("NotElement", new Character('\u2209'));
        // The large operators map as follows: sum and Sum give U+2211; prod and Product give
        // U+220F; int and Integral give U+222B; conint, oint and ContourIntegral give U+222E.
        // Their big- and x-prefixed forms appear later with other values.
        tab.put("infin", new Character('\u221e'));
        tab.put("infty", new Character('\u221e'));
        tab.put("Infinity", new Character('\u221e'));
        tab.put("sum", new Character('\u2211'));
        tab.put("Sum", new Character('\u2211'));
        tab.put("prod", new Character('\u220f'));
        tab.put("Product", new Character('\u220f'));
        tab.put("int", new Character('\u222b'));
        tab.put("Integral", new Character('\u222b'));
        tab.put("conint", new Character('\u222e'));
        tab.put("oint", new Character('\u222e'));
        tab.put("ContourIntegral", new Character('\u222e'));
        tab.put("oplus", new Character('\u2295'));
        tab.put("CirclePlus", new Character('\u2295'));
        tab.put("otimes", new Character('\u2297'));
        tab.put("CircleTimes", new Character('\u2297'));
        // and, And and wedge share U+2227. The lowercase and capital forms are separate keys, so
        // each spelling has its own line.
        tab.put("and", new Character('\u2227'));
        tab.put("And", new Character('\u2227'));
        tab.put("wedge", new Character('\u2227'));
        tab.put("part", new Character('\u2202'));
        tab.put("partial", new Character('\u2202'));
        tab.put("PartialD", new Character('\u2202'));
        tab.put("Int", new Character('\u222c'));
        tab.put("iint", new Character('\u222c'));
        tab.put("tint", new Character('\u222d'));
        tab.put("iiint", new Character('\u222d'));
        // minus, ndash, endash and Dash all return the minus sign U+2212.
        tab.put("minus", new Character('\u2212'));
        tab.put("ndash", new Character('\u2212'));
        tab.put("endash", new Character('\u2212'));
        tab.put("Dash", new Character('\u2212'));
        // times and Times give U+00D7, while plus and equals return the ASCII '+' and '='.
        tab.put("times", new Character('\u00D7'));
        tab.put("Times", new Character('\u00D7'));
        tab.put("plus", new Character('+'));
        tab.put("equals", new Character('='));
        // middot, cdot, centerdot and CenterDot all give the middle dot U+00B7.
        tab.put("middot", new Character('\u00B7'));
        tab.put("cdot", new Character('\u00B7'));
        tab.put("centerdot", new Character('\u00B7'));
        tab.put("CenterDot", new Character('\u00B7'));
        // The ellipsis families are horizontal U+2026 with five names, vertical U+22EE with four,
        // centred U+22EF with four, and diagonal U+22F1 with four.
        tab.put("hellip", new Character('\u2026'));
        tab.put("ldots", new Character('\u2026'));
        tab.put("dots", new Character('\u2026'));
        tab.put("ellip", new Character('\u2026'));
        tab.put("Ellipsis", new Character('\u2026'));
        tab.put("vellip", new Character('\u22ee'));
        tab.put("vdots", new Character('\u22ee'));
        tab.put("elipd", new Character('\u22ee'));
        tab.put("VerticalEllipsis", new Character('\u22ee'));
        tab.put("ctdot", new Character('\u22ef'));
        tab.put("cdots", new Character('\u22ef'));
        tab.put("cellip", new Character('\u22ef'));
        tab.put("CenterEllipsis", new Character('\u22ef'));
        tab.put("dtdot", new Character('\u22f1'));
        tab.put("ddots", new Character('\u22f1'));
        tab.put("soldotr", new Character('\u22f1'));
        tab.put("Continuation", new Character('\u22f1'));
        // The plus-minus sign U+00B1 and the division sign U+00F7 each have three names.
        tab.put("plusmn", new Character('\u00b1'));
        tab.put("pm", new Character('\u00b1'));
        tab.put("PlusMinus", new Character('\u00b1'));
        tab.put("divide", new Character('\u00F7'));
        tab.put("div", new Character('\u00F7'));
        tab.put("Divide", new Character('\u00F7'));
        // compfn, circ, SmallCircle, bulop and convolu all give the ring operator U+2218.
        tab.put("compfn", new Character('\u2218'));
        tab.put("circ", new Character('\u2218'));
        tab.put("SmallCircle", new Character('\u2218'));
        tab.put("bulop", new Character('\u2218'));
        tab.put("convolu", new Character('\u2218'));
        // setmn, setminus, backslash and Backslash give U+2216. The ssetmn, ssetminus,
        // shortsetminus and smallsetminus names give Private Use U+E216 instead.
        tab.put("setmn", new Character('\u2216'));
        tab.put("setminus", new Character('\u2216'));
        tab.put("ssetmn", new Character('\uE216'));
        tab.put("ssetminus", new Character('\uE216'));
        tab.put("shortsetminus", new Character('\uE216'));
        tab.put("smallsetminus", new Character('\uE216'));
        tab.put("backslash", new Character('\u2216'));
        tab.put("Backslash", new Character('\u2216'));
        // perp, bot, bottom and UpTee give U+22A5. bot and bottom are put again near the end of
        // this block with the same value.
        tab.put("perp", new Character('\u22A5'));
        tab.put("bot", new Character('\u22A5'));
        tab.put("bottom", new Character('\u22A5'));
        tab.put("UpTee", new Character('\u22A5'));
        // ang, angle, angupr and Angle give U+2220, and nabla and Del give U+2207.
        tab.put("ang", new Character('\u2220'));
        tab.put("angle", new Character('\u2220'));
        tab.put("angupr", new Character('\u2220'));
        tab.put("Angle", new Character('\u2220'));
        tab.put("nabla", new Character('\u2207'));
        tab.put("Del", new Character('\u2207'));
        // lt and less give '<', and gt and greater give '>', all plain ASCII.
        tab.put("lt", new Character('<'));
        tab.put("less", new Character('<'));
        tab.put("gt", new Character('>'));
        tab.put("greater", new Character('>'));
        // le, leq and LessEqual give U+2264, and ge, geq and GreaterEqual give U+2265.
        tab.put("le", new Character('\u2264'));
        tab.put("leq", new Character('\u2264'));
        tab.put("LessEqual", new Character('\u2264'));
        tab.put("ge", new Character('\u2265'));
        tab.put("geq", new Character('\u2265'));
        tab.put("GreaterEqual", new Character('\u2265'));
        // The equivalence and approximation relations U+2261, U+223C, U+2248, U+2245 and U+221D
        // each have two or three names.
        tab.put("equiv", new Character('\u2261'));
        tab.put("Congruent", new Character('\u2261'));
        tab.put("sim", new Character('\u223c'));
        tab.put("Tilde", new Character('\u223c'));
        tab.put("ap", new Character('\u2248'));
        tab.put("approx", new Character('\u2248'));
        tab.put("TildeTilde", new Character('\u2248'));
        tab.put("cong", new Character('\u2245'));
        tab.put("TildeFullEqual", new Character('\u2245'));
        tab.put("prop", new Character('\u221d'));
        tab.put("propto", new Character('\u221d'));
        tab.put("Proportional", new Character('\u221d'));
        // Lt and Gt with capitals give the much-less and much-greater signs U+226A and U+226B,
        // unlike lt and gt, which give '<' and '>'.
        tab.put("Lt", new Character('\u226a'));
        tab.put("ll", new Character('\u226a'));
        tab.put("LessLess", new Character('\u226a'));
        tab.put("Gt", new Character('\u226b'));
        tab.put("gg", new Character('\u226b'));
        tab.put("GreaterGreater", new Character('\u226b'));
        // The quantifiers and negation map as follows: forall gives U+2200, exists gives U+2203,
        // not, neg and Not give U+00AC, and nexists gives U+2204. urcorn is set here to U+231D and
        // is put again with the same value among the corners below.
        tab.put("forall", new Character('\u2200'));
        tab.put("ForAll", new Character('\u2200'));
        tab.put("exist", new Character('\u2203'));
        tab.put("exists", new Character('\u2203'));
        tab.put("Exists", new Character('\u2203'));
        tab.put("not", new Character('\u00ac'));
        tab.put("neg", new Character('\u00ac'));
        tab.put("Not", new Character('\u00ac'));
        tab.put("urcorn", new Character('\u231d'));
        tab.put("nexist", new Character('\u2204'));
        tab.put("nexists", new Character('\u2204'));
        tab.put("NotExists", new Character('\u2204'));
        // qed and its aliases give the black small square U+25AA, and top and DownTee give U+22A4.
        tab.put("squarf", new Character('\u25aa'));
        tab.put("qed", new Character('\u25aa'));
        tab.put("blacksquare", new Character('\u25aa'));
        tab.put("FilledRectangle", new Character('\u25aa'));
        tab.put("top", new Character('\u22a4'));
        tab.put("DownTee", new Character('\u22a4'));
        // The letterlike symbols used here are U+211C, U+2111 and U+210F; five names, including
        // plank and hbar, share the last one.
        tab.put("real", new Character('\u211c'));
        tab.put("Re", new Character('\u211c'));
        tab.put("image", new Character('\u2111'));
        tab.put("Im", new Character('\u2111'));
        tab.put("plank", new Character('\u210f'));
        tab.put("hbar", new Character('\u210f'));
        tab.put("plankv", new Character('\u210f'));
        tab.put("hslash", new Character('\u210f'));
        tab.put("HBar", new Character('\u210f'));
        // aleph gives U+2135, and gammad, Gammad and digamma give U+03DC in either letter case.
        tab.put("aleph", new Character('\u2135'));
        tab.put("gammad", new Character('\u03dc'));
        tab.put("Gammad", new Character('\u03dc'));
        tab.put("digamma", new Character('\u03dc'));
        // prime and Prime both give the single prime U+2032.
        tab.put("prime", new Character('\u2032'));
        tab.put("Prime", new Character('\u2032'));
        // imath gives dotless i U+0131, while jmath gives Private Use U+E132.
        tab.put("imath", new Character('\u0131'));
        tab.put("jmath", new Character('\uE132'));
        // par, parallel and DoubleVerticalBar give U+2225, and mid and VerticalBar give U+2223.
        // vert, verbar, vrul and the two bracketing bars return ASCII '|', unlike the
        // one-character key "|", which gives U+2016.
        tab.put("par", new Character('\u2225'));
        tab.put("parallel", new Character('\u2225'));
        tab.put("DoubleVerticalBar", new Character('\u2225'));
        tab.put("mid", new Character('\u2223'));
        tab.put("VerticalBar", new Character('\u2223'));
        tab.put("vert", new Character('|'));
        tab.put("verbar", new Character('|'));
        tab.put("vrul", new Character('|'));
        tab.put("LeftBracketingBar", new Character('|'));
        tab.put("RightBracketingBar", new Character('|'));
        // ni, niv, ReverseElement and SuchThat all give U+220B.
        tab.put("ni", new Character('\u220b'));
        tab.put("niv", new Character('\u220b'));
        tab.put("ReverseElement", new Character('\u220b'));
        tab.put("SuchThat", new Character('\u220b'));
        tab.put("ltimes", new Character('\u22c9'));
        tab.put("rtimes", new Character('\u22ca'));
        tab.put("sime", new Character('\u2243'));
        tab.put("simeq", new Character('\u2243'));
        tab.put("TildeEqual", new Character('\u2243'));
        // ne, neq and NotEqual give U+2260; the negated less and greater relations U+226E and
        // U+226F follow.
        tab.put("ne", new Character('\u2260'));
        tab.put("neq", new Character('\u2260'));
        tab.put("NotEqual", new Character('\u2260'));
        tab.put("nlt", new Character('\u226e'));
        tab.put("nless", new Character('\u226e'));
        tab.put("NotLess", new Character('\u226e'));
        tab.put("ngt", new Character('\u226f'));
        tab.put("ngtr", new Character('\u226f'));
        tab.put("NotGreater", new Character('\u226f'));
        // The non-slanted negated relations nle, nleq and NotLessEqual take Private Use U+E270,
        // and nge, ngeq and NotGreaterEqual take U+E271. The slant forms nles, nleqslant, nges,
        // ngeqslant and their long names take U+2270 and U+2271.
        tab.put("nle", new Character('\uE270'));
        tab.put("nleq", new Character('\uE270'));
        tab.put("nles", new Character('\u2270'));
        tab.put("nleqslant", new Character('\u2270'));
        tab.put("NotLessEqual", new Character('\uE270'));
        tab.put("NotLessSlantEqual", new Character('\u2270'));
        tab.put("nge", new Character('\uE271'));
        tab.put("ngeq", new Character('\uE271'));
        tab.put("nges", new Character('\u2271'));
        tab.put("ngeqslant", new Character('\u2271'));
        tab.put("NotGreaterEqual", new Character('\uE271'));
        tab.put("NotGreaterSlantEqual", new Character('\u2271'));
        // subNe and supNe differ from subne and supne further down only in the case of N. They map
        // to Private Use U+E28A and U+E28B instead of U+228A and U+228B, and the exact-match
        // lookup keeps them apart.
        tab.put("nsube", new Character('\u2288'));
        tab.put("nsubseteq", new Character('\u2288'));
        tab.put("subNe", new Character('\uE28A'));
        tab.put("NotSubsetEqual", new Character('\u2288'));
        tab.put("nsupe", new Character('\u2289'));
        tab.put("nsupseteq", new Character('\u2289'));
        tab.put("supNe", new Character('\uE28B'));
        tab.put("NotSupersetEqual", new Character('\u2289'));
        // Not-subset U+2284 and not-superset U+2285 each have four names, and vnsub and vnsup take
        // the Private Use values U+E284 and U+E285.
        tab.put("nsub", new Character('\u2284'));
        tab.put("nsubset", new Character('\u2284'));
        tab.put("NotSubset", new Character('\u2284'));
        tab.put("sublineh", new Character('\u2284'));
        tab.put("vnsub", new Character('\uE284'));
        tab.put("nsup", new Character('\u2285'));
        tab.put("nsupset", new Character('\u2285'));
        tab.put("NotSuperset", new Character('\u2285'));
        tab.put("suplineh", new Character('\u2285'));
        tab.put("vnsup", new Character('\uE285'));
        tab.put("npar", new Character('\u2226'));
        tab.put("nparallel", new Character('\u2226'));
        tab.put("NotDoubleVerticalBar", new Character('\u2226'));
        tab.put("ncong", new Character('\u2247'));
        tab.put("NotTildeFullEqual", new Character('\u2247'));
        tab.put("nmid", new Character('\u2224'));
        tab.put("NotVerticalBar", new Character('\u2224'));
        // Most of the enlarged n-ary operator names, with an x or big prefix, map to Private Use
        // values. xcap, xcup and xwedge and their big forms use the standard n-ary code points
        // U+22C2, U+22C3 and U+22C0.
        tab.put("xsum", new Character('\uE211'));
        tab.put("bigsum", new Character('\uE211'));
        tab.put("xprod", new Character('\uE20F'));
        tab.put("bigprod", new Character('\uE20F'));
        tab.put("xint", new Character('\uE22B'));
        tab.put("bigint", new Character('\uE22B'));
        tab.put("xconint", new Character('\uE22E'));
        tab.put("bigconint", new Character('\uE22E'));
        tab.put("bigoint", new Character('\uE22E'));
        tab.put("xotimes", new Character('\uE997'));
        tab.put("bigotimes", new Character('\uE997'));
        tab.put("xoplus", new Character('\uE295'));
        tab.put("bigoplus", new Character('\uE295'));
        tab.put("xcap", new Character('\u22c2'));
        tab.put("bigcap", new Character('\u22c2'));
        tab.put("xcup", new Character('\u22c3'));
        tab.put("bigcup", new Character('\u22c3'));
        tab.put("xwedge", new Character('\u22c0'));
        tab.put("bigwedge", new Character('\u22c0'));
        tab.put("xcoprod", new Character('\uE210'));
        tab.put("bigcoprod", new Character('\uE210'));
        tab.put("bigiint", new Character('\uE22C'));
        tab.put("xInt", new Character('\uE22C'));
        tab.put("bigiiint", new Character('\uE22D'));
        tab.put("xtint", new Character('\uE22D'));
        // The negated single arrows use U+219A, U+219B and U+21AE, and the negated double arrows
        // U+21CD, U+21CF and U+21CE, each with a short and a long name.
        tab.put("nlarr", new Character('\u219a'));
        tab.put("nleftarrow", new Character('\u219a'));
        tab.put("nrarr", new Character('\u219b'));
        tab.put("nrightarrow", new Character('\u219b'));
        tab.put("nharr", new Character('\u21ae'));
        tab.put("nleftrightarrow", new Character('\u21ae'));
        tab.put("nlArr", new Character('\u21cd'));
        tab.put("nLeftarrow", new Character('\u21cd'));
        tab.put("nrArr", new Character('\u21cf'));
        tab.put("nRightarrow", new Character('\u21cf'));
        tab.put("nhArr", new Character('\u21ce'));
        tab.put("nLeftrightarrow", new Character('\u21ce'));
        // rharu, rightharpoonup and RightVector give U+21C0, and lharu, leftharpoonup and
        // LeftVector give U+21BC. rarrw, rightsquigarrow, dzigrarr and zigrarr all give U+21DD.
        tab.put("rharu", new Character('\u21c0'));
        tab.put("rightharpoonup", new Character('\u21c0'));
        tab.put("RightVector", new Character('\u21c0'));
        tab.put("lharu", new Character('\u21bc'));
        tab.put("leftharpoonup", new Character('\u21bc'));
        tab.put("LeftVector", new Character('\u21bc'));
        tab.put("mumap", new Character('\u22b8'));
        tab.put("multimap", new Character('\u22b8'));
        tab.put("rarrw", new Character('\u21dd'));
        tab.put("rightsquigarrow", new Character('\u21dd'));
        tab.put("dzigrarr", new Character('\u21dd'));
        tab.put("zigrarr", new Character('\u21dd'));
        tab.put("harrw", new Character('\u21ad'));
        tab.put("leftrightsquigarrow", new Character('\u21ad'));
        // The circled and boxed operators lie in the U+2296 to U+22A1 range, with two names each.
        tab.put("ominus", new Character('\u2296'));
        tab.put("CircleMinus", new Character('\u2296'));
        tab.put("odot", new Character('\u2299'));
        tab.put("CircleDot", new Character('\u2299'));
        tab.put("osol", new Character('\u2298'));
        tab.put("oslash", new Character('\u2298'));
        tab.put("plusb", new Character('\u229E'));
        tab.put("boxplus", new Character('\u229E'));
        tab.put("minusb", new Character('\u229F'));
        tab.put("boxminus", new Character('\u229F'));
        tab.put("timesb", new Character('\u22A0'));
        tab.put("boxtimes", new Character('\u22A0'));
        tab.put("sdotb", new Character('\u22A1'));
        tab.put("dotsquare", new Character('\u22A1'));
        tab.put("plusdo", new Character('\u2214'));
        tab.put("wreath", new Character('\u2240'));
        tab.put("wr", new Character('\u2240'));
        tab.put("VerticalTilde", new Character('\u2240'));
        tab.put("xodot", new Character('\uE299'));
        tab.put("bigodot", new Character('\uE299'));
        tab.put("xvee", new Character('\uE261'));
        tab.put("bigvee", new Character('\uE261'));
        tab.put("Vee", new Character('\uE261'));
        // The double-struck capitals use 26 consecutive Private Use values. Each letter is
        // reachable as Bbb_ plus the letter or as the letter plus opf, and its value is U+E538
        // plus the letter's offset from A. So Bbb_C and Copf give U+E538 + 2 = U+E53A, and Bbb_Z
        // gives U+E551.
        tab.put("Bbb_A", new Character('\uE538'));
        tab.put("Aopf", new Character('\uE538'));
        tab.put("Bbb_B", new Character('\uE539'));
        tab.put("Bopf", new Character('\uE539'));
        tab.put("Bbb_C", new Character('\uE53A'));
        tab.put("Copf", new Character('\uE53A'));
        tab.put("Bbb_D", new Character('\uE53B'));
        tab.put("Dopf", new Character('\uE53B'));
        tab.put("Bbb_E", new Character('\uE53C'));
        tab.put("Eopf", new Character('\uE53C'));
        tab.put("Bbb_F", new Character('\uE53D'));
        tab.put("Fopf", new Character('\uE53D'));
        tab.put("Bbb_G", new Character('\uE53E'));
        tab.put("Gopf", new Character('\uE53E'));
        tab.put("Bbb_H", new Character('\uE53F'));
        tab.put("Hopf", new Character('\uE53F'));
        tab.put("Bbb_I", new Character('\uE540'));
        tab.put("Iopf", new Character('\uE540'));
        tab.put("Bbb_J", new Character('\uE541'));
        tab.put("Jopf", new Character('\uE541'));
        tab.put("Bbb_K", new Character('\uE542'));
        tab.put("Kopf", new Character('\uE542'));
        tab.put("Bbb_L", new Character('\uE543'));
        tab.put("Lopf", new Character('\uE543'));
        tab.put("Bbb_M", new Character('\uE544'));
        tab.put("Mopf", new Character('\uE544'));
        tab.put("Bbb_N", new Character('\uE545'));
        tab.put("Nopf", new Character('\uE545'));
        tab.put("Bbb_O", new Character('\uE546'));
        tab.put("Oopf", new Character('\uE546'));
        tab.put("Bbb_P", new Character('\uE547'));
        tab.put("Popf", new Character('\uE547'));
        tab.put("Bbb_Q", new Character('\uE548'));
        tab.put("Qopf", new Character('\uE548'));
        tab.put("Bbb_R", new Character('\uE549'));
        tab.put("Ropf", new Character('\uE549'));
        tab.put("Bbb_S", new Character('\uE54A'));
        tab.put("Sopf", new Character('\uE54A'));
        tab.put("Bbb_T", new Character('\uE54B'));
        tab.put("Topf", new Character('\uE54B'));
        tab.put("Bbb_U", new Character('\uE54C'));
        tab.put("Uopf", new Character('\uE54C'));
        tab.put("Bbb_V", new Character('\uE54D'));
        tab.put("Vopf", new Character('\uE54D'));
        tab.put("Bbb_W", new Character('\uE54E'));
        tab.put("Wopf", new Character('\uE54E'));
        tab.put("Bbb_X", new Character('\uE54F'));
        tab.put("Xopf", new Character('\uE54F'));
        tab.put("Bbb_Y", new Character('\uE550'));
        tab.put("Yopf", new Character('\uE550'));
        tab.put("Bbb_Z", new Character('\uE551'));
        tab.put("Zopf", new Character('\uE551'));
        // More relation symbols from the Mathematical Operators block. Ll and lll give U+22D8 and
        // Gg and ggg give U+22D9, separate from ll and gg above, which give U+226A and U+226B.
        tab.put("asymp", new Character('\u224D'));
        tab.put("CupCap", new Character('\u224D'));
        tab.put("cire", new Character('\u2257'));
        tab.put("circeq", new Character('\u2257'));
        tab.put("wedgeq", new Character('\u2259'));
        tab.put("veeeq", new Character('\u225A'));
        tab.put("easter", new Character('\u225B'));
        tab.put("trie", new Character('\u225C'));
        tab.put("triangleq", new Character('\u225C'));
        tab.put("equest", new Character('\u225F'));
        tab.put("fork", new Character('\u22D4'));
        tab.put("pitchfork", new Character('\u22D4'));
        tab.put("ltdot", new Character('\u22D6'));
        tab.put("lessdot", new Character('\u22D6'));
        tab.put("gtdot", new Character('\u22D7'));
        tab.put("Ll", new Character('\u22D8'));
        tab.put("lll", new Character('\u22D8'));
        tab.put("Gg", new Character('\u22D9'));
        tab.put("ggg", new Character('\u22D9'));
        tab.put("lthree", new Character('\u22CB'));
        tab.put("leftthreetimes", new Character('\u22CB'));
        tab.put("rthree", new Character('\u22CC'));
        tab.put("rightfthreetimes", new Character('\u22CC'));
        tab.put("ltrie", new Character('\u22B4'));
        tab.put("trianglelefteq", new Character('\u22B4'));
        tab.put("LeftTriangleEqual", new Character('\u22B4'));
        tab.put("rtrie", new Character('\u22B5'));
        tab.put("trianglerighteq", new Character('\u22B5'));
        tab.put("RightTriangleEqual", new Character('\u22B5'));
        // In the turnstile family, dashv gives U+22A3, vdash U+22A2, vDash U+22A8 and Vdash
        // U+22A9. The negated nvdash, nvDash, nVdash and nVDash below take U+22AC to U+22AF in
        // that order, told apart only by letter case.
        tab.put("dashv", new Character('\u22A3'));
        tab.put("LeftTee", new Character('\u22A3'));
        tab.put("vdash", new Character('\u22A2'));
        tab.put("RightTee", new Character('\u22A2'));
        tab.put("vDash", new Character('\u22A8'));
        tab.put("DoubleRightTee", new Character('\u22A8'));
        tab.put("Vdash", new Character('\u22A9'));
        // The negated equivalence and triangle relations, most with a short, a LaTeX-style and a
        // long name.
        tab.put("nasymp", new Character('\u226D'));
        tab.put("lne", new Character('\u2268'));
        tab.put("lneq", new Character('\u2268'));
        tab.put("lneqq", new Character('\u2268'));
        tab.put("gne", new Character('\u2269'));
        tab.put("gneq", new Character('\u2269'));
        tab.put("gneqq", new Character('\u2269'));
        tab.put("nsim", new Character('\u2241'));
        tab.put("NotTilde", new Character('\u2241'));
        tab.put("nsime", new Character('\u2244'));
        tab.put("nsimeq", new Character('\u2244'));
        tab.put("NotTildeEqual", new Character('\u2244'));
        tab.put("simne", new Character('\u2246'));
        tab.put("nap", new Character('\u2249'));
        tab.put("napprox", new Character('\u2249'));
        tab.put("NotTildeTilde", new Character('\u2249'));
        tab.put("nequiv", new Character('\u2262'));
        tab.put("NotCongruent", new Character('\u2262'));
        tab.put("nltri", new Character('\u22EA'));
        tab.put("ntriangleleft", new Character('\u22EA'));
        tab.put("NotLeftTriangle", new Character('\u22EA'));
        tab.put("nrtri", new Character('\u22EB'));
        tab.put("ntriangleright", new Character('\u22EB'));
        tab.put("NotRightTriangle", new Character('\u22EB'));
        tab.put("nltrie", new Character('\u22EC'));
        tab.put("ntrianglelefteq", new Character('\u22EC'));
        tab.put("NotLeftTriangleEqual", new Character('\u22EC'));
        tab.put("nrtrie", new Character('\u22ED'));
        tab.put("ntrianglerighteq", new Character('\u22ED'));
        tab.put("NotRightTriangleEqual", new Character('\u22ED'));
        tab.put("notni", new Character('\u220C'));
        tab.put("NotReverseElement", new Character('\u220C'));
        // subne, subsetneq and subsetneqq share U+228A. subNe above differs only in case and gives
        // U+E28A.
        tab.put("subne", new Character('\u228A'));
        tab.put("subsetneq", new Character('\u228A'));
        tab.put("subsetneqq", new Character('\u228A'));
        tab.put("supne", new Character('\u228B'));
        tab.put("supsetneq", new Character('\u228B'));
        tab.put("supsetneqq", new Character('\u228B'));
        tab.put("nvdash", new Character('\u22AC'));
        tab.put("nvDash", new Character('\u22AD'));
        tab.put("nVdash", new Character('\u22AE'));
        tab.put("nVDash", new Character('\u22AF'));
        // The Fraktur letters use 52 consecutive Private Use values: uppercase from U+E504 for A
        // to U+E51D for Z, then lowercase from U+E51E for a to U+E537 for z. Each letter has a
        // frak_ name and an fr-suffixed name, so frak_c and cfr give U+E51E + 2 = U+E520.
        tab.put("frak_A", new Character('\uE504'));
        tab.put("Afr", new Character('\uE504'));
        tab.put("frak_B", new Character('\uE505'));
        tab.put("Bfr", new Character('\uE505'));
        tab.put("frak_C", new Character('\uE506'));
        tab.put("Cfr", new Character('\uE506'));
        tab.put("frak_D", new Character('\uE507'));
        tab.put("Dfr", new Character('\uE507'));
        tab.put("frak_E", new Character('\uE508'));
        tab.put("Efr", new Character('\uE508'));
        tab.put("frak_F", new Character('\uE509'));
        tab.put("Ffr", new Character('\uE509'));
        tab.put("frak_G", new Character('\uE50A'));
        tab.put("Gfr", new Character('\uE50A'));
        tab.put("frak_H", new Character('\uE50B'));
        tab.put("Hfr", new Character('\uE50B'));
        tab.put("frak_I", new Character('\uE50C'));
        tab.put("Ifr", new Character('\uE50C'));
        tab.put("frak_J", new Character('\uE50D'));
        tab.put("Jfr", new Character('\uE50D'));
        tab.put("frak_K", new Character('\uE50E'));
        tab.put("Kfr", new Character('\uE50E'));
        tab.put("frak_L", new Character('\uE50F'));
        tab.put("Lfr", new Character('\uE50F'));
        tab.put("frak_M", new Character('\uE510'));
        tab.put("Mfr", new Character('\uE510'));
        tab.put("frak_N", new Character('\uE511'));
        tab.put("Nfr", new Character('\uE511'));
        tab.put("frak_O", new Character('\uE512'));
        tab.put("Ofr", new Character('\uE512'));
        tab.put("frak_P", new Character('\uE513'));
        tab.put("Pfr", new Character('\uE513'));
        tab.put("frak_Q", new Character('\uE514'));
        tab.put("Qfr", new Character('\uE514'));
        tab.put("frak_R", new Character('\uE515'));
        tab.put("Rfr", new Character('\uE515'));
        tab.put("frak_S", new Character('\uE516'));
        tab.put("Sfr", new Character('\uE516'));
        tab.put("frak_T", new Character('\uE517'));
        tab.put("Tfr", new Character('\uE517'));
        tab.put("frak_U", new Character('\uE518'));
        tab.put("Ufr", new Character('\uE518'));
        tab.put("frak_V", new Character('\uE519'));
        tab.put("Vfr", new Character('\uE519'));
        tab.put("frak_W", new Character('\uE51A'));
        tab.put("Wfr", new Character('\uE51A'));
        tab.put("frak_X", new Character('\uE51B'));
        tab.put("Xfr", new Character('\uE51B'));
        tab.put("frak_Y", new Character('\uE51C'));
        tab.put("Yfr", new Character('\uE51C'));
        tab.put("frak_Z", new Character('\uE51D'));
        tab.put("Zfr", new Character('\uE51D'));
        tab.put("frak_a", new Character('\uE51E'));
        tab.put("afr", new Character('\uE51E'));
        tab.put("frak_b", new Character('\uE51F'));
        tab.put("bfr", new Character('\uE51F'));
        tab.put("frak_c", new Character('\uE520'));
        tab.put("cfr", new Character('\uE520'));
        tab.put("frak_d", new Character('\uE521'));
        tab.put("dfr", new Character('\uE521'));
        tab.put("frak_e", new Character('\uE522'));
        tab.put("efr", new Character('\uE522'));
        tab.put("frak_f", new Character('\uE523'));
        tab.put("ffr", new Character('\uE523'));
        tab.put("frak_g", new Character('\uE524'));
        tab.put("gfr", new Character('\uE524'));
        tab.put("frak_h", new Character('\uE525'));
        tab.put("hfr", new Character('\uE525'));
        tab.put("frak_i", new Character('\uE526'));
        tab.put("ifr", new Character('\uE526'));
        tab.put("frak_j", new Character('\uE527'));
        tab.put("jfr", new Character('\uE527'));
        tab.put("frak_k", new Character('\uE528'));
        tab.put("kfr", new Character('\uE528'));
        tab.put("frak_l", new Character('\uE529'));
        tab.put("lfr", new Character('\uE529'));
        tab.put("frak_m", new Character('\uE52A'));
        tab.put("mfr", new Character('\uE52A'));
        tab.put("frak_n", new Character('\uE52B'));
        tab.put("nfr", new Character('\uE52B'));
        tab.put("frak_o", new Character('\uE52C'));
        tab.put("ofr", new Character('\uE52C'));
        tab.put("frak_p", new Character('\uE52D'));
        tab.put("pfr", new Character('\uE52D'));
        tab.put("frak_q", new Character('\uE52E'));
        tab.put("qfr", new Character('\uE52E'));
        tab.put("frak_r", new Character('\uE52F'));
        tab.put("rfr", new Character('\uE52F'));
        tab.put("frak_s", new Character('\uE530'));
        tab.put("sfr", new Character('\uE530'));
        tab.put("frak_t", new Character('\uE531'));
        tab.put("tfr", new Character('\uE531'));
        tab.put("frak_u", new Character('\uE532'));
        tab.put("ufr", new Character('\uE532'));
        tab.put("frak_v", new Character('\uE533'));
        tab.put("vfr", new Character('\uE533'));
        tab.put("frak_w", new Character('\uE534'));
        tab.put("wfr", new Character('\uE534'));
        tab.put("frak_x", new Character('\uE535'));
        tab.put("xfr", new Character('\uE535'));
        tab.put("frak_y", new Character('\uE536'));
        tab.put("yfr", new Character('\uE536'));
        tab.put("frak_z", new Character('\uE537'));
        tab.put("zfr", new Character('\uE537'));
        // The script capitals take U+E49C through U+E4B5, one per letter A to Z, named cal_ plus
        // the letter or the letter plus scr. So cal_M and Mscr give U+E49C + 12 = U+E4A8.
        tab.put("cal_A", new Character('\uE49C'));
        tab.put("Ascr", new Character('\uE49C'));
        tab.put("cal_B", new Character('\uE49D'));
        tab.put("Bscr", new Character('\uE49D'));
        tab.put("cal_C", new Character('\uE49E'));
        tab.put("Cscr", new Character('\uE49E'));
        tab.put("cal_D", new Character('\uE49F'));
        tab.put("Dscr", new Character('\uE49F'));
        tab.put("cal_E", new Character('\uE4A0'));
        tab.put("Escr", new Character('\uE4A0'));
        tab.put("cal_F", new Character('\uE4A1'));
        tab.put("Fscr", new Character('\uE4A1'));
        tab.put("cal_G", new Character('\uE4A2'));
        tab.put("Gscr", new Character('\uE4A2'));
        tab.put("cal_H", new Character('\uE4A3'));
        tab.put("Hscr", new Character('\uE4A3'));
        tab.put("cal_I", new Character('\uE4A4'));
        tab.put("Iscr", new Character('\uE4A4'));
        tab.put("cal_J", new Character('\uE4A5'));
        tab.put("Jscr", new Character('\uE4A5'));
        tab.put("cal_K", new Character('\uE4A6'));
        tab.put("Kscr", new Character('\uE4A6'));
        tab.put("cal_L", new Character('\uE4A7'));
        tab.put("Lscr", new Character('\uE4A7'));
        tab.put("cal_M", new Character('\uE4A8'));
        tab.put("Mscr", new Character('\uE4A8'));
        tab.put("cal_N", new Character('\uE4A9'));
        tab.put("Nscr", new Character('\uE4A9'));
        tab.put("cal_O", new Character('\uE4AA'));
        tab.put("Oscr", new Character('\uE4AA'));
        tab.put("cal_P", new Character('\uE4AB'));
        tab.put("Pscr", new Character('\uE4AB'));
        tab.put("cal_Q", new Character('\uE4AC'));
        tab.put("Qscr", new Character('\uE4AC'));
        tab.put("cal_R", new Character('\uE4AD'));
        tab.put("Rscr", new Character('\uE4AD'));
        tab.put("cal_S", new Character('\uE4AE'));
        tab.put("Sscr", new Character('\uE4AE'));
        tab.put("cal_T", new Character('\uE4AF'));
        tab.put("Tscr", new Character('\uE4AF'));
        tab.put("cal_U", new Character('\uE4B0'));
        tab.put("Uscr", new Character('\uE4B0'));
        tab.put("cal_V", new Character('\uE4B1'));
        tab.put("Vscr", new Character('\uE4B1'));
        tab.put("cal_W", new Character('\uE4B2'));
        tab.put("Wscr", new Character('\uE4B2'));
        tab.put("cal_X", new Character('\uE4B3'));
        tab.put("Xscr", new Character('\uE4B3'));
        tab.put("cal_Y", new Character('\uE4B4'));
        tab.put("Yscr", new Character('\uE4B4'));
        tab.put("cal_Z", new Character('\uE4B5'));
        tab.put("Zscr", new Character('\uE4B5'));
        // More arrows: hooked left U+21A9, left-right U+2194, up-down U+2195 and the four
        // diagonals U+2196 to U+2199, each with short, LaTeX-style and long names.
        tab.put("hookleftarrow", new Character('\u21a9'));
        tab.put("larrhk", new Character('\u21a9'));
        tab.put("leftrightarrow", new Character('\u2194'));
        tab.put("harr", new Character('\u2194'));
        tab.put("LeftRightArrow", new Character('\u2194'));

        tab.put("updownarrow", new Character('\u2195'));
        tab.put("varr", new Character('\u2195'));
        tab.put("UpDownArrow", new Character('\u2195'));

        tab.put("nearrow", new Character('\u2197'));
        tab.put("nearr", new Character('\u2197'));
        tab.put("UpperRightArrow", new Character('\u2197'));

        tab.put("searrow", new Character('\u2198'));
        tab.put("searr", new Character('\u2198'));
        tab.put("LowerRightArrow", new Character('\u2198'));
        // drarr and rarrd are further aliases for the south-east arrow U+2198, just as dlarr is
        // for the south-west arrow U+2199.
        tab.put("drarr", new Character('\u2198'));
        tab.put("rarrd", new Character('\u2198'));

        tab.put("swarrow", new Character('\u2199'));
        tab.put("swarr", new Character('\u2199'));
        tab.put("dlarr", new Character('\u2199'));
        tab.put("LowerLeftArrow", new Character('\u2199'));

        tab.put("nwarrow", new Character('\u2196'));
        tab.put("nwarr", new Character('\u2196'));
        tab.put("UpperLeftArrow", new Character('\u2196'));

        // amalg gives U+2A3F from the Supplemental Mathematical Operators block, and coprod and
        // Coproduct give U+2210.
        tab.put("amalg", new Character('\u2a3f'));
        tab.put("coprod", new Character('\u2210'));
        tab.put("Coproduct", new Character('\u2210'));
        // The open up triangle U+25B5 and down triangle U+25BF have four names each.
        tab.put("bigtriangleup", new Character('\u25b5'));
        tab.put("xutri", new Character('\u25b5'));
        tab.put("utri", new Character('\u25b5'));
        tab.put("EmptyUpTriangle", new Character('\u25b5'));
        tab.put("bigtriangledown", new Character('\u25bf'));
        tab.put("xdtri", new Character('\u25bf'));
        tab.put("dtri", new Character('\u25bf'));
        tab.put("EmptyDownTriangle", new Character('\u25bf'));
        // vee, Or and or give the logical or U+2228. The bullet names share U+2022, and square,
        // squ and Box share U+25A1.
        tab.put("vee", new Character('\u2228'));
        tab.put("Or", new Character('\u2228'));
        tab.put("or", new Character('\u2228'));
        tab.put("bullet", new Character('\u2022'));
        tab.put("bull", new Character('\u2022'));
        tab.put("bbull", new Character('\u2022'));
        tab.put("Bullet", new Character('\u2022'));
        tab.put("square", new Character('\u25a1'));
        tab.put("squ", new Character('\u25a1'));
        tab.put("Box", new Character('\u25a1'));
        // The double left, up, down and up-down arrows are U+21D0, U+21D1, U+21D3 and U+21D5. The
        // capitalised LaTeX names such as Leftarrow and Uparrow are what separate them from the
        // single arrows.
        tab.put("lArr", new Character('\u21d0'));
        tab.put("Leftarrow", new Character('\u21d0'));
        tab.put("DoubleLeftArrow", new Character('\u21d0'));
        tab.put("Uparrow", new Character('\u21d1'));
        tab.put("uArr", new Character('\u21d1'));
        tab.put("DoubleUpArrow", new Character('\u21d1'));
        tab.put("Downarrow", new Character('\u21d3'));
        tab.put("dArr", new Character('\u21d3'));
        tab.put("DoubleDownArrow", new Character('\u21d3'));
        tab.put("Updownarrow", new Character('\u21d5'));
        tab.put("vArr", new Character('\u21d5'));
        tab.put("DoubleUpDownArrow", new Character('\u21d5'));
        // Assorted symbols: script capital P U+2118, the musical flat, sharp and natural signs
        // between U+266D and U+266F, script small l U+2113, therefore U+2234 and because U+2235.
        tab.put("wp", new Character('\u2118'));
        tab.put("weirp", new Character('\u2118'));
        tab.put("flat", new Character('\u266d'));
        tab.put("sharp", new Character('\u266f'));
        tab.put("natur", new Character('\u266e'));
        tab.put("natural", new Character('\u266e'));
        tab.put("ell", new Character('\u2113'));
        tab.put("there4", new Character('\u2234'));
        tab.put("therefore", new Character('\u2234'));
        tab.put("Therefore", new Character('\u2234'));
        tab.put("because", new Character('\u2235'));
        tab.put("becaus", new Character('\u2235'));
        // precedes and succeeds give U+227A and U+227B. preceq and pre give U+2AAF while succeq
        // and sce give U+227D, and the negated preceq and succeq forms take Private Use U+EAAF and
        // U+EAB0.
        tab.put("prec", new Character('\u227a'));
        tab.put("pr", new Character('\u227a'));
        tab.put("succ", new Character('\u227b'));
        tab.put("sc", new Character('\u227b'));
        tab.put("preceq", new Character('\u2aaf'));
        tab.put("pre", new Character('\u2aaf'));
        tab.put("succeq", new Character('\u227d'));
        tab.put("sce", new Character('\u227d'));
        tab.put("nprec", new Character('\u2280'));
        tab.put("npr", new Character('\u2280'));
        tab.put("nsucc", new Character('\u2281'));
        tab.put("nsc", new Character('\u2281'));
        tab.put("npreceq", new Character('\uEAAF'));
        tab.put("npre", new Character('\uEAAF'));
        tab.put("nsucceq", new Character('\uEAB0'));
        tab.put("nsce", new Character('\uEAB0'));
        // The small open left and right triangles U+25C3 and U+25B9, then spherical angle U+2222,
        // measured angle U+2221 and complement U+2201.
        tab.put("triangleleft", new Character('\u25c3'));
        tab.put("ltri", new Character('\u25c3'));
        tab.put("triangleright", new Character('\u25b9'));
        tab.put("rtri", new Character('\u25b9'));
        tab.put("angsph", new Character('\u2222'));
        tab.put("sphericalangle", new Character('\u2222'));
        tab.put("angmsd", new Character('\u2221'));
        tab.put("measuredangle", new Character('\u2221'));
        tab.put("comp", new Character('\u2201'));
        tab.put("complement", new Character('\u2201'));
        // bottom, bot, comp and complement repeat keys already put earlier in this block, with
        // equal values. Because Hashtable.put replaces an existing mapping, get returns the same
        // results after these lines. upTee is a new key that differs from UpTee only in case, and
        // both give U+22A5.
        tab.put("bottom", new Character('\u22a5'));
        tab.put("bot", new Character('\u22a5'));
        tab.put("upTee", new Character('\u22a5'));
        tab.put("comp", new Character('\u2201'));
        tab.put("complement", new Character('\u2201'));
        // The filled small triangles pointing left, right, up and down are U+25C2, U+25B8, U+25B4
        // and U+25BE, with two names each.
        tab.put("ltrif", new Character('\u25c2'));
        tab.put("blacktriangleleft", new Character('\u25c2'));
        tab.put("rtrif", new Character('\u25b8'));
        tab.put("blacktriangleright", new Character('\u25b8'));
        tab.put("utrif", new Character('\u25b4'));
        tab.put("blacktriangle", new Character('\u25b4'));
        tab.put("dtrif", new Character('\u25be'));
        tab.put("blacktriangledown", new Character('\u25be'));
        // The corner brackets are U+231C to U+231F. urcorn is put a second time here with the
        // value it already held.
        tab.put("ulcorn", new Character('\u231c'));
        tab.put("ulcorner", new Character('\u231c'));
        tab.put("urcorn", new Character('\u231d'));
        tab.put("urcorner", new Character('\u231d'));
        tab.put("dlcorn", new Character('\u231e'));
        tab.put("llcorner", new Character('\u231e'));
        tab.put("drcorn", new Character('\u231f'));
        tab.put("lrcorner", new Character('\u231f'));
        // The double-struck italic capital D and small d are U+2145 and U+2146, each under a long
        // name and a two-letter name.
        tab.put("CapitalDifferentialD", new Character('\u2145'));
        tab.put("DD", new Character('\u2145'));
        tab.put("DifferentialD", new Character('\u2146'));
        tab.put("dd", new Character('\u2146'));
        // ExponentialE and ee, and ImaginaryI and ii, return the plain ASCII letters 'e' and 'i',
        // written as Unicode escapes.
        tab.put("ExponentialE", new Character('\u0065'));
        tab.put("ee", new Character('\u0065'));
        tab.put("ImaginaryI", new Character('\u0069'));
        tab.put("ii", new Character('\u0069'));
        // Tab gives U+F365, the same Private Use value as quad and ThickSpace, and amp returns
        // '&'.
        tab.put("Tab", new Character('\uF365'));
        tab.put("amp", new Character('&'));
    }


}
