package welmefen.schema;

import welmefen.app.Equation;

/** Superscript: children [base, placeholder, superscript]. The layout is MScripts'. */
public class MSup extends MSubsup {
    /**
     * Only constructors; the empty subscript slot is the placeholder child.
     */
    public MSup() {}

    public MSup(Box parent) { super(parent); }

    public MSup(Equation v) { super(v); }
}
