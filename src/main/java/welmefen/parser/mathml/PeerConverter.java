/*
 * Rewrites a tree of content MathML boxes into presentation MathML boxes in place. makeEquiv
 * dispatches on the type of a content box: symbols and constants become single mo or mi tokens,
 * and containers such as sets, intervals and matrices become rows or tables. An apply goes to
 * process_apply, which dispatches again on the type of its first child, the operator. Most
 * branches build a new presentation box and pass it to makePeerPair, which copies the attributes,
 * re-parents the children and links the box both ways with the shared content peer through cpeer
 * and ppeer; the new box then replaces the content box in its parent at apply.box_id. The branches
 * read the content peer names of a box's children, so children are expected to be converted before
 * their parent.
 */
package welmefen.parser.mathml;

import welmefen.constants.AttributeConstants;
import welmefen.schema.Box;
import welmefen.schema.ContentBox;
import welmefen.schema.MFrac;
import welmefen.schema.MI;
import welmefen.schema.MMultiscripts;
import welmefen.schema.MN;
import welmefen.schema.MO;
import welmefen.schema.MOver;
import welmefen.schema.MRoot;
import welmefen.schema.MRow;
import welmefen.schema.MSqrt;
import welmefen.schema.MSub;
import welmefen.schema.MSubsup;
import welmefen.schema.MSup;
import welmefen.schema.MTable;
import welmefen.schema.MTd;
import welmefen.schema.MTr;
import welmefen.schema.MUnder;

/**
 *  PeerConverter is a utility class that converts between peered Elements.
 */
public class PeerConverter implements MathMLConstants, AttributeConstants {


    /**
     * Creates and installs a d operator.
     * @param parent the parent node of the d operator
     * @param the_case the content type that selects the operator symbol
     */
    static final void addDOperator(Box parent, int the_case) {
        // The token becomes a child of parent only through the addChild at the end, so it lands
        // after any children parent already holds; in getDSymbol without a degree, the first call
        // makes the d the numerator of the fraction.
        Box tmp = new MI(parent);
        // Content type TOTALDIFF selects an upright D, PARTIALDIFF a partial sign, and every other
        // value an ordinary d.
        if (the_case == TOTALDIFF) tmp.addData("D");
        else if (the_case == PARTIALDIFF) tmp.addData("&partial;");
        else tmp.addData("d");
        // Appending keeps the order in which callers build rows: getDSymbol relies on this so that
        // the d sits before the body in the denominator row.
        parent.addChild(tmp);
    }

    /**
     * Adds fences to the specified element.
     * @param parent, the parent node to add the fences to.
     */
    static final void addFences(Box parent) {
        // The left fence goes in at index 0, shifting every existing child right by one, and the
        // right fence is appended, so [a, +, b] becomes [(, a, +, b, )].
        Box lparen = new MO(parent);
        lparen.addData("(");
        parent.insertChildAt(lparen, 0);
        Box rparen = new MO(parent);
        rparen.addData(")");
        parent.addChild(rparen);
    }

    /**
     * Fences all but the first child of parent.
     * @param parent, the Element to add parens to.
     * Prerequisite parent has atleast 2 children.
     */
    static final void addParens(Box parent) {
        // Only the row is appended to parent; the left paren, the moved arguments, the commas and
        // the right paren all end up inside the row.
        Box row = new MRow(parent);
        Box lparen = new MO(parent);
        lparen.addData("(");
        row.addChild(lparen);
        // With children [f, a, b, c] there are 4 children, max is 3, and the loop runs twice,
        // giving "( a , b , c )".
        int max = parent.getNumChildren()-1;
        // Each pass removes index 1 rather than i, because each removal shifts the next argument
        // down into index 1; the first child, the function or operator token, stays where it is.
        for(int i=1; i<max; i++) {
            row.addChild(parent.removeChildAt(1));
            Box mo = new MO(row);
            mo.addData(",");
            row.addChild(mo);
        }
        // The last argument is moved without a comma after it. With exactly two children the loop
        // does not run and the result is [f, ( a )], which is why at least two children are
        // required.
        row.addChild(parent.removeChildAt(1));
        Box rparen = new MO(row);
        rparen.addData(")");
        row.addChild(rparen);
        // The fenced row becomes the last child of parent, so parent ends as [first child, row].
        parent.addChild(row);
    }

    /**
     * Copies the children from start to end to target.
     * @param source, Element to copy children from
     * @param target, Element to copy children to
     * @param start, the index of the first child to copy
     * @param end, the index after the last child to copy or -1 for end of children.
     */
    static final void copyChildren(Box source, Box target, int start, int end) {
        int max;
        // An end of -1 means up to the current child count; any other value is used unchanged as
        // the exclusive upper bound.
        if( end == -1 ) max = source.getNumChildren();
        else max = end;
        // Each child from start up to but not including max is re-parented to target and appended
        // in order; for start 1 and end 3 on [op, a, b], target receives a then b.
        for(int i=start; i<max; i++) {
            Box tmp = source.getChild(i);
            tmp.setParent(target);
            target.addChild(tmp);
        }
    }

    /**
     * Inserts a copy of op between each pair of children of row.
     * The first copy inserted takes over the content peer of op.
     * @param row an mrow peering to a content math apply
     * @param op the operator to distribute
     */
    static final void distributeOp(Box row, Box op) {
        // The first copy takes over op's content peer and is made its ppeer, so the peer link
        // points at a box that ends up inside the row rather than at op itself.
        Box part = op.getCopy();
        part.cpeer = op.cpeer;
        part.cpeer.ppeer = part;
        // Inserting from the right end keeps the lower indices valid. For [a, b, c], i runs 2 then
        // 1: inserting at 2 gives [a, b, +, c], and inserting at 1 gives [a, +, b, +, c]. A row
        // with a single child gets no operator.
        for(int i=row.getNumChildren()-1;  i>0; i--) {
            row.insertChildAt(part, i );
            // Each later insertion uses a fresh copy of the box just placed, so no box appears
            // twice in the row; the copy made after the final pass is not inserted.
            part = part.getCopy();
        }
    }

    /**
     * Returns the degree or logbase, if there is one, or null.
     *
     * @param apply the apply Element to search for a degree
     * @return an Element peering to the degree of the apply
     */
    static final Box getDegree(Box apply) {
        // Index 0 is skipped because it holds the operator. The first later child whose content
        // peer is named degree or logbase is returned; children without a content peer are passed
        // over.
        Box degree = null;
        for(int i=1; i<apply.getNumChildren(); i++) {
            degree = apply.getChild(i);
            if ( (degree.cpeer == null) ||
                 (!degree.cpeer.name.equals("degree") &&
                 !degree.cpeer.name.equals("logbase")) ) {
                degree = null;
                continue;
            }
            else{
                // Setting i to the child count ends the loop after this pass, so a later degree or
                // logbase cannot overwrite the first match.
                i = apply.getNumChildren();
            }
        }
        // Null when apply holds only its operator or no child matches.
        return degree;
    }

    /**
     * Returns an Element that peers to a Content Element like
     * <diff/> or <partialdiff/>.
     * @param parent, the parent of the fraction
     * @param bOp, the body of the expression
     * @param degree, the order of the expression.
     * @param the_case, the content type that selects the d operator
     */
    static final MFrac getDSymbol(Box parent, Box bOp, Box degree, int the_case) {
        // In both branches the numerator is added to the fraction first and the denominator last,
        // at the end of the method.
        MFrac frac = new MFrac(parent);
        Box tmp = null;
        Box denom = null;
        // Without an order the result is d over (d body), for example d/dx; for PARTIALDIFF each d
        // is a partial sign.
        if( degree == null ) {
            addDOperator(frac, the_case);
            denom = new MRow(frac);
            addDOperator(denom, the_case);
            denom.addChild(bOp);
            bOp.setParent(denom);
        }
        else{
            // With an order n the numerator is d raised to n and the denominator is (d, thin
            // space, body) raised to n, for example d²/dx².
            tmp = new MSup(frac);
            denom = new MSup(frac);
            addDOperator(tmp, the_case);
            // The degree box itself moves into the numerator's superscript, so the denominator
            // below receives a copy, since one box cannot sit in two places in the tree.
            tmp.addChild(degree);
            degree.setParent(tmp);
            frac.addChild(tmp);
            tmp = new MRow(denom);
            addDOperator(tmp, the_case);
            // The very thin space between d and the variable appears only in the denominator of
            // this form.
            Box thinsp = new MI(tmp);
            thinsp.addData("&VeryThinSpace;");
            tmp.addChild(thinsp);
            tmp.addChild(bOp);
            bOp.setParent(tmp);
            denom.addChild(tmp);
            tmp = degree.getCopy();
            denom.addChild(tmp);
            tmp.setParent(denom);
        }
        frac.addChild(denom);
        return frac;
    }

