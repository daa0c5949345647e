package welmefen.fonts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.util.Hashtable;

/**
 * A character together with the block it is drawn from (-1 lines, 0 the AWT font, 1-28 symbol
 * blocks) and its metrics in the current font.  The metrics are those of the ink: ascent and
 * descent of the drawn glyph from the baseline, width up to the right edge of the ink (at least
 * the advance).
 */
public class ExtendedChar
{
  /** drawn with drawChars in getFont() */
  public boolean is_system;

  char ch;
  int block;
  Font font;
  Component comp;
  /** what is drawn for ch: a private-use letter becomes a Unicode mathematical letter */
  String text;
  /** natural metrics in the font: ascent, descent, width, advance (and left ink edge) */
  int nat[];
  /** how far the image path moves the glyph right so that ink left of its origin shows */
  int shift;
  CharInfo ci = new CharInfo();

  /** ink metrics per font and string */
  static final Hashtable metrics = new Hashtable();

  /** spaces and invisible characters of block -1 with their widths in 18ths of an em */
  static final String SPACES = "\u2009\u00A0\u2003\uF365\uF380\uF382\uF383\uF384"
    + "\uFFFB\uFFFC\uFFFD\uF385\uF386\uF387\uF388\uF389";
  /**
   * Index-aligned with SPACES: both hold 16 entries, and a width belongs to the character at the
   * same index.
   */
  static final int SPACE_WIDTH[] = {3, 4, 5, 18, -3, -4, -5, -18, 0, 0, 0, 0, 0, 0, 0, 0};

  /** accents of block -1: their box is the ink, standing on the baseline (but see setFont) */
  static final String ACCENTS = "\u00AF\u02DC\u0302\u2713\u02D9\u00A8\uE1C0\uF612\uF613";

  /** shapes of block -1 measured through a glyph of the font (pairs: char, stand-in) */
  static final String STAND_INS = "\uE190\u27F5\uE192\u27F6\uE194\u27F7\uE191\u2191\uE193\u2193"
    + "\uE195\u2195\u0302\u02C6\u2713\u02C7\uE1C0\u2192\uF612\u23DE\uF613\u23DF"
    + "\u3008\u27E8\u3009\u27E9\uFFFE\u004D\uFFFA\u004D";

  /** mathematical letters that live in the letterlike block (pairs: private-use, Unicode) */
  static final String HOLES = "\uE49D\u212C\uE4A0\u2130\uE4A1\u2131\uE4A3\u210B\uE4A4\u2110"
    + "\uE4A7\u2112\uE4A8\u2133\uE4AD\u211B"
    + "\uE506\u212D\uE50B\u210C\uE50C\u2111\uE515\u211C\uE51D\u2128"
    + "\uE53A\u2102\uE53F\u210D\uE545\u2115\uE547\u2119\uE548\u211A\uE549\u211D\uE551\u2124";

  /** private-use symbols of the blocks, each followed by the Unicode text drawn for it */
  static final String SYMBOLS[] = {"\uE132\u0237", "\uE20F\u220F", "\uE210\u2210", "\uE211\u2211",
    "\uE216\u2216", "\uE22B\u222B", "\uE22C\u222C", "\uE22D\u222D", "\uE22E\u222E",
    "\uE261\u22C1", "\uE270\u2270", "\uE271\u2271", "\uE284\u2282\u20D2", "\uE285\u2283\u20D2",
    "\uE28A\u228A", "\uE28B\u228B", "\uE295\u2A01", "\uE299\u2A00", "\uE997\u2A02",
    "\uEAAF\u2AAF\u0338", "\uEAB0\u2AB0\u0338"};

  public ExtendedChar(char c, int b)
  {
    ch = c;
    block = b;
    // the system fonts have no private-use glyphs: those go through the image path
    is_system = (b == 0) || (b > 0 && FontBroker.html_fonts && !isLetter()
                             && (c < '\uE000' || c > '\uF8FF'));
  }

