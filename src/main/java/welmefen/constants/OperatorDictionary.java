/*
 * Builds a static table that maps operator keys to OperatorProperty values and answers lookups
 * against it. Keys are the operator text itself, or that text behind a "_pre_" or "_post_" prefix
 * when a prefix or postfix form is listed, so one symbol can have up to three entries. The static
 * initializer fills the table once through the private addEntry and addFenceEntry helpers, and
 * each helper ends in a Hashtable put. formLookUp and isMultiForm report which forms a text has,
 * and simpleLookUp reads one exact key. lookUp and isOperator fall back from the exact key to the
 * bare text and then to its prefixed forms.
 */
package welmefen.constants;

import java.util.Hashtable;

/**
* This class is a dictionary of operator object properties
*/
public class OperatorDictionary implements PropertyConstants, CharConstants
{
  /**
   * Shared by every method and filled during class initialization; the shown methods only read it
   * afterwards. Because put replaces, the last call for a key decides its value.
   */
  static Hashtable dict;
  static
  {
    // 180 is only the starting capacity; Hashtable rehashes and grows once the entry count passes
    // its threshold.
    dict = new Hashtable(180);
    
    // addEntry(<unicode value>, <operator spec>, <left arg quant>, <right arg quant>, <tex priority>);
    
    addEntry('\ufffc', 0, 0, 0, 65000);
    
    // Binary + and - share priority 28000; their prefix forms further down get 47000 under
    // separate "_pre_" keys.
    addEntry("+", 0, 3, 3,    28000);
    addEntry("/", 0, 3, 3,    46000);
    addEntry("*", 0, 3, 3,    39000);
    addEntry("-", 0, 3, 3,    28000);
    addEntry("=", 0, 3, 3,    26000);
    addEntry('\u224d', 0, 3, 3,    26000);
    addEntry('\u226d', 0, 3, 3,    26000);
    addEntry('\u2257', 0, 3, 3,    26000);
    addEntry('\u2259', 0, 3, 3,    26000);
    addEntry('\u225a', 0, 3, 3,    26000);
    addEntry('\u225b', 0, 3, 3,    26000);
    addEntry('\u225c', 0, 3, 3,    26000);
    addEntry('\u225f', 0, 3, 3,    26000);
    addEntry('\u2260', 0, 3, 3,    25995);
    addEntry('\u2245', 0, 3, 3,    26000);
    addEntry('\u2247', 0, 3, 3,    26000);
    addEntry('\u2261', 0, 3, 3,    26000);
    addEntry('\u2262', 0, 3, 3,    25990);
    addEntry('\u223c', 0, 3, 3,    25985);
    addEntry('\u2243', 0, 3, 3,    26000);
    addEntry('\u2241', 0, 3, 3,    26000);
    addEntry('\u2244', 0, 3, 3,    26000);
    addEntry('\u2246', 0, 3, 3,    26000);
    addEntry('\u2248', 0, 3, 3,    25980);
    addEntry('\u2249', 0, 3, 3,    25985);
    addEntry('\u221d', 0, 3, 3,    26000);
    addEntry('\u00b1', 0, 3, 3,    28000);
    // The prefix form is a separate key, "_pre_" followed by the symbol. With the plain entry
    // above, this symbol has two forms, so formLookUp returns only a count of 2 for it.
    addEntry("_pre_" + '\u00b1', 0, 3, 3,    47000);
    addEntry('\u2214', 0, 3, 3,    28000);
    // This overload passes an extra boolean, inf, ahead of the priority; only a few entries, such
    // as these two and '<' and '>', set it.
    addEntry('\u22ca', 0, 3, 3, true, 26000);
    addEntry('\u22c9', 0, 3, 3, true, 26000);
    addEntry('\u22cb', 0, 3, 3,    26000);
    addEntry('\u22cc', 0, 3, 3,    26000);
    // Word operators are whole-string keys. Lookups never match part of a key, so "and" is found
    // only by the exact String "and".
    addEntry("and",  0, 3, 3,    20000);
    addEntry("or",   0, 3, 3,    19000);
    addEntry("xor",  0, 3, 3,    19000);
    addEntry(".",    0, 3, 3,    39000);
    addEntry('\u229e', 0, 3, 3,    28000);
    addEntry('\u22a0', 0, 3, 3,    39000);
    addEntry('\u229f', 0, 3, 3,    28000);
    addEntry('\u22a1', 0, 3, 3,    39000);
    addEntry('\u00d7', 0, 3, 3,    39000);
    addEntry('\u2228', 0, 3, 3,    19000);
    addEntry('\u2225', 0, 2, 2,    26000);
    addEntry('\u2226', 0, 2, 2,    26000);
    addEntry('\u2223', 0, 3, 3,    26000);
    addEntry('\u2224', 0, 2, 2,    26000);
    addEntry('\u22a5', 0, 3, 3,    26000);
    addEntry('\u22d4', 0, 3, 3,    26000);
    addEntry('\u2240', 0, 2, 2,    34000);
    addEntry('\u22a4', 0, 3, 3,    17000);
    addEntry('\u22a5', 0, 3, 3,    26000);
    addEntry('\u2220', 0, 3, 3,     1);
    addEntry('\u2221', 0, 3, 3,     1);
    addEntry('\u2222', 0, 3, 3,     1);
    addEntry('\u00b7', 0, 3, 3,    40000); //middle dot
    addEntry('\u00f7', 0, 3, 3,    46000);
    addEntry('\u2218', 0, 3, 3,    70000);
    addEntry('\u2a3f', 0, 3, 3,     1);
    addEntry('\u2022', 0, 3, 3,     1);
    addEntry('\u25a1', 0, 3, 3,     1);
    addEntry('\u25aa', 0, 3, 3,     1);
    addEntry('\u2234',  0, 3, 3, 7000);
    addEntry('\u2235',  0, 3, 3, 7000);
    // Keys may carry more than one character after the prefix: this one is "_pre_" plus two chars,
    // seven in all, and lookup treats it apart from the single-char "_pre_" key above.
    addEntry("_pre_" + '\u2207', 0, 2, 1, 54000);
    addEntry("_pre_" + '\u2207' + '\u00b7', 0, 2, 1, 53500);
    addEntry("_pre_" + '\u2207' + '\u00d7', 0, 2, 1, 53700);

    addEntry('\u2190',0,3,3,27010); 
    addEntry('\u21d0',0,4,4,27000); 
    addEntry('\u2192',0,3,3,27000); 
    addEntry('\u21d2',0,3,3,27000); 
    addEntry('\u21d4',0,4,4,27000); 
    addEntry('\u2194',0,3,3,27000);
    addEntry('\u21a6',0,4,3,27000);
    addEntry('\u21aa',0,3,3,27000);
    addEntry('\u21a9',0,3,3,27000);
    addEntry('\u2191',0,3,3,57000);
    addEntry('\u21d1',0,3,3,57000);
    addEntry('\u2193',0,3,3,57000);
    addEntry('\u21d3',0,3,3,57000);
    addEntry('\u2195',0,3,3,57000);
    addEntry('\u21d5',0,3,3,57000);
    addEntry('\u2197',0,3,3,27010);
    addEntry('\u2198',0,3,3,27010);
    addEntry('\u2196',0,3,3,27000);
    addEntry('\u2199',0,3,3,27000);
    
    // arrows from private use area
    addEntry( (char)0xe190,2,2,3,27000); 
    addEntry( (char)0xe192,2,3,2,27000); 
    addEntry( (char)0xe194,2,2,2,27000); 
    addEntry( (char)0xe191,2,1,1,27000); 
    addEntry( (char)0xe193,2,1,1,27000); 
    addEntry( (char)0xe195,2,1,1,27000);
    
    addEntry('\u219a',0,3,3,27000); //nleftarrow
    addEntry('\u219b',0,3,3,27000); //nrightarrow
    addEntry('\u21ae',0,3,3,27000); //nleftrightarrow
    addEntry('\u21cd',0,4,4,27000); //nLeftarrow
    addEntry('\u21cf',0,4,4,27000); //nRightarrow
    addEntry('\u21ce',0,4,4,27000); //nLeftrightarrow

    addEntry('\u22b8',0,4,3,27000);
    addEntry('\u21bc',0,3,3,27000);
    addEntry('\u21c0',0,3,3,27000);
    addEntry('\u21dd',0,3,3,27000);
    addEntry('\u21ad',0,3,3,27000);

    //sets relations
    addEntry('\u2282', 0, 2, 2, 24000);
    addEntry('\u2286', 0, 2, 2, 24000);
    addEntry('\u2283', 0, 2, 2, 24000);
    addEntry('\u2287', 0, 2, 2, 24000);
    addEntry('\u2208', 0, 2, 2, true, 24000);
    addEntry('\u220b', 0, 2, 2, true, 16000);
    addEntry('\u2209', 0, 2, 2, 24000);
    addEntry('\u220c', 0, 2, 2, 24000);
    addEntry('\u2284', 0, 2, 2, 24000);
    addEntry('\ue284', 0, 2, 2, 24000);
    addEntry('\u2288', 0, 2, 2, 24000);
    addEntry('\u2285', 0, 2, 2, 24000);
    addEntry('\ue285', 0, 2, 2, 24000);
    addEntry('\u2289', 0, 2, 2, 24000);

    addEntry('\u228a', 0, 2, 2, 24000);
    addEntry('\u228b', 0, 2, 2, 24000);
    addEntry('\ue28a', 0, 2, 2, 24000);
    addEntry('\ue28b', 0, 2, 2, 24000);

    addEntry('\u2216', 0, 3, 2, 45000); // set minus
    addEntry('\ue216', 0, 3, 2, 45000);
    
    addEntry('\ufffd', 0, 0, 0, 65000);

    addEntry('\ufffb', 0, 0, 0, 39000);

    addEntry('\u2201', 0, 1, 2, 24000);

    addEntry("\\", 0, 0, 0, 45000);
    addEntry(",", 0,  0, 3, 3000);
    addEntry(";", 0,  0, 3, 5000);
    addEntry(":", 0,  1, 2, 10000);
    // Written as one literal, this key equals "_post_" + "!", so formLookUp("!") finds it as the
    // only form and reports form 3.
    addEntry("_post_!", 0, 0, 0, 61000);

    addEntry('\u2026', 0, 0, 0, 15000); //horizontal ellipsis
    addEntry('\u22ef', 0, 0, 0, 15000); //mid-height ellipsis
    addEntry('\u22ee', 0, 0, 0, 15000); //vertical ellipsis
    addEntry('\u22f1', 0, 0, 0, 15000); //diagonal ellipsis

    addEntry('\u00af',18, 0, 0, 68000); //overline
    addEntry('\ue1c0',18, 0, 0, 68000);

    addEntry('\u0302',18, 0, 0, 68000); //overhat
    addEntry('\u2713',18, 0, 0, 68000);
    addEntry('\u02d9',16, 0, 0, 68000);   //dot above
    addEntry('\u00a8',16, 0, 0, 68000);   //double dot

    addEntry('\uf612',18, 0, 0, 68000);
    addEntry('\uf613',18, 0, 0, 68000);
    
    addEntry('\u02dc',18, 0, 0, 68000); //small tilde

    // postfix operators
    addEntry("_post_" + '\u2032',0,0, 2, 60000); //prime

    addEntry("_post_" + '\u266f',0,0, 2, 60000); //music sharp
    addEntry("_post_" + '\u266e',0,0, 2, 60000); //music natural
    addEntry("_post_" + '\u266d',0,0, 2, 60000); //music flat

    //prefix operators
    addEntry("_pre_" + '\u2203',0, 2, 1, 23000); // exists
    addEntry("_pre_" + '\u2204',0, 2, 1, 23000); // not exists
    addEntry("_pre_" + '\u2200',0, 2, 1, 23000); // for all
    addEntry("_pre_" + '\u00ac',0, 2, 1, 22000); // negation
    addEntry("_pre_" + '\u2146',0, 2, 0, 54000); // differential d
    addEntry("_pre_" + '\u2145',0, 2, 1, 54000); // differential D
    addEntry("_pre_" + '\u2202',0, 2, 1, 54000); // partial differential
    // Together with the binary "-" entry, this makes "-" a two-form operator: formLookUp("-")
    // finds the plain and "_pre_" keys, n becomes 2, and it returns OperatorFormInfo(2) without
    // passing a property.
    addEntry("_pre_" + "-",     0, 2, 1, 47000); //unary minus
    addEntry("_pre_" + "+",     0, 2, 1, 47000); //unary plus
    addEntry("_pre_" + '\u2297',5, 0, 2, 35000);
    addEntry("_pre_" + '\u2295',5, 0, 2, 35000);
    addEntry("_pre_" + '\u2296',5, 0, 2, 35000);
    addEntry("_pre_" + '\u2299',5, 0, 2, 35000);
    addEntry("_pre_" + '\u2298',5, 0, 2, 35000);
    addEntry("_pre_" + '\u222a',5, 0, 2, 35000); //union
    addEntry("_pre_" + '\u2229',5, 0, 2, 35000); //intersection
    addEntry("_pre_" + '\u222b',1, 0, -1, 31000); //integral
    addEntry("_pre_" + '\u222c',1, -1, -1, 30000); //double integral
    addEntry("_pre_" + '\u222d',1, -1, -1, 30000); //triple integral
    addEntry("_pre_" + '\u2211',5, 1, 2, 29000); //summation

    addEntry('\u2297', 5, 1, 1, 41000);
    addEntry('\u2295', 5, 1, 1, 30000);
    addEntry('\u2296', 5, 1, 1, 30000);
    addEntry('\u2296', 0, 1, 1, 30000);
    addEntry('\u2298', 0, 1, 1, 30000);
    addEntry('\u2299', 5, 1, 1, 51000);
    addEntry('\u222a', 5, 3, 3, 32000);
    addEntry('\u2229', 5, 3, 3, 33000);
    addEntry('\u2210', 5, 1, 2, 36000);
    addEntry("_pre_" + '\u222e', 5, 1, 2, 31000);
    addEntry("_pre_" + '\u220f', 5, 1, 2, 35000);
    addEntry('\u2227', 5, 1, 2, 20000);
    addEntry( "_pre_"+'\ue22b', 1, 0, -1, 31000); 
    addEntry( "_pre_"+'\ue22c', 1, -1, -1, 31000);  
    addEntry( "_pre_"+'\ue22d', 1, -1, -1, 31000);   
    addEntry( "_pre_"+'\ue211', 5, 1, 2, 29000); 
    addEntry( "_pre_"+'\ue997', 5, 1, 2, 41000); 
    addEntry( "_pre_"+'\ue295', 5, 1, 2, 30000);
    addEntry( "_pre_"+'\ue299', 5, 1, 2, 51000); 
    addEntry( "_pre_"+'\u22c3', 5, 1, 2, 32000);
    addEntry( "_pre_"+'\u22c2', 5, 1, 2, 33000);   
    addEntry( "_pre_"+'\u22c0', 5, 1, 2, 43000);
    addEntry( "_pre_"+'\ue261', 5, 1, 2, 42000); 
	addEntry( "_pre_"+'\ue210', 5, 1, 2, 35000); 
	addEntry( "_pre_"+'\ue22e', 5, 1, 2, 31000); 
	addEntry( "_pre_"+'\ue20f', 5, 1, 2, 35000); 
         
    // lim, liminf and limsup are distinct keys; since lookups match whole keys, "liminf" never
    // falls back to "lim".
    addEntry("_pre_" + "lim",  0, 1, 1,    28800);
    addEntry("_pre_" + "liminf",  0, 1, 1,    28810);
    addEntry("_pre_" + "limsup",  0, 1, 1,    28820);
    addEntry("_pre_" + '\u2113', 0, 1, 1, 64500); //script ell
    addEntry("_pre_" + '\u211c', 0, 1, 1, 64500); //black-letter R
    addEntry("_pre_" + '\u2111', 0, 1, 1, 64500); //black-letter I

    addEntry("_pre_" + "Pr",     0, 1, 3, 64500);
    addEntry("_pre_" + "arccos", 0, 1, 3, 64500);
    addEntry("_pre_" + "arcsin", 0, 1, 3, 64500);
    addEntry("_pre_" + "arctan", 0, 1, 3, 64500);
    addEntry("_pre_" + "arcsec", 0, 1, 3, 64500);
    addEntry("_pre_" + "arccsc", 0, 1, 3, 64500);
    addEntry("_pre_" + "arccot", 0, 1, 3, 64500);
    addEntry("_pre_" + "arcsinh", 0, 1, 3, 64500);
    addEntry("_pre_" + "arccosh", 0, 1, 3, 64500);
    addEntry("_pre_" + "arctanh", 0, 1, 3, 64500);
    addEntry("_pre_" + "arccsch", 0, 1, 3, 64500);
    addEntry("_pre_" + "arccoth", 0, 1, 3, 64500);
    addEntry("_pre_" + "arg",    0, 1, 3, 64500);
    addEntry("_pre_" + "cos",    0, 1, 1, 64500);
    addEntry("_pre_" + "cosh",   0, 1, 3, 64500);
    addEntry("_pre_" + "cot",    0, 1, 3, 64500);
    addEntry("_pre_" + "coth",   0, 1, 3, 64500);
    addEntry("_pre_" + "csc",    0, 1, 3, 64500);
    addEntry("_pre_" + "csch",   0, 1, 3, 64500);
    addEntry("_pre_" + "deg",    0, 1, 3, 64500);
    addEntry("_pre_" + "det",    0, 1, 3, 64500);
    addEntry("_pre_" + "dim",    0, 1, 3, 64500);
    addEntry("_pre_" + "exp",    0, 1, 3, 64500);
    addEntry("_pre_" + "gcd",    0, 1, 0, 64500);
    addEntry("_pre_" + "hom",    0, 1, 3, 64500);
    addEntry("_pre_" + "inf",    0, 1, 1, 64500);
    addEntry("_pre_" + "ker",    0, 1, 3, 64500);
    addEntry("_pre_" + "lg",     0, 1, 3, 64500);
    addEntry("_pre_" + "ln",     0, 1, 3, 64500);
    addEntry("_pre_" + "log",    0, 1, 3, 64500);
    addEntry("_pre_" + "max",    0, 1, 1, 64500);
    addEntry("_pre_" + "mean",   0, 1, 0, 64500);
    addEntry("_pre_" + "median", 0, 1, 0, 64500);
    addEntry("_pre_" + "min",    0, 1, 1, 64500);
    addEntry("_pre_" + "mode",   0, 1, 0, 64500);
    addEntry("_pre_" + "sec",    0, 1, 3, 64500);
    addEntry("_pre_" + "sin",    0, 1, 1, 64500);
    addEntry("_pre_" + "sinh",   0, 1, 3, 64500);
    addEntry("_pre_" + "sup",    0, 1, 3, 64500);
    addEntry("_pre_" + "tan",    0, 1, 3, 64500);
    addEntry("_pre_" + "tanh",   0, 1, 3, 64500);

    //comparison operators
    addEntry('<',      0, 3, 3, true, 25970); 
    addEntry('>',      0, 3, 3, true, 25960);
    addEntry('\u226e', 0, 3, 3, 25975);
    addEntry('\u226f', 0, 3, 3, 25965);
    addEntry('\u2264', 0, 3, 3, 25940);
    addEntry('\u2265', 0, 3, 3, 25950);
    addEntry('\ue270', 0, 3, 3, 25945);
    addEntry('\ue271', 0, 3, 3, 25955);
    addEntry('\u2270', 0, 3, 3, 26000);
    addEntry('\u2271', 0, 3, 3, 26000);
    addEntry('\u2268', 0, 3, 3, 26000);
    addEntry('\u2269', 0, 3, 3, 26000);
    addEntry('\u226a', 0, 3, 3, 26000);
    addEntry('\u226b', 0, 3, 3, 26000);
    addEntry('\u22d8', 0, 3, 3, 26000);
    addEntry('\u22d9', 0, 3, 3, 26000);
    addEntry('\u22d6', 0, 3, 3, 26000);
    addEntry('\u22d7', 0, 3, 3, 26000);
    addEntry('\u227a', 0, 3, 3, 26000);
    addEntry('\u227b', 0, 3, 3, 26000);
    addEntry('\u2280', 0, 3, 3, 26000);
    addEntry('\u2281', 0, 3, 3, 26000);
    addEntry('\u2aaf', 0, 3, 3, 26000);
    addEntry('\u227d', 0, 3, 3, 26000);
    addEntry('\ueaaf', 0, 3, 3, 26000);
    addEntry('\ueab0', 0, 3, 3, 26000);

//triangles
    addEntry('\u25b5', 0, 3, 3, 26000);
    addEntry('\u25bf', 0, 3, 3, 26000);
    addEntry('\u25c3', 0, 3, 3, 26000);
    addEntry('\u25b9', 0, 3, 3, 26000);
    addEntry('\u25b4', 0, 3, 3, 26000);
    addEntry('\u25be', 0, 3, 3, 26000);
    addEntry('\u25c2', 0, 3, 3, 26000);
    addEntry('\u25b8', 0, 3, 3, 26000);

    //more little geometric signs
    addEntry('\u22b4', 0, 3, 3, 26000);
    addEntry('\u22b5', 0, 3, 3, 26000);
    addEntry('\u22ea', 0, 3, 3, 26000);
    addEntry('\u22eb', 0, 3, 3, 26000);
    addEntry('\u22ec', 0, 3, 3, 26000);
    addEntry('\u22ed', 0, 3, 3, 26000);

//more logic signs
    addEntry('\u22a3', 0, 3, 3, 17000);
    addEntry('\u22a2', 0, 3, 3, 17000);
    addEntry('\u22a8', 0, 3, 3, 17000);
    addEntry('\u22a9', 0, 3, 3, 17000);
    addEntry('\u22ac', 0, 3, 3, 17000);
    addEntry('\u22ad', 0, 3, 3, 17000);
    addEntry('\u22ae', 0, 3, 3, 17000);
    addEntry('\u22af', 0, 3, 3, 17000);

//finally, fences

    addFenceEntry("(", 42, 1, 1, 1);
    addFenceEntry(")", 74, 1, 1, 1);
    addFenceEntry("[", 42, 2, 1, 2);
    addFenceEntry("]", 74, 1, 2, 2);
    addFenceEntry("{", 42, 2, 1, 3);
    addFenceEntry("}", 74, 1, 2, 3);

    addFenceEntry('\u230a', 34, 2, 1, 4);
    addFenceEntry('\u230b', 66, 1, 2, 4);
    addFenceEntry('\u2308', 34, 2, 1, 5);
    addFenceEntry('\u2309', 66, 1, 2, 5);
    addFenceEntry('\u231c', 32, 2, 1, 6);
    addFenceEntry('\u231d', 64, 1, 2, 6);
    addFenceEntry('\u231e', 32, 2, 1, 7);
    addFenceEntry('\u231f', 64, 1, 2, 7); 

    addFenceEntry('\u3008', 42, 1, 1, 8);
    addFenceEntry('\u3009', 74, 2, 1, 8);

    addFenceEntry("|",  /*VERT_BAR*/ 106, 2, 2, 9);
    // replaces the entry above under the same key
    addFenceEntry('|',  /*VERT_BAR*/ 106, 1, 1, 10);
    // Fencetype 11 is its own and is not shared with any other fence.
    addFenceEntry('\u2016', /*DOUBLE_VERT*/ 106, 1, 1, 11);
  }

