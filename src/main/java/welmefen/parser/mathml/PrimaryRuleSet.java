/*
 * Turns a presentation-markup tree of Box nodes into a content-markup tree of ContentBox nodes,
 * one pattern at a time. The converter first asks getRuleMatch which pattern a Box fits, by
 * checking its class and the shape and operator keywords of its children, and then calls applyRule
 * with that number. applyRule dispatches to a process method that builds the apply, operator and
 * qualifier boxes under the given parent and hands each operand back to
 * converter.processExpression, so the tree is built by recursion. Many process methods cross-link
 * the two trees through the ppeer and cpeer fields, and each one assumes the shape that its
 * matching test checked.
 */
package welmefen.parser.mathml;

import java.util.Enumeration;

import welmefen.schema.Box;
import welmefen.schema.ContentBox;
import welmefen.schema.MFrac;
import welmefen.schema.MN;
import welmefen.schema.MO;
import welmefen.schema.MRoot;
import welmefen.schema.MRow;
import welmefen.schema.MSqrt;
import welmefen.schema.MSub;
import welmefen.schema.MSubsup;
import welmefen.schema.MSup;
import welmefen.schema.MUnder;
import welmefen.schema.MUnderover;

/**
 * Rule set for the basic constructs; the constructor is package-private, and the converter it
 * receives is what every process method uses to recurse into operands.
 */
public class PrimaryRuleSet extends P2CRuleSet{

    /**
     * The converter is handed to the superclass, which keeps it as the converter field used
     * throughout this class.
     */
    PrimaryRuleSet(P2CConverter conv){
        super(conv);
    }

    //apply the rule identified by ruleNum to the input ppeer Box
    public void applyRule(int ruleNum, Box ppeer, ContentBox parent) throws P2CConverterException{
        // Rule numbers that are not listed, including INVALID_RULE from getRuleMatch, fall to
        // default and add nothing to parent.
        switch(ruleNum){
		case ABS_RULE: processAbslike(ppeer, parent); break;
		case IDENTIFIER_RULE: processIdentifier(ppeer, parent); break;
		case NUMBER_RULE: processNumber(ppeer, parent); break;
		case FRACTION_RULE: processFraction(ppeer, parent); break;
		case ROOT_RULE: processRoot(ppeer, parent); break;
		case POWER_RULE: processPower(ppeer, parent); break;
		case FUNCTION_RULE: processFunction(ppeer, parent); break;
		case INFIX_BINARY_RULE: processBinaryInfixOp(ppeer, parent); break;
		case REPEATING_INFIX_RULE: processRepeatingInfixOp(ppeer, parent); break;
		case UNARY_POSTFIX_RULE: processUnaryPostfixOp(ppeer, parent); break;
		case SUMPRODUCT_RULE: processSumProduct(ppeer, parent); break;
		case LIMIT_RULE: processLimit(ppeer, parent); break;
		case INTEGRAL_RULE: processIntegral(ppeer, parent); break;
		case TRANSPOSE_RULE: processTranspose(ppeer, parent); break;
		case DERIVATIVE_RULE: processDerivative(ppeer, parent); break;
		case HATTED_RULE: processHatted(ppeer, parent); break;
		case LOGIC_CONSTRUCT_RULE: processLogicConstruct(ppeer, parent); break;
		default: break;
		}
    }

//*******************************************************************************************************************************************
    private int getBinaryInfixOp(Box ppeer){
	int op = -1;
	// An exact class-name match, unlike instanceof, so only a box whose runtime class is MO itself
	// is taken as an operator here.
	if(ppeer.getClass().getName().equals("welmefen.schema.MO") &&
	   getOperatorType(ppeer)==BINARY_INFIX_OP) op = MathMLDictionary.getAnyKeyword(ppeer.udata);
	else if(ppeer.children != null && ppeer.children.size() > 1){
	    Enumeration ce = ppeer.children.elements();
	    while (ce.hasMoreElements() && (op == -1)){
		Box next = (Box)ce.nextElement();
		if(getOperatorType(next) == BINARY_INFIX_OP)
		    op = MathMLDictionary.getAnyKeyword(next.udata);
	    }
	}
	return op;
    }

    /**
     * Returns the dictionary keyword of the function name, or -1 when the terminal has no udata or
     * the dictionary does not know it.
     */
    private int getFunction(Box ppeer){
	int fun=-1;
	// An MO is itself the terminal: a named function from content markup is an MO holding its
	// ApplyFunction as a child, which must not be taken for the name.
	Box tm = (ppeer instanceof MO) ? ppeer : findLeftMostTerminal(ppeer);
	if(tm.udata != null) fun = MathMLDictionary.getAnyKeyword(tm.udata);
	return fun;
    }

    //1 = prefix, 2 = binary infix, 3 = repeating infix, 4 = unary postfix, 0 = none, -1 = not an MO
    private int getOperatorType(Box ppeer){
	// A non-MO gets NOT_AN_OP, while an MO whose keyword is in none of the lists below keeps
	// UNKNOWN_OP_TYPE.
	int ret = UNKNOWN_OP_TYPE;
	if(ppeer.getClass().getName().equals("welmefen.schema.MO")){
	    int kc = MathMLDictionary.getAnyKeyword(((MO)ppeer).udata);
	    switch(kc){
	    case FACTORIAL: ret = UNARY_POSTFIX_OP; break;

	    case EQ:
	    case LT:
	    case LEQ:
	    case GT:
	    case GEQ:
	    case NOTIN:
	    case NOTSUBSET:
	    case NOTPRSUBSET:
	    case IN:
	    case SUBSET:
	    case PRSUBSET:
	    case TENDSTO:
	    case DIVIDE:
	    case IMPLIES:
	    case AND:
	    case OR:
	    case SETDIFF:
	    case UNION:
	    case INTERSECT:
	    case NEQ:
	    case PLUSMN:
	    case EQUIVALENT:
	    case APPROX:
	    case SCALARPRODUCT:
	    case OUTERPRODUCT:
	    case OPLUS:
	    case PAR:
	    case NPAR:
	    case LARR:
	    case LDARR:
	    case HARR:
	    case VARR:
	    case SWARR:
	    case NWARR:
	    case RARRHK:
	    case LARRHK:
	    case MAP:
	    case RHARU:
	    case LHARU:
	    case NLT:
	    case NGT:
	    case NLE:
	    case NGE:
	    case LNE:
	    case GNE:
	    case CONG:
	    case SIMILAR:
	    case NEQUIVALENT:
	    case NCONG:
	    case NSIM:
	    case NAP:
		// Relations, set relations, logical connectives and arrows each take exactly two operands
		// and become one apply in processBinaryInfixOp.
		ret = BINARY_INFIX_OP;
		break;

	    case MINUS:
	    case PLUS:
	    case TIMES:
	    case COMPOSE:
		// These may chain, as in a + b + c, and are folded into n-ary applies by
		// processRepeatingInfixOp.
		ret = REPEATING_INFIX_OP;
		break;

	    case MAX:
	    case MIN:
	    case GCD:
	    case LN:
	    case SIN:
	    case COS:
	    case TAN:
	    case SEC:
	    case COSEC:
	    case COTAN:
	    case SINH:
	    case COSH:
	    case TANH:
	    case SECH:
	    case COSECH:
	    case COTANH:
	    case ARCSIN:
	    case ARCCOS:
	    case ARCTAN:
	    case NOT:
	    case ARG:
	    case REAL:
	    case IMAGINARY:
	    case ARCSEC:
	    case ARCCSC:
	    case ARCCOT:
	    case ARCSINH:
	    case ARCCOSH:
	    case ARCTANH:
	    case ARCSECH:
	    case ARCCSCH:
	    case ARCCOTH:
		// Named functions and negation, written before their argument.
		ret = SIMPLE_PREFIX_OP;
		break;

	    default: break;
	    }
	}
	else ret = NOT_AN_OP;
	return ret;
    }

