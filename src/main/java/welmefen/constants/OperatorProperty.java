/*
 * Describes how one operator is laid out and classed: spacing, size limits, precedence, fence
 * sides and a set of boolean traits. The flag constructors decode a PropertyConstants bitmask into
 * the booleans, while the no-argument constructor sets fixed defaults. copy builds a separate
 * instance field by field. toString and formToString turn fence sides and form codes into short
 * labels.
 */
package welmefen.constants;

/**
 * This class represents an entry in the Operator Dictionary.
 */
public class OperatorProperty implements PropertyConstants {

    /**
     * a stretchy operator will as large as the operands
     */
    public boolean stretchy;

    /**
     * a large operator will grow in size when they are used in displaystyle formulas
     */
    public boolean large;

    /**
     * display limits in subscript, superscript position
     */
    public boolean movescripts;

    public boolean symmetric;

    public boolean accent;
    public boolean binaryop;

    public boolean l_fence;
    public boolean r_fence;


    /**
     * the following are parameters useful to place the operator within an
     * expression. This is left and right spacing needed for the operator.
     */
    public int lspace, rspace;


    public double minsize;
    /**
     * The no-argument constructor assigns this same 10000 again; the flag constructors rely on
     * this initializer alone.
     */
    public double maxsize = 10000;

    /**
     * operator precedence
     */
    public int  precedence;

    public int fencetype;

    /**
     * This constructor starts symmetric and accent as true, whereas the flag constructors leave
     * them false unless their bits are set.
     */
    public OperatorProperty() {
        lspace = 0;
        rspace = 0;
        large = false;
        stretchy = false;
        movescripts = false;
        symmetric = true;
        accent = true;
        l_fence = false;
        r_fence = false;
        binaryop = false;
        minsize = 0;
        maxsize = 10000;
        precedence = 0;
        fencetype = 0;
    }

    /**
     * Each trait is one bit of flags. For example, STRETCHY|SYMMETRIC = 2|8 = 10 sets stretchy and
     * symmetric and leaves the rest false. binaryop, precedence and fencetype stay false or 0, and
     * minsize stays 0.
     */
    public OperatorProperty(int flags, int lspace, int rspace) {
        this.lspace = lspace;
        this.rspace = rspace;
        this.large = ((flags & PropertyConstants.LARGE) != 0);
        this.stretchy = ((flags & PropertyConstants.STRETCHY) != 0);
        this.movescripts = ((flags & PropertyConstants.MOVESCRIPTS) != 0);
        this.symmetric = ((flags & PropertyConstants.SYMMETRIC) != 0);
        this.accent= ((flags & PropertyConstants.ACCENT) != 0);
        this.l_fence= ((flags & PropertyConstants.L_FENCE) != 0);
        this.r_fence= ((flags & PropertyConstants.R_FENCE) != 0);

    }

    public OperatorProperty(int flags, int lspace, int rspace, int precedence) {
        this(flags,lspace,rspace);
        this.precedence = precedence;
    }

    /**
     * Chains to the boolean constructor so that binaryop is set, then adds the precedence that
     * constructor leaves at 0.
     */
    public OperatorProperty(int flags, int lspace, int rspace, boolean binary, int precedence) {
        this(flags,lspace,rspace,binary);
        this.precedence = precedence;
    }


    /**
     * Uses the same flag decoding as the three-argument constructor and also takes binaryop from
     * bop.
     */
    public OperatorProperty(int flags, int lspace, int rspace, boolean bop) {
        this.lspace = lspace;
        this.rspace = rspace;
        this.large = ((flags & PropertyConstants.LARGE) != 0);
        this.stretchy = ((flags & PropertyConstants.STRETCHY) != 0);
        this.movescripts = ((flags & PropertyConstants.MOVESCRIPTS) != 0);
        this.symmetric = ((flags & PropertyConstants.SYMMETRIC) != 0);
        this.accent= ((flags & PropertyConstants.ACCENT) != 0);
        this.binaryop = bop;
        this.l_fence= ((flags & PropertyConstants.L_FENCE) != 0);
        this.r_fence= ((flags & PropertyConstants.R_FENCE) != 0);
    }

    public boolean isRFence() {
        return r_fence;
    }

    public boolean isLFence() {
        return l_fence;
    }

    /**
     * Make a copy of this object.
     */
    public OperatorProperty copy () {

        // Every field is copied by hand, so a field added to the class must also be added here.
        // Otherwise copies carry the no-argument constructor's default.
        OperatorProperty newOP = new OperatorProperty();

        newOP.lspace = this.lspace;
        newOP.rspace = this.rspace;
        newOP.large = this.large;
        newOP.stretchy = this.stretchy;
        newOP.movescripts = this.movescripts;
        newOP.symmetric = this.symmetric;
        newOP.accent = this.accent;
        newOP.binaryop = this.binaryop;
        newOP.l_fence = this.l_fence;
        newOP.r_fence = this.r_fence;
        newOP.minsize = this.minsize;
        newOP.maxsize = this.maxsize;
        newOP.fencetype = this.fencetype;
        newOP.precedence = this.precedence;

        return newOP;
    }

     public String toString() {
        // Both sides are tested first, so an operator marked as both left and right fence reports
        // A_FENCE rather than L_FENCE.
        if (l_fence && r_fence) {
            return "A_FENCE";
        }
        else if (l_fence) {
            return "L_FENCE";
        }
        else if (r_fence) {
            return "R_FENCE";
        }
        return "OP";
    };

    /**
     * Any code other than the four FORM_ constants, 0 to 3, yields "???".
     */
    public static String formToString(int form){
        if(form==FORM_UNKNOWN){
            return "UNKNOWN";
        }else if(form==FORM_INFIX){
            return "INFIX";
        }else if(form==FORM_PREFIX){
            return "PREFIX";
        }else if(form==FORM_POSTFIX){
            return "POSTFIX";
        }else {
            return "???";
        }
    }

}
