/*
 * Draws an ExtendedChar in one of three ways: with its AWT font, by scaling and recoloring an
 * image the character supplies, or by stroking its shape from the CharInfo metrics. paint draws
 * straight into a Graphics, while getCharImage builds an off-screen Image; both choose the way
 * from is_system first and then from getBlock() > 0. Only the image-based path caches its results,
 * in the shared imagePool, which is why the getImageCharImage methods are synchronized.
 * graphics_paint writes the drawing origin into the character's CharInfo before calling a draw
 * method, and those methods read x, y, the size and p back from it, so that step must come first.
 */
package welmefen.fonts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.FilteredImageSource;
import java.util.Hashtable;

public final class CharRender
{
  /**
   * Maps a string of both colors' RGB values, the character, its font and the requested height and
   * width to the filtered Image built for them.
   */
  static final Hashtable imagePool = new Hashtable();

  /**
   *  draws the Ec into the graphics object
   *  @param fg_sel is selection foreground, bg_sel is selection background 
   */
  static public void paint(Graphics g, ExtendedChar ec, 
                         int x, int y,
                         Color fg_sel, Color bg_sel,
                         Component c)
  {
    // The selection foreground is the stroke color for the font and line-drawn paths; the image
    // path passes both colors on to its filter instead.
    g.setColor(fg_sel);
    if(ec.is_system)
      font_paint(g, ec, x, y); // y is the baseline
    else if(ec.getBlock() > 0)
    {
      // Images are drawn from their top-left corner, so the baseline y is raised by the ascent.
      image_paint(g, ec, x, y - ec.getAscent(), 
                  fg_sel, bg_sel, c);
    }
    else // direct graphics drawing
      graphics_paint(g, ec, x, y);

    // The color is reset to black after every paint, so a caller's next drawing starts from black.
    g.setColor(Color.black);
  }

  static public Image getCharImage(ExtendedChar ec, 
    Color bgd, Color sel_fgd, Component c)
  {
    // With no size given, the target is the CharInfo bounding box, so the glyph keeps its native
    // size.
    return getCharImage(ec, bgd, sel_fgd, c, 
                        ec.getCharInfo().w, ec.getCharInfo().h);
  }

  /** can ask for the bounding box of the letter to be different than the
   *  default by scaling to the size "dw, dh".
   */
  static public Image getCharImage(ExtendedChar ec, 
    Color bgd, Color sel_fgd, Component c, 
    int dw, int dh)
  {
    if(ec.is_system)
      return getFontCharImage(ec, bgd, sel_fgd, c, dw, dh);
    else if(ec.getBlock() > 0)
    {
      return getImageCharImage(ec, bgd, sel_fgd, c, dw, dh);
    }
    else
      return getGraphicsCharImage(ec, bgd, sel_fgd, c, dw, dh);
  }

  static public synchronized Image getImageCharImage(ExtendedChar ec, 
    Color bgd, Color sel_fgd, Component c)
  {
    return getImageCharImage(ec, bgd, sel_fgd, c, 
                             ec.getCharInfo().w, ec.getCharInfo().h);
  }

  /** scaled and colored images are cached by colors, character, font and size
   */
  static public synchronized Image getImageCharImage(ExtendedChar ec, 
    Color bgd, Color sel_fgd, Component c,
    int dw, int dh)
  {
    // Two requests share a cached image only when both colors, the character, its font and the
    // requested size all match; drawing the same character at another size adds a new entry.
    String key = ""+bgd.getRGB()+"-"+sel_fgd.getRGB();
    key += "-"+ec.getChar()+"-"+ec.getFont()+"-"+dh+"-"+dw;
    // A hit returns the same Image object that earlier callers received.
    Image img = (Image)imagePool.get(key);
    if(img != null) return img;

    img = null;
    // The tracker blocks until the filtered image is fully produced, so a finished image is what
    // gets cached and returned.
    MediaTracker mt = new MediaTracker(c);
    try
    {
      img = ec.getCharImage();

      // Unlike the font and graphics paths, any non-positive size is clamped to 1 here, so for
      // example -3 becomes 1.
      dw = (dw > 0) ? dw : 1;
      dh = (dh > 0) ? dh : 1;
      ScaleColorFilter fil = new ScaleColorFilter(dw,dh,bgd,sel_fgd);
      img = c.createImage(new FilteredImageSource(img.getSource(), fil));

      mt.addImage(img, 0);
      // If the wait is interrupted, the exception is ignored and the image is still cached and
      // returned.
      mt.waitForID(0);

    } catch(InterruptedException e) {}

    imagePool.put(key, img);
    return img;
  }