    //find a Repeating Infix Operator in the children of Box ppeer
    private int getRepeatingInfixOp(Box ppeer){
	// Same search as getBinaryInfixOp, but for plus, minus, times and compose; the first such
	// operator among the children decides, and -1 means none.
	int op = -1;
	if(getOperatorType(ppeer) == REPEATING_INFIX_OP) op = MathMLDictionary.getAnyKeyword(ppeer.udata);
	else if(ppeer.children != null && ppeer.children.size() > 1){
	    Enumeration ce = ppeer.children.elements();
	    while (ce.hasMoreElements() && (op == -1)){
		Box next = (Box)ce.nextElement();
		if(getOperatorType(next) == REPEATING_INFIX_OP && op == -1)
		    op = MathMLDictionary.getAnyKeyword(next.udata);
	    }
	}
	return op;
    }

    //find the rule number that applies to this Box (or -1 if none)
    public int getRuleMatch(Box ppeer) throws P2CConverterException{
        // For rows the structural tests run first, so a row that starts with a sum, integral or
        // limit sign is not taken for its inner operators; among operator rows, a leading minus
        // and prefix functions win over infix tests, so mrow(-, x) becomes FUNCTION_RULE and is
        // read as unary minus rather than a subtraction chain.
        int rule = INVALID_RULE;
	String mclass = ppeer.getClass().getName();

	if(mclass.equals("welmefen.schema.MRow")){
	    if(isAbslike(ppeer))                                    rule = ABS_RULE;
	    else if(isSumProduct(ppeer))                            rule = SUMPRODUCT_RULE;
	    else if(isIntegral(ppeer))                              rule = INTEGRAL_RULE;
	    else if(isDerivative(ppeer))                            rule = DERIVATIVE_RULE;
	    else if(isLimit(ppeer))                                 rule = LIMIT_RULE;
	    else if(isLogicConstruct(ppeer))                        rule = LOGIC_CONSTRUCT_RULE;
	    else if(isOperator(ppeer)){
		if(isPreMinus(ppeer))                               rule=FUNCTION_RULE;     // -x
		else if(isLog(ppeer))	                            rule=FUNCTION_RULE;     // log base X
		else if(isPrefixFunction(ppeer))	            rule=FUNCTION_RULE;     // sine x
		else if(isBinaryInfixOp(ppeer))	                    rule=INFIX_BINARY_RULE;
		else if(isRepeatingInfixOp(ppeer))                  rule=REPEATING_INFIX_RULE;
		else if(isUnaryPostfixOp(ppeer))                    rule=UNARY_POSTFIX_RULE;	      // N! not POWER
	    }
	}
	else if(mclass.equals("welmefen.schema.MI")) rule=IDENTIFIER_RULE;
	else if(mclass.equals("welmefen.schema.MN")) rule=NUMBER_RULE;
	else if(mclass.equals("welmefen.schema.MFrac")) rule=FRACTION_RULE;
	else if((ppeer instanceof MSqrt) || (ppeer instanceof MRoot)) rule=ROOT_RULE;
	else{
	    // Non-row, non-leaf boxes: an MOver with two children is an accent, an MSup with a
	    // transpose mark over a vector or matrix is a transpose, and any MSubsup left over is a
	    // power; anything else keeps INVALID_RULE.
	    if(isHatted(ppeer))                                 rule=HATTED_RULE;
	    else if(isTranspose(ppeer))                         rule=TRANSPOSE_RULE;
	    else if(isPower(ppeer))				rule=POWER_RULE;
	}
            
	return rule;
    }

//*******************************************************************************************************************************************

    //is ppeer an MRow of three enclosed by | |, ceiling or floor fences?
    private boolean isAbslike(Box ppeer){
	// True only for a three-child row whose first and last children are MOs with matching fences,
	// so |x| is mrow(|, x, |); ceiling and floor need their left and right corner pair in that
	// order, and charAt(0) requires both fence MOs to hold text.
	boolean is=false;
	if(ppeer instanceof MRow && ppeer.children.size()==3){
	    Box parr = ppeer.getChild(0);
	    Box darr = ppeer.getChild(2);
	    if(parr instanceof MO && darr instanceof MO){
		char open = parr.udata.charAt(0);
		char close = darr.udata.charAt(0);
		if((open == '|' && close == open) || (open == '\u2308' && close == '\u2309') || (open == '\u230a' && close=='\u230b'))
		    is = true;
	    }
	}
	return is;
    }

    /**
     * Only the rightmost terminal is looked at, so mrow(n, !) yields FACTORIAL, the one keyword
     * getOperatorType classes as unary postfix.
     */
    private int getUnaryPostfixOp(Box ppeer){
	int op = -1;
	Box rm = findRightMostTerminal(ppeer);
	if(getOperatorType(rm)==UNARY_POSTFIX_OP) op = MathMLDictionary.getAnyKeyword(rm.udata);
	return op;
    }

    /**
     * Only the first child of a row is examined, and it is compared by its adata text.
     */
    private boolean isPreMinus(Box ppeer){
	boolean is=false;
	if(ppeer instanceof MRow){
	    Box fr = ppeer.getChild(0);
	    if(fr != null && fr instanceof MO)
		if (fr.adata.equals("-"))
		    is = true;
	}
	return is;
    }

    private boolean isBinaryInfixOp(Box ppeer){
	return (getBinaryInfixOp(ppeer) != -1);
    }

    private boolean isHatted(Box ppeer){
	// Which accent is present is decided later by processHatted; here only the class and the child
	// count matter.
	boolean result=false;
	if(ppeer.getClass().getName().equals("welmefen.schema.MOver"))
	    if(ppeer.children != null && ppeer.children.size() > 1)
		result=true;
	return result;
    }

    private boolean isLimit(Box ppeer){
	boolean limit = false;

	// getChild(0) may be null for a row without children, which the null check below guards.
	Box um = ppeer.getChild(0);
	//if the first child is an MUnder whose leftmost terminal is a lim, then ppeer is an MRow that contains a LIMIT
	if(um!=null && (um instanceof MUnder) && (MathMLDictionary.getAnyKeyword(findLeftMostTerminal(um).udata) == LIMIT)) 
	    limit = true;
	return limit;
    }

    private boolean isLogicConstruct(Box ppeer){
	// Expected shape is an outer row whose first child is a row starting with the quantifier,
	// followed by the bound variables; processLogicConstruct reads the variables from child 1 of
	// that inner row and the body from the outer row's last child.
	boolean isIt = false;
	Box ce = ppeer.getChild(0);
	if(ce != null && ce instanceof MRow){
	    ce = ce.getChild(0); //should be an MO with "for all", "there exists" or "not exists"
	    if(ce instanceof MO){
		int type = MathMLDictionary.getAnyKeyword(ce.udata);
		if(type==EXISTS || type==FORALL || type==NEXISTS) isIt = true;
	    }
	}
	return isIt;
    }

