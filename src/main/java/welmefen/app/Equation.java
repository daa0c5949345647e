package welmefen.app;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ScrollPane;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.Enumeration;
import java.util.Vector;

import netscape.security.PrivilegeManager;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.w3c.dom.UserDataHandler;

import welmefen.action.ActionHandler;
import welmefen.action.Message;
import welmefen.action.MessageHandler;
import welmefen.constants.AttributeConstants;
import welmefen.dom.MathMLDOMApplet;
import welmefen.dom.MathMLDOMAttribute;
import welmefen.dom.MathMLDOMNodeList;
import welmefen.dom.MathMLDocument;
import welmefen.fonts.FontBroker;
import welmefen.schema.Box;
import welmefen.schema.ContentBox;
import welmefen.schema.MAction;
import welmefen.schema.MError;
import welmefen.schema.MFenced;
import welmefen.schema.MFrac;
import welmefen.schema.MI;
import welmefen.schema.MMultiscripts;
import welmefen.schema.MN;
import welmefen.schema.MO;
import welmefen.schema.MOver;
import welmefen.schema.MPadded;
import welmefen.schema.MPhantom;
import welmefen.schema.MRoot;
import welmefen.schema.MRow;
import welmefen.schema.MS;
import welmefen.schema.MSpace;
import welmefen.schema.MSqrt;
import welmefen.schema.MStyle;
import welmefen.schema.MSub;
import welmefen.schema.MSubsup;
import welmefen.schema.MSup;
import welmefen.schema.MTable;
import welmefen.schema.MTd;
import welmefen.schema.MText;
import welmefen.schema.MTr;
import welmefen.schema.MUnder;
import welmefen.schema.MUnderover;
import welmefen.util.OutputHandler;

/**
* This class is the base class for WebEQ's display canvas.
*/
public class Equation extends Canvas implements AttributeConstants, MathMLDocument, ClipboardOwner {
	public MathMLDOMApplet applet;
	public Box root;
	public ContentBox markupRoot;
	protected int pts[] = new int[3];          // standard pointsizes for 0, 1, 2 levels of nesting
	/** The handler for this display canvas */
	public Handler handler;                    // the MathML handler

	/** The action handler class for the display */
	public ActionHandler ah;                   // the action handler
	/** The message handler class for the display */
	public MessageHandler mh;		// the message handler

	/** The default output handler class for cutting and pasting */
	public OutputHandler oh;		// the default output handler
	/** Image and graphics used to paint the equation to the display canvas */
	Image my_face;
	Graphics my_graphics;

        public boolean WizardIsRunning = false;
  public boolean linebreak = false;
  public boolean allow_cut = false;
  public String align = "left";
  public String valign = "baseline";
  public int leftMargin = 2;
  public int padding = 0;
  public boolean fixed_size = false, full_size = false;
  int preferredWidth = 0, preferredHeight = 0;
  public int indent = 0;

  public int offsetx = 0;
  public int offsety = 0;

  public Vector breaks;

  public boolean haveSelection;
  public boolean cutstart;
  public boolean cutend;
  public boolean hilight_change;
  public Box leftmostSelection;
  public Box rightmostSelection;
  public int cutstartx;
  public int cutstarty;
  public int cutendx;
  public int cutendy;
  public int canvas_xoff;
  public int canvas_yoff;
  
  public int rectleft, rectright, recttop, rectbottom;

    public Clipboard system_clipboard;

    final int VENDOR_NETSCAPE = 1;
    final int VENDOR_MICROSOFT = 2;
    final int VENDOR_SUN = 3;
    final int VENDOR_OTHER = 0; 

    private int vendor;

    /**
     * handler stays null here, so setHandler must be called before anything that reads it, such as
     * initBG() or paint.
     */
    public Equation() {
	/** The root of the display tree */
	root = null;
	/** The root of the content tree */
	markupRoot = null;

	ah = new ActionHandler(this);
	mh = new MessageHandler(this);
	oh = null;
	my_face = null;
	my_graphics = null;
	breaks = new Vector();
	
	haveSelection = false;	// is there any text highlighted?
	cutstart = false;	// are we beginning a new cut selection?
	cutend = false;		// are we ending a cut selection?
	hilight_change = false;	// has the hilighting changed?
	leftmostSelection = null;
	rightmostSelection = null;
    }    
    
    public Equation(Handler handler) {
	/** The root of the display tree */
	root = null;
	/** The root of the content tree */
	markupRoot = null;

	ah = new ActionHandler(this);
	mh = new MessageHandler(this);
	oh = null;
	my_face = null;
	my_graphics = null;
	breaks = new Vector();

	haveSelection = false;	// is there any text highlighted?
	cutstart = false;	// are we beginning a new cut selection?
	cutend = false;		// are we ending a cut selection?
	hilight_change = false;	// has the hilighting changed?
	leftmostSelection = null;
	rightmostSelection = null;
	this.handler = handler;
    }

    /**
    * sets the root of the display tree and the content tree, partly to make sure the two are reverse linked
    */
    public void setRoot(Box r, ContentBox c) {
	// Both arguments must be non-null, because markupRoot and root are dereferenced immediately to
	// link the trees to each other.
	root = r;
	markupRoot = c;
        markupRoot.empty = false;
	root.cpeer = markupRoot;
	markupRoot.ppeer = root;

	resetMessagesAndActions();  // it may be necessary to reset every time this is called
    }

