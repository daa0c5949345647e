package welmefen;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import welmefen.app.Handler;
import welmefen.app.PEquation;
import welmefen.fonts.FontBroker;
import welmefen.parser.Parser;
import welmefen.parser.mathml.P2CConverter;
import welmefen.schema.Box;
import welmefen.schema.ContentBox;
import welmefen.schema.Normalizer;
import welmefen.util.ErrorHandler;
import welmefen.util.OutputHandler;

/**
 * <p>Implements a simple application for running tests on the WebEQ
 * parsers and converters.  Tests are either built in or read in from
 * the file given as the first command line argument, and displayed
 * through a PEquation element.  The MathML is then parsed and various
 * tree views can be viewed.</p>
 * 
 * <p>The "Open" option under the "File" menu allows other files to be
 * loaded.  The first non-empty line of each test is interpretted as a
 * description, while the following lines are concatenated up to and
 * including the closing <tt>&lt;/math&gt;</tt> tag to form the MathML
 * fragment.</p>
 *
 * <p>The "write answers" button tests using every MathML fragment,
 * and produces a dump of the trees of each fragment to a file.</p>
 *
 * <p>The "Parameters" menu allows the options "Linebreaks" and "Allow
 * Cut" to be selected.  Other parameters are set in the
 * <tt>start()</tt> method.  See <tt>PEquation</tt> for the names of
 * the parameters.</p>
 *
 * <p>The "View" menu gives access to views of the tree at various
 * stages of processing:
 *
 * <ol>
 * <li>the raw MathML source.</li>
 * <li>the presentation source.</li>
 * <li>after normalization.</li>
 * <li>after conversion to content form.</li>
 * </ol>
 * </p>
 * 
 */
public class TestDrive extends Frame implements ActionListener, ItemListener {
    /**
     * The vector of MathML strings to be parsed.  Each element is the
     * result of concatenating all lines of markup following a
     * description up to the closing <tt>&lt;/math&gt;</tt> tag.
     */
    Vector mathMLVector = new Vector();

    /**
     * The vector of descriptions for each MathML string.  Ideally each
     * maps directly to an element in <tt>mathMLVector</tt>.  Each
     * description is simply the first nonempty line following the
     * previous MathML fragment.
     */
    Vector descVector = new Vector();

    /** The current index into the lists, starting at zero. */
    int idx = 0;

    /** The current parser being used. */
    Parser parser;

    /**
     * The current P2C converter in use.  This creates <tt>mathtl</tt>
     * from <tt>pmath</tt>.
     */
    P2CConverter p2cconverter;

    /** The display element containing the current pmath and mathtl. */
    PEquation eq;

    /** Calculates and stores the various formatting properties */
    Handler handler;

    /** Receives and displays processing errors */
    ErrorHandler err;

    /** Pushbutton to move to the next test. */
    Button nextButton;

    /** Pushbutton to move to the previous test. */
    Button prevButton;

    /** Button to compute each test and write to answer file. */
    Button speedButton;

    /**
     * Text field for specifying the answer file.
     * */
    TextField ansInput;

    /**
     * Text field showing the number of the current test; the test to
     * be shown when <tt>return</tt> is pressed can be entered here.
     */
    TextField numInput;

    /** Field will contain the description of the current test. */
    Label description;

    /** Window for containing the raw MathML source tree. */
    Frame rawframe = new Frame("Raw MathML Source");

    /** Window for containing the presentation MathML source tree. */
    Frame presentationframe = new Frame("Presentation Source");

    /** Window for containing the normalized presentation MathML source tree. */
    Frame normalizedframe = new Frame("Normalized Presentation Source");

    /** Window for containing the converted content MathML source tree. */
    Frame contentframe = new Frame("Converted Content Source");

    /**
     * Handles, formats, and displays the result of printing the raw
     * MathML tree.
     */
    OutputHandler oh_raw = new OutputHandler(rawframe);

    /**
     * Handles, formats, and displays the result of printing the
     * presentation MathML tree.
     */
    OutputHandler oh_presentation = new OutputHandler(presentationframe);