    private boolean isLog(Box ppeer){
	boolean is=false;
	// Only the first child is examined: a bare log MO, or a scripted box whose leftmost terminal
	// is log.
	Box op = ppeer.getChild(0);
	int log = -1;
	if(op instanceof MO)
	    log = MathMLDictionary.getAnyKeyword(op.udata);
	else if(op instanceof MSubsup) //log base X: MRow contains an MSubsup
	    log = MathMLDictionary.getAnyKeyword(findLeftMostTerminal(op).udata);
	// The MSubsup branch covers a log with a base script.
	if(log == LOG) is = true;
	return is;
    }

    private boolean isOperator(Box ppeer){
	// Stops at the first child that is an embellished operator whose core MO the dictionary knows;
	// getRuleMatch tests operator patterns only on rows where this holds.
	boolean is=false;
	Enumeration kids = ppeer.children.elements();
	while(kids.hasMoreElements() && !is){
	    Box kid = (Box)kids.nextElement();
	    if(kid.isEmbellishedOp()){
		Box op = findLeftMostTerminal(kid);
		String mclass = op.getClass().getName();
		if(mclass.equals("welmefen.schema.MO")) //must be an operator if it contains one
		    is = MathMLDictionary.getAnyKeyword(op.udata) != -1;
	    }
	}
	return is;
    }

    private boolean isTranspose(Box ppeer) throws P2CConverterException{
	boolean is=false;
	// The base must also be a vector or matrix by PreRuleSet.
	if(ppeer instanceof MSup && MathMLDictionary.getAnyKeyword(findRightMostTerminal(ppeer).udata) == TRANSPOSE){
	    Box baseNode = ppeer.getChild(0);
	    // If the base is neither a vector nor a matrix this returns false, and getRuleMatch falls
	    // through to isPower for the same box.
	    boolean isvec = PreRuleSet.isVector(baseNode);
	    boolean ismat = PreRuleSet.isMatrix(baseNode);
	    if(isvec || ismat) is = true;
	}
	return is;
    }

    //any script box (MSubsup) is treated as a power
    private boolean isPower(Box ppeer){
	// Also used by makeDifBvar to spot a raised variable such as the x squared in d x squared.
	boolean is = false;
	if(ppeer instanceof MSubsup)
	    is = true;
	return is;
    }

    //return true if ppeer is a function or an operator serving as a function
    private boolean isPrefixFunction(Box ppeer){
        boolean isIt = false;
	// Returns false at once when the row has no first child.
	Box first = ppeer.getChild(0);
	if(first==null) return false;

	//if the first child is an operator, then this is a prefix function
	if(first.isOperator()) isIt = true;
	else{
	    //if the item after first in its parent is the '\ufffc' marker, this is a prefix function
	    int pos = first.getBoxID(); //because first may be embellished, get the pos from first
	    // getBoxID gives first's position within its parent, so this reads the sibling right after
	    // the function name.
	    Box fb = first.getParent().getChild(pos + 1);
	    if(fb.udata.equals(String.valueOf('\ufffc'))) isIt = true;
	}
	return isIt;
    }

    //does ppeer contain a repeating infix operator?
    private boolean isRepeatingInfixOp(Box ppeer){
	return (getRepeatingInfixOp(ppeer) != -1);
    }

    private boolean isSumProduct(Box ppeer){
	// The sign may be a bare MO or sit inside an MSubsup or MUnderover; any other first child
	// leaves opType at -1.
	boolean is = false;
	Box mt = ppeer.getChild(0);
	int opType = -1;
	if(mt instanceof MO) opType = MathMLDictionary.getAnyKeyword(mt.udata);
	else if(mt instanceof MSubsup || mt instanceof MUnderover)
	    opType = MathMLDictionary.getAnyKeyword(findLeftMostTerminal(mt).udata);

	//accept either sum or product
	if(opType == SUM || opType == PRODUCT)
	    is = true;
	return is;
    }

    //is the first child of ppeer (possibly scripted) an integral sign?
    private boolean isIntegral(Box ppeer){
	boolean is = false;
	// Same layout rules as isSumProduct, but only the integral keyword matches.
	Box mt = ppeer.getChild(0);
	int opType = -1;
	if(mt instanceof MO) opType = MathMLDictionary.getAnyKeyword(mt.udata);
	else if(mt instanceof MSubsup || mt instanceof MUnderover)
	    opType = MathMLDictionary.getAnyKeyword(findLeftMostTerminal(mt).udata);
	if(opType == INT)
	    is = true;
	return is;
    }

    //is ppeer (or its first child) a fraction whose numerator and denominator start with the same d or partial?
    private boolean isDerivative(Box ppeer){
	boolean is = false;

	// Reached from the row branch of getRuleMatch, so for a row the fraction must be its first
	// child.
	if(!(ppeer instanceof MFrac) && !(ppeer.getChild(0) instanceof MFrac)) return false;

	// For mfrac(mrow(d, y), mrow(d, x)) the leftmost terminal is the numerator's d, its parent is
	// mrow(d, y), and one climb reaches the mfrac.
	Box item = findLeftMostTerminal(ppeer);
	int type = MathMLDictionary.getAnyKeyword(item.udata);
        if(type==DIFF || type==PARTIALDIFF){
	    Box container = item.getParent();
	    // At most two levels are climbed; a d nested deeper leaves container as something other
	    // than an MFrac and the test fails.
	    if(!(container instanceof MFrac) && container != null){
		container = container.getParent();
		if(!(container instanceof MFrac) && container != null){
		    container = container.getParent();
		}
	    }
	    // Numerator and denominator must start with the same keyword, as in d y over d x.
	    if((container instanceof MFrac) &&
	       MathMLDictionary.getAnyKeyword(findLeftMostTerminal(container.getChild(1)).udata) == type)
		is = true;
	}
	return is;
    }

    private boolean isUnaryPostfixOp(Box ppeer){
	return (getUnaryPostfixOp(ppeer) != -1);
    }

//*******************************************************************************************************************************************

    private void processAbslike(Box ppeer, ContentBox parent) throws P2CConverterException{
	// Builds apply(abs | ceiling | floor, operand); the opening fence is the leftmost terminal and
	// picks the function.
	ContentBox funOp=null;
	Box op = findLeftMostTerminal(ppeer);
	ContentBox apply = makeApplyBox(parent, ppeer);

	switch(op.udata.charAt(0)){
	case '|':     funOp = new ContentBox(apply, ABS, -1); funOp.name = "abs"; break;
	case '\u2308':     funOp = new ContentBox(apply, CEILING, -1); funOp.name = "ceiling"; break;
	case '\u230a':     funOp = new ContentBox(apply, FLOOR, -1); funOp.name = "floor"; break;
	// Any other fence is reported through ConvertError.
	default:      ConvertError("Fences in abslike expression are not | nor ceil nor floor", ppeer);
	}

	// The fence MO and the new function box are linked both ways, so the fence maps to the
	// function in the content tree.
	op.cpeer = funOp;
	funOp.ppeer = op;
	apply.addChild(funOp);

	Enumeration kids = ppeer.children.elements();
	while (kids.hasMoreElements()){
	    Box next = (Box)kids.nextElement();
	    // Fence MOs are skipped; only the enclosed operand is converted.
	    if(!(next instanceof MO))converter.processExpression(next, apply);
	}
    }