    /**
    * sets the handler for this display canvas
    */
    public void setHandler(Handler h) { // to call to the applet, etc.
	handler = h;
    }

    /**
    * gets the handler for this display canvas
    */
    public Handler getHandler() {
	return handler;
    }

    /**
    * determines what the background color is and sets it on the display tree
    */
    public void initBG() {
	Color ch = handler.getBackground();

	if (ch == null)
	    ch = Color.white;
	    
	// A null handler background falls back to white. The resulting "#rrggbb" string goes on slot
	// 17, which redraw reads back to fill the face.
	String color = "#" + toHexString(ch.getRed())
	+ toHexString(ch.getGreen())
	+ toHexString(ch.getBlue());

	root.attribute_stack[17].push(color);
    }

    public void initBG(Color ch) {
	String color = "#" + toHexString(ch.getRed())
	+ toHexString(ch.getGreen())
	+ toHexString(ch.getBlue());

	root.attribute_stack[17].push(color);
    }

    /**
    * determines what the foreground color is and sets it on the display tree
    */
    public void initFG() {
	Color ch = handler.getForeground();

	if (ch == null)
	    ch = Color.black;
		
	String color = "#" + toHexString(ch.getRed())
	+ toHexString(ch.getGreen())
	+ toHexString(ch.getBlue());

	// The foreground string goes on slot 4; a null handler color falls back to black.
	root.attribute_stack[4].push(color);
    }

    public void initFG(Color ch) {
	String color = "#" + toHexString(ch.getRed())
	+ toHexString(ch.getGreen())
	+ toHexString(ch.getBlue());

	root.attribute_stack[4].push(color);
    }

    /**
    * verify whether the browser is Netscape, Microsoft, or other
    */
    public int getVendor() {
	// Substrings are checked in the order netscape, sun, microsoft, and the first match wins.
	String vendorName = System.getProperty("java.vendor").toLowerCase();
	if (vendorName.indexOf("netscape") != -1) {
	    vendor = VENDOR_NETSCAPE;
	} else if (vendorName.indexOf("sun") != -1) {
	    vendor = VENDOR_SUN;
	} else if (vendorName.indexOf("microsoft") != -1) {
	    vendor = VENDOR_MICROSOFT;
	} else {
	    System.out.println("Non netscape, non microsoft java.vendor: " + vendorName);
            vendor = VENDOR_OTHER;
	}
	return vendor;
    }

    public void lostOwnership(Clipboard clipboard,
			      Transferable contents) {
	// required by the ClipboardOwner interface; forget the clipboard handle
	system_clipboard = null;
	return;
    }


    /**
    * Get a handle on the system clipboard, if one exists
    */
    protected boolean haveClipboard() {
	
	if (system_clipboard == null) {
    
	    vendor = getVendor();

	    // The browser's privilege call comes before the toolkit request. A refusal is only logged,
	    // and the clipboard fetch is still attempted.
	    switch (vendor) {
		case VENDOR_NETSCAPE:
		    try {
			PrivilegeManager.enablePrivilege("UniversalSystemClipboardAccess");
		    } catch (Exception x) {
			System.out.println("User denied access to systemClipboard.");
		    }
		    break;
		case VENDOR_MICROSOFT:
		    try {
		       PolicyEngine.assertPermission(PermissionID.UI);
		    } catch (Exception x) {
		    }
		    break;
            }
	    try {
		system_clipboard = this.getToolkit().getSystemClipboard();
	    } catch (Exception e) {
		System.out.println("couldn't get system clipboard: " + e);
	    }
	}
	// The handle is cached until lostOwnership clears it. A failed fetch leaves it null and
	// returns false, so the next call tries again.
	return system_clipboard != null;
    }


