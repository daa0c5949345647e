/*
 * Gathers named char code points for drawing equations and for MathML entity names, grouped as
 * accents, fences, spacing and break marks, then letters, arrows, relations and operators. Every
 * field of an interface is implicitly public, static and final, and each value here is a
 * compile-time constant. Classes that read these names inline the number, so they must be
 * recompiled after any value changes. Values from 0xE000 to 0xF8FF fall in the Unicode Private Use
 * Area, so how they look depends wholly on the font that draws them.
 */
package welmefen.constants;

/*  Character constants for equation layout and MathML entities.
    These values assume that Unicode is available. */

public interface CharConstants {
	// Accents and stretchy arrows
	char charTILDE 		= 0x02DC;
	char charVEC 		= 0xE1C0;
	char charDDOT 		= 0x00A8;
	char charBAR 		= 0x00AF;
	char charDOT 		= 0x02D9;
	/**
	 * charHAT is U+0302, a combining mark that joins the character before it, while the tilde,
	 * diaeresis, macron and dot above around it are spacing characters that stand alone.
	 */
	char charHAT 		= 0x0302;
	char charCHECK 		= 0x2713;
	/**
	 * Each stretchy arrow equals a plain arrow further down plus 0xC000: CHARxlarr 0xE190 is
	 * CHARlarr 0x2190 + 0xC000, and the same holds through CHARxvarr and CHARvarr at 0x2195.
	 */
	char CHARxlarr 		= 0xE190;
	char CHARxuarr 		= 0xE191;
	char CHARxrarr 		= 0xE192;
	char CHARxdarr 		= 0xE193;
	char CHARxharr 		= 0xE194;
	char CHARxvarr 		= 0xE195;
	
	// Fence characters
	char charLPAREN 		= 0x0028;
	char charRPAREN 		= 0x0029;
	char charLBRAK 			= 0x005B;
	char charRBRAK 			= 0x005D;
	char charLBRACE 		= 0x007B;
	char charRBRACE 		= 0x007D;
	char charLFLOOR 		= 0x230A;
	char charRFLOOR 		= 0x230B;
	char charLCEIL 			= 0x2308;
	char charRCEIL 			= 0x2309;
	char charLANGLE 		= 0x3008;
	char charRANGLE 		= 0x3009;
	/**
	 * CHARVerbar and CHARverbar differ only in letter case; Java treats them as separate names,
	 * the first holding U+2016 and the second the ASCII bar 0x7C.
	 */
	char CHARVerbar 		= 0x2016;
	char CHARverbar 		= 0x007C;
	
	// Spacing and line-break characters
	char charTHINSP 		= 0x2009;
	char charSP 		= 0x00A0;
	char charEMSP 		= 0x2003;
	char charQUAD 		= 0xF365;
	char charNEGTHINSP 	= 0xF380;
	char charNEGSP 		= 0xF382;
	char charNEGEMSP 	= 0xF383;
	char charNEGQUAD 	= 0xF384;
	char charNEWLINE 	= 0xF385;
	char charINDENTNEWLINE = 0xF386;
	char charNOBREAK 	= 0xF387;
	char charGOODBREAK 	= 0xF388;
	char charBADBREAK 	= 0xF389;
	/**
	 * 0xFFFD is the Unicode replacement character, which text decoders also emit for malformed
	 * input, so a char equal to charNOSP may come from either source.
	 */
	char charNOSP 		= 0xFFFD;
	char charSQRT 		= 0x221A;
	char charCLB 	= 0xF613;
	char charCUB 	= 0xF612;
	char CHARcapdiffd  = 0x2145;
	char CHARdiffd     = 0x2146;
	/**
	 * These four sit in the Unicode Specials block, 0xFFFA to 0xFFFE, away from every letter or
	 * symbol defined above; 0xFFFE is a Unicode noncharacter.
	 */
	char charINVTIMES = 0xFFFB;
	char charAPPLYFUNC = 0xFFFC;
	char charUNKNOWN = 0xFFFE;
	char charSHORTTEMPLATE = 0xFFFA;
	
