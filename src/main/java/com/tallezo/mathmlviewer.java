/*
 * Renders one MathML equation as an applet. init reads the page parameters for colours, size,
 * alignment, padding and flags, takes the markup from the eq parameter or loads it from the src
 * URL, configures a PEquation with those settings, and parses the markup into its markupRoot. It
 * then either lays the equation out and notifies resize listeners (behaviour mode) or redraws it.
 * The later setters change point size, background or the whole markup through the same eq built by
 * init and then redraw. paint stays blank in behaviour mode until layout has succeeded.
 */
package com.tallezo;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import welmefen.app.Handler;
import welmefen.app.PEquation;
import welmefen.constants.ColorDictionary;
import welmefen.fonts.FontBroker;
import welmefen.parser.Parser;
import welmefen.parser.mathml.mathml;
import welmefen.schema.Box;
import welmefen.schema.ContentBox;
import welmefen.util.ErrorHandler;

//----------------------------------------------------------------------
public class mathmlviewer extends Applet {
  //  the applet and equation objects
  public PEquation eq = null;
  /**
   * Passed to every parse call, both in init and in setEquation.
   */
  ErrorHandler err = new ErrorHandler();
  /**
   * Shared with the PEquation and with each parser; it is given the applet through setParameters,
   * and paint takes the drawing size from it.
   */
  Handler handler = new Handler();

  //  applet parameters
  boolean controls = false;
  boolean allow_cut = false;
  boolean linebreak = false;

  //  data to render
  String equation = null;
  String src_file = null;
  /**
   * The markup parsed by init: the eq text, the loaded src content, or a fallback error equation.
   */
  String in = null;
  URL src_URL = null;

  //  rendering parameters
  int pointsize = 18;
  /**
   * Defaults, kept when the matching parameter is absent; given values for align and valign are
   * lowercased before they reach eq.
   */
  String align = "center";
  String valign = "baseline";
  int padding = 1;

  // so we can echo messages to the environment
  PrintStream out = System.out;

  // behavior on or off
  public boolean isBehavior = false;
  /**
   * Set only after a successful layout in behaviour mode; it lets paint draw and makes newly added
   * listeners get notified at once.
   */
  public boolean readyToFire = false;
  public boolean sizingDone = false;

  // mathmlviewerListeners
  private Vector m_listeners;


  // the top-level event capturing mechanism
  //----------------------------------------------------------------------
  public boolean handleEvent( Event e ) {
    // Until init builds eq, events are reported as unhandled.
    if (eq != null) {
      return eq.handleEvent(e);
    }
    return false;
  }

