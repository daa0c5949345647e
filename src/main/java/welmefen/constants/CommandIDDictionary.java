/*
 * Maps command names, given as strings, to the integer command ids defined in CommandIDConstants.
 * A static initializer fills one shared Hashtable when the class is first initialized.
 * getCommandID then reads that table and falls back to MAKEZILCH for any name it does not hold.
 * Names are registered in groups such as edit, properties, layout, fences, accents and palettes,
 * and more than one name may map to the same id.
 */
package welmefen.constants;

import java.util.Hashtable;

/**
 * Implementing CommandIDConstants lets the static block and getCommandID refer to the id
 * constants, MAKEZILCH included, by their bare names.
 */
public class CommandIDDictionary implements CommandIDConstants {

    /**
     * Keys are exact, case-sensitive command name strings and values are boxed Integer ids.
     * getCommandID casts every value to Integer, so anything put here must be an Integer. The
     * static block adds over a hundred entries, more than the starting capacity of 75, so the
     * Hashtable grows while it is filled. final fixes only the reference, not the contents.
     */
    public final static Hashtable CommandIDTable = new Hashtable(75);

    /**
     * Returns the command id registered for the given name, or -1 if there is none.
     */
    public static int getCommandID(String cmdName) {

        // Hashtable.get throws NullPointerException for a null key, so a null name fails here
        // instead of returning MAKEZILCH.
        Object id = CommandIDTable.get(cmdName);

        // An unregistered name gives MAKEZILCH; because lookup is case-sensitive, that includes
        // lower-case "cut". Otherwise the stored Integer is unboxed.
        if (id == null)
            return MAKEZILCH;
        else
            return ((Integer) id).intValue();
    }