  /**
  * Convenience method, adds PRE|POST|BIN operator to dictionary
  */
  private static void addEntry(char ch, int opspec, 
    int leftArg, int rightArg)
  {
    // Uses the three-argument OperatorProperty constructor, so no priority is passed, and keys the
    // entry by String.valueOf so char and String keys share one namespace.
    dict.put(String.valueOf(ch),
      new OperatorProperty(opspec, leftArg, rightArg));
  }
  /**
  * Convenience method, adds PRE|POST|BIN operator to dictionary
  */
  private static void addEntry(char ch, int opspec, 
    int leftArg, int rightArg, int pri)
  {
    // Same key rule as above, with the priority handed on as the fourth constructor argument.
    dict.put(String.valueOf(ch),
      new OperatorProperty(opspec, leftArg, rightArg, pri));
  }

  /**
  * Convenience method, adds PRE|POST|BIN operator to dictionary
  */
  private static void addEntry(char ch, int opspec, 
    int leftArg, int rightArg, boolean inf)
  {
    // Only the inf flag is passed here, not a priority.
    dict.put(String.valueOf(ch),
      new OperatorProperty(opspec, leftArg, rightArg, inf));
  }

  /**
  * Convenience method, adds PRE|POST|BIN operator to dictionary
  */
  private static void addEntry(char ch, int opspec, 
    int leftArg, int rightArg, boolean inf, int pri)
  {
    // Takes both the inf flag and the priority; the char entries that set inf to true come through
    // here.
    dict.put(String.valueOf(ch),
      new OperatorProperty(opspec, leftArg, rightArg, inf,pri));
  }

