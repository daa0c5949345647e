package welmefen.constants;

/**
 * Constants describing the semantic type, kind and sub type of a box.
 */
public interface SemanticConstants {

    /**
     * Semantic extrapolation can not determine the maction type.
     */
    public final static int TYPE_UNKNOWN   = 0x0001;

    /**
     * The maction represents an mi, mn or mo.
     */
    public final static int TYPE_TOKEN     = 0x0002;

    /**
     * The maction represents scripted/under-over expression,
     * so it is a Box with msub, msup, msubsup, munder, mover, munderover.
     */
    public final static int TYPE_SCRIPT    = 0x0008;

    /**
     * The maction represents an mfrac, msqrt, mroot
     */
    public final static int TYPE_LAYOUT    = 0x0004;

    /**
     * The maction represents a table or matrix.
     */
    public final static int TYPE_TABLE     = 0x0010;

    /**
     * This is a function Box, with mo a function name followed by
     * a Box with a function argument.
     */
    public final static int TYPE_ACTION    = 0x0020;

    /**
     * The maction represents an mrow.
     */
    public final static int TYPE_CONTAINER = 0x0040;


    /**
     * This is for a maction box which represents an mi Box.
     */
    public final static int KIND_MI     = 0x0001;

    /**
     * This is for a maction box which represents an mn Box.
     */
    public final static int KIND_MN     = 0x0002;

    /**
     * This is for a maction box which represents an mrow Box.
     */
    public final static int KIND_MROW   = 0x0003;


    /**
     * This is for a template box.
     */
    public final static int KIND_TEMPLATE    = 0x0004;

    /**
     * This is for a matrix or vector which represents an mtr Box.
     */
    public final static int KIND_MTR    = 0x0005;

    /**
     * This is for a maction box which represents an mstyle Box.
     */
    public final static int KIND_MSTYLE = 0x0006;


    /**
     * This is for a maction box is an mfence, mtable, mscompose, bigger symbol, square brakets
     */
    public final static int KIND_OTHER  = 0x0000;


    ///
    // The following constants are for sub types. They are used for non template mactions
    ///
    public final static int S_TYPE_OPERATOR = 0x0001;

    /**
     * These sub types are consecutive values from 1 to 7 and are not bit flags, unlike the TYPE_
     * values, so they must be compared with equality and cannot be combined with OR.
     */
    public final static int S_TYPE_L_FENCE  = 0x0002;

    public final static int S_TYPE_R_FENCE  = 0x0003;

    public final static int S_TYPE_SPACE    = 0x0004;

    public final static int S_TYPE_OPERAND  = 0x0005;

    /**
     * A_FENCE was given the next free value, 6, not a slot next to the other fences, so a range
     * check such as 2 to 3 does not include it.
     */
    public final static int S_TYPE_A_FENCE  = 0x0006;

    public final static int S_TYPE_BVAR     = 0x0007;

}