  static public Image getFontCharImage(ExtendedChar ec, 
    Color bgd, Color sel_fgd, Component c)
  {
    return getFontCharImage(ec, bgd, sel_fgd, c, 
                            ec.getCharInfo().w, ec.getCharInfo().h);
  }

  static public Image getFontCharImage(ExtendedChar ec, 
    Color bgd, Color sel_fgd, Component c,
    int dw, int dh)
  {
    CharInfo ci = ec.getCharInfo();

    // Only an exact 0 is replaced, so negative sizes pass through to the filter.
    if(dw==0) dw = 1; // 0 size images lead to trouble
    if(dh==0) dh = 1;

    // The glyph is first drawn black on white at its native CharInfo size with the baseline at
    // ascent; scaling to dw by dh happens only in the filter. These results are not cached.
    Image img = c.createImage(ci.w, ci.h);
    Graphics g = img.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, ci.w, ci.h);

    g.setColor(Color.black);
    font_paint(g, ec, 0, ci.ascent);
    g.dispose();

    Image img2 = null;
    MediaTracker mt = new MediaTracker(c);
    try
    {
      ScaleColorFilter fil = new ScaleColorFilter(dw,dh,bgd,sel_fgd);
      img2 = c.createImage(new FilteredImageSource(img.getSource(), fil));

      mt.addImage(img2, 0);
      mt.waitForID(0);

    } catch(InterruptedException e) {}