	///////////////////// the full range of chars that may be used by MathML ///////////////////////
	char CHARast      = '\052';
	char CHARcolon    = '\072';
	
	// Greek letters
	char CHARalpha             =	0x03B1;
	char CHARbeta              =	0x03B2;
	char CHARgamma             =	0x03B3;
	char CHARdelta             =	0x03B4;
	char CHARepsi              =	0x03B5;
	char CHARzeta              =	0x03B6;
	char CHAReta               =	0x03B7;
	char CHARtheta             =	0x03B8;
	char CHARiota              =	0x03B9;
	char CHARkappa             =	0x03BA;
	char CHARlambda            =	0x03BB;
	char CHARmu                =	0x03BC;
	char CHARnu                =	0x03BD;
	char CHARxi                =	0x03BE;
	char CHARomicron           =	0x03BF;
	char CHARpi                =	0x03C0;
	char CHARrho               =	0x03C1;
	char CHARsigma             =	0x03C3;
	char CHARtau               =	0x03C4;
	char CHARupsi              =	0x03C5;
	char CHARphi               =	0x03C6;
	char CHARchi               =	0x03C7;
	char CHARpsi               =	0x03C8;
	char CHARomega             =	0x03C9;
	
	char CHARepsiv             =	0x025B;
	char CHARkappav            =	0x03F0;
	char CHARthetav            =	0x03D1;
	char CHARsigmav            =	0x03C2;
    char CHARphiv              =	0x03D5;
	char CHARpiv               =	0x03D6;
	char CHARrhov              =	0x03F1; 

	/**
	 * Uppercase runs from 0x0391 to 0x03A9 with 0x03A2 unused, and CHARUpsi lies outside the run
	 * at 0x03D2, so offsets from CHARAlpha are not reliable past CHARRho.
	 */
	char CHARAlpha             =	0x0391;
	char CHARBeta              =	0x0392;
	char CHARGamma             =	0x0393;
	char CHARDelta             =	0x0394;
	char CHAREpsi              =	0x0395;
	char CHARZeta              =	0x0396;
	char CHAREta               =	0x0397;
	char CHARTheta             =	0x0398;
	char CHARIota              =	0x0399;
	char CHARKappa             =	0x039A;
	char CHARLambda            =	0x039B;
	char CHARMu                =	0x039C;
	char CHARNu                =	0x039D;
	char CHARXi                =	0x039E;
	char CHAROmicron           =	0x039F;
	char CHARPi                =	0x03A0;
	char CHARRho               =	0x03A1;
	char CHARSigma             =	0x03A3;
	char CHARTau               =	0x03A4;
	char CHARUpsi              =	0x03D2;
	char CHARPhi               =	0x03A6;
	char CHARChi               =	0x03A7;
	char CHARPsi               =	0x03A8;
	char CHAROmega             =	0x03A9;
	
	char CHARlarr              =	0x2190;
	char CHARuarr              =	0x2191;
	char CHARrarr              =	0x2192;
	char CHARdarr              =	0x2193;
	char CHARrArr              =	0x21D2;
	char CHARhArr              =	0x21D4;
	char CHARrarrhk            =	0x21AA;
	char CHARmap               =	0x21A6;

    
	char CHARempty             =	0x2205;
	char CHARcap               =	0x2229;
	char CHARcup               =	0x222A;
	char CHARsub               =	0x2282;
	char CHARsube              =	0x2286;
	char CHARisin              =	0x2208;
	char CHARsup               =	0x2283;
	char CHARsupe              =	0x2287;
	char CHARnotin             =	0x2209;
	char CHARnles              =	0x2270;
	char CHARnges              =	0x2271;
	/**
	 * These four subset and superset names use Private Use values from 0xE284 to 0xE28B, unlike
	 * the standard ones around them. CHARsubNe is CHARsubne 0x228A plus 0xC000.
	 */
	char CHARsubNe             =	0xE28A;
	char CHARsupNe             =	0xE28B;
	char CHARvnsub             =	0xE284;
	char CHARvnsup             =	0xE285;
	