  public char getChar() { return ch; }
  public int getBlock() { return block; }
  public Font getFont() { return font; }
  public CharInfo getCharInfo() { return ci; }
  public int getAscent() { return ci.ascent; }
  public int getDescent() { return ci.descent; }
  public int getWidth() { return ci.w; }
  public int getAdvance() { return ci.aw; }

  /** script (22, 23), Fraktur (18-21) and double-struck (14, 15) letters of Box.convertFont */
  boolean isLetter()
  {
    return block == 14 || block == 15 || (block >= 18 && block <= 23);
  }

  /** Sets the font and measures the glyph in it; c may be null. */
  public void setFont(Font f, Component c)
  {
    font = f;
    comp = c;
    int i = SPACES.indexOf(ch);
    if(block == -1 && i >= 0)
    {
      // At 24pt, width 18 gives 24 pixels and -3 gives -4. A negative space has box width 0, but
      // its advance stays negative and pulls the next character back.
      int w = SPACE_WIDTH[i] * f.getSize() / 18;
      text = "";
      // Only four entries here and below. nat[4] is read only for positive blocks, whose nat
      // always comes from measure.
      nat = new int[] {0, 0, (w < 0) ? 0 : w, w};
    }
    else
    {
      // font is assigned above first because displayText asks it whether it can show the
      // mathematical letter.
      text = displayText();
      // measure's arrays are shared through its cache, so the adjustments below build new arrays
      // rather than changing nat.
      nat = measure(text, f, c);
      // An accent's whole ink height becomes ascent, so it stands on the baseline with no descent.
      if(block == -1 && ACCENTS.indexOf(ch) >= 0)
        nat = new int[] {nat[0] + nat[1], 0, nat[2], nat[3]};
      // CharRender draws the tilde from dy above to dy below the baseline (a row lower too
      // above 24pt), and dots as tall as their ascent a from a/2 above the baseline
      if(block == -1 && ch == '\u02DC')
      {
        int dy = Math.max(1, f.getSize()/12);
        // At 12pt dy is 1, giving ascent 1 and descent 2. At 30pt dy is 2, giving ascent 2 and
        // descent 4.
        nat = new int[] {dy, dy + ((f.getSize() > 24) ? 2 : 1), nat[2], nat[3]};
      }
      else if(block == -1 && (ch == '\u02D9' || ch == '\u00A8'))
      {
        int a = Math.max(1, nat[0]);
        // An ascent of 7 gives a box 7 up and 4 down.
        nat = new int[] {a, a - a/2, nat[2], nat[3]};
      }
    }
    // nat[4] is zero or negative, so shift is never negative. Ink starting 2 pixels left of the
    // origin gives shift 2, widening both width and advance by 2.
    shift = (block > 0 && !is_system) ? -nat[4] : 0;
    ci.x = ci.y = 0;
    ci.ascent = nat[0];
    ci.descent = nat[1];
    ci.h = nat[0] + nat[1];
    ci.w = nat[2] + shift;
    ci.aw = nat[3] + shift;
    ci.p = f.getSize();
  }

  /** the string drawn (or, for block -1, measured) for this character */
  String displayText()
  {
    if(block == -1)
    {
      for(int i = 0; i < STAND_INS.length(); i += 2)
        if(STAND_INS.charAt(i) == ch) return STAND_INS.substring(i+1, i+2);
    }
    else if(isLetter())
    {
      String s = null;
      for(int i = 0; i < HOLES.length() && s == null; i += 2)
        if(HOLES.charAt(i) == ch) s = HOLES.substring(i+1, i+2);
      // the private-use letters keep the low bits of the mathematical alphanumerics (U+1D4xx)
      if(s == null)
        s = new String(Character.toChars(0x1D000 + (ch - 0xE000)));
      // canDisplayUpTo returns -1 only when the font has a glyph for the whole string.
      if(font.canDisplayUpTo(s) == -1) return s;
      // else the plain letter: script caps E49C, Fraktur caps E504 and small E51E, double-struck E538
      if(ch >= '\uE538') return String.valueOf((char)('A' + ch - '\uE538'));
      if(ch >= '\uE51E') return String.valueOf((char)('a' + ch - '\uE51E'));
      if(ch >= '\uE504') return String.valueOf((char)('A' + ch - '\uE504'));
      return String.valueOf((char)('A' + ch - '\uE49C'));
    }
    else
    {
      for(int i = 0; i < SYMBOLS.length; i++)
        if(SYMBOLS[i].charAt(0) == ch) return SYMBOLS[i].substring(1);
    }
    return String.valueOf(ch);
  }

