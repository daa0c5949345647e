/*
 * Checked exception carrying only a message, with no extra fields or behavior.
 */
package welmefen.parser.mathml;

public class PeerException extends Exception {
public PeerException(String s) {
  super(s);
}
}