	char CHARinfin             =	0x221E;
	char CHARsum               =	0x2211;
	char CHARprod              =	0x220F;
	char CHARint               =	0x222B;
	char CHARconint            =	0x222E;
	char CHARoplus             =	0x2295;
	char CHARotimes            =	0x2297;
	char CHARand               =	0x2227;
	char CHARpart              =	0x2202;
	char CHARInt               =	0x222C;
	char CHARtint              =	0x222D;
	/**
	 * CHARminus is U+2212, not the ASCII hyphen-minus 0x2D, while CHARplus and CHARequals are
	 * plain ASCII, so a typed '-' never matches CHARminus.
	 */
	char CHARminus             =	0x2212;
	char CHARplus              =	0x002B;
	char CHARtimes             =	0x00D7;
	char CHARequals            =	0x003D;
	char CHARmiddot            =	0x00B7;
	char CHARhellip            =	0x2026;
	char CHARvellip            =	0x22EE;
	char CHARctdot             =	0x22EF;
	char CHARdtdot             =	0x22F1;
	char CHARplusmn            =	0x00B1;
	char CHARdivide            =	0x00F7;
	char CHARcompfn            =	0x2218;
	char CHARsetmn             =	0x2216;
	char CHARssetmn            =	0xE216;
	/**
	 * CHARperp and CHARbottom both hold 0x22A5, so a switch cannot use both as case labels, and a
	 * map keyed by value can keep only one of the two names.
	 */
	char CHARperp              =	0x22A5;
	char CHARang               =	0x2220;
	char CHARnabla             =	0x2207;
	/**
	 * These are the ASCII '<' and '>' characters, which XML and MathML text must write as &lt; and
	 * &gt;.
	 */
	char CHARlt                =	0x003C;
	char CHARgt                =	0x003E;
	char CHARle                =	0x2264;
	char CHARge                =	0x2265;
	char CHARequiv             =	0x2261;
	char CHARsim               =	0x223C;
	char CHARap                =	0x2248;
	char CHARcong              =	0x2245;
	char CHARprop              =	0x221D;
	char CHARLt                =	0x226A;
	char CHARGt                =	0x226B;
	
	char CHARforall            =	0x2200;
	char CHARexist             =	0x2203;
	char CHARnot               =	0x00AC;
	char CHARnexist            =	0x2204;
	char CHARsquarf            =	0x25AA;
	char CHARtop               =	0x22A4;
	char CHARreal              =	0x211C;
	char CHARimage             =	0x2111;
	char CHARplank             =	0x210F;
	char CHARaleph             =	0x2135;
	char CHARgammad            =	0x03DC;
	char CHARprime	           =	0x2032;
	/**
	 * CHARimath is the Latin dotless i at 0x0131, while CHARjmath has a Private Use value.
	 */
	char CHARimath             =    0x0131;
	char CHARjmath             =    0xE132;