    /**
    * Select or hilight the Box starting a right-hand point.
    */
    protected void hilight(Box s) {
	int width = s.getWidth();
	int height = s.getHeight();
	int top = s.abstop;
	int bottom = top + height;
	int left = s.absleft;
	int right = left + width;

	// does s fall within the selection rectangle?
	if ((right >= rectleft && left <= rectright && top <= rectbottom && bottom >= recttop) // it's within rectangle
		&& (rectleft <= left && rectright >= right && recttop <= top && rectbottom >= bottom // complete coverage
		|| s.getNumDisplayChildren() == 0)) {	// or no children
		
	    // it's within the selection rectangle, or there are no children within the rectangle

	    if (s instanceof MTr) {
		    // for a table row, avoid setting hilighting, just move on to children
		    // but setting leftmostSelection and rightmostSelection seems okay
		    
		    // move on to children
		    for (int i = 0; i < s.getNumDisplayChildren(); i++) {
					hilight(s.getDisplayChild(i));
		    }
	    } else {
		// set hilighting if it hasn't been set, and it isn't disabled
		if (s.getReverseVideo() == false) {
		
		    s.setReverseVideo(true);
		    hilight_change = true;

		    highLightChildren(s);

		}
	    }

	    // also check for leftmost boxes, etc.
	    // for a selected table, this might also manage selected rows/columns
	    
	    if (s.getReverseVideo()) {
		haveSelection = true;
		// Selection extremes are tracked by absolute x. Here the comparisons are strict, while the
		// promotion steps below use <= and >=, so a promoted parent replaces a child that shares
		// its edge.
		if (leftmostSelection == null || left < leftmostSelection.absleft)
		    leftmostSelection = s;
		if (rightmostSelection == null || right > (rightmostSelection.absleft + rightmostSelection.getWidth()))
		    rightmostSelection = s;
	    }

	} else {
	    // it's not within the selection rectangle
	    // disable hilighting, then check children:
		    
	    // this could be dangerous, for example if we're changing the color
	    if (s.getReverseVideo()) {
		s.setReverseVideo(false);
		hilight_change = true;
	    }
	    
	    for (int i = 0; i < s.getNumDisplayChildren(); i++) {
		hilight(s.getDisplayChild(i));
	    }
	    
	    int numSelected = 0;

	    // does a partial selection make a square-enclosed selection?
	    if (s instanceof MTable) {	// for tables, look for row and column selection
		
		int numChildren = 0;

		// count the selected cells in every row
		for (int i = 0; i < s.getNumChildren(); i++) {
		    Box t = s.getChild(i);	// generally a TR
		    numChildren += t.getNumChildren();	// total cell count, compared below
				
		    t.setReverseVideo(false);
				
		    for (int j = 0; j < t.getNumChildren(); j++) {
			Box c = t.getChild(j);	// generally a TD
			if (c.getReverseVideo()) {
			    numSelected++;
			}
		    }
		}
			
		// if every cell is selected, hilight the whole table
		if (numSelected == numChildren && numSelected > 0) {
		    highLightChildren(s);
		    s.setReverseVideo(true);
		    hilight_change = true;

		    if (leftmostSelection == null || left <= leftmostSelection.absleft)
			leftmostSelection = s;
		    if (rightmostSelection == null || right >= (rightmostSelection.absleft + rightmostSelection.getWidth()))
			rightmostSelection = s;
		}

	    } else {			// not a table
				
		boolean zeroWidthSpaceInBetween = false;
				   
		int selectedBegin = -1, selectedEnd = -1;
				
		for (int i = 0; i < s.getNumChildren(); i++) {
		    Box c = s.getChild(i);	// generally single character
		    if (c.getReverseVideo()) {
                        // A gap of unselected children between two selected ones is filled in only
                        // inside an MStyle. Any other parent leaves the gap unselected, which then
                        // blocks the all-children promotion below.
                        if (zeroWidthSpaceInBetween) {
                            if (s instanceof MStyle) {
                                // try to fill in the space where there's no width, if it's between selected boxes
                                for (int j = selectedEnd + 1; j < i; j++) {
                                    s.getChild(j).setReverseVideo(true);
                                    highLightChildren(s.getChild(j));
                                }
                                zeroWidthSpaceInBetween = false;
                            }
                        }
			numSelected++;
                        selectedBegin= i;
                        selectedEnd = i;
		    } else if (selectedBegin >= 0) {	// we hit a space without selection after selecting a box
                        zeroWidthSpaceInBetween = true;
                    }
		}

		// check to see if every child is selected
		if (numSelected == s.children.size() && numSelected > 0 && !(s instanceof MTr)) {
				
		    highLightChildren(s);
		    s.setReverseVideo(true);
		    hilight_change = true;

		    if (leftmostSelection == null || left <= leftmostSelection.absleft)
			leftmostSelection = s;
		    if (rightmostSelection == null || right >= (rightmostSelection.absleft + rightmostSelection.getWidth()))
			rightmostSelection = s;
						
		} else {
		    // sub-, super-, under-, and over-nodes may make up the entire contents of a node besides their rightmost child
		    
		    String s_name = s.getClass().getName();

		    // getClass().getName() matches only these exact classes, never subclasses. Here the
		    // whole node is selected once every child but one, and at least one, is selected, and its
		    // descendants are not re-marked.
		    if (numSelected > 0 && numSelected == (s.children.size() - 1) &&
			(s_name.equals("welmefen.schema.MSub")
			    || s_name.equals("welmefen.schema.MSup")
			    || s_name.equals("welmefen.schema.MUnder")
			    || s_name.equals("welmefen.schema.MOver")
                            || s_name.equals("welmefen.schema.MSqrt"))) {

			s.setReverseVideo(true);
			hilight_change = true;

			if (leftmostSelection == null || left <= leftmostSelection.absleft)
			    leftmostSelection = s;
			if (rightmostSelection == null || right >= (rightmostSelection.absleft + rightmostSelection.getWidth()))
			    rightmostSelection = s;
		    }
		}
	    }
	}
    }

    /**
     * Only descendants are marked; the box itself is left for the caller to set.
     */
    protected void highLightChildren(Box b) {
    	Box b2 = null;
    	for (int i = 0; i < b.getNumDisplayChildren(); i++) {
	    b2 = b.getDisplayChild(i);
	    b2.setReverseVideo(true);
	    highLightChildren(b2);
    	}
    }

