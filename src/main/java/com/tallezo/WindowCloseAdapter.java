/*
 * Hides the held help frame when a close request arrives for the window this adapter listens to.
 */
package com.tallezo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {
  private final HotKeyHelpFrame frame;

  WindowCloseAdapter(HotKeyHelpFrame frame) {
    this.frame = frame;
  }

  public void windowClosing(WindowEvent event) {
    frame.hide();
  }
}