	char CHARpar              =	0x2225;
	char CHARmid              =	0x2223;
	char CHARni               =	0x220B;
	char CHARltimes           =	0x22C9;
	char CHARrtimes           =	0x22CA;
	char CHARsime             =	0x2243;
	char CHARneq              =	0x2260;
	char CHARnlt              =	0x226E;
	char CHARngt              =	0x226F;
	/**
	 * CHARnle and CHARnge take Private Use values, whereas CHARnles and CHARnges above hold the
	 * standard 0x2270 and 0x2271.
	 */
	char CHARnle              =	0xE270;
	char CHARnge              =	0xE271;
	char CHARnsube            =	0x2288;
	char CHARnsupe            =	0x2289;
	char CHARnsub             =	0x2284;
	char CHARnsup             =	0x2285;
	char CHARnpar             =	0x2226;
	char CHARncong            =	0x2247;
	char CHARnmid             =	0x2224;
	/**
	 * Most large-operator names here equal their plain form plus 0xC000, as CHARxsum 0xE211 to
	 * CHARsum 0x2211 and CHARxint 0xE22B to CHARint 0x222B. CHARxotimes 0xE997 is not CHARotimes
	 * 0x2297 plus 0xC000, so check each value rather than computing it.
	 */
	char CHARxsum             =	0xE211;
	char CHARxprod            =	0xE20F;
	char CHARxint             =	0xE22B;
	char CHARxconint          =	0xE22E;
	char CHARxotimes          =	0xE997;
	char CHARxoplus           =	0xE295;
	char CHARxcap             =	0x22C2;
	char CHARxcup             =	0x22C3;
	char CHARxwedge           =	0x22C0;
	char CHARxcoprod          =	0xE210;
	char CHARxInt             =	0xE22C;
	char CHARxtint            =	0xE22D;
	
	char CHARnlarr            =	0x219A;
	char CHARnrarr            =	0x219B;
	char CHARnharr            =	0x21AE;
	char CHARnlArr            =	0x21CD;
	char CHARnrArr            =	0x21CF;
	char CHARnhArr            =	0x21CE;
	char CHARrharu            =	0x21C0;
	char CHARlharu            =	0x21BC;
	char CHARmumap            =	0x22B8;
	char CHARrarrw            =	0x21DD;
	char CHARharrw            =	0x21AD;
	char CHARominus           =	0x2296;
	char CHARodot             =	0x2299;
	char CHARosol             =	0x2298;
	char CHARplusb            =	0x229E;
	char CHARminusb           =	0x229F;
	char CHARtimesb           =	0x22A0;
	char CHARsdotb            =	0x22A1;
	char CHARplusdo           =	0x2214;
	char CHARwreath           =	0x2240;
	char CHARxodot            =	0xE299;
	char CHARxvee             =	0xE261;
	

	/**
	 * Double-struck capitals run without gaps from 0xE538 to 0xE551, so CHARAopf + (c - 'A') gives
	 * the letter c: for 'C', 0xE538 + 2 = 0xE53A, which is CHARCopf.
	 */
	char CHARAopf             =	0xE538;
	char CHARBopf             =	0xE539;
	char CHARCopf             =	0xE53A;
	char CHARDopf             =	0xE53B;
	char CHAREopf             =	0xE53C;
	char CHARFopf             =	0xE53D;
	char CHARGopf             =	0xE53E;
	char CHARHopf             =	0xE53F;
	char CHARIopf             =	0xE540;
	char CHARJopf             =	0xE541;
	char CHARKopf             =	0xE542;
	char CHARLopf             =	0xE543;
	char CHARMopf             =	0xE544;
	char CHARNopf             =	0xE545;
	char CHAROopf             =	0xE546;
	char CHARPopf             =	0xE547;
	char CHARQopf             =	0xE548;
	char CHARRopf             =	0xE549;
	char CHARSopf             =	0xE54A;
	char CHARTopf             =	0xE54B;
	char CHARUopf             =	0xE54C;
	char CHARVopf             =	0xE54D;
	char CHARWopf             =	0xE54E;
	char CHARXopf             =	0xE54F;
	char CHARYopf             =	0xE550;
	char CHARZopf             =	0xE551;

	char CHARasymp            =	0x224D;
	char CHARcire             =	0x2257;
	char CHARwedgeq           =	0x2259;
	char CHARveeeq            =	0x225A;
	char CHAReaster           =	0x225B;
	char CHARtrie             =	0x225C;
	char CHARequest           =	0x225F;
	
