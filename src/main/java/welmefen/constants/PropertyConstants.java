package welmefen.constants;

/**
 * Represents the bit-wise operations  used by several classes
 */
public interface PropertyConstants {
    /**
     * operator has no properties
     */
    public final static int PLAIN = 0;

    /**
     * used for operators that have large glyphs
     */
    public final static int LARGE = 1;

    /**
     * used for operators that stretch
     */
    public final static int STRETCHY = 2;

    /**
     * used to indicate that super/sub scripts for operators can be moved on top/bottom
     */
    public final static int MOVESCRIPTS = 4;

    /**
     * used for operators that grow in size symmetrically with respect to an axis
     */
    public final static int SYMMETRIC = 8;

    /**
     * used for operators that place above/below the base
     */
    public final static int ACCENT = 16;

    /**
     * can be used by a <mo> base operator
     */
    public final static int L_FENCE = 32;

    /**
     * can be used by a <mo> base operator
     */
    public final static int R_FENCE = 64;

    /**
     * form of operator is unknown
     */
    public final static int FORM_UNKNOWN = 0;

    /**
     * infix form of operator
     */
    public final static int FORM_INFIX = 1;

    /**
     * prefix form of operator
     */
    public final static int FORM_PREFIX = 2;

    /**
     * postfix form of operator
     */
    public final static int FORM_POSTFIX = 3;

}