    /**
    * translate a display x-y coordinate to a selectable virtual coordinate
    */
    public int[] normalVirtualCoords(int x, int y) {
	int vx, vy;

	vx = x - (canvas_xoff + padding);			// the display tree coordinates...
	vy = y - (canvas_yoff + padding);

	if (MStyle.allowForcedBreaks || linebreak) {				// when we have linebreaking...
	    int linespacing = 5;		// pixels
	    // Every broken line takes the root's height plus 5 pixels. For example, with root height
	    // 40 and vy 100, linenum = 100 / 45 = 2 and vy becomes 100 - 90 = 10, the offset within
	    // that line.
	    int linenum = vy / (linespacing + root.getHeight());
	    vy -= linenum * (linespacing + root.getHeight());

	    // breaks at the start and end of this line; negative values mark breaks inside nested tables
	    Integer prevBreak = null;
	    if (linenum > 0 && linenum <= breaks.size()) {
		prevBreak = (Integer) breaks.elementAt(linenum - 1);
	    }
	    if (prevBreak == null) {
		prevBreak = new Integer(0);
	    }
	    Integer nextBreak = null;
	    if (linenum >= 0 && linenum < breaks.size()) {
		nextBreak = (Integer) breaks.elementAt(linenum);
	    }
	    if (nextBreak == null) {
		nextBreak = new Integer(root.getWidth());
	    }

	    // Each line spans from the previous break to the next one, so its width is |next| -
	    // |prev|. A click past that width is clamped to one pixel before the next break. A
	    // positive break also gives up the indent that lines after the first are shifted by. For
	    // example, with breaks [300, 550], indent 20 and vx 260 on line 1, the line width is 250,
	    // so vx becomes 550 - 20 - 1 = 529.
	    if (vx > Math.abs(nextBreak.intValue()) - Math.abs(prevBreak.intValue())) {	// past the end of the line
		if (nextBreak.intValue() < 0) {
		    vx = -nextBreak.intValue() - 1;
		} else {
		    vx = nextBreak.intValue() - indent - 1;
		}
	    } else if (linenum > 0) {
		if (linenum <= breaks.size()) {
		    if (prevBreak.intValue() < 0) {
			vx -= prevBreak.intValue();
		    } else {
			vx += prevBreak.intValue() - indent;
		    }
		} else {
		    // The line number is beyond every recorded break, so a whole root width is added
		    // instead of a break offset.
		    vx += root.getWidth();
		}
	    }
	} else {	// no linebreaking: just remove the paint offsets
	    vx -= offsetx;
	    vy -= offsety;
	}

	return new int[] {vx, vy};
    }

    /**
    * forces a redraw
    */
    public void directRedraw() {
	redraw();
    }

    /**
    * paints to the canvas
    */
    public void paint(Graphics g) {
	if (my_face!=null) {
	    checkCanvasOffsets();
	    // Offsets are recomputed on every paint, because the canvas size and alignment can change
	    // between redraws.
	    g.drawImage(my_face, canvas_xoff+padding, canvas_yoff+padding, handler.getImageObserver());
	}
	// postPaint runs even before any face exists.
	postPaint(g);				// anything that's nonpersistant
	if (mh.hasMessages()) {		// if we have any mathml:message tags
	    mh.startIfNecessary();	// then check if we should display any of them
	}

    }

    /**
    * completely redraws the face, performing all actions necessary
    */
    public void redraw() {

	try {
	    // Layout must finish before the parent ScrollPane relays out and before the face is sized,
	    // since both read the root's width and height.
	    root.layout();
	} catch (Exception ex) {       // horrible hack to keep strange rendering bugs from killing the canvas
	    System.out.println("layout errors -- rendering failed\n"+ex);
	    ex.printStackTrace();
	}
	
	if (this.getParent() instanceof ScrollPane) {
	    this.getParent().doLayout();
	}
	
	verifyFaceSize();

	my_graphics = my_face.getGraphics();

	// Slot 17 is the same slot that initBG pushes onto, so the face is filled with the equation's
	// background color.
	my_graphics.setColor(root.resolveColor(17));


	my_graphics.fillRect(0, 0, (size().width), (size().height));
	my_graphics.setColor(Color.black);

        // Offsets and breaks are cleared before painting because painting the tree refills them.
        // normalVirtualCoords reads both afterwards.
        offsetx = 0;
        offsety = 0;
	breaks.removeAllElements();
	try {
	    root.paint(my_graphics, 0, 0);
	} catch (Exception ex) {
	    ex.printStackTrace();                       // as above
	}

	// A second pass runs only for non-default alignment, and only if the first paint recorded line
	// breaks. adjustBrokenFaceSize returns true even when the size is unchanged, so the repaint
	// then always happens.
	if (!align.equals("left") || !valign.equals("top")) {
		if (!breaks.isEmpty())	// lines were broken, so the face may need resizing
		{
			if (adjustBrokenFaceSize())
			{
				my_graphics.dispose();
				my_graphics = my_face.getGraphics();

				my_graphics.setColor(root.resolveColor(17));
				my_graphics.fillRect(0, 0, (size().width), (size().height));
				my_graphics.setColor(Color.black);

                                offsetx = 0;
                                offsety = 0;
				// A fresh image is blank, so the background fill and the reset of offsets and
				// breaks must be repeated before painting again.
				breaks.removeAllElements();		// do it again and tally the broken widths
				try {
    					root.paint(my_graphics, 0, 0);
				} catch (Exception ex) {
    					ex.printStackTrace();			// as above
				}
			}
		}
	}

	my_graphics.dispose();
	// the applet does the rest
    
    }