    /**
     * Handles, formats, and displays the result of printing the
     * converted normalized presentation MathML tree.
     */
    OutputHandler oh_normalized = new OutputHandler(normalizedframe);

    /**
     * Handles, formats, and displays the result of printing the
     * converted content MathML tree.
     */
    OutputHandler oh_content = new OutputHandler(contentframe);

    /**
     * Basic timer for the startup timing messages.  Initialized
     * to <tt>System.currentTimeMillis()</tt> when the main program is
     * first entered.
     */
    static long time = 0;

    /**
     * Used to monitor resources.  Initialized to
     * <tt>Runtime.getRuntime()</tt>.
     */
    Runtime rt = Runtime.getRuntime();

    /**
     * Reporting flag causes timing messages, memory dumps to be
     * printed.  Default value is <em>FALSE</em>.
     */
    boolean report = false;

    /** The raw MathML abstract syntax tree (AST). */
    Box rawRoot;

    /**
     * The presentation MathML AST.  Not normalized in any way.
     */
    Box presentationRoot;

    /** A normalized presentation MathML AST. */
    Box normalizedRoot;

    /**
     * The converted content MathML AST.
     */
    Box contentRoot;

    /**
     * The file to which answers will be written.
     */
    String ansfile = "answers.txt";

    /**
     * WindowListener used to respond to window closing events by
     * exiting the application.
     *
     */
    static class TDWindowAdapter extends WindowAdapter {
	private final TestDrive drive;
       
        TDWindowAdapter(TestDrive drive) {
            this.drive = drive;
        }

	/**
	 * Called when this window (the main program window) is closed.  An
	 * event must be passed to this method, but is ignored.
	 *
	 * @param e the WindowEvent object (not used).
	 */
	public void windowClosing(WindowEvent e) {
	    // Closing the main window ends the whole application, including the view windows.
	    System.exit(0);
	}
    }

    /**
     * Adapter for pushbuttons.  The pushbuttons identifiy themselves by
     * their label, and similarly this adapter listens for a single
     * label, which should be passed in as the second argument of the
     * constructor.
     *
     */
    static class TDButtonAdapter extends MouseAdapter {
	/**
	 * The label identifying which pushbutton this listens to.  Passed
	 * in through the constructor.
	 */
	String name;
	private final TestDrive drive;
     
        public TDButtonAdapter(TestDrive drive,String name) {
            this.drive = drive;
	    this.name = name;
	}

	/**
	 * Only called for certain MouseEvent instances, namely those that
	 * originated from the pushbutton whose name matches the one given
	 * in the constructor.
	 *
	 * @param e the MouseEvent (ignored).
	 */
	public void mouseClicked(MouseEvent e) {
	    // The adapter is chosen by its label, so these strings must match the labels given to the
	    // buttons in start.
	    if (name.equals("next")) {
		drive.idx++;
		// Wraps around: with 6 tests, "next" from test 5 shows test 0.
		if (drive.idx == drive.mathMLVector.size()) drive.idx = 0;
	    } else if (name.equals("prev")) {
		drive.idx--;
		// Wraps around: with 6 tests, "prev" from test 0 shows test 5.
		if (drive.idx < 0) drive.idx = drive.mathMLVector.size()-1;
	    } else if (name.equals("write answers")) {
		StringBuffer sb = new StringBuffer();
		OutputHandler oh = new OutputHandler(sb);
		String new_ansfile = drive.ansInput.getText();
		// An empty field keeps the default name; getText never returns null.
		if (!"".equals(new_ansfile)) drive.ansfile = new_ansfile;
		PrintStream ansStream = null;
		try {
		     ansStream = new PrintStream(new FileOutputStream(drive.ansfile));
		} catch (IOException ieo) {
		      System.out.println("problems opening answer file...");
		      return;
		}
		// This walks every test from zero, reparsing each through setEquation, then resets to test
		// 0, which is redisplayed after the loop.
		drive.idx = 0;
		try {
		    while (drive.idx < drive.mathMLVector.size()) {
			drive.setEquation(drive.idx);
			drive.eq.redraw();
			drive.presentationRoot = drive.eq.root.getCopy();
			try {
			    // The normalizer works on a separate getCopy() result, so presentationRoot keeps the
			    // unnormalized tree, matching the order used in paint.
			    drive.normalizedRoot = drive.eq.root.getCopy();
			    Normalizer.normalize(drive.normalizedRoot);
			} catch (Exception enorm) {
			    System.out.println("Normalization failed: "+enorm);
			    // skip writing this test and go on with the next one
			    drive.idx++;
			    continue;
			}
			try {
			    drive.p2cconverter.convert(drive.normalizedRoot,
						       drive.eq.markupRoot);
			} catch (Exception econv) {
			   System.out.println("Conversiont failed: "+econv);
			}
			// Taken even after a failure, so the test's own partial tree is written.
			drive.contentRoot = drive.eq.markupRoot.getCopy();
			ansStream.println("\n"+drive.descVector.elementAt(drive.idx));
			oh.reset();
			// Only the raw, normalized and content trees are written, as MathML rather than the
			// printDebug used for the view windows. The normalized tree is printed without its
			// content peers, which print would show in its place.
			drive.rawRoot.print("",oh);
			ansStream.print(oh.getString());
			oh.reset();
			drive.normalizedRoot.printSelected("",oh,false,false,"");
			ansStream.print(oh.getString());
			oh.reset();
			drive.contentRoot.print("",oh);
			ansStream.print(oh.getString());
			drive.idx++;
		    }
		} finally {
		    // Closed also when a test throws inside the loop.
		    ansStream.close();
		}
		drive.idx = 0;
	    }
	    // Every click, whatever the label, reparses the current test and repaints, so paint
	    // recomputes all the views.
	    drive.setEquation(drive.idx);
	    drive.repaint();
	}
    }
 
