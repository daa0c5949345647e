package welmefen.action;

import java.util.Enumeration;
import java.util.Vector;

import welmefen.app.Equation;

/** This is the thread that displays and blinks/flashes all of the 
 *  messages that have been registered with the applet.  We use this thread
 *  so that we can blink/unblink messages and the like
 */
public class MessageHandler extends Thread {

  private Vector queue;
  private boolean running = false;
  public Equation view;

  public MessageHandler(Equation eq){
    view = eq;
    queue = new Vector();
  }

  public void registerMessage(Message m){
    queue.addElement(m);
    view.ah.registerMessage(m);  // make actionhandler aware of all message regions
  }

  /**
   * Thread.start may run only once per thread, so the flag keeps repeated calls from throwing.
   */
  public void startIfNecessary(){
    if ( !running ){
      start();
      running = true;
    }
  }

  public void run(){
    Message m = null;
    SyntaxInfo msi = null;

    // Toggles blink_on about once a second for every blinking message and repaints only if at
    // least one blinked; the loop never ends and an interrupt only cuts that sleep short.
    while (true){
      boolean b = false;  // keeps track of whether or not we reapnit
      for ( Enumeration e = queue.elements() ; e.hasMoreElements() ;) {
        m = (Message)e.nextElement();
        msi = m.box.getSyntaxInfo();   // retrieve the box's syntax info
        if ( msi.blink ) {                //if we need to blink,
          b=true;
          if (msi.blink_on) {msi.blink_on=false;}
          else msi.blink_on = true;
        }
        // Refresh runs even without blinking so each colour follows the current type and error
        // status.
        msi.refresh();
      }
      if (b) {
        view.redraw();
        view.repaint();
        view.getHandler().repaint();
      }
      try {sleep(1000);} catch ( InterruptedException ie ){}
    }
  }

  public  boolean hasMessages () {
    return (!queue.isEmpty());
  }
  public  int getMessageCount() {
    return queue.size();
  }

}
