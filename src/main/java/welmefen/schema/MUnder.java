package welmefen.schema;

import welmefen.app.Equation;

/** Underscript: children [base, underscript, placeholder]. The layout is MScripts'. */
public class MUnder extends MUnderover {
    /**
     * Only constructors; the empty overscript slot is the placeholder child.
     */
    public MUnder() {}

    public MUnder(Box parent) { super(parent); }

    public MUnder(Equation v) { super(v); }
}
