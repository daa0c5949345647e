/*
 * Defines integer codes for MathML element kinds, grouped in numeric bands: presentation elements
 * below 100, content relations, operators and other content elements from 101 to 199, bundle codes
 * from 200 to 208, and constant symbols and further operators and relations from 250 upward. Every
 * field is implicitly public, static and final, so a class implementing the interface can use the
 * names unqualified. Each code here is distinct, and INVALID at -1 lies outside every band.
 */
package welmefen.parser.mathml;

public interface MathMLConstants {

	//
	//   MathML element values
	//
	int INVALID		= -1;			// invalid element

	// presentation markup
	int MATH		=	1;
	/**
	 * Code 5 is unassigned between MO and MTEXT, so a check for this band must not assume every
	 * value from 1 to 31 names an element.
	 */
	int MI			=	2;
	int MN			=	3;
	int MO			=	4;
	int MTEXT		=	6;
	int MSPACE		=	7;
	int MS			=	8;

	int MSTYLE		=	9;	
	int MERROR		=	10;	
	int MPHANTOM		=	11;
	int MROW		=	12;
	int MFRAC		=	13;
	int MSQRT		=	14;
	int MROOT		=	15;
	int MSUB		=	16;
	int MSUP		=	17;
	int MSUBSUP		=	18;
	int MUNDER		=	19;
	int MOVER		=	20;
	int MUNDEROVER		=	21;
	int MMULTISCRIPTS	=	22;
	int MTABLE		=	23;
	int MTR			=	24;
	int MTD			=	25;
	int MACTION		=	26;
	int MFENCED		=	27;
	int MPADDED		=	28;
	int MENCLOSE		=	29;
	int MGLYPH		=	30;
	int MLABELEDTR		=	31;

	/**
	 * This second presentation group starts at 70, leaving 32 to 69 unassigned.
	 */
	int NONE		=	70;
	int MPRESCRIPTS		=	71;
	int MALIGNGROUP		=	72;
	int MALIGNMARK		=	73;

	//
	//   Content Markup
	//
	// relations
	int EQ			=	101;
	/**
	 * Relations occupy 101 to 112, and the operator block continues at 113 with no gap.
	 */
	int LT			=	102;
	int LEQ			=	103;
	int GT			=	104;
	int GEQ			=	105;
	int NOTIN		=	106;
	int NOTSUBSET		=	107;
	int NOTPRSUBSET		=	108;
	int IN			=	109;
	int SUBSET		=	110;
	int PRSUBSET		=	111;
	int TENDSTO		=	112;
	// operators
	int INVERSE		=	113;
	int SEP			=	114;
	int EXP			=	115;
	int FACTORIAL		=	116;
	int DIV			=	117;
	int DIVIDE		=	118;
	int MINUS		=	119;
	int POWER		=	120;
	int REM			=	121;
	int PLUS		=	122;
	int TIMES		=	123;
	int MAX			=	124;
	int MIN			=	125;
	int GCD			=	126;
	int ROOT		=	127;
	int LN			=	128;
	int LOG			=	129;
	int INT			=	130;
	int DIFF		=	131;
	int PARTIALDIFF		=	132;
	int TOTALDIFF		=	133;
	int SUM			=	134;
	int PRODUCT		=	135;
	int LIMIT		=	136;
	int SIN			=	137;
	int COS			=	138;
	int TAN			=	139;
	int SEC			=	140;
	int COSEC		=	141;
	int COTAN		=	142;
	int SINH		=	143;
	int COSH		=	144;
	int TANH		=	145;
	int SECH		=	146;
	int COSECH		=	147;
	int COTANH		=	148;
	int ARCSIN		=	149;
	int ARCCOS		=	150;
	int ARCTAN		=	151;
	int MOMENT		=	152;
	int MEAN		=	153;
	int SDEV		=	154;
	int VAR			=	155;
	int MEDIAN		=	156;
	int MODE		=	157;
	int SELECT		=	158;
	int DETERMINANT		=	159;
	int TRANSPOSE		=	160;
	int NOT			=	161;
	int IMPLIES		=	162;
	int AND			=	163;
	int OR			=	164;
	int XOR			=	165;
	int SETDIFF		=	166;
	int UNION		=	167;
	int INTERSECT		=	168;
	// Other stuff
	int CI			=	169;
	int CN			=	170;
	int APPLY		=	171;
	int FN			=	172;
	int LAMBDA		=	173;
	int INTERVAL		=	174;
	int LIST		=	175;
	int MATRIX		=	176;
	int MATRIXROW		=	177;
	int SET			=	178;
	int VECTOR		=	179;
	int CONDITION		=	180;
	int DECLARE		=	181;
	int RELN		=	182;
	int LOWLIMIT		=	183;
	int UPLIMIT		=	184;
	int BVAR		=	185;
	int DEGREE		=	186;
	// other elements
	int SEMANTICS		=	187;
	int ANNOTATION		=	188;
	int XML_ANNOTATION	=	189;
	int QUOTIENT		=	190;
	int COMPOSE		=	191;
	int ABS			=	192;
	int CONJUGATE		=	193;
	int LOGBASE		=	194;
	int IDENT		=	195;
	int FORALL		=	196;
	int EXISTS		=	197;
	int NEQ			=	198;
	int PLUSMN		=	199;

