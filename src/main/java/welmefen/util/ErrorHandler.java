package welmefen.util;

import java.awt.Frame;
import java.awt.TextArea;

public class ErrorHandler extends OutputHandler {

    // no initializer: it would run after the superclass constructor and clear the flag its
    // "Couldn't open file" notice set
    public boolean errorOccurred;

    public ErrorHandler(String filename, Frame f, int nrow, int ncol) {
        super(filename, f);
        setTitle("Error");
        // The superclass already built a 20x80 text area; in window mode it is swapped for one of
        // nrow by ncol that keeps its text, and the frame is repacked.
        if(!fileout && !comline) {
            remove(outtext);
            outtext= new TextArea(outtext.getText(), nrow, ncol);
            outtext.setEditable(false);
            add("Center", outtext);
            pack();
        }

    }

    public ErrorHandler(Frame f, int nrow, int ncol) {
        this(null, f, nrow, ncol);
    }

    public ErrorHandler(String filename, Frame f) {
        // The default error window is 10 rows by 45 columns.
        this(filename, f, 10, 45);
    }

    public ErrorHandler(Frame f) {
        this(null, f);
    }

    public ErrorHandler(String filename) {
        this(filename, null);
    }

    public ErrorHandler(StringBuffer sb) {
        super(sb);
    }
    public ErrorHandler() {
        this(null, null);
    }
    public void print(String s) {
        if(fileout || comline) {
            outstrm.print(s);
            outstrm.flush();	// nothing closes an ErrorHandler, so flush each print
        } else {
            sb.append(s);
            if(!stringout) {
                outtext.appendText(s);
                // Error output reopens the window if it was closed or not yet shown.
                if(!isShowing()) {
                    this.setVisible(true);
                    (new Exception()).printStackTrace();
                }
            }
        }
        // Any print sets the flag, even of an empty string, until reset clears it.
        errorOccurred=true;
    }
    public void reset() {
        errorOccurred = false;
        sb = new StringBuffer();
        if(!stringout && !fileout && !comline) outtext.setText("");
    }
}