    /**
     * Higher numbers bind tighter: POWER ranks 4, DIV, DIVIDE and TIMES rank 3, MINUS and PLUS
     * rank 1, and every other type ranks 2.
     */
    private final static int getOperatorPrecedence( int the_case ) {
        // needsFence compares an outer operator with an inner apply's operator through these
        // ranks; an outer rank equal to or above the inner rank leads to a fence, so under TIMES
        // (3) a PLUS child (1) is fenced.
        int rslt = 2;
        switch(the_case) {
            case DIV:
            case DIVIDE:
            case TIMES:
                rslt = 3;
                break;
            case MINUS:
            case PLUS:
                rslt = 1;
                break;
            case POWER:
                rslt = 4;
                break;
            default:
                break;
        }
        return rslt;
    }

    /**
     * Splits data at the first <sep/> into the text before and after it, so 3<sep/>4 gives {3, 4}.
     * The data must contain <sep/>, because indexOf returns -1 otherwise and substring then
     * throws.
     */
    private static final String[] getSeparatedData(String data) {
        String s[] = new String[2];
        int index = data.indexOf("<sep/>");
        s[0] = data.substring(0, index);
        s[1] = data.substring(index+"<sep/>".length());
        return s;
    }


    /**
     * Handles the case where the first child of apply is <diff/> or <partialdiff/>.
     * @param apply, the box that the the application of diff or partialdiff
     */
    static final void
    install_diff(ContentBox apply, int the_case) {
        Box tmp = null;
        int numChildren = apply.getNumChildren();
        // Slot 2j holds the variable of the j-th bvar and slot 2j+1 its order or null; there are
        // fewer bvars than children, so twice the child count leaves room for every pair.
        Box []degree_and_var = new Box[2*numChildren];
        Box parent = apply.getParent();
        // makePeerPair re-parents apply's children to the row, but the loop below still reads them
        // from apply by index.
        Box row = new MRow(parent);
        makePeerPair(apply, row);
        int j=0;
        // The outer loop advances i itself: the inner loop scans forward to the next bvar,
        // consuming children as it goes, and stops at the last child if no bvar is found.
        for(int i=1; i<numChildren; ) {
            Box bv;
            do {
                bv = apply.getChild(i);
                i++;
            }
            while( !(bv.cpeer.name.equals("bvar")) && (i<numChildren));
            // The scan can end on a child that is not a bvar, so the name is tested again before
            // recording. The bvar's first child is the variable, and a second child named degree
            // is its order.
            if( bv.cpeer.name.equals("bvar") ) {
                degree_and_var[2*j] =  bv.getChild(0);
                j++;
                if( bv.getNumChildren() > 1 ) {
                    if( bv.getChild(1).cpeer.name.equals("degree") ) {
                        degree_and_var[(2*j)-1] =  bv.getChild(1);
                    }
                }
            }
            // A degree that directly follows a bvar as a sibling is also taken as that bvar's
            // order, and i moves past it so it is not scanned again.
            if( i < numChildren ) {
                tmp = apply.getChild(i);
                if( tmp.cpeer.name.equals("degree") ) {
                    degree_and_var[(2*j)-1] =  tmp;
                    i++;
                }
            }
        }
        // One fraction per recorded bvar, in the order found; for bvars x and y under partialdiff
        // this gives ∂/∂x ∂/∂y before the body.
        for(int i=0; i<j; i++) {
            row.addChild(getDSymbol(row, degree_and_var[2*i],
                                    degree_and_var[(2*i)+1], the_case));
        }
        Box func = new MI(row);
        func.addData("&ThinSpace;");
        row.addChild(func);
        // When child 1 is a bvar the body is taken from the last child; otherwise child 1 itself
        // is the body.
        if( apply.getChild(1).cpeer.name.equals("bvar") ) {
            row.addChild(apply.getChild(numChildren-1));
            apply.getChild(numChildren-1).setParent(row);
        }
        else{
            row.addChild(apply.getChild(1));
            apply.getChild(1).setParent(row);
        }
        // The row replaces the apply in the parent's slot at box_id.
        parent.setChild(row, apply.box_id);
    }

    /**
     * Lays out a quantifier apply as its symbol, then its bound variables separated by a comma
     * with a thin space, then a separator and the body, optionally fenced. Child 0, the quantifier
     * token, is copied into the row along with the rest.
     */
    static final void
    install_forall_exists(Box parent,
                          ContentBox apply,
                          String symbol,
                          boolean fence_it) {
        ContentBox tmp = null;
        Box row = new MRow(parent);
        makePeerPair(apply, row);
        // All children move into the row, so the indices below are row indices and index 0 is the
        // quantifier token.
        copyChildren(apply, row, 0, -1);
        int limit;
        int i=1;
        // Walks the run of bvar children from index 1. A separator goes after a bvar only when
        // another child follows and that child is neither apply nor reln, and i then skips over
        // the separator just inserted. For [∀, x, y, apply] the row becomes [∀, x, ",", y, apply].
        for(;i<row.getNumChildren()
            && row.getChild(i).cpeer.name.equals("bvar"); ) {
            if( i < (row.getNumChildren()-1) &&
                !row.getChild(i+1).cpeer.name.equals("apply") &&
                !row.getChild(i+1).cpeer.name.equals("reln") ) {
                Box mo = new MO(row);
                mo.addData(",");
                Box thin = new MI(mo);
                thin.addData("&ThinSpace;");
                mo.addChild(thin);
                row.insertChildAt(mo, i+1 );
                i+=2;
            }
            else{
                i++;
            }
        }
        // The last child's content peer decides whether a body separator is needed: an apply or
        // reln body gets one placed right before it.
        tmp = row.getChild(row.getNumChildren()-1).cpeer;
        limit = -1;
        if( tmp != null && (( tmp.name.equals("apply") ) ||
            ( tmp.name.equals("reln") )) ) {
            limit = row.getNumChildren()-1;
        }
        Box mo_tmp;
        // limit is positive only when set above; exists uses a mid bar and forall a comma, so [∀,
        // x, apply] becomes [∀, x, ",", apply].
        if( limit > 0 ) {
            mo_tmp = new MO(row);
            if( symbol.equals("&exists;") ) mo_tmp.addData("&mid;");
            else mo_tmp.addData(",");
            row.insertChildAt(mo_tmp, limit);
        }
        // fence_it is the needs_fence value computed by process_apply for this apply inside its
        // parent.
        if( fence_it ) {
            addFences(row);
        }
        parent.setChild(row, apply.box_id);
    }
    /**
     * Handle the case when the first child of the apply is
     * an integral, sum or product operator.
     * @param apply, the apply element to process.
     */
    static final void
    install_integral(ContentBox apply, int the_case) {
        // int_part holds the lower part (a lowlimit or a condition), the upper limit and the bvar,
        // and for each kind the last such child found wins.
        Box tmp = null;
        Box row = null;
        Box int_part[] = new Box[3];
        int i;
        Box parent = apply.getParent();
        row = new MRow(parent);
        makePeerPair(apply, row);
        for(i=1; i<apply.getNumChildren(); i++) {
            tmp = apply.getChild(i);
            if( tmp.cpeer != null ) {
                if( tmp.cpeer.name.equals("lowlimit") ) {
                    int_part[0] = tmp;
                }
                else if( tmp.cpeer.name.equals("condition") ) {
                    int_part[0] = tmp;
                }
                else if( tmp.cpeer.name.equals("uplimit") ) {
                    int_part[1] = tmp;
                }
                else if( tmp.cpeer.name.equals("bvar") ) {
                    int_part[2] = tmp;
                }
            }
        }
        // With neither a lower nor an upper part, the operator stands alone in the row.
        if( int_part[0] == null && int_part[1] == null ) {
            Box child = apply.getChild(0);
            child.setParent(row);
            row.addChild(child);
        }
        else{
            // Otherwise the operator becomes the base of an msubsup; an empty MRow fills a missing
            // subscript or superscript so the msubsup still receives three children.
            tmp = new MSubsup(row);
            Box child = apply.getChild(0);
            child.setParent(tmp);
            tmp.addChild(child);
            if( int_part[0] != null ) {
                // For integrals, conditions, or when there is no bvar, the lower part is
                // used as is; for a sum or product with a bvar it becomes "i = low".
                if( the_case == INT ||
                    int_part[2] == null ||
                    int_part[0].cpeer.name.equals("condition") )
                    int_part[0].setParent(tmp);
                else{
                    // For a sum or product with a bvar and a lowlimit, the subscript becomes a row
                    // such as i = 1 built from the bvar, an equals sign and the lower limit.
                    Box tmp_row = new MRow(tmp);
                    int_part[2].setParent(tmp_row);
                    tmp_row.addChild(int_part[2]);
                    Box eq = new MO(tmp_row);
                    eq.addData("=");
                    tmp_row.addChild(eq);
                    int_part[0].setParent(tmp_row);
                    tmp_row.addChild(int_part[0]);
                    int_part[0] = tmp_row;
                }
            }
            else{
                // A missing lower part with an upper part present gives an empty subscript row.
                int_part[0] = new MRow(tmp);
            }
            tmp.addChild(int_part[0]);
            if( int_part[1] != null ) {
                int_part[1].setParent(tmp);
            }
            else{
                int_part[1] = new MRow(tmp);
            }
            tmp.addChild(int_part[1]);
            row.addChild(tmp);
        }
        // A very thin space separates the operator block from the body, which is taken from the
        // last child of the apply.
        Box func = new MI(row);
        func.addData("&VeryThinSpace;");
        row.addChild(func);
        tmp = apply.getChild(apply.getNumChildren()-1);
        tmp.setParent(row);
        row.addChild(tmp);
        // Only integrals append a thin space, d and the bound variable, giving ∫ f dx; for sums
        // and products the bvar appears only in the i = low subscript.
        if( int_part[2] != null && the_case == INT ) {
            func = new MI(row);
            func.addData("&VeryThinSpace;");
            row.addChild(func);
            Box dpart = new MI(row);
            dpart.addData("d");
            row.addChild(dpart);
            (int_part[2]).setParent(row);
            row.addChild(int_part[2]);
        }
        parent.setChild(row, apply.box_id);
    }