  /**
  * Convenience method, adds PRE|POST|BIN operator to dictionary
  */
  private static void addEntry(String ch,
    int opspec, int leftArg, int rightArg)
  {
    // String keys go into the table as given, so a prefixed key must already include "_pre_" or
    // "_post_".
    dict.put(ch,new OperatorProperty(opspec, leftArg, rightArg));
  }

  /**
  * Convenience method, adds PRE|POST|BIN operator to dictionary
  */
  private static void addEntry(String ch,
    int opspec, int leftArg, int rightArg, int pri)
  {
    // Most String entries come through here with an explicit priority.
    dict.put(ch,new OperatorProperty(opspec, leftArg, rightArg, pri));
  }

  /**
  * Convenience method, adds PRE|POST|BIN operator to dictionary
  */
  private static void addEntry(String ch,
    int opspec, int leftArg, int rightArg, boolean inf)
  {
    dict.put(ch,new OperatorProperty(opspec, leftArg, rightArg, inf));
  }

  /**
  * Convenience method, adds fence entry to dictionary
  */
  private static void addFenceEntry(char ch, int opspec, 
    int leftArg, int rightArg, int fencetype)
  {
    // Builds the property without a priority, then writes fencetype into its field before the put,
    // so the stored instance already carries it.
    OperatorProperty p = 
      new OperatorProperty(opspec, leftArg, rightArg);
    p.fencetype = fencetype;
    dict.put(String.valueOf(ch), p);
  }