	char CHARfork             =	0x22D4;
	char CHARltdot            =	0x22D6;
	char CHARgtdot            =	0x22D7;
	char CHARLl               =	0x22D8;
	char CHARGg               =	0x22D9;
	char CHARlthree           =	0x22CB;
	char CHARrthree           =	0x22CC;
	char CHARltrie            =	0x22B4;
	char CHARrtrie            =	0x22B5;
	char CHARdashv            =	0x22A3;
	char CHARvdash            =	0x22A2;
	char CHARvDash            =	0x22A8;
	char CHARVdash            =	0x22A9;
	char CHARnasymp           =	0x226D;

	char CHARlne              =	0x2268;
	char CHARgne              =	0x2269;

	char CHARnsim             =	0x2241;
	char CHARnsime            =	0x2244;
	char CHARsimne            =	0x2246;
	char CHARnap              =	0x2249;
	char CHARnequiv           =	0x2262;
	char CHARnltri            =	0x22EA;
	char CHARnrtri            =	0x22EB;
	char CHARnltrie           =	0x22EC;
	char CHARnrtrie           =	0x22ED;
	char CHARnotni            =	0x220C;

	char CHARsubne            =	0x228A;
	char CHARsupne            =	0x228B;
	char CHARnvdash           =	0x22AC;
	char CHARnvDash           =	0x22AD;
	char CHARnVdash           =	0x22AE;
	char CHARnVDash           =	0x22AF;

	/**
	 * Fraktur capitals occupy 0xE504 to 0xE51D, and the lowercase block below carries on at
	 * 0xE51E, so CHARAfr + 26 equals CHARafr.
	 */
	char CHARAfr              =	0xE504;
	char CHARBfr              =	0xE505;
	char CHARCfr              =	0xE506;
	char CHARDfr              =	0xE507;
	char CHAREfr              =	0xE508;
	char CHARFfr              =	0xE509;
	char CHARGfr              =	0xE50A;
	char CHARHfr              =	0xE50B;
	char CHARIfr              =	0xE50C;
	char CHARJfr              =	0xE50D;
	char CHARKfr              =	0xE50E;
	char CHARLfr              =	0xE50F;
	char CHARMfr              =	0xE510;
	char CHARNfr              =	0xE511;
	char CHAROfr              =	0xE512;
	char CHARPfr              =	0xE513;
	char CHARQfr              =	0xE514;
	char CHARRfr              =	0xE515;
	char CHARSfr              =	0xE516;
	char CHARTfr              =	0xE517;
	char CHARUfr              =	0xE518;
	char CHARVfr              =	0xE519;
	char CHARWfr              =	0xE51A;
	char CHARXfr              =	0xE51B;
	char CHARYfr              =	0xE51C;
	char CHARZfr              =	0xE51D;

	/**
	 * Lowercase Fraktur ends at 0xE537, one below CHARAopf, so the three alphabets form one
	 * unbroken run of 78 values.
	 */
	char CHARafr              =	0xE51E;
	char CHARbfr              =	0xE51F;
	char CHARcfr              =	0xE520;
	char CHARdfr              =	0xE521;
	char CHARefr              =	0xE522;
	char CHARffr              =	0xE523;
	char CHARgfr              =	0xE524;
	char CHARhfr              =	0xE525;
	char CHARifr              =	0xE526;
	char CHARjfr              =	0xE527;
	char CHARkfr              =	0xE528;
	char CHARlfr              =	0xE529;
	char CHARmfr              =	0xE52A;
	char CHARnfr              =	0xE52B;
	char CHARofr              =	0xE52C;
	char CHARpfr              =	0xE52D;
	char CHARqfr              =	0xE52E;
	char CHARrfr              =	0xE52F;
	char CHARsfr              =	0xE530;
	char CHARtfr              =	0xE531;
	char CHARufr              =	0xE532;
	char CHARvfr              =	0xE533;
	char CHARwfr              =	0xE534;
	char CHARxfr              =	0xE535;
	char CHARyfr              =	0xE536;
	char CHARzfr              =	0xE537;
	
