/*
 * Hides the held help frame whenever the component this adapter listens to receives a mouse click.
 */
package com.tallezo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CloseButtonAdapter extends MouseAdapter {
  private final HotKeyHelpFrame frame;

  CloseButtonAdapter(HotKeyHelpFrame frame) {
    this.frame = frame;
  }

  public void mouseClicked(MouseEvent event) {
    frame.hide();
  }
}
