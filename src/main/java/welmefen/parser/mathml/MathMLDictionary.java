/*
 * Builds three static lookup tables when the class is first initialized, before any of its methods
 * can run: MathML element and operator names to integer codes, attribute names to integer codes,
 * and single symbols or short symbol strings to the same operator codes. The tables are filled
 * once in the static block and only read afterwards by the three lookup methods. getKeyword
 * searches only the name table, getAnyKeyword tries the name table and then the symbol table, and
 * getAttribute lowercases its input before searching the attribute table. Every method returns -1
 * when the string is not found, so callers must treat -1 as "no match".
 */
package welmefen.parser.mathml;

import java.util.Hashtable;

import welmefen.constants.AttributeConstants;
import welmefen.constants.CharConstants;

/**
 * Implements the three constant interfaces so that names such as MATH, PLUS or NEQ can be written
 * unqualified in the table entries; the class itself adds no instance state.
 */
public class MathMLDictionary implements MathMLConstants, AttributeConstants, CharConstants {
	/**
	 * Maps a case-sensitive name to its keyword code. The 220 is only an initial capacity, because
	 * Hashtable rehashes as it fills. final fixes only the reference, so any class in this package
	 * can still add or remove entries.
	 */
	final static Hashtable Keywords = new Hashtable(220 );
	/**
	 * Maps lowercase attribute names to numeric codes. getAttribute lowercases its argument, so a
	 * key containing uppercase letters can only be matched by getAttribute through its lowercase
	 * twin, such as "definitionurl".
	 */
	final static Hashtable AttributeTypes = new Hashtable( 67 );
	/**
	 * Maps operator symbols, and a few multi-character strings, to the same codes used in
	 * Keywords, so a symbol and its spelled-out name resolve to one value; for example "+" and
	 * "plus" both give PLUS.
	 */
	final static Hashtable AuxilliaryDictionary = new Hashtable( 30 );