    static {
        // edit
        CommandIDTable.put("CUT", new Integer(CUT));
        CommandIDTable.put("COPY", new Integer(COPY));
        CommandIDTable.put("PASTE", new Integer(PASTE));
        CommandIDTable.put("UNDO", new Integer(UNDO));
        CommandIDTable.put("BIGGER", new Integer(BIGGER));
        CommandIDTable.put("SMALLER", new Integer(SMALLER));
        CommandIDTable.put("SHOWSYMBOLPALETTE", new Integer(SHOWSYMBOLPALETTE));
        // The same id is registered again under the key "HELP" at the end of this block, so both
        // names return SHOWEDITORHELP.
        CommandIDTable.put("SHOWEDITORHELP", new Integer(SHOWEDITORHELP));


        // properties
        CommandIDTable.put("SHOWABOUT", new Integer(SHOWABOUT));
        CommandIDTable.put("SHOWAPPLETOPTIONS", new Integer(SHOWAPPLETOPTIONS));
        CommandIDTable.put("SHOWADVANCEDPROPS",
                new Integer(SHOWADVANCEDPROPS));
        CommandIDTable.put("SHOWIMAGEOPTIONS", new Integer(SHOWIMAGEOPTIONS));
        CommandIDTable.put("SHOWMATHMLOPTIONS", new Integer(SHOWMATHMLOPTIONS));

        CommandIDTable.put("COPYAPPLETTAG", new Integer(COPYAPPLETTAG));
        CommandIDTable.put("COPYASMATHML", new Integer(COPYASMATHML));
        CommandIDTable.put("COPYIMAGETAG", new Integer(COPYIMAGETAG));

        CommandIDTable.put("SHOWCLIPBOARD", new Integer(SHOWCLIPBOARD));
        CommandIDTable.put("SAVEASAPPLET", new Integer(SAVEASAPPLET));
        CommandIDTable.put("SAVEASIMAGE", new Integer(SAVEASIMAGE));
        CommandIDTable.put("SAVEASMATHML", new Integer(SAVEASMATHML));

        CommandIDTable.put("SHOWFONTPROPS", new Integer(SHOWFONTPROPS));

        CommandIDTable.put("SHOWOPPROPS", new Integer(SHOWOPPROPS));
        CommandIDTable.put("SHOWMATRIXPROPS", new Integer(SHOWMATRIXPROPS));
        CommandIDTable.put("SHOWLAYOUTPROPS", new Integer(SHOWLAYOUTPROPS));
        CommandIDTable.put("SHOWACTIONPROPS", new Integer(SHOWACTIONPROPS));

        CommandIDTable.put("SHOWGENERALPREFS", new Integer(SHOWGENERALPREFS));

        CommandIDTable.put("CHECKSYNTAX", new Integer(CHECKSYNTAX));

        // layout
        CommandIDTable.put("LAYOUTPALETTE", new Integer(LAYOUTPALETTE));
        // The layout keys from here to SUBSUP, UNDER, OVER and UNDEROVER are short names that map
        // to differently named MAKEM constants, so callers must pass the key string. For example,
        // getCommandID("FRAC") returns MAKEMFRACT, while getCommandID("MAKEMFRACT") returns
        // MAKEZILCH.
        CommandIDTable.put("FRAC", new Integer(MAKEMFRACT));
        CommandIDTable.put("SQRT", new Integer(MAKEMSQRT));
        CommandIDTable.put("ROOT", new Integer(MAKEMROOT));
        CommandIDTable.put("SUB", new Integer(MAKEMSUB));
        CommandIDTable.put("SUP", new Integer(MAKEMSUP));
        CommandIDTable.put("SUBSUP", new Integer(MAKEMSUBSUP));
        CommandIDTable.put("UNDER", new Integer(MAKEMUNDER));
        CommandIDTable.put("OVER", new Integer(MAKEMOVER));
        CommandIDTable.put("UNDEROVER", new Integer(MAKEMUNDEROVER));
        CommandIDTable.put("MAKEMSTYLE", new Integer(MAKEMSTYLE));
        // MAKEMSTYLE through MAKEMO use the constant's own name as the key, unlike the short
        // layout names above.
        CommandIDTable.put("MAKEMROW",new Integer(MAKEMROW));
        CommandIDTable.put("MAKETOGGLE", new Integer(MAKETOGGLE));
        CommandIDTable.put("MAKELINK", new Integer(MAKELINK));
        CommandIDTable.put("MAKEMOUSEOVER", new Integer(MAKEMOUSEOVER));
        CommandIDTable.put("MAKEMI", new Integer(MAKEMI));
        CommandIDTable.put("MAKEMN", new Integer(MAKEMN));
        CommandIDTable.put("MAKEMO", new Integer(MAKEMO));

        // fences
        CommandIDTable.put("FENCEPALETTE", new Integer(FENCEPALETTE));
        // From the fences group to the end, every key except "HELP" matches the name of the
        // constant it maps to. Each group opens with its palette key.
        CommandIDTable.put("PARENS", new Integer(PARENS));
        CommandIDTable.put("BRACKETS", new Integer(BRACKETS));
        CommandIDTable.put("BRACES", new Integer(BRACES));
        CommandIDTable.put("ANGLES", new Integer(ANGLES));
        CommandIDTable.put("ABSBARS", new Integer(ABSBARS));
        CommandIDTable.put("CEILS", new Integer(CEILS));
        CommandIDTable.put("FLOORS", new Integer(FLOORS));
        CommandIDTable.put("NORMBARS", new Integer(NORMBARS));

        // accents
        CommandIDTable.put("ACCENTPALETTE", new Integer(ACCENTPALETTE));
        CommandIDTable.put("BAR", new Integer(BAR));
        CommandIDTable.put("RAY", new Integer(RAY));
        CommandIDTable.put("VEC", new Integer(VEC));
        CommandIDTable.put("PRIME", new Integer(PRIME));
        CommandIDTable.put("DOT", new Integer(DOT));
        CommandIDTable.put("DDOT", new Integer(DDOT));
        CommandIDTable.put("TILDE", new Integer(TILDE));
        CommandIDTable.put("HAT", new Integer(HAT));
        CommandIDTable.put("LINE", new Integer(LINE));

        // trig
        CommandIDTable.put("TRIGPALETTE", new Integer(TRIGPALETTE));
        CommandIDTable.put("SIN", new Integer(SIN));
        CommandIDTable.put("COS", new Integer(COS));
        CommandIDTable.put("TAN", new Integer(TAN));
        CommandIDTable.put("SEC", new Integer(SEC));
        CommandIDTable.put("CSC", new Integer(CSC));
        CommandIDTable.put("COT", new Integer(COT));
        CommandIDTable.put("ARCCOS", new Integer(ARCCOS));
        CommandIDTable.put("ARCSIN", new Integer(ARCSIN));
        CommandIDTable.put("ARCTAN", new Integer(ARCTAN));

        // matrices
        CommandIDTable.put("MATRIXPALETTE", new Integer(MATRIXPALETTE));
        CommandIDTable.put("MATRIX1X2", new Integer(MATRIX1X2));
        CommandIDTable.put("MATRIX2X1", new Integer(MATRIX2X1));
        CommandIDTable.put("MATRIX2X2", new Integer(MATRIX2X2));
        CommandIDTable.put("MATRIX3X3", new Integer(MATRIX3X3));
        CommandIDTable.put("MATRIXNXM", new Integer(MATRIXNXM));

        // calculus
        CommandIDTable.put("CALCPALETTE", new Integer(CALCPALETTE));
        CommandIDTable.put("DERIVATIVEPALETTE", new Integer(DERIVATIVEPALETTE));
        CommandIDTable.put("INTEGRALPALETTE", new Integer(INTEGRALPALETTE));
        CommandIDTable.put("VECTORCALCPALETTE", new Integer(VECTORCALCPALETTE));

        CommandIDTable.put("DDX", new Integer(DDX));
        CommandIDTable.put("DELDELX", new Integer(DELDELX));
        CommandIDTable.put("INDEFINT", new Integer(INDEFINT));
        CommandIDTable.put("DEFINT", new Integer(DEFINT));
        CommandIDTable.put("SUM", new Integer(SUM));
        CommandIDTable.put("LOWSUM", new Integer(LOWSUM));
        CommandIDTable.put("PROD", new Integer(PROD));
        CommandIDTable.put("LOWPROD", new Integer(LOWPROD));
        CommandIDTable.put("LIMIT", new Integer(LIMIT));
        CommandIDTable.put("DIV", new Integer(DIV));
        CommandIDTable.put("GRAD", new Integer(GRAD));
        CommandIDTable.put("CURL", new Integer(CURL));

        // logic
        CommandIDTable.put("LOGICPALETTE", new Integer(LOGICPALETTE));

        // relational operators
        CommandIDTable.put("RELATIONPALETTE", new Integer(RELATIONPALETTE));

        // arithmetic/other operators
        CommandIDTable.put("OPERATORPALETTE", new Integer(OPERATORPALETTE));

        // symbols
        CommandIDTable.put("SYMBOLPALETTE", new Integer(SYMBOLPALETTE));
        // The logic, relation and operator groups register only a palette key. The symbol group
        // adds four more palette keys here.
        CommandIDTable.put("LCGREEKPALETTE", new Integer(LCGREEKPALETTE));
        CommandIDTable.put("UCGREEKPALETTE", new Integer(UCGREEKPALETTE));
        CommandIDTable.put("ARROWPALETTE", new Integer(ARROWPALETTE));
        CommandIDTable.put("SETTHEORYPALETTE", new Integer(SETTHEORYPALETTE));

        // toolbox
        CommandIDTable.put("TOOLBOX", new Integer(TOOLBOX));

        // help
        CommandIDTable.put("HELP", new Integer(SHOWEDITORHELP));
    }

}
