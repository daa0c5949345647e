/*
 * A modal dialog asks for a license key. Each text change copies the field into ktext, and the
 * button hands ktext to the Key and hides the dialog, which releases the blocked show() call in
 * the caller.
 */
package welmefen;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class KeyFrame extends Dialog {

    Label entertext = new Label ("Please enter your WebEQ license key:");
	TextField keytext = new TextField(26);
    Button setme = new Button("Enter");
    Key key = null;
    /**
     * If Enter is pressed without typing, the Key receives this default.
     */
    String ktext = "invalid";

    public KeyFrame (Frame f, Key k) {

        // true makes the dialog modal.
        super (f,true);
        key = k;

        setme.addActionListener (new ButtonAdaptor());
        keytext.addTextListener (new KeyTextAdaptor());

        setTitle ("Enter your key");
        setLayout (new FlowLayout(FlowLayout.CENTER, 5, 5));
        setFont (new Font("Courier",Font.BOLD,10));
        add ("entertext",entertext);
        add ("keytext",keytext);
        add ("setme",setme);
        setSize (400, 110);
    }

    class ButtonAdaptor implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            key.setKeyString (ktext);
            // Hiding the dialog ends the modal show() in Key.initializeKey, which then writes the
            // key.
            setVisible (false);
         }
      }

    class KeyTextAdaptor implements TextListener {
        public void textValueChanged(TextEvent me) {
		    ktext = keytext.getText ();
		 }
	}

}