  /**
  * Convenience method, adds fence entry to dictionary
  */
  private static void addFenceEntry(String ch, int opspec, 
    int leftArg, int rightArg, int fencetype)
  {
    OperatorProperty p = 
      new OperatorProperty(opspec, leftArg, rightArg);
    // Same steps as the char version; the String key lets "(" and "[" be written as literals.
    p.fencetype = fencetype;
    dict.put(ch, p);
  }

  /**
  * Returns information about the operator.  
  * It may be defined in multiple forms.
  */
  public static OperatorFormInfo formLookUp(String ch)
  {
    // n counts how many of the three keys exist. forms and eg keep the form code and property of
    // the last one found, and they only matter when n ends at 1.
    int n = 0;
    int forms = 0;
    OperatorProperty eg = null;
    OperatorProperty p = null;
    // Checks the plain key, then "_pre_", then "_post_", and each hit raises n. A null ch throws
    // NullPointerException here, because Hashtable.get rejects null keys.
    p = simpleLookUp(ch);
    if (p!=null)
    {
      n++;
      forms = 1; // regular form
      // eg is the table's own stored instance, not a copy, so a caller that changes it changes the
      // dictionary entry.
      eg = p;
    }
    p = simpleLookUp("_pre_"+ch);
    if (p!=null)
    {
      n++;
      forms = 2; // prefix form
      eg = p;
    }
    p = simpleLookUp("_post_"+ch);
    if (p!=null)
    {
      n++;
      forms = 3; // postfix form
      eg = p;
    }
    // Example: formLookUp("sin") hits only "_pre_sin", so n is 1 and the result carries form 2
    // with that property.
    if (n==1)
    {
      return new OperatorFormInfo(forms, eg);
    }
    else if (n==0)
    {
      // No form at all gives null, so callers must check before reading fields.
      return null; 
    }
    else
    {
      // Two or three forms give only the count; which forms they are is not passed on.
      return new OperatorFormInfo(n);
    }
  }

