/*
 * Rebuilds a tree of math layout boxes so that each row's nesting follows operator grouping.
 * normalize wraps the root's children in one row, turns whitespace identifiers into space-like
 * text boxes, and gives every box a semantic type, form and precedence from the operator
 * dictionary. It then converts prefix identifiers into function operators and flags function names
 * before normalizeNodes walks the tree. For each row, normalizeNodes resolves ambiguous
 * absolute-value fences, groups matched fences, inserts invisible apply-function and times
 * operators, and repeatedly groups the highest-precedence operator with its operands. Any
 * malformed input raises a TNormalizationException carrying the offending box.
 */
package welmefen.schema;

import welmefen.action.SyntaxInfo;
import welmefen.constants.AttributeConstants;
import welmefen.constants.OperatorDictionary;
import welmefen.constants.OperatorFormInfo;
import welmefen.constants.OperatorProperty;
import welmefen.constants.PropertyConstants;
import welmefen.constants.SemanticConstants;
import welmefen.constants.TNormalizationException;
import welmefen.util.IntSet;

public class Normalizer implements AttributeConstants, SemanticConstants {
    /**
     * Counts the groupings made by the current precedenceParse call. It is reset to zero at the
     * start of each call, and an error is raised once it passes 50.
     */
    static private int recursionDepth = 0;

    // checks that there's no illegal mixing of abs-values
    // and invisible times in a row.
    public static void aFenceOperandCheck(Box row) throws TNormalizationException {
        // Two operands in a row (spaces and ambiguous fences skipped, since neither resets
        // lastWasOperand) mark an implied multiplication. Example: |x| y gives A_FENCE, x,
        // A_FENCE, y, so y finds lastWasOperand still true and the row is rejected. This runs
        // before disambiguateFences, so every bar here still has type A_FENCE.
        int hasAbsVal = 0;
        int afterAbsVal = 0;
        int nch = row.getNumChildren();
        boolean lastWasOperand = false;
        Box ch;
        for (int i = 0; i < nch; i++) {
            ch = row.getChild(i);
            switch (ch.semanticType()) {
                default:
                    if (lastWasOperand)
                        afterAbsVal = 1;
                    lastWasOperand = true;
                    break;
                case S_TYPE_SPACE:
                    break;
                case S_TYPE_OPERATOR:
                case S_TYPE_L_FENCE:
                case S_TYPE_R_FENCE:
                    lastWasOperand = false;
                    break;
                case S_TYPE_A_FENCE:
                    hasAbsVal = 1;
                    break;
            }
        }
        if (hasAbsVal != 0 && afterAbsVal != 0) {
            tNormalizeError("can't have absolute value and implied invisible "
                    + "times in the same row", row);
        }
    }

    /**
     * Postfix reading: the left neighbour can end an operand and the right neighbour cannot start
     * one.
     */
    private static boolean arePostfixOperatorSiblings(Box prev, Box next) {
        return isLeftOperand(prev) && !isRightOperand(next);
    }

    /**
     * Prefix reading: the right neighbour can start an operand and the left neighbour cannot end
     * one.
     */
    private static boolean arePrefixOperatorSiblings(Box prev, Box next) {
        return isRightOperand(next) && !isLeftOperand(prev);
    }

    /**
     * Two or more children are wrapped into one operand row, so the container ends up holding a
     * single row. A lone child is left as it is, even when it is not a row.
     */
    private static void checkMRowEmbedding(Box ctxt) throws TNormalizationException {
        int nc = ctxt.getNumChildren();
        if (nc > 1)
            encapsulateChildrenIntoSubrow(ctxt, 0, nc - 1);
    }

    /**
     * For each operator it finds the nearest non-space-like sibling on each side and checks that
     * its form has the operands it needs. Infix needs an OPERAND on both sides, prefix needs one
     * on the right and postfix one on the left; any other form is reported as unrecognized. It
     * then recurses into every child, operators included.
     */
    private static void checkOperatorSyntax(Box row) throws TNormalizationException {
        int child_no, nch;
        boolean extra_operands, left_missing, right_missing;
        String missing_operands;

        nch = row.getNumChildren();

        for (child_no = 0; child_no < nch; child_no++) {
            Box ch = row.getChild(child_no);
            if (ch.semanticType() == S_TYPE_OPERATOR) {
                Box leftb = null;
                for (int j = child_no - 1; leftb == null && j >= 0; j--)
                    if (!row.getChild(j).is_spacelike)
                        leftb = row.getChild(j);

                Box rightb = null;
                for (int j = child_no + 1; rightb == null && j < nch; j++)
                    if (!row.getChild(j).is_spacelike)
                        rightb = row.getChild(j);

                switch (ch.semanticForm()) {
                    case PropertyConstants.FORM_INFIX:
                        left_missing = leftb == null || S_TYPE_OPERAND != leftb.semanticType();
                        right_missing = rightb == null || S_TYPE_OPERAND != rightb.semanticType();
                        if (!left_missing && !right_missing)
                            break;
                        // Picks the message by which side lacks an operand. For example, left
                        // missing and right present gives "its left operand".
                        missing_operands = "an operand";
                        if (left_missing && !right_missing)
                            missing_operands = "its left operand";
                        if (right_missing && !left_missing)
                            missing_operands = "its right operand";
                        if (right_missing && left_missing)
                            missing_operands = "both its operands";

                        tNormalizeError("infix operator seems to be missing " + missing_operands, ch);
                        break;
                    case PropertyConstants.FORM_PREFIX:
                        extra_operands = rightb != null && S_TYPE_OPERAND == rightb.semanticType();
                        if (extra_operands)
                            break;
                        tNormalizeError("prefix operator seems to be missing its operand", ch);
                        break;
                    case PropertyConstants.FORM_POSTFIX:
                        extra_operands = leftb != null && S_TYPE_OPERAND == leftb.semanticType();
                        if (extra_operands)
                            break;
                        tNormalizeError("postfix operator seems to be missing its operand", ch);
                        break;
                    default:
                        tNormalizeError("unrecognized operator", ch);
                        break;
                }
            }
            checkOperatorSyntax(ch);
        }
    }

