package welmefen.parser.mathml;

/**
 * A token class used by the tokenizer.
 *
 * @see Tokenizer
 **/
class Token {

/**
 * ttype is -1 at end of input, -2 for whitespace, -3 for a word, and otherwise the character code
 * itself.
 */
int ttype;
String sval;

Token(int tt,String s) {
  ttype = tt;
  sval = s;
}

public String
toString() {
  return "ttype: "+ttype+" sval: \""+sval+"\"";
}

}
