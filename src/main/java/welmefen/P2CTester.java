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
import java.io.IOException;
import java.util.Vector;

import welmefen.app.Handler;
import welmefen.app.PEquation;
import welmefen.fonts.FontBroker;
import welmefen.parser.Parser;
import welmefen.parser.mathml.P2CConverter;
import welmefen.parser.mathml.P2CConverterException;
import welmefen.schema.Box;
import welmefen.schema.ContentBox;
import welmefen.schema.MScripts;
import welmefen.schema.Normalizer;
import welmefen.util.ErrorHandler;
import welmefen.util.OutputHandler;

/**
*
* Class: P2CTester
*
* Description: This is a test utility app for P2C tespurposes. Provides an easy control output of the different pipeline stages.
*
*/

public class P2CTester extends Frame implements ActionListener, ItemListener {
	
  Vector mathMLVector = new Vector();
  Vector normalizedVector = new Vector();
  Vector answerVector = new Vector();
  Vector descVector = new Vector();
  int idx = 0;

  Parser parser;
  P2CConverter p2cconverter;

  PEquation eq;
  Handler handler;
  ErrorHandler err;

  Button nextButton, prevButton, speedButton;
  TextField numInput;
  Label description;

  Frame rawframe = new Frame("Raw MathML Source");
  Frame presentationframe = new Frame("Presentation Source");
  Frame normalizedframe = new Frame("Normalized Presentation Source");
  Frame contentframe = new Frame("Converted Content Source");
  
  OutputHandler oh_raw = new OutputHandler(rawframe);
  OutputHandler oh_presentation = new OutputHandler(presentationframe);
  OutputHandler oh_normalized = new OutputHandler(normalizedframe);
  OutputHandler oh_content = new OutputHandler(contentframe);

  static long time = 0;
  Runtime rt = Runtime.getRuntime();
  boolean report = false;

  Box rawRoot, presentationRoot, normalizedRoot, contentRoot, answerNormalizedRoot, answerRoot;
    
  // Methods
  // *******************************************************************
  
  static class TDWindowAdapter extends WindowAdapter {
        
    private final P2CTester tester;
        
    TDWindowAdapter(P2CTester tester) {
      this.tester=tester;
    }
    
    /**
     * Exits the whole VM, which also closes the source windows.
     */
    public void windowClosing(WindowEvent e) {
      System.exit(0);
    }
  }
  
  static class TDButtonAdapter extends MouseAdapter {
    
    String name;
    private final P2CTester tester;
    public TDButtonAdapter(P2CTester tester, String s) {
      this.tester=tester;
      name=s;
    }
    
    /**
     * Every click, whatever the button, ends by reloading test idx and repainting.
     */
    public void mouseClicked(MouseEvent e) {
      // next and prev wrap around at both ends of the test list.
      if (name.equals("next")) {
        tester.idx++;
        if (tester.idx==tester.mathMLVector.size()) {
          tester.idx = 0;
        }
      } else if (name.equals("prev")) {
        tester.idx--;
        if (tester.idx<0) {
          tester.idx=tester.mathMLVector.size()-1;
        }
      } else if (name.equals("check all")) {
        System.out.println("Checking equations..");
        tester.idx = 0;
        while (tester.idx<tester.mathMLVector.size()) {
          tester.setEquation(tester.idx);
          tester.eq.redraw();
          // Same pipeline as paint, except the normalized tree is converted directly rather than a
          // copy of it.
          tester.presentationRoot = tester.eq.root.getCopy();
          // Normalize presentation tree
          try {
            tester.normalizedRoot = tester.eq.root.getCopy();
            Normalizer.normalize(tester.normalizedRoot);
          } catch (Exception exp) {
              System.out.println("Normalization failed: "+exp);
          }
          if (!tester.normalizedTreeEqualityCheck(tester.normalizedRoot, tester.answerNormalizedRoot)) {
            tester.normalizedRoot.printDebug();
            tester.answerNormalizedRoot.printDebug();
          }
          // Do the conversion
          try {
            tester.p2cconverter.convert(tester.normalizedRoot, tester.eq.markupRoot);
            tester.contentRoot = tester.eq.markupRoot.getCopy();
            // Check tree structure
            if (!tester.treeEqualityCheck((ContentBox) (tester.contentRoot), (ContentBox) (tester.answerRoot))) {
              tester.contentRoot.printDebug();
              tester.answerRoot.printDebug();
            }
          } catch (P2CConverterException exp) {
            System.out.println("P2C conversion failed: "+exp);
          }
          System.out.print("#"+tester.idx+".. ");
          // True when idx is a multiple of 10 (0, 10, 20, ...), giving ten progress marks per
          // line.
          if (10*(tester.idx/10)==tester.idx) {
            System.out.println();
          }
          tester.idx++;
        }
        tester.idx = 0;
      }
      System.out.println("\n Testing finished.");
      tester.setEquation(tester.idx);
      tester.repaint();
    }
    
  }