    /**
     * Backtracking search that pairs ambiguous bars. It takes the first A_FENCE and tries each
     * later A_FENCE whose contents form a valid atom, tentatively marking the two as left and
     * right fences. It then recurses on the whole row to pair the remaining bars. Example |a|+|b|:
     * bars 0 and 2 are paired, the recursion pairs 4 and 6, finds no A_FENCE left and returns
     * true. It returns false when an opening bar has no later partner.
     */
    private static boolean disambiguateFences(Box row) {
        int nc = row.getNumChildren();
        int firstPossible;
        for (firstPossible = 0; firstPossible < nc; firstPossible++)
            if (row.getChild(firstPossible).semanticType() == S_TYPE_A_FENCE)
                break;
        if (firstPossible >= nc)
            return true;
        while (true) {
            int secondPossible;
            for (secondPossible = firstPossible + 1; secondPossible < nc; secondPossible++)
                if (row.getChild(secondPossible).semanticType() == S_TYPE_A_FENCE)
                    break;
            if (secondPossible >= nc)
                return false;
            // A pairing is kept only if the rest of the row can also be paired; in that case the
            // loop is left and true is returned.
            if (isValidAtom(row, firstPossible + 1, secondPossible - 1)) {
                row.getChild(firstPossible).setSemanticType(S_TYPE_L_FENCE);
                row.getChild(secondPossible).setSemanticType(S_TYPE_R_FENCE);
                if (disambiguateFences(row))
                    break;
            }
            // When the tentative pairing fails, both bars revert to A_FENCE and the search
            // continues using the second bar as the opener.
            row.getChild(firstPossible).setSemanticType(S_TYPE_A_FENCE);
            row.getChild(secondPossible).setSemanticType(S_TYPE_A_FENCE);
            firstPossible = secondPossible;
        }
        return true;
    }

    /**
     * Moves children left..right (inclusive) into a new MRow, which takes their place at index
     * left. The new row takes the backPtr of the rightmost moved child and is typed as an operand.
     * Example: with five children, left=1 and right=3 leaves three children: 0, the new row and
     * the old child 4.
     */
    private static void encapsulateChildrenIntoSubrow(Box row, int left, int right) {
        Box subrow = new MRow(row);
        subrow.backPtr = row.getChild(right).backPtr;
        for (int i = left; i <= right; i++) {
            // The index stays at left because each removal shifts the next child into that slot.
            Box ch = row.getChild(left);
            row.removeChildAt(left);
            ch.setParent(subrow);
            subrow.addChild(ch);
        }
        row.insertChildAt(subrow, left);
        subrow.setSemanticType(S_TYPE_OPERAND);
        subrow.setSyntaxInfo(new SyntaxInfo(SyntaxInfo.OPERAND));
    }

    // when the closing fence carries scripts, the whole fenced row
    // becomes the base of those scripts
    private static void subSupFenced(Box row) {
        // Expects exactly three children: opening fence, content, and a closing fence that may be
        // an MSubsup. processFences calls this only after wrapping the interior into one child.
        if (!(row.getChild(2) instanceof MSubsup))
            return;

        // Children are removed from the highest index down so the lower indices stay valid.
        // Despite their names, sub receives the opening fence and sup receives the content.
        MSubsup subsup = (MSubsup) row.removeChildAt(2);
        Box sup = row.removeChildAt(1);
        Box sub = row.removeChildAt(0);
        Box base = subsup.removeChildAt(0);
        // Descends through first children, taking a copy at each level, until it reaches the MO
        // that is the closing fence.
        while (!(base instanceof MO))
            base = base.getChild(0).getCopy();
        // Example: [ (, x+1, msubsup(), 2) ] becomes [ msubsup(mrow((, x+1, )), 2) ], so the
        // script applies to the whole fenced group.
        MRow newbase = new MRow(subsup);
        newbase.addChild(sub);
        newbase.addChild(sup);
        newbase.addChild(base);
        subsup.insertChildAt(newbase, 0);
        row.insertChildAt(subsup, 0);
        subsup.setSemanticType(S_TYPE_OPERAND);
        newbase.setSemanticType(S_TYPE_OPERAND);
        subsup.setSemanticForm(PropertyConstants.FORM_UNKNOWN);
    }