  /**
  * Returns true if prop is defined in multiple forms
  */
  public static boolean isMultiForm(String ch)
  {
    OperatorFormInfo info = formLookUp(ch);
    // A null from formLookUp means no form and yields false before nforms is read.
    return info != null && info.nforms > 1;
  }

  // returns a default property (left numOfArgs=right numOfArgs=3)
  // if the operator is not found
  public static OperatorProperty lookUp(String ch)
  {
    OperatorProperty p = null;
    String lookupch = ch;
    int forms = 0;
    // The length test, greater than 5, leaves the bare string "_pre_" unstripped, so it is looked
    // up as itself and then with prefixes added. A null ch throws NullPointerException at
    // length().
    if (ch.length()>5 && ch.substring(0,5).equals("_pre_"))
    {
      forms = 2;
      lookupch = ch.substring(5);
    }
    else if (ch.length()>6 && ch.substring(0,6).equals("_post_"))
    {
      forms = 3;
      lookupch = ch.substring(6);
    }

    // The exact key is tried first, so lookUp("_pre_-") returns the unary entry, not the binary
    // "-".
    p = (OperatorProperty)dict.get(ch);
    if (p==null)
    {
      // On a miss the fallback order is bare text, then its "_pre_" form, then its "_post_" form.
      // For example, lookUp("sin") misses "sin" and returns the "_pre_sin" entry, and
      // lookUp("_post_-") falls back to the binary "-".
      OperatorProperty p0 = (OperatorProperty)dict.get(lookupch); 
      if (p0==null)
      {
        p0 = (OperatorProperty)dict.get("_pre_"+lookupch); 
      }
      if (p0==null)
      {
        p0 = (OperatorProperty)dict.get("_post_"+lookupch);
      }

      // absent in table set to default
      if (p0==null)
      {
        // A new object is built on every call, so a caller can change it without touching the
        // table.
        p = new OperatorProperty(8, 3, 3);
      }
      else
      {
        // Callers get what copy() builds, not the table's own object.
        p = p0.copy();
      }
    }
    else
    {
      // An exact hit is also handed out through copy(), the same as a fallback hit.
      p = p.copy();
    }
     
    return p;
  }

