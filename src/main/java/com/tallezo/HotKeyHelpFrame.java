/*
 * Builds a help window that lists the editor's key bindings in two aligned columns from the keys
 * table, with a Close button below. The button and the window's close box both pass this frame to
 * listener adapters.
 */
package com.tallezo;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * Lists the keys and mouse gestures the equation editor handles. The Close button and the
 * window's close box only hide the frame.
 */
public class HotKeyHelpFrame extends Frame {
  /**
   * Each row is {key, action}; element 0 goes to the left column and element 1 to the right, so
   * every row needs exactly two strings.
   */
  static final String keys[][] = {
    { "Click", "place the caret in the box under the pointer" },
    { "Drag", "select the boxes inside the rectangle" },
    { "Ctrl+click", "show the selection's MathML in the output window" },
    { "Pointer over an action", "show its status line text or highlight" },
    { "Letter, digit, other character", "insert an identifier, a number (digits join), an operator" },
    { "/   Ctrl+S   Ctrl+R", "insert a fraction, a square root, a root" },
    { "^   _   Ctrl+B", "give the box before the caret a superscript, a subscript, both" },
    { "Ctrl+U   Ctrl+O   Ctrl+A", "give it an underscript, an overscript, both" },
    { "Tab", "move to the next template, from the last back to the first" },
    { "Backspace", "remove the box before the caret, or the selection" },
    { "Ctrl+X   Ctrl+C   Ctrl+V", "cut, copy, paste" },
    { "Ctrl+Z", "undo the last change" },
    { "Insert", "switch between insert and overwrite mode" },
  };

  public HotKeyHelpFrame() {
    super("Hot Keys");

    setLayout(new BorderLayout());

    // keys in the left column, what they do in the right one
    Panel left = new Panel();
    Panel right = new Panel();
    // Zero rows with one column lets each grid hold any number of labels at equal heights. Both
    // panels get one label per row, which keeps each key level with its action.
    left.setLayout(new GridLayout(0, 1));
    right.setLayout(new GridLayout(0, 1));
    for (int i = 0; i < keys.length; i++) {
      left.add(new Label(keys[i][0]));
      right.add(new Label(keys[i][1]));
    }
    // West keeps the key column at its preferred width, and Center gives the descriptions the
    // rest.
    add("West", left);
    add("Center", right);

    Panel p = new Panel();
    p.setLayout(new FlowLayout(FlowLayout.CENTER));
    Button close = new Button("Close");
    close.addMouseListener(new CloseButtonAdapter(this));
    p.add(close);
    add("South", p);

    addWindowListener(new WindowCloseAdapter(this));
    // Must follow all adds, since pack sizes the frame from its components' preferred sizes.
    pack();
  }
}
