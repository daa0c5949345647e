/*
 * Assigns a fixed integer ID to each command: palettes, the items listed after them, editing
 * actions, dialogs, export choices and element builders. The values are compile-time constants
 * inlined into any class that uses them. They fall in separate bands, 0 to 77, 100 to 117 and 200
 * to 205, plus 666, with -1 as the no-match code.
 */
package welmefen.constants;

public interface CommandIDConstants
{
	//return code for no corresponding command id
	public final static int MAKEZILCH = -1;
	/**
	 * Numbers run in groups, each PALETTE value followed by the IDs listed under it until the next
	 * PALETTE value. For example, LAYOUTPALETTE is 0 and the names after it take 1 to 9, since
	 * FENCEPALETTE starts at 10.
	 */
	public final static int LAYOUTPALETTE = 0;
	public final static int MAKEMSUB = 1;
	public final static int MAKEMSUP = 2;
	public final static int MAKEMSUBSUP = 3;
	public final static int MAKEMUNDER = 4;
	public final static int MAKEMOVER = 5;
	public final static int MAKEMUNDEROVER = 6;
	public final static int MAKEMFRACT = 7;
	public final static int MAKEMSQRT = 8;
	public final static int MAKEMROOT = 9;
	public final static int FENCEPALETTE = 10;
	public final static int PARENS = 11;
	public final static int BRACKETS = 12;
	public final static int BRACES = 13;
	public final static int ANGLES = 14;
	public final static int ABSBARS = 15;
	public final static int CEILS = 16;
	public final static int FLOORS = 17;
	public final static int NORMBARS = 18;
	/**
	 * ACCENTPALETTE 19 is followed by 20 to 28, and TRIGPALETTE 29 by 30 to 38.
	 */
	public final static int ACCENTPALETTE = 19;
	public final static int BAR = 20;
	public final static int RAY = 21;
	public final static int VEC = 22;
	public final static int PRIME = 23;
	public final static int DOT = 24;
	public final static int DDOT = 25;
	public final static int TILDE = 26;
	public final static int HAT = 27;
	public final static int LINE = 28;
	public final static int TRIGPALETTE = 29;
	public final static int SIN = 30;
	public final static int COS = 31;
	public final static int TAN = 32;
	public final static int SEC = 33;
	public final static int CSC = 34;
	public final static int COT = 35;
	public final static int ARCCOS = 36;
	public final static int ARCSIN = 37;
	public final static int ARCTAN = 38;
	public final static int MATRIXPALETTE = 39;
	public final static int MATRIX1X2 = 40;
	public final static int MATRIX2X1 = 41;
	public final static int MATRIX2X2 = 42;
	public final static int MATRIX3X3 = 43;
	public final static int MATRIXNXM = 44;
	/**
	 * CALCPALETTE 45 is the last palette followed by its own run, 46 to 57; the palettes from 58
	 * to 68 have no IDs listed after them.
	 */
	public final static int CALCPALETTE = 45;
	public final static int DDX = 46;
	public final static int DELDELX = 47;
	public final static int INDEFINT = 48;
	public final static int DEFINT = 49;
	public final static int SUM = 50;
	public final static int LOWSUM = 51;
	public final static int PROD = 52;
	public final static int LOWPROD = 53;
	public final static int LIMIT = 54;
	public final static int DIV = 55;
	public final static int GRAD = 56;
	public final static int CURL = 57;
	public final static int LOGICPALETTE = 58;
	public final static int RELATIONPALETTE = 59;
	public final static int OPERATORPALETTE = 60;
	public final static int SYMBOLPALETTE = 61;
	public final static int LCGREEKPALETTE = 62;
	public final static int UCGREEKPALETTE = 63;
	public final static int ARROWPALETTE = 64;
	public final static int SETTHEORYPALETTE = 65;
	public final static int INTEGRALPALETTE = 66;
	public final static int DERIVATIVEPALETTE = 67;
	public final static int VECTORCALCPALETTE = 68;
	public final static int TOOLBOX = 69;
	/**
	 * The editing actions run from 70 to 77, after which values jump to 100, leaving 78 to 99
	 * unassigned.
	 */
	public final static int CUT = 70;
	public final static int COPY = 71;
	public final static int PASTE = 72;
	public final static int UNDO = 73;
	public final static int BIGGER = 74;
	public final static int SMALLER = 75;
	public final static int CHECKSYNTAX = 76;
	public final static int SHOWEDITORHELP = 77;
	/**
	 * Keep every value distinct: two names sharing a number could not both be case labels in one
	 * switch.
	 */
	public final static int SHOWABOUT = 100;
	public final static int SHOWAPPLETOPTIONS = 101;
	public final static int SHOWADVANCEDPROPS = 102;
	public final static int SHOWIMAGEOPTIONS = 103;
	public final static int SHOWMATHMLOPTIONS = 104;
	public final static int COPYAPPLETTAG = 105;
	public final static int COPYASMATHML = 106;
	public final static int COPYIMAGETAG = 107;
	public final static int SHOWCLIPBOARD = 108;
	public final static int SAVEASAPPLET = 109;
	public final static int SAVEASIMAGE = 110;
	public final static int SAVEASMATHML = 111;		
	public final static int SHOWFONTPROPS = 112;
	public final static int SHOWOPPROPS = 113;
	public final static int SHOWMATRIXPROPS = 114;
	public final static int SHOWLAYOUTPROPS = 115;
	public final static int SHOWACTIONPROPS = 116;
	public final static int SHOWGENERALPREFS = 117;
	/**
	 * Element builders start a band at 200, and SHOWSYMBOLPALETTE stands alone at 666.
	 */
	public final static int MAKEMSTYLE = 200;
	public final static int MAKEMROW = 201;
	public final static int MAKETOGGLE = 202;
	public final static int MAKELINK = 203;
	public final static int MAKEMOUSEOVER = 204;
	public final static int MAKEMI = 205;
	public final static int MAKEMN = 206;
	public final static int MAKEMO = 207;
	public final static int SHOWSYMBOLPALETTE = 666;
}