    private void processBinaryInfixOp(Box ppeer, ContentBox parent) throws P2CConverterException{
	// Exactly three children are required: left operand, operator, right operand.
	if(ppeer.children.size()!=3) ConvertError("Binary infix operator must have two operands", ppeer);

	int index=1;
	ContentBox apply = makeApplyBox(parent, ppeer);

	while(!((Box)ppeer.children.elementAt(index)).isOperator()) index++;
	int opType = MathMLDictionary.getAnyKeyword(((Box)ppeer.children.elementAt(index)).udata);
	// The operator box is linked to the whole row through ppeer and cpeer.
	ContentBox op = new ContentBox(apply, opType, 0);
	ppeer.cpeer = op;
	op.ppeer = ppeer;

	switch (opType){
	case EQ: op.name = "eq"; break;
	case LT:        op.name = "lt"; break;
	case LEQ:        op.name = "leq"; break;
	case GT:        op.name = "gt"; break;
	case GEQ:        op.name = "geq"; break;
	case NOTIN: op.name = "notin"; break;
	case NOTSUBSET: op.name = "notsubset"; break;
	case NOTPRSUBSET: op.name = "notprsubset"; break;
	case IN: op.name = "in"; break;
	case SUBSET: op.name = "subset"; break;
	case PRSUBSET: op.name = "prsubset"; break;

	case TENDSTO: op.name = "tendsto";
	    // The first character of the arrow MO gives the side: down-right or down arrows set
	    // "above", up-right or up arrows set "below", and any other arrow sets no attribute.
	    char dir = ((Box)ppeer.children.elementAt(index)).udata.charAt(0);

	    //the arrow direction gives the side of approach
	    if(dir == '\u2198' || dir == '\u2193') op.setAttribute(50, "above"); 
	    else if(dir == '\u2197' || dir == '\u2191') op.setAttribute(50, "below");
	    break;

	case IMPLIES: op.name = "implies"; break;
	case AND: op.name = "and"; break;
	case OR:      op.name = "or"; break;
	case DIVIDE:  op.name = "divide"; break;
	case SETDIFF: op.name = "setdiff"; break;
	case UNION:    op.name = "union"; break;
	case INTERSECT:    op.name = "intersect"; break;
	case NEQ:    op.name = "neq"; break;
	case EQUIVALENT:    op.name = "equivalent"; break;
	case APPROX: op.name = "approx"; break;
	case SCALARPRODUCT: op.name = "scalarproduct"; break;
	case OUTERPRODUCT: op.name = "outerproduct"; break;

	default: //wrap whatever is in this mo in a csymbol element
	    // Keywords without a content name are wrapped in a csymbol holding a copy of the MO; the
	    // row is then relinked to the csymbol instead of the box made above.
	    op = wrapInCsymbol(ppeer.getChild(index).getCopy(), apply); //don't move the original MO from the ppeer
	    ppeer.cpeer = op;
	    op.ppeer = ppeer;
	    break;
	}
	apply.addChild(op);

	// The left operand is added before the right one, which keeps the order of relations such as
	// lt.
	converter.processExpression((Box)ppeer.children.firstElement(), apply); //LeftArg
	converter.processExpression((Box)ppeer.children.lastElement(), apply); //RightArg
    }

    private void processBVar(Box ppeer, ContentBox parent) throws P2CConverterException{  //this is to be parent of the bvar object
	// Wraps ppeer in a bvar box under parent, links the two, then converts ppeer into that bvar;
	// the bvar is added to parent before its content is built.
	ContentBox bvar = new ContentBox(parent, BVAR, -1);
	bvar.name = "bvar";
	bvar.empty = false;
	bvar.ppeer = ppeer;
	ppeer.cpeer = bvar;
	parent.addChild(bvar);
	converter.processExpression(ppeer, bvar);
    }

    private void processHatted(Box ppeer, ContentBox parent) throws P2CConverterException{
	ContentBox ci = null;
	// The accent is the rightmost terminal of the MOver: macron gives a conjugate, a middle dot
	// gives a derivative, the four listed arrow accents give a vector identifier, and any other
	// accent gives a plain identifier.
	String lookup = findRightMostTerminal(ppeer).udata;
	
	if(lookup.equals(String.valueOf('\u00af'))){	//macron accent: conjugate
	    processConjugate(ppeer, parent);
	}
	else if(lookup.equals(String.valueOf('\u00b7'))){	//dot accent: derivative
	    processPrimeDotDiff(ppeer, parent);
	}
	else
	    if(lookup.equals(String.valueOf('\ue1c0')) ||	   //arrow accents mark a vector
	       lookup.equals(String.valueOf('\u2192')) ||
	       lookup.equals(String.valueOf('\ue192')) ||
	       lookup.equals(String.valueOf('\u21c0')))
		processVectorHat(ppeer, parent);
	    else{
		// The ci holds a copy of the base box, not a converted form, and the accent itself is not
		// carried into the content tree.
		ci = new ContentBox(parent, CI, 0);
		ppeer.cpeer = ci;
		ci.ppeer = ppeer;
		ci.empty = false;
		ci.name = "ci";

		Box operand = ppeer.getChild(0);
		Box c = operand.getCopy(); //dup the base element of the apply
		ci.addChild(c);
		parent.addChild(ci);
	    }
    }

    private void processConjugate(Box ppeer, ContentBox parent) throws P2CConverterException{
	// Builds apply(conjugate, base), converting the MOver's first child as the operand.
	ContentBox apply = makeApplyBox(parent, ppeer);
	ContentBox conj = new ContentBox(apply, CONJUGATE, -1);
	conj.name = "conjugate";
	apply.addChild(conj);

	converter.processExpression((Box)ppeer.children.elementAt(0), apply);
    }

    //a vector hat accent makes a ci of type vector
    private void processVectorHat(Box ppeer, ContentBox parent) throws P2CConverterException{
	ContentBox ci = null;
	// The base is copied rather than converted, so the ci holds presentation markup, and
	// setAttribute marks it as a vector.
	ci = new ContentBox(parent, CI, 0);
	ppeer.cpeer = ci;
	ci.ppeer = ppeer;
	ci.setAttribute(50, "vector");
	ci.name = "ci";
	
	Box operand = ppeer.getChild(0);
	Box c = operand.getCopy(); //dup the base element of the apply
	ci.addChild(c);
	parent.addChild(ci);
    }

    //Process Dot or prime hat accent as diff
    private void processPrimeDotDiff(Box ppeer, ContentBox parent) throws P2CConverterException{
	// Builds apply(diff, base); reached for a dot accent from processHatted and for a prime
	// superscript from processPower, where child 0 is the base in both cases.
	ContentBox apply = makeApplyBox(parent, ppeer);
	ContentBox op = new ContentBox(apply, DIFF, DIFF_OP);
	op.name = "diff";
	apply.addChild(op);

	converter.processExpression(ppeer.getChild(0), apply);   //the operand is whatever ppeer has as first child
    }