  /**
   * Initialize the applet.
   */
  public void init() {

    // set up the listeners, keeping any added before init
    if (m_listeners == null) {
      // Listeners added before init have already created the vector, so it is kept rather than
      // replaced.
      m_listeners = new Vector();
    }

    // see if we are in "behavior" mode
    isBehavior = "true".equals(getParameter("FiresScriptEvents"));

    this.handler.setDefaultStatus("");
    this.handler.setParameters(this);

    this.equation = this.getParameter("eq");
    this.src_file = this.getParameter("src");

    String align_text = this.getParameter("align");
    if (align_text != null ) {
      this.align = align_text.toLowerCase();
    }

    String valign_text = this.getParameter("valign");
    if (valign_text != null) {
      this.valign = valign_text.toLowerCase();
    }

    String padding_text = this.getParameter("padding");
    if (padding_text != null ) {
      // A non-numeric value makes parseInt throw NumberFormatException, which nothing here
      // catches, so init stops at this point.
      this.padding = Integer.parseInt(padding_text);
    }

    String controls_text = this.getParameter("controls");
    if (controls_text != null) {
      // Boolean.valueOf gives true only for "true" in any case; any other text, such as "yes",
      // gives false.
      this.controls = Boolean.valueOf(controls_text.toLowerCase()).booleanValue();
    }

    String linebreak_text = this.getParameter("linebreak");
    if (linebreak_text != null) {
      this.linebreak = Boolean.valueOf(linebreak_text.toLowerCase()).booleanValue();
    }

    String allow_cut_text = this.getParameter("selection");
    // "selection" wins; "allow_cut" is read only when "selection" is absent.
    if (allow_cut_text == null) allow_cut_text = this.getParameter("allow_cut");
    if (allow_cut_text != null) {
      this.allow_cut = Boolean.valueOf(allow_cut_text.toLowerCase()).booleanValue();
    }

    // note, we will interpret size as points, but pointsize is in pixels...
    String size_text = this.getParameter("size");
    if (size_text != null) {
      this.pointsize = Integer.parseInt(size_text);
      // The point size is scaled to pixels by the screen resolution; the product is formed in int
      // and the quotient truncated, so size 10 at 96 dpi gives 960 / 72.0 = 13.33, stored as 13.
      this.pointsize = (int) (this.pointsize * this.getToolkit().getScreenResolution() / 72.0);
    }

    String color_text = this.getParameter("background");
    if (color_text == null) color_text = this.getParameter("color");
    // Background comes from "background", else "color", else white.
    if (color_text == null) color_text = "white";
    Color in_color = this.resolveColor(color_text);
    // An unrecognised colour leaves the applet's existing background in place.
    if (in_color != null) {
      this.setBackground(in_color);
    }

    String fg_text = this.getParameter("foreground");
    // Foreground defaults to black when the parameter is absent.
    if (fg_text == null) fg_text = "black";
    Color in_fg = this.resolveColor(fg_text);
    if (in_fg != null) {
      this.setForeground(in_fg);
    }

    // from here, we develop the actual mathml to render either from the EQ
    // parameter or from the SRC parameter value

    if ((this.equation != null) && !(this.equation.equals(""))) {
      in = this.equation;
    }
    else if (this.src_file != null) {
      try {
        // A relative src is resolved against the page's document base, so "eq1.xml" is looked up
        // in the page's directory.
        this.src_URL = new URL(getDocumentBase(), this.src_file);
      }
      catch (MalformedURLException mf_err) {
        // src_URL then stays null, and convertToString turns that into empty markup.
        this.out.println("Bad URL for equation source: " + mf_err);
      }

      in = this.convertToString(this.src_URL);
    }
    else {
      // Neither a non-empty eq nor a src was given, so a visible error equation is rendered
      // instead.
      this.out.println("WebEQ Error: A WebEQ Applet call must include either an EQ or an SRC parameter.");
      in = "<math><mi>error</mi></math>";
    }

    // The applet's colours, settled above, are copied into the new equation before any parsing.
    eq = new PEquation(this.handler);

    eq.setBackground( getBackground() );
    eq.setForeground(getForeground());
    eq.initBG(getBackground());
    eq.initFG(getForeground());

    // eq starts at the applet's current size; paint later resizes it to the handler's size.
    eq.setSize(size().width, size().height);
    eq.setPadding(this.padding);

    // do not assume screen resolution, be proportional to it
    eq.setPointSize(this.pointsize);

    eq.setLinebreak(this.linebreak);
    eq.setSelection(this.allow_cut);

    eq.setControls(this.controls);
    eq.setAlign(this.align);
    eq.setVAlign(this.valign);

    FontBroker.initialize(true); // use html font selection

    Parser math_parser = new mathml();
    math_parser.init(this.handler);

    try {
      // The parser fills eq.markupRoot; a thrown exception is only printed, and init goes on with
      // whatever tree was built.
      math_parser.parse(in, null, eq.markupRoot, this.err);
    }
    catch (Exception parse_error) {
      System.out.println(parse_error);
    }

    // Runs after parsing; setEquation repeats it after each new parse.
    eq.registerActions();

    if (this.isBehavior) {
      try {
        // If layout throws, readyToFire stays false, so paint draws nothing and listeners are
        // never notified.
        eq.root.layout();
        readyToFire = true;
        // Notifies the listeners registered so far; later ones are notified as they are added.
        fireEvent();
      }
      catch(Exception e) {
        System.out.println("layout errors -- rendering failed\n" + e);
      }
    }
    else {
      try {
        // Any exception from redraw is discarded silently.
        eq.redraw();
      }
      catch(Exception e) {
      }
    }

  }