    /**
     * Marks a function name that is directly followed by the ApplyFunction character, in every
     * child's subtree.
     */
    private static void flagFunctions(Box ctxt) {
        // normalize runs this before normalizeNodes inserts any ApplyFunction operators, so only
        // characters already present in the input are matched here.
        int nc = ctxt.getNumChildren();

        for (int i = 0; i < nc; i++) {
            Box fn = ctxt.getChild(i);
            Box arg = (i + 1 < nc) ? ctxt.getChild(i + 1) : null;
            if (isFunctionName(fn) && (arg instanceof MO) && arg.udata.equals(String.valueOf('\ufffc')))
                fn.setSyntaxInfo(new SyntaxInfo(SyntaxInfo.FUNCTION));

            flagFunctions(fn);
        }
    }

    // an mi given prefix form is a function name
    // and must become an mo
    private static void functionCheck(Box ctxt) {
        // Runs after setChildSemantics, so each identifier already has its form. An MI is not
        // searched further, because only boxes that have children are descended into.
        int nc = ctxt.getNumChildren();
        for (int i = 0; i < nc; i++) {
            Box ch = ctxt.getChild(i);
            if (ch instanceof MI) {
                if (ch.semanticForm() == PropertyConstants.FORM_PREFIX) {
                    // Builds an MO that takes over the identifier's view, data, semantics and all
                    // 86 attribute slots. The attribute_stack object is shared with the replaced
                    // MI, not copied.
                    MO op = new MO(ctxt);
                    op.backPtr = ctxt;
                    op.my_view = ch.my_view;

                    op.attribute_stack = ch.attribute_stack;
                    op.attributes = new String[86];
                    for (int k = 0; k < 86; k++)
                        op.attributes[k] = ch.attributes[k];
                    op.udata = ch.udata;
                    op.adata = ch.adata;
                    op.semantic_type = ch.semantic_type;
                    op.semantic_form = ch.semantic_form;
                    op.semantic_prec = ch.semantic_prec;

                    // "lim" becomes a plain operator; every other prefix identifier becomes a
                    // function.
                    if ("lim".equals(op.adata))
                        op.setSyntaxInfo(new SyntaxInfo(SyntaxInfo.OPERATOR));
                    else
                        op.setSyntaxInfo(new SyntaxInfo(SyntaxInfo.FUNCTION));

                    ctxt.setChild(op, i);
                    propagateEmbellishedOpStatus(op);
                }
            } else if (ch.children != null && ch.children.size() > 0)
                functionCheck(ch);
        }
    }

    /**
     * Climbs the parent chain while the operator is the whole content of its parent. That means it
     * is the sole child of an MRow, child 0 of an MFrac or MScripts, or the active toggle child of
     * an MAction. Each such parent is marked as an embellished operator and copies the operator's
     * type, form and precedence. The climb stops at the first parent that does not qualify,
     * including a null parent.
     */
    private static void propagateEmbellishedOpStatus(Box eOp) {
        Box par;
        boolean repeat = false;
        par = eOp.getParent();
        if (par instanceof MRow) {
            if (par.getNumChildren() == 1)
                repeat = true;
        } else if (par instanceof MFrac || par instanceof MScripts) {
            if (eOp.box_id == 0)
                repeat = true;
        } else if (par instanceof MAction) {
            int toggle = ((MAction) par).active_toggle;
            if (eOp.box_id == toggle)
                repeat = true;
        }
        if (repeat) {
            par.embellished_op = true;
            par.semantic_type = eOp.semantic_type;
            par.semantic_form = eOp.semantic_form;
            par.semantic_prec = eOp.semantic_prec;
            propagateEmbellishedOpStatus(par);
        }
    }

    /**
     * Runs after processFences, so a parenthesised argument is usually an MRow whose first child
     * is "(". isMetaLParen follows first children to detect that case. Example: [f, (x)] becomes
     * [f, ApplyFunction, (x)], and f is marked as a prefix function.
     */
    private static void insertApplyFunction(Box row) {
        int nc = row.getNumChildren();
        for (int i = 0; i < nc - 1; i++) {
            Box ch = row.getChild(i);
            // Skips space-like children. The bound i < nc-2 keeps i+1 a valid index for the
            // lookahead.
            while (ch.isSpaceLike() && i < nc - 2) {
                i++;
                ch = row.getChild(i);
            }
            int offset = 1;
            Box nextch = row.getChild(i + offset);
            while (nextch.isSpaceLike() && i + offset < nc - 1) {
                offset++;
                nextch = row.getChild(i + offset);
            }
            if (isFunctionName(ch) && isMetaLParen(nextch)) {
                ch.setSemanticForm(PropertyConstants.FORM_PREFIX);
                ch.setSyntaxInfo(new SyntaxInfo(SyntaxInfo.FUNCTION));
                Box ch2 = new MO(row);
                ch2.setSemanticType(S_TYPE_OPERATOR);
                ch2.setSemanticForm(PropertyConstants.FORM_INFIX);
                ch2.setSemanticPrecedence(OperatorDictionary.simpleLookUp('\ufffc').precedence);
                ch2.setUData(String.valueOf('\ufffc'));
                ch2.setAData("&ApplyFunction;");
                // The operator goes directly after the name, before any spaces that follow it.
                // Incrementing nc and i keeps the loop in step with the grown row and skips the
                // new child.
                row.insertChildAt(ch2, i + 1);
                nc++;
                i++;
            }
        }
    }