    private void processFraction(Box ppeer, ContentBox parent) throws P2CConverterException{
	// Exactly two children are required: numerator, then denominator.
	if(ppeer.children.size() != 2) ConvertError("Fraction needs two operands", ppeer);

	ContentBox apply = makeApplyBox(parent, ppeer);
	ContentBox dv = new ContentBox(apply, DIVIDE, -1);
	dv.name = "divide";
	apply.addChild(dv);

	// Numerator then denominator, giving apply(divide, num, den).
	converter.processExpression((Box)ppeer.children.firstElement(), apply);
	converter.processExpression((Box)ppeer.children.lastElement(), apply);
    }

    private void processFunction(Box ppeer, ContentBox parent) throws P2CConverterException{
	// The first child names the function; getFunction looks it up, and a known keyword becomes a
	// named operator box, while -1 means the name is itself an expression, as with f(x), and is
	// converted in place.
	ContentBox apply = makeApplyBox(parent, ppeer);
	int funType = getFunction(ppeer.getChild(0));
	if(funType!=-1){
	    // Every case adds fn to the apply itself; a dictionary keyword with no case here goes to
	    // default and ConvertError.
	    ContentBox fn = new ContentBox(apply, funType, 0);

	    switch(funType){
	    case DIFF:     fn.name = "diff"; apply.addChild(fn); break;
	    case ARCSIN:  fn.name = "arcsin"; apply.addChild(fn); break;
	    case ARCCOS:   fn.name = "arccos"; apply.addChild(fn); break;
	    case ARCTAN:   fn.name = "arctan"; apply.addChild(fn); break;
	    case SIN:  fn.name = "sin"; apply.addChild(fn); break;
	    case COS:   fn.name = "cos"; apply.addChild(fn); break;
	    case TAN:   fn.name = "tan"; apply.addChild(fn); break;
	    case SINH:  fn.name = "sinh"; apply.addChild(fn); break;
	    case COSH:   fn.name = "cosh"; apply.addChild(fn); break;
	    case TANH:   fn.name = "tanh"; apply.addChild(fn); break;
	    case COTANH:   fn.name = "coth"; apply.addChild(fn); break;
	    case COSEC:  fn.name = "csc"; apply.addChild(fn); break;
	    case COSECH:   fn.name = "csch"; apply.addChild(fn); break;
	    case COTAN:   fn.name = "cot"; apply.addChild(fn); break;
	    // Reached for a leading minus: mrow(-, x) becomes apply(minus, x) through the argument
	    // loop below.
	    case MINUS:     fn.name = "minus"; apply.addChild(fn); break;
	    case GCD:     fn.name = "gcd"; apply.addChild(fn); break;
	    case MAX:      fn.name = "max"; apply.addChild(fn); break;
	    case MIN:      fn.name = "min"; apply.addChild(fn); break;
	    case NOT:      fn.name = "not"; apply.addChild(fn); break;
	    case DETERMINANT:      fn.name = "determinant"; apply.addChild(fn); break;
	    case GRAD:      
		Box nabla = ppeer.getChild(0);
		//nabla is an MSUP containing Nabla**2
		if(nabla instanceof MSup){
		    // A squared nabla, an MSup whose rightmost terminal is the number 2, becomes
		    // laplacian; a nabla raised to any other power is an error.
		    Box power = findRightMostTerminal(nabla);
		    if(power instanceof MN && power.udata.equals("2")) fn.name = "laplacian";
		    else ConvertError("Nabla to some power other than '2' (not laplacian)", ppeer);
		}
		else fn.name = "grad";
		apply.addChild(fn);
		break;
	    case CURL:      fn.name = "curl"; apply.addChild(fn); break;
	    case DIVERGENCE:      fn.name = "divergence"; apply.addChild(fn); break;
	    case REAL:      fn.name = "real"; apply.addChild(fn); break;
	    case IMAGINARY:      fn.name = "imaginary"; apply.addChild(fn); break;
	    case ARG:      fn.name = "arg"; apply.addChild(fn); break;
	    case SEC:      fn.name = "sec"; apply.addChild(fn); break;
	    case SECH:      fn.name = "sech"; apply.addChild(fn); break;
	    case ARCCSC:      fn.name = "arccsc"; apply.addChild(fn); break;
	    case ARCCOT:      fn.name = "arccot"; apply.addChild(fn); break;
	    case ARCSINH:      fn.name = "arcsinh"; apply.addChild(fn); break;
	    case ARCCOSH:      fn.name = "arccosh"; apply.addChild(fn); break;
	    case ARCTANH:      fn.name = "arctanh"; apply.addChild(fn); break;
	    case ARCSEC:      fn.name = "arcsec"; apply.addChild(fn); break;
	    case ARCSECH:      fn.name = "arcsech"; apply.addChild(fn); break;
	    case ARCCSCH:      fn.name = "arccsch"; apply.addChild(fn); break;
	    case ARCCOTH:      fn.name = "arccoth"; apply.addChild(fn); break;

	    case LN:      fn.name = "ln"; apply.addChild(fn); break;
	    // log also adds a logbase taken from the subscript of the first child, when that child is
	    // an MSub.
	    case LOG:      fn.name = "log"; apply.addChild(fn); processLogBase((Box)ppeer.children.firstElement(), apply); break;
	    default:      ConvertError("Unknown prefix operator", ppeer);
	    }
	}
	else{
	    // Without a known keyword at least a name and one argument are required.
	    if(ppeer.children.size() < 2) ConvertError("Function needs at least a function name and argument list", ppeer);
	    converter.processExpression((Box)ppeer.children.firstElement(), apply);
	}

	// Arguments start at child 1; child 0 was the function name handled above.
	int numChildren = ppeer.getNumChildren();
	for(int child=1; child < numChildren; child++){
	    Box kid = ppeer.getChild(child);
	    if(kid instanceof MRow){
		// Only child 1, the entry right after the opening fence, is converted, so the fences never
		// reach the content tree; sin(x) as mrow(sin, ApplyFunction, mrow((, x, ))) becomes
		// apply(sin, x).
		if(kid.getChild(0).isLFence()){ //skip the fences
		    converter.processExpression(kid.getChild(1), apply);
		}
		else converter.processExpression(kid, apply); //in case it's not really a pair of fences
	    }
	    else if((kid instanceof MO) && kid.adata.equals("&ApplyFunction;")); //just skip over explicit functions
	    else converter.processExpression(kid, apply);
	}
    }

    //Use the parent box as the parent of the new ci. This ppeer is an identifier
    private void processIdentifier(Box ppeer, ContentBox parent){
	// A leaf: both text forms are copied into the ci and nothing is converted further.
	ContentBox ci = new ContentBox(parent, CI, 0);
	ppeer.cpeer = ci;
	ci.ppeer = ppeer;
	ci.adata = ppeer.adata;
	ci.udata = ppeer.udata;
	ci.empty = false;
	ci.name = "ci";
	parent.addChild(ci);
    }