  /** The glyph black on white in its font, ci-sized before any stretching. */
  public Image getCharImage()
  {
    // Image sizes must be positive, so an empty glyph still gets a 1 x 1 image.
    int w = (nat[2] + shift > 0) ? nat[2] + shift : 1;
    int h = (nat[0] + nat[1] > 0) ? nat[0] + nat[1] : 1;
    // Drawing at y = ascent puts the baseline ascent pixels down, and x = shift keeps ink left of
    // the origin inside the image.
    return draw(text, font, comp, w, h, shift, nat[0]);
  }

  /** A w x h image of s drawn black on white in f from (x, y) */
  static Image draw(String s, Font f, Component c, int w, int h, int x, int y)
  {
    // Without a component, or when createImage returns null, an offscreen BufferedImage is used
    // instead.
    Image img = (c == null) ? null : c.createImage(w, h);
    if(img == null)
      img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, w, h);
    g.setColor(Color.black);
    g.setFont(f);
    g.drawString(s, x, y);
    g.dispose();
    return img;
  }

  /**
   * Draws s into an offscreen image and finds its ink: returns ascent, descent, width, advance
   * and the left edge of the ink when it lies left of the origin (else 0).  A string without ink
   * has no height and its advance as width.
   */
  static int[] measure(String s, Font f, Component c)
  {
    // The cache is static, keyed on everything that changes the ink, and entries are never
    // removed. The returned array must not be changed.
    String key = f.getName() + "-" + f.getStyle() + "-" + f.getSize() + "-" + s;
    int m[] = (int[])metrics.get(key);
    if(m != null) return m;

    int size = f.getSize();
    // At 20pt the canvas is 100 x 60, with the baseline 40 down and the origin 20 in. Ink may
    // reach one em left, two ems up and one em down.
    int W = 5*size, H = 3*size, base = 2*size;
    Image img = draw(s, f, c, W, H, size, base);
    Graphics g = img.getGraphics();
    int adv = g.getFontMetrics(f).stringWidth(s);
    g.dispose();

    int pix[] = new int[W*H];
    try
    {
      new PixelGrabber(img, 0, 0, W, H, pix, 0, W).grabPixels();
    } catch(InterruptedException e) {}

    int top = H, bottom = -1, left = W, right = -1;
    // Any non-white pixel, antialiased grey included, counts as ink.
    for(int y = 0; y < H; y++)
      for(int x = 0; x < W; x++)
        if((pix[y*W+x] & 0xffffff) != 0xffffff)
        {
          if(y < top) top = y;
          bottom = y;
          if(x < left) left = x;
          if(x > right) right = x;
        }

    // At 20pt, ink rows 25-44 and columns 21-35 with advance 14 give ascent 15, descent 5, width
    // 16 and left edge 0. Ink starting at column 18 gives -2.
    if(bottom < 0)
      m = new int[] {0, 0, adv, adv, 0};
    else
      m = new int[] {base - top, bottom + 1 - base,
                     (right + 1 - size > adv) ? right + 1 - size : adv, adv,
                     (left < size) ? left - size : 0};
    metrics.put(key, m);
    return m;
  }
}
