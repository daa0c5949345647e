package welmefen.schema;

import welmefen.app.Equation;

/**
 * Underscript and overscript below and above the base: children [base, underscript,
 * overscript]. The layout is MScripts'.
 */
public class MUnderover extends MScripts {
    /**
     * Only constructors; all layout is inherited from MScripts.
     */
    public MUnderover() {}

    public MUnderover(Box parent) { super(parent); }

    public MUnderover(Equation v) { super(v); }
}
