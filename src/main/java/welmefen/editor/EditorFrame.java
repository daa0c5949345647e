package welmefen.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import com.tallezo.HotKeyHelpFrame;

import welmefen.app.EEquation;
import welmefen.app.Handler;
import welmefen.fonts.FontBroker;
import welmefen.parser.Parser;
import welmefen.util.ErrorHandler;
import welmefen.util.OutputHandler;

/**
 * The application window of the equation editor: an EEquation with its cursor and input handler,
 * a prompt line showing the status text the handler sends, and a Help menu with the hot-key list.
 * The keys the equation passes up go to its input handler.
 */
public class EditorFrame extends Frame {
	Handler handler = new Handler();
	EEquation eq;
	Label prompt = new Label("");
	HotKeyHelpFrame help = null;

	/**
	 * argv[0], when given, names a MathML file that is parsed into the equation.
	 */
	public EditorFrame(String argv[]) {
		super("Equation Editor");

		setLayout(new BorderLayout());
		setBackground(Color.white);

		MenuBar mb = new MenuBar();
		Menu m = new Menu("Help");
		m.add(new MenuItem("Hot Keys"));
		mb.add(m);
		// Marks Help as the help menu, so the platform places it where help menus go.
		mb.setHelpMenu(m);
		setMenuBar(mb);

		handler.setParameters(this, argv);

		eq = new EEquation(handler);
		eq.setAllowCut(true);
		eq.setVAlign("edit");
		eq.setPointSize(24);
		eq.initBG();
		eq.initFG();
		FontBroker.initialize(true);

		// Tab moves between templates, so it must reach the equation instead of moving the focus
		eq.setFocusTraversalKeysEnabled(false);

		// A file that cannot be read or parsed is reported on standard output, and the editor
		// still opens.
		if (argv.length > 0)
			load(argv[0]);

		// with content the caret starts after it; an empty equation edits at the top
		int n = eq.root.getNumChildren();
		eq.atTop = (n == 0);
		Cursor cursor = new Cursor(n == 0 ? eq.root : eq.root.getChild(n - 1));
		cursor.setEEquation(eq);
		eq.setCursor(cursor);

		eq.setInputHandler(new InputHandler());

		// Ctrl+click prints the selection's MathML here
		eq.oh = new OutputHandler(this);
		eq.oh.setTitle("Selection");
		eq.oh.setSize(400, 300);

		add("Center", eq);
		add("South", prompt);
		setSize(500, 300);
	}

	/**
	 * Reads a MathML file and parses it into the equation's markup root.
	 */
	void load(String name) {
		StringBuffer sb = new StringBuffer();

		try {
			BufferedReader in = new BufferedReader(new FileReader(name));
			String s;

			while ((s = in.readLine()) != null)
				sb.append(s).append('\n');
			in.close();
		} catch (IOException e) {
			System.out.println("Cannot read " + name + ": " + e);
			return;
		}

		try {
			// The parser is looaded by name, so failing to find or create it ends in the catch
			// below, like a parse error.
			Parser p = (Parser) Class.forName("welmefen.parser.mathml.mathml").newInstance();

			p.init(handler);
			p.parse(sb.toString(), "", eq.markupRoot, new ErrorHandler());
			// Actions are registered only after parsing, so maction elements from the file
			// respond.
			eq.registerActions();
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
	}

	/**
	 * Shows status text (Handler.showStatus) in the prompt line.
	 */
	public void setPromptString(String s) {
		prompt.setText(s);
	}

	public boolean handleEvent(Event evt) {
		if (evt.id == Event.WINDOW_DESTROY) {
			dispose();
			// Closing this window ends the whole program, including any open help frame.
			System.exit(0);
			return true;
		} else if (evt.id == Event.ACTION_EVENT && evt.target instanceof MenuItem) {
			if ("Hot Keys".equals(evt.arg)) {
				if (help == null)
					help = new HotKeyHelpFrame();
				help.show();
				return true;
			}
		} else if (evt.id == Event.KEY_PRESS || evt.id == Event.KEY_ACTION) {
			// Keys the input handler rejects go on to the default handling.
			if (eq.ih.handleEvent(eq, evt))
				return true;
		} else if (evt.id == Event.MOUSE_DOWN && evt.controlDown()) {
			eq.oh.show();
			return true;
		}

		return super.handleEvent(evt);
	}

	public static void main(String args[]) {
		EditorFrame f = new EditorFrame(args);

		f.show();
		// the face image needs the frame's peer, so the first redraw follows show()
		f.eq.redraw();
		f.eq.repaint();
		f.eq.requestFocus();
	}
}
