package welmefen.constants;

import java.util.Hashtable;

/**
 * Maps command names to integer ids. The table is filled once in the static initializer and never
 * changed afterwards, so lookups need no locking beyond what Hashtable itself provides.
 */
public class CommandIDDictionary implements CommandIDConstants {

    /**
     * The initial capacity of 75 is below the number of entries put in it, so the table rehashes
     * while the static block runs. Keys are command names, values are Integer objects.
     */
    public final static Hashtable CommandIDTable = new Hashtable(75);

    /**
     * Returns the command id registered for the given name, or -1 if there is none.
     */
    public static int getCommandID(String cmdName) {

        // Hashtable rejects a null key, so calling this with a null name throws
        // NullPointerException instead of returning -1.
        Object id = CommandIDTable.get(cmdName);

        // An unknown name gives -1, which no entry uses, so callers can tell a missing command
        // from a real id. Id 0 belongs to LAYOUTPALETTE, so 0 cannot stand for "none".
        if (id == null)
            return MAKEZILCH;
        else
            return ((Integer) id).intValue();
    }

    static {
        // edit
        CommandIDTable.put("CUT", new Integer(70));
        CommandIDTable.put("COPY", new Integer(71));
        CommandIDTable.put("PASTE", new Integer(72));
        CommandIDTable.put("UNDO", new Integer(73));
        CommandIDTable.put("BIGGER", new Integer(74));
        CommandIDTable.put("SMALLER", new Integer(75));
        // This id lies far outside the numbered ranges used elsewhere, so code that takes ids from
        // a contiguous range will not see this command.
        CommandIDTable.put("SHOWSYMBOLPALETTE", new Integer(666));
        // SHOWEDITORHELP and HELP both map to 77, so the two names cannot be told apart by id.
        CommandIDTable.put("SHOWEDITORHELP", new Integer(77));


        // properties
        CommandIDTable.put("SHOWABOUT", new Integer(100));
        CommandIDTable.put("SHOWAPPLETOPTIONS", new Integer(101));
        CommandIDTable.put("SHOWADVANCEDPROPS",
                new Integer(102));
        CommandIDTable.put("SHOWIMAGEOPTIONS", new Integer(103));
        CommandIDTable.put("SHOWMATHMLOPTIONS", new Integer(104));

        CommandIDTable.put("COPYAPPLETTAG", new Integer(105));
        CommandIDTable.put("COPYASMATHML", new Integer(106));
        CommandIDTable.put("COPYIMAGETAG", new Integer(107));

        CommandIDTable.put("SHOWCLIPBOARD", new Integer(108));
        CommandIDTable.put("SAVEASAPPLET", new Integer(109));
        CommandIDTable.put("SAVEASIMAGE", new Integer(110));
        CommandIDTable.put("SAVEASMATHML", new Integer(111));

        CommandIDTable.put("SHOWFONTPROPS", new Integer(112));

        CommandIDTable.put("SHOWOPPROPS", new Integer(113));
        CommandIDTable.put("SHOWMATRIXPROPS", new Integer(114));
        CommandIDTable.put("SHOWLAYOUTPROPS", new Integer(115));
        CommandIDTable.put("SHOWACTIONPROPS", new Integer(116));

        CommandIDTable.put("SHOWGENERALPREFS", new Integer(117));

        // CHECKSYNTAX reuses 76, which sits in the gap between the edit ids (70 to 75) and 77, not
        // in the 100 range of this group.
        CommandIDTable.put("CHECKSYNTAX", new Integer(76));

        // layout
        CommandIDTable.put("LAYOUTPALETTE", new Integer(0));
        CommandIDTable.put("FRAC", new Integer(7));
        CommandIDTable.put("SQRT", new Integer(8));
        CommandIDTable.put("ROOT", new Integer(9));
        CommandIDTable.put("SUB", new Integer(1));
        CommandIDTable.put("SUP", new Integer(2));
        CommandIDTable.put("SUBSUP", new Integer(3));
        CommandIDTable.put("UNDER", new Integer(4));
        CommandIDTable.put("OVER", new Integer(5));
        CommandIDTable.put("UNDEROVER", new Integer(6));
        // The MAKE commands use their own 200 range, apart from the palette ids.
        CommandIDTable.put("MAKEMSTYLE", new Integer(200));
        CommandIDTable.put("MAKEMROW",new Integer(201));
        CommandIDTable.put("MAKETOGGLE", new Integer(202));
        CommandIDTable.put("MAKELINK", new Integer(203));
        CommandIDTable.put("MAKEMOUSEOVER", new Integer(204));
        CommandIDTable.put("MAKEMI", new Integer(205));
        CommandIDTable.put("MAKEMN", new Integer(206));
        CommandIDTable.put("MAKEMO", new Integer(207));

        // fences
        CommandIDTable.put("FENCEPALETTE", new Integer(10));
        CommandIDTable.put("PARENS", new Integer(11));
        CommandIDTable.put("BRACKETS", new Integer(12));
        CommandIDTable.put("BRACES", new Integer(13));
        CommandIDTable.put("ANGLES", new Integer(14));
        CommandIDTable.put("ABSBARS", new Integer(15));
        CommandIDTable.put("CEILS", new Integer(16));
        CommandIDTable.put("FLOORS", new Integer(17));
        CommandIDTable.put("NORMBARS", new Integer(18));

        // accents
        CommandIDTable.put("ACCENTPALETTE", new Integer(19));
        CommandIDTable.put("BAR", new Integer(20));
        CommandIDTable.put("RAY", new Integer(21));
        CommandIDTable.put("VEC", new Integer(22));
        CommandIDTable.put("PRIME", new Integer(23));
        CommandIDTable.put("DOT", new Integer(24));
        CommandIDTable.put("DDOT", new Integer(25));
        CommandIDTable.put("TILDE", new Integer(26));
        CommandIDTable.put("HAT", new Integer(27));
        CommandIDTable.put("LINE", new Integer(28));

        // trig
        CommandIDTable.put("TRIGPALETTE", new Integer(29));
        CommandIDTable.put("SIN", new Integer(30));
        CommandIDTable.put("COS", new Integer(31));
        CommandIDTable.put("TAN", new Integer(32));
        CommandIDTable.put("SEC", new Integer(33));
        CommandIDTable.put("CSC", new Integer(34));
        CommandIDTable.put("COT", new Integer(35));
        CommandIDTable.put("ARCCOS", new Integer(36));
        CommandIDTable.put("ARCSIN", new Integer(37));
        CommandIDTable.put("ARCTAN", new Integer(38));

        // matrices
        CommandIDTable.put("MATRIXPALETTE", new Integer(39));
        CommandIDTable.put("MATRIX1X2", new Integer(40));
        CommandIDTable.put("MATRIX2X1", new Integer(41));
        CommandIDTable.put("MATRIX2X2", new Integer(42));
        CommandIDTable.put("MATRIX3X3", new Integer(43));
        CommandIDTable.put("MATRIXNXM", new Integer(44));

        // calculus
        CommandIDTable.put("CALCPALETTE", new Integer(45));
        // These sub-palettes take ids 66 to 68, after the symbol palettes, not next to CALCPALETTE
        // at 45.
        CommandIDTable.put("DERIVATIVEPALETTE", new Integer(67));
        CommandIDTable.put("INTEGRALPALETTE", new Integer(66));
        CommandIDTable.put("VECTORCALCPALETTE", new Integer(68));

        CommandIDTable.put("DDX", new Integer(46));
        CommandIDTable.put("DELDELX", new Integer(47));
        CommandIDTable.put("INDEFINT", new Integer(48));
        CommandIDTable.put("DEFINT", new Integer(49));
        CommandIDTable.put("SUM", new Integer(50));
        CommandIDTable.put("LOWSUM", new Integer(51));
        CommandIDTable.put("PROD", new Integer(52));
        CommandIDTable.put("LOWPROD", new Integer(53));
        CommandIDTable.put("LIMIT", new Integer(54));
        CommandIDTable.put("DIV", new Integer(55));
        CommandIDTable.put("GRAD", new Integer(56));
        CommandIDTable.put("CURL", new Integer(57));

        // logic
        CommandIDTable.put("LOGICPALETTE", new Integer(58));

        // relational operators
        CommandIDTable.put("RELATIONPALETTE", new Integer(59));

        // arithmetic/other operators
        CommandIDTable.put("OPERATORPALETTE", new Integer(60));

        // symbols
        CommandIDTable.put("SYMBOLPALETTE", new Integer(61));
        CommandIDTable.put("LCGREEKPALETTE", new Integer(62));
        CommandIDTable.put("UCGREEKPALETTE", new Integer(63));
        CommandIDTable.put("ARROWPALETTE", new Integer(64));
        CommandIDTable.put("SETTHEORYPALETTE", new Integer(65));

        // toolbox
        CommandIDTable.put("TOOLBOX", new Integer(69));

        // help
        CommandIDTable.put("HELP", new Integer(77));
    }

}
