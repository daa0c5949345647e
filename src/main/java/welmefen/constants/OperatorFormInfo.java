package welmefen.constants;

/**
 * Holds the form of an operator together with its operator definition.
 * If n forms are known for an operator then nforms == n, otherwise nforms == 1.
 */
public class OperatorFormInfo {

    /**
     * This is either one of:
     *   OperatorProperty.FORM_UNKNOWN,
     *   OperatorProperty.FORM_INFIX,
     *   OperatorProperty.FORM_PREFIX,
     *   OperatorProperty.FORM_POSTFIX
     */
    public int form;

    /**
     * The number of forms known for the operator. The single-form constructor sets it to 1.
     */
    public int nforms;

    public OperatorProperty op;

    public OperatorFormInfo(int form, OperatorProperty op) {
        this.form = form;
        this.op = op;
        nforms = 1;
    }

    /**
     * Sets only the count. form is left at 0 (FORM_UNKNOWN) and op is left null, so callers must
     * check op before using it.
     */
    public OperatorFormInfo(int nforms) {
        this.nforms = nforms;
    }
}
