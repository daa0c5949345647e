package welmefen.util;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

// the methods in this file are grouped in the following way:
// section 1: constructors
//   1.1 file output constructor
//   1.2 convenience wrappers
//   1.3 default constructor
// section 2: output methods
//   2.1 print
//   2.2 println
// section 3: other methods

public class OutputHandler extends Frame
{

    // fields

    //outtext is used to display output to the screen
    TextArea outtext;
    Panel p;
    Button b;

    //outstrm is the stream used to write output to
    // it is used to write output to the file specified in the constructor
    // and in the case of no specified file name, it is System.out
    PrintWriter outstrm;    
    // if the user wants output to be written to a file, fileout is set to true
    public boolean fileout;
    // comline specifies whether the program was run from the command line or not
    public boolean comline;
    boolean stringout = false;
    StringBuffer sb = new StringBuffer();

    final String newline = System.getProperty("line.separator");

    //---------------------------------------------------------------------------
    // section 1: constructors

    //-----------------------------------------------------------------------
    // 1.1 file output constructor
    //-----------------------------------------------------------------------

    public OutputHandler(String filename, Frame f)
    {

        // A non-null filename asks for file output, and a null frame selects command-line mode on
        // System.out. The frame argument is only tested for null; this object is itself the
        // window.
        fileout = (filename != null);
        comline = (f == null);
        if(fileout)
        {
            try
            {
                outstrm = new PrintWriter(new FileWriter(filename));
            }
            catch(IOException ie)
            {
                // If the file cannot be opened, output falls back to System.out or the window,
                // whichever comline selects.
                fileout = false;
            }
        }

        if(!fileout)
        {
            //if output is to a file, there is no TextArea to print to
            if(comline)
            {
                // This PrintWriter does not flush by itself: close flushes it, and ErrorHandler
                // flushes after every print.
                outstrm = new PrintWriter(System.out);
            }
            else
            {
                setResizable(true);
                this.pack();

                setFont(new Font("Courier", Font.PLAIN, 12));
                outtext =
                    new TextArea(20, 80);
                outtext.setEditable(false);
                p = new Panel();
                b = new Button("Close");
                p.add(b);
                add("South", p);
                add("Center", outtext);
                this.pack();
            }
        }

        // This runs after the fallback, so the notice reaches the console or window rather than
        // the file.
        if(!fileout && (filename != null))
        {
            println("Couldn't open file " + filename + " for output.");
            println("Using the screen instead.");
            println("");
        }

    }

    //-----------------------------------------------------------------------
    // 1.2 convenience wrappers
    //-----------------------------------------------------------------------

    // this is a wrapper for the above constructor
    public OutputHandler(String filename)
    {
        this(filename, null);
    }

    // this is a wrapper for the above constructor
    public OutputHandler(Frame f)
    {
        this(null, f);
    }

    //-----------------------------------------------------------------------
    // 1.3 default constructor
    //-----------------------------------------------------------------------

    public OutputHandler()
    {
        this(null, null);
    }

    /**
     * String-only mode creates no text area and no stream; output only accumulates in sb. print
     * and reset check stringout so the missing text area is never touched, and setColor must not
     * be called in this mode.
     */
    public OutputHandler(StringBuffer sb)
    {
        this.sb = sb;
        stringout = true;
        fileout = false;
        comline = false;
    }


    //---------------------------------------------------------------------------
    // section 2: output methods
    //---------------------------------------------------------------------------


    public String getString()
    {
        // Only window and string output are recorded in sb; text sent to a file or System.out
        // never appears here.
        return sb.toString();
    }

    public void reset()
    {
        sb = new StringBuffer();
        // The text area exists only in window mode, hence all three checks.
        if(!stringout && !fileout && !comline) outtext.setText("");
    }

    //-----------------------------------------------------------------------
    // 2.1 print
    //-----------------------------------------------------------------------

    // most functionality is performed by this method; the other print
    // methods call it after a transformation to a string.
    public void print(String s)
    {
        if(fileout || comline)
        {
            outstrm.print(s);
        }
        else
        {
            sb.append(s);
            if(!stringout)
                outtext.appendText(s);
        }
    }

    public void print()
    {
        print("");
    }

    public void print(Object o)
    {
        // A null argument throws NullPointerException.
        print(o.toString());
    }

    public void print(char charray[])
    {
        print(String.valueOf(charray));
    }

    public void print(char c)
    {
        print(String.valueOf(c));
    }
   
    public void print(int i)
    {
        print(String.valueOf(i));
    }
   
    public void print(long l)
    {
        print(String.valueOf(l));
    }
   
    public void print(float f)
    {
        print(String.valueOf(f));
    }
   
    public void print(double d)
    {
        print(String.valueOf(d));
    }
   
    public void print(boolean b)
    {
        print(String.valueOf(b));
    }

    //-----------------------------------------------------------------------
    //--------------------------------------------------------------- 2.2 println
    //-----------------------------------------------------------------------

    // println methods are provided for convenience.  they all end up calling print.

    public void println(String s)
    {
        // Only file output uses the platform line separator; console, window and string output
        // always end lines with "\n".
        if(fileout)
        {
            print(s + newline);
        }
        else
        {
            print(s + "\n");
        }
    }

    public void println()
    {
        println("");
    }

    public void println(Object o)
    {
        println(o.toString());
    }

    public void println(char charray[])
    {
        println(String.valueOf(charray));
    }

    public void println(char c)
    {
        println(String.valueOf(c));
    }
   
    public void println(int i)
    {
        println(String.valueOf(i));
    }
   
    public void println(long l)
    {
        println(String.valueOf(l));
    }
   
    public void println(float f)
    {
        println(String.valueOf(f));
    }
   
    public void println(double d)
    {
        println(String.valueOf(d));
    }
   
    public void println(boolean b)
    {
        println(String.valueOf(b));
    }

    //-----------------------------------------------------------------------
    //----------------------------------------------------------- 3 other
    //-----------------------------------------------------------------------

    public void close()
    {
        // A closed PrintWriter ignores later prints. In window or string mode this method does
        // nothing.
        if(fileout)
        {
            outstrm.close();
        }
        else
        {
            if(comline) outstrm.flush();
        }
    }

    /**
     * The Close button and the window's close box both hide and dispose the frame. Returning false
     * leaves other events to default handling.
     */
    public boolean handleEvent(Event e) {
        switch(e.id) {
          case Event.ACTION_EVENT:
            if(e.target == b) {
                hide();
                dispose();
                return true;
            }
            else return false;
          case Event.WINDOW_DESTROY:
            hide();
            dispose();
            return true;
          default:
            return false;
        }
    }
    /**
     * This works only in window mode; p, b and outtext are null otherwise.
     */
    public void setColor(Color c) {
        p.setBackground(c);
        b.setBackground(c);
        outtext.setBackground(c);
    }
}
