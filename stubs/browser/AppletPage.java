// Stand-in for the web browser that hosts the applets (stubs/): it plays the part of the page.
// Usage: java browser.AppletPage <applet class> [name=value ...]
// The name=value pairs are the page's applet parameters; width and height size the applet.
// The document and code base are the current directory, the status line is shown at the foot
// of the window (and printed), and showDocument prints the URL it was asked to open.
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class AppletPage extends Frame implements AppletStub, AppletContext {

    public Applet applet;
    public Label status = new Label("");
    Hashtable params = new Hashtable();
    URL base;

    public AppletPage(String className, String args[]) throws Exception {
	super(className);
	for (int i = 0; i < args.length; i++) {
	    int eq = args[i].indexOf('=');
	    if (eq > 0)
		params.put(args[i].substring(0, eq).toLowerCase(), args[i].substring(eq + 1));
	}
	base = new File(System.getProperty("user.dir")).toURI().toURL();
	applet = (Applet) Class.forName(className).newInstance();
	applet.setStub(this);
	int w = intParameter("width", 400), h = intParameter("height", 150);
	applet.resize(w, h);
	setLayout(new BorderLayout());
	add("Center", applet);
	add("South", status);
	// the page shows the applet once init is done, so no paint reaches it before then
	applet.setVisible(false);
	addNotify();
	applet.init();
	applet.start();
	applet.setVisible(true);
	Insets in = getInsets();
	setSize(w + in.left + in.right, h + in.top + in.bottom + status.getPreferredSize().height);
	show();
    }

    int intParameter(String name, int dflt) {
	String s = getParameter(name);
	return s == null ? dflt : Integer.parseInt(s);
    }

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.WINDOW_DESTROY) {
	    close();
	    return true;
	}
	return super.handleEvent(evt);
    }

    /** What the browser does when the page is left: stop, destroy, close the window. */
    public void close() {
	applet.stop();
	applet.destroy();
	dispose();
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return base; }
    public URL getCodeBase() { return base; }
    public String getParameter(String name) { return (String) params.get(name.toLowerCase()); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { applet.setSize(width, height); }

    // AppletContext: the page's one applet, documents and status text; the rest is never asked for
    public void showDocument(URL url) { System.out.println("showDocument: " + url); }
    public void showStatus(String text) {
	status.setText(text);
	System.out.println("status: " + text);
    }
    /**
     * Nothing is loaded: null here, where a browser returns an Image or AudioClip for the URL.
     */
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return null; }
    public Applet getApplet(String name) {
	return (name != null && name.equals(getParameter("name"))) ? applet : null;
    }
    public Enumeration getApplets() {
	Vector v = new Vector();
	v.addElement(applet);
	return v.elements();
    }
    public void showDocument(URL url, String target) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    /**
     * null here, while the Java applet context gives an iterator over the stream keys.
     */
    public Iterator getStreamKeys() { return null; }

    public static void main(String args[]) throws Exception {
	String rest[] = new String[args.length - 1];
	System.arraycopy(args, 1, rest, 0, rest.length);
	new AppletPage(args[0], rest);
    }
}
