package welmefen.parser.mathml;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import welmefen.util.ErrorHandler;

/**
 * Splits the input into word tokens, whitespace tokens and single
 * character tokens.  Runs of whitespace are combined into one
 * whitespace token.  All tokens are read up front.
**/
public class Tokenizer {

Vector 		tokens = null;

/**
 * Index of the next token to hand out; pushBack simply decrements it.
 */
int			token_ptr = 0;

private StringReader input;
/**
 * One character of lookahead; -1 means end of input.
 */
private int peekc = ' ';
private byte ctype[] = new byte[256];
private static final byte CT_ALPHA = 4;
private static final byte CT_WHITE = 8;

public int ttype; // what you can read here.
public String sval; // what you can read here.

public Tokenizer(StringReader sr) {
  input = sr;
  tokens = new Vector();
    setChars('a','z',CT_ALPHA);
    setChars('A','Z',CT_ALPHA);
    // '-' counts as a word character, so a-b lexes as one word token.
    ctype['-'] |= CT_ALPHA;
    // Control characters 0 to 0x14, which include tab, newline and carriage return, are whitespace
    // along with the space.
    setChars(0,0x14,CT_WHITE);
    setChars(' ',' ',CT_WHITE);

  lex();
}

private void setChars(int from, int to, int what) {
  if (from < 0) from = 0;
  if (to >= ctype.length) to = ctype.length;
  for (int i = from; i <= to; i++) {
    ctype[i] |= what;
  }
}

// This lexes the input stream of characters and stores the tokens
// for future analysis.
private void lex() {
  Token t;

  // read the first char ahead
  try { peekc = input.read(); } catch (IOException e) { peekc= -1; }

  // The end token (-1) is stored as well, so the list ends with it unless an IOException stops
  // reading first.
  do {
	try {
	  t = makeToken();
	  tokens.addElement(t);
	}
	catch (IOException e) {
	  t = new Token(-1,null);
	}
  } while (t.ttype != -1);
}

public Token
nextTokenOrSep() {
  if (token_ptr < tokens.size()) return (Token)tokens.elementAt(token_ptr++);
  return null;
}

public Token
nextToken() {
  Token t = nextTokenOrSep();
  // skip whitespace
  if (token_ptr<tokens.size() && t.ttype==-2) t = nextTokenOrSep();
  return t;
}

public void
pushBack() {
	token_ptr--;
}

private Token
makeToken() throws IOException {

  StringReader input = this.input;
  byte ctype[] = this.ctype;
  int c = peekc;
  char[] buf = new char[10];
  byte tt;

  if (c < 0) return new Token(-1,null);
  // else, we have data ...

  tt = c<256 ? ctype[c] : CT_ALPHA;
  // Character codes of 256 and above are treated as word characters.
  if ((tt & CT_ALPHA) != 0) {
    // lex word
    int count = 0;
    for (;;) {
      if (count >= buf.length) {
	    char[] nbuf = new char[buf.length * 2];
	    System.arraycopy(buf, 0, nbuf, 0, buf.length);
	    buf = nbuf;
      }
      buf[count++] = (char) c;
      c = input.read();
      tt = (c < 0 ? (byte)-1 : c < 256 ? ctype[c] : CT_ALPHA);
      if (tt != CT_ALPHA) break;
    }
    peekc = c;
    return new Token(-3,String.copyValueOf(buf,0,count));
	}
  if ((tt & CT_WHITE) != 0) {
    // lex whitespace
    int count = 0;
    // Consumes the whole run and yields one token whose sval is " " whatever the run held; e.g. a
    // tab followed by a newline becomes one space.
    while (true) {
      c = input.read();
      tt = (c < 0 ? (byte)-1 : c < 256 ? ctype[c] : CT_ALPHA);
      if (tt != CT_WHITE) break;
    }
    peekc = c;
    return new Token(-2," ");
  }
  // if neither word nor whitespace, then its a strange and unknow token
  peekc = input.read();
  // Any other character is its own token with ttype equal to its code; e.g. '(' gives ttype 40.
  return new Token(c,""+(char)c);
}

/**
 * Prints the current tokens.
 **/
public void
print() {
  int p = token_ptr;
  while (token_ptr<tokens.size()) System.out.println(nextTokenOrSep());
  // Restores the position so that printing does not consume tokens.
  token_ptr = p;
}

/**
 * Prints the tokens around the current position, with the tokens
 * after the position on a second, indented line.
 **/
public void
printError(ErrorHandler eh) {
	String s;
	int i,j;
    int offset=0;
	// just in case
	token_ptr = (token_ptr<tokens.size())?token_ptr:tokens.size()-1;
	// Shows up to 30 tokens before the position and up to 20 after. The second line is indented by
	// the printed width so it starts under where the first line stopped.
	i = ((token_ptr-30)>0)?(token_ptr-30):0;
	j = ((token_ptr+20)<tokens.size()-1)?(token_ptr+20):tokens.size()-1;
    // if j < token_ptr the last loop simply does nothing
	eh.print(">>  ");
	for (int m=i;m<token_ptr;m++) {
		s = ((Token)(tokens.elementAt(m))).sval;
		eh.print(s);
        offset+=s.length();
	}
	eh.println();
	eh.print(">>  ");
	for (int m=0;m<offset;m++) eh.print(" ");
	for (int m=token_ptr;m<j;m++) {
		s = ((Token)(tokens.elementAt(m))).sval;
	 	eh.print(s);
	}
	eh.println("\n");
	// Rewinds to the first token after printing.
	token_ptr = 0;
}

}