    private void checkCanvasOffsets() {
        if (align.equals("center")) {
	    canvas_xoff = (size().width - (2*padding) - my_face.getWidth(handler.getComponent())) / 2;
	} else if (align.equals("right")) {
	    canvas_xoff = size().width - (2*padding) - my_face.getWidth(handler.getComponent());
	} else {	// align equals "left"
	    canvas_xoff = leftMargin;
	}

	if (valign.equals("baseline")) {
	    // The baseline sits at the vertical middle of the canvas. This matches getPreferredHeight,
	    // which reserves twice the larger of ascent and descent.
	    canvas_yoff = size().height/2 - root.getAscent();
	} else if (valign.equals("edit")) {
	    // For "edit", the top is set from 1.5 times the base point size, kept within 17..55
	    // pixels. For example, pts[0] 12 gives 18; with an ascent of 10, canvas_yoff = 18 - 10 + 5
	    // = 13.
	    int editheight = (int)(1.5 * pts[0]);

	    if (editheight < 17) editheight = 17;
	    if (editheight > 55) editheight = 55;
	    canvas_yoff = (editheight > root.getAscent()) ? (editheight - root.getAscent() + 5) : 5;
	} else if (valign.equals("center")) {
	    canvas_yoff = (size().height - (2*padding) - my_face.getHeight(handler.getComponent())) / 2;
	} else if (valign.equals("top")) {
	    canvas_yoff = 0;
	} else {	// valign is assumed to be a number
	    int a_d_height;
	    try {
		a_d_height = Integer.parseInt(valign);
	    } catch (NumberFormatException num) {
		a_d_height = 0;
	    } 
	    canvas_yoff = a_d_height; // offset the image by the given number of pixels
	}
    }

    private void verifyFaceSize() {
	// check to make sure _my_face is the correct size (also onCutStart, etc.)
	int width = 0, height = 0;

	try {

	    if (fixed_size) {
		width = preferredWidth - 2*padding;
		height = preferredHeight - 2*padding;
                this.setSize(preferredWidth, preferredHeight);
	    } else if (this.getParent() instanceof ScrollPane) {
		width = getPreferredWidth();
		height = getPreferredHeight();
	    } else if (full_size) {
		width = handler.size().width;
		height = handler.size().height;
	    } else if (linebreak && root.getWidth() > this.getSize().width) {
		width = this.getSize().width - (2*padding);
		height = this.getSize().height - (2*padding);
	    } else {
		width = root.getWidth();
		height = root.getHeight();
	    }
    
	    // One pixel is added to each dimension, and a minimum of 1 keeps createImage from getting
	    // zero or negative sizes. For example, a 120x40 root gives a 121x41 image. The image is
	    // recreated only when the size changes.
	    width++;
	    height++;
    
	    if (width <= 0)
		width = 1;
	    if (height <= 0)
		height = 1;
	
	    if (my_face==null || (my_face.getWidth(handler.getComponent()) != width || my_face.getHeight(handler.getComponent()) != height)) {
		my_face = handler.getComponent().createImage(width, height);
	    }
	} catch (Exception ex) {
	    System.out.println("caught exception "+ex);
	    ex.printStackTrace();
	}
    }

    private boolean adjustBrokenFaceSize() {
		// check to make sure _my_face is the correct size
		// and adjust based on MTable line splitting (for table column selection)

		int height = 0, width = 0;

		int linespacing = 5;

		try {

			if (fixed_size) {	// can't adjust fixed size
				return false;
			} else if (this.getParent() instanceof ScrollPane) {		// can't adjust width, but we can adjust height and breaks, still
				return false;
			} else if (full_size) {						// can't adjust fixed size
				return false;
			}

			// The height is one line plus one more line per break. The width is the widest line:
			// the gaps between consecutive absolute break positions and after the last one, the
			// lines after the first starting at the indent. For example, breaks [200, 450] with
			// indent 20, root width 600 and root height 40 give width 271 and height 136.
			height = linespacing + root.getHeight();			// first line
			int lastBreak = 0;

			Integer atab = null;
			for (int i = 0; i < breaks.size(); i++) {
				atab = (Integer) breaks.elementAt(i);

				// find the greatest difference between breaks

				int absAtab;
				if (atab.intValue() < 0) {
		    			absAtab = -atab.intValue();
				} else {
		    			absAtab = atab.intValue();
				}

				if (absAtab - lastBreak + (i > 0 ? indent : 0) > width) {
		    			width = absAtab - lastBreak + (i > 0 ? indent : 0);
				}
				height += linespacing + root.getHeight();
				lastBreak = absAtab;
			}
			if (root.getWidth() - lastBreak + indent > width)
				width = root.getWidth() - lastBreak + indent;

			width++;
			height++;

			if (width <= 0)
		    		width = 1;
			if (height <= 0)
		    		height = 1;

			if (my_face != null
				&& ((my_face.getWidth(handler.getComponent()) == width
				&& my_face.getHeight(handler.getComponent()) == height))) {
		    		return true;
			} else {
		    		my_face = handler.getComponent().createImage(width, height);
		    		return true;
			}

		} catch (Exception ex) {
			System.out.println("caught exception "+ex);
			ex.printStackTrace();
			return false;
		}
    }

    /**
     * postPaint() allows extra, non-persistent painting to occur at the app level. It is called by paint().
     */
    public void postPaint(Graphics g) {
	
    }

    /**
    * gets the canvas' face image
    */
    public Image getFace() {
	return my_face;
    }

    /**
    * register actions associated with the equation
    */
    public void registerActions() {
	recursiveRegActions(root);
    }

