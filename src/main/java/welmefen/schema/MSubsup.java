package welmefen.schema;

import welmefen.app.Equation;

/**
 * Subscript and superscript beside the base: children [base, subscript, superscript]. The
 * layout is MScripts'.
 */
public class MSubsup extends MScripts {
    /**
     * Only constructors; all layout is inherited from MScripts.
     */
    public MSubsup() {}

    public MSubsup(Box parent) { super(parent); }

    public MSubsup(Equation v) { super(v); }
}