    /**
     * Only directly adjacent OPERAND children count; a space between them prevents the insertion.
     * Example: [2, x] becomes [2, InvisibleTimes, x].
     */
    private static void insertInvisibleTimes(Box row) {
        int nc = row.getNumChildren();
        for (int i = 0; i < nc - 1; i++) {
            Box ch = row.getChild(i);
            Box nextch = row.getChild(i + 1);
            if (ch.semanticType() == S_TYPE_OPERAND && nextch.semanticType() == S_TYPE_OPERAND) {
                boolean doit = true;
                // No product is inserted after a scripted or under/over box whose base (through
                // single-child rows) is an MO, as with an operator that carries limits.
                if (ch instanceof MSubsup || ch instanceof MUnderover) {
                    Box chbase = ch.getChild(0);
                    while (chbase != null && chbase instanceof MRow && chbase.getNumChildren() == 1)
                        chbase = chbase.getChild(0);
                    if (chbase != null && chbase instanceof MO)
                        doit = false;
                }
                if (nextch instanceof MRow && nextch.getNumChildren() > 1) {
                    char fc = nextch.getChild(0).udata.length() > 0 ? nextch.getChild(0).udata.charAt(0) : '\0';
                    if (fc == '\u2146' || fc == '\u2145')
                        doit = false;
                }
                if (doit) {
                    Box ch2 = new MO(row);
                    ch2.setSemanticType(S_TYPE_OPERATOR);
                    ch2.setSemanticForm(PropertyConstants.FORM_INFIX);
                    ch2.setSemanticPrecedence(OperatorDictionary.simpleLookUp('\ufffb').precedence);
                    ch2.setUData(String.valueOf('\ufffb'));
                    ch2.setAData("&InvisibleTimes;");
                    ch2.setSyntaxInfo(new SyntaxInfo(SyntaxInfo.OPERATOR));
                    row.insertChildAt(ch2, i + 1);
                    nc++;
                    i++;
                }
            }
        }
    }

    /**
     * Returns true or throws; it never returns false.
     */
    private static boolean insureAreInfixOperatorSiblings(Box prev, Box op, Box next) throws TNormalizationException {
        boolean is_ari = isLeftOperand(prev);
        boolean is_ari2 = isRightOperand(next);
        if (!is_ari || !is_ari2) {
            String missing_operands = "an operand";
            if (!is_ari && is_ari2)
                missing_operands = "its left operand";
            if (!is_ari2 && is_ari)
                missing_operands = "its right operand";
            if (!is_ari2 && !is_ari)
                missing_operands = "both its operands";
            tNormalizeError("infix operator seems to be missing " + missing_operands, op);
        }
        return true;
    }

    /**
     * Accepts a bare MI, or a scripted or under/over box whose base reduces to an MI after
     * unwrapping single-child rows, such as a subscripted f.
     */
    private static boolean isFunctionName(Box bx) {
        if (bx instanceof MI)
            return true;
        if (bx instanceof MSubsup || bx instanceof MUnderover) {
            Box chbase = bx.getChild(0);
            while (chbase != null && chbase instanceof MRow && chbase.getNumChildren() == 1)
                chbase = chbase.getChild(0);
            if (chbase != null && chbase instanceof MI)
                return true;
        }
        return false;
    }

    /**
     * True when the box can end the operand to an operator's left: an operand, a right or
     * ambiguous fence, or a postfix operator. Null, spaces and left fences give false.
     */
    private static boolean isLeftOperand(Box b) {
        boolean is_ari = false;

        if (b == null)
            return is_ari;
        switch (b.semanticType()) {
            case S_TYPE_OPERATOR:
                is_ari = b.semanticForm() == PropertyConstants.FORM_POSTFIX ? true : false;
                break;
            case S_TYPE_OPERAND:
            case S_TYPE_R_FENCE:
            case S_TYPE_A_FENCE:
                is_ari = true;
                break;
            case S_TYPE_SPACE:
            case S_TYPE_L_FENCE:
            default:
                is_ari = false;
        }
        return is_ari;
    }

    /**
     * Descends through first children of rows, so a row beginning with "(" counts as an opening
     * parenthesis.
     */
    private static boolean isMetaLParen(Box b) {
        if (b == null)
            return false;
        if (b instanceof MO && b.udata.equals("("))
            return true;
        if (!(b instanceof MRow))
            return false;
        return isMetaLParen(b.getChild(0));
    }

