/*
 * Callback through which the applet reports that its equation has been laid out.
 */
package welmefen;

import java.util.EventListener;

interface MainListener extends EventListener {
    abstract void webeqResize(String id);
}