  /**
  * Simple lookup strictly according to the supplied key string
  */
  public static OperatorProperty simpleLookUp(char ch)
  {
    // Turns the char into the same one-character key the char addEntry overloads use; it returns
    // the stored instance as is, or null on a miss.
    return (OperatorProperty)dict.get(String.valueOf(ch));
  }

  /**
  * Simple lookup strictly according to the supplied key string
  */
  public static OperatorProperty simpleLookUp(String ch)
  {
    // No prefix stripping or fallback: simpleLookUp("sin") is null even though "_pre_sin" exists.
    return (OperatorProperty)dict.get(ch);
  }

  /**
  * Returns true if ch is recognized as an operator.
  */
  public static boolean isOperator(String ch)
  {
    boolean b = true;
    OperatorProperty p = null;
    String lookupch = ch;
    // Prefix stripping matches lookUp exactly, so the two methods agree on which texts are known.
    if (ch.length()>5 && ch.substring(0,5).equals("_pre_"))
    {
      lookupch = ch.substring(5);
    }
    else if (ch.length()>6 && ch.substring(0,6).equals("_post_"))
    {	
      lookupch = ch.substring(6);
    }

    // Same four-step chain as lookUp: exact key, bare text, "_pre_" form, then "_post_" form.
    p = (OperatorProperty)dict.get(ch);
    if (p==null)
    {
      OperatorProperty p0 = (OperatorProperty)dict.get(lookupch);
      if (p0==null)
      {
        p0 = (OperatorProperty)dict.get("_pre_"+lookupch);
      }
      if (p0==null)
      {
        p0 = (OperatorProperty)dict.get("_post_"+lookupch);
      }
      if (p0==null)
      {
        // The text counts as no operator only when all four keys miss, which is exactly the case
        // where lookUp builds its default property.
        b = false;
      } 
    }
    return b;
  }

}