  // this routine is called when the menu or the text field is used. It's basically a huge switch.
  
  public void actionPerformed(ActionEvent evt)
  {
    String command = evt.getActionCommand();
    if (command.equals("Open")) {
      String pathname;
      FileDialog loadfile = new FileDialog (this, "WebEQ: Open", FileDialog.LOAD);
      loadfile.setDirectory( "c:\\" ); // on windows only
      loadfile.setVisible(true);
      if (loadfile.getDirectory() != null && loadfile.getFile() != null) { // was not cancelled
        pathname = loadfile.getFile();
        if (pathname.endsWith(".*.*"))
        pathname = pathname.substring(0,pathname.length()-4);
        String directory = loadfile.getDirectory();
        System.out.println("Loading from file: "+directory+pathname);
        initFromFile(directory+pathname);
        repaint();
      }
    } else if (command.equals("Raw MathML Source")) {
      oh_raw.setVisible(true);
    } else if (command.equals("Presentation Source")) {
      oh_presentation.setVisible(true);
    } else if (command.equals("Normalized Source")) {
      oh_normalized.setVisible(true);
    } else if (command.equals("Content Source")) {
      oh_content.setVisible(true);
    } else if (command.equals("Exit")) {
      System.exit(0);
    } else if ((evt.getID() & 8)!=0) { //the text field
      // Only a test number from 0 to size-1 is taken; other text shows the current test again.
      try {
        int n = Integer.parseInt(command);
        if (n>=0 && n<mathMLVector.size()) idx = n;
      } catch (NumberFormatException e) {
      }
      setEquation(idx);
      repaint();
    }
  }
    
  /**
   * Starts a new test set: all four vectors are cleared and idx reset, so a file that yields no
   * test leaves them empty and the setEquation call at the end shows an empty equation.
   */
  private void initFromFile(String filename) {
    descVector.removeAllElements();
    mathMLVector.removeAllElements();
    normalizedVector.removeAllElements();
    answerVector.removeAllElements();
    idx = 0;
    try {
      DataInputStream dis = new DataInputStream(new FileInputStream(filename));
      String line = dis.readLine(), block="";
      boolean mode_description = true;
      boolean mode_mathML = false;
      boolean mode_normalized = false;
      // ooh, a finite state machine..
      while (line!=null) {
        if (mode_description) {
          if (!"".equals(line)) {
            descVector.addElement(line);
            mode_description = false;
            mode_mathML = true;
          }
        } else {
            int i;
            // A line can close at most one block. Lines are joined with no separator, so a block
            // may span several lines.
            if ((i=line.indexOf("</math>"))!=-1) {
            // 7 is the length of "</math>". For "a</math>b", i is 1, the block gets "a</math>" and
            // "b" starts the next block.
            block = block+line.substring(0,i+7);
            if (mode_normalized) {
              normalizedVector.addElement(block);
              block = line.substring(i+7);
              mode_normalized = false;
            } else if (mode_mathML) {
              mathMLVector.addElement(block);
              block = line.substring(i+7);
              mode_mathML = false;
              mode_normalized = true;
            } else {
              answerVector.addElement(block);
              block = line.substring(i+7);
              mode_description = true;
            }
          } else {
            block = block+line;
          }
        }
        line = dis.readLine();
      }
      dis.close();
    } catch (IOException e) {
        System.out.println("Problems reading options from file: "+filename);
        System.out.println("Going on anyway...");
    }
    setEquation(idx);
  }

