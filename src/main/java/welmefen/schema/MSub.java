package welmefen.schema;

import welmefen.app.Equation;

/** Subscript: children [base, subscript, placeholder]. The layout is MScripts'. */
public class MSub extends MSubsup {
    /**
     * Only constructors; the empty superscript slot is the placeholder child.
     */
    public MSub() {}

    public MSub(Box parent) { super(parent); }

    public MSub(Equation v) { super(v); }
}
