/*
 * Adds no behaviour to Box; both constructors only forward to Box's.
 */
package welmefen.schema;

public class MBox extends Box {
		public MBox(Box parent) {
			super(parent);
		}
		
	public MBox() {super();}

}