	static {
		//keywords
		Keywords.put("math", new Integer( MATH ) );
		// Keys are matched exactly as written, because getKeyword does no case folding, so "MI"
		// would not find this entry.
		Keywords.put("mi", new Integer( MI ) );
		Keywords.put("mn", new Integer( MN ) );
		Keywords.put("mo", new Integer( MO ) );

		Keywords.put("mtext", new Integer( MTEXT ) );
		Keywords.put("mspace", new Integer( MSPACE ) );
		Keywords.put("ms", new Integer( MS) );
		Keywords.put("mstyle", new Integer( MSTYLE ) );
		Keywords.put("merror", new Integer( MERROR ) );
		Keywords.put("mphantom", new Integer( MPHANTOM ) );

		Keywords.put("mrow", new Integer( MROW ) );

		Keywords.put("mfrac", new Integer( MFRAC ) );
		Keywords.put("msqrt", new Integer( MSQRT ) );
		Keywords.put("mroot", new Integer( MROOT ) );

		Keywords.put("msub", new Integer( MSUB ) );
		Keywords.put("msup", new Integer( MSUP ) );
		Keywords.put("msubsup", new Integer(MSUBSUP ) );
		Keywords.put("mmultiscripts", new Integer( MMULTISCRIPTS ) );
		Keywords.put("none", new Integer( NONE ) );
		Keywords.put("prescripts", new Integer( MPRESCRIPTS ) );
		// "prescripts" and "mprescripts" share one code, so callers cannot tell which spelling
		// appeared in the input.
		Keywords.put("mprescripts", new Integer( MPRESCRIPTS ) );

		Keywords.put("munder", new Integer( MUNDER ) );
		Keywords.put("mover", new Integer( MOVER ) );
		Keywords.put("munderover", new Integer( MUNDEROVER ) );

		Keywords.put("mtable", new Integer( MTABLE ) );
		Keywords.put("mtr", new Integer( MTR ) );
		Keywords.put("mtd", new Integer( MTD ) );

		Keywords.put("maction", new Integer( MACTION ) );

		Keywords.put("mfenced", new Integer( MFENCED ) );

		Keywords.put("maligngroup", new Integer( MALIGNGROUP ));
		Keywords.put("malignmark", new Integer( MALIGNMARK ));
		Keywords.put("mpadded", new Integer( MPADDED ));

		//relations
		Keywords.put("ne", new Integer(NEQ));
		// Aliases store the same constant under several keys; because put replaces on duplicate
		// keys, repeating a key later in this block would silently override the earlier value.
		Keywords.put( "neq", new Integer(NEQ));
		Keywords.put("eq", new Integer( EQ ) );
		Keywords.put("lt", new Integer( LT ) );
		Keywords.put("leq", new Integer( LEQ ) );
		Keywords.put("gt", new Integer( GT ) );
		Keywords.put("geq", new Integer( GEQ ) );
		Keywords.put("notin", new Integer( NOTIN ) );
		Keywords.put("notsubset", new Integer( NOTSUBSET ) );
		Keywords.put("notprsubset", new Integer( NOTPRSUBSET ) );
		Keywords.put("in", new Integer( IN ) );
		Keywords.put("subset", new Integer( SUBSET ) );
		Keywords.put("prsubset", new Integer( PRSUBSET ) );
		Keywords.put("tendsto", new Integer( TENDSTO ) );
		Keywords.put("inverse",  new Integer( INVERSE ) );
		Keywords.put( "sep", new Integer(SEP));

		// arithmetic operations
		Keywords.put( "exp", new Integer(EXP));
		Keywords.put( "factorial", new Integer( FACTORIAL ) );
		// "div", "divide" and "over" all resolve to DIVIDE, and the symbol table adds "/" and
		// further symbols for the same code.
		Keywords.put( "div", new Integer( DIVIDE ) );
		Keywords.put( "divide", new Integer( DIVIDE ) );
		Keywords.put( "over", new Integer( DIVIDE ) );

		Keywords.put( "minus", new Integer(MINUS));
		Keywords.put( "power", new Integer(POWER));
		Keywords.put( "rem", new Integer(REM));
		Keywords.put( "quotient", new Integer(QUOTIENT));
		// "idiv" is stored as a second spelling of QUOTIENT rather than as its own code.
		Keywords.put( "idiv", new Integer(QUOTIENT));

		// n-ary
		Keywords.put( "plus",  new Integer( PLUS ));

		Keywords.put( "times", new Integer( TIMES ));
		Keywords.put( "max", new Integer(MAX));
		Keywords.put( "min", new Integer(MIN));
		Keywords.put( "gcd", new Integer(GCD));

		// other operations
		Keywords.put( "root", new Integer( ROOT ));
		Keywords.put( "ln",  new Integer(LN));
		Keywords.put( "log",  new Integer(LOG));
		Keywords.put( "int", new Integer(INT));
		Keywords.put( "diff",  new Integer(DIFF));
		Keywords.put( "partialdiff",  new Integer(PARTIALDIFF));
		Keywords.put( "totaldiff",  new Integer(TOTALDIFF));
		Keywords.put( "sum",  new Integer(SUM));
		Keywords.put( "product",  new Integer(PRODUCT));
		Keywords.put( "limit", new Integer(LIMIT));

		// trig
		Keywords.put( "sin", new Integer(SIN));
		Keywords.put( "cos", new Integer(COS));
		Keywords.put( "tan", new Integer(TAN));
		Keywords.put( "sec", new Integer(SEC));
		// Each trigonometric function with two accepted spellings stores both under one constant,
		// for example "csc" and "cosec" both give COSEC.
		Keywords.put( "csc", new Integer(COSEC));
		Keywords.put( "cosec", new Integer(COSEC));
		Keywords.put( "cot", new Integer(COTAN));
		Keywords.put( "cotan", new Integer(COTAN));
		Keywords.put( "sinh", new Integer(SINH));
		Keywords.put( "cosh", new Integer(COSH));
		Keywords.put( "tanh", new Integer(TANH));
		Keywords.put( "sech", new Integer(SECH));
		Keywords.put( "csch", new Integer(COSECH));
		Keywords.put( "cosech", new Integer(COSECH));
		Keywords.put( "coth", new Integer(COTANH));
		Keywords.put( "cotanh", new Integer(COTANH));

		Keywords.put( "arcsin", new Integer(ARCSIN));
		Keywords.put( "arccos", new Integer(ARCCOS));
		Keywords.put( "arctan", new Integer(ARCTAN));
		Keywords.put( "arcsec", new Integer(ARCSEC));
		Keywords.put( "arccsc", new Integer(ARCCSC));
		Keywords.put( "arccot", new Integer(ARCCOT));

		Keywords.put( "arcsinh", new Integer(ARCSINH));
		Keywords.put( "arccosh", new Integer(ARCCOSH));
		Keywords.put( "arctanh", new Integer(ARCTANH));

		Keywords.put( "arccsch", new Integer(ARCCSCH));
		Keywords.put( "arcsech", new Integer(ARCSECH));
		Keywords.put( "arccoth", new Integer(ARCCOTH));

		//stats
		Keywords.put( "moment", new Integer(MOMENT));
		Keywords.put( "mean", new Integer(MEAN));
		Keywords.put( "sdev", new Integer(SDEV));
		Keywords.put( "var", new Integer(VAR));
		// "var" and "variance" both give VAR, but this "mode" key is unrelated to the "mode" key
		// in AttributeTypes, since the two tables are searched by different methods.
		Keywords.put( "variance", new Integer(VAR));
		Keywords.put( "median", new Integer(MEDIAN));
		Keywords.put( "mode", new Integer(MODE));

		// linear algebra
		Keywords.put("select", new Integer(SELECT));
		// "select" and "selector" are both accepted and return SELECT.
		Keywords.put("selector", new Integer(SELECT));

		Keywords.put("determinant", new Integer(DETERMINANT));
		Keywords.put("det", new Integer(DETERMINANT));
		Keywords.put("transpose", new Integer(TRANSPOSE));

		// Both cases are entered explicitly because lookups here are case-sensitive, so "t" and
		// "T" each need their own key to yield TRANSPOSE.
		Keywords.put("t", new Integer(TRANSPOSE));
		Keywords.put("T", new Integer(TRANSPOSE));

		// logic
		Keywords.put("not", new Integer(NOT));
		Keywords.put("implies", new Integer(IMPLIES));

		Keywords.put("and", new Integer(AND));
		Keywords.put("or", new Integer(OR));
		Keywords.put("xor", new Integer( XOR));

		Keywords.put("setdiff", new Integer( SETDIFF));

		Keywords.put( "union", new Integer( UNION ));
		Keywords.put( "intersect", new Integer( INTERSECT ));

		// content elements
		Keywords.put( "ci", new Integer( CI ));
		Keywords.put( "cn", new Integer( CN ));

		Keywords.put( "apply", new Integer( APPLY ));
		Keywords.put( "fn", new Integer( FN ));
		Keywords.put( "lambda", new Integer( LAMBDA ));

		Keywords.put( "interval", new Integer( INTERVAL ));
		Keywords.put( "list", new Integer( LIST ));
		Keywords.put( "matrix", new Integer( MATRIX ));
		Keywords.put( "matrixrow", new Integer( MATRIXROW ));
		Keywords.put( "set", new Integer( SET ));
		Keywords.put( "vector", new Integer( VECTOR ));

		Keywords.put("condition", new Integer( CONDITION ));
		Keywords.put( "declare", new Integer(DECLARE));
		Keywords.put( "reln", new Integer( RELN ));
		// "e" is stored with the same value as "reln", so getKeyword("e") and getKeyword("reln")
		// return the same code.
		Keywords.put( "e", new Integer( RELN ));

		Keywords.put( "lowlimit", new Integer( LOWLIMIT ));
		Keywords.put( "uplimit", new Integer( UPLIMIT ));
		Keywords.put( "bvar", new Integer( BVAR ));

	 	Keywords.put( "degree", new Integer( DEGREE ));
	 	Keywords.put( "semantics", new Integer( SEMANTICS ));
	 	Keywords.put( "annotation", new Integer(ANNOTATION));
	 	Keywords.put( "xmlannotation", new Integer(XML_ANNOTATION));
	 	// Two spellings share XML_ANNOTATION, with and without the hyphen.
	 	Keywords.put( "annotation-xml", new Integer(XML_ANNOTATION));

		Keywords.put( "compose", new Integer(COMPOSE));

		Keywords.put( "abs", new Integer(ABS));
		Keywords.put( "ceiling", new Integer(CEILING));
		Keywords.put( "floor", new Integer(FLOOR));
		Keywords.put( "conjugate", new Integer(CONJUGATE));
		Keywords.put( "logbase", new Integer(LOGBASE));
		Keywords.put( "ident", new Integer(IDENT));
		Keywords.put( "forall", new Integer(FORALL));
		Keywords.put( "exists", new Integer(EXISTS));
		Keywords.put( "csymbol", new Integer(CSYMBOL));

		// constants
		Keywords.put( "integers", new Integer(INTEGERS));
		Keywords.put( "reals", new Integer(REALS));
		Keywords.put( "rationals", new Integer(RATIONALS));
		Keywords.put( "naturalnumbers", new Integer(NATURALNUMBERS));
		Keywords.put( "complexes", new Integer(COMPLEXES));
		Keywords.put( "primes", new Integer(PRIMES));
		Keywords.put( "exponentiale", new Integer(EXPONENTIALE));
		Keywords.put( "imaginaryi", new Integer(IMAGINARYI));
		Keywords.put( "notanumber", new Integer(NOTANUMBER));
		Keywords.put( "true", new Integer(TRUE));
		Keywords.put( "false", new Integer(FALSE));
		Keywords.put( "eulergamma", new Integer(EULERGAMMA));
		Keywords.put( "pi", new Integer(PI));
		Keywords.put( "emptyset", new Integer(EMPTYSET));
		Keywords.put( "infinity", new Integer(INFINITY));

		Keywords.put( "equivalent", new Integer(EQUIVALENT));
		Keywords.put( "approx", new Integer(APPROX));
		Keywords.put( "divergence", new Integer(DIVERGENCE));
		Keywords.put( "grad", new Integer(GRAD));
		Keywords.put( "curl", new Integer(CURL));
		Keywords.put( "laplacian", new Integer(LAPLACIAN));
		Keywords.put( "card", new Integer(CARD));

		Keywords.put( "arg", new Integer(ARG));
		Keywords.put( "lcm", new Integer(LCM));
		Keywords.put( "real", new Integer(REAL));
		Keywords.put( "imaginary", new Integer(IMAGINARY));

		Keywords.put( "vectorproduct", new Integer(VECTORPRODUCT));
		Keywords.put( "scalarproduct", new Integer(SCALARPRODUCT));
		Keywords.put( "outerproduct", new Integer(OUTERPRODUCT));

		//attribute types
		AttributeTypes.put("fontsize", new Integer(0));
		// Attribute codes are plain integer literals rather than named constants. The order of the
		// put calls has no effect on lookups, so entries may be reordered freely, but each literal
		// must stay matched to whatever code reads the returned number.
		AttributeTypes.put("fontweight", new Integer(1));

		AttributeTypes.put("fontstyle", new Integer(2));
		// "fontstyle" and "fontslant" share code 2, so they are interchangeable for any caller of
		// getAttribute.
		AttributeTypes.put("fontslant", new Integer( 2));

		AttributeTypes.put("fontfamily",  new Integer(3));

		AttributeTypes.put("color",  new Integer(4));
		// "color" and "fontcolor" both yield 4.
		AttributeTypes.put("fontcolor",  new Integer(4));

		AttributeTypes.put("lspace", new Integer(5));
		AttributeTypes.put("rspace", new Integer(6));
		AttributeTypes.put("stretchy", new Integer(7));
		AttributeTypes.put("symmetric", new Integer(8));
		AttributeTypes.put("maxsize", new Integer(9));
		AttributeTypes.put("minsize", new Integer(10));
		AttributeTypes.put("largeop", new Integer( 11));

		AttributeTypes.put("moveablelimits", new Integer( 12));

		AttributeTypes.put("form", new Integer(13));
		AttributeTypes.put("width", new Integer(14));
		AttributeTypes.put("height", new Integer(15));
		AttributeTypes.put("depth", new Integer(16));
		AttributeTypes.put("background", new Integer(17));
		AttributeTypes.put("lquote", new Integer(18));
		AttributeTypes.put("rquote", new Integer(19));
		AttributeTypes.put("scriptlevel", new Integer( 20));

		AttributeTypes.put("displaystyle", new Integer( 21));

		AttributeTypes.put("scriptsizemultiplier", new Integer( 22));
		AttributeTypes.put("scriptminsize", new Integer( 23));
		AttributeTypes.put("linethickness", new Integer( 24));
		AttributeTypes.put("subscriptshift", new Integer( 25));
		AttributeTypes.put("superscriptshift", new Integer( 26));

		AttributeTypes.put("accentunder", new Integer( 27));
		AttributeTypes.put("accent", new Integer( 28));

		AttributeTypes.put("align", new Integer( 29));
		AttributeTypes.put("rowalign", new Integer( 30));
		AttributeTypes.put("columnalign", new Integer( 31));
		AttributeTypes.put("rowspacing", new Integer( 32));
		AttributeTypes.put("columnspacing", new Integer( 33));
		AttributeTypes.put("rowlines", new Integer( 34));
		AttributeTypes.put("columnlines", new Integer( 35));

		AttributeTypes.put("frame", new Integer( 36));
		AttributeTypes.put("framespacing", new Integer( 37));
		AttributeTypes.put("equalrows", new Integer( 38));
		AttributeTypes.put("equalcolumns", new Integer( 39));
		AttributeTypes.put("rowspan", new Integer( 40));

		AttributeTypes.put("columnspan", new Integer( 41));

		AttributeTypes.put("open", new Integer( 42));
		AttributeTypes.put("close", new Integer( 43));

		// The literals are not assigned in insertion order, for example 52 here, then 46, 45 and
		// 47. A new attribute therefore needs a number checked against every existing entry, not
		// just the previous line.
		AttributeTypes.put("separators", new Integer( 52));

		AttributeTypes.put("actiontype", new Integer( 46));

		AttributeTypes.put("other", new Integer(45));

		AttributeTypes.put("closure", new Integer( 47));

		AttributeTypes.put("type", new Integer( 50));
		AttributeTypes.put("base", new Integer( 51));

		AttributeTypes.put("edge", new Integer( 60));
		AttributeTypes.put("groupalign", new Integer( 61));
		AttributeTypes.put("alignmentscope", new Integer( 62));

		AttributeTypes.put("fence", new Integer( 53));
		AttributeTypes.put("separator", new Integer( 44));
		AttributeTypes.put("selection", new Integer( 63));

		AttributeTypes.put("encoding", new Integer( 55));

		AttributeTypes.put("nargs", new Integer( 56));
		AttributeTypes.put("occurrence", new Integer( 57));
		AttributeTypes.put("order", new Integer( 58));

		AttributeTypes.put("scope", new Integer( 59));
		AttributeTypes.put("definition", new Integer( 54));
		AttributeTypes.put("definitionURL", new Integer( 54));
		// All three spellings give 54. getAttribute lowercases its input before the lookup, so the
		// input "definitionURL" becomes "definitionurl" and is matched by this lowercase entry.
		AttributeTypes.put("definitionurl", new Integer( 54));

		AttributeTypes.put("class", new Integer( 64));
		AttributeTypes.put("style", new Integer( 65 ));

		AttributeTypes.put("id", new Integer( 66 ));
		AttributeTypes.put("xref", new Integer( 67 ));

		// These four codes are out of order relative to each other; only the key-to-number pairing
		// matters.
		AttributeTypes.put("mathvariant", new Integer(82));
		AttributeTypes.put("mathsize", new Integer(81));
		AttributeTypes.put("mathcolor", new Integer(79));
		AttributeTypes.put("mathbackground", new Integer(80));

		// Prefixed keys are matched as whole strings including the "dsi:" part and the colon; an
		// input without the prefix, such as "filled", returns -1.
		AttributeTypes.put("dsi:filled", new Integer(49));
		AttributeTypes.put("dsi:overlap", new Integer(48));
		AttributeTypes.put("dsi:color", new Integer(68));
		AttributeTypes.put("dsi:background", new Integer(69));
		AttributeTypes.put("dsi:cue1", new Integer(70));
		AttributeTypes.put("dsi:cue2", new Integer(71));
		AttributeTypes.put("dsi:href", new Integer(72));

		AttributeTypes.put("macros", new Integer( 83));
		AttributeTypes.put("display", new Integer( 84));
		// This "mode" lives in AttributeTypes and returns 85 from getAttribute, while the "mode"
		// in Keywords returns MODE from getKeyword, and the two never collide.
		AttributeTypes.put("mode", new Integer( 85));

		// Symbol keys are built with String.valueOf(char) so each key is a one-character String.
		// That matters because Hashtable matches with String.equals, and a Character key would
		// never equal the String passed to getAnyKeyword.
		AuxilliaryDictionary.put(String.valueOf('+'), new Integer(PLUS) );
		AuxilliaryDictionary.put(String.valueOf('\u2212'), new Integer(MINUS) );
		// MINUS is reachable from two different one-character keys, the escaped character above
		// and the ASCII hyphen here.
		AuxilliaryDictionary.put("-", new Integer(MINUS) );
		AuxilliaryDictionary.put(String.valueOf('\u00b1'), new Integer(PLUSMN) );
		AuxilliaryDictionary.put("/", new Integer(DIVIDE) );
		AuxilliaryDictionary.put(String.valueOf('\u00f7'), new Integer(DIVIDE) );
		AuxilliaryDictionary.put("*", new Integer(TIMES) );
		AuxilliaryDictionary.put(String.valueOf('='), new Integer(EQ));
		AuxilliaryDictionary.put(String.valueOf('<'), new Integer(LT));
		AuxilliaryDictionary.put(String.valueOf('>'), new Integer(GT));
		AuxilliaryDictionary.put(String.valueOf('\u2264'), new Integer(LEQ));
		AuxilliaryDictionary.put(String.valueOf('\u2265'), new Integer(GEQ));
		AuxilliaryDictionary.put(String.valueOf('\u2260'), new Integer(NEQ));
		AuxilliaryDictionary.put(String.valueOf('\u2261'), new Integer(EQUIVALENT));
		AuxilliaryDictionary.put(String.valueOf('\u21d4'), new Integer(EQUIVALENT));
		AuxilliaryDictionary.put(String.valueOf('\u2248'), new Integer(APPROX));
		AuxilliaryDictionary.put(String.valueOf('\u2111'), new Integer(IMAGINARY));
		AuxilliaryDictionary.put(String.valueOf('\u211c'), new Integer(REAL));
  		AuxilliaryDictionary.put(String.valueOf('\u2207'), new Integer(GRAD) );
		// Concatenation makes a two-character key: the character that maps alone to GRAD followed
		// by the one that maps alone to SCALARPRODUCT. A whole-string lookup of that pair returns
		// DIVERGENCE, while the first character alone still returns GRAD.
		AuxilliaryDictionary.put(String.valueOf('\u2207') + String.valueOf('\u00b7'),
								 new Integer(DIVERGENCE));
		// Same pattern with the character that maps alone to TIMES, so the pair returns CURL
		// instead of GRAD.
		AuxilliaryDictionary.put(String.valueOf('\u2207') + String.valueOf('\u00d7'),
								 new Integer(CURL));
  		AuxilliaryDictionary.put(String.valueOf('\ufffc'), new Integer(FN));
  		AuxilliaryDictionary.put(String.valueOf('\ufffb'), new Integer(TIMES));
  		// Plain ASCII symbols are written as string literals, while other entries use escaped
  		// characters; both forms produce one-character String keys.
  		AuxilliaryDictionary.put("!", new Integer(FACTORIAL));
  		AuxilliaryDictionary.put(String.valueOf('\u222b'), new Integer(INT));
    	AuxilliaryDictionary.put(String.valueOf('\u2211'), new Integer(SUM));
  		AuxilliaryDictionary.put(String.valueOf('\u220f'), new Integer(PRODUCT));
  		AuxilliaryDictionary.put(String.valueOf('\u00d7'), new Integer(TIMES));
  		AuxilliaryDictionary.put(String.valueOf('\u00b7'), new Integer(SCALARPRODUCT));
  		AuxilliaryDictionary.put(String.valueOf('\u2218'), new Integer(COMPOSE));
  		// "lim" is a word key placed only in this table, so getAnyKeyword returns LIMIT for it and
  		// getKeyword returns -1. The spelled-out "limit" is in Keywords and is found by both
  		// methods.
  		AuxilliaryDictionary.put("lim", new Integer(LIMIT));
  		AuxilliaryDictionary.put(String.valueOf('\u2192'), new Integer(TENDSTO));
  		// Several distinct arrow characters all collapse to TENDSTO, so the returned code does not
  		// preserve which arrow was written.
  		AuxilliaryDictionary.put(String.valueOf('\u2198'), new Integer(TENDSTO));
  		AuxilliaryDictionary.put(String.valueOf('\u2197'), new Integer(TENDSTO));
  		AuxilliaryDictionary.put(String.valueOf('\u2191'), new Integer(TENDSTO));
  		AuxilliaryDictionary.put(String.valueOf('\u2193'), new Integer(TENDSTO));
  		AuxilliaryDictionary.put(String.valueOf('\u2146'), new Integer(DIFF));
  		AuxilliaryDictionary.put(String.valueOf('\u2145'), new Integer(DIFF));
  		AuxilliaryDictionary.put(String.valueOf('\u2202'), new Integer(PARTIALDIFF));
  		AuxilliaryDictionary.put(String.valueOf('\u00ac'), new Integer(NOT));
  		AuxilliaryDictionary.put(String.valueOf('\u2227'), new Integer(AND));
  		AuxilliaryDictionary.put(String.valueOf('\u2228'), new Integer(OR));
  		AuxilliaryDictionary.put(String.valueOf('\u2203'), new Integer(EXISTS));
  		AuxilliaryDictionary.put(String.valueOf('\u2204'), new Integer( NEXISTS ) );
  		AuxilliaryDictionary.put(String.valueOf('\u2200'), new Integer(FORALL));
  		AuxilliaryDictionary.put(String.valueOf('\u21d2'), new Integer(IMPLIES));
  		AuxilliaryDictionary.put(String.valueOf('\u222a'), new Integer(UNION));
  		AuxilliaryDictionary.put(String.valueOf('\u2229'), new Integer(INTERSECT));
  		AuxilliaryDictionary.put(String.valueOf('\u2286'), new Integer(SUBSET));
  		AuxilliaryDictionary.put(String.valueOf('\u2282'), new Integer(PRSUBSET));
  		AuxilliaryDictionary.put(String.valueOf('\u2208'), new Integer(IN));
  		AuxilliaryDictionary.put(String.valueOf('\u2209'), new Integer(NOTIN));
  		AuxilliaryDictionary.put(String.valueOf('\u2284'), new Integer(NOTPRSUBSET));
  		AuxilliaryDictionary.put(String.valueOf('\u2288'), new Integer(NOTSUBSET));
  		AuxilliaryDictionary.put(String.valueOf('\u2216'), new Integer(SETDIFF));
  		AuxilliaryDictionary.put(String.valueOf('\u2297'), new Integer( OUTERPRODUCT ) );
  		// Two different characters both give OUTERPRODUCT.
  		AuxilliaryDictionary.put(String.valueOf('\u2295'), new Integer( OUTERPRODUCT ) );
  		AuxilliaryDictionary.put( String.valueOf('\u2225'), new Integer(PAR) );
  		AuxilliaryDictionary.put( String.valueOf('\u2226'), new Integer(NPAR) );
	  	AuxilliaryDictionary.put( String.valueOf('\u2190'), new Integer(LARR) );
  		AuxilliaryDictionary.put( String.valueOf('\u21d0'), new Integer(LDARR) );
  		AuxilliaryDictionary.put( String.valueOf('\u2194'), new Integer(HARR) );
  		AuxilliaryDictionary.put( String.valueOf('\u2195'), new Integer(VARR) );
  		AuxilliaryDictionary.put( String.valueOf('\u2199'), new Integer(SWARR) );
  		AuxilliaryDictionary.put( String.valueOf('\u2196'), new Integer(NWARR) );
  		AuxilliaryDictionary.put( String.valueOf('\u21aa'), new Integer(RARRHK) );
  		AuxilliaryDictionary.put( String.valueOf('\u21a9'), new Integer(LARRHK) );
  		AuxilliaryDictionary.put( String.valueOf('\u21a6'), new Integer(MAP) );
  		AuxilliaryDictionary.put( String.valueOf('\u21c0'), new Integer(RHARU) );
  		AuxilliaryDictionary.put( String.valueOf('\u21bc'), new Integer(LHARU) );
  		AuxilliaryDictionary.put( String.valueOf('\u226e'), new Integer(NLT) );
  		AuxilliaryDictionary.put( String.valueOf('\u226f'), new Integer(NGT) );
  		AuxilliaryDictionary.put( String.valueOf('\ue270'), new Integer(NLE) );
  		AuxilliaryDictionary.put( String.valueOf('\ue271'), new Integer(NGE) );
  		AuxilliaryDictionary.put( String.valueOf('\u2268'), new Integer(LNE) );
  		AuxilliaryDictionary.put( String.valueOf('\u2269'), new Integer(GNE) );
  		AuxilliaryDictionary.put( String.valueOf('\u2245'), new Integer(CONG) );
  		AuxilliaryDictionary.put( String.valueOf('\u223c'), new Integer(SIMILAR) );
  		AuxilliaryDictionary.put( String.valueOf('\u2262'), new Integer(NEQUIVALENT) );
  		AuxilliaryDictionary.put( String.valueOf('\u2247'), new Integer(NCONG) );
  		AuxilliaryDictionary.put( String.valueOf('\u2241'), new Integer(NSIM) );
  		AuxilliaryDictionary.put( String.valueOf('\u2249'), new Integer(NAP) );
	}