    /**
     * Receives actions from the menu commands and the test number
     * field.
     *
     * @param e the ActionEvent.
     */
    public void actionPerformed(ActionEvent e) {
	String cmd = e.getActionCommand();
	if (cmd.equals("Open")) {
	    FileDialog fd =
		new FileDialog(this, "WebEQ: Open", FileDialog.LOAD);
	    fd.setDirectory("c:\\");
	    fd.show();
	    // Both are null when the dialog is cancelled.
	    if (fd.getDirectory() == null || fd.getFile() == null) return;
	    String filename = fd.getFile();
	    if (filename.endsWith(".*.*")) 
		filename = filename.substring(0,filename.length()-4);
	    String dir = fd.getDirectory();
	    System.out.println("Loading from file: "+dir+filename);
	    initFromFile(dir+filename);
	    repaint();
	} else
        if (cmd.equals("Raw MathML Source")) oh_raw.show();
        else if (cmd.equals("Presentation Source")) oh_presentation.show();
        else if (cmd.equals("Normalized Source")) oh_normalized.show();
        else if (cmd.equals("Content Source")) oh_content.show();
        else if (cmd.equals("Exit")) System.exit(0);
        else if ((e.getID() & 8) != 0) {
            // Any command not matched above is taken as the number typed into numInput. Text that
            // is not a number from 0 to size-1 keeps the current test, whose number is shown again.
            try {
                int n = Integer.parseInt(cmd);
                if (n >= 0 && n < mathMLVector.size()) idx = n;
            } catch (NumberFormatException ex) {
            }
            setEquation(idx);
            repaint();
        }
    }