  void initTests(String[] args) {
    // standard initialization: checks if there's a file argument, uses one equation otherwise
    if (args.length==0) {
      descVector.addElement("x + y z");
      mathMLVector.addElement("<math><mi>x</mi><mo>+</mo><mi>y</mi></math>");
      normalizedVector.addElement("<math><mrow><mi>x</mi><mo>+</mo><mi>y</mi></mrow></math>");
      answerVector.addElement("<math><apply><plus/><ci>x</ci><ci>y</ci></apply></math>");
    } else {
      initFromFile(args[0]);
    }
  }
    
  public void itemStateChanged(ItemEvent evt)
  {
    // The labels compared here must match the CheckboxMenuItem labels created in start.
    CheckboxMenuItem mi = (CheckboxMenuItem)evt.getSource();
    if (mi.getLabel().equals("Linebreaks")) {
      eq.linebreak = mi.getState();
    } else if (mi.getLabel().equals("Allow Cut")) {
      eq.allow_cut = mi.getState();
    }
    repaint();
  }
  
  public static void main(String[] args) {
    time = System.currentTimeMillis();
    (new P2CTester()).start(args);
  }
  
  /**
   * Every repaint reruns the whole pipeline (layout, normalization, conversion, output windows,
   * check) on the current test.
   */
  public void paint(Graphics g) {
    long time2 = System.currentTimeMillis();
    eq.redraw();
    eq.repaint();
      
    presentationRoot = eq.root.getCopy();
    // Normalize presentation tree
    try {
      // The copy is made before normalize, so after a failure a partly or not normalized tree is
      // still printed and converted.
      normalizedRoot = eq.root.getCopy();
      Normalizer.normalize(normalizedRoot);
    } catch (Exception exp) {
        System.out.println("Normalization failed: "+exp);
    }
    if (!normalizedTreeEqualityCheck(normalizedRoot, answerNormalizedRoot)) {
      normalizedRoot.printDebug();
      answerNormalizedRoot.printDebug();
    }
    // Do the conversion
    try {
      // Converts a copy so normalizedRoot stays as it was for the normalized window.
      p2cconverter.convert(normalizedRoot.getCopy(), eq.markupRoot);

    } catch (P2CConverterException exp) {
      System.out.println("P2C conversion failed: "+exp);
    }
    // Taken even after a failure, so the partial tree of this test is printed and checked below.
    contentRoot = eq.markupRoot.getCopy();
    // update the float windows
    oh_raw.reset();
    rawRoot.print("", oh_raw);
    oh_presentation.reset();
    presentationRoot.print("", oh_presentation);
    oh_normalized.reset();
    normalizedRoot.print("", oh_normalized);
    oh_content.reset();
    contentRoot.print("", oh_content);
    // Check tree structure
    if (!treeEqualityCheck((ContentBox) (contentRoot), (ContentBox) (answerRoot))) {
      contentRoot.printDebug();
      answerRoot.printDebug();
    }
  }
  
