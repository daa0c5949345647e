/*
 * Builds, once at class load, a table from sixteen lowercase color names to six-digit hex RGB
 * strings.
 */
package welmefen.constants;

import java.util.Hashtable;

public class ColorDictionary {
/**
 * Values carry no leading '#', and lookups are case-sensitive, so get("Red") returns null. final
 * fixes only the reference, so entries can still be added or removed.
 */
public final static  Hashtable ColorTable = new Hashtable(16);
public final static Hashtable attribTable = new Hashtable(16);
    static{
        ColorTable.put("black", "000000");
        ColorTable.put("green", "008000");
        ColorTable.put("silver", "c0c0c0");
        ColorTable.put("lime", "00ff00");
        ColorTable.put("gray", "808080");
        ColorTable.put("olive", "808000");
        ColorTable.put("white", "ffffff");
        ColorTable.put("yellow", "ffff00");
        ColorTable.put("maroon", "800000");
        ColorTable.put("navy", "000080");
        ColorTable.put("red", "ff0000");
        ColorTable.put("blue", "0000ff");
        ColorTable.put("purple", "800080");
        ColorTable.put("teal", "008080");
        ColorTable.put("fuchsia", "ff00ff");
        ColorTable.put("aqua", "00ffff");
    }

}