    private void initFromFile(String fname)
    {
	// The old tests are cleared before reading, so a file that cannot be opened leaves no tests at
	// all.
	descVector.removeAllElements();
	mathMLVector.removeAllElements();
	idx = 0;
	try {
	    DataInputStream in = new DataInputStream(new FileInputStream(fname));
	    String s = in.readLine();
	    String mathmlbuf = "";
	    boolean isDesc = true;
	    int endtag;
	    // Only fragments closed by "</math>" are stored. Text after the last closing tag is never
	    // added to mathMLVector.
	    while (s != null) {
		if (isDesc) {
		    // Blank lines are skipped only while a description is expected. Inside a fragment they
		    // add nothing to the buffer.
		    if (!"".equals(s)) {
			descVector.addElement(s);
			isDesc = false;
		    }
		} else {
		    // The 7 is the length of "</math>". A fragment ends right after the tag, and any text
		    // after it on the same line starts the next fragment's buffer. For example,
		    // "<mi>x</mi></math><math>" stores "...<mi>x</mi></math>" and carries "<math>"
		    // forward.
		    if ((endtag = s.indexOf("</math>")) != -1) {
			mathmlbuf += s.substring(0,(endtag + 7));
			mathMLVector.addElement(mathmlbuf);
			mathmlbuf = s.substring(endtag + 7);
			isDesc = true;
		    } else {
			// Lines are joined with no separator, so markup split across lines must not depend on
			// a line break for whitespace.
			mathmlbuf += s;
		    }
		}
		s = in.readLine();
	    }
	    in.close();
	} catch (IOException e) {
	    System.out.println("Problems reading options from file: "+
			       fname);
	    System.out.println("Going on anyway...");
	}
	// With no test loaded, setEquation shows an empty equation.
	setEquation(idx);
    }

    /**
     * This method initializes the MathML strings for the test.
     *
     * @param args the command line arguments.
     */
    void initTests(String[] args) {
	// Without a file argument, the built-in tests are used. Each description is added just before
	// its fragment, so the indices of the two vectors stay aligned.
	if (args.length == 0) {
	    descVector.addElement("x + y z");
	    mathMLVector.addElement("<math>"
			       +">"
			       +"<mi>x</mi>"
			       +"<mo>+</mo>"
			       +"<mi>y</mi>"
			       +"<mi>z</mi>"
			       +"</math>");
	    descVector.addElement("x + 2");
	    mathMLVector.addElement("<math><mrow>"
			       +"<mi>x</mi>"
			       +"<mo>+</mo>"
			       +"<mn>2</mn>"
			       +"</mrow></math>");
	    descVector.addElement("2 ^ 2");
	    mathMLVector.addElement("<math><mrow>"
			       +"<msup>"
			       +"<mn>2</mn>"
			       +"<mn>2</mn>"
			       +"</msup>"
			       +"</mrow></math>");
	    descVector.addElement("a + b - c");
	    mathMLVector.addElement("<apply>"
			       +"<plus/>"
			       +"<ci>a</ci>"
			       +"<apply>"
			       +"<minus/>"
			       +"<ci>b</ci>"
			       +"<ci>c</ci>"
			       +"</apply>"
			       +"</apply>");
	    descVector.addElement("sin(a + b)");
	    mathMLVector.addElement("<apply>"
			       +"<sin/>"
			       +"<apply>"
			       +"<plus/>"
			       +"<ci>a</ci>"
			       +"<ci>b</ci>"
			       +"</apply>"
			       +"</apply>");
	    descVector.addElement("(x + y) ^ (n - 3)");
	    mathMLVector.addElement("<apply>"
			       +"<power/>"
			       +"<apply><plus/><ci> x </ci><ci> y </ci></apply>"
			       +"<apply><minus/><cn> n </cn><cn> 3 </cn></apply>"
			       +"</apply>");
	} else {
	    initFromFile(args[0]);
	}
    }

    /**
     * Receive actions from the menu options for parameters available
     * to be set.
     *
     * @param e the ItemEvent that originated from a
     * CheckboxMenuItem.
     */
    public void itemStateChanged(ItemEvent e) {
	// The cast holds because this listener is registered only on the two CheckboxMenuItems built
	// in start.
	CheckboxMenuItem mi = (CheckboxMenuItem)e.getSource();
	if (mi.getLabel().equals("Linebreaks")) {
	    eq.linebreak = mi.getState();
	} else if (mi.getLabel().equals("Allow Cut")) {
	    eq.allow_cut = mi.getState();
	}
 	repaint();
    }

    /**
     * Handles command line parameters and initiate the GUI.
     *
     * @param args command line arguments.
     */
    public static void main(String[] args) {

	// This sets the baseline for the elapsed times printed during start.
	time = System.currentTimeMillis();
	TestDrive Myapp = new TestDrive();
	Myapp.start(args);
    }

