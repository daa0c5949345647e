/*
 * Holds a box's syntax category and error status and derives its text, background and frame
 * colours from three tables indexed by those codes. Every setter except setBlink calls refresh,
 * which picks the colours. With an error status, a blinking box alternates between its type
 * colours and its error colours as blink_on flips. Without one, the blink-off phase sets all three
 * colours to null.
 */
package welmefen.action;

import java.awt.Color;

public class SyntaxInfo {
  public final static int NONE      = 0;
  public final static int OPERATOR  = 1;
  public final static int OPERAND   = 2;
  public final static int FUNCTION  = 3;
  public final static int WHITESPACE = 4;
  public final static int FENCE     = 5;
  public final static int WARNING   = 6;
  public final static int ERROR     = 7;

  /**
   * All three tables have eight entries indexed by type or errorStatus, so both values must stay
   * within 0 to 7.
   */
  static Color fgcolors[] = {Color.black,
                             Color.red,
                             Color.blue,
                             (Color.green).darker(),
                             Color.black,
                             Color.black,
                             Color.black,
                             Color.black};

  static Color bgcolors[] = {null, 
                             null,
                             null,
                             null,
                             null,
                             null,
			     Color.yellow,
			     Color.red};

  static Color framecolors[] = {Color.white,
                                Color.white,
                                Color.white,
                                Color.white,
                                Color.white,
                                Color.gray,
				Color.yellow,
			        Color.red};

  public int type = NONE;          //type of box: fence, whitespace, etc.

  public int errorStatus = NONE;
  private Color fgcolor;
  private Color bgcolor;
  private Color framecolor;
  public int framestyle;    //not being used yet
  public boolean blink;
  /**
   * Blink phase; MessageHandler flips it each cycle before calling refresh.
   */
  protected boolean blink_on;

  public SyntaxInfo(){
    type = NONE;
    refresh();
  }

  public SyntaxInfo(int atype){
    type = atype;
    refresh();
  }

  public Color getFGcolor() { return fgcolor; }
  public Color getBGcolor() { return bgcolor; }
  public Color getFramecolor() { return framecolor; }

  public void setType(int t){
    type = t;
    refresh();
  }

  public void setError(int e){
    errorStatus = e;
    // Any call, even with NONE, turns blinking on.
    blink = true;
    refresh();
  }

  public void setBlink(boolean b){
    // Does not call refresh, so the colours change only at the next refresh.
    blink = b;
  }

  public void setFrame(int i){
    framestyle = i;
    refresh();
  }

  protected void refresh(){
    if ( errorStatus != NONE ){
      // Example: an OPERATOR with ERROR gives red text, no background and a white frame in the off
      // phase, and black text on red with a red frame in the on phase.
      if (!blink_on && blink){
        fgcolor = fgcolors[type];
        bgcolor = bgcolors[type];
        framecolor = framecolors[type];
      }
      else{
        fgcolor = fgcolors[errorStatus];
        bgcolor = bgcolors[errorStatus];
        framecolor = framecolors[errorStatus];
      }
    } else {
     if(!blink_on && blink){
        fgcolor = null;
        bgcolor = null;
        framecolor = null;
      } else {
        fgcolor = fgcolors[type];
        bgcolor = bgcolors[type];
        framecolor = framecolors[type];
      }
    }
  }
}
