/*
 * Pairs a box with message text and, on construction, marks the box's syntax info as a blinking
 * error or warning, creating the syntax info if the box had none.
 */
package welmefen.action;

import welmefen.schema.Box;

/** A message is a piece of info to display near an applet */
public class Message {
  public Box box;
  public String msgText;

  public Message(Box box, String text){
    // The two-argument form treats the message as an error.
    this(box,text,true);
  }

  public Message(Box box, String text, boolean isError){
    this.box = box;
    msgText = text;
    SyntaxInfo si = this.box.getSyntaxInfo();
    if ( si==null ) { si=new SyntaxInfo(); }
    if ( isError ) si.setError(SyntaxInfo.ERROR);
    else si.setError(SyntaxInfo.WARNING);
    si.setBlink(true);
    this.box.setSyntaxInfo(si);
  }

  public void setBox(Box b){ box = b; }
  public void setText(String text){ msgText = text; }
}