    /**
     * The overridden AWT paint method.  This method invokes redraw()
     * and repaint() on the PEquation element, then performs the
     * necessary transformations to obtain and display the various views
     * of the tree (pmath, normalized pmath, mathtl) and display them in
     * the appropriate windows.
     *
     * @param g the Graphics to be used for painting.
     */
    public void paint(Graphics g) {

	long start = System.currentTimeMillis();

	eq.redraw();
	eq.repaint();
	
	// The presentation copy is taken before normalization runs on its own copy.
	presentationRoot = eq.root.getCopy();
	try {
	    normalizedRoot = eq.root.getCopy();
	    Normalizer.normalize(normalizedRoot);
	} catch (Exception enorm) {
	    System.out.println("Normalization failed: "+enorm);
	}
	try {
	    p2cconverter.convert(normalizedRoot,eq.markupRoot);
	} catch (Exception econv) {
	    System.out.println("Conversion failed: "+econv);
	}
	contentRoot = eq.markupRoot.getCopy();
	// The raw, presentation and normalized views use printDebug, while the content view uses
	// print.
	oh_raw.reset();
	rawRoot.printDebug("",oh_raw);
	oh_presentation.reset();
	presentationRoot.printDebug("",oh_presentation);
	oh_normalized.reset();
	normalizedRoot.printDebug("",oh_normalized);
	oh_content.reset();
	contentRoot.print("",oh_content);
	if (report) {
	    System.out.println("   redraw/repaint: "+
			       (System.currentTimeMillis() - start));
	    // Garbage is collected first so the free-memory figure reflects reachable data only.
	    rt.gc();
	    System.out.println("      free memory: "+rt.freeMemory()+" out of "+
			       rt.totalMemory());
	}
    }

    public void setEquation(int index)
    {
	numInput.setText(""+index);
	
	// No test is loaded when the file could not be read or holds none: an empty equation is shown.
	boolean none = mathMLVector.size() == 0;
	String desc = none ? "" : (String)descVector.elementAt(index);
	// Descriptions shorter than 200 characters get trailing spaces appended before being shown in
	// the label.
	int pad = 200;
	if (desc.length() < pad) {
	    for (int i = 0; i < pad-desc.length(); i++) desc += " ";
	}
	description.setText(desc);
	String mathmlText =
	 none ? "" : (String) mathMLVector.elementAt(index);
	// Fresh roots are installed for every test so that nothing from the previous parse remains in
	// eq.
	eq.setRoot(new Box(eq),new ContentBox(eq));
	eq.initBG();
	long start = System.currentTimeMillis();
	try {
	    // Any exception from parsing is printed and the test still displays whatever tree was
	    // built.
	    parser.parse(mathmlText,"",eq.markupRoot,err);
	    eq.registerActions();
	} catch(Exception e) {
	    System.out.println(e);
	    e.printStackTrace();
	}
	if (report) {
	    System.out.println("   parsing took: "+
			       (System.currentTimeMillis() - start));
	}
        // rawRoot is taken after parsing whether or not parsing succeeded.
        rawRoot = eq.markupRoot.getCopy();
    }