    /**
     * Creates a presentation element that peers to the apply
     * element
     * @param apply the peered apply element
     */
    static final void install_MI(ContentBox apply, String mi_data) {
        // Used for named constants such as the number sets, pi and true; the mi token takes the
        // apply's attributes and content peer, gets the given text, and replaces the apply at
        // box_id.
        Box parent = apply.getParent();
        Box mi = new MI(parent);
        makePeerPair(apply, mi);
        mi.cpeer = apply.cpeer;
        mi.cpeer.ppeer = mi;
        mi.addData(mi_data);
        parent.setChild(mi, apply.box_id);
    }

    /**
     * Creates a presentation element that peers to the apply
     * element
     * @param apply the peered apply element
     */
    static final void install_MO(ContentBox apply, String mo_data) {
        // Used for operator symbols; the apply that holds this operator later reads its content
        // peer type in process_apply and places the token.
        Box parent = apply.getParent();
        Box mo = new MO(parent);
        makePeerPair(apply, mo);
        mo.cpeer = apply.cpeer;
        mo.cpeer.ppeer = mo;
        mo.addData(mo_data);
        parent.setChild(mo, apply.box_id);
    }

    /**
     * Installs an Element with Peered Element apply into its parent
     * with respect to the content type of apply.
     * @param apply the peered Element
     */
    static final void install_token(ContentBox apply) {
        Box parent = apply.getParent();
        Box token = null;
        // A leaf becomes a single token, with FN read as mo, CN as mn, and anything else as mi;
        // an element with children becomes a row that holds them.
        if( apply.getNumChildren() == 0 ) {
            if( apply.type == FN ) {
                token = new MO(parent);
            }
            else if( apply.type == CN ) {
                token = new MN(parent);
            }
            else{
                token = new MI(parent);
            }
            // adata is the element's text, for example 3 for a cn or x for a ci.
            token.addData(apply.adata);
        }
        else{
            token = new MRow(parent);
            // Every child moves, in order, into the row.
            copyChildren(apply, token, 0, -1);
        }
        makePeerPair(apply, token);
        token.cpeer.empty = false;
        parent.setChild(token, apply.box_id);
    }