  /**
   * i must be in 0..size-1 of all four vectors, or no test be loaded: then the description and
   * the three trees are empty. The input MathML is parsed last, so eq is left holding it for paint
   * to redraw and convert. Parse errors are printed and the partly built tree is kept.
   */
  public void setEquation(int i) {
    numInput.setText(""+i);
    boolean none = mathMLVector.size()==0;
    String dsc = none ? "" : (String) descVector.elementAt(i);
    // it looks a bit better if we add spaces to the description..
    int LENGTH = 200;
    // Pads to 200 characters. A 7-character description gets 193 spaces.
    if (dsc.length()<LENGTH)
      for (int j=0; j<LENGTH-dsc.length(); j++) {
        dsc = dsc+" ";
      }
    description.setText(dsc);
    // read in the normalized version
    String str = none ? "" : (String) normalizedVector.elementAt(i);
    eq.setRoot(new Box(eq), new ContentBox(eq));
    eq.initBG();
    try {
      parser.parse(str, "", eq.markupRoot, err);
    } catch (Exception exp) { System.out.println(exp); exp.printStackTrace();
    }  
    // copy the normalized version
    answerNormalizedRoot = eq.root.getCopy();
    // read in the MathML answer      
    str = none ? "" : (String) answerVector.elementAt(i);
    eq.setRoot(new Box(eq), new ContentBox(eq));
    eq.initBG();
    try {
      parser.parse(str, "", eq.markupRoot, err);
    } catch (Exception exp) { System.out.println(exp); exp.printStackTrace();
    }  
    // copy answer
    answerRoot = eq.markupRoot;
    // read in proper MathML
    str = none ? "" : (String) mathMLVector.elementAt(i);
    eq.setRoot(new Box(eq), new ContentBox(eq));
    eq.initBG();
    try {
      parser.parse(str, "", eq.markupRoot, err);
      eq.registerActions();
    } catch (Exception exp) { System.out.println(exp); exp.printStackTrace();
    }  
    // copy raw
    rawRoot = eq.markupRoot.getCopy();
  }
  
  /* 
    main proc. Create object instances.
    initialize tests, set up the controls, inits box and parser (responsible for parsing the mathml)
  */
  
