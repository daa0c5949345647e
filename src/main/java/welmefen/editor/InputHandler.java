package welmefen.editor;

import welmefen.schema.Box;

/**
 * Keyboard input state of an EEquation. The equation resets the state to 0 after a click or Tab,
 * and saves and restores it with its one-level undo.
 */
public class InputHandler {
	int state = 0;
	int last_state = 0;

	public void setState(int s) {
		state = s;
	}

	/**
	 * Called with the live root and the snapshot just copied from it. The state holds no boxes,
	 * so only the state number goes with the snapshot.
	 */
	public void saveState(Box root, Box copy) {
		last_state = state;
	}

	/**
	 * Puts back the state saved with the snapshot; like the equation's undo, it can be repeated.
	 */
	public void restoreState() {
		state = last_state;
	}
}