    /**
     * Mirror of isLeftOperand for the right side: operands, left or ambiguous fences and prefix
     * operators can start an operand.
     */
    private static boolean isRightOperand(Box b) {
        boolean is_ari = false;

        if (b == null)
            return is_ari;
        switch (b.semanticType()) {
            case S_TYPE_OPERATOR:
                is_ari = b.semanticForm() == PropertyConstants.FORM_PREFIX ? true : false;
                break;
            case S_TYPE_L_FENCE:
            case S_TYPE_OPERAND:
            case S_TYPE_A_FENCE:
                is_ari = true;
                break;
            case S_TYPE_SPACE:
            case S_TYPE_R_FENCE:
            default:
                is_ari = false;
        }
        return is_ari;
    }

    /**
     * Checks the inclusive range between two candidate bars: it needs at least one operand and no
     * other ambiguous bar. An empty range, as in "||", gives false.
     */
    private static boolean isValidAtom(Box row, int left, int right) {
        boolean foundFence = false;
        boolean foundAri = false;
        for (int i = left; i <= right; i++) {
            Box bx = row.getChild(i);
            switch (bx.semanticType()) {
                case S_TYPE_OPERAND:
                    foundAri = true;
                    break;
                case S_TYPE_A_FENCE:
                    foundFence = true;
                    break;
            }
        }
        return !foundFence && foundAri;
    }

    public static void normalize(Box root) throws TNormalizationException {
        int n = root.getNumChildren();
        // The root is wrapped only when its class is exactly Box, not a subclass, and it does not
        // already hold a single row.
        if (root.getClass().getName().equals("welmefen.schema.Box")
                && (n > 1 || !(root.getChild(0) instanceof MRow)))
            encapsulateChildrenIntoSubrow(root, 0, n - 1);

        // The order matters: whitespace must be space-like before types are set, and forms need
        // their neighbours' types. Function detection needs forms, and structural normalization
        // needs all of these.
        processWhitespace(root);
        setChildSemantics(root);
        functionCheck(root);
        flagFunctions(root);
        normalizeNodes(root);
    }

    private static void normalizeNodes(Box bx) throws TNormalizationException {
        // Row steps run in a fixed order. Fence checks and pairing come first, grouping makes
        // fenced groups single operands, invisible operators then fill the gaps, and precedence
        // parsing groups last.
        if (bx instanceof MRow) {
            aFenceOperandCheck(bx);
            if (!disambiguateFences(bx))
                tNormalizeError("can't make sense of absolute values", bx);
            processFences(bx);
            insertApplyFunction(bx);
            insertInvisibleTimes(bx);
            precedenceParse(bx);
        } else if (bx instanceof MSqrt) {
            normalizeSqrt(bx);
        } else if (bx instanceof MStyle || bx instanceof MTd || bx instanceof MPadded || bx instanceof MPhantom) {
            checkMRowEmbedding(bx);
        }
        // The child count is re-read on each pass, so subrows created by the steps above are also
        // visited.
        for (int i = 0; i < bx.getNumChildren(); i++)
            normalizeNodes(bx.getChild(i));
    }

    private static void normalizeSqrt(Box root) throws TNormalizationException {
        int nch = root.getNumChildren();
        if (nch == 0)
            return;
        // A trailing child whose class is exactly Box is left out of the wrap. Example: three
        // ordinary children are wrapped into one row; a single row child is left alone.
        int firstarg = root.getChild(nch - 1).getClass().getName().equals("welmefen.schema.Box") ? 1 : 0;
        if (nch != firstarg + 1 || !(root.getChild(0) instanceof MRow))
            encapsulateChildrenIntoSubrow(root, 0, nch - 1 - firstarg);
    }

