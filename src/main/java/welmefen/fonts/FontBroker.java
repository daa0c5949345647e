package welmefen.fonts;

import java.awt.Component;
import java.awt.Font;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Hands out the fonts of the renderer by key (family-pSIZE-sSTYLE) and works out the point sizes
 * of an equation for its levels of script nesting.
 */
public class FontBroker
{
  /** smallest size a script level goes down to (MathML scriptminsize, 8pt) */
  static final int SCRIPT_MIN = 8;
  /** smallest size drawn at all */
  static final int MIN_SIZE = 4;
  /** each script level is this much smaller (MathML scriptsizemultiplier) */
  static final double SCRIPT_MULT = 0.71;

  /** true: the symbol blocks are drawn straight from the system fonts */
  static boolean html_fonts = false;

  static final Hashtable fonts = new Hashtable();
  static final Hashtable families = new Hashtable();

  static
  {
    // the code's family names and the CSS generic names, mapped to the JDK's logical fonts
    families.put("timesroman", "Serif");
    families.put("times", "Serif");
    families.put("times new roman", "Serif");
    families.put("roman", "Serif");
    families.put("serif", "Serif");
    families.put("cursive", "Serif");
    families.put("fantasy", "Serif");
    families.put("helvetica", "SansSerif");
    families.put("arial", "SansSerif");
    families.put("sans-serif", "SansSerif");
    families.put("sansserif", "SansSerif");
    families.put("courier", "Monospaced");
    families.put("courier new", "Monospaced");
    families.put("monospace", "Monospaced");
    families.put("monospaced", "Monospaced");
    families.put("dialog", "Dialog");
    families.put("dialoginput", "DialogInput");
  }

  /** @param html use the system fonts for the symbol blocks (html font selection) */
  public static void initialize(boolean html)
  {
    html_fonts = html;
  }

  /**
   * Returns the font for a key "family-pSIZE-sSTYLE" (the family may itself contain '-').
   * Never null: unknown families become Serif.
   */
  public static Font getFont(String key)
  {
    Font f = (Font)fonts.get(key);
    if(f != null) return f;

    // Markers are searched from the end, so the family may contain '-'. For "times new
    // roman-p12-s1" this gives family "times new roman", size 12 and style 1. A key lacking either
    // marker throws.
    int s = key.lastIndexOf("-s");
    int p = key.lastIndexOf("-p", s);
    // Sizes below 4 are drawn at 4.
    int size = usable(Integer.parseInt(key.substring(p+2, s)));
    int style = Integer.parseInt(key.substring(s+2));

    f = new Font(mapFamily(key.substring(0, p)), style, size);
    // Cached under the key as given, so two keys naming the same font keep separate Font objects.
    fonts.put(key, f);
    return f;
  }

  /**
   * Maps a family name or a comma separated list of them to a font the JDK has: the first
   * name known here or installed wins.
   */
  static String mapFamily(String name)
  {
    StringTokenizer st = new StringTokenizer(name, ",");
    while(st.hasMoreTokens())
    {
      String n = st.nextToken().trim();
      // The first and last characters are dropped whenever the name opens with a quote.
      if(n.length() > 1 && (n.charAt(0) == '"' || n.charAt(0) == '\''))
        n = n.substring(1, n.length()-1).trim();
      // Only the table lookup ignores case; an installed name is tried as written.
      String m = (String)families.get(n.toLowerCase());
      // "Dialog" itself is matched by the table here, so the Dialog test below never rejects it.
      if(m != null) return m;
      // the JDK answers an unknown name with Dialog
      if(n.length() > 0 && !"Dialog".equals(new Font(n, Font.PLAIN, 12).getFamily()))
        return n;
    }
    return "Serif";
  }

  /**
   * Fills pts with the sizes for 0, 1 and 2 levels of script nesting: pts[0] is the size for x,
   * each next level smaller by the script multiplier but not below the script minimum (nor
   * above the level before it).
   */
  public static void setPointSizes(int x, int pts[], Component c)
  {
    pts[0] = usable(x);
    for(int i = 1; i < pts.length; i++)
    {
      // For x = 12 the sizes are 12, 9 (8.52 + 0.5 truncated), then 8, since 6.39 rounds to 6,
      // which is below 8. For x = 6 the minimum is 6 itself, giving 6, 6, 6.
      int min = (pts[i-1] < SCRIPT_MIN) ? pts[i-1] : SCRIPT_MIN;
      int s = (int)(pts[i-1] * SCRIPT_MULT + 0.5);
      pts[i] = (s < min) ? min : s;
    }
  }

  /** Puts the size to draw a raw point size x at into sizes[0]. */
  public static void findPointSizes(int x, int sizes[], Component c)
  {
    sizes[0] = usable(x);
  }

  static int usable(int x)
  {
    return (x < MIN_SIZE) ? MIN_SIZE : x;
  }
}
