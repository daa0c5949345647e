package welmefen.fonts;

/** bounding box is (x,y,w,h), together with the ascent and descent of the
 *  character.
 */
public class CharInfo
{
  /** bounding box of character
   */
  public int x, y;
  /**
   * w and h are the full box size; ascent is measured up from the baseline and descent down from
   * it, so glyphs are placed at baseline - ascent.
   */
  public int w, h;
  public int ascent, descent;
  /** advance width
   */
  public int aw;
  /** size, used when drawing to pick the line thickness
   */
  public int p;

  /**
   * Returns an independent copy of every field, so a caller can change x and y without touching
   * the original.
   */
  public CharInfo copy()
  {
    CharInfo n = new CharInfo();
    n.w = w; 
    n.aw = aw;
    n.h = h;
    n.ascent = ascent; 
    n.descent = descent;
    n.x = x; n.y = y;
    n.p = p;
    return n;
  }

  public String toString()
  {
    String s = "CharInfo[";
    s += "x="+x;
    s += ", y="+y;
    s += ", a="+ascent;
    s += ", d="+descent;
    s += ", h="+h;
    s += ", w="+w;
    s += ", aw="+aw;
    s += ", p="+p+"]";
    return s;
  }
}