    /**
     * Each pass finds the last run of maximal-precedence operators and wraps it with its operands
     * into a subrow. Example a*b+c*d, with * above +: the first pass groups c*d, and the second
     * groups a*b, leaving (a*b)+(c*d). Parsing stops when s holds a single entry.
     */
    private static void precedenceParse(Box row) throws TNormalizationException {
        IntSet s = new IntSet();
        int prec, prevprec, maxprec;
        int maxstart, maxend;
        int nch;

        recursionDepth = 0;
        do {
            maxstart = maxend = -2;
            maxprec = -2;
            prevprec = -2;
            prec = 0;
            s.clear();

            nch = row.getNumChildren();
            for (int i = 0; i < nch; i++) {
                Box ch = row.getChild(i);
                Box eOp = getEmbellishedOp(ch);
                // A script or under/over box with an embellished MO base counts as an operator and
                // uses its base's precedence.
                if (ch instanceof MO || ch.embellished_op || eOp != null) {
                    prec = !(ch instanceof MO) && !ch.embellished_op ? eOp.semanticPrecedence() : ch.semanticPrecedence();
                    // Operators with precedence 0 or less are recorded in s but never chosen as
                    // the maximum.
                    if (prec > 0) {
                        if (prec >= maxprec) {
                            maxprec = prec;
                            // Consecutive operators of equal maximal precedence extend the span; a
                            // different precedence in between starts a new span. In a+b+c, both
                            // plus signs form the span 1..3.
                            if (prec != prevprec) {
                                maxend = maxstart = i;
                            } else {
                                maxend = i;
                            }
                        }
                        prevprec = prec;
                    }
                    s.addElement(prec);
                }
            }

            if (s.size() > 1) {
                int op_form = row.getChild(maxstart).semanticForm();
                int start;
                if (op_form == PropertyConstants.FORM_INFIX || op_form == PropertyConstants.FORM_POSTFIX) {
                    // Walks left to the nearest operand or operator, so the span includes the left
                    // operand.
                    start = maxstart - 1;
                    for (; start >= 0
                            && row.getChild(start).semanticType() != S_TYPE_OPERAND
                            && row.getChild(start).semanticType() != S_TYPE_OPERATOR; start--) ;
                    if (start < 0)
                        tNormalizeError("infix or postfix operator seems to be at beginning of row", row);
                } else
                    start = maxstart;

                op_form = row.getChild(maxend).semanticForm();
                int end;
                if (op_form == PropertyConstants.FORM_PREFIX || op_form == PropertyConstants.FORM_INFIX) {
                    int names_and_bvars = identifyTrailingArgsAndBvars(row, maxend);
                    end = maxend + 1;
                    while (end < nch && row.getChild(end).semanticType() != S_TYPE_OPERAND) {
                        if (row.getChild(end).semanticType() != S_TYPE_OPERATOR)
                            end++;
                        else
                            tNormalizeError("infix or prefix operator is missing right operand", row);
                    }
                    if (end + names_and_bvars - 1 >= nch)
                        tNormalizeError("infix or prefix operator is missing right operand", row);
                    end = end + names_and_bvars - 1;
                } else
                    end = maxend;
                // A group spanning the whole row, as in sin ApplyFunction x, is already grouped.
                if (start == 0 && end == nch - 1)
                    break;
                encapsulateChildrenIntoSubrow(row, start, end);
                // Caps the number of groupings in one row at 50.
                recursionDepth++;
                if (recursionDepth > 50)
                    tNormalizeError("recursion depth exceeded -- couldn't normalize expression", row);
            }
        } while (s.size() > 1);
    }

    /**
     * Returns the base of a scripted or under/over box when that base is an MO flagged as an
     * embellished operator; otherwise returns null.
     */
    private static Box getEmbellishedOp(Box bx) {
        Box b = null;
        if (bx instanceof MSubsup || bx instanceof MUnderover) {
            Box base = bx.getChild(0);
            if (base instanceof MO && base.embellished_op)
                b = base;
        }
        return b;
    }

    private static void processFences(Box row) throws TNormalizationException {
        int nth_child;
        int nch = row.getNumChildren();
        if (nch == 0)
            return;
        // A right fence may start a row only when it is the row's sole child.
        if (row.getChild(0).semanticType() == S_TYPE_R_FENCE) {
            if (row.getNumChildren() > 1)
                tNormalizeError("right fence can't be the first thing in a row", row.getChild(0));
            return;
        }
        Box start = row.getChild(0);
        Box end = row.getChild(nch - 1);
        // Special case: the whole row is one fenced group. If the nesting of the first fence's
        // type drops to 0 inside, as in (a)+(b), the outer fences are not partners and the general
        // loop runs instead.
        if (start.semanticType() == S_TYPE_L_FENCE && end.semanticType() == S_TYPE_R_FENCE
                && start.semanticFenceType() == end.semanticFenceType()) {
            int nestLevel = 1;
            int fencetype = start.semanticFenceType();
            boolean matchfound = true;
            for (int i = 1; i < nch - 1; i++) {
                Box ch = row.getChild(i);
                int semantype = ch.semanticType();
                if (semantype == S_TYPE_L_FENCE && ch.semanticFenceType() == fencetype)
                    nestLevel++;
                if (semantype == S_TYPE_R_FENCE && ch.semanticFenceType() == fencetype)
                    nestLevel--;
                if (nestLevel == 0)
                    matchfound = false;
            }
            // A whole-row match whose inner nesting is left unbalanced, such as an extra opening
            // fence inside, is rejected.
            if (matchfound && nestLevel != 1)
                tNormalizeError("Fence nesting level mismatch [1]", row);

            if (matchfound) {
                // The interior is wrapped into one child unless it already is a single row. The
                // fenced row then has three children, which is the layout subSupFenced expects.
                if (nch > 2) {
                    if (nch != 3 || !(row.getChild(1) instanceof MRow))
                        encapsulateChildrenIntoSubrow(row, 1, nch - 2);
                    subSupFenced(row);
                }
                return;
            }
        }
        boolean lfencefound;
        // Each pass wraps the first left fence and its matching right fence into an operand
        // subrow, then rescans. Nesting counts fences of any type, but the matching right fence
        // must have the same type. The wrapped subrow later meets the whole-row case above when
        // normalizeNodes visits it.
        do {
            nch = row.getNumChildren();
            lfencefound = false;
            int firstfence = 0;
            int lastfence = 0;
            int type = -1;

            for (firstfence = 0; firstfence < nch; firstfence++)
                if (row.getChild(firstfence).semanticType() == S_TYPE_L_FENCE) {
                    lfencefound = true;
                    break;
                }

            if (lfencefound)
                type = row.getChild(firstfence).semanticFenceType();

            int nestLevel = 0;
            boolean matchfound = false;
            for (lastfence = firstfence + 1; lastfence < nch; lastfence++) {
                int semantype = row.getChild(lastfence).semanticType();
                if (semantype == S_TYPE_L_FENCE)
                    nestLevel++;
                if (semantype == S_TYPE_R_FENCE) {
                    if (nestLevel == 0) {
                        matchfound = true;
                        if (row.getChild(lastfence).semanticFenceType() != type)
                            tNormalizeError("Fence nesting error (overlap?)", row.getChild(lastfence));
                        break;
                    }
                    nestLevel--;
                }
            }
            if (lfencefound)
                if (matchfound) {
                    if (firstfence < lastfence)
                        encapsulateChildrenIntoSubrow(row, firstfence, lastfence);
                    else
                        tNormalizeError("Unable to match fences here", row);
                } else
                    tNormalizeError("left fence has no matching right one", row.getChild(firstfence));
        } while (lfencefound);
        // Any right fence that survives the grouping had no partner.
        nch = row.getNumChildren();
        for (nth_child = 0; nth_child < nch; nth_child++) {
            Box ch = row.getChild(nth_child);
            if (ch.semanticType() != S_TYPE_R_FENCE)
                continue;
            tNormalizeError("right fence has no matching left one", ch);
        }
    }