    private void processLimit(Box ppeer, ContentBox parent) throws P2CConverterException{
	// At least two children are required: the scripted lim and the expression.
	if(ppeer.children == null || ppeer.children.size() < 2) ConvertError("Limit needs a low limit and an expression", ppeer);
	ContentBox lm = null;
	ContentBox apply = makeApplyBox(parent, ppeer);
	lm = new ContentBox(apply, LIMIT, 0);
	lm.name = "limit";
	apply.addChild(lm);

	// Expected shape is munder(lim, mrow(x, arrow, a)) followed by the operand; for the limit of
	// f(x) as x tends to 0, cyc2 is mrow(x, arrow, 0), giving bvar x, lowlimit 0 and operand f(x),
	// and the arrow is dropped.
	Box cyc1 = ppeer.getChild(0);
	Box cyc2 = cyc1.getChild(1);

	//bound variable
	processBVar(findLeftMostTerminal(cyc2), apply);

	//low limit
	processLowLimit((Box)cyc2.children.lastElement(), apply);

	//operand
	converter.processExpression((Box)ppeer.children.lastElement(), apply);
    }

    private void processLogBase(Box ppeer, ContentBox parent) throws P2CConverterException{
	ContentBox base=null;
	Box msub = null;
	// Only a box of class MSub with a subscript gives a base; for any other box nothing is added,
	// so a plain log has no logbase.
	if(ppeer.getClass().getName().equals("welmefen.schema.MSub"))msub = ppeer;
	if(msub != null && ppeer.children.size() > 1){
	    base = new ContentBox(parent, 186, 0);
	    base.name = "logbase";
	    // Child 1 of the MSub is the subscript, and it is converted into the logbase box.
	    converter.processExpression((Box)msub.children.elementAt(1), base); //Use the msub node's children
	    parent.addChild(base);	
	}
    }

    private void processLowLimit(Box ppeer, ContentBox parent) throws P2CConverterException{
	ContentBox lowlimit = null;
	// A qualifier wrapper like bvar: added to parent first, then filled by converting ppeer.
	lowlimit = new ContentBox(parent, LOWLIMIT, -1);
	lowlimit.name = "lowlimit";
	lowlimit.empty = false;
	parent.addChild(lowlimit);
	converter.processExpression(ppeer, lowlimit);
    }

    //number process
    private void processNumber(Box ppeer, Box parent){
	ContentBox cn = null;
	// A leaf: the number's text forms are copied into cn and nothing is converted further.
	cn = new ContentBox(parent, CN, 0);
	cn.empty = false;
	ppeer.cpeer = cn;
	cn.ppeer = ppeer;
	cn.adata = ppeer.adata;
	cn.udata = ppeer.udata;
	cn.name = "cn";
	parent.addChild(cn);
    }

    private void processPower(Box ppeer, ContentBox parent) throws P2CConverterException{
	ContentBox power = null;
	ContentBox apply = parent;
	// At least a base and a script are required.
	if(ppeer.children.size() < 2) ConvertError("Power expression needs a root and a power", ppeer);
	Box ap = ppeer.getChild(2);
	// A prime in the superscript slot, as in f prime, is treated as a derivative of the base
	// instead of a power.
	if(ap instanceof MO && ap.udata.equals(String.valueOf('\u2032'))){
	    processPrimeDotDiff(ppeer, parent);
	    return;
	}
	// A subscript alone is not a power: no apply is made, and the base with its subscript becomes
	// one identifier added to parent.
	if(!(ppeer instanceof MSub)){
	    apply = makeApplyBox(parent, ppeer);
	    power = new ContentBox(apply, POWER, -1);
	    power.name = "power";
	    apply.addChild(power);
	}

	//base
	if(!(ppeer instanceof MSup)){ //the base is the first child but this code effectively strips it out of the super/sub
	    // For x_1^2 the result is apply(power, ci(msub(x, 1)), 2); for x_1 alone it is ci(msub(x,
	    // 1)) placed straight under parent.
	    ContentBox ci = new ContentBox(parent, CI, 0);
	    ppeer.cpeer = ci;
	    ci.ppeer = ppeer;
	    ci.empty = false;
	    ci.name = "ci";

	    // A new MSub is built from copies of the base and subscript, so the presentation tree is
	    // left as it was.
	    Box sub = new MSub(ppeer.getParent());
	    sub.addChild(ppeer.getChild(0).getCopy());
	    sub.addChild(ppeer.getChild(1).getCopy());
	    ci.addChild(sub);
	    apply.addChild(ci);
	}
	else converter.processExpression((Box)ppeer.children.firstElement(), apply);
	    
	//power
	if(!(ppeer instanceof MSub)) converter.processExpression((Box)ppeer.children.lastElement(), apply);
    }

    private void processTranspose(Box ppeer, ContentBox parent) throws P2CConverterException{
	// Builds apply(transpose, base); the transpose superscript itself is not converted.
	ContentBox apply = makeApplyBox(parent, ppeer);
	ContentBox transp = new ContentBox(apply, TRANSPOSE, -1);
	transp.name = "transpose";
	apply.addChild(transp);

	converter.processExpression((Box)ppeer.children.firstElement(), apply);
    }

    //ppeer is an embellished operator surrounded by operands
    private void processRepeatingInfixOp(Box ppeer, ContentBox parent) throws P2CConverterException{
	// Folds a flat row of operands and operators from left to right: each run of the same operator
	// becomes one n-ary apply, and when the operator changes the finished apply is carried in as
	// the first operand of the next one.
	ContentBox op=null, carry=null, apply=null;
	boolean isV=true;
	int fromLeft=0;
	int size = ppeer.children.size(), opType=-1;
	
	// For [a, +, b, +, c, -, d], size 7, the first pass gathers a, b, c into apply(plus, a, b, c)
	// and stops at "-"; the second pass takes that as carry and adds d, giving apply(minus,
	// apply(plus, a, b, c), d).
	while(fromLeft < size - 1){
	    int nextOp = fromLeft + 1;
	    //find next operator
	    while(nextOp < size-1 && !((Box)ppeer.children.elementAt(nextOp)).isOperator()) nextOp++; //find an operator from left to right
	    opType = MathMLDictionary.getAnyKeyword(ppeer.getChild(nextOp).udata);  //a child must be an operator

	    //create the new apply
	    apply = new ContentBox(parent, APPLY, 0);
	    apply.name = "apply";
	    apply.ppeer = ppeer;
	    ppeer.cpeer = apply;
	    op = new ContentBox(apply, opType, 0);
	    switch(opType){
	    case PLUS: op.name = "plus"; break;
	    case MINUS:
		op.name = "minus";
		break;
	    case TIMES:
		//a product of vectors only is a vector product
		nextOp = fromLeft;
		do{
		    isV = PreRuleSet.isVector((Box)ppeer.children.elementAt(nextOp));
		    nextOp += 2;
		} while(isV && nextOp < size && MathMLDictionary.getAnyKeyword(((Box)ppeer.children.elementAt(nextOp - 1)).udata) == opType);
		if(isV) op.name = "vectorproduct";
		else op.name = "times";
		break;
	    case COMPOSE: op.name = "compose"; break;
	    default: break;
	    }
	    apply.addChild(op);

	    //place carried-over expression
	    if(carry != null){
		// The carried apply was made with the outer parent and is moved under the new apply here.
		carry.setParent(apply);
		apply.addChild(carry);
	    }
	    else converter.processExpression((Box)ppeer.children.elementAt(fromLeft), apply);

	    //find next operand
	    do{
		fromLeft++;
		while(fromLeft < size - 1 && !((Box)ppeer.children.elementAt(fromLeft)).isOperand()) fromLeft++;
		converter.processExpression((Box)ppeer.children.elementAt(fromLeft), apply);
	    } while(fromLeft <size-1 && MathMLDictionary.getAnyKeyword(((Box)ppeer.children.elementAt(fromLeft + 1)).udata) == opType);

	    if(fromLeft < size) carry = apply; //carry over to the next iteration
	}
	// Only the last, outermost apply is attached to parent; each earlier one is reached through
	// carry.
	apply.setParent(parent);
	parent.addChild(apply);
    }
	