	/**
	 * Searches Keywords first and falls back to AuxilliaryDictionary, so if a string were ever put
	 * into both tables, the Keywords value would win. The argument goes straight to
	 * Hashtable.containsKey, which throws NullPointerException for null.
	 */
	static int getAnyKeyword( String s ) {
		// containsKey followed by get does two hash lookups. A single get with a null check would
		// give the same result, because neither table holds null values.
		if( Keywords.containsKey( s ) )
        	return ((Integer)Keywords.get( s )).intValue();

		// Only reached when the name table has no match, so symbols such as "+" or "lim" are
		// resolved here.
		if( AuxilliaryDictionary.containsKey( s ) )
        	return ((Integer)AuxilliaryDictionary.get( s )).intValue();

		// Sentinel for "not found in either table"; callers compare against -1 rather than
		// catching an exception.
		return -1;
	}

	/**
	 * Case-insensitive attribute lookup. For example, "FontSize" becomes "fontsize", which is
	 * found and returns 0, while "Color" becomes "color" and returns 4. Lowercasing uses the
	 * default locale.
	 */
	static int getAttribute( String s ) {
		// Unlike the two keyword lookups, null is handled here and returns -1, since calling
		// toLowerCase on null would otherwise throw.
		if( s == null )
			return -1;

		// The argument is lowercased twice, once for the membership test and once for get. Both
		// calls give the same string, so the value found always belongs to the key that was
		// tested.
		return AttributeTypes.containsKey( s.toLowerCase() ) ?
	           ((Integer) AttributeTypes.get(s.toLowerCase())).intValue() : -1;
	}

	/**
	 * Public lookup restricted to the name table, so symbol strings such as "+" return -1 here
	 * even though getAnyKeyword resolves them. The match is case-sensitive, so "Sin" returns -1
	 * while "sin" returns SIN.
	 */
	public static int getKeyword(String s) {
		// A null argument reaches Hashtable.containsKey, which throws NullPointerException, so
		// callers must pass a non-null string.
		if( Keywords.containsKey( s ))
	        return ((Integer) Keywords.get( s )).intValue();
		else
			return -1;
	}
}