    /**
     * Converts from content MathML to presentation MathML
     * @param apply a peered Content Element
     */
    static final void
    makeEquiv(ContentBox apply) throws PeerException {
        // Operator symbols produce a bare token here. The apply that uses them arranges
        // those tokens in process_apply.
        switch(apply.type) {
            case EQ:
                install_MO(apply, "=");
                break;
            case LT:
                install_MO(apply, "&lt;");
                break;
            case LEQ:
                install_MO(apply, "&leq;");
                break;
            case GT:
                install_MO(apply, "&gt;");
                break;
            case GEQ:
                install_MO(apply, "&geq;");
                break;
            case NOTIN:
                install_MO(apply, "&notin;");
                break;
            case NOTSUBSET:
                install_MO(apply, "&nsubseteq;");
                break;
            case NOTPRSUBSET:
                install_MO(apply, "&nsubset;");
                break;
            case IN:
                install_MO(apply, "&in;");
                break;
            case SUBSET:
                install_MO(apply, "&subseteq;");
                break;
            case PRSUBSET:
                install_MO(apply, "&subset;");
                break;
            case TENDSTO:
                install_MO(apply, "&to;");
                break;
            case DIV:
                install_MO(apply, "&div;");
                break;
            case MINUS:
                install_MO(apply, "-");
                break;
            case REM:
                // The leading space separates the word from the left operand, since process_apply
                // lays out REM as a, mod, ( b ).
                install_MO(apply, " mod");
                break;
            case PLUS:
                install_MO(apply, "+");
                break;
            case TIMES:
                // Multiplication is shown as an invisible times, so a times b is drawn as ab.
                install_MO(apply, "&InvisibleTimes;");
                break;
            case MAX:
            case MIN:
            case GCD:
            case LN:
            case LOG:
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
            case MEAN:
            case MEDIAN:
            case MODE:
            case ARG:
            case LCM:
                {
                    // Named function: its name followed by an apply function token.
                    Box parent = apply.getParent();
                    // The name token, such as sin, holds an apply-function token as its own child,
                    // so the pair fills one slot in the parent; process_apply then places it
                    // before its arguments.
                    Box tmp = new MO(parent);
                    tmp.addData(apply.name);
                    Box tmp2 = new MO(tmp);
                    tmp2.addData("&ApplyFunction;");
                    tmp.addChild(tmp2);
                    makePeerPair(apply, tmp);
                    parent.setChild(tmp, apply.box_id);
                    break;
                }
            case INT:
                install_MO(apply, "&int;");
                break;
            case SUM:
                install_MO(apply, "&sum;");
                break;
            case PRODUCT:
                install_MO(apply, "&prod;");
                break;
            case LIMIT:
                install_MO(apply, "lim");
                break;
            case SDEV:
                install_MO(apply, "&sigma;");
                break;
            case VAR:
                install_MO(apply, "&sigma;");
                break;
            case DETERMINANT:
                install_MO(apply, "det");
                break;
            case NOT:
                install_MO(apply, "&neg;");
                break;
            case IMPLIES:
                install_MO(apply, "&implies;");
                break;
            case AND:
                 install_MO(apply, "and");
                 break;
            case OR:
                 install_MO(apply, "or");
                 break;
            case XOR:
                 install_MO(apply, "xor");
                 break;
            case SETDIFF:
                 install_MO(apply, "&setmn;");
                 break;
            case UNION:
                 install_MO(apply, "&cup;");
                 break;
            case INTERSECT:
                 install_MO(apply, "&cap;");
                 break;
            case CI:
            case CSYMBOL:
                install_token(apply);
                break;
            case CN:
                {
                    // The attribute read at index 50 selects the layout: an empty value, real or
                    // constant gives a plain mn token, and a value matching none of the branches
                    // leaves the cn box unconverted.
                    String type = apply.getAttributeByIndex(50);
                    if( type.equals("") ||
                        type.equals("real") ||
                        type.equals("constant")
                    ) {
                        install_token(apply);
                    }
                    else if( type.equals("integer") ) {
                        // An integer with a non-empty raw attribute 51 becomes a subscript pair,
                        // the value first and the base text second, so 101 with base 2 is drawn as
                        // 101 with subscript 2.
                        String base = apply.getRawAttribute(51);
                        if( base == null || base.equals("") ) {
                            install_token(apply);
                        }
                        else {
                            Box tmp = new MSub(apply.getParent());
                            makePeerPair(apply, tmp);
                            Box mn = new MN(tmp);
                            mn.addData(apply.adata);
                            tmp.addChild(mn);
                            mn = new MN(tmp);
                            mn.addData(base);
                            tmp.addChild(mn);
                            apply.getParent().setChild(tmp, apply.box_id);
                        }
                    }
                    else if( type.equals("rational") ) {
                        // A rational splits its text at <sep/>, so 3<sep/>4 becomes a fraction
                        // with 3 over 4.
                        Box tmp = new MFrac(apply.getParent());
                        makePeerPair(apply, tmp);
                        String s[] = getSeparatedData(apply.adata);
                        Box mn = new MN(tmp);
                        mn.addData(s[0]);
                        tmp.addChild(mn);
                        mn = new MN(tmp);
                        mn.addData(s[1]);
                        tmp.addChild(mn);
                        apply.getParent().setChild(tmp, apply.box_id);
                    }
                    else if( type.equals("complex-cartesian") ) {
                        // A complex-cartesian value 2<sep/>5 becomes the row 2 + 5 i.
                        Box tmp = new MRow(apply.getParent());
                        makePeerPair(apply, tmp);
                        String s[] = getSeparatedData(apply.adata);
                        Box mn = new MN(tmp);
                        mn.addData(s[0]);
                        tmp.addChild(mn);
                        Box op = new MO(tmp);
                        op.addData("+");
                        tmp.addChild(op);
                        mn = new MN(tmp);
                        mn.addData(s[1]);
                        tmp.addChild(mn);
                        Box imag = new MI(tmp);
                        imag.addData("i");
                        tmp.addChild(imag);
                        apply.getParent().setChild(tmp, apply.box_id);
                    }
                    else if( type.equals("complex-polar") ) {
                        // A complex-polar value 1<sep/>2 becomes the row Polar ( 1 , 2 ).
                        Box tmp = new MRow(apply.getParent());
                        makePeerPair(apply, tmp);
                        String s[] = getSeparatedData(apply.adata);
                        Box name = new MI(tmp);
                        name.addData("Polar");
                        tmp.addChild(name);
                        Box lparen = new MO(tmp);
                        lparen.addData("(");
                        tmp.addChild(lparen);
                        Box mn = new MN(tmp);
                        mn.addData(s[0]);
                        tmp.addChild(mn);
                        Box mo = new MO(tmp);
                        mo.addData(",");
                        tmp.addChild(mo);
                        mn = new MN(tmp);
                        mn.addData(s[1]);
                        tmp.addChild(mn);
                        Box rparen = new MO(tmp);
                        rparen.addData(")");
                        tmp.addChild(rparen);
                        apply.getParent().setChild(tmp, apply.box_id);
                    }
                }
                break;
            case APPLY:
                // An apply dispatches a second time on its operator child in process_apply.
                process_apply(apply);
                break;
            case FN:
                {
                    // A leaf fn becomes an mo with its text and one with children becomes a row
                    // holding them; either way an apply-function token is appended as its last
                    // child.
                    Box parent = apply.getParent();
                    Box mo = null;
                    if( apply.getNumChildren() == 0 ) {
                        mo = new MO(parent);
                        mo.addData(apply.adata);
                    }
                    else{
                        mo = new MRow(parent);
                        copyChildren(apply, mo, 0, -1);
                    }
                    Box tmp = new MO(mo);
                    tmp.addData("&ApplyFunction;");
                    mo.addChild(tmp);
                    makePeerPair(apply, mo);
                    parent.setChild(mo, apply.box_id);
                    break;
                }
            case LAMBDA:
                {
                    // Every child except the last must have a content peer named ci or bvar; the
                    // last child is the body of the lambda.
                    for(int i=0; i<apply.getNumChildren()-1; i++) {
                        if( !((apply.getChild(i).cpeer != null) &&
                              (apply.getChild(i).cpeer.name.equals("ci") ||
                               (apply.getChild(i).cpeer.name.equals("bvar")) ) ) ) {
                            throw new PeerException("All but last child of <LAMBDA> must be <BVAR>'s.");
                        }
                    }
                    // makePeerPair has already re-parented the children to the row, so they are
                    // appended directly: [x, y, f] gives x , y ↦ f.
                    Box row = new MRow(apply.getParent());
                    makePeerPair(apply, row);
                    row.addChild(apply.getChild(0));
                    int end = apply.getNumChildren();
                    for(int i=1; i<end-1; i++) {
                        Box tmp = new MO(row);
                        tmp.addData(",");
                        row.addChild(tmp);
                        row.addChild(apply.getChild(i));
                    }
                    Box linto = new MO(row);
                    linto.addData("&mapsto;");
                    row.addChild(linto);
                    row.addChild(apply.getChild(end-1));
                    apply.getParent().setChild(row, apply.box_id);
                    break;
                }
            case INTERVAL:
                {
                    // Exactly two children are required, the two end points.
                    if( apply.getNumChildren() != 2 ) {
                        throw new PeerException("An <INTERVAL> must have exactly two children.");
                    }
                    Box row = new MRow(apply.getParent());
                    makePeerPair(apply, row);
                    // The attribute at index 47 may name the closure, compared case-insensitively;
                    // with none or an unknown value both ends stay closed, open gives (a, b),
                    // open-closed gives (a, b] and closed-open gives [a, b).
                    String type = apply.getAttributeByIndex(47);
                    String parens[] = new String[2];
                    parens[0] = "[";
                    parens[1] = "]";
                    if( (type != null) ) {
                        if( type.toLowerCase().equals("open") ) {
                            parens[0] = "(";
                            parens[1] = ")";
                        }
                        else if( type.toLowerCase().equals("open-closed") ) {
                            parens[0] = "(";
                        }
                        else if( type.toLowerCase().equals("closed-open") ) {
                            parens[1] = ")";
                        }
                    }
                    Box mo = new MO(row);
                    mo.addData(parens[0]);
                    row.addChild(mo);
                    row.addChild(apply.getChild(0));
                    mo = new MO(row);
                    mo.addData(",");
                    row.addChild(mo);
                    row.addChild(apply.getChild(1));
                    mo = new MO(row);
                    mo.addData(parens[1]);
                    row.addChild(mo);
                    apply.getParent().setChild(row, apply.box_id);
                }
                break;
            case LIST:
            case SET:
                {
                    // Lists and sets are both drawn with braces.
                    Box row = new MRow(apply.getParent());
                    makePeerPair(apply, row);
                    Box lcurly = new MO(row);
                    lcurly.addData("{");
                    row.addChild(lcurly);
                    Box tmp = apply.getChild(0);
                    if( tmp != null ) {
                        if( ! tmp.cpeer.name.toLowerCase().equals("condition") ) {
                            // After the first element, the first child that has no content peer or
                            // is a condition is preceded by a mid bar and every other child by a
                            // comma, so [x, condition] gives { x | cond } and [a, b, c] gives { a
                            // , b , c }. A condition as the first child is the only content
                            // between the braces.
                            boolean no_condition = true;
                            row.addChild(apply.getChild(0));
                            for(int i=1; i< apply.getNumChildren(); i++) {
                                if( no_condition &&
                                    ( (apply.getChild(i).cpeer == null) ||
                                      (apply.getChild(i).cpeer.name.equals("condition")) ) ) {
                                    Box mid = new MO(row);
                                    mid.addData("&mid;");
                                    row.addChild(mid);
                                    no_condition = false;
                                }
                                else {
                                    Box mo = new MO(row);
                                    mo.addData(",");
                                    row.addChild(mo);
                                }
                                row.addChild(apply.getChild(i));
                            }
                        }
                        else {
                            row.addChild(tmp);
                        }
                    }
                    Box rcurly = new MO(row);
                    rcurly.addData("}");
                    row.addChild(rcurly);
                    apply.getParent().setChild(row, apply.box_id);
                }
                break;
            case MATRIX:
                {
                    // Each child must have a content peer named matrixrow; the MATRIXROW case
                    // turns those into mtr rows.
                    for(int i=0; i<apply.getNumChildren(); i++) {
                        if( !((apply.getChild(i).cpeer != null) &&
                              (apply.getChild(i).cpeer.name.equals("matrixrow")) ) ) {
                            throw new PeerException("All children of <MATRIX> must be <MATRIXROW>'s.");
                        }
                    }
                    Box row = new MRow(apply.getParent());
                    makePeerPair(apply, row);
                    Box lbracket = new MO(row);
                    lbracket.addData("[");
                    row.addChild(lbracket);
                    // The table of rows sits between square brackets inside a row.
                    Box table = new MTable(row);
                    copyChildren(apply, table, 0, -1);
                    row.addChild(table);
                    Box rbracket = new MO(row);
                    rbracket.addData("]");
                    row.addChild(rbracket);
                    apply.getParent().setChild(row, apply.box_id);
                }
                break;
            case MATRIXROW:
                {
                    // Each entry is wrapped in its own mtd cell; copyChildren with bounds i and
                    // i+1 moves exactly one child.
                    Box tr = new MTr(apply.getParent());
                    makePeerPair(apply, tr);
                    for(int i=0; i<apply.getNumChildren(); i++) {
                        Box td = new MTd(tr);
                        copyChildren(apply, td, i, i+1);
                        tr.addChild(td);
                    }
                    apply.getParent().setChild(tr, apply.box_id);
                }
                break;
            case VECTOR:
                {
                    // A placeholder first child lets addParens fence every real child.
                    Box row = new MRow(apply.getParent());
                    makePeerPair(apply, row);
                    row.addChild(new Box());
                    copyChildren(apply, row, 0, -1);
                    addParens(row);
                    // After addParens the row holds [empty box, fenced row]; removing index 0
                    // leaves only the fenced row, for example (a , b , c).
                    row.removeChildAt(0);
                    apply.getParent().setChild(row, apply.box_id);
                }
                break;
            case CONDITION:
                {
                    // The first child must have a content peer named reln, apply or ci; anything
                    // else throws.
                    Box row = new MRow(apply.getParent());
                    makePeerPair(apply, row);
                    if( apply.getChild(0).cpeer != null &&
                        ( ( apply.getChild(0).cpeer.name.equals("reln") ) ||
                          ( apply.getChild(0).cpeer.name.equals("apply") ) ||
                          ( apply.getChild(0).cpeer.name.equals("ci") ) ) ) {
                        row.addChild(apply.getChild(0));
                        // The ci form prints a notice on standard output, then accepts ci children
                        // followed by e children: ci children are joined by commas, the first e or
                        // peerless child gets a mid bar, and later ones get commas. [x, y, e1]
                        // gives x , y | e1, and a ci after an e throws.
                        if( apply.getChild(0).cpeer.name.equals("ci") ) {
                            System.out.println("Children of <CONDITION> now use <RELN> or <APPLY> instead of <CI>.");
                            boolean is_var = true;
                            for(int i=1; i<apply.getNumChildren(); i++) {
                                if( is_var &&
                                    ( (apply.getChild(i).cpeer == null) ||
                                      (apply.getChild(i).cpeer.name.equals("e")) ) ) {
                                    Box mid = new MO(row);
                                    mid.addData("&mid;");
                                    row.addChild(mid);
                                    is_var = false;
                                }
                                else {
                                    Box mo = new MO(row);
                                    mo.addData(",");
                                    row.addChild(mo);
                                }
                                if( (is_var && !apply.getChild(i).cpeer.name.equals("ci")) ||
                                    (!is_var &&
                                     !apply.getChild(i).cpeer.name.equals("e")) ) {
                                    throw new PeerException("Children of <CONDITION> must be <CI>'s followed by <E>'s.");
                                }
                                row.addChild(apply.getChild(i));
                            }
                        }
                        apply.getParent().setChild(row, apply.box_id);
                    }
                    else {
                        throw new PeerException("The child of <CONDITION> must be a <RELN> or an <APPLY>.");
                    }
                }
                break;
            case DECLARE:
                {
                    // A declaration becomes a row with no visible tokens; makePeerPair re-parents
                    // its children to the row, but they are not added to it.
                    MRow row = new MRow(apply.getParent());
                    makePeerPair(apply, row);
                    apply.getParent().setChild(row, apply.box_id);
                }
                break;
            case RELN:
                {
                    // Only a first child whose content_type is BINARY_REL or NARY_REL is accepted;
                    // that child is then placed between each pair of the remaining children.
                    if( apply.getChild(0).cpeer != null &&
                        ( apply.getChild(0).cpeer.content_type == BINARY_REL ||
                          apply.getChild(0).cpeer.content_type == NARY_REL ) ) {
                        MRow row = new MRow(apply.getParent());
                        makePeerPair(apply, row);
                        // The relation is left out of the copy and then placed between the
                        // operands, so [=, a, b, c] gives a = b = c.
                        copyChildren(apply, row, 1, -1);
                        distributeOp(row, apply.getChild(0));
                        apply.getParent().setChild(row, apply.box_id);
                    }
                    else {
                        throw new PeerException("The first child of <RELN> must be a relation.");
                    }
                }
                break;
            case LOWLIMIT:
            case UPLIMIT:
            case DEGREE:
            case LOGBASE:
                // These types require exactly one child and otherwise throw; after that they fall
                // through to the shared row code, which BVAR uses without the count check.
                if( apply.getNumChildren() != 1 ) {
                    throw new PeerException("<" + apply.name + "/> must have exactly one child.");
                }
                // falls through
            case BVAR:
                {
                    Box parent = apply.getParent();
                    Box row = new MRow(parent);
                    makePeerPair(apply, row);
                    row.cpeer.empty = false;
                    // The children keep their order inside the row; an enclosing apply later finds
                    // this row through its content peer name, such as bvar or degree.
                    copyChildren(apply, row, 0, -1);
                    parent.setChild(row, apply.box_id);
                }
                break;
            case SEMANTICS:
                {
                    // The children move, in order, into a row.
                    MRow row = new MRow(apply.getParent());
                    makePeerPair(apply, row);
                    copyChildren(apply, row, 0, -1);
                    apply.getParent().setChild(row, apply.box_id);
                }
                break;
            case ANNOTATION:
                // An annotation is removed from its parent, and its content peer is left with no
                // presentation box.
                apply.getParent().removeChildAt(apply.box_id);
                apply.cpeer.ppeer = null;
                break;
            case XML_ANNOTATION:
                {
                    // Only presentation MathML annotations are kept.
                    if( "mathml-presentation".equals(apply.getAttributeByIndex(55).toLowerCase()) ) {
                        MRow row = new MRow(apply.getParent());
                        makePeerPair(apply, row);
                        copyChildren(apply, row, 0, -1);
                        apply.getParent().setChild(row, apply.box_id);
                        // After the annotation's row takes its slot, the parent's child at index 0
                        // is removed as well, so a parent holding [expression, annotation] keeps
                        // only the annotation's row.
                        apply.getParent().removeChildAt(0);
                    }
                    else {
                        apply.getParent().removeChildAt(apply.box_id);
                    }
                }
                break;
            case COMPOSE:
                install_MO(apply, "&circ;");
                break;
            case IDENT:
                install_MO(apply, "id");
                break;
            case FORALL:
                install_MO(apply, "&forall;");
                break;
            case EXISTS:
                install_MO(apply, "&exists;");
                break;
            case NEQ:
                install_MO(apply, "&neq;");
                break;
            case INTEGERS:
                install_MI(apply, "&Zopf;");
                break;
            case REALS:
                install_MI(apply, "&Ropf;");
                break;
            case RATIONALS:
                install_MI(apply, "&Qopf;");
                break;
            case NATURALNUMBERS:
                install_MI(apply, "&Nopf;");
                break;
            case COMPLEXES:
                install_MI(apply, "&Copf;");
                break;
            case PRIMES:
                install_MI(apply, "&Popf;");
                break;
            case EXPONENTIALE:
                install_MI(apply, "e");
                break;
            case IMAGINARYI:
                install_MI(apply, "i");
                break;
            case NOTANUMBER:
                install_MI(apply, "NaN");
                break;
            case TRUE:
                install_MI(apply, "true");
                break;
            case FALSE:
                install_MI(apply, "false");
                break;
            case EULERGAMMA:
                install_MI(apply, "&Gamma;");
                break;
            case PI:
                install_MI(apply, "&pi;");
                break;
            case EMPTYSET:
                install_MI(apply, "&empty;");
                break;
            case INFINITY:
                install_MI(apply, "&infin;");
                break;
            case EQUIVALENT:
                install_MO(apply, "&equiv;");
                break;
            case APPROX:
                install_MO(apply, "&approx;");
                break;
            case DIVERGENCE:
                install_MO(apply, "div");
                break;
            case GRAD:
                install_MO(apply, "grad");
                break;
            case CURL:
                install_MO(apply, "curl");
                break;
            case LAPLACIAN:
                {
                    // Shown as nabla squared; as an operator token its argument is placed after it
                    // by the unary-function case of process_apply.
                    Box sup = new MSup(apply.getParent());
                    Box nabla = new MO(sup);
                    nabla.addData("&nabla;");
                    sup.addChild(nabla);
                    Box two = new MN(sup);
                    two.addData("2");
                    sup.addChild(two);
                    makePeerPair(apply, sup);
                    sup.cpeer = apply.cpeer;
                    sup.cpeer.ppeer = sup;
                    apply.getParent().setChild(sup, apply.box_id);
                }
                break;
            case REAL:
                install_MO(apply, "&Re;");
                break;
            case IMAGINARY:
                install_MO(apply, "&Im;");
                break;
            case VECTORPRODUCT:
                install_MO(apply, "&times;");
                break;
            case SCALARPRODUCT:
                install_MO(apply, "&dot;");
                break;
            case OUTERPRODUCT:
                install_MO(apply, "&dot;");
                break;
            default:
                break;
        }
    }