	// bundles (used to group many MathML elements)
	int BINARY_REL		=	200;
	/**
	 * Bundle codes 200 to 208 sit above every single-element content code, so an int holding
	 * either kind cannot confuse a bundle with an element.
	 */
	int NARY_REL		=	201;
	int SEP_OP		=	202; 
	int UNARY_OP		=	203;
	int BINARY_OP		=	204;
	int NARY_OP		=	205;
	int DIFF_OP		=	206;
	int INT_OP		=	207;
	int EXCEP_OP		=	208;


	// constants
	int CSYMBOL		=	250;
	int INTEGERS		=	251;	
	int REALS		=	252;	
	int RATIONALS		=	253;	
	int NATURALNUMBERS	=	254;	
	int COMPLEXES		=	255;	
	int PRIMES		=	256;	
	int EXPONENTIALE	=	257;
	int IMAGINARYI		=	258;
	int NOTANUMBER		=	259;
	int TRUE		=	260;
	int FALSE		=	261;
	int EULERGAMMA		=	262;
	int PI			=	263;
	int EMPTYSET		=	264;
	int INFINITY		=	265;

	/**
	 * Numbering continues past the constant symbols without a gap, from 266 up to 279.
	 */
	int EQUIVALENT		=	266;

	int APPROX		=	267;	

	// vector calculus
	int DIVERGENCE		=	268;	
	int GRAD		=	269;	
	int CURL		=	270;
	int LAPLACIAN		=	271;

	int CARD		=	272;
	int ARG			=	273;

	int LCM			=	274;
	int REAL		=	275;
	int IMAGINARY		=	276;
	int VECTORPRODUCT	=	277;
	int SCALARPRODUCT	=	278;
	int OUTERPRODUCT	=	279;

	//  trig extensions
	int ARCSEC		=	290;
	int ARCCSC		=	291;
	int ARCCOT		=	292;
	int ARCSINH		=	293;
	int ARCCOSH		=	294;
	int ARCTANH		=	295;
	int ARCSECH		=	296;
	int ARCCSCH		=	297;
	int ARCCOTH		=	298;

	int CEILING		=	299;
	int FLOOR		=	300;
	int OPLUS		=	301;

	int PAR			=	302;
	int NPAR		=	303;
	int LARR		=	304;	// Left Arrow
	int LDARR		=	305;	// Left Double Arrow
	int HARR		=	306;	// Horizontal Arrow
	int VARR		=	307;	// Vertical Arrow
	int SWARR		=	308;	// South West Arrow
	int NWARR		=	309;	// North West Arrow
	int RARRHK		=	310;	// Right Hooked Arrow
	int LARRHK		=	311;	// Left Hooked Arrow
	int MAP			=	312;
	int RHARU		=	313;	// Right Harpoon Up
	int LHARU		=	314;	// Left Harpoon Up

	/**
	 * Negated and inequality relations begin at 320 after a gap of 315 to 319, and run to the
	 * highest code, 332.
	 */
	int NLT			=	320;
	int NGT			=	321;
	int NLE			=	322;
	int NGE			=	323;
	int LNE			=	324;
	int GNE			=	325;
	int CONG		=	326;
	int SIMILAR		=	327;
	int NEQUIVALENT		=	328;
	int NEXISTS		=	329;

	int NCONG		=	330;
	int NSIM		=	331;
	int NAP			=	332;
}
