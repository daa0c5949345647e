/*
 * Bridges the editor to either an applet or a plain component, chosen by which setParameters
 * overload is called; the other methods forward to that host. One overload must be called first,
 * since with neither host set the forwarding methods dereference a null field. Outside an applet,
 * getParameter returns null, showDocument and showDefaultStatus do nothing, and both base URLs
 * point at the working directory.
 */
package welmefen.app;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;

import welmefen.editor.EditorFrame;

/**
 * A class that handles the initial kickoff points of the applet or application.
 * the handler provides a interface layer between the program on both applet 
 * and application.
 *<p>
 */
public class Handler {
	
    boolean is_applet = false;
    Applet my_applet;
    Component main;
    String []argv;
    String defaultStatus = "";
	
    /**
     * is_applet is never reset, so once this is called the applet stays the host even if the
     * component overload is called afterwards.
     */
    public void setParameters(Applet a) {
        my_applet = a;
        is_applet = true;
    }
	
    public void setParameters(Component m, String []a) {
        main = m;
        argv = a;
    }
    public void setDefaultStatus(String s) {
        defaultStatus = s;
    }
	
    public Color getBackground() {
        if (is_applet)
            return my_applet.getBackground();
        else
            return main.getBackground();
    }
	
    public Color getForeground() {
        if (is_applet)
            return my_applet.getForeground();
        else
            return main.getForeground();
    }
	
    public ImageObserver getImageObserver() {
        if (is_applet)
            return my_applet;
        else
            return main;
    }
	
    public Component getComponent() {
        if (is_applet)
            return my_applet;
        else
            return main;
    }
	
    public String getParameter(String key) {
        if (is_applet)
            return my_applet.getParameter(key);
        else
            return null;
    }
	
    public Dimension size() {
        if (is_applet)
            return my_applet.size();
        else
            return main.size();
    }
	
    public void showStatus(String st) {
        // Component hosts other than EditorFrame get no status text.
        if (is_applet) {			
					my_applet.showStatus(st);
				}	else if (main != null && main instanceof EditorFrame) {
					((EditorFrame) main).setPromptString(st);
				}
				
    }
    public void showDefaultStatus() {
        if (is_applet) {
            my_applet.showStatus(defaultStatus);
        }
    }
	
    public URL getCodeBase() {
        if (is_applet) {
            return my_applet.getCodeBase();
        } else {
            try {
                // The trailing slash makes relative names resolve inside the working directory;
                // for example a working directory of /work gives file:/work/. On a malformed URL
                // the trace is printed and null is returned.
                return (new URL("file:" + System.getProperty("user.dir") + "/"));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
	
        return null;
    }
	
    public URL getDocumentBase() {
        if (is_applet) {
            return my_applet.getDocumentBase();	    
        } else {
            try {
                return (new URL("file:" + System.getProperty("user.dir") + "/"));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
	
        return null;
    }
	
    public void showDocument(URL u) {
        if (is_applet) {
            my_applet.getAppletContext().showDocument(u);
        }
    }
	
    public void repaint() {
        if (is_applet) {
            my_applet.repaint();
        } else {
            main.repaint();
        }
    }
}