    /**
     * Links ppeer to the cpeer of apply and links cpeer of apply to ppeer.
     * The children of apply are reparented to ppeer.
     * @param apply, the content Element to link to ppeer.
     * @param ppeer, the presentation Element to link to apply.
     */
    static final void
    makePeerPair(ContentBox apply, Box ppeer) {
        ppeer.attribute_stack = apply.attribute_stack;
        ppeer.setAttributeVec( apply.getAttributeVec() );
        for(int i=0; i<apply.getNumChildren(); i++) {
            apply.getChild(i).setParent(ppeer);
        }
        ppeer.cpeer = apply.cpeer;
        ppeer.cpeer.ppeer = ppeer;
    }

    /*
     * Determines whether the child apply of this mrow should be
     * surrounded by parentheses or not.
     */
    private final static boolean
    needsFence(Box mrow, Box child) {
        // Decides on a fence for child, an apply that is still a child of the content apply mrow,
        // from the operator at index 0 of mrow and the operator of child.
        boolean needs_fence = false;
        // Operators in this list, which ends with 0, never get a fence for their arguments,
        // whatever the rules below decide.
        int skip_fence[] = { DETERMINANT, MAX, MIN, GCD, MEAN, MEDIAN, MODE, FN, SDEV, ROOT,
                             EXP, TRANSPOSE, CONJUGATE, VAR, DIVIDE, REM, ABS, FORALL, EXISTS, 0 };
        Box ch = mrow.getChild(0);
        // A first child of mrow without a content peer is fenced when it is itself the child being
        // tested.
        if( (ch.cpeer == null) &&
            (child == mrow.getChild(0)) ) {
            needs_fence = true;
        }
        if( ch != null ) {
            if( ch.cpeer != null ) {
                // op_part is the content of the outer operator and inner_apply the content of the
                // child's own first child, its operator.
                ContentBox op_part = ch.cpeer;
                ContentBox inner_apply = child.getChild(0).cpeer;
                // Under a minus, an inner apply of equal or lower rank is fenced: a - (b + c) and
                // a - (b - c), while a - b c is not, since times ranks 3.
                if( op_part.type == MINUS ) {
                    if( getOperatorPrecedence(op_part.type) >=
                        getOperatorPrecedence(inner_apply.type) ) {
                        needs_fence = true;
                    }
                }
                else if( (inner_apply.type == MINUS) &&
                         (child.getNumChildren() == 2) ) {
                    // A unary minus inside another operator is fenced, as in a + (-b); such a
                    // child holds two children, the minus and its operand.
                    needs_fence = true;
                }
                else if( op_part.content_type == UNARY_OP ) {
                    // Unary and EXCEP_OP outer operators fence any apply argument before the skip
                    // list is applied.
                    needs_fence = true;
                }
                else if( op_part.content_type == EXCEP_OP ) {
                    needs_fence = true;
                }
                else if( getOperatorPrecedence(op_part.type) >=
                         getOperatorPrecedence(inner_apply.type) ) {
                    // The general case: under times (3) a plus child (1) is fenced, giving a (b +
                    // c), while under plus a times child is not.
                    needs_fence = true;
                }
                if( needs_fence ) {
                    // The skip list overrides every rule above; for example an ABS outer operator
                    // never adds a fence.
                    for(int i=0; skip_fence[i]!=0 && needs_fence; i++) {
                        if( op_part.type == skip_fence[i] ) {
                            needs_fence = false;
                        }
                    }
                }
            }
        }
        return needs_fence;
    }