    /**
     * Start the GUI application.
     *
     * @param args the command line arguments.
     */
    void start(String[] args) {
	System.out.println("  starting GUI init: "+
			   (System.currentTimeMillis() - time));

	addWindowListener(new TDWindowAdapter(this));
	setLayout(new BorderLayout(5,5));
	setSize(600,400);
	setBackground(Color.white);
	MenuBar mb = new MenuBar();
	Menu m = new Menu("File");
	m.add(new MenuItem("Open"));
	m.add(new MenuItem("-"));
	m.add(new MenuItem("Exit"));
	m.addActionListener(this);
	mb.add(m);
	Menu mpar = new Menu("Parameters");
	CheckboxMenuItem mi = new CheckboxMenuItem("Linebreaks");
	mi.addItemListener(this);
	mpar.add(mi);
	mi = new CheckboxMenuItem("Allow Cut");
	mi.addItemListener(this);
	mpar.add(mi);
	mb.add(mpar);
	Menu mv = new Menu("View");
	mv.add(new MenuItem("Raw MathML Source"));
	mv.add(new MenuItem("Presentation Source"));
	mv.add(new MenuItem("Normalized Source"));
	mv.add(new MenuItem("Content Source"));
	mv.addActionListener(this);
	mb.add(mv);
	setMenuBar(mb);
	
	Color c = new Color(0xFF,0xF5,0xC5);
	oh_raw.setBackground(c);
	oh_raw.setColor(c);
	oh_raw.setTitle("Raw MathML Source");
	oh_raw.setSize(400,300);
	
	oh_presentation.setBackground(c);
	oh_presentation.setColor(c);
	oh_presentation.setTitle("Presentation Source");
	oh_presentation.setSize(400,300);

	oh_normalized.setBackground(c);
	oh_normalized.setColor(c);
	oh_normalized.setTitle("Normalized Source");
	oh_normalized.setSize(400,300);

	oh_content.setBackground(c);
	oh_content.setColor(c);
	oh_content.setTitle("Content Source");
	oh_content.setSize(400,300);
	
	Panel p = new Panel();
	p.setLayout(new FlowLayout(FlowLayout.LEFT));
	p.setBackground(new Color(220,220,220));

	String prevLabel = "prev";
	prevButton = new Button(prevLabel);
	prevButton.setFont(new Font("TimesRoman", Font.PLAIN, 14));
	prevButton.addMouseListener(new TDButtonAdapter(this,prevLabel));
	p.add(prevButton);

	String nextLabel = "next";
	nextButton = new Button(nextLabel);
	nextButton.setFont(new Font("TimesRoman", Font.PLAIN, 14));
	nextButton.addMouseListener(new TDButtonAdapter(this,nextLabel));
	p.add(nextButton);

	String speedLabel = "write answers";
	speedButton = new Button(speedLabel);
	speedButton.setFont(new Font("TimesRoman", Font.PLAIN, 14));
	speedButton.addMouseListener(new TDButtonAdapter(this,speedLabel));
	p.add(speedButton);

	Label tlabel = new Label("Test #");
	tlabel.setAlignment(Label.RIGHT);
	p.add(tlabel);

	numInput = new TextField(3);
	numInput.setFont(new Font("TimesRoman", Font.PLAIN, 14));
	numInput.addActionListener(this);
	p.add(numInput);

	tlabel = new Label("Answer File:");
	p.add(tlabel);

	ansInput = new TextField(20);
	ansInput.setFont(new Font("TimesRoman", Font.PLAIN, 14));
	p.add(ansInput);

	description = new Label();
	description.setAlignment(Label.LEFT);
	p.add(description);

	add(p,"North");

	System.out.println("  starting WebEQ init: "+
			   (System.currentTimeMillis() - time));
	handler = new Handler();
	handler.setParameters(this,args);
	err = new ErrorHandler();
	eq = new PEquation(handler);
	eq.linebreak = false;
	eq.setControls(true);
	eq.setPadding(5);
        eq.allow_cut = false;
        eq.registerControls();
	eq.setPointSize(36);
	eq.fixSize(400,200);
	FontBroker.initialize(true);
	add(eq,"Center" );
	try {
	    // The parser is loaded by class name. A failure is only printed, and parser stays null;
	    // setEquation then catches and prints the resulting exception.
	    parser =
		(Parser)Class.forName("welmefen.parser.mathml.mathml")
		    .newInstance();
	    parser.init(handler);
	} catch (InstantiationException ex1) {
	    System.out.println(ex1);
	} catch (IllegalAccessException ex2) {
	    System.out.println(ex2);
	} catch (ClassNotFoundException ex3) {
	    System.out.println(ex3);
	}
	p2cconverter = new P2CConverter();
	// initTests may call setEquation through initFromFile, so eq, parser, numInput and description
	// must already exist at this point.
	initTests(args);
	System.out.println("  finished reading test file: "+
			   (System.currentTimeMillis() - time));

	setEquation(idx);

	show();
	System.out.println("  finished all initialization: "+
			   (System.currentTimeMillis() - time));

	// The repaint leads to paint, which builds the tree views for the first test.
	repaint();
	System.out.println("total elapsed time: "+
			   (System.currentTimeMillis() - time));
    }
}