  /**
   * Paint the applet.
   */
  public void paint(Graphics g) {
    // Outside behaviour mode paint always draws; in it, only once readyToFire is set.
    if ( !this.isBehavior || readyToFire ) {
      // eq is resized to the handler's current size on every paint.
      eq.setSize(this.handler.size().width, this.handler.size().height);
      this.eq.paint(g);
    }
  }


  /**
   * Called to start the applet.
   */
  public void start() {
    // Paired with stop: controls are registered each time the applet starts and removed each time
    // it stops.
    this.eq.registerControls();
  }


  /**
   * Called to stop the applet.
   */
  public void stop() {
    this.eq.unregisterControls();
  }


  /**
   * Called to destroy the applet.
   */
  public void destroy() {
    super.destroy();
  }


  // public functions

  //----------------------------------------------------------------------
  public synchronized void setSizeNoRefresh(int point_size) {
    // Changes only the point size; call refresh afterwards to redraw and repaint.
    this.eq.setPointSize(point_size);
  }

  //----------------------------------------------------------------------
  public synchronized void setSize(int point_size) {
    // Unlike setSizeNoRefresh, redraws and repaints straight away.
    this.eq.setPointSize(point_size);
    this.eq.redraw();
    this.repaint();
  }

  //----------------------------------------------------------------------
  //  This is the method that will set all of the equations
  //  being rendered on this page
  //----------------------------------------------------------------------
  public void setAllSizes(int point_size) {
    this.eq.controls.setAllSizes(point_size);
  }

  //----------------------------------------------------------------------
  public synchronized int preferredHeight() {
    // Any exception, including a NullPointerException when called before init has built eq, gives
    // 0; the width and ascent methods below behave alike.
    int height = 0;
    try{
      height = eq.getPreferredHeight();
    }
    catch(Exception e) {
      height = 0;
    }
    return height;
  }

  //----------------------------------------------------------------------
  public synchronized int preferredWidth() {
    int width = 0;
    try{
      width = this.eq.getPreferredWidth();
    }
    catch(Exception e) {
      width = 0;
    }
    return width;
  }

  //----------------------------------------------------------------------
  public synchronized int preferredAscent() {
    int ascent = 0;
    try{
      ascent = this.eq.getPreferredAscent();
    }
    catch(Exception e) {
      ascent = 0;
    }
    return ascent;
  }

  //----------------------------------------------------------------------
  public synchronized void setColorNoRefresh(String color_name) {

    // Sets the background only; the display updates when refresh is called.
    Color in_color = this.resolveColor(color_name);
    // an unknown or malformed colour keeps the current one, as in init
    if (in_color == null) return;
    this.setBackground(in_color);
    this.eq.initBG(in_color);
  }

  //----------------------------------------------------------------------
  public synchronized void setColor(String color_name) {
    // Same as setColorNoRefresh, followed by a redraw and repaint.
    Color in_color = this.resolveColor(color_name);
    if (in_color == null) return;
    this.setBackground(in_color);
    this.eq.initBG(in_color);
    this.eq.redraw();
    this.repaint();
  }

  //----------------------------------------------------------------------
  public synchronized void setEquation(String newmarkup) {
    // Fresh root boxes replace the old tree, so the new markup is not added to the previous
    // equation.
    this.eq.setRoot(new Box(this.eq), new ContentBox(this.eq));
    this.eq.initBG();

    // A new parser per call, set up with the shared handler as in init.
    Parser mathmlParser = new mathml();
    mathmlParser.init(this.handler);

    try {
      // Parse errors are printed with their stack trace, and whatever tree was built is still
      // shown.
      mathmlParser.parse(newmarkup, null, this.eq.markupRoot, this.err);
    }
    catch (Exception ex) {
      System.out.println(ex);
      ex.printStackTrace();
    }

    eq.registerActions();
    eq.redraw();
    this.repaint();
  }

  //----------------------------------------------------------------------
  public void refresh() {
    // Redraws and repaints, completing the NoRefresh setters.
    this.eq.redraw();
    this.repaint();
  }


  // simple add/remove/fire implementation for resize events