    /**
     * Processes a peered apply Element.
     * @param apply, the peered apply Element to process.
     */

    static final void
    process_apply(ContentBox apply) throws PeerException {
        // needs_fence is computed only when the parent is still an unconverted content apply; the
        // exact class name is compared, so subclasses do not match.
        Box parent = apply.getParent();
        boolean needs_fence = false;
        if( parent.getClass().getName().equals("welmefen.schema.ContentBox") ) {
            if( ((ContentBox) parent).name.toLowerCase().equals("apply") ) {
                needs_fence = needsFence(parent, apply);
            }
        }
        // An apply with no children becomes an empty row.
        if( apply.getNumChildren() == 0 ) {
            Box tmp = new MRow(parent);
            makePeerPair(apply, tmp);
            parent.setChild(tmp, apply.box_id);
            return;
        }
        Box op = apply.getChild(0);
        // op.cpeer.type is the content type of the operator token; the types listed first reach
        // the shared infix layout after the switch.
        switch( op.cpeer.type ) {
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
            case PLUS:
            case TIMES:
            case AND:
            case OR:
            case XOR:
            case UNION:
            case INTERSECT:
            case COMPOSE:
            case NEQ:
            case EQUIVALENT:
            case APPROX:
            case VECTORPRODUCT:
            case SCALARPRODUCT:
            case OUTERPRODUCT:
                // break leaves the switch for the infix code below, while branches that return
                // build their own layout.
                break;
            case INVERSE: // <inverse/>
                {
                    if( apply.getNumChildren() != 2 ) {
                        throw new PeerException("In <APPLY>:  The function <INVERSE/> must be followed by one more child.");
                    }
                    // The inverse of f is drawn as f with superscript -1.
                    Box sup = new MSup(parent);
                    makePeerPair(apply, sup);
                    Box arg = apply.getChild(1);
                    arg.setParent(sup);
                    sup.addChild(arg);
                    Box mn = new MN(sup);
                    mn.addData("-1");
                    sup.addChild(mn);
                    parent.setChild(sup, apply.box_id);
                    return;
                }
            case EXP:
            case TRANSPOSE:
                {
                    if( apply.getNumChildren() != 2 ) {
                        throw new PeerException("In <APPLY>:  The function <" + op.cpeer.name + "/> must be followed by one more child.");
                    }
                    Box tmp;
                    if( apply.getNumChildren() == 1 ) {
                        tmp = new MRow(parent);
                        makePeerPair(apply, tmp);
                        if( op.cpeer.type == EXP ) {
                            Box mo = new MO(tmp);
                            mo.addData("exp");
                            tmp.addChild(mo);
                        }
                        else {
                            Box mo = new MO(tmp);
                            mo.addData("tr");
                            tmp.addChild(mo);
                        }
                        addParens(tmp);
                    }
                    else {
                        // With one argument, exp becomes e with the argument as superscript, and
                        // transpose puts the letter t as superscript after its argument, giving
                        // A^t.
                        tmp = new MSup(parent);
                        makePeerPair(apply, tmp);
                        if( op.cpeer.type == EXP ) {
                            Box base = new MI(tmp);
                            base.addData("e");
                            tmp.addChild(base);
                            Box arg = apply.getChild(1);
                            arg.setParent(tmp);
                            tmp.addChild(arg);
                        }
                        else {
                            Box arg = apply.getChild(1);
                            arg.setParent(tmp);
                            tmp.addChild(arg);
                            Box script = new MI(tmp);
                            script.addData("t");
                            tmp.addChild(script);
                        }
                    }
                    parent.setChild(tmp, apply.box_id);
                    return;
                }
            case FACTORIAL: // <factorial/>
                {
                    if( apply.getNumChildren() != 2 ) {
                        throw new PeerException("In <APPLY>:  The function <FACTORIAL/> must be followed by one more child.");
                    }
                    // The factorial of n is the argument followed by an exclamation mark.
                    Box tmp = new MRow(parent);
                    makePeerPair(apply, tmp);
                    Box arg = apply.getChild(1);
                    arg.setParent(tmp);
                    tmp.addChild(arg);
                    Box mo = new MO(tmp);
                    mo.addData("!");
                    tmp.addChild(mo);
                    parent.setChild(tmp, apply.box_id);
                    return;
                }
            case DIV: // <divide/>
            case DIVIDE:
                {
                    // Numerator and denominator are children 1 and 2. When fenced, the fraction is
                    // wrapped in a row that gets the fences; both boxes are peered with the apply,
                    // and the second makePeerPair leaves the fraction as the content peer's ppeer.
                    if( apply.getNumChildren() != 3 ) {
                        throw new PeerException("In <APPLY>:  The operation <DIVIDE/> must be followed by two children.");
                    }
                    Box tmp2;
                    if( needs_fence ) {
                        tmp2 = new MRow(parent);
                        makePeerPair(apply, tmp2);
                        MFrac tmp = new MFrac(tmp2);
                        makePeerPair(apply, tmp);
                        copyChildren(apply, tmp, 1, 3);
                        tmp2.addChild(tmp);
                        addFences(tmp2);
                    }
                    else {
                        tmp2 = new MFrac(parent);
                        makePeerPair(apply, tmp2);
                        copyChildren(apply, tmp2, 1, 3);
                    }
                    parent.setChild(tmp2, apply.box_id);
                    return;
                }
            case MINUS: // <minus/> .. may be an unary operation
                // Binary minus places the operator between two operands, a - b.
                if( apply.getNumChildren() == 3 ) {
                    MRow tmp2 = new MRow(parent);
                    makePeerPair(apply, tmp2);
                    copyChildren(apply, tmp2, 1, -1);
                    distributeOp(tmp2, op);
                    parent.setChild(tmp2, apply.box_id);
                    // addFences changes the row that is already in the parent's slot, so the
                    // parent sees the fenced result.
                    if( needs_fence ) {
                        addFences(tmp2);
                    }
                    return;
                }
                // Unary minus puts the operator before its operand and sets the attribute at index
                // 13 to prefix on it, giving -a.
                if( apply.getNumChildren() == 2 ) {
                    Box tmp2 = new MRow(parent);
                    makePeerPair(apply, tmp2);
                    copyChildren(apply, tmp2, 1, -1);
                    tmp2.insertChildAt(op, 0);
                    op.setAttribute(13, "prefix");
                    parent.setChild(tmp2, apply.box_id);
                    if( needs_fence ) {
                        addFences(tmp2);
                    }
                    return;
                }
                throw new PeerException("In <APPLY>:  The function <MINUS/> must be followed by one or two children.");
            case POWER:
                {
                    if( apply.getNumChildren() != 3 ) {
                        throw new PeerException("In <APPLY>:  The function <" + op.cpeer.name + "/> must be followed by two more children.");
                    }
                    // Base and exponent, children 1 and 2, become an msup.
                    MSup sup = new MSup(parent);
                    makePeerPair(apply, sup);
                    copyChildren(apply, sup, 1, -1);
                    parent.setChild(sup, apply.box_id);
                    return;
                }
            case REM: // <rem/>
                {
                    if( apply.getNumChildren() != 3 ) {
                        throw new PeerException("In <APPLY>:  The function <REM/> must be followed by exactly two children.");
                    }
                    // Laid out as a mod ( b ): the first operand, then the operator token, then
                    // the second operand in parentheses.
                    Box tmp2 = new MRow(parent);
                    makePeerPair(apply, tmp2);
                    tmp2.addChild(apply.getChild(1));
                    tmp2.addChild(apply.getChild(0));
                    Box lparen = new MO(tmp2);
                    lparen.addData("(");
                    tmp2.addChild(lparen);
                    tmp2.addChild(apply.getChild(2));
                    Box rparen = new MO(tmp2);
                    rparen.addData(")");
                    tmp2.addChild(rparen);
                    parent.setChild(tmp2, apply.box_id);
                    return;
                }
            case MAX:
            case MIN:
            case GCD:
            case MEAN:
            case SDEV:
            case MEDIAN:
            case MODE:
            case FN:
            case CSYMBOL:
            case LCM:
                {
                    // The function token stays first and addParens fences its arguments with
                    // commas, so [max, a, b] gives max ( a , b ).
                    MRow tmp2 = new MRow(parent);
                    makePeerPair(apply, tmp2);
                    copyChildren(apply, tmp2, 0, -1);
                    parent.setChild(tmp2, apply.box_id);
                    addParens(tmp2);
                    return;
                }
            case ROOT: // <root/>
                // One argument gives a square root. With a degree or logbase child, an mroot is
                // built with the radicand first and the index second; a degree given as child 1 is
                // moved after the radicand.
                if( apply.getNumChildren() >= 2 && apply.getNumChildren() <= 3 ) {
                    Box root;
                    if( getDegree(apply) == null ) {
                        root = new MSqrt(parent);
                        makePeerPair(apply, root);
                        copyChildren(apply, root, 1, 2);
                    }
                    else {
                        root = new MRoot(parent);
                        makePeerPair(apply, root);
                        if( apply.getChild(1).cpeer.name.equals("degree") ) {
                            root.addChild(apply.getChild(2));
                            root.addChild(apply.getChild(1));
                        }
                        else {
                            copyChildren(apply, root, 1, 3);
                        }
                    }
                    parent.setChild(root, apply.box_id);
                    return;
                }
                throw new PeerException("In <APPLY>:  The function <ROOT/> must be followed by one or two more children.");
            //A function applied to its argument:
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
            case DETERMINANT:
            case NOT:
            case DIVERGENCE:
            case GRAD:
            case CURL:
            case LAPLACIAN:
            case ARG:
            case REAL:
            case IMAGINARY:
                {
                    if( apply.getNumChildren() != 2 ) {
                        throw new PeerException("In <APPLY>:  The unary operator  <" + op.cpeer.name + "/> must be followed by exactly one more child.");
                    }
                    // The token from makeEquiv, such as sin with its apply-function mark, stays
                    // first and its argument follows, giving sin x; fences come from needs_fence.
                    MRow tmp2 = new MRow(parent);
                    makePeerPair(apply, tmp2);
                    // Put the op name and apply function token in the row.
                    copyChildren(apply, tmp2, 0, -1);
                    if( needs_fence ) {
                        addFences(tmp2);
                    }
                    parent.setChild(tmp2, apply.box_id);
                    return;
                }
            case LOG:
                //log is a special case because the base is not a degree, it is a logbase
                {
                    // Without a base, the row holds the log token and child 1. With one, log
                    // becomes an msub with the base as subscript, and the argument is child 2 when
                    // child 1 is the base, else child 1, so [log, logbase 2, x] gives log₂ x.
                    Box tmp2 = new MRow(parent);
                    makePeerPair(apply, tmp2);
                    Box tmp = getDegree(apply);
                    if( tmp == null ) {
                        copyChildren(apply, tmp2, 0, 2);
                    }
                    else {
                        int index = 1;
                        try {
                            if( apply.getChild(1).cpeer.name.equals("logbase") ||
                                apply.getChild(1).cpeer.name.equals("degree") ) {
                                index = 2;
                            }
                        }
                        // A missing child or content peer keeps the argument at index 1.
                        catch(Exception e) {}
                        Box sub = new MSub(tmp2);
                        sub.addChild(apply.getChild(0));
                        apply.getChild(0).setParent(sub);
                        sub.addChild(tmp);
                        tmp.setParent(sub);
                        tmp2.addChild(sub);
                        tmp2.addChild(apply.getChild(index));
                        apply.getChild(index).setParent(tmp2);
                    }
                    parent.setChild(tmp2, apply.box_id);
                    return;
                }
            case INT: //Integrals and summation parts:
            case SUM:
            case PRODUCT:
                // Integrals, sums and products share install_integral, which uses the type to
                // decide on the trailing d and on the i = low subscript.
                install_integral(apply, op.cpeer.type);
                return;
            case DIFF: //<diff/>, or
            case PARTIALDIFF: //<partialdiff/>
                install_diff(apply, op.cpeer.type);
                return;
            case TOTALDIFF:
                {
                    // Shown as D, or D raised to the degree, followed by child 1, since
                    // addDOperator maps TOTALDIFF to an upright D.
                    Box row = new MRow(parent);
                    makePeerPair(apply, row);
                    Box tmp = getDegree(apply);
                    if( tmp == null ) {
                        addDOperator(row, op.cpeer.type);
                    }
                    else {
                        Box tmp2 = new MSup(row);
                        addDOperator(tmp2, op.cpeer.type);
                        tmp2.addChild(tmp);
                        tmp.setParent(tmp2);
                        row.addChild(tmp2);
                    }
                    copyChildren(apply, row, 1, 2);
                    parent.setChild(row, apply.box_id);
                    return;
                }
            case LIMIT: // limit
                {
                    // lim_part[0] holds a lowlimit or condition and lim_part[1] the bvar; for each
                    // kind the last child found wins.
                    Box lim_part[] = new Box[2];
                    Box row = new MRow(parent);
                    makePeerPair(apply, row);
                    for(int i=1; i<apply.getNumChildren(); i++) {
                        Box tmp = apply.getChild(i);
                        if( tmp.cpeer != null ) {
                            if( tmp.cpeer.name.equals("lowlimit") ) {
                                lim_part[0] = tmp;
                            }
                            else if( tmp.cpeer.name.equals("condition") ) {
                                lim_part[0] = tmp;
                            }
                            else if( tmp.cpeer.name.equals("bvar") ) {
                                lim_part[1] = tmp;
                            }
                        }
                    }
                    // With both parts, lim is set over a row reading x → a for a lowlimit, or the
                    // condition alone, and the last child follows as the body; [lim, bvar x,
                    // lowlimit 0, f] gives lim under x → 0, then f.
                    if( lim_part[0] != null && lim_part[1] != null ) {
                        Box under = new MUnder(row);
                        copyChildren(apply, under, 0, 1);
                        Box tmp_row = new MRow(under);
                        if( lim_part[0].cpeer.name.equals("lowlimit") ) {
                            tmp_row.addChild(lim_part[1]);
                            lim_part[1].setParent(tmp_row);
                            Box arrow = new MO(tmp_row);
                            arrow.addData("&rightarrow;");
                            tmp_row.addChild(arrow);
                        }
                        tmp_row.addChild(lim_part[0]);
                        lim_part[0].setParent(tmp_row);
                        under.addChild(tmp_row);
                        row.addChild(under);
                        copyChildren(apply, row, apply.getNumChildren()-1, -1);
                    }
                    else {
                        // Without both parts only the operator and child 1 are kept.
                        copyChildren(apply, row, 0, 2);
                    }
                    parent.setChild(row, apply.box_id);
                    return;
                }
            case MOMENT:
                {
                    // Shown in angle brackets; with a degree n the child at index 2 is raised to
                    // n, which places the degree as child 1, and without one child 1 is shown
                    // alone.
                    Box row = new MRow(parent);
                    makePeerPair(apply, row);
                    Box langle = new MO(row);
                    langle.addData("&langle;");
                    row.addChild(langle);
                    Box tmp = getDegree(apply);
                    if( tmp == null ) {
                        copyChildren(apply, row, 1, 2);
                    }
                    else {
                        Box sup = new MSup(row);
                        copyChildren(apply, sup, 2, 3);
                        sup.addChild(tmp);
                        tmp.setParent(sup);
                        row.addChild(sup);
                    }
                    Box rangle = new MO(row);
                    rangle.addData("&rangle;");
                    row.addChild(rangle);
                    parent.setChild(row, apply.box_id);
                    return;
                }
            case VAR:
                {
                    // Variance is drawn as σ applied to its arguments and squared: the σ token and
                    // arguments go into a row, addParens fences the arguments, and that row is the
                    // base of superscript 2, giving σ(a , b)².
                    Box sup = new MSup(parent);
                    MRow row = new MRow(sup);
                    sup.addChild(row);
                    copyChildren(apply, row, 0, -1);
                    addParens(row);
                    Box two = new MN(sup);
                    sup.addChild(two);
                    two.addData("2");
                    parent.setChild(sup, apply.box_id);
                    return;
                }
            case SELECT: // <select/>
                {
                    // The object and first index form the base and first subscript, and each
                    // subscript is followed by an empty box in the superscript slot, so [select,
                    // A, i, j] gives A, i, empty, j, empty.
                    if( apply.getNumChildren() < 3 ) {
                        throw new PeerException("In <APPLY>:  The function <SELECT/> must be followed by two or more children.");
                    }
                    Box mmultiscripts = new MMultiscripts(parent);
                    makePeerPair(apply, mmultiscripts);
                    mmultiscripts.addChild(apply.getChild(1));
                    mmultiscripts.addChild(apply.getChild(2));
                    mmultiscripts.addChild(new Box(mmultiscripts) );
                    for(int i=3; i<apply.getNumChildren(); i++) {
                        mmultiscripts.addChild(apply.getChild(i));
                        mmultiscripts.addChild(new Box(mmultiscripts) );
                    }
                    parent.setChild(mmultiscripts, apply.box_id);
                    return;
                }
            case IMPLIES:
            case SETDIFF:
                // Implies and set difference need exactly two operands, then use the infix layout
                // after the switch.
                if( apply.getNumChildren() != 3 ) {
                    throw new PeerException("In <APPLY>:  The function <" + op.cpeer.name + "/> must be followed by two more children.");
                }
                break;
            case QUOTIENT: //<quotient/>:
                {
                    if( apply.getNumChildren() != 3 ) {
                        throw new PeerException("In <APPLY>:  The function <QUOTIENT/> must be followed by exactly two children.");
                    }
                    // The quotient of a and b is drawn as the floor of the fraction, ⌊ a / b ⌋.
                    Box row = new MRow(parent);
                    makePeerPair(apply, row);
                    Box mo = new MO(row);
                    mo.addData("&lfloor;");
                    row.addChild(mo);
                    Box frac = new MFrac(row);
                    frac.addChild(apply.getChild(1));
                    frac.addChild(apply.getChild(2));
                    row.addChild(frac);
                    mo = new MO(row);
                    mo.addData("&rfloor;");
                    row.addChild(mo);
                    parent.setChild(row, apply.box_id);
                    return;
                }
            case ABS: // <abs/>
            case CARD:
                {
                    if( apply.getNumChildren() != 2 ) {
                        throw new PeerException("In <APPLY>:  The function <ABS/> must be followed by one more child.");
                    }
                    // Absolute value and cardinality are both drawn between vertical bars, | a |;
                    // the error message names ABS for either.
                    Box tmp = new MRow(parent);
                    makePeerPair(apply, tmp);
                    Box lbar = new MO(tmp);
                    lbar.addData("|");
                    tmp.addChild(lbar);
                    Box arg = apply.getChild(1);
                    arg.setParent(tmp);
                    tmp.addChild(arg);
                    Box rbar = new MO(tmp);
                    rbar.addData("|");
                    tmp.addChild(rbar);
                    parent.setChild(tmp, apply.box_id);
                    return;
                }
            case CONJUGATE: // <conjugate/>
                {
                    if( apply.getNumChildren() != 2 ) {
                        throw new PeerException("In <APPLY>:  The function <CONJUGATE/> must be followed by one more child.");
                    }
                    // A bar token is set over the argument, with the attribute at index 7 set to
                    // true on the bar.
                    Box over = new MOver(parent);
                    makePeerPair(apply, over);
                    Box arg = apply.getChild(1);
                    arg.setParent(over);
                    over.addChild(arg);
                    Box bar = new MO(over);
                    bar.setAttribute(7, "true");
                    bar.addData("&bar;");
                    over.addChild(bar);
                    parent.setChild(over, apply.box_id);
                    return;
                }
            case FORALL: // <forall/>
                // needs_fence is passed on so a quantifier nested in another apply can be fenced.
                install_forall_exists(parent, apply, "&forall;", needs_fence);
                return;
            case EXISTS: // <exists/>
                install_forall_exists(parent, apply, "&exists;", needs_fence);
                return;
            default:
                {
                    // Any other operator, such as a user function, keeps its token first and has
                    // its arguments fenced with commas.
                    Box tmp2 = new MRow(parent);
                    makePeerPair(apply, tmp2);
                    // Put the op name and apply function token in the row.
                    copyChildren(apply, tmp2, 0, -1);

                    // Fence the arguments.

                    if( tmp2.getNumChildren() > 1 ) {
                        Box tmp = tmp2.getChild(1);
                        // An argument that is not a row, or is an empty row, leads to fencing.
                        if( !(tmp instanceof MRow) || tmp.getNumChildren() <= 0) {
                            addParens(tmp2);
                        }
                        else {
                            // Comparing from the "(" side gives false for a null adata; a row that
                            // already begins with an opening parenthesis is not fenced again.
                            if( ! "(".equals (tmp.getChild(0).adata) ) {
                                addParens(tmp2);
                            }
                        }
                    }
                    parent.setChild(tmp2, apply.box_id);
                    return;
                }
        }
        // Infix operators: the operator is placed between each pair of arguments.
        MRow tmp2 = new MRow(parent);
        makePeerPair(apply, tmp2);
        copyChildren(apply, tmp2, 1, -1);
        distributeOp(tmp2, op);
        if( needs_fence ) {
            addFences(tmp2);
        }
        parent.setChild(tmp2, apply.box_id);
    }

}
