/*
 * Provides one shared window with a point-size menu and keeps a table of registered equations;
 * choosing a size in the menu pushes it to every registered equation, which is then redrawn and
 * its handler repainted. The first equation to register sets the displayed size by snapping its
 * own size down to an offered one, and later registrations are forced to that size. handleEvent
 * ignores all events until the static instance exists, so the window should be obtained through
 * getControls.
 */
package welmefen.app;

import java.awt.Choice;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Hashtable;

public class Controls extends Frame {

	static Controls controls;
	Hashtable equations = new Hashtable();

	Panel	sizes = new Panel();
	Label	copyright = new Label("WebEQ -- Copyright (c) 1998");
	Label	copyright2 = new Label("Sample Works Ltd.               ");
	Label	point_size_label = new Label("   Point sizes: ");

	Choice	pointsize = new Choice();

	int current_size = 0;		// which size is displayed?

	int realsizes[] = new int[11];
	int numfonts = 0;

	public Controls() {
		int realsize[] = {
			72,
			48,
			36,
			30,
			24,
			18,
			16,
			14,
			12,
			10,
			8
		};

		// Sizes go into the menu and into realsizes in the same order, so menu index i names
		// realsizes[i], which reset relies on; numfonts counts the filled slots.
		for (int i = 0; i < 11; i++) {
			Font serif = new Font("TimesRoman", Font.PLAIN, realsize[i]);
			Font italic = new Font("TimesRoman", Font.ITALIC, realsize[i]);

			if ((serif != null) && (italic != null)) {
				pointsize.addItem("" + realsize[i]);
				realsizes[numfonts++] = realsize[i];
			}
		}

    	try {
	        pointsize.select(0);
    	} catch(Exception e) {
	        ;
    	}

		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		add("copyright;side=nw", copyright);
		add("copyright;side=nw", copyright2);
		add("pointsizelabel;side=s", point_size_label);
		add("pointsize;side=s", pointsize);

	    setTitle("WebEQ Controls");
	    resize(300, 180);
		repaint();
	}

	/**
	 * Built lazily on the first call; synchronized so simultaneous first calls still create a
	 * single window.
	 */
	public static synchronized Controls getControls() {
		if (controls == null)
			controls = new Controls();

		return controls;
	}

	public boolean handleEvent(Event evt) {
		if (controls == null)
			return false;

		if (evt.target == pointsize && evt.id == Event.ACTION_EVENT) {
			// Menu items are only the decimal strings added in the constructor, so parsing yields
			// one of the offered sizes.
			current_size = Integer.valueOf(pointsize.getSelectedItem()).intValue();

			for (Enumeration pe = equations.elements(); pe.hasMoreElements(); ) {
				PEquation e = (PEquation) pe.nextElement();

				e.setPointSize(current_size);
				e.redraw();
				e.getHandler().repaint();
			}

			return true;
		} else if (evt.id == Event.WINDOW_DESTROY) {	/* x out */
			// Hidden rather than disposed, so the shared instance can be shown again later.
			controls.hide();

			return true;
		}

		return false;
	}

	/**
	 * With current_size still 0, reset snaps the first equation's size; for example 20 gives 18,
	 * and since 20 differs from 18 that equation is resized to 18. The equation is both key and
	 * value, so registering it twice keeps one entry.
	 */
	public synchronized void registerEquation(PEquation e, int point_size) {
		if (current_size == 0)
			reset(point_size);

		equations.put(e, e);

		if (point_size != current_size) {
			e.setPointSize(current_size);
			e.redraw();
			e.getHandler().repaint();
		}
	}

	/**
	 * Selects the largest offered size not above point_size; since realsizes is descending, the
	 * first match wins. For example, 20 selects 18 at index 5. A size below the smallest entry
	 * selects the smallest.
	 */
	public void reset(int point_size) {
		if (current_size != point_size) {
			for (int i = 0; i < numfonts; i++) {
		        if (point_size >= realsizes[i] || i == numfonts - 1) {
					current_size = realsizes[i];
    	        	try {
	    	        	pointsize.select(i);
    				} catch(Exception e) {
	        	;
    				}

			        return;
				}
		    }
		}
	}

	/**
	 * Leaves current_size and the menu selection unchanged.
	 */
	public synchronized void setAllSizes(int point_size) {
		for (Enumeration pe = equations.elements(); pe.hasMoreElements(); ) {
			Equation e = (PEquation) pe.nextElement();

			e.setPointSize(point_size);
			e.redraw();
			e.getHandler().repaint();
		}
	}

	public synchronized void unregisterEquation(PEquation e) {
		equations.remove(e);
	}
}