  void start(String[] args) {
    // Order matters: numInput, description, eq and parser must exist before initTests, because
    // loading tests calls setEquation, which writes to all of them.
    addWindowListener(new TDWindowAdapter(this));
    setLayout(new BorderLayout(5,5));
    setSize(600, 400);
    setBackground(Color.white);
    
    // set up menu, set menu item actions
    MenuBar mb = new MenuBar();
    
    Menu file = new Menu("File");
    file.add(new MenuItem("Open"));
    file.add(new MenuItem("-"));
    file.add(new MenuItem("Exit"));
    file.addActionListener(this); 
    mb.add(file);
    
    Menu parameter = new Menu("Parameters");
    CheckboxMenuItem cmi = new CheckboxMenuItem("Linebreaks");
    cmi.addItemListener(this);
    parameter.add(cmi);
    cmi = new CheckboxMenuItem("Allow Cut");
    cmi.addItemListener(this);
    parameter.add(cmi);
    mb.add(parameter);
    
    Menu view = new Menu("View");
    view.add(new MenuItem("Raw MathML Source"));
    view.add(new MenuItem("Presentation Source"));
    view.add(new MenuItem("Normalized Source"));
    view.add(new MenuItem("Content Source"));
    view.addActionListener(this); 
    mb.add(view);
    
    setMenuBar(mb);
    
    // Setup source frames
    Color bgColor = new Color(255, 245, 197);
    oh_raw.setBackground(bgColor);
    oh_raw.setColor(bgColor);
    oh_raw.setTitle("Raw MathML Source");
    oh_raw.setSize(400, 300);

    oh_presentation.setBackground(bgColor);
    oh_presentation.setColor(bgColor);
    oh_presentation.setTitle("Presentation Source");
    oh_presentation.setSize(400, 300);
    
    oh_normalized.setBackground(bgColor);
    oh_normalized.setColor(bgColor);
    oh_normalized.setTitle("Normalized Source");
    oh_normalized.setSize(400, 300);
    
    oh_content.setBackground(bgColor);
    oh_content.setColor(bgColor);
    oh_content.setTitle("Content Source");
    oh_content.setSize(400, 300);

    // set up the panel for the buttons, textfield and label
    Panel cpanel = new Panel();
    cpanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    cpanel.setBackground(new Color(220,220,220));
    String name ="prev";
    prevButton = new Button(name);
    prevButton.setFont(new Font("TimesRoman", Font.PLAIN, 14));
    prevButton.addMouseListener(new TDButtonAdapter(this, name));
    cpanel.add(prevButton);
    name ="next";
    nextButton = new Button(name);
    nextButton.setFont(new Font("TimesRoman", Font.PLAIN, 14));
    nextButton.addMouseListener(new TDButtonAdapter(this, name));
    cpanel.add(nextButton);
    name ="check all";
    speedButton = new Button(name);
    speedButton.setFont(new Font("TimesRoman", Font.PLAIN, 14));
    speedButton.addMouseListener(new TDButtonAdapter(this, name));
    cpanel.add(speedButton);
    Label lab = new Label("Test #");
    lab.setAlignment(Label.RIGHT);
    cpanel.add(lab);
    numInput = new TextField(3);
    numInput.setFont(new Font("TimesRoman", Font.PLAIN, 14));
    numInput.addActionListener(this);
    cpanel.add(numInput);
    description = new Label();
    description.setAlignment(Label.LEFT);
    cpanel.add(description);
    add(cpanel, BorderLayout.NORTH);
    
    handler = new Handler();
    handler.setParameters(this, args);
    // init the error handler
    err = new ErrorHandler();
    // add a WebEQ instance object eq
    eq = new PEquation(handler);
    eq.linebreak = false; // no linebreaks by default
    eq.setControls(true); // we have controls
    eq.setPadding(5); 
    eq.allow_cut = false;
    eq.registerControls();
    eq.setPointSize(36);
    eq.fixSize(400, 200); // height now fixed
    // init the FontBroker 
    FontBroker.initialize(true);
    add(eq, BorderLayout.CENTER);

    // Create a mathML validated parser, using the handler.
    try {
      // Loaded by class name. If this fails, parser stays null and each parse in setEquation
      // throws, which is printed and ignored there.
      parser = (Parser)(Class.forName("welmefen.parser.mathml.mathml").newInstance());
      parser.init(handler);
    } catch (InstantiationException e) {
      System.out.println(e);
    } catch (IllegalAccessException e) {
      System.out.println(e);
    } catch (ClassNotFoundException e) {
      System.out.println(e);
    }
    // init the conversionclasses
    p2cconverter = new P2CConverter();
    
    initTests(args);
    setEquation(idx);
    setVisible(true);

    // go!
    repaint();
  }
	    	        
  /**
   Checks whether two content trees are structurally equal,
   printing the first difference found.
  */
  
