/*
 * Equation-display applet: init reads its parameters, loads the markup from "eq" or from the "src"
 * URL, chooses a parser (named by "parser", else guessed from the first 20 characters), parses
 * into a PEquation, and either redraws it or lays it out and notifies listeners. The PEquation in
 * eq is shared by every later method, and all of them except handleEvent use it without a null
 * check, so init must have reached its creation first. setEquation, setColor and setSize change
 * that same object, then redraw and repaint. In behaviour mode, MainListeners receive webeqResize
 * with the "id" parameter once layout has succeeded, and listeners added after that are notified
 * at once.
 */
package welmefen;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import welmefen.app.Handler;
import welmefen.app.PEquation;
import welmefen.constants.ColorDictionary;
import welmefen.dom.MathMLDOMApplet;
import welmefen.fonts.FontBroker;
import welmefen.parser.Parser;
import welmefen.schema.Box;
import welmefen.schema.ContentBox;
import welmefen.util.ErrorHandler;

public class Main
    extends MathMLDOMApplet
{
    /**
     * Set in init to the same object as document.
     */
    public PEquation eq = null;
    ErrorHandler err = new ErrorHandler();
    Handler handler = new Handler();
    String equation = null;
    String src_file = null;
    /**
     * The markup actually parsed: the "eq" text, the contents read from "src", or the literal
     * "error" when neither parameter is given.
     */
    String in = null;
    String macros = null;
    String macrofile = null;
    public String use_parser = "webtex";
    URL src_URL = null;
    int pointsize = 18;
    boolean controls = false;
    boolean linebreak = false;
    boolean allow_cut = false;
    String align = "center";
    String valign = "baseline";
    int padding = 1;
    public boolean isBehavior = false;
    /**
     * Becomes true only after eq.root.layout() succeeds in behaviour mode; addMainListener checks
     * it to decide whether to notify at once.
     */
    public boolean readyToFire = false;
    public boolean sizingDone = false;

    public void init() {
	super.init();

        // support for event listening; keeps listeners added before init
        if (m_listeners == null)
            m_listeners = new Vector();
        
        String behaviorparameter = getParameter("FiresScriptEvents");
        // Only the exact lowercase text "true" turns on behaviour mode, unlike the flags below,
        // which are lowercased before Boolean.valueOf.
        if (behaviorparameter != null &&
            behaviorparameter.equals("true")) {
            isBehavior = true;
        }
        
	handler.setDefaultStatus(Key.getStatusLine());
	handler.setParameters(this);

	equation = getParameter("eq");
	macros = getParameter("macros");
	macrofile = getParameter("macrofile");
	src_file = getParameter("src");

	String alignParam = getParameter("align");
	if (alignParam != null)
	    align = alignParam.toLowerCase();
	String valignParam = getParameter("valign");
	if (valignParam != null)
	    valign = valignParam.toLowerCase();
	String paddingParam = getParameter("padding");
	// A non-numeric value throws NumberFormatException, which init does not catch; "size" below
	// behaves the same way.
	if (paddingParam != null)
	    padding = Integer.parseInt(paddingParam);
	String controlsParam = getParameter("controls");
	if (controlsParam != null)
	    controls = Boolean.valueOf(controlsParam.toLowerCase()).booleanValue();
	String linebreakParam = getParameter("linebreak");
	if (linebreakParam != null)
	    linebreak = Boolean.valueOf(linebreakParam.toLowerCase()).booleanValue();
	String selectionParam = getParameter("selection");
	// When both are present, "selection" is used and "allow_cut" is ignored.
	if (selectionParam == null)
	    selectionParam = getParameter("allow_cut");
	if (selectionParam != null)
	    allow_cut = Boolean.valueOf(selectionParam.toLowerCase()).booleanValue();
	String sz = getParameter("size");
	if (sz != null)
	    pointsize = Integer.parseInt(sz);
	String bg = getParameter("background");
	if (bg == null)
	    bg = getParameter("color");
	if (bg == null)
	    bg = "white";
	Color resolved = resolveColor(bg);
	// An unrecognised colour gives null and leaves the applet's existing background in place.
	if (resolved != null) {
	    setBackground(resolved);
	}
	bg = getParameter("foreground");
	if (bg == null)
	    bg = "black";
	resolved = resolveColor(bg);
	if (resolved != null) {
	    setForeground(resolved);
	}

	// An empty "eq" counts as absent, so "src" is then tried.
	if (equation != null && !equation.equals("")) {
	    in = equation;
	} else if (src_file == null) {
	    System.out.println
		("WebEQ Error: A WebEQ Applet call must include" +
		 " either an EQ or an SRC parameter.");
	    in = "error";
	} else {
	    try {
		// Resolved against the page's base; if the URL is malformed, src_URL stays null and
		// convertToString returns an empty string.
		src_URL = new URL(getDocumentBase(), src_file);
	    } catch ( MalformedURLException e ) {
		System.out.println("Bad URL for equation source: " + e);
	    }
	    in = convertToString(src_URL);
	}

	String parser = getParameter("parser");

	if ( parser == null ) {
	    // no parser specified in parameters, use default

	    String inStringWithSpaces = in + "                    ";
	    // The 20 appended spaces keep substring(0, 20) in range for short input; for example "x"
	    // becomes "x" followed by 19 spaces.
	    StringBuffer inFirstChars = new StringBuffer(inStringWithSpaces.substring(0, 20));
	    StringBuffer cleanedInFirstChars = new StringBuffer();

	    // remove all space and new line characters from markup
	    for (int i = 0; i < inFirstChars.length(); i++) {
		char c = inFirstChars.charAt(i);
		// Character 160 is the no-break space.
		if (c == '\n' || c == ' ' || c == '\t' || c == (char)160) {
		    continue;
		} else {
		    cleanedInFirstChars.append(c);
		}
	    }

	    String cleanedIn = cleanedInFirstChars.toString();

	    // For example, "  <math xmlns=..." cleans to "<mathxmlns=..." and selects the MathML
	    // parser.
	    if (cleanedIn.startsWith("<math")) {
		use_parser = "mathml";
	    } else if (cleanedIn.startsWith("<")) {
		// check for prefixed MathML

		int mathml_prefix_index = -1;
		int first_mathml_index = -1;
		int greater_than_index = -1;
		mathml_prefix_index = cleanedIn.indexOf(":");
		greater_than_index = cleanedIn.indexOf(">");
		first_mathml_index = cleanedIn.indexOf("math");

		// For "<m:math>" the colon is at 2, "math" at 3 and ">" at 7, so 2 < 3 < 7 selects MathML.
		// With no colon the index is -1, so any "math" before the first ">" matches; without a ">"
		// or "math" in the 20 characters, webtex stays.
		if ( mathml_prefix_index < first_mathml_index
		     &&
		     first_mathml_index < greater_than_index ) {

		    use_parser = "mathml";
		}
	    }
	} else {
	    // parser specified in parameters
	    use_parser = parser.toLowerCase();
	}

	if (macrofile != null && !macrofile.equals("")) {
	    URL macro_URL = null;
	    try {
		macro_URL = new URL(getDocumentBase(), macrofile);
	    } catch ( MalformedURLException e ) {
		System.out.println("Error reading macro data: " + e);
	    }
	    // File macros are appended after any inline "macros" text; an unreadable file adds
	    // nothing.
	    macros = (macros == null ? "" : macros) + convertToString(macro_URL);
	}

	document = new PEquation(handler);
	// document comes from MathMLDOMApplet and is registered as a DOM child before eq is
	// configured.
	dom_children.addNode(document);
	eq = (PEquation) document;
	eq.setSize( size().width, size().height );
	eq.setPadding(padding);
	eq.setPointSize(pointsize);
	eq.setLinebreak(linebreak);
	eq.setControls(controls);
	eq.setSelection(allow_cut);
	eq.setAlign(align);
	eq.setVAlign(valign);
	eq.setBackground(getBackground());
	eq.setForeground(getForeground());
	eq.initBG();
	eq.initFG();

	FontBroker.initialize(true);

	// break OUTER only leaves this try statement, so instantiation failures still reach eq.applet
	// and drawing, but a missing parser class returns from init with nothing drawn or fired.
	OUTER:
	    try {
		// The parser class is welmefen.parser.<name>.<name>, so "mathml" loads
		// welmefen.parser.mathml.mathml.
		Parser p = (Parser)
		    Class.forName("welmefen.parser." + use_parser
				  + "." + use_parser)
		    .newInstance();
		p.init(handler);
                try {
                    // WebTeX builds directly into eq.root; every other parser fills eq.markupRoot.
                    if (use_parser.equals("webtex")) {
                        p.parse(in, macros, eq.root, err);
                    } else {
                        p.parse(in, macros, eq.markupRoot, err);
                    }
		} catch (Exception e) {
		    System.out.println(e);
		    e.printStackTrace();
		}
		eq.registerActions();
	    }catch(InstantiationException e) {
		System.out.println(e);
		break OUTER;
	    }catch(IllegalAccessException e) {
		System.out.println(e);
		break OUTER;
	    }catch(ClassNotFoundException e) {
		System.out.println(e);
		return;
	    }

	eq.applet = this;
	if (isBehavior) {
            try {
                eq.root.layout();
                readyToFire = true;
                
                //----=== this is the equivalent of custom event ===----
                fireEvent();
            } catch (Exception e) {
                System.out.println("layout errors -- rendering failed\n" + e);
                e.printStackTrace();
            }
        } else {
            eq.redraw();
        }
    }

    public void paint(Graphics g) {
	// The equation takes handler's current size before each paint.
	eq.resize( handler.size().width, handler.size().height );
	eq.paint(g);
    }

    public void start() {
	eq.registerControls();
    }

    public void stop() {
	eq.unregisterControls();
    }

    public void destroy() {
	super.destroy();
    }

    public boolean handleEvent ( Event evt ) {
	// Returns false, meaning unhandled, when init has not yet created eq.
	if (eq != null) {
	    return eq.handleEvent(evt);
	} else {
	    return false;
	}
    }

    public void refresh() {
	eq.redraw();
	repaint();
    }

    public void removeMainListener(MainListener listener) {
        m_listeners.removeElement(listener);
    }
    public void addMainListener(MainListener listener) {
        // Created here too, so listeners can register before init runs.
        if (m_listeners == null) {
            m_listeners = new Vector();
        }
        m_listeners.addElement(listener);
        
        //----=== this is the connection part of behavior ===----
        if (readyToFire) {
            // Late registration still receives the notification, but fireEvent calls every
            // listener, so earlier ones are notified again.
            fireEvent();
        }
    }
    private Vector m_listeners;

    private void fireEvent() {
        MainListener[] listeners;
        
        // copy into temporary array to avoid multithreading problems
        synchronized (m_listeners) {
            // Listeners are called from this snapshot outside the lock, so one may add or remove
            // listeners during the loop without affecting this round.
            listeners = new MainListener[m_listeners.size()];
            m_listeners.copyInto(listeners);
        }

        for (int i=0; i<listeners.length; i++) {
            // call method in each listener
            listeners[i].webeqResize(getParameter("id"));
        }
    }
    
    /**
     * Reads the whole resource in 1024-byte chunks; it returns an empty string for a null URL or
     * when opening fails, and partial text when a read fails.
     */
    private String convertToString( URL inURL ) {
	String inString = "";
	byte[] buf = new byte[1024];
	int bytes_read = 0;
	InputStream is = null;
	// a URL that could not be made (already reported) reads as empty
	if (inURL == null)
	    return inString;
	try {
	    is = inURL.openStream();
	} catch (IOException e) {
	    System.out.println("Error opening " + inURL);
	    return inString;
	}
	while ( true ) {
	    try {
		bytes_read = is.read(buf);
	    } catch (IOException e) {
		// stop at a read error, keeping what was read
		System.out.println("Error reading " + inURL);
		break;
	    }
            if (bytes_read == -1)
		break;
	    // The deprecated constructor with high byte 0 maps each byte to the char of the same value
	    // from 0 to 255, so multi-byte encodings are not decoded.
	    inString += new String ( buf, 0, 0, bytes_read );
	}
	try {
	    is.close();
	} catch (IOException e) {
	}
	return inString;
    }

    /**
     * Accepts "#rrggbb", "#rgb" or a case-insensitive name from ColorDictionary; for example,
     * "#00ff00" gives 0x00FF00. Anything else, including bad hex digits (which print a message),
     * returns null.
     */
    private Color resolveColor(String color) {
	if ( color == null ) {
	    return null;
	}

	Color returnColor = null;
	try {
	    if ( color.length() == 7 && color.startsWith("#") ) {
		returnColor = new Color(Integer.parseInt(color.substring(1), 16));
	    }
	    else if ( color.length() == 4 && color.startsWith("#") ) {
		// "#rgb" becomes "rrggbb", so "#f80" gives ff8800.
		color = "" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2)
		    + color.charAt(3) + color.charAt(3);
		returnColor = new Color(Integer.parseInt(color, 16));
	    }
	    else if ( ColorDictionary.ColorTable.containsKey(color.toLowerCase())) {
		// retrieve hexidecimal RGB value
		color = (String)ColorDictionary.ColorTable.get(color.toLowerCase());
		returnColor = new Color(Integer.parseInt(color, 16));
	    }
	}
	catch ( Exception c ) {
	    System.out.println("Color Format Error: use color=#rrggbb or color=keyword");
	}
	return returnColor;
    }

    public int preferredAscent() {
        // These sizes come from the root box and are meaningful only after layout.
        return eq.root.getAscent();
    }
    public int preferredHeight() {
        return eq.root.getHeight();
    }
    public int preferredWidth() {
        return eq.root.getWidth();
    }
    public void setAllSizes( int size ) {
        eq.controls.setAllSizes(size);
    }
    public void setColor( String color ) {
        Color useColor = resolveColor(color);
        // an unknown or malformed colour keeps the current one, as in init
        if (useColor == null)
            return;
        // Only the background changes; the foreground set in init stays.
        setBackground( useColor );
        eq.initBG( useColor );
        eq.redraw();
        repaint();
    }
    public void setEquation( String input ) {
        // Fresh root boxes stop the new input from being added to the old tree.
        eq.setRoot(new Box(eq), new ContentBox(eq));
        eq.initBG();
    	try {
	    // Reuses the parser and macros chosen in init; the new input is not sniffed again.
	    Parser p = (Parser)
		Class.forName("welmefen.parser." + use_parser
			      + "." + use_parser)
		.newInstance();
	    p.init(handler);
            try {
                // Connect the selected parser with the root box
                if (use_parser.equals("webtex")) {
                    p.parse(input, macros, eq.root, err);
                } else {
                    p.parse(input, macros, eq.markupRoot, err);
                }
	    } catch (Exception e) {
		System.out.println(e);
		e.printStackTrace();
	    }
	    eq.registerActions();
	}catch(InstantiationException e) {
	    System.out.println(e);
	}catch(IllegalAccessException e) {
	    System.out.println(e);
	}catch(ClassNotFoundException e) {
	    System.out.println(e);
	    // A missing parser class skips the redraw, while other failures still redraw the empty
	    // boxes.
	    return;
	}
        eq.redraw();
	repaint();
    }
    /**
     * Changes the equation's point size, not the applet's dimensions; the single int argument
     * means it does not override Component.setSize(width, height).
     */
    public void setSize( int size ) {
        eq.setPointSize(size);
        eq.redraw();
        repaint();
    }
}