    private void processRoot(Box ppeer, ContentBox parent) throws P2CConverterException{
	// At least two children are required.
	if(ppeer.children.size() < 2) ConvertError("Root needs a degree and an expression", ppeer);
	ContentBox root = null;
	ContentBox apply = makeApplyBox(parent, ppeer);
	root = new ContentBox(apply, ROOT, -1);
	root.name = "root";
	apply.addChild(root);

	// MSqrt has no degree, so all its children are converted as the radicand.
	if(ppeer instanceof MSqrt){
	    Enumeration kids = ppeer.children.elements();
	    while(kids.hasMoreElements()){
		Box next = (Box)kids.nextElement();
		converter.processExpression(next, apply);
	    }
	}
	else{
	    // For an MRoot, child 1 is the index and child 0 the radicand; the degree is added first,
	    // giving apply(root, degree(n), x).
	    processRootDegree((Box)ppeer.children.elementAt(1), apply);
	    converter.processExpression((Box)ppeer.children.elementAt(0), apply);
	}
    }

    private void processRootDegree(Box ppeer, ContentBox parent) throws P2CConverterException{
	ContentBox degree = null;
	// Also used by makeDifBvar to attach the order of a derivative to its bvar.
	degree = new ContentBox(parent, DEGREE, -1);
	degree.name = "degree";
	degree.empty = false;
	parent.addChild(degree);
	converter.processExpression(ppeer, degree);
    }

    private void processSumProduct(Box ppeer, ContentBox parent) throws P2CConverterException{
	// The leftmost terminal is the sign, and its keyword decides between sum and product.
	int sp = MathMLDictionary.getAnyKeyword(findLeftMostTerminal(ppeer).udata);
	Box bnd;
	ContentBox apply = makeApplyBox(parent, ppeer);
	ContentBox sumprod = new ContentBox(apply, sp, -1);
	if(sp==SUM) sumprod.name = "sum";
	else sumprod.name = "product";
	apply.addChild(sumprod);

	//dig down to the box whose first child is the MUnderover; without one, bnd is the bare sign
	Box next = ppeer;
	// Follows first children down until a box whose first child is an MUnderover, or until a leaf;
	// that box holds the summand as child 1.
	while(next.children != null && next.children.size() > 0 && !(next.children.firstElement() instanceof MUnderover))
	    next = (Box)next.children.firstElement();
	// bnd is then the scripted sign, such as munderover(sum, mrow(i, =, 1), n).
	bnd = (next.children.size() > 0) ? (Box)next.children.firstElement() : next;

	//upper and lower limits and bvar
	if(bnd.children.size() < 3 || next.children.size() < 2) ConvertError("A sum or product needs upper and lower bounds, and an expression", ppeer);
	// cyc1 is the lower script row; its first child is the bound variable and its last is the
	// start value.
	Box cyc1 = bnd.getChild(1);
	if(cyc1.children.size() < 3) ConvertError("A sum or product needs upper and lower bounds, and an expression", ppeer);

	//bound variable
	processBVar((Box)cyc1.children.firstElement(), apply);
		
	//low limit
	processLowLimit((Box)cyc1.children.lastElement(), apply);

	//up limit
	if(!(bnd instanceof MUnder)) processUpLimit(bnd.getChild(2), apply);

	//operand
	converter.processExpression(next.getChild(1), apply);
    }

    //ppeer is a fraction (or starts with one) whose denominator starts with d or partial
    private void processDerivative(Box ppeer, ContentBox parent) throws P2CConverterException{
	// The first child of a row is used when ppeer is not itself the fraction.
	Box frac;
	if(ppeer instanceof MFrac) frac=ppeer;
	else frac = ppeer.getChild(0);
	// operator is the numerator; bvar is the leftmost terminal of the denominator, the d or
	// partial sign, whose keyword chooses diff or partialdiff.
	Box operator = frac.getChild(0);
	Box bvar = findLeftMostTerminal(frac.getChild(1));
	int op = MathMLDictionary.getAnyKeyword(bvar.udata);
	ContentBox apply = makeApplyBox(parent, ppeer);
	ContentBox der;
	if(op==DIFF){
	    der = new ContentBox(apply, DIFF, DIFF_OP);
	    der.name = "diff";
	}
	else if(op==PARTIALDIFF){
	    der = new ContentBox(apply, PARTIALDIFF, DIFF_OP);
	    der.name = "partialdiff";
	}
	else{
	    // The return is needed because der is not definitely assigned on this path.
	    ConvertError("Denominator does not start with d or partial", ppeer);
	    return;
	}

	apply.addChild(der);
	// The variable after the sign in the denominator becomes the bvar, so d y over d x gives
	// apply(diff, bvar(x), y).
	makeDifBvar(bvar, apply, op);

	//an operand may have fallen outside the mrow that contains the MFRAC
	Box operand=null;
	// A numerator such as mrow(d, y) holds the operand at child 1; a bare d in the numerator means
	// the operand follows the fraction in its row, as in d over d x applied to f.
	if(operator.children.size() > 1) operand = operator.getChild(1);
	else{
	    Box operatorRow = frac.getParent();
	    // box_id is the fraction's position in its parent row.
	    if(frac.box_id + 1 < operatorRow.children.size())
		operand = operatorRow.getChild(frac.box_id + 1);
	    else ConvertError("Missing operand for derivative", ppeer);
	}
	if(operand != null) converter.processExpression(operand, apply);
    }

    //bvar is the item just after the one containing "D" or "partial"
    //If there is another term of type "partial" two places to the right of bvar, it adds another bvar
    private void makeDifBvar(Box bvar, Box parent, int op) throws P2CConverterException{
	// bvar here is the d or partial sign; the variable is its next sibling in the same container.
	Box container = bvar.getParent();
	if(container.children.size() <= bvar.box_id + 1){
	    ConvertError("Nothing next to the Diff symbol", bvar);
	    return;
	}
	Box next = container.getChild(bvar.box_id + 1);

	Box bv;
	ContentBox bvtag = new ContentBox(parent, BVAR, 0);
	bvtag.name = "bvar";

	// A raised variable such as x squared gives the base x as the variable and the exponent, child
	// 2, as its degree.
	if(isPower(next)){
	    bv = next.getChild(0);
	    converter.processExpression(bv, bvtag);
	    processRootDegree(next.getChild(2), bvtag);
	}
	else{
	    bv = next;
	    converter.processExpression(bv, bvtag);
	}
	parent.addChild(bvtag);

	//see if there is another bvar
	if(op==PARTIALDIFF && container.children.size() > bvar.box_id + 3){
	    Box nv = container.getChild(bvar.box_id + 2);
	    int nextop = MathMLDictionary.getAnyKeyword(nv.udata);
	    if(nextop==PARTIALDIFF) makeDifBvar(nv, parent, nextop);
	}
    }