    /**
     * Runs before typing, so the replaced boxes become S_TYPE_SPACE. An identifier whose udata is
     * exactly one of the listed characters becomes a space-like MText, keeping its view, data and
     * all 86 attribute slots.
     */
    private static void processWhitespace(Box ctxt) {
        int nc = ctxt.getNumChildren();
        for (int i = 0; i < nc; i++) {
            Box ch = ctxt.getChild(i);
            if (ch instanceof MI) {
                if (ch.udata.equals(String.valueOf('\u2009'))
                        || ch.udata.equals(String.valueOf('\u00a0'))
                        || ch.udata.equals(String.valueOf('\u2003'))
                        || ch.udata.equals(String.valueOf((char) 62309))
                        || ch.udata.equals(String.valueOf((char) 62336))
                        || ch.udata.equals(String.valueOf((char) 62338))
                        || ch.udata.equals(String.valueOf((char) 62339))
                        || ch.udata.equals(String.valueOf((char) 62340))
                        || ch.udata.equals(String.valueOf((char) 62341))
                        || ch.udata.equals(String.valueOf((char) 62342))
                        || ch.udata.equals(String.valueOf((char) 62343))
                        || ch.udata.equals(String.valueOf((char) 62344))
                        || ch.udata.equals(String.valueOf((char) 62345))
                        || ch.udata.equals(String.valueOf((char) 65533))) {
                    MText whitespace = new MText(ctxt);
                    whitespace.is_spacelike = true;
                    whitespace.backPtr = ctxt;
                    whitespace.my_view = ch.my_view;

                    whitespace.attribute_stack = ch.attribute_stack;
                    whitespace.attributes = new String[86];
                    for (int k = 0; k < 86; k++)
                        whitespace.attributes[k] = ch.attributes[k];
                    whitespace.udata = ch.udata;
                    whitespace.adata = ch.adata;
                    ctxt.setChild(whitespace, i);
                }
            } else if (ch.getNumChildren() > 0)
                processWhitespace(ch);
        }
    }

    private static void setChildSemantics(Box ctxt) throws TNormalizationException {
        // Types are set for the whole tree first, because choosing a form reads the types of
        // neighbouring siblings.
        setChildTypes(ctxt);
        setChildFormAndPrecedences(ctxt);
    }

    private static void setChildFormAndPrecedences(Box ctxt) throws TNormalizationException {
        OperatorProperty prop;
        int nc = ctxt.getNumChildren();
        for (int i = 0; i < nc; i++) {
            Box op = ctxt.getChild(i);
            // Only operators listed as multi-form are resolved here; single-form operators already
            // got their form in setChildTypes.
            if (op.semanticType() == S_TYPE_OPERATOR && OperatorDictionary.isMultiForm(op.opLookupString())) {
                Box leftb = null;
                for (int j = i - 1; leftb == null && j >= 0; j--)
                    if (!ctxt.getChild(j).is_spacelike)
                        leftb = ctxt.getChild(j);

                Box rightb = null;
                for (int j = i + 1; rightb == null && j < nc; j++)
                    if (!ctxt.getChild(j).is_spacelike)
                        rightb = ctxt.getChild(j);

                // Preference order: prefix if the neighbours fit a prefix reading, then postfix,
                // then infix, which requires operands on both sides or throws. Example: in "-x" at
                // the start of a row, the left side is null, so the prefix form is used; in "a-b",
                // the infix form is used.
                if ((prop = OperatorDictionary.simpleLookUp("_pre_" + op.opLookupString())) != null
                        && arePrefixOperatorSiblings(leftb, rightb)) {
                    op.setSemanticForm(PropertyConstants.FORM_PREFIX);
                    op.setSemanticPrecedence(prop.precedence);
                    continue;
                } else if ((prop = OperatorDictionary.simpleLookUp("_post_" + op.opLookupString())) != null
                        && arePostfixOperatorSiblings(leftb, rightb)) {
                    op.setSemanticForm(PropertyConstants.FORM_POSTFIX);
                    op.setSemanticPrecedence(prop.precedence);
                    continue;
                } else if ((prop = OperatorDictionary.simpleLookUp(op.opLookupString())) != null) {
                    if (insureAreInfixOperatorSiblings(leftb, op, rightb)) {
                        op.setSemanticForm(PropertyConstants.FORM_INFIX);
                        op.setSemanticPrecedence(prop.precedence);
                    }
                } else
                    tNormalizeError("this operator does not have an infix form", op);
            }
            setChildFormAndPrecedences(op);
        }
    }