	/**
	 * Script capitals run from 0xE49C to 0xE4B5, so CHARAscr + 25 is CHARZscr.
	 */
	char CHARAscr             =	0xE49C;
	char CHARBscr             =	0xE49D;
	char CHARCscr             =	0xE49E;
	char CHARDscr             =	0xE49F;
	char CHAREscr             =	0xE4A0;
	char CHARFscr             =	0xE4A1;
	char CHARGscr             =	0xE4A2;
	char CHARHscr             =	0xE4A3;
	char CHARIscr             =	0xE4A4;
	char CHARJscr             =	0xE4A5;
	char CHARKscr             =	0xE4A6;
	char CHARLscr             =	0xE4A7;
	char CHARMscr             =	0xE4A8;
	char CHARNscr             =	0xE4A9;
	char CHAROscr             =	0xE4AA;
	char CHARPscr             =	0xE4AB;
	char CHARQscr             =	0xE4AC;
	char CHARRscr             =	0xE4AD;
	char CHARSscr             =	0xE4AE;
	char CHARTscr             =	0xE4AF;
	char CHARUscr             =	0xE4B0;
	char CHARVscr             =	0xE4B1;
	char CHARWscr             =	0xE4B2;
	char CHARXscr             =	0xE4B3;
	char CHARYscr             =	0xE4B4;
	char CHARZscr             =	0xE4B5;
	
	char CHARlarrhk           =	0x21A9;
	char CHARharr             =	0x2194;
	char CHARvarr             =	0x2195;
	char CHARnearr            =	0x2197;
	char CHARsearr            =	0x2198;
	char CHARswarr            =	0x2199;
	char CHARnwarr            =	0x2196;
	char CHARamalg            =	0x2A3F;
	char CHARcoprod           =	0x2210;
	char CHARlArr             =	0x21D0;
	char CHARuArr             =	0x21D1;
	char CHARdArr             =	0x21D3;
	char CHARvArr             =	0x21D5;
	char CHARutri             =	0x25B5;
	char CHARdtri             =	0x25BF;
	char CHARor               =	0x2228;
	char CHARbull             =	0x2022;
	char CHARsquare           =	0x25A1;
	char CHARweirp            =	0x2118; 
	char CHARflat             =	0x266D;
	char CHARsharp            =	0x266F;
	char CHARnatur            =	0x266E;
	char CHARell              =	0x2113;

	char CHARthere4           =	0x2234;
	char CHARbecaus           =	0x2235;
	char CHARpr               =	0x227A;
	char CHARsc               =	0x227B;
	/**
	 * CHARpre is U+2AAF, and CHARnpre is that value plus 0xC000, 0xEAAF.
	 */
	char CHARpre              =	0x2AAF;
	char CHARsce              =	0x227D;
	char CHARnpr              =	0x2280;
	char CHARnsc              =	0x2281;
	char CHARnpre             =	0xEAAF;
	char CHARnsce             =	0xEAB0;
	char CHARltri             =	0x25C3;
	char CHARrtri             =	0x25B9;
	char CHARangmsd           =	0x2221;
	char CHARangsph           =	0x2222;
	char CHARcomp             =	0x2201;
	char CHARbottom           =	0x22A5;
	char CHARltrif            =	0x25C2;
	char CHARrtrif            =	0x25B8;
	char CHARutrif            =	0x25B4;
	char CHARdtrif            =	0x25BE;
	/**
	 * The four corners are consecutive, from upper left at 0x231C through lower right at 0x231F,
	 * in the order declared.
	 */
	char CHARulcorn           =	0x231C;
	char CHARurcorn           =	0x231D;
	char CHARdlcorn           =	0x231E;
	char CHARdrcorn           =	0x231F;
	

}