  public boolean treeEqualityCheck(ContentBox cb1, ContentBox cb2) {
    // Start with comparing node names
    boolean same = true;
    // A null name matches only a null name.
    if ((cb1.name!=null)&&(cb2.name!=null)) {
      same = same & cb1.name.equals(cb2.name);
      if (!same) {
        System.out.println("\nProblem in test "+idx+": "+descVector.elementAt(idx));
        System.out.println("node "+cb1.name+" differs from "+cb2.name);
        return false;
      }
    } else if ((cb1.name!=null)||(cb2.name!=null)) {
        System.out.println("\nProblem in test "+idx+": "+descVector.elementAt(idx));
        System.out.println("node "+cb1.name+" differs from "+cb2.name);
        return false;
    }
    // Compare number of children
    same = same & (cb1.getNumChildren()==cb2.getNumChildren());
    if (!same) {
        System.out.println("\nProblem in test "+idx+": "+descVector.elementAt(idx));
        System.out.println("node "+cb1.name+" differs in number of children from "+cb2.name);
        return false;
    }
    // If no children, compare data segments
    if (cb1.getNumChildren()==0) {
      if ((cb1.adata!=null)&&(cb2.adata!=null)) {
        same = same & cb1.adata.equals(cb2.adata);
        if (!same) {
          System.out.println("\nProblem in test "+idx+": "+descVector.elementAt(idx));
          System.out.println("node data "+cb1.adata+" differs from "+cb2.adata);
          return false;
        }
      } else if ((cb1.adata!=null)||(cb2.adata!=null)) {
        System.out.println("\nProblem in test "+idx+": "+descVector.elementAt(idx));
        System.out.println("node data "+cb1.adata+" differs from "+cb2.adata);
        return false;
      }
    }
    // Make recursion
    for (int i=0; i<cb1.getNumChildren(); i++) {
      // & does not short-circuit, so every child is checked and each mismatch is printed, not just
      // the first. A child that is not a ContentBox throws ClassCastException and is counted as
      // equal.
      try {
        same = same & (treeEqualityCheck((ContentBox) cb1.getChild(i), (ContentBox) cb2.getChild(i)));
      } catch (ClassCastException e) {
      }
    }
    return same;
  }

  /**
   Checks whether two presentation trees are structurally equal (mathML Normalization),
   printing the first difference found.
  */
  
  public boolean normalizedTreeEqualityCheck(Box cb1, Box cb2) {
    // Start with comparing node names
    boolean same = true;
    // Nodes match by exact runtime class name, so subclasses of the same base do not match.
    same = same & cb1.getClass().getName().equals(cb2.getClass().getName());
    if (!same) {
      System.out.println("\nNormalization problem in test "+idx+": "+descVector.elementAt(idx));
      System.out.println("node "+cb1+" differs from "+cb2);
      return false;
    }
    // Compare number of children
    same = same & (cb1.getNumChildren()==cb2.getNumChildren());
    if (!same) {
      // One exception: mscripts have different structure before normalization
      if (!((cb1 instanceof MScripts)&&(Math.abs(cb1.getNumChildren()-cb2.getNumChildren())==1))) {
        System.out.println("\nNormalization problem in test "+idx+": "+descVector.elementAt(idx));
        System.out.println("node "+cb1+" differs in number of children from "+cb2);
        return false;
      }
    }
    boolean result = true;
    // If no children, compare data segments
    if (cb1.getNumChildren()==0) {
      if ((cb1.adata!=null)&&(cb2.adata!=null)) {
        result = result & cb1.adata.equals(cb2.adata);
        if (!result) {
          System.out.println("\nNormalization problem in test "+idx+": "+descVector.elementAt(idx));
          System.out.println("node data "+cb1.adata+" differs from "+cb2.adata);
          return false;
        }
      } else if ((cb1.adata!=null)||(cb2.adata!=null)) {
          System.out.println("\nNormalization problem in test "+idx+": "+descVector.elementAt(idx));
          System.out.println("node data "+cb1.adata+" differs from "+cb2.adata);
          return false;
      }
    }
    // Make recursion
    int cnt2 = 0;
    Box child1, child2;
    for (int i=0; i<cb1.getNumChildren(); i++) {
      child1 = cb1.getChild(i);
      child2 = cb2.getChild(cnt2);
      // Skip plain boxes
      if (child1.getClass().getName().equals("welmefen.schema.Box")) {
        child1 = cb1.getChild(++i);
      }
      // getChild gives null past the end, as when a plain box is the last child.
      if ((child2!=null)&&(child2.getClass().getName().equals("welmefen.schema.Box"))) {
        child2 = cb2.getChild(++cnt2);
      }
      if ((child1!=null)&&(child2!=null)) {
        result = result & (normalizedTreeEqualityCheck(child1, child2));
      }
      cnt2++;
    }
    return result;
  }
  
}