    return img2;
  }

  /** Image has sel_fgd as background, the letter drawn in bgd */
  static public Image getGraphicsCharImage(ExtendedChar ec, 
    Color bgd, Color sel_fgd, Component c)
  {
    return getGraphicsCharImage(ec, bgd, sel_fgd, c, 
    ec.getCharInfo().w, ec.getCharInfo().h);
    }
    
    /** Image has sel_fgd as background, the letter drawn in bgd */
    static public Image getGraphicsCharImage(ExtendedChar ec, 
                                             Color bgd, Color sel_fgd, Component c,
    int dw, int dh)
    {
    CharInfo ci = ec.getCharInfo();
    if(dw==0) dw = 1; // 0 size images lead to trouble
    if(dh==0) dh = 1;
    // dw and dh set only the canvas size; the shape itself is drawn from the CharInfo size, so a
    // larger canvas leaves blank space and a smaller one clips.
    Image img = c.createImage(dw, dh);
    Graphics g = img.getGraphics();
    g.setColor(sel_fgd);
    g.fillRect(0, 0, dw, dh);
    g.setColor(bgd);
    // Origin (0, ascent) puts the baseline at ascent, so the part above the baseline starts at the
    // top row.
    graphics_paint(g, ec, 0, ci.ascent);
    g.dispose();
    return img;
  }
    
  
  ///////////////////////////////////////////////
  
  
  static void font_paint(Graphics g, ExtendedChar ec, int x, int y)
  {
    // The baseline sits at y, and the single character is drawn with the character's own font.
    char cc[] = {ec.getChar()};
    g.setFont(ec.getFont());
    g.drawChars(cc, 0, 1, x, y); 
  }

  static void image_paint(Graphics g, ExtendedChar ec, int x, int y, 
                  Color fg_sel, Color bg_sel, Component comp)
  {
    // Goes through the cached, scaled image at native size.
    Image img = getImageCharImage(ec, fg_sel, bg_sel, comp);
    g.drawImage(img, x, y, comp);
  }

  static void graphics_paint(Graphics g, ExtendedChar ec, int x, int y)
  {
    CharInfo ci = ec.getCharInfo();
    // y is the baseline, and every draw method below measures up by ascent and down by descent
    // from it.
    ci.x = x; ci.y = y;

    // Characters with no case here draw nothing.
    switch(ec.getChar())
    {
      case '\u2016': drawVRUL(ci, g, true); break;
      case '|': drawVRUL(ci, g, false); break;
      case '[': drawBRAK(ci, 0, 3, g); break;
      case ']': drawBRAK(ci, 1, 3, g); break;
      case '\u230a': drawBRAK(ci, 0, 1, g); break;
      case '\u230b': drawBRAK(ci, 1, 1, g); break;
      case '\u2308': drawBRAK(ci, 0, 2, g); break;
      case '\u2309': drawBRAK(ci, 1, 2, g); break;
      case '\u3008': drawANGLE(ci, 0, g); break;
      case '\u3009': drawANGLE(ci, 1, g); break;
      case '\u221A': drawSQRT(ci, g); break;
      case '{': drawBRACE(ci, 0, g); break;
      case '}': drawBRACE(ci, 1, g); break;
      case '(': drawPAREN(ci, 0, g); break;
      case ')': drawPAREN(ci, 1, g); break;
      case '\ue190': drawHARROW(ci, g, 0); break;
      case '\ue191': drawVARROW(ci, g, 0); break;
      case '\ue192': drawHARROW(ci, g, 1); break;
      case '\ue193': drawVARROW(ci, g, 1); break;
      case '\ue194': drawHARROW(ci, g, 2); break;
      case '\ue195': drawVARROW(ci, g, 2); break;
      case '\u00AF': drawBAR(ci, g); break;
      case '\u02D9': drawDOT(ci, g); break;
      case '\u00A8': drawDDOT(ci, g); break;
      case '\u0302': drawHAT(ci, g, false); break;
      case '\u2713': drawHAT(ci, g, true); break;
      case '\ue1C0': drawVEC(ci, g); break;
      case '\u02DC': drawTILDE(ci, g); break;
      case '\uF612': drawCUB(ci, g, false); break;
      case '\uF613': drawCUB(ci, g, true); break;
      case '\uFFFA': drawTEMPLATE(ci, g); break;
      case '\uFFFE': drawUNKNOWN(ci, g); break;
      default: break;
    }
  }

  static void drawSQRT(CharInfo ci, Graphics g)
  {
    int x = ci.x, y = ci.y, w = ci.w, h = ci.h;
    // For example w=20 gives x0=x+2 and x1=x+8. The long stroke runs from the top right (x+w, y-h)
    // down to x1 on the baseline, and the filled polygon makes the heavier stroke from x0 at half
    // height down to x1, widened by t.
    int x0 = x + (int)(w * 0.1);
    int x1 = x + (int)(w * 0.4);
    int t;
    // t is the extra stroke width: 2 when p>24, 1 when p>12, else 0.
    if(ci.p > 24) t = 2; else if(ci.p > 12) t=1; else t = 0;
    int xx[] = {x1, x0+t, x0, x1-t, x1};
    int yy[] = {y, (int)(y-h/2.0), (int)(y-h/2.0), y, y};
    g.drawLine(x+w, y-h, x1, y);
    g.drawPolygon(xx, yy, 5);
    g.fillPolygon(xx, yy, 5);
    g.drawLine(x0, (int)(y-h/2.0), x, (int)(y-h/2.0 + 2));
  }

  static void drawVRUL(CharInfo ci, Graphics g, boolean dbl)
  {
    int x = ci.x, y = ci.y, w = ci.w, h=ci.h, asc = ci.ascent;
    int t[] = new int[2];
    if(dbl)
    {
      // The double rule puts its strokes at one fifth and four fifths of the width, so w=10 gives
      // 2 and 8. If they would be less than 3 apart, as with w=3, it uses the box edges 0 and w.
      t[0] = w/5; t[1] = 4*w/5;
      if(t[1]-t[0]<3) {t[0] = 0; t[1] = w; }
    } else
      t[0] = t[1] = w/2;
    for(int i=0; i<2; i++)
    {
      // Each stroke spans the box from y-asc down to y-asc+h.
      g.drawLine(x+t[i], y+h-asc, x+t[i], y-asc);
      if(ci.p > 18)
      {
        // The thickening pixel is added to a double rule only when its strokes are more than 2
        // apart, so the two lines stay separate.
        if(dbl && t[1]-t[0]>2 || !dbl)
          g.drawLine(x+t[i]+1, y+h-asc, x+t[i]+1, y-asc);
      }
    }
  }

  static void drawBRAK(CharInfo ci, int type, int low_high, Graphics g)
  {
    // y0 is the bottom row of the box and the spine rises h rows from it; w is reduced by 1 so the
    // right edge stays inside the box.
    int h = ci.h, x = ci.x, y0 = ci.y + h - ci.ascent-1, w = ci.w-1;
    int t = (ci.p > 18) ? 1 : 0;

    if(type == 0)
    {
      g.drawLine(x, y0, x, y0-h); // [
      g.drawLine(x+t, y0, x+t, y0-h);
    }
    else
    {
      g.drawLine(x+w, y0, x+w, y0-h); // ]
      g.drawLine(x+w-t, y0, x+w-t, y0-h);
    }

    // low_high is a bit mask: bit 1 draws the bottom serif and bit 2 the top one, so '[' uses 3, a
    // floor uses 1 and a ceiling uses 2.
    if((low_high & 1) != 0)
    {
      g.drawLine(x,   y0, x+w, y0); 
      g.drawLine(x, y0-t, x+w, y0-t); 
    }
    if((low_high & 2) != 0)
    {
      g.drawLine(x,   y0-h, x+w, y0-h); 
      g.drawLine(x, y0-h+t, x+w, y0-h+t); 
    }
  }

  static void drawANGLE(CharInfo ci, int type, Graphics g)
  {
    // The point of the angle sits at half height (y0-h/2). When p<=18, t is 0 and the second pair
    // retraces the first.
    int h = ci.h, x = ci.x, y0 = ci.y + h - ci.ascent, w = ci.w-1;
    int t = (ci.p > 18) ? 1 : 0;
    if(type==0)
    {
      g.drawLine(x+w,   y0,   x , y0-h/2); // <
      g.drawLine(x,   y0-h/2, x+w, y0-h);  
      g.drawLine(x +t+w,   y0,   x+t , y0-h/2); // <
      g.drawLine(x+t,   y0-h/2, x+t+w, y0-h);  
    }
    else
    {
      g.drawLine(x , y0, x+w, y0-h/2); // >
      g.drawLine(x+w, y0-h/2, x , y0-h);
      g.drawLine(x-t , y0,    x-t+w, y0-h/2); // >
      g.drawLine(x-t+w, y0-h/2, x-t , y0-h);
    }
  }

  static void drawBRACE(CharInfo ci, int type, Graphics g)
  {
    int h = ci.h, x = ci.x, y0 = ci.y + h - ci.ascent, w = ci.w;
    // t is the height of the curved ends, at most h/10
    int t = (ci.p+3)/2;
    // t is (p+3)/2 but at most h/10; p=12 gives 7, and with h=40 the cap makes it 4, so m=16.
    if(h/10<t) t = h/10;
    int m = h/2-t;
    int x0, x1, x2;
    int t2 = 0;
    // x0 is the cusp offset and x2 the offset of the curled ends; '}' swaps them to mirror the
    // shape.
    if(type==0)
    {
      x2 = w*3/4+1; x0 = w*1/4-1;
    }
    else
    {
      x0 = w*3/4+1; x2 = w*1/4-1;
    }
    x1 = w/2;
    int len = (ci.p > 18) ? 2 : 1;
    // The six segments run from top to bottom: top curl, upper spine, into the cusp at mid-height,
    // out of it, lower spine and bottom curl. When p>18 the shape is drawn a second time one pixel
    // to the right.
    for(int i=0; i<len; i++, t2++)
    {
    g.drawLine(x+x1+t2, y0-h+t,   x+x2+t2, y0-h); // top
    g.drawLine(x+x1+t2, y0-h+m,   x+x1+t2, y0-h+t);
    g.drawLine(x+x0+t2, y0 -h/2,  x+x1+t2, y0-h+m);
    g.drawLine(x+x1+t2, y0- m,   x+x0+t2, y0 -h/2);
    g.drawLine(x+x1+t2, y0 -t,   x+x1+t2, y0- m);
    g.drawLine(x+x2+t2, y0,       x+x1+t2, y0-t); // bottom
    }
  }

  static void drawPAREN(CharInfo ci, int type, Graphics g)
  {
    int x = ci.x, y = ci.y, w = ci.w, h=ci.h, asc = ci.ascent;
    // The arc is part of an ellipse 2w wide and h tall. Its sweep is 2*deg centered on the
    // ellipse's side, so h=40 and w=10 give atan(2), about 63 degrees, and '(' draws from 117 to
    // 243 degrees.
    double ang = java.lang.Math.atan(h/(2.0*w));
    int deg = (int)(ang/Math.PI*180);
    if(type==0) // (
    {
      g.drawArc((int)(x+.2*w+1), y-asc, 2*w, h, 180-deg, 2*deg);
      if(ci.p > 18)
        g.drawArc((int)(x+.2*w), y-asc, 2*w, h, 180-deg, 2*deg);
    } 
    else // )
    {
      // For ')' the ellipse starts 1.2w left of x, so its right side lands at x+0.8w, and the
      // sweep is centered on 0 degrees.
      g.drawArc((int)(x-1.2*w), y-asc, 2*w, h, deg, -2*deg);
      if(ci.p > 18)
        g.drawArc((int)(x-1.2*w)+1, y-asc, 2*w, h, deg, -2*deg);
    }
  }

  static void drawHARROW(CharInfo ci, Graphics g, int type)
  {
    int x = ci.x, y = ci.y, w = ci.w;
    // h is half the ascent plus descent, so y0 is the vertical middle of the box. Each head
    // reaches back 1.4h and spreads h above and below.
    int h = (ci.ascent+ci.descent)/2;
    int y0 = y-ci.ascent + h;
    g.drawLine(x, y0, x+w, y0); // -
    if(ci.p>24) 
    {
      g.drawLine(x, y0+1, x+w, y0+1);
    }
    // type 0 draws only the left head, 1 only the right and 2 both.
    if(type==1 || type == 2) // right only || both
    {
      g.drawLine(x+w-(int)(1.4*h), y0-h, x+w, y0); // ->
      g.drawLine(x+w-(int)(1.4*h), y0+h, x+w, y0); 
    if(ci.p>24)
      {
        g.drawLine(x+w-(int)(1.4*h)-1, y0-h, x+w-1, y0); // ->
        g.drawLine(x+w-(int)(1.4*h), y0+h+1, x+w, y0+1); 
      }
    }
    if(type==0 || type == 2) // left only || both
    {
      g.drawLine(x+(int)(1.4*h), y0-h, x, y0); // <-
      g.drawLine(x+(int)(1.4*h), y0+h, x, y0); 
    if(ci.p>24)
      {
        g.drawLine(x+(int)(1.4*h)+1, y0-h, x+1, y0); // <-
        g.drawLine(x+(int)(1.4*h), y0+h+1, x, y0+1); 
      }
    }
  }

  static void drawVARROW(CharInfo ci, Graphics g, int type)
  {
    int x = ci.x, y = ci.y, w = ci.w;
    int asc = ci.ascent, dec = ci.descent;
    // h is half the width, so x0 is the center column. Each head drops 1.1h from its tip; type 0
    // draws the top head, 1 the bottom and 2 both.
    int h = w/2;
    int x0 = x + h;
    g.drawLine(x0, y+dec, x0, y-asc); // |
    if(ci.p > 24)
      g.drawLine(x0+1, y+dec, x0+1, y-asc); // |
    if(type==0||type==2)// up arrow only || both
    {
      g.drawLine(x, y-asc+(int)(h*1.1), x0, y-asc); // ^
      g.drawLine(x+w, y-asc+(int)(h*1.1), x0, y-asc); // ^
    if(ci.p>24)
      {
        g.drawLine(x+1, y-asc+(int)(h*1.1), x0+1, y-asc); // ^
        g.drawLine(x+w-1, y-asc+(int)(h*1.1), x0, y-asc); // ^
      }
    }
    if(type==1 || type == 2) // down arrow only || both
    {
    g.drawLine(x, y+dec-(int)(h*1.1), x0, y+dec); // v
    g.drawLine(x+w, y+dec-(int)(h*1.1), x0, y+dec); 
    if(ci.p>24)
      {
        g.drawLine(x+1, y+dec-(int)(h*1.1), x0+1, y+dec); // v
        g.drawLine(x+w-1, y+dec-(int)(h*1.1), x0, y+dec); 
      }
    }
  }

  static void drawUNKNOWN(CharInfo ci, Graphics g)
  {
    int x = ci.x, y = ci.y, w = ci.w, h = ci.h;
    int t = (ci.p > 18) ? 2 : 1;
    // The frame is inset by t on the left and 2t at the top; with p=12, w=10 and h=20, t=1 gives
    // width 8 and height 17.
    g.drawRect(x+t, y-ci.ascent+2*t, w-2*t, h-2*t-1);
  }

  static void drawTEMPLATE(CharInfo ci, Graphics g)
  {
    int x = ci.x, y = ci.y, w = ci.w, h = ci.h;
    int t = (ci.p > 18) ? 2 : 1;
    g.drawRect(x+t, y-ci.ascent+2*t, w-2*t, h-2*t-1);
  }

  static void drawBAR(CharInfo ci, Graphics g)
  {
    int x = ci.x, y = ci.y, w = ci.w, h = ci.h;
    g.drawLine(x, y, x+w, y); // -
    if(ci.p>24)
    {
      g.drawLine(x, y+1, x+w, y+1);
    }
  }

  static void drawDOT(CharInfo ci, Graphics g)
  {
    int x = ci.x, y = ci.y, w = ci.w;
    // The dot's size is the ascent, at least 1; sizes under 3 use a square because an oval that
    // small would barely show.
    int ww = (ci.ascent < 1) ? 1 : ci.ascent;
    if(ww < 3)
      g.fillRect(x+(int)(1.5+(w-ww)/2), y - (int)(ww/2+.6), ww, ww);
    else 
      g.fillOval(x+(int)(1.5+(w-ww)/2), y - (int)(ww/2+.6), ww, ww);
  }

  static void drawDDOT(CharInfo ci, Graphics g)
  {
    int x = ci.x, y = ci.y, w = ci.w;
    int ww = (ci.ascent < 1) ? 1 : ci.ascent;
    if(ww < 3)
    {
      // The left dot ends at the center and the right starts at (w+ww)/2; w=10 and ww=2 give x+3
      // and x+6, leaving a gap of ww/2.
      g.fillRect(x+(w/2)-ww, y - (int)(ww/2+.6), ww, ww);
      g.fillRect(x+(w+ww)/2, y - (int)(ww/2+.6), ww, ww);
    }
    else
    {
      g.fillOval(x+(w/2)-ww, y - (int)(ww/2+.6), ww, ww);
      g.fillOval(x+(w+ww)/2, y - (int)(ww/2+.6), ww, ww);
    }
  }

  static void drawHAT(CharInfo ci, Graphics g, boolean inverted)
  {
    int x = ci.x, y = ci.y, w = ci.w, h = ci.ascent;
    // Offsets above y for the two ends and the apex: normally the ends are at y and the apex at
    // y-ascent, and inverted swaps them.
    int yy[] = {0, h};
    if(inverted)
    {
      yy[0] = h; yy[1] = 0;
    }
    g.drawLine(x, y - yy[0], x+w/2, y - yy[1]);
    g.drawLine(x+w, y - yy[0], x+w/2, y - yy[1]);
    if(ci.p > 24)
    {
      g.drawLine(x, y+1 - yy[0], x+w/2, y+1 - yy[1]);
      g.drawLine(x+w/2, y+1 - yy[1], x+w, y+1 - yy[0]);
    }
  }

  static void drawVEC(CharInfo ci, Graphics g)
  {
    int x = ci.x, y = ci.y, w = ci.w-1, h = ci.ascent;
    g.drawLine(x,   y,   x+w, y); // -
    // Only one barb is drawn, rising ascent pixels above the shaft and reaching back 1.3 times
    // that height from the tip.
    g.drawLine(x+w-(int)(1.3*h), y-h,   x+w, y ); // ->
    if(ci.p > 18)
    {
      g.drawLine(x,   y+1,   x+w, y+1); // -
      g.drawLine(x+w-(int)(1.3*h)-1, y-h,   x+w-1, y ); // ->
    }
  }

  // the tilde is approximated by five line segments
  static void drawTILDE(CharInfo ci, Graphics g)
  {
    int x = ci.x, y = ci.y, w = ci.w;
    int h = 0;
    // w/5 is integer division, so w=23 gives dx=4.0; dy is p/12, so p=12 gives 1. Both are at
    // least 1.
    double dx = (double)(w/5);
    int dy = ci.p/12;
    if(dx < 1)
      dx = 1;
    if(dy < 1)
      dy = 1;
    // Draws one row, or two when p>24.
    int yend = ci.p > 24 ? y + 2 : y + 1;
    for(int j=y; j < yend; j++)
    {
      // 1st segment
      int xx = x;
      // The curve rises dy over the first fifth, stays level to 2dx, falls to dy below the row at
      // w-2dx, stays level to w-dx, then climbs back to the row at the right edge.
      g.drawLine(xx, j+h+0, (int)(xx+dx), j+h-dy);
      
      // 2nd
      int x2 = (int) (x+dx);
      int y2 = j-dy;
      int v2 = (int)(x+2.0*dx);
      g.drawLine(x2, y2, v2, j+h-dy);
      
      // 3rd
      g.drawLine(v2, j+h-dy, (int)(x+w-2.0*dx), j+h+dy);
      
      // 4th
      int x3 = (int)(x+w-2.0*dx);
      int y3 = j+dy;
      int v3 = (int)(x+w-dx);
      g.drawLine(x3, y3, v3, j+h+dy);
      
      // 5th
      int x4 = (int)(x+w-dx);
      int y4 = j+dy;
      g.drawLine(x4, y4, x+w, j+h+0);
    }
  }

  static void drawCUB(CharInfo ci, Graphics g, boolean right)
  {
    int x = ci.x, y = ci.y, w = ci.w-1, h = ci.ascent;

    int switcheroo = 0;
    int yy[] = {0, 0, 0};
    // t is the inset of the outer elbows: 1 up to p=23 and 2 from p=24 to 47.
    int t = (ci.p / 24) + 1;
    if (t < 1)
      t = 1;

    // First line is from top, second goes down, a bit less, third to middle
    // All lines are symmetric about the horizontal middle.
    int yval = (w/2) - t;

    int tmpVal = 0;

    if(h < 3)
      h = 3;

    // For h=20 the three heights above y are 2, 10 and 17; h is raised to at least 3 first, and
    // yy[0] is at least 1.
    tmpVal = (int)(h * .1);
    if (tmpVal < 1)
      tmpVal = 1;

    // Distance from y
    yy[0] = tmpVal;
    yy[1] = (int)((h / 2.0) + 0.5);
    yy[2] = h - (int)(h * .15);

    // right swaps the outer and center heights, flipping the brace between opening up and opening
    // down.
    if(right)
    {
      switcheroo = yy[0];
      yy[0] = yy[2];
      yy[2] = switcheroo;
    }

    int len = ci.p > 24 ? 2 : 1;

    // When p>24 the whole shape is drawn a second time one row lower.
    for(int i=0; i<len; i++)
    {
      g.drawLine(x+w, y-yy[0] + i, x+w-t, y-yy[1] + i); // -
      g.drawLine(x+w-yval, y-yy[1] + i, x+w-t, y-yy[1] +i); // -

      g.drawLine(x+w/2, y-yy[2] + i, x+w-yval, y-yy[1] + i);  // middle
      g.drawLine(x+yval, y-yy[1] + i, x+w/2, y-yy[2] + i); 

      g.drawLine(x+t, y-yy[1] + i, x+yval, y-yy[1] + i); // -
      g.drawLine(x, y-yy[0] + i, x+t, y-yy[1] + i);  //-
    }

  }

}