  //----------------------------------------------------------------------
  public void addmathmlviewerListener(mathmlviewerListener l) {
    if (m_listeners == null) {
      m_listeners = new Vector();
    }
    // The vector allows duplicates, so a listener added twice is notified twice per event.
    m_listeners.addElement(l);

    // Once layout has finished, adding a listener fires at once, which notifies every listener
    // again; adding a second one calls both.
    if (readyToFire) {
      fireEvent();
    }


  }

  //----------------------------------------------------------------------
  public void removemathmlviewerListener(mathmlviewerListener l) {
    // Removes only the first occurrence of a listener added more than once.
    m_listeners.removeElement(l);
  }

  //----------------------------------------------------------------------
  private void fireEvent() {
      mathmlviewerListener[] array;
      // The listeners are copied under the vector's lock, so a callback that adds or removes
      // listeners does not disturb this loop.
      synchronized (m_listeners) {
        array = new mathmlviewerListener[m_listeners.size()];
        m_listeners.copyInto(array);
      }
      for (int i=0; i < array.length; i++) {
        // Each listener gets the applet's "id" parameter, or null if the page set none.
        array[i].mathmlviewerResize(getParameter("id"));
      }

  }


  //----------------------------------------------------------------------
  // this function handles colors in all three formats
  //----------------------------------------------------------------------
  private Color resolveColor(String color_name) {

    // null yields null, so callers keep their current colour.
    if (color_name == null) {
      return null;
    }

    Color color = null;
    try {
      // "#rrggbb" is parsed as one hex number, e.g. "#ff8800" gives 0xff8800: red 255, green 136,
      // blue 0.
      if (color_name.length()==7 && color_name.startsWith("#")) {
        color = new Color(Integer.parseInt(color_name.substring(1),16));
      }
      else if (color_name.length()==4 && color_name.startsWith("#")) {
        // support short form #rgb
        String temp_str = "";
        // For the short form #rgb, each digit is doubled. For example, "#f80" becomes
        // "ff8800".
        temp_str+=color_name.charAt(1);
        temp_str+=color_name.charAt(1);
        temp_str+=color_name.charAt(2);
        temp_str+=color_name.charAt(2);
        temp_str+=color_name.charAt(3);
        temp_str+=color_name.charAt(3);
        // The doubled six digits are parsed the same way as the long form.
        color = new Color(Integer.parseInt(temp_str,16));
      }
      else if (ColorDictionary.ColorTable.containsKey(color_name.toLowerCase())) {
        // Keywords match in any case, and the table's value is parsed as a hex string.
        color = new Color(Integer.parseInt((String)ColorDictionary.ColorTable.get(color_name.toLowerCase()),16));
      }
    }
    catch (Exception c_err) {
      // Bad hex digits, as in "#zz0000", land here and leave color null.
      System.out.println("Color Format Error: use color=#rrggbb or color=keyword");
    }
    // Any other shape, such as the six-character "#12345", matches no branch and also returns
    // null, without a message.
    return color;
  }


  //----------------------------------------------------------------------
  private String convertToString(URL input_url) {
    String msg = "";
    int len = 0;
    // The source is read in chunks of at most 1024 bytes.
    byte[] data_array = new byte[1024];

    InputStream remotedoc = null;

    // a URL that could not be made (already reported) reads as empty
    if (input_url == null) {
      return msg;
    }

    try {
      remotedoc = input_url.openStream();
    }
    catch (IOException open_error) {
      // An open failure yields an empty string rather than an exception.
      this.out.println("Error opening " + input_url);
      return msg;
    }

    // read into a string buffer
    for (;;) {

      try {
        len = remotedoc.read(data_array);
      }
      catch (IOException read_error) {
        // stop at a read error, keeping what was read
        this.out.println("Error reading " + input_url);
        break;
      }

      if (len == -1) break;
      // This String constructor turns each byte into one char with a zero high byte, so bytes are
      // taken as Latin-1 with no charset decoding.
      msg += new String(data_array, 0, 0, len);
    }

    try {
      // Close errors are ignored, since the text has already been read.
      remotedoc.close();
    }
    catch (IOException close_error) {
    }

    // The text read so far, even if reading stopped on an error.
    return msg;

  }

}