    //process an integral expression. Use parent box even though there may be intervening invisible mpadded and or mrow
    private void processIntegral(Box ppeer, ContentBox parent) throws P2CConverterException{
	// The denested row is used only to decide between a definite and an indefinite integral; child
	// positions below are read from ppeer itself.
	Box denested = deNestMRows(ppeer); //dig into nested mrows
	if(ppeer.children.size() < 3) ConvertError("Wrong number of children in integral", ppeer);
	Box dp, dx;
	Box bvar;
	// Child 2 is either a bare d followed by the variable at child 3, or a row (d, x) holding
	// both.
	Box dcont = ppeer.getChild(2);
	if(MathMLDictionary.getAnyKeyword(dcont.udata) == DIFF){
	    if(ppeer.children.size() < 4) ConvertError("Did not find bound variable after d", ppeer);
	    dx = ppeer.getChild(3);
	}
	else{
	    if(dcont.children.size() != 2) ConvertError("Wrong number of children in dx", ppeer);
	    if(MathMLDictionary.getAnyKeyword(dcont.getChild(0).udata) != DIFF) ConvertError("Could not find <mo>&DifferentialD;</mo>", ppeer);
	    dx = dcont.getChild(1);
	}
	bvar = dx;
	dp = ppeer.getChild(1);
	Box leftmosttm = findLeftMostTerminal(denested);
	// A sign inside an MSubsup makes a definite integral, a bare MO an indefinite one.
	if(leftmosttm.getParent() instanceof MSubsup)
	    processDefiniteIntegral(ppeer, parent, bvar, dp);
	else if(leftmosttm instanceof MO)
	    processIndefiniteIntegral(ppeer, parent, bvar, dp);
	else ConvertError("Integral does not start with MO nor MSubsup", ppeer);
    }

    private void processIndefiniteIntegral(Box ppeer, ContentBox parent, Box bvar, Box expr) throws P2CConverterException{
	ContentBox integralOp;
	// Builds apply(int, bvar, integrand), where expr is child 1 of the integral row.
	ContentBox apply = makeApplyBox(parent, ppeer);
	integralOp = new ContentBox(apply, INT, INT_OP);
	integralOp.name = "int";
	apply.addChild(integralOp);

	//bound variable
	ContentBox bv = new ContentBox(apply, BVAR, 0);
	bv.name = "bvar";
	converter.processExpression(bvar, bv);
	apply.addChild(bv);

	converter.processExpression(expr, apply);
    }

    private void processDefiniteIntegral(Box ppeer, ContentBox parent, Box bvar, Box expr) throws P2CConverterException{
	ContentBox integralOp;
	// Content order is int, bvar, lowlimit, uplimit, integrand; for the integral from 0 to 1 of f
	// dx the row is [msubsup(int, 0, 1), f, mrow(d, x)].
	ContentBox apply = makeApplyBox(parent, ppeer);
	integralOp = new ContentBox(apply, INT, INT_OP);
	integralOp.name = "int";
	apply.addChild(integralOp);

	ContentBox bv = new ContentBox(apply, BVAR, 0);
	bv.name = "bvar";
	converter.processExpression(bvar, bv);
	apply.addChild(bv);

	Box subsup = (MSubsup)ppeer.getChild(0);
	// Child 1 of the MSubsup is the lower limit and child 2 the upper, each added only if present.
	if(subsup.children.size() > 1){
	    Box lowlim = subsup.getChild(1);
	    ContentBox lla = new ContentBox(apply, LOWLIMIT, 0);
	    lla.name = "lowlimit";
	    converter.processExpression(lowlim, lla);
	    apply.addChild(lla);

	    if(subsup.children.size() > 2){
		Box uplim = subsup.getChild(2);
		ContentBox ula = new ContentBox(apply, UPLIMIT, 0);
		ula.name = "uplimit";
		converter.processExpression(uplim, ula);
		apply.addChild(ula);
	    }
	}
	converter.processExpression(expr, apply);
    }

    private void processUnaryPostfixOp(Box ppeer, ContentBox parent) throws P2CConverterException{
	// The operator comes from the rightmost terminal, and the operand is the row's first child:
	// mrow(n, !) gives apply(factorial, n).
	ContentBox op = null;
	ContentBox apply = makeApplyBox(parent, ppeer);
	int opType= getUnaryPostfixOp(ppeer);
	op = new ContentBox(apply, opType, -1); //no type
	ppeer.cpeer = op;
	op.ppeer = ppeer; 
	switch (opType){
	case FACTORIAL: op.name = "factorial"; break;
	default: break;
	}
	apply.addChild(op);
	converter.processExpression((Box)ppeer.children.firstElement(), apply);
    }

    private void processLogicConstruct(Box ppeer, ContentBox parent) throws P2CConverterException{
	// getFunction on the row takes its leftmost terminal, which is the quantifier at the start of
	// the inner row.
	int op = getFunction(ppeer);
	ContentBox apply;
	// NEXISTS nests exists inside not, giving not(exists(...)).
	if(op == NEXISTS){
	    ContentBox notOp;
	    ContentBox apply1 = makeApplyBox(parent, ppeer);
	    notOp = new ContentBox(apply1, NOT, -1);
	    notOp.name = "not";
	    apply1.addChild(notOp);
	    apply = makeApplyBox(apply1, ppeer); //the second apply is a child of the first
	}
	else apply = makeApplyBox(parent, ppeer);

	ContentBox logicOp = new ContentBox(apply, op, -1); //no type
	ppeer.cpeer = logicOp;
	logicOp.ppeer = ppeer; 
	switch (op){
	case FORALL: logicOp.name = "forall"; break;
	// NEXISTS shares the exists name; the negation comes from the outer not apply built above.
	case NEXISTS:
	case EXISTS: logicOp.name = "exists"; break;
	default: break;
	}
	apply.addChild(logicOp);

	// The inner row's child 1 holds the bound variables; even positions are variables, odd ones
	// separators, so (x, ",", y) gives bvar(x) and bvar(y).
	Box bch = ppeer.getChild(0);
	bch = bch.getChild(1);
	for(int i=0; i < bch.children.size(); i+=2) //don't process any commas
	    processBVar(bch.getChild(i), apply);

	// The body of the quantified statement is the outer row's last child.
	converter.processExpression((Box)ppeer.children.lastElement(), apply);
    }

    //bch is the up limit
    private void processUpLimit(Box bch, ContentBox apply) throws P2CConverterException{
	// Same wrapper pattern as processLowLimit: added to apply first, then filled by converting
	// bch.
	ContentBox uplimit = new ContentBox(apply, UPLIMIT, -1);
	uplimit.name = "uplimit";
	uplimit.empty = false;
	apply.addChild(uplimit);
	converter.processExpression(bch, uplimit);
    }

    //create a csymbol element holding op, with apply as its parent
    private ContentBox wrapInCsymbol(Box op, Box apply){
	// The csymbol is not added to apply here; the caller adds it after linking it.
	ContentBox csym = new ContentBox(apply, CSYMBOL, 0);
	csym.name = "csymbol";
	csym.empty = false;
	csym.addChild(op);
	return csym;
    }
}