    private static void setChildTypes(Box ctxt) throws TNormalizationException {
        int nc = ctxt.getNumChildren();
        for (int i = 0; i < nc; i++) {
            Box bx = ctxt.getChild(i);
            // MO boxes, embellished operators and MIs with a dictionary entry are typed from that
            // entry. Other boxes become spaces or operands.
            OperatorFormInfo oifo = OperatorDictionary.formLookUp(bx.opLookupString());
            if (bx instanceof MI && oifo != null
                    || bx instanceof MO
                    || bx.embellished_op) {
                if (oifo == null) {
                    tNormalizeError("Unknown operator", bx);
                } else if (oifo.nforms == 1) {
                    if (oifo.op.isLFence() && oifo.op.isRFence()) {
                        bx.setSemanticType(S_TYPE_A_FENCE);
                        bx.setSemanticFenceType(oifo.op.fencetype);
                    } else if (oifo.op.isLFence()) {
                        bx.setSemanticType(S_TYPE_L_FENCE);
                        bx.setSemanticFenceType(oifo.op.fencetype);
                    } else if (oifo.op.isRFence()) {
                        bx.setSemanticType(S_TYPE_R_FENCE);
                        bx.setSemanticFenceType(oifo.op.fencetype);
                        // This runs while visiting the MSubsup's children, after the MSubsup
                        // itself was typed, and overrides that type. The scripted closing fence
                        // can then be paired by processFences.
                        if (bx.embellished_op) {
                            Box par = bx.getParent();
                            if (par instanceof MSubsup) {
                                par.setSemanticType(S_TYPE_R_FENCE);
                                par.setSemanticFenceType(bx.semanticFenceType());
                            }
                        }
                    } else {
                        bx.setSemanticType(S_TYPE_OPERATOR);
                    }
                    bx.setSemanticForm(oifo.form);
                    bx.setSemanticPrecedence(oifo.op.precedence);
                } else {
                    // Multi-form operators stay FORM_UNKNOWN until setChildFormAndPrecedences
                    // looks at their neighbours.
                    bx.setSemanticType(S_TYPE_OPERATOR);
                    bx.setSemanticForm(PropertyConstants.FORM_UNKNOWN);
                }
            } else if (bx.is_spacelike) {
                bx.setSemanticType(S_TYPE_SPACE);
            } else {
                bx.setSemanticType(S_TYPE_OPERAND);
            }
            switch (bx.semanticType()) {
                case S_TYPE_OPERATOR:
                    bx.setSyntaxInfo(new SyntaxInfo(SyntaxInfo.OPERATOR));
                    break;
                case S_TYPE_OPERAND:
                    bx.setSyntaxInfo(new SyntaxInfo(SyntaxInfo.OPERAND));
                    break;
                case S_TYPE_A_FENCE:
                case S_TYPE_R_FENCE:
                case S_TYPE_L_FENCE:
                    bx.setSyntaxInfo(new SyntaxInfo(SyntaxInfo.FENCE));
                    break;
                default:
                    bx.setSyntaxInfo(new SyntaxInfo(SyntaxInfo.WHITESPACE));
                    break;
            }
            setChildTypes(bx);
        }
    }

    private static int identifyTrailingArgsAndBvars(Box row, int maxend) {
        Box ch = row.getChild(maxend);
        char fc;
        if (ch.semanticForm() == PropertyConstants.FORM_INFIX)
            return 1;
        if (ch.children.size() != 0)
            fc = ch.getChild(0).udata.charAt(0);
        else
            fc = ch.udata.charAt(0);
        if (fc != '\u222b')
            return 1;
        if (maxend + 2 >= row.getNumChildren())
            return 1;
        Box bvar = row.getChild(maxend + 2);
        if (bvar.semanticType() != S_TYPE_OPERAND)
            return 1;
        bvar.semantic_type = S_TYPE_BVAR;
        return 2;
    }

    /**
     * Always throws, so in callers nothing after a call to it runs.
     */
    public static void tNormalizeError(String msg, Box bx) throws TNormalizationException {
        throw new TNormalizationException(msg, bx);
    }

}
