/*
 * Builds and at once shows a small window whose four centered labels tell the user that the
 * license key is invalid or expired. Closing the window ends the whole program.
 */
package welmefen;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;

public class ExpiredFrame extends Frame {

   public ExpiredFrame() {

      setFont(new Font("Courier",Font.BOLD,10));
      Label label0 = new Label("Your WebEQ license key is Invalid or Expired.");

      setFont(new Font("Courier",Font.PLAIN,10));

      Label label1 = new Label("Visit http://www.mathtools.example to");
      Label label2 = new Label("obtain a full, non-expiring Edition, or write");
      Label label3 = new Label("to info@mathtools.example for further assistance.");

      setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

      add(label0);  // invalid or expired license message
      add(label1);  // expired license message
      add(label2);  // expired license message
      add(label3);  // expired license message

      setTitle("Invalid or Expired");
      setSize(450, 160);
      // Showing the frame from the constructor means that creating an instance is enough to
      // display it.
      show();

   }

   public boolean handleEvent(Event evt) {
	    // A window-close event exits the JVM. Returning false for any other event leaves it to
	    // default handling.
	    if (evt.id == Event.WINDOW_DESTROY) {
            System.exit(0);
        }
        return false;
    }

}
