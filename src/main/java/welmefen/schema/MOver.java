package welmefen.schema;

import welmefen.app.Equation;

/** Overscript: children [base, placeholder, overscript]. The layout is MScripts'. */
public class MOver extends MUnderover {
    /**
     * MScripts.size inserts the placeholder in slot 1 when only two children are given.
     */
    public MOver() {}

    public MOver(Box parent) { super(parent); }

    public MOver(Equation v) { super(v); }
}