    private void recursiveRegActions(Box b) {
	int size = b.children.size();
	// Only exact MAction instances are registered. The walk follows children, not display
	// children.
	if (b.getClass().getName().equals("welmefen.schema.MAction")) {
	    ah.registerAction((MAction)b);
	}
	for (int x=0; x<size; x++) {
	    recursiveRegActions(b.getChild(x));
	}
    }

    /**
    * register messages associated with the equation
    */
    public void registerMessage(Message m) {
	if (mh != null) { 
	    mh.registerMessage(m);
        } else {
            // A missing message handler is created on demand, so a message is never dropped.
            mh = new MessageHandler(this);
	    mh.registerMessage(m);
        }
    }

    public void resetMessagesAndActions() {
        // A running message handler is stopped before it is replaced, so only one is ever active
        // for this canvas.
        if (mh != null) {
		mh.stop();
		mh = new MessageHandler(this);
	} else {
		mh = new MessageHandler(this);
	}
        if (ah != null) {
		ah.reset();
	} else {
		ah = new ActionHandler(this);
	}
    }

    public void setAlign(String align) {
	this.align = align;
    }

    public void setVAlign(String valign) {
	this.valign = valign;
    }

    public void setLeftMargin(int x) {
	this.leftMargin = x;
    }

    public void setPadding(int x) {
	this.padding = x;
    }

    public void setPointSize(int x) {
	FontBroker.setPointSizes(x,pts,handler.getComponent());

	Font f = new Font("TimesRoman",Font.PLAIN,pts[0]);
	// The indent is 1.3 times the width of 'M' at the base size; for example, a 10-pixel 'M' gives
	// 13. normalVirtualCoords subtracts it on lines after the first.
	indent = (int)(1.3 * getHandler().getComponent().getFontMetrics(f).charWidth('M'));
    }

    public void getPointsize(int x, int[] sizes) {
	FontBroker.findPointSizes(x,sizes,handler.getComponent());
    }

    public void fixSize(int x, int y) {
        fixed_size = true;
        setPreferredSize(x,y);
    }
    
    public void fullSize() {
    	full_size = true;
    }

    public void setPreferredSize(int x, int y) {
        preferredWidth = x;
        preferredHeight = y;
    }

    public int getDisplayWidth() {
	// This is the canvas width with padding removed on both sides.
	return size().width - (2*padding);
    }

    public Dimension getPreferredSize() {
	// Preferred and minimum size are the same, so layout managers never size the canvas below its
	// content.
	return getMinimumSize();
    }

    public Dimension getMinimumSize() {
        if (fixed_size) {
        	return new Dimension(preferredWidth, preferredHeight);
	} else {
		return new Dimension(getPreferredWidth(), getPreferredHeight());
        }
    }

    public int getPreferredAscent() {
	if (valign.equals("baseline")) {
	    double height = (root.getAscent() > root.getDescent()) ? root.getAscent() : root.getDescent();
	    return (int) (1.0 * height) + padding + 1;
	} else {
	    return root.getAscent() + padding + 1;
	}
    }

    public int getPreferredHeight() {
	if (valign.equals("baseline")) {
	    // Doubling the larger of ascent and descent lets the baseline sit at the middle. For
	    // example, ascent 20, descent 8 and padding 2 give 40 + 4 + 1 = 45.
	    double height = (root.getAscent() > root.getDescent()) ? root.getAscent() : root.getDescent();
	    return (int) (2.0 * height) + (2 * padding) + 1;
	} else {
		if (this.getParent() instanceof ScrollPane) {
	    		// In a ScrollPane, each of the breaks.size() + 1 lines takes the root's height
	    		// plus 5 pixels, and the vertical canvas offset is added.
	    		return (root.getHeight() + 5) * (breaks.size() + 1) + (2 * padding) + 1 + canvas_yoff;
    		} else {
	    		return root.getHeight() + (2 * padding) + 1;
		}
	}
    }

    public int getPreferredWidth() {
	if (this.getParent() instanceof ScrollPane) {
		// the best width is that of the widest line between breaks
		int lastBreak = 0;
		int bufferWidth = 0;	// widest line

		Enumeration tabs_enum = breaks.elements();
		while (tabs_enum.hasMoreElements()) {
			Integer atab = (Integer) tabs_enum.nextElement();

			int absAtab = Math.abs(atab.intValue());		// in case we've broken a nested table

			if (absAtab - lastBreak > bufferWidth) {
		    		bufferWidth = absAtab - lastBreak;
			}

			lastBreak = absAtab;
		}

		// The segment after the last break counts too. For example, breaks [300, -550] with root
		// width 700 give segments 300, 250 and 150, so the widest is 300.
		if (root.getWidth() - lastBreak > bufferWidth) {
			bufferWidth = root.getWidth() - lastBreak;
		}

		return bufferWidth + 2*padding + 1 + 2*leftMargin;
    	} else {
	    	return root.getWidth() + 2*padding + 1;
	}
    }

    public Dimension getSize() {
        return size();
    }

    public int standardPointsize(int lvl) {      // for mstyle
	// pts holds three sizes, so the level is clamped to 0..2.
	if (lvl < 0) lvl = 0;
	if (lvl > 2) lvl = 2;
	return pts[lvl];
    }

