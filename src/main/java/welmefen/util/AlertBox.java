/*
 * Shows a modal "Alert" dialog over a parent frame, with the message in the centre and an OK
 * button below it. The dialog closes and disposes itself when OK is pressed or the window is
 * closed.
 */
package welmefen.util;

import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class AlertBox extends Dialog {
    Label alert_text;
    Button ok;
    public AlertBox (Frame parent, String alert) {
        super(parent, "Alert", true);
        Rectangle b = parent.getBounds();
        // The 1x1 size is only a placeholder, because pack() below sets the real size and keeps
        // this origin. For example, a parent at (100,100) sized 800x600 puts the dialog at
        // (300,300).
        setBounds(b.x + b.width/4, b.y + b.height/3, 1, 1);
        Font f = new Font("TimesRoman", Font.PLAIN, 16);
        setFont(f);
        alert_text = new Label(alert);
        Container p = new Panel();
        ok = new Button("OK");
        ok.setFont(new Font("TimesRoman", Font.PLAIN, 14));
        p.add(ok);
        add("South", p);
        add("Center", alert_text);
        pack();
    }
    /**
     * Returns true when the event is consumed, and false to pass any other event to default
     * handling.
     */
    public boolean handleEvent(Event e) {
        if((e.target == ok) && (e.id == Event.ACTION_EVENT)) {
            hide();
            dispose();
            return true;
        } else
            if(e.id == Event.WINDOW_DESTROY) {
                hide();
                dispose();
                return true;
            } else
                return false;
    }
}