    /** Performs the mapping from integers 0 to 255 to two
    digit hex Strings */
    private static String toHexString(int i) {
	
	// Values are clamped to 0..255 and split into two hex digits. For example, 200 gives d1 = 12
	// ("c") and d2 = 8, so "c8"; Color(255,128,0) becomes "#ff8000".
	String hx[] = { "0", "1", "2", "3", "4", "5", "6", "7",
	"8", "9", "a", "b", "c", "d", "e", "f"};
	
	int d1 = 0;
	int d2 = 0;
	
	if (i > 255)
	    i = 255;
	if (i < 0)
	    i = 0;
	
	d1 = i/16;
	d2 = i-(d1*16);
	
	return (hx[d1] + hx[d2]);
    }

    // DOM Document Methods are added here

    public Node appendChild(Node newChild) throws DOMException {

        // Only an object of exactly class Box is accepted, not a subclass. It replaces any
        // existing root without checking for one. The applet field must already be set, because it
        // is dereferenced below.
        if (newChild != null && newChild.getClass().getName().equals("welmefen.schema.Box")) {

            setRoot((Box) newChild, new ContentBox(this));
            // The background is always white here, while the foreground comes from the handler. So
            // handler must be non-null.
            initBG(Color.white);
            initFG();
	    this.redraw();
            applet.repaint();
            return newChild;
        } else {
		throw (new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "The child must not be null and must be a Box node"));
        }
    }

    public Node cloneNode(boolean deep) {
	return null;
    }

    public Attr createAttribute(String name) throws DOMException {
	// An unknown name still creates an attribute, with index -1.
	int index = lookupIndex(name);
	return new MathMLDOMAttribute(this, name, index);
    }

    public Attr createAttributeNS(String namespaceURI, String qualifiedName) throws DOMException {
	return null;
    }

    public Comment createComment(String data) {
	return null;
    }

    public CDATASection createCDATASection(String data) throws DOMException {
	return null;
    }

    public DocumentFragment createDocumentFragment() {
	return null;
    }

    public Element createElement(String tagName) throws DOMException {

        Element e = null;

        // Tag names are lowercased, so matching ignores case. Any tag not listed is rejected with
        // NOT_SUPPORTED_ERR.
        tagName = tagName.toLowerCase();

        // "math" is the only tag that yields a Box, the one class appendChild and replaceChild
        // accept as a root.
        if (tagName.equals("math")) {//                                                    Box
            e = new Box(this);
        } else if (tagName.equals("mrow")) {//                                MRow
            e = new MRow(this);
        } else if (tagName.equals("mi")) {//                                  MI     
            e = new MI(this);
        } else if (tagName.equals("mn")) {//                                  MN     
            e = new MN(this);
        } else if (tagName.equals("mo")) {//                                  MO     
            e = new MO(this);
        } else if (tagName.equals("maction")) {//                             MAction
            e = new MAction(this);
        } else if (tagName.equals("merror")) {//                              MError
            e = new MError(this);
        } else if (tagName.equals("mfenced")) {//                             MFenced
            e = new MFenced(this);
        } else if (tagName.equals("mfrac")) {//                               MFrac
            e = new MFrac(this);
        } else if (tagName.equals("mmultiscripts")) {//                       MMultiscripts
            e = new MMultiscripts(this);
        } else if (tagName.equals("mover")) {//                               MOver
            e = new MOver(this);
        } else if (tagName.equals("mpadded")) {//                             MPadded
            e = new MPadded(this);
        } else if (tagName.equals("mphantom")) {//                            MPhantom
            e = new MPhantom(this);
        } else if (tagName.equals("mroot")) {//                               MRoot
            e = new MRoot(this);
        } else if (tagName.equals("ms")) {//                                  MS
            e = new MS(this);
        } else if (tagName.equals("mspace")) {//                              MSpace
            e = new MSpace(this);
        } else if (tagName.equals("msqrt")) {//                               MSqrt
            e = new MSqrt(this);
        } else if (tagName.equals("mstyle")) {//                              MStyle
            e = new MStyle(this);
        } else if (tagName.equals("msub")) {//                                MSub
            e = new MSub(this);
        } else if (tagName.equals("msubsup")) {//                             MSubsup
            e = new MSubsup(this);
        } else if (tagName.equals("msup")) {//                                MSup
            e = new MSup(this);
        } else if (tagName.equals("mtable")) {//                              MTable
            e = new MTable(this);
        } else if (tagName.equals("mtd")) {//                                 MTd
            e = new MTd(this);
        } else if (tagName.equals("mtext")) {//                               MText
            e = new MText(this);
        } else if (tagName.equals("mtr")) {//                                 MTr
            e = new MTr(this);
        } else if (tagName.equals("munder")) {//                              MUnder
            e = new MUnder(this);
        } else if (tagName.equals("munderover")) {//                          MUnderover
            e = new MUnderover(this);
        } else {
            throw (new DOMException(DOMException.NOT_SUPPORTED_ERR, "Unknown MathML tag"));
        }

	return e;
    }

    public Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException {

	return null;
    }

    public EntityReference createEntityReference(String name) throws DOMException {
	return null;
    }

    public ProcessingInstruction createProcessingInstruction(String target, String data) throws DOMException {
	return null;
    }

    public Text createTextNode(String data) {
	return null;
    }

    public NamedNodeMap getAttributes() {
    	return null;
    }

    public NodeList getChildNodes() {
	MathMLDOMNodeList nodelist = new MathMLDOMNodeList();
	nodelist.addNode(root);
	return nodelist;
    }

    public DocumentType getDoctype() {
	return null;
    }

    public Element getDocumentElement() {
	return root;
    }

    public Element getElementById(String elementId) {
	return null;
    }

    public NodeList getElementsByTagName(String tagname) {
	return root.getElementsByTagName(tagname);
    }

    public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
	return null;
    }

    public Node getFirstChild() {
	return root;
    }

    public DOMImplementation getImplementation() {
	return null;
    }

    public Node getLastChild() {
	return root;
    }

    public String getLocalName() {
	return getNodeName();
    }

    public String getNamespaceURI() {
	return null;
    }

    public Node getNextSibling() {
	return null;
    }

    public String getNodeName() {
	return "#document";
    }

    public short getNodeType() {
        return Node.DOCUMENT_NODE;
    }

    public String getNodeValue() throws DOMException {
	return null;
    }
    
    public void setNodeValue(String nodeValue) throws DOMException {
	throw (new DOMException(DOMException.NOT_SUPPORTED_ERR, "Document doesn't have a value property"));
    }

    public Document getOwnerDocument() {
	return null;
    }

    public Node getParentNode() {
	return null;
    }

    public String getPrefix() {
	return null;
    }

    public void setPrefix(String prefix) throws DOMException {
    }

    public Node getPreviousSibling() {
	return null;
    }

    public boolean hasChildNodes() {
	// This is true whenever a root is set; the document never has more than that one child.
	if (root == null)
	    return false;
	return true;
    }

    public Node importNode(Node importedNode, boolean deep) throws DOMException {
	return null;
    }

    public Node insertBefore(Node newChild, Node refChild) throws DOMException {
	throw (new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "Cannot insert an additional node into the document"));
    }

    public void normalize() {
    }

    public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
	// oldChild must be the current root by identity, and newChild must be exactly a Box. A null
	// newChild throws before the DOMException is reached.
	if (oldChild == root &&
	    newChild.getClass().getName().equals("welmefen.schema.Box")) {
	    setRoot((Box) newChild, new ContentBox(this));
            initBG(Color.white);
            initFG();
            this.redraw();
            applet.repaint();
            return newChild;
        } else {
          throw (new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "Can only replace the root node and the replacement node must be a box"));
        }
    }

    public Node removeChild(Node oldChild) throws DOMException {
	throw (new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "Can't remove the root node"));
    }

    public boolean supports(String feature, String version) {
	return false;
    }

    // DOM Level 3 methods: not supported
    public boolean isSupported(String feature, String version) { return supports(feature, version); }
    public boolean hasAttributes() { return false; }
    public String getBaseURI() { return null; }
    public short compareDocumentPosition(Node other) throws DOMException { return 0; }
    public String getTextContent() throws DOMException { return null; }
    public void setTextContent(String textContent) throws DOMException { }
    public boolean isSameNode(Node other) { return this == other; }
    public String lookupPrefix(String namespaceURI) { return null; }
    public boolean isDefaultNamespace(String namespaceURI) { return false; }
    public String lookupNamespaceURI(String prefix) { return null; }
    public boolean isEqualNode(Node arg) { return this == arg; }
    public Object getFeature(String feature, String version) { return null; }
    public Object setUserData(String key, Object data, UserDataHandler handler) { return null; }
    public Object getUserData(String key) { return null; }
    public String getInputEncoding() { return null; }
    public String getXmlEncoding() { return null; }
    public boolean getXmlStandalone() { return false; }
    public void setXmlStandalone(boolean xmlStandalone) throws DOMException { }
    public String getXmlVersion() { return null; }
    public void setXmlVersion(String xmlVersion) throws DOMException { }
    public boolean getStrictErrorChecking() { return false; }
    public void setStrictErrorChecking(boolean strictErrorChecking) { }
    public String getDocumentURI() { return null; }
    public void setDocumentURI(String documentURI) { }
    public Node adoptNode(Node source) throws DOMException { return null; }
    public DOMConfiguration getDomConfig() { return null; }
    public void normalizeDocument() { }
    public Node renameNode(Node n, String namespaceURI, String qualifiedName) throws DOMException { return null; }
    
    public int lookupIndex(String attrName) {
	boolean found = false;
	// Only the first 86 names are searched; the first match wins, and a name not found gives -1.
	for (int i=0; i < 86 && !found; i++) {
	    if (attrName.equals(attribute_names[i])) {
		found = true;
		return i;
	    }
	}
	return -1;
    }
    
    public boolean attributeInUse(MathMLDOMAttribute attr) {
	return findAttribute(root, attr);
    }
    
    private boolean findAttribute(Box b, MathMLDOMAttribute attr) {
	MathMLDOMAttribute node = (MathMLDOMAttribute) b.attribute_map.getNamedItem(attr.getName());
	// Comparison is by identity, so an equal attribute object with the same name does not count.
	// The search is depth-first over children.
	if (node != null && node == attr) {
	    return true;
	}
	
	boolean foundAttribute = false;
	for (int i = 0; i < b.getNumChildren(); i++) {
	    foundAttribute = findAttribute(b.getChild(i), attr);
	    if (foundAttribute) {
		return true;
	    }
	}
	
	return false;
    }


}
