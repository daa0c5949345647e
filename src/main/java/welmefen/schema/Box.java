package welmefen.schema;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.PrintStream;
import java.util.EmptyStackException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;
import org.w3c.dom.UserDataHandler;

import welmefen.action.SyntaxInfo;
import welmefen.app.EEquation;
import welmefen.app.Equation;
import welmefen.constants.AttributeConstants;
import welmefen.constants.ColorDictionary;
import welmefen.constants.EntityNames;
import welmefen.constants.FontMapper;
import welmefen.constants.SemanticConstants;
import welmefen.dom.MathMLDOMAttribute;
import welmefen.dom.MathMLDOMNamedNodeMap;
import welmefen.dom.MathMLDOMNodeList;
import welmefen.dom.MathMLElement;
import welmefen.dom.MathMLMathElement;
import welmefen.editor.Template;
import welmefen.fonts.ExtendedChar;
import welmefen.fonts.FontBroker;
import welmefen.util.OutputHandler;

// ==========================================================================
// CLASS BOX IMPLEMENTS ATTRIBUTE CONSTANTS, SEMANTIC CONSTANTS, and 
// MATHMLMATHELEMENT INTERFACE
// ==========================================================================
public class Box implements AttributeConstants, SemanticConstants, MathMLMathElement {
    
    // ============================
    // MEMBERS : Variable Definitions
    // ============================
    public int type = 1;
    public int kind = 0;
    static final int TO_EM=0,  TO_EX=1,  TO_PT=2;
    public MathMLDOMNamedNodeMap attribute_map;
    
    public Stack attribute_stack[];
    String attributes[] = new String[86];
    Box parent;
    Box backPtr;
    
    /** Child Boxes */
    public Vector children;
    public Equation my_view;
    public Box ppeer = null;
    public ContentBox cpeer = null;
    
    /** Index of this Box among its parent's children */
    public int box_id = 0;
    
    /** unicode representation  */
    public String udata = "";
    
    // old unicode representation - used to see if data needs to be reloaded
    private String udata_old = "";
    
    /** Ascii or 7-bit representation. */
    public String adata = "";
    
    /** Can change when font changes   */
    ExtendedChar data[] = new ExtendedChar[0];
    
    /** Box parameters -- x-position  */
    protected int left = 0;
    
    /** Box parameters -- y-position  */
    protected int top = 0;
    
    /** Box parameters -- horizontal size  */
    protected int width = 0;
    /** Box parameters -- vertical size  */
    protected int height = 0;
    
    /** Box parameters -- amount above baseline  */
    protected int ascent = 0;
    /** Box parameters -- amount below baseline  */
    protected int descent = 0;
    
    /** Absolute position of this Box as of the last paint  */
    public int absleft = 0;
    public int abstop = 0;
    
    /** Used when painting -- base coordinate for placing child */
    int baseleft = 0;
    /** Used when painting - base coordinate for placing child */
    int basetop = 0;
    
    /** Initial Depth of Box defaults to zero */
    protected int depth = 0;
    
    /** Initial Font object ... */
    protected Font fn = null;
    
    /** ... and FontMetric object */
    protected FontMetrics fm = null;
    
    /** Foreground color of this Box */
    protected Color fgcolor = null;
    
    /** Background color of this Box */
    protected Color bgcolor = null;
    
    /** Height of the letter 'x' in the style specified by this Box */
    protected int xheight = 0;
    
    /** Style attribute - italic */
    protected boolean italic = false;
    
    /** Style attribute -- reverse video, used for selection */
    protected boolean reverse_video = false;
    
    /** If this BOX is an embellished operator */
    protected boolean embellished_op = false;
    
    /** If THIS BOX is considered spacelike by the standards */
    protected boolean is_spacelike = false;
    
    // slots for semantic attributes
    protected int semantic_type = 0;
    protected int semantic_form = 0;
    protected int semantic_prec = 0;
    protected int semantic_fencetype = 0;
    
    // extra semantic stuff
    protected SyntaxInfo syntax_info = null;
    
    /** Set SyntaxInfo */
    public void setSyntaxInfo(SyntaxInfo syntax_info) {
	this.syntax_info = syntax_info;
    }
    
    /** Gets SyntaxInfo object */
    public SyntaxInfo getSyntaxInfo() {
	return syntax_info;
    }
    
    // Cleared once the data holds more than 10 characters
    protected boolean atomic = true;
    
    /** Break look-ahead value, propagated to the children by setLookAhead */
    public int breakLookAhead = 0;
    
    // diagnostic printing stuff
    int debug = 0;
    
    /** Stream for debug printing */
    PrintStream o = System.out;
    
    /**
     * This just initializes a new attribute stack.
     * @see #Box(Equation)
     */
    void stack_init() {
        int i;
	// One stack per attribute index, 86 in all, matching the attributes array.
	for (i = 0; i < 86; i++) {
	    attribute_stack[i] = new Stack();
	}
	// Stack 0 always holds at least "X" from creation.
	attribute_stack[0].push("X");
    }

    /**
     * Creates a root Box with a new attribute stack
     * @param v View of the new Box
     */
    public Box(Equation v) {
	my_view = v;
	children = new Vector();
	parent = null;
	// Only a root creates stacks; every Box built from a parent shares this array, so values
	// pushed anywhere are seen across the tree.
	attribute_stack = new Stack[86];
	stack_init();
	type = 'D';
    }

    /**
     * Creates a Box sharing the view and attribute stack of its parent
     * @param par Parent of new Box
     */
    public Box(Box par) {
	children = new Vector();
	parent = par;
	my_view = parent.my_view;
	attribute_stack = parent.attribute_stack;
	makeAttributeMap();
	type = 'D';
    }


    /**
     * Default constructor, used by getCopy to create instances by reflection.
     * @see #getCopy
     */
    public Box() {
	children = new Vector();
	parent = null;
	// attribute_stack and my_view must be assigned before any attribute lookup; getCopy does that.
	attribute_stack = null;
	type = 'D';
    }

    /**
     * Gets the child.
     * @param child The desired position -- zero indexed
     * @return The correct Child, or null if there is none
     */
    final public Box getChild(int child) {
	// An out-of-range index returns null instead of throwing.
	try {
	    return (Box)children.elementAt(child);
	} catch (Exception e) {
	    return null;
	}
    }

    public Box getDisplayChild(int child) { return getChild(child); }
    /**
     * Inserts a child into a Box.
     * @param child A new Box
     * @param pos position where Box should be placed - zero indexed */
    public void insertChildAt(Box child,int pos) {
	child.setParent(this);
	
	child.box_id=pos;
	// box_id must always equal the child's index in the vector.
	children.insertElementAt(child,pos);
	
	// Now shift IDs Up
	for(int i=pos+1;i<children.size();i++)
	    getChild(i).box_id=i;
    }
    
    /**
     * Add a new child to the end -- order is important!
     * @param child Another Box
     */
    public void addChild(Box child) {
	child.parent=this;
	child.box_id=children.size();
        
	children.addElement(child);
    }
    
    
    /**
     * Removes a child from the children vector.
     * @param i Should be 0 indexed position of child
     * @return pointer to Box which was removed
     */
    public Box removeChildAt(int i) {
	Box return_val=null;
	
	try {
	    if(children.size() <= 0) return null;
	    
	    return_val = getChild(i);
	    // A bad index throws here; the exception is printed and null is returned. The removed Box
	    // keeps its parent and box_id.
	    children.removeElementAt(i);
	    
	    // Now shift IDs Down
	    for(int j=i;j<children.size();j++)
		getChild(j).box_id=j;
	} catch(Exception e){e.printStackTrace();}
	
	return return_val;
    }
    
    /** Remove Child at end of child's vector.
     * @return pointer to Box which was removed
     */
    public Box removeChild() { return removeChildAt(children.size()-1); }
    
    /** Sets child at a position to this new Box.
     * @param b Should not be null
     * @param j This 0 indexed position
     * @return Returns box that used to occupy this position, or null if
     * the position is negative or there are no children    */
    public Box setChild(Box b, int j) {
	Box return_val=null;
	
	try {
	    // A j beyond the end throws, which is printed, and null is returned. b's parent is not
	    // changed.
	    if(j < 0 || children.size() <= 0) return null;
	    
	    return_val = (Box) children.elementAt(j);
	    b.box_id=j;
	    children.setElementAt(b,j);
	} catch(Exception e){e.printStackTrace();}
	
	return return_val;
    }

    // ********************************************************************
    //   Moves all children from position start onward to the new parent dest
    // ********************************************************************
    private void moveTail(Box parent,int start,Box dest) {
	Vector vec = new Vector();
	Box b=null;
	int nc = parent.getNumChildren();
	
	int i;
	for(i=start;i<nc;i++) {
	    // Children are taken from the end, so they come out in reverse. For example, a,b,c,d with
	    // start 2 gives vec = [d,c], and re-adding from the back restores c,d.
	    b=parent.removeChild();
	    b.setParent(dest);
	    vec.addElement(b);
	}
	
	for(i=vec.size()-1;i>=0;i--)
	    dest.addChild((Box)vec.elementAt(i));
    }

    /**
     * Returns the parent of THIS Box
     * @return Parent Box
    */
    public Box getParent() { return parent; }
    
    /**
     * Sets the parent of THIS Box
     * @param par Parent Box
     */
    final public void setParent(Box par) {parent=par;}
    
    /**
     * Returns the Box this one was copied from
     */
    public Box getBackPtr() { return backPtr; }
    
    /**
     * Deep copy of this Box, created through the class's default constructor
     */
    public Box getCopy() {
        int i;
	Box return_val=null;
	
	// Every subclass needs an accessible no-argument constructor, or the next line fails on null.
	try { return_val = (Box)getClass().newInstance();}
	catch (Exception e) {System.out.println(e); e.printStackTrace();}
	
        return_val.parent = parent;
	// backPtr links the copy to this Box, so selecting the copy also selects the original.
	return_val.backPtr = this;
	return_val.my_view = my_view;
	// The attribute stack is shared, while the attributes array is copied element by element.
	// Layout metrics are not copied, so the copy needs a layout before painting.
	return_val.attribute_stack = attribute_stack;
	
	return_val.attributes = new String[86];
	for (i = 0; i < 86; i++) {
	    return_val.attributes[i] = attributes[i];
	}
	    
	return_val.makeAttributeMap();

	return_val.udata = udata;
	return_val.adata = adata;
	return_val.semantic_type     = semantic_type;
	return_val.semantic_form     = semantic_form;
	return_val.semantic_prec     = semantic_prec;
	return_val.semantic_fencetype = semantic_fencetype;
	return_val.embellished_op = embellished_op;
	return_val.is_spacelike = is_spacelike;
	return_val.reverse_video = reverse_video;
	
	Box bx;
	for(i=0;i<getNumChildren();i++) {
	    bx=getChild(i).getCopy();
	    bx.setParent(return_val);
	    return_val.addChild(bx);
	}
	
	return return_val;
    }
    
    /**
     * If possible, remove a superfluous MROW
     * @param root The root of the MathML document
     */
    public static void normalize(Box root) {
	// Post-order, so nested single-child MRows collapse from the bottom up. A collapsed child is
	// put back at the same index, so this loop's indices stay valid.
	for (int j = 0; j < root.children.size(); j++) {
	    normalize(root.getChild(j));
	}

	// Only the exact class MRow is collapsed, not subclasses.
	if ((root.children.size() == 1) && (root.getParent() != null)
	    && (root.getClass().getName().equals("welmefen.schema.MRow"))) {
	    int tmp = root.box_id;
	    root.getParent().removeChildAt(root.box_id);
	    Box successor = root.removeChildAt(0);
	    // The child keeps its own non-empty attributes and takes the MRow's value only where its
	    // own is empty.
	    for (int i = 0; i < 86; i++) {
		if (successor.attributes[i] == null || "".equals(successor.attributes[i])) {
		    successor.attributes[i] = root.attributes[i];
		}
	    }
	    root.getParent().insertChildAt(successor, tmp);
	}
    }
    
    /**
     * Append this string to the internal raw and ascii data records then
     * process this string
     * @param s Character string
     */
    public void addData(String s){
	StringBuffer sb = new StringBuffer();
        
	// Ascii data appended to char String
	adata = adata + s;
	
	// Convert HTML entity references to Unicode
	int i,j;
	char c;
	for(i =0; i < s.length(); i++ ){
	    c=s.charAt(i);
	    // Every '&' must be followed by a ';' or substring throws. For example, "a&alpha;b" adds 9
	    // characters to adata but 3 to udata.
	    j = s.indexOf(';',i);
	    if(c!='&'){
		sb.append(c);
	    } else {
		// adata keeps the entity references verbatim; only udata holds the decoded text.
		sb.append(EntityNames.get(s.substring(i+1,j)));
		i = j;
	    }
	}
	
	udata = udata + sb;
    }

    public int insertData(String s,int pos){
	StringBuffer sb = new StringBuffer();
        
	// The same pos is applied to adata and to udata. The two agree only when the text before pos
	// has no entity references.
	if(pos<=0)  // Inserting in beginning
	    adata=s+adata;
	else if(pos>=getDataLength())  // really appending
	    adata=adata+s;
	else {
	    adata=adata.substring(0,pos)+s+adata.substring(pos);
	}
	
	// Convert HTML entity references to Unicode
	int i,j;
	char c;
	for(i =0; i < s.length(); i++ ){
	    c=s.charAt(i);
	    j = s.indexOf(';',i);
	    if(c!='&'){
		sb.append(c);
	    } else {
		sb.append(EntityNames.get(s.substring(i+1,j)));
		i = j;
	    }
	}
	// udata has not changed yet, so getDataLength gives the same answer as in the adata test
	// above.
	if(pos<=0)  // Inserting in beginning
	    udata=sb.toString()+udata;
	else if(pos>=getDataLength())  // really appending
	    udata=udata+sb.toString();
	else 
	    udata=udata.substring(0,pos)+sb.toString()+udata.substring(pos);

	// Returns the number of Unicode characters inserted, not the length of s.
	return sb.length();
    }
    
    /**
     * Sets the internal ascii data record.
     * @param s Ascii String
     */
    
    public void setAData(String s){
	adata = s;
    }

    /**
     * Sets the internal unicode data record.
     * @param s Unicode String
     */
    public void setUData(String s){
	udata = s;
    }

    /**
     * Sets the ExtendedChar array from  the internal  Unicode data record.
     */
    public void setData(){
	// The ExtendedChar array is rebuilt only when udata changed since the last call.
	if(udata.length() != data.length || !udata_old.equals(udata)) {
	    ExtendedChar TD[] = new ExtendedChar[udata.length()];
	    
	    for(int i=0; i<udata.length(); i++) {
		TD[i] = FontMapper.get(udata.charAt(i));
	    }
	    
	    data = TD;
	    udata_old=udata;
	}
	// atomic is never set back to true.
	if(data.length>10) atomic=false;
    }
    
    /**
     * This is used to delete a character at a particular position
     * @param pos This should be zero indexed.
     */
    public boolean remove_datum(int pos){
	int l=0,k=0,endindx;
	String m;
	
	// If Unicode not long enough this is a bad pos
	if(udata.length()<=pos) return false;
	
	// Update the ExtendedChar array to reflect that position
	// is removed
	ExtendedChar newdata[] = new ExtendedChar[data.length-1];
	// data must already match udata in length (setData has run). pos must be non-negative.
	System.arraycopy(data,0,newdata,0,pos);
	System.arraycopy(data,pos+1,newdata,pos,data.length-1-pos);
	data=newdata;
	
	// Update Unicode
	String n = udata.substring(0,pos);
	// pos counts Unicode characters, while in adata an entity reference counts as one character.
	udata = n+udata.substring(pos+1);
	
	// Ascii data
	while(l<pos) {
	    if(adata.charAt(k) == '&')
		k = adata.indexOf(';',k);
	    k++;
	    l++;
	}
	if(adata.charAt(k) == '&') {
	    endindx = adata.indexOf(';',k);
	} else {
	    endindx = k;
	}
	m = adata.substring(0,k);
	adata = m+adata.substring(endindx+1);
	return true;
    }

    /** Returns the left value of this Box.
     * @return x position of this Box */
    final public int getLeft() { return left; }
    /** Returns the top value of this Box.
     * @return y position of this Box */
    final public  int getTop() { return top; }
    /** Returns the width of this Box.
     * @return Width of THIS Box */
    final public int getWidth() { return width; }
    /** Returns the height of this Box.
     * @return Height of THIS Box */
    final public int getHeight() { return height; }
    /** Returns the ascent of this Box.
     * @return number of pixels above baseline */
    final public int getAscent() { return ascent; }
    /** Returns the descent of this Box.
     * @return number of pixels below baseline */
    final public int getDescent() { return descent; }
    /** Returns the x-height, 63% of the font ascent.
     *  @return height of x */
    final public int getXHeight() { return xheight; }

    /** Returns the number of children of this Box.
     *  @return number of top-level children */
    final public int getNumChildren() { return children.size(); }
    /** Returns the length of the data String
     * @return 1 if this Box has children, otherwise length of Unicode data String */
    final public int getDataLength() {
	if(children.size()>0) return 1;
          
	return udata.length();
    }

    /** Returns the foreground color.
     *  @return FG color of THIS Box */
    final public Color getFG() { return fgcolor; }
    /** Returns the background color.
     *  @return BG color of THIS Box */
    final public Color getBG() { return bgcolor; }
    /** Returns box id */
    final public int getBoxID() { return box_id; }
    
    /** Returns value of italic attribute
     * @return true if the font is italic otherwise false */
    public boolean isItalic() {return italic; }
    /** Returns value of atomic attribute
     *  @return true if item is atomic otherwise false  */
    public boolean isAtomic() {return atomic; }
    /** Returns value of embellished_op attribute
     * @return true if is an embellished operator otherwise false */
    public boolean isEmbellishedOp() { return embellished_op; }
    /** Returns value of is_spacelike attribute
     * @return true if item is spacelike otherwise false */
    public boolean isSpaceLike() {return is_spacelike; }
    /** Returns value of reverse - used for selecting
     * @return true if item is reverse video otherwise false */
    public boolean getReverseVideo() {return reverse_video; }

    /** Is this Box a fence */
    public boolean isAFence() { return (semantic_type == S_TYPE_A_FENCE); }
    /** Is this Box an opening fence */
    public boolean isLFence() { return (semantic_type == S_TYPE_L_FENCE); }
    /** Is this Box a closing fence */
    public boolean isRFence() { return (semantic_type == S_TYPE_R_FENCE); }
    /** Is this Box an operand */
    public boolean isOperand() { return (semantic_type == S_TYPE_OPERAND); }
    /** Is this Box an operator */
    public boolean isOperator() { return (semantic_type == S_TYPE_OPERATOR); }

    /** Return number of displayed children */
    public int getNumDisplayChildren() { return children.size(); }
    
    /**
     * Sets the left value of this Box.
     * @param item New left position
     */
    final public void setLeft(int item) { left = item; }
    /**
     * Sets the top value of this Box
     * @param item New top position
     */
    final public void setTop(int item) { top = item; }
    
    /** Sets an attribute of THIS Box
     * @param ai Attribute index
     * @param s String value of attribute */
    final public void setAttribute(int ai, String s) {
	if(ai > -1){
	    attributes[ai] = s;
	    MathMLDOMAttribute attrib = new MathMLDOMAttribute(my_view, attribute_names[ai], ai);
	    attrib.setValue(s);
	    if (attribute_map != null) {
		attribute_map.setNamedItem(attrib);
	    } else {
		// A freshly built map is read from attributes, which already holds s.
		makeAttributeMap();
	    }
	}
    }

    /**
     * Sets the attribute Vector for each attribute.
     * @param temp A String Vector
     */   
    final public void setAttributeVec(String temp[]) {
	attributes = temp;
	makeAttributeMap();
    }
    
    /**
     * Returns the attribute Vector
     * @return A String Vector
     */
    final public String[] getAttributeVec() { return attributes; }

    /**
     * Sets this nodes reverse_video attribute
     * @param value True iff this Box should have it reverse video flag set
     * Also sets reverse video flag on the Box this one was copied from, if any.
     */
    public void setReverseVideo( boolean value){
	reverse_video = value;
	// Propagates along the whole backPtr chain of originals.
	if(backPtr != null) {
	    backPtr.setReverseVideo(value);
	}
    }

    /**
     * Get width in pixels of character portion of string specified.
     * @param p Position to go to
     * @return total width of the characters before position p
     */
    final public int getDataWidth(int p){
	int i,sum=0;
	// p may run from 0 to data.length. Outside that range a message is printed and 0 is returned.
	if(p>data.length || p<0) {
	    System.out.println("Bad position inside Box!: "+p+" is not between 0 and "+data.length);
	    return 0;
	}
	for(i=0;i<p;i++){
	    sum=sum+data[i].getWidth();
	}
	return sum;
    }
    
    /**
     * This does all the cutting and copying solely for tables.
     * @param cut flag is to cut or not to cut
     * @return returns a new table holding the selection, or null
     */
    Box processMatrixSelection(boolean cut){
	boolean found=false;
	MTable table=null;
	// 1000 and −1 are sentinels meaning no selected cell. min is the shortest row, so the column
	// pass only touches columns every row has.
	int j,min=1000,minleft=1000,maxbottom=-1,mintop=1000,maxright=-1;
	
	// First Check for all selected <mtr>
	for(j=getNumChildren()-1;j>=0;j--){
	    Box row = getChild(j);
	    found=true;
	    if(row.getNumChildren()<min) min=row.getNumChildren(); //Find smallest num_children
	    for(int k=0;k<row.getNumChildren();k++)
		if(row.getChild(k).getReverseVideo()) {
		    minleft = (k<minleft)?k:minleft;        // find smallest left column
		    mintop = (j<mintop)?j:mintop;           // find smallest top row
		    maxright = (k>maxright)?k:maxright;     // find biggest right column
		    maxbottom = (j>maxbottom)?j:maxbottom;  // find biggest bottom row 
		    found&=true;
		} else found=false;
	    // Once one cell is unselected, found stays false, so it is true only when every cell is
	    // selected; an empty row counts as selected.
	    if(found) {  // whole row selected
		if(table==null) table = new MTable(this);
		if(cut){
		    // Rows are scanned bottom-up and inserted at 0. The table keeps top-down order, and
		    // cutting does not shift rows still to be visited.
		    table.insertChildAt(removeChildAt(j),0);
		} else {
		    table.insertChildAt(getChild(j).getCopy(),0);
		}
	    }
	}
	if(table != null) {
	    my_view.root.clearSelection();
	    table.savedCursorLeft=minleft;
	    table.savedCursorTop=mintop;
	    return table;
	}
	
	// Then check for columns selected vertically
	
	for(j= min-1;j>=0;j--) {
	    found=true;
	    // Check for whole col selected.
	    for(int k=0;k<getNumChildren();k++){
		found &= getChild(k).getChild(j).getReverseVideo();
	    }
	    if(found){
		// This column pass only runs when no whole row was selected. Columns are scanned right to
		// left for the same reason as rows.
		if(table==null) {
		    table = new MTable(this);
		    for(int l=0;l<getNumChildren();l++)
			table.addChild(new MTr(table));
		}
		for(int k=0;k<getNumChildren();k++) {
		    if(cut)
			table.getChild(k).insertChildAt(getChild(k).removeChildAt(j),0);
		    else
			table.getChild(k).insertChildAt(getChild(k).getChild(j).getCopy(),0);
		}
	    }
	}
	if(table != null) {
	    table.savedCursorLeft=minleft;
	    table.savedCursorTop=mintop;
	    return table;
	}
	
	// Check for a rectangular block of selected <mtd>s
	
	if(minleft<1000) {
 	    // The block is the bounding rectangle of all selected cells, so unselected cells inside it
 	    // are taken too.
 	    if(table==null){
		table = new MTable(this);
		for(int l=0;l<=(maxbottom-mintop);l++)
		    table.addChild(new MTr(table));
	    }
	    for(int row=mintop;row<=maxbottom;row++)
		for(int col=minleft;col<=maxright;col++){
		    if(cut){
			// Each cut cell is replaced by a new MTd holding a Template, and the last one becomes
			// current. my_view must be an EEquation.
			MTd dummy = new MTd(getChild(row));
			Template tem = new Template(dummy);
			dummy.addChild(tem);
			((EEquation)my_view).addTemplate(tem);
			((EEquation)my_view).setCurrentTemplate(tem);
			table.getChild(row-mintop).addChild(getChild(row).setChild(dummy,col));
		    } else {
			table.getChild(row-mintop).addChild(getChild(row).getChild(col).getCopy());
		    }
		}
	    // The saved cursor is the top-left cell of the selection.
	    table.savedCursorLeft=minleft;
	    table.savedCursorTop=mintop;
	    return table;
	}
	return null;
    }
    
    /**
     * Cuts selected sibling nodes ...
     */
    public Box cutSelected(){
	Box r_val;
	
	// A selected root has no parent, so it falls through and its children are searched instead.
	if(getReverseVideo()&&(getParent()!=null))
	    return getParent().removeChildAt(box_id);
	
	if(this instanceof MTable){
	    r_val=processMatrixSelection(true);
	    if(r_val != null) {
		return r_val;
	    }
	    return null;
	}
	
	Vector vec=new Vector();
	
	// j ends as the smallest index that gave a cut and becomes the new MRow's box_id.
	int j=getNumChildren();
	
	for(int i= getNumChildren()-1;i>=0;i--){
	    // ** Recursive call!!
	    r_val = getChild(i).cutSelected();
	    if(r_val != null) {
		vec.addElement(r_val);
		j=i;
	    }
	}
	
	if(vec.size() > 0) {
	    if(vec.size()>1){
		// vec is in reverse order, so adding from its end restores document order.
		r_val = new MRow(this);
		for(int i=vec.size()-1;i>=0;i--)
		    r_val.addChild((Box)vec.elementAt(i));
		
		r_val.box_id=j;
	    } else {
		r_val = ((Box)vec.elementAt(0));
	    }
	    return r_val;
	}
	
	return null;
    }
    
    /**
     * Copies selected items.
     */
    public Box copySelected() {
	Box r_val;
	Box item;

	if((getReverseVideo() == true)) {
	    return  getCopy();
	}

	if(this instanceof MTable){
	    r_val=processMatrixSelection(false);
	    if(r_val !=null) return r_val;
	    return null;
	}
	
	Box p=getParent();
	// The wrapper MRow takes the parent's context, or this Box's at the root.
	Box mr=(p==null)?this:p;
	MRow insert = new MRow(mr);
	
	for(int i=0;i<getNumChildren();i++) {
	    // ** Recursive call!!
	    item=getChild(i).copySelected();
	    
	    if(item != null) {
		insert.addChild(item);
	    }
	}
	if(insert.getNumChildren()>0){
	    // A single item is unwrapped and returned on its own.
	    return (insert.getNumChildren()>1)?insert:insert.removeChild();
	}
	return null;
    }
    
    /** clearSelection */
    public void clearSelection(){
	setReverseVideo(false);
	for(int i=0;i<children.size();i++){
	    getChild(i).clearSelection();
	}

	// clear the view's selection variables as well
	my_view.haveSelection = false;
	my_view.leftmostSelection = null;
	my_view.rightmostSelection = null;
    }
    
    /**
     * kicker method
     * @param p Empty String
     * @param o OutputHandler corresponding to the output stream
     */
    public void print(String p, OutputHandler o) {
	// Whole-tree output uses cut-and-paste mode; the five-argument printSelected does not.
	printSelected(p,o,false,false,"",true);
    }

    /**
     * kicker method
     * @param p Empty String
     * @param o OutputHandler corresponding to the output stream
     * @param nsLines True iff the namespace declaration is printed.
     * @param prefix Prefix of namespace for tag
     */
    public void print(String p, OutputHandler o, boolean nsLines, String prefix) {
	printSelected(p,o,false,nsLines,prefix,true);
    }
    
    /**
     * Kicker method
     * @param p Empty string
     * @param o OutputHandler corresponding to the output stream
     */
    public void printSelected(String p, OutputHandler o) {
	printSelected(p,o,true,false,"",true);
    }
    
    /**
     * Print String value of this Box to the output stream
     * @param p Current amount of padding spaces preceding
     * @param o OutputHandler corresponding to the output stream
     * @param sel True iff printing only highlights selected items
     */
    public void printSelected(String p, OutputHandler o, boolean sel){
	printSelected(p,o,sel,false,"",true);
    }
    
    /**
     * Print String value of this Box to the output stream
     * @param p Current amount of padding spaces preceding
     * @param o OutputHandler corresponding to the output stream
     * @param sel True iff printing only highlights selected items
     */
    public void printSelected(String p, OutputHandler o, boolean sel, boolean nsLines, String prefix) {
	printSelected(p,o,sel,nsLines,prefix,false);
    }
  
    /**
     * Print String value of this Box to the output stream
     * @param p Current amount of padding spaces preceding
     * @param o OutputHandler corresponding to the output stream
     * @param sel True iff printing only highlights selected items
     */
    public void printSelected(String p, OutputHandler o, boolean sel, boolean nsLines, String prefix, boolean modeCutAndPaste) {
	printSelected(p,o,sel,nsLines,prefix,modeCutAndPaste,0);
    }
  
    /**
     * Print String value of this Box to the output stream
     * @param p Empty String
     * @param o OutputHandler corresponding to the output stream
     * @param sel True iff printing only highlights selected items
     */
    public void printSelected(String p, OutputHandler o,
			      boolean sel, boolean nsLines, String prefix, boolean modeCutAndPaste,
			      int outputEncoding) {
	int i;
	// In selection mode an unselected Box writes no tag of its own, only recursing into its
	// display children.
	if ((sel == true) && (reverse_video == false)) {
	    for (i = 0; i < getNumDisplayChildren(); i++) {
		getDisplayChild(i).printSelected(p, o, sel, nsLines, prefix, modeCutAndPaste, outputEncoding);
	    }
	    return;
	}
	if (modeCutAndPaste) {
	    // In cut-and-paste mode a content peer, if present, is printed in place of this Box.
	    if (cpeer!=null)
		cpeer.printSelected(p,o,sel, nsLines, prefix, modeCutAndPaste, outputEncoding);
	    else {
		if (children.size()==0) {
		    o.println(p+make_head(nsLines,prefix)+
			      "</"+make_tag(prefix)+">");
		} else {
		    o.println(p+make_head(nsLines,prefix));
		    String np = p+"  ";
		    for(i=0;i<getNumChildren();i++)
			getChild(i).printSelected(np,o,sel, nsLines, prefix, modeCutAndPaste, outputEncoding);
		    o.println(p+"</"+make_tag(prefix)+">");
		}
	    }
	} else {
	    if (children.size()==0) {
		o.println(p+make_head(nsLines,prefix)+
			  "</"+make_tag(prefix)+">");
	    } else {
		o.println(p+make_head(nsLines,prefix));
		String np = p+"  ";
		for(i=0;i<getNumChildren();i++)
		    getChild(i).printSelected(np,o,sel, nsLines, prefix, modeCutAndPaste, outputEncoding);
		o.println(p+"</"+make_tag(prefix)+">");
	    }
	}
    }

    /**
     * Finds the string representation of the opening tag with its attributes
     * @return Complete String of attributes
     */
    public String make_head(){ return make_head(false,""); }
    
    /**
     * Finds the string representation of the opening tag with its attributes
     * @return Complete String of attributes
     */
    public String make_head(boolean nsPrint, String prefix){
 	String str = "<"+make_tag(prefix);

 	// Only print out MathML namespace for root box
 	if ((getClass().getName().equals("welmefen.schema.Box")) && nsPrint) {
 	    if (!"".equals(prefix)) {
 		str = str + " xmlns:" + prefix + "='http://www.w3.org/1998/Math/MathML' ";
 	    } else {
 		str = str + " xmlns='http://www.w3.org/1998/Math/MathML' ";
 	    }
 	}

	// Empty and null attributes are omitted.
	for(int i=0;i<86;i++)
	    if((attributes[i] != null) && !attributes[i].equals(""))
		str += " " +attribute_names[i] + "='" + attributes[i] + "'";
        
	return (str + ">");
    }

    /**
     * Finds the String representation of the tag information
     * @return Complete String of tag information
     */
    public String make_tag(){ return make_tag(""); }
    
    /**
     * Finds the String representation of the tag information
     * @return Complete String of tag information
     */
    public String make_tag(String prefix){
	String n = this.getClass().getName();
	  
	// A ':' is appended to the prefix unless it already ends with one.
	if ((!"".equals(prefix))
	    && (prefix.charAt(prefix.length() - 1) != ':')) {
	    prefix = prefix + ":";
	}

	if(n.equals("welmefen.schema.Box")){
	    return prefix + "math";
	}
	// substring(16) strips "welmefen.schema.". For example, MSubsup becomes "msubsup".
	return prefix + n.substring(16).toLowerCase(); 
    }

    /**
     * Returns the data of this Box: 2 gives the Unicode data, 1 the Unicode
     * data with characters outside printable ASCII as hex references,
     * anything else the ascii data.
     */
    public String unicodeData(int output_type){
	if(output_type == 2) {
	    return udata;
	} else if(output_type == 1) {
	    String s = "";
	    int i;
	    for(i=0;i<udata.length();i++){
		char c = udata.charAt(i);
		// Characters below 33 (including space) or above 127 become hex references. For example, a
		// space becomes "&#x0020;", and digits come out in lower case.
		if((c<33)||(c>127)) {
		    // 4 digit hex numbers for unicode
		    String temp = "0000"+Integer.toHexString(c);
		    temp = temp.substring(temp.length()-4);
		    s = s + "&#x"+temp+";";
		} else
		    s = s + c;
	    }
	    return s;
	}
	return adata;
    }
    
    public void printDebug(OutputHandler o){
	printDebug("",o);
    }
    
    /**
     * Kicker method
     * @param p Empty string
     * @param o OutputHandler corresponding to the output stream
     */
    public void printDebug(String p,OutputHandler o) {
	int i;
	if(children.size()==0){
	    if(this.getClass().getName().equals("welmefen.schema.MI") ||
	       this.getClass().getName().equals("welmefen.schema.MN") ||
	       this.getClass().getName().equals("welmefen.schema.MO") ||
	       this.getClass().getName().equals("welmefen.schema.MS"))
		o.println(p+make_head()+adata+"</"+make_tag()+">"+
			  " (sf="+semanticForm()+")");
	    else if(children.size()==0){
		o.println(p+"</"+make_tag("")+"> (sf="+semanticForm()+")");
	    }
	} else {
	    o.println(p+make_head()+" (sf="+semanticForm()+")");
	    String np = p+"  ";
	    for( i=0;i<getNumChildren();i++) getChild(i).printDebug(np,o);
	    o.println(p+"</"+make_tag("")+">");
	}
    }
    
    /**
     * Prints the Box tree to System.out for debugging.
     */
    public void printDebug(){ printDebug(""); }
    
    public void printDebug(String p) {
	int i;
	String tag = getClass().getName().substring(16);

     	if(children.size()!=0) {
	    System.out.print(p+"<"+this);
	    if(!"".equals(adata)) System.out.print(" ["+adata+"]");
	    if (this instanceof ContentBox) {
		System.out.println(" "+((ContentBox)this).name+"> (color="+
				   getAttributeByIndex(17)+")");
	    }
	    else
		System.out.println("> (color="+getAttributeByIndex(17)+")");
	    String np = p+"  ";
	    for(i = 0; i< getNumDisplayChildren(); i++)
		getDisplayChild(i).printDebug(np);
	    System.out.println(p+"</"+tag+">");
	} else {
	    System.out.print(p+"<"+this);
	    if(!"".equals(adata)) System.out.print(" ["+adata+"]");
	    if (this instanceof ContentBox) {
		System.out.println(" "+((ContentBox)this).name+"> (color="+
				   getAttributeByIndex(17)+")");
	    } else {
		System.out.println("> (color="+getAttributeByIndex(17)+")");
	    }
	}
    }
  
    /**
     * Draws the outline of this Box for debugging when debug > 1.
     */
    public void diagnostic(Graphics g, int x, int y, int color) {
        int x_pos = x + my_view.offsetx;
        int y_pos = y + my_view.offsety;
        
        // debug above 1 outlines the Box in the colour that color selects; above 2 it also prints
        // the metrics.
        if(debug>1) {
            switch(color) {
                case 2:
                    g.setColor(Color.green);
                    break;
		case 3:
                    g.setColor(Color.blue);
                    break;
		case 1:
                    g.setColor(Color.red);
                    break;
		case 4:
                    g.setColor(Color.white);
                    break;
		default:
                    g.setColor(Color.black);
            }
            
            g.drawLine(x_pos+left,y_pos+top,
                       x_pos+left+width,y_pos+top);
            g.drawLine(x_pos+left+width,y_pos+top,
                       x_pos+left+width,y_pos+top+height);
            g.drawLine(x_pos+left+width,y_pos+top+height,
                       x_pos+left,y_pos+top+height);
            g.drawLine(x_pos+left,y_pos+top+height,
                       x_pos+left,y_pos+top);
            
            if(debug > 2) {
                System.out.println("-----------------------------------------");
                System.out.print(this.getClass().getName());
                System.out.print(" nchld = "+children.size());
                System.out.print(" left = "+left);
                System.out.print(" baseleft = "+x);
                System.out.println(" ofx = "+my_view.offsetx);
                
                System.out.print("width = "+width);
                System.out.print(" height = "+height);
                System.out.print(" ascent = "+ascent);
                System.out.println(" descent = "+descent);
            }
            g.setColor(Color.black);
        }
    }
    
    /**
     * Lays out this Box relative to its immediate parent
     */
    public void layout(){
        // The metrics and flags are reset first, so subclasses' size() can set embellished_op and
        // is_spacelike afresh.
        left = 0;
        top = 0;
        width = 0;
        ascent = 0;
        descent = 0;
	embellished_op=false;
	is_spacelike=false;
        
        // computes the width and height of THIS box
        size();
        
        // positions the children inside THIS box
        position();
    }
    
    /**
     * Set the value of the width, ascent and descent of THIS Box
     * @see #layout()
     */
    public void size(){
        Box child;
        // Set Color
        bgcolor = resolveColor(17);
        // Colours are resolved before the font, since setfont does not depend on them.
        fgcolor = resolveColor(4);
        
        // Set default style parameters
        setfont(depth);
        
        int size = children.size();
	// Descent starts at −1000, so the first child's descent is taken even when negative. With no
	// children it stays 0.
	if (size > 0)
	    descent = -1000;

        for(int i=0;i<size;i++){
            // Get next child and call its layout
            child = getChild(i);
            // Children inherit this depth before their own layout, and resolveDepth may then
            // override it.
            child.depth = depth;
            child.layout();
            
            // Set ascent, descent and width
            if(ascent < child.getAscent())
                ascent = child.getAscent();
            if(descent < child.getDescent())
                descent = child.getDescent();
	    
            width += child.getWidth();
        }
	
        // For example, children with ascents 10, 12, descents 3, 5 and widths 7, 8 give ascent 12,
        // descent 5, height 17 and width 15.
        height = ascent + descent; // THIS Box Height
    }
    
    /**
     * This just positions THIS item's children starting at the top-left
     * corner of THIS Box
     * @see #layout() */
    public void position(){
        int nextLeft = 0;
	int i,size=children.size();
	
        for(i=0;i<size;i++){
            // Get next child and call its position
            Box child = getChild(i);
            // Children sit side by side on a common baseline, each with its top at ascent minus
            // its own ascent. For example, ascent 12 and child ascent 10 gives top 2.
            child.setLeft(nextLeft);
	    
	    // Now positioning the top of this item -- calculated as number of
	    // pixels down from the top of THIS box
            child.setTop(ascent-child.getAscent());
            nextLeft += child.getWidth();
        }
    }

    /**
     * Stretches embellished operator children vertically
     */
    public boolean stretchTo(int w, int h){
	int i,size=children.size();
	boolean changed=false;
	
        for(i=0;i<size;i++){
            Box child = getChild(i);
	    if(child.embellished_op){
		// changed accumulates, so once one child has stretched, every later embellished MO child
		// is also marked noLayout. Ascent and descent only grow here; width is left unchanged.
		changed = changed | child.stretchTo(w,h);
 		if(ascent < child.getAscent())
 		    ascent = child.getAscent();
 		if(descent < child.getDescent())
 		    descent = child.getDescent();
		if(changed)
		    if(child instanceof MO) {
			((MO)child).noLayout=true;  // Don't do layout after stretching
		    }
	    }
	}
	height = ascent + descent; // THIS Box Height
	return changed;
    }
    
    /**
     * Stretches embellished operator children horizontally.  This does NOT call layout.    
     */
    public boolean widthTo(int w){
	int i,size=children.size();
	boolean changed=false;
	
        for(i=0;i<size;i++){
            Box child = getChild(i);
	    if(child.embellished_op){
		changed = changed | child.widthTo(w);
		if(changed)
		    if(child instanceof MO) {
			((MO)child).noLayout=true;  // Don't do layout after stretching
		    }
	    }
	}
	return changed;
    }
    
    /**
     * Draws THIS Box and its children given a Graphics object.  With line
     * breaking enabled, the background is also painted on the overflow lines.
     */
    public void paint(Graphics g, int x, int y) {
	int t=0,i=0;
	boolean changed=false;
	
        paintBackground(g,x,y);
	if(((MStyle.allowForcedBreaks)||(my_view.linebreak))){
	    if(needBGPaint()){
		t=y+top+my_view.offsety;
		int w = my_view.getDisplayWidth();
		// o is how far this Box's right edge runs past the display width.
		int o=x+left+my_view.offsetx+width-w;

		// Each pass paints a background strip one line pitch lower (root height + 5) and takes one
		// line's usable width (display width minus indent) off the overflow. For example, w = 400,
		// indent = 20, o = 500 gives two strips (500 → 120 → −260).
		while(o>0) {
		    t += 5+my_view.root.getHeight();
 		    rvPaint(g,0,t,w,height);  // Paint items for Rev Video after overflow
		    o = o - (w-my_view.indent);
		    changed=true;
		}
	    }
	    
	    // t is still 0 here unless this Box needed its own background, in which case it is the top
	    // of the last strip painted.
	    // The root (math, or webtex's top box) is an inferred row, so it breaks between its children.
	    if (parent == null)
		changed |= MRow.paintRow(this,g,x,y,0,children.size(),t);
	    else
		changed |= paintBreakingChildren(g,x,y,0,children.size(),t);
	    if(changed)
		paintCleanup(g,x+left+my_view.offsetx+width,
			     y+top+my_view.offsety,my_view.getSize().width,height);
	} else {
	    for(i=0;i<children.size();i++)
		getChild(i).paint(g,x+left,y+top);
	}
	// Absolute positions are recorded after the children are painted; paintBreakingChildren reads
	// a child's absleft after painting it.
	absleft=x+left;
	abstop=y+top;
    }
  
    /** 
     * Paints the children from i to size, filling the background of
     * any lines they overflow onto.
     * @see #paint
     */
    boolean paintBreakingChildren(Graphics g, int x, int y, int i, int size, int t){
        int o,s;
	int w;
	boolean changed=false;
	int h,size2;
	
	w=my_view.getDisplayWidth();
	
	for(int j=i;j<size;j++){
	    // The view offsets and the break count are saved before painting, so they can be restored
	    // when the child must be painted a second time.
	    o=my_view.offsety;
	    s=my_view.offsetx;
 	    size2=my_view.breaks.size();
 	    h=getChild(j).breakLookAhead;
	    getChild(j).paint(g,x+left,y+top);
	    
	    // The child's painting moved offsety past t, i.e. it broke onto new lines, and this Box
	    // has a background differing from its parent's.
	    if(((MStyle.allowForcedBreaks)||(my_view.linebreak))&&
	       (t<my_view.offsety)&&(needBGPaint())){
		changed=true;

		// This first piece finds the current view's proper background color
		if(bgcolor != null){
		    if (reverse_video) {
			g.setColor(fgcolor);
		    } else {
			g.setColor(bgcolor);
		    }
		} else if(reverse_video)
		    g.setColor(Color.black);

		// Now paint items for Rev Video midway over already overflowed
		for(int ll = y+top+o;ll<=t;ll+=5+my_view.root.getHeight())
		    g.fillRect(x+left+s+getChild(j).getLeft(),ll,w,height);

		while(t<my_view.offsety) {
		    t += 5+my_view.root.getHeight();

		    int found=0;
		    for(int m=0;m<my_view.breaks.size();m++){
			// Picks the last break entry whose absolute value exceeds the child's absleft. Entries
			// may be negative, hence Math.abs.
			if(getChild(j).absleft<Math.abs(((Integer)my_view.breaks.elementAt(m)).intValue())){
			    found=m;
			}
		    }
		    int tt=((Integer)my_view.breaks.elementAt(found)).intValue();
		    if(tt<0)
			g.fillRect(0,t,w,height);
		    else
			g.fillRect(0,t,w,height);
		}
		my_view.offsetx=s;
		// The offsets are restored and the breaks added by the first paint are dropped, so the
		// second paint below lays the child out on the same lines again, this time over the filled
		// background.
		my_view.offsety=o;

		//Edit view's break table appropriately
		for(int k=my_view.breaks.size()-1;k>=size2;k--)
		    my_view.breaks.removeElementAt(k);
		
		getChild(j).setLookAhead(h);
		getChild(j).paint(g,x+left,y+top);  // *** IMPORTANT, paint again
	    }
	}
	return changed;
    }
    
    // Finds the surrounding background color for this Box.  It then
    // paints the rect (x,y,w,h) with that color
    void paintCleanup(Graphics g,int x,int y,int w,int h){
	Box p = getParent();
	Color bg = (p==null)?bgcolor:p.bgcolor;
	Color fg = (p==null)?fgcolor:p.fgcolor;
	boolean rv = (p==null)?reverse_video:p.reverse_video;
	
	// bg must be non-null: the parent's when there is a parent, otherwise this Box's.
	if((!bg.equals(bgcolor))||(rv!=reverse_video)||(p==null)){
	    if(p!=null) {
		if(rv)
		    g.setColor(fg);
		else
		    g.setColor(bg);
	    } else if(rv)
		g.setColor(bg);
	    g.fillRect(x,y,w,h);
	}
    }

    /**
     * True if this Box's background or reverse video differs from its parent's.
     */
    public boolean needBGPaint(){
	Box p = parent;
	// A parent with no background counts as matching this Box. The root is compared with itself,
	// so it needs painting only in reverse video. bgcolor must already be resolved by size().
	Color bg = (p==null)?bgcolor:((p.bgcolor==null)?bgcolor:p.bgcolor);
	boolean rv = (p==null)?false:p.reverse_video;
	
	if((!bg.equals(bgcolor))||(reverse_video!=rv))
	    return true;
	return false;
    }
    
    public void paintBackground(Graphics g,int x,int y){
	rvPaint(g,x+left+my_view.offsetx,y+top+my_view.offsety,width,height);
    }
    
    // Paints the given rectangle in this Box's background or reverse video color
    void rvPaint(Graphics g,int x,int y,int w,int h) {
	// If bgcolor is null and this Box is not in reverse video, the rectangle is filled with
	// whatever colour g currently holds.
	if(needBGPaint()){
	    if(bgcolor != null){
		if (reverse_video) {
		    g.setColor(fgcolor);
		} else {
		    g.setColor(bgcolor);
		}
	    }
	    else if(reverse_video)
		g.setColor(Color.black);
	    g.fillRect(x,y,w,h);
	}
    }
    
    /** 
     * Stores the break look-ahead value in this Box and all its descendants.
     */
    public void setLookAhead(int i){
	this.breakLookAhead=i;
	
	int size=children.size();
	for(int j=0;j<size;j++)
	    getChild(j).setLookAhead(i);
    }
    
    /**
     * Returns this Box's own value of the attribute if set, otherwise the
     * value on top of the attribute stack, otherwise the default.
     * @param a Attribute as declared by Attribute constants
     * @see #setfont
     */
    public String getAttributeString(int a){
        String value;
	
	// This Box's own non-empty value wins over the inherited stack top, which wins over the
	// default. Stack values must be non-null because of trim().
	if ((attributes[a] != null) && (attributes[a].length() > 0)) {
	    value = attributes[a];
	} else {
	    try {
		value = (String)(attribute_stack[a].peek());
	    } catch (EmptyStackException e) {
		// If attribute not found try going to defaults
		return defaultValue[a];
	    }
	}
	
	if (value != null) value.toLowerCase();
        return value.trim();
    }
  
    /*
     * Returns the value on top of the attribute stack, ignoring this Box's
     * own attributes, otherwise the default.
     * @see #getDefaultAttribute()
     */
    public String getDefaultAttributeString(int a){
        String value = null;
	
	try {
	    // Unlike getAttributeString, this ignores this Box's own value and does not trim.
	    value = (String)(attribute_stack[a].peek());
	} catch (EmptyStackException e) {
	    // If attribute not found try going to defaults
	    return defaultValue[a];
	}
	
	if (value != null) value.toLowerCase();
	
        return value;
    }

    public String getRawAttribute(int a){return attributes[a];}
    
    /**
     * Returns the attribute value with its units converted.
     */
    public String getAttributeByIndex(int index) {
	String attr = getAttributeString(index);
	
	// hasUnits codes: 'v' converts to ex, 'h' to em, 'p' to points. Any other code returns the
	// string as is.
	if( hasUnits[index] == 'v')           // meaning only vertical
	    attr = processUnits(attr,TO_EX,index);
	else if( hasUnits[index] == 'h')       // meaning only horizontal
	    attr = processUnits(attr,TO_EM,index);
	else if( hasUnits[index] == 'p')       // points
	    attr = processUnits(attr,TO_PT,index);
	
	return attr;
    }
    
    /**
     * Returns the inherited or default attribute value with its units converted.
     * @see #getDefaultAttributeString()
     */
    public String getDefaultAttribute(int index) {
	String attr =  getDefaultAttributeString(index);
	
	if ( hasUnits[index] == 'v')          // meaning only vertical
	    attr = processUnits(attr,TO_EX,index);
	else if ( hasUnits[index] == 'h')     // meaning only horizontal
	    attr = processUnits(attr,TO_EM,index);
	else if ( hasUnits[index] == 'p')
	    attr = processUnits(attr,TO_PT,index);
	
	return attr;
    }
    
    /**
     * This method sets the font for the current box based on its attributes
     * and depth.
     * @see #layout
     */
    public void setfont(int depth) {
	depth=resolveDepth(depth);
	
	set_font_internal(my_view.standardPointsize(depth));
    }
    
    public void setrawfont(int pt) {
	int unit[] = new int[2];
	// getPointsize puts the size to use in unit[0].
	my_view.getPointsize(pt,unit);
	
	set_font_internal(unit[0]);
    }
    
    private void set_font_internal(int fontsize)
    {
	/*
	 * The font is taken from the mathvariant attribute if one is set.
	 * Otherwise the inherited font-family, font-weight and font-style
	 * values are used, overridden by this Box's own values.
         */
	String sFontFamily = null, sFontWeight = null, sFontStyle = null;
	String sMathVariant = attributes[82];
	if (sMathVariant == null || sMathVariant.length() == 0) {
	    try {
		sMathVariant = (String)(attribute_stack[82].peek());
	    } catch (EmptyStackException e) {       // not found  --  use ""
		sMathVariant = "";
	    }
	}

	if (sMathVariant != null && sMathVariant.length() > 0) {
	    if ("normal".equals(sMathVariant)) {
		sFontFamily = "TimesRoman"; sFontWeight = ""; sFontStyle = "normal";
	    } else if ("bold".equals(sMathVariant)) {
		sFontFamily = "TimesRoman"; sFontWeight = "bold"; sFontStyle = "normal";
	    } else if ("italic".equals(sMathVariant)) {
		sFontFamily = "TimesRoman"; sFontWeight = "normal"; sFontStyle = "italic";
	    } else if ("bold-italic".equals(sMathVariant)) {
		sFontFamily = "TimesRoman"; sFontWeight = "bold"; sFontStyle = "italic";
	    } else if ("sans-serif".equals(sMathVariant)) {
 		sFontFamily = "Helvetica"; sFontWeight = "normal"; sFontStyle = "normal";
	    } else if ("bold-sans-serif".equals(sMathVariant)) {
 		sFontFamily = "Helvetica"; sFontWeight = "bold"; sFontStyle = "normal";
	    } else if ("sans-serif-italic".equals(sMathVariant)) {
 		sFontFamily = "Helvetica"; sFontWeight = "normal"; sFontStyle = "italic";
	    } else if ("sans-serif-bold-italic".equals(sMathVariant)) {
 		sFontFamily = "Helvetica"; sFontWeight = "bold"; sFontStyle = "italic";
 	    } else if ("monospace".equals(sMathVariant)) {
 		sFontFamily = "Courier"; sFontWeight = "normal"; sFontStyle = "normal";
	    } else if ("script".equals(sMathVariant) || "bold-script".equals(sMathVariant)) {
		sFontFamily = "script"; sFontStyle = "normal";
		sFontWeight = "bold-script".equals(sMathVariant)?"bold":"normal";
	    } else if ("fraktur".equals(sMathVariant) || "bold-fraktur".equals(sMathVariant)) {
		sFontFamily = "fraktur"; sFontStyle = "normal";
		sFontWeight = "bold-fraktur".equals(sMathVariant)?"bold":"normal";
	    } else if ("double-struck".equals(sMathVariant)) {
		sFontFamily = "double-struck"; sFontWeight = "normal"; sFontStyle = "normal";
	    }
	} else {
	    
	    try {
		sFontFamily = "" + (String)(attribute_stack[3].peek());
	    } catch (EmptyStackException e) {
		sFontFamily = defaultValue[3];
	    }
	    try {
		sFontWeight = "" + (String)(attribute_stack[1].peek());
	    } catch (EmptyStackException e) {
		sFontWeight = defaultValue[1];
	    }
	    try {
		sFontStyle = "" + (String)(attribute_stack[2].peek());
	    } catch (EmptyStackException e) {
		sFontStyle = defaultValue[2];
	    }
	}
	
	// NOW PROCESS THE ATTRIBUTES OF THIS BOX
	sMathVariant = attributes[82];
	
	// This Box's own font-family, font-weight and font-style apply unless this Box itself sets
	// mathvariant, even when an inherited mathvariant chose the values above.
	if ((sMathVariant == null) || (sMathVariant.length() == 0)) {
	    String t = attributes[3];
	    if ((t != null) && (t.length() > 0)) {
		sFontFamily = t;
	    }
	    
	    t = attributes[1];
	    if ((t != null) && (t.length() > 0)) {
		sFontWeight = t;
	    }
	    
	    t = attributes[2];
	    if ((t != null) && (t.length() > 0)) {
		sFontStyle = t;
	    }
	}
	
	// The script, fraktur and double-struck variants remap udata through convertFont and then draw
	// with TimesRoman.
	if ("script".equals(sFontFamily)) {
	    convertFont( 0 );
	    sFontFamily = "TimesRoman";
	} else if ("fraktur".equals(sFontFamily)) {
	    convertFont( 1 );
	    sFontFamily = "TimesRoman";
	} else if ("double-struck".equals(sFontFamily)) {
	    convertFont( 2 );
	    sFontFamily = "TimesRoman";
	}
	
	int style = Font.PLAIN;
	
	if ("bold".equals(sFontWeight)) style += Font.BOLD;
	
	if ("italic".equals(sFontStyle)) {
	    style += Font.ITALIC;
	} else if (!"normal".equals(sFontStyle)) {
	    // A style that is neither "italic" nor "normal" (e.g. an inherited default) gives italic
	    // only to single-character data.
	    if ((data != null) && (data.length == 1)) {
		style += Font.ITALIC;
	    }
	}
	
	char ch;
	
	if ((data != null) && (data.length > 0)) {
	    ch = data[0].getChar();
	} else {
	    ch = 'a';
	}

	// The font key has the form family-pSIZE-sSTYLE. For example, bold italic TimesRoman at 12 is
	// "TimesRoman-p12-s3".
	String sFontName = sFontFamily + "-p" + fontsize + "-s" + style;

	// only letters, italic digits and greek letters keep the italic style
	if (((ch >= 'A') && (ch <= 'Z'))
	    || ((ch >= 'a') && (ch <= 'z'))
	    || (("italic".equals(sFontStyle)) && ((ch >= '0') && (ch <= '9')))
	    || ((ch >= 945) && (ch <= 969))) {
	    // Italic is kept only if the first character is a Latin letter, a digit under an explicit
	    // italic style, or a lower-case Greek letter from alpha (945) to omega (969). Otherwise the
	    // ITALIC bit is masked off.
	    fn = FontBroker.getFont(sFontName);
	} else {
	    fn = FontBroker.getFont(sFontFamily + "-p" + fontsize + "-s" + (style & ~Font.ITALIC));
	}
	
	// italic is only ever set to true here, never cleared.
	if (fn.isItalic()) italic = true;
	fm = my_view.getHandler().getComponent().getFontMetrics(fn);
        
	// For example, an ascent of 16 gives an xheight of 10.
	xheight = (int)(.63*fm.getAscent());
    }

    /*
     * Shifts the characters into the private use area of the given variant.
     * @param form The number representing the variant: 0 script,
     *             1 fraktur, 2 double-struck
     */
    private void convertFont(int form){
	int offsetL = 0;
        int offsetU = 0;
        
        switch( form ) {
            case 2:
		offsetU = 58615;
		offsetL = 0;
		break;
                
	    case 1:
		offsetU = 58563;
		offsetL = 58557;
		break;
                
	    case 0:
		offsetU = 58459;
		offsetL = 0;
		break;
        }
	
	StringBuffer sb = new StringBuffer();
	
	for(int i = 0; i < udata.length(); i++) {
	    // Only upper case letters are shifted, plus lower case letters for fraktur. For example,
	    // 'A' (65) + 58459 = 58524, which lies in the private use range. Such characters are
	    // neither upper nor lower case, so calling this again on every layout leaves already
	    // shifted text alone.
	    if(Character.isUpperCase(udata.charAt(i))) {
		sb.append((char)(udata.charAt(i)+offsetU));
	    } else if ((form==1) && Character.isLowerCase(udata.charAt(i))) {
		sb.append((char)(udata.charAt(i)+offsetL));
	    } else {
		sb.append(udata.charAt(i));
	    }
	}
	
	// setData rebuilds the ExtendedChar array, because udata has changed.
	setUData(sb.toString());
	setData();
    }
    
    /**
     * Based on attributes and character data determines the Color object
     * for the specified attribute. */
    public Color resolveColor(int which){
	Color temp = null;
	String c = null;
	
	// Syntax colouring overrides the attributes. Index 4 or 79 selects the foreground, 17 or 80
	// the background.
	if (syntax_info != null) {
	    if ((which == 4) || (which == 79)) {
		if (syntax_info.getFGcolor() != null) {
		    return syntax_info.getFGcolor();
		}
	    }
	    if ((which == 17) || (which == 80) ) {
		if (syntax_info.getBGcolor() != null) {
		    return syntax_info.getBGcolor();
		}
	    }
	}
	
	// Any other index leaves c null; the exception that follows is caught and null is returned.
	if ((which == 4) || (which == 79)) {
	    c = getDeprecatedAttributePair(4, 79);
	}
	if (which == 17 || (which == 80)) {
	    c = getDeprecatedAttributePair(17, 80);
	}
	
	try {
	    if(ColorDictionary.attribTable.containsKey(c.toLowerCase())){
		return (Color)ColorDictionary.attribTable.get(c.toLowerCase());
	    } else if((c.length() == 7)&&(c.startsWith("#"))){  //Assume #FFFFFF
		temp = new Color(Integer.parseInt(c.substring(1),16));
		// Parsed colours are cached in attribTable under the string as given.
		ColorDictionary.attribTable.put(c,temp);
		return temp;
	    } else if((c.length() == 4)&&(c.startsWith("#"))){  //Assume #FFF                                      
		// A three-digit form doubles each digit. For example, "#abc" becomes "aabbcc".
		String hex = (new Character(c.charAt(1))).toString()+c.charAt(1)+
		    (new Character(c.charAt(2))).toString()+c.charAt(2)
		    +(new Character(c.charAt(3))).toString()+c.charAt(3);
		temp = new Color(Integer.parseInt(hex,16));
		ColorDictionary.attribTable.put(c,temp);
		return temp;
	    } else if(ColorDictionary.ColorTable.containsKey(c.toLowerCase())){  //is a name
		temp = new Color(Integer.parseInt(((String)ColorDictionary.ColorTable.get(c.toLowerCase())),16));
		ColorDictionary.attribTable.put(c,temp);
		return temp;
	    } else {
		// An unknown format yields gray after the message is printed, while an unparsable hex
		// number yields null.
		temp = Color.gray;
		System.out.println("Strange color format: " + c + " for attrib " + which);
		throw new Exception();
	    }
	} catch (NumberFormatException e) {
	    System.out.println(e);
	} catch (Exception e) {
            
	}
	
	return temp;
    }

    /**
     * Returns the value of good_index, falling back to the deprecated
     * bad_index, first on this Box, then on the attribute stack, then
     * from the defaults.
     */
    public String getDeprecatedAttributePair(int bad_index, int good_index) {
	String value = null;
	
	// The order is: this Box's good index, then its bad index, then the stack top for good, then
	// the stack top for bad, then the default for good, then the default for bad.
	if ((attributes[good_index] != null) && (attributes[good_index].length() > 0)) {
	    value = attributes[good_index];
	} else if ((attributes[bad_index] != null) && (attributes[bad_index].length() > 0)) {
	    value = attributes[bad_index];
	} else {
	    // An empty good stack is ignored, so a non-empty bad stack can still supply the value.
	    try {
		value = (String)(attribute_stack[good_index].peek());
	    } catch (EmptyStackException e) {}
	    
	    if ((value == null) || (value.length() == 0)) {
		try {
		    value = (String)(attribute_stack[bad_index].peek());
		} catch (EmptyStackException e) {
		    value = defaultValue[good_index];
		    if ((value == null) || (value.length() == 0)) {
			value = defaultValue[bad_index];
		    }
		}
	    }
	}
	
	if (value != null) { value.toLowerCase(); }
	
	return value.trim();
    }
    
    /** Returns the depth given by attribute 20 if it is a number,
     * otherwise i
     */
    public int resolveDepth(int i) {
	String s = getAttributeByIndex(20);
	// A non-numeric value of attribute 20 is ignored and i is kept.
	if(s.length() >0) {
	    try { i = Integer.parseInt(s);
	    } catch (NumberFormatException e) {  }
	}
	return i;
    }
    
    //////////////////////////////////////////////////////////////////
    // processUnits(String,int,int)
    // 
    // this function takes in a string and converts it to the needed
    // units
    //////////////////////////////////////////////////////////////////
    public String processUnits(String c, int unit, int which) {
	if("".equals(c)) return "";
	
	String units = "";
	float number = 1;
	
        // For attribute 9, "infinity" is passed through untouched.
        if ((which==9) && (c.trim().equals("infinity"))) return c;
 	
	int index = 0;
	
	// The number ends at the first letter or '%'. For example "2.5em" splits into 2.5 and "em",
	// and "50%" into 50 and "%".
	while(index < c.length()){
	    if((Character.isLetter(c.charAt(index))) ||
	       (c.charAt(index) == '%' )  ) {
		break;
	    }
	    index++;
	}
	
	// With no leading number (e.g. "em"), the number stays 1 and the whole string is the unit.
	if (index == 0) {
	    units = c.toString();
	} else if (index == c.length()) {
	    // A bare number gets the unit "  ", which convertToEM returns unchanged. Text before the
	    // unit must parse as a float, or NumberFormatException propagates.
	    number = (Float.valueOf(c.trim())).floatValue();
	    units = "  ";
	} else {
	    units = c.substring(index);
	    number = (Float.valueOf(c.substring(0,index).trim())).floatValue();
	}
	
	// Point results are truncated to an int string; em and ex results stay floats.
	if( unit == TO_PT){
	    return Integer.toString((int)convertToEM(number,units,unit,which));
	}
	
	return Float.toString(convertToEM(number,units,unit,which));
    }

    public float convertToEM(float number, String units, int unit, int which) {
	float retval=0;
	float tempnum = number;
	int m_width;
	// The em base differs by unit. pt, pc, cm, mm and in are divided by the point size, while px,
	// ex and the width/height/depth forms are divided by the pixel width of 'M'.
	int ps = my_view.standardPointsize(depth);
	
	switch (units.charAt(0)) {
	 // The two-space units that processUnits gives a bare number land here, so the number is
	 // returned unconverted.
	 case ' ':              // plain number, returned unconverted
	    return number;
	 case 'e':
	    switch (units.charAt(1)) {
	     case 'm':             // em units
		tempnum = number;
		break;
	     case 'x':              // approx ex units
		// If no font has been set yet, the font is first set up at depth 0. That fills fn, fm and
		// xheight, and for script, fraktur or double-struck variants it also rewrites udata.
		if (fm == null) {
		    set_font_internal(my_view.standardPointsize(0));
		}
		m_width = fm.charWidth('M');
		// For example, with xheight 10 and 'M' 16 pixels wide, "2ex" gives 1.25 em.
		tempnum = (number * getXHeight()) / m_width;
		break;
	     default:
		tempnum = number;
		break;
	    }
	    break;
	 case '%':
	    if ((which == 15) || (which == 14)
		|| (which == 16) || (which == 5)) {
                // % to scale
		int i = 1;
		while ((i<units.length()) && (units.charAt(i)==' ')) i++;
		// For the attributes indexed 14, 15, 16 and 5, a percentage is taken of this Box's own
		// width, ascent or descent from the last layout, chosen by the letter after '%'. For
		// example "50%height" gives 0.5 × ascent / width of 'M'.
		if (units.length()==1) i = 0;
		
		switch (units.charAt(i)) {
		 case 'd':
		    if (fm == null) {
			set_font_internal(my_view.standardPointsize(0));
		    }
		    m_width = fm.charWidth('M');
		    tempnum = (number * 0.01f * descent) / m_width;
		    break;
		case 'h':
		    if (fm == null) {
			set_font_internal(my_view.standardPointsize(0));
		    }
		    m_width = fm.charWidth('M');
		    tempnum = (number * 0.01f * ascent) / m_width;
		    break;
		 case 'w':
		    if (fm == null) {
			set_font_internal(my_view.standardPointsize(0));
		    }
		    m_width = fm.charWidth('M');
		    tempnum = (number * 0.01f * width) / m_width;
		    break;
		 case 'l':
		    tempnum = 0;
		    break;
		 default:
		    switch (which) {
		     case 5: tempnum=0; break;
		     case 15:
			if (fm == null) {
			    set_font_internal(my_view.standardPointsize(0));
			}
			m_width = fm.charWidth('M');
			tempnum = (number * 0.01f * ascent) / m_width;
			break;
		     case 16:
			if (fm == null) {
			    set_font_internal(my_view.standardPointsize(0));
			}
			m_width = fm.charWidth('M');
			tempnum = (number * 0.01f * descent) / m_width;
			break;
		     case 14:
			if (fm == null) {
			    set_font_internal(my_view.standardPointsize(0));
			}
			m_width = fm.charWidth('M');
			tempnum = (number * 0.01f * width) / m_width;
			break;
		     default:
			break;
		    }
		}
	    } else {                // % of the inherited value of the attribute
		// For any other attribute, a percentage is taken of the inherited value and returned at
		// once, skipping the final unit conversion below. For example, 150% of an inherited 2
		// gives 3.
		String sattribValue = getDefaultAttributeString(which);
		
		// An inherited "infinity" becomes the number 10000.
		if (sattribValue.equals("infinity")) {
		    return 10000;
		} else {
		    float attribValue = Float.valueOf(getDefaultAttribute(which)).floatValue();
		    return 0.01f * number * attribValue;
		}
	    }
	    break;
	 case 'p':
	    switch (units.charAt(1)) {
	     case 't':              // points
		// For example, at ps = 12, "6pt" gives 0.5 em and "1pc" gives 1 em.
		tempnum = ((1 * number)/(ps*1.0f));
		break;
	     case 'c':              // pica
		tempnum = ((12 * number)/(ps*1.0f));
		break;
	     case 'x':              // pixels
		if (fm == null) {
		    set_font_internal(my_view.standardPointsize(0));
		}
		tempnum = number/fm.charWidth('M');
		break;
	     default:
		tempnum = number;
		break;
	    }
	    break;
	 case 'c':              // centimeters
	    // 28.3 points per centimetre, 2.83 per millimetre and 72 per inch, each divided by the
	    // point size to get em.
	    tempnum = ((28.3f * number)/ps);
	    break;
	 case 'm':              // millimeter
	    tempnum = ((2.83f * number)/ps);
	    break;
	 case 'i':              // inch
	    tempnum = ((72 * number)/ps);
	    break;
	 // The w, h and d prefixes multiply by this Box's width, ascent or descent from the last
	 // layout.
	 case 'w':
	    if (fm == null) {
		set_font_internal(my_view.standardPointsize(0));
	    }
	    m_width = fm.charWidth('M');
	    tempnum = (number * width) / m_width;
	    break;
	 case 'h':
	    if (fm == null) {
		set_font_internal(my_view.standardPointsize(0));
	    }
	    m_width = fm.charWidth('M');
	    tempnum = (number * ascent) / m_width;
	    break;
	 case 'd':
	    if (fm == null) {
		set_font_internal(my_view.standardPointsize(0));
	    }
	    m_width = fm.charWidth('M');
	    tempnum = (number * descent) / m_width;
	    break;
	 default:
	    tempnum = number;
	    break;
	}

	switch (unit) {
	case TO_EM:
	    retval = tempnum;
	    break;
	case TO_EX:
	    if (fm == null) {
		set_font_internal(my_view.standardPointsize(0));
	    }
	    // The em value is converted back into the requested unit: ex uses the width of 'M' over
	    // xheight, points use the point size.
	    retval = (tempnum * fm.charWidth('M') / getXHeight());
	    break;
	case TO_PT:
	    retval = (tempnum * ps);
	    break;
	default:
	    retval = tempnum;
	}
	
	return retval;
    }

    public void setSemanticType(int i){
        semantic_type = i;
    }
  
    public void setSemanticForm(int i){
        semantic_form = i;
    }
  
    public void setSemanticPrecedence(int i){
        semantic_prec = i;
    }
  
    public void setSemanticFenceType(int i){
        semantic_fencetype = i;
    }
  
    public int semanticType(){
        return semantic_type;
    }
  
    public int semanticForm(){
        return semantic_form;
    }
  
    public int semanticPrecedence(){
        return semantic_prec;
    }
  
    public int semanticFenceType(){
        return semantic_fencetype;
    }
  
    public String semanticString(){
        return "{"+semantic_type+"}";
    }

    /** Class names of Boxes whose first child is the base of an
     * embellished operator */
    protected static Hashtable baseCheck = new Hashtable();
    static {
	// Only the keys matter; the table is stored as its own value.
	baseCheck.put("welmefen.schema.MSubsup",baseCheck);
	baseCheck.put("welmefen.schema.MSub",baseCheck);
	baseCheck.put("welmefen.schema.MSup",baseCheck);
	baseCheck.put("welmefen.schema.MUnderover",baseCheck);
	baseCheck.put("welmefen.schema.MUnder",baseCheck);
	baseCheck.put("welmefen.schema.MOver",baseCheck);
	baseCheck.put("welmefen.schema.MFrac",baseCheck);
    }

    protected boolean base_check(Box b) {
	String n = b.getClass().getName();
	// An MRow counts as a base holder only when it is an embellished operator itself.
	if("welmefen.schema.MRow".equals(n) && b.embellished_op) {
	    return true;
	}
	return baseCheck.containsKey(n);
    }
    
    /**
     * Returns the unicode data of the core operator used for the lookup
     * @return udata, or the replacement character if empty */
    public String opLookupString(){
	Box bx = this;
	
	// ** Take care of embellished operator
	if(embellished_op) {
	    // Descends through first children to the core operator.
	    while(base_check(bx)) {
		bx = bx.getChild(0);
	    }
	}
	
	String return_value = bx.udata;
	// Empty data looks up U+FFFD.
	if("".equals(bx.udata))
	    return_value = new Character((char)(65533)).toString();
	
	return return_value;
    }

    // ********************************************************************
    // BEGIN SECTION FOR W3C DOM LEVEL 2 CORE COMPLIANCE
    // ********************************************************************
    public Node appendChild(Node newChild) throws DOMException {
	if (!(newChild instanceof Box)) {
	    throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR,"Appended node must be of type Box.");
	}
	// Only a Box already attached somewhere in this subtree is rejected. A Box with no parent is
	// never found.
	if (findChildInTree(this, (Box)newChild)) {
	    throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR,"This node is already in the tree.");
	}
	adopt((Box)newChild);
	addChild((Box)newChild);
	// Every DOM mutation redraws the view and repaints the applet.
	my_view.redraw();
	my_view.applet.repaint();
	return newChild;
    }

    public Node cloneNode(boolean deep) {
	Box node = this.getCopy();
	// A shallow clone is still built as a deep copy, with the children dropped afterwards.
	if (deep == false) {
	    node.children.removeAllElements();
	}
	return node;
    }

    public MathMLElement createMathMLElement(String s) {
	return null;
    }

    public String getAttribute(String name) {
	MathMLDOMAttribute returnValue = null;
	if (attribute_map != null) {
	    returnValue = (MathMLDOMAttribute)attribute_map.getNamedItem(name);
	}
	// A missing attribute gives the text "no such attribute", not null.
	return ((returnValue != null) ? returnValue.getValue() : "no such attribute");
    }

    public void setAttribute(String name, String value) throws DOMException {
	setAttributeByName(name, value);
	my_view.redraw();
	my_view.applet.repaint();
    }

    public void removeAttribute(String name) throws DOMException {
	if ((attribute_map != null) && (attribute_map.getNamedItem(name) != null)) {
	    int index = my_view.lookupIndex(name);
	    if (index > -1) {
		// The slot is set to "", so make_head and layout treat the attribute as unset.
		attributes[index] = "";
	    }
	    if (attribute_map != null) {
		attribute_map.removeNamedItem(name);
	    }
	}
	else {
	    throw(new DOMException(DOMException.NOT_FOUND_ERR, "Can't remove attribute: not in attribute list"));
	}
    }

    public NamedNodeMap getAttributes() {
	// Null for a root made by Box(Equation) until an attribute is set.
	return attribute_map;
    }

    public String getAttributeNS(String s1,String s2) {
	return null;
    }

    public void setAttributeNS(String s1,String s2,String s3) throws DOMException {
    }

    public void removeAttributeNS(String s1,String s2) throws DOMException {
    }

    public Attr getAttributeNode(String name) {
	if (attribute_map != null) {
	    return (Attr)(attribute_map.getNamedItem(name));
	}
	return null;
    }

    public Attr setAttributeNode(Attr newAttr) throws DOMException {
	if (newAttr != null) {
	    if (my_view.attributeInUse((MathMLDOMAttribute)newAttr)) {
		throw(new DOMException(DOMException.INUSE_ATTRIBUTE_ERR, "This attribute node is already in use."));
	    }
	    else {
		// Names unknown to the view are kept only in the map, not in attributes, so they are
		// neither printed nor used in layout.
		setAttributeByName(newAttr.getName(), newAttr.getValue());
		my_view.redraw();
		my_view.applet.repaint();
		return (Attr)(attribute_map.getNamedItem(newAttr.getName()));
	    }
	}
	else {
	    return null;
	}
    }

    public Attr removeAttributeNode(Attr oldAttr) throws DOMException {
	if ((attribute_map == null) || (attribute_map.getNamedItem(oldAttr.getName()) == null)) {
	    throw(new DOMException(DOMException.NOT_FOUND_ERR, "Can't remove attribute: not in attribute list"));
	}
	else {
	    return (attribute_map != null ? (Attr)(attribute_map.removeNamedItem(oldAttr.getName())) : null);
	}
    }

    public Attr getAttributeNodeNS(String s1,String s2) {
	return null;
    }

    public Attr setAttributeNodeNS(Attr s) throws DOMException {
	return null;
    }


    public NodeList getChildNodes() {
	MathMLDOMNodeList returnValue = new MathMLDOMNodeList();
	int numChildren = children.size();
	for (int i=0; i<numChildren; i++) {
	    returnValue.addNode((Node)children.elementAt(i));
	}
	return returnValue;
    }

    public NodeList getElementsByTagName(String tagName) {
	boolean matchAll = false;
	if( tagName.equals("*")) {matchAll = true;}
	MathMLDOMNodeList matchingElements = new MathMLDOMNodeList();
	makeElementList(this, matchingElements, tagName, matchAll);
	return matchingElements;
    }

    public NodeList getElementsByTagNameNS(String s1,String s2) {
	return null;
    }

    final public Node getFirstChild() {
	return ((children.size() > 0) ? (Node)children.firstElement() : null);
    }


    final public Node getLastChild() {
	return ((children.size() > 0) ? (Node)children.lastElement() : null);
    }

    public String getLocalName() { return "#element"; }

    public String getNamespaceURI() { return null; }

    final public Node getNextSibling() {
	// Sibling lookup relies on box_id matching the index.
	return ((parent != null) ? ((box_id < parent.getNumChildren()-1) ? parent.getChild(box_id+1) : null) : null);
    }

    public String getNodeName() { return "#element"; }

    final public short getNodeType() { return Node.ELEMENT_NODE; }

    public String getNodeValue() throws DOMException { return this.adata; }

    public void setNodeValue(String n) throws DOMException {
	this.adata = n;
	// The raw text goes to udata without entity decoding, unlike addData.
	this.udata = this.adata;
	setData();
    }

    final public Document getOwnerDocument() { return my_view; }

    final public Node getParentNode() { return parent; }

    final public Node getPreviousSibling() {
	return ((parent != null) ? ((box_id > 0) ? parent.getChild(box_id-1) : null) : null);
    }

    public String getPrefix() { return null; }

    public void setPrefix(String p) throws DOMException { }

    public String getTagName() {
	return this.make_tag("");
    }

    public boolean hasAttribute(String s) {
	if ((attribute_map != null) && (attribute_map.getNamedItem(s) != null)) {
	    return true;
	}
	return false;
    }

    public boolean hasAttributeNS(String s1,String s2) {
	return false;
    }

    final public boolean hasChildNodes() {
	return (children.size() > 0);
    }

    public Node insertBefore(Node insertNode, Node refNode) throws DOMException {
	// Inserting an ancestor of this Box is rejected.
	Box node = parent;
	while (node != null) {
	    if (node == insertNode) {
		throw(new DOMException(DOMException.HIERARCHY_REQUEST_ERR,"Attempting to insert an ancestor of this node"));
	    }
	    node = node.parent;
	}
	if (refNode != null) {
	    boolean found = false;
	    for (int i=0; (i < children.size()) && (found == false); i++) {
		if (children.elementAt(i) == refNode) {
		    found = true;
		}
	    }
	    if (found == false) {
		throw (new DOMException(DOMException.HIERARCHY_REQUEST_ERR,"Reference node is not a child of this node"));
	    }
	}
	if (refNode == null) {
	    return appendChild(insertNode);
	}
	else {
	    // The node is first detached from wherever it sits in this subtree, through the DOM
	    // removeChild.
	    removeChildFromTree(this, (Box)insertNode);
	    adopt((Box)insertNode);
	    insertChildAt((Box)insertNode, children.indexOf(refNode));
	    my_view.redraw();
	    my_view.applet.repaint();
	    return insertNode;
	}
    }

    public void normalize() { }

    public Node removeChild(Node oldChild) throws DOMException {
	if (children.contains(oldChild)) {
	    removeChildAt(children.indexOf(oldChild));
	    my_view.redraw();
	    my_view.applet.repaint();
	    return oldChild;
	}
	else {
	    throw(new DOMException(DOMException.NOT_FOUND_ERR,"Child not found"));
	}
    }

    public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
	Box node = parent;
	while (node != null) {
	    if (node == newChild) {
		throw(new DOMException(DOMException.HIERARCHY_REQUEST_ERR,"Attempting to replace with an ancestor of this node"));
	    }
	    node = node.parent;
	}
	boolean found = false;
	for (int i=0; (i < children.size()) && (found == false); i++) {
	    if (children.elementAt(i) == oldChild) {
		found = true;
	    }
	}
	if (found == false) {
	    throw (new DOMException(DOMException.HIERARCHY_REQUEST_ERR,"Node to replace is not a child of this node"));
	}
	else {
	    // The replacement goes at oldChild's box_id.
	    adopt((Box)newChild);
	    ((Box)newChild).parent = this;
	    setChild((Box)newChild, ((Box)oldChild).box_id);
	    my_view.redraw();
	    my_view.applet.repaint();
	    return newChild;
	}
    }

    public boolean supports(String feature, String version) {
	return false;
    }

    // DOM Level 3 methods: not supported
    public boolean isSupported(String feature, String version) { return supports(feature, version); }
    public boolean hasAttributes() { return (attribute_map != null) && (attribute_map.getLength() > 0); }
    public String getBaseURI() { return null; }
    public short compareDocumentPosition(Node other) throws DOMException { return 0; }
    public String getTextContent() throws DOMException { return null; }
    public void setTextContent(String textContent) throws DOMException { }
    public boolean isSameNode(Node other) { return this == other; }
    public String lookupPrefix(String namespaceURI) { return null; }
    public boolean isDefaultNamespace(String namespaceURI) { return false; }
    public String lookupNamespaceURI(String prefix) { return null; }
    public boolean isEqualNode(Node arg) { return this == arg; }
    public Object getFeature(String feature, String version) { return null; }
    public Object setUserData(String key, Object data, UserDataHandler handler) { return null; }
    public Object getUserData(String key) { return null; }
    public TypeInfo getSchemaTypeInfo() { return null; }
    public void setIdAttribute(String name, boolean isId) throws DOMException { }
    public void setIdAttributeNS(String namespaceURI, String localName, boolean isId) throws DOMException { }
    public void setIdAttributeNode(Attr idAttr, boolean isId) throws DOMException { }

    // ********************************************************************
    // BEGIN SECTION FOR W3C DOM LEVEL 2 MathML INTERFACE COMPLIANCE
    // ********************************************************************
    public MathMLElement getArgument(long index) {
	return null;
    }

    public MathMLElement setArgument(MathMLElement arg, long index) {
	return null;
    }

    public MathMLElement insertArgument(MathMLElement arg, long index) {
	return null;
    }

    public void deleteArgument(long index) {
    }

    public MathMLElement removeArgument(long index) {
	return null;
    }

    // ********************************************************************
    // BEGIN SECTION FOR PRIVATE METHODS FOR W3C DOM LEVEL 2 COMPLIANCE
    // ********************************************************************
    private void makeAttributeMap() {
	// Only non-empty attributes get nodes.
	attribute_map = new MathMLDOMNamedNodeMap();
	MathMLDOMAttribute newAttribute = null;
	String currentAttrValue = null;
	for (int i = 0; i < 86; i++) {
	    currentAttrValue = (((attributes[i] != null)
				 && (attributes[i].length() > 0)) ? attributes[i] : null);
	    if ((currentAttrValue != null) && (currentAttrValue.length() > 0)) {
		newAttribute = new MathMLDOMAttribute(my_view, attribute_names[i], i);
		newAttribute.setValue(currentAttrValue);
		attribute_map.addNode(newAttribute);
	    }
	}
    }

    final public void setAttributeByName(String name, String value) {
	if (name != null) {
	    int index = my_view.lookupIndex(name);
	    if (index > -1) {
		setAttribute(index, value);
	    } else {
		MathMLDOMAttribute newAttr = new MathMLDOMAttribute(my_view, name, -1);
		newAttr.setValue(value);
		if (attribute_map != null) {
		    attribute_map.setNamedItem(newAttr);
		}
		else {
		    makeAttributeMap();
		    attribute_map.setNamedItem(newAttr);
		}
	    }
	}
    }

    // A Box attached through the DOM, and every Box below it, takes this tree's view and
    // attribute stack, so that it inherits the attributes pushed above it.
    private void adopt(Box b) {
	b.my_view = my_view;
	b.attribute_stack = attribute_stack;
	for (int i = 0; i < b.children.size(); i++)
	    adopt((Box)b.children.elementAt(i));
    }

    private void makeElementList(Box node, MathMLDOMNodeList matchingElements, String tagName, boolean matchAll) {
	if (node != null) {
	    // Tags are compared without prefix, and "*" matches all. This Box itself is included, and
	    // the order is pre-order.
	    if (matchAll || node.make_tag("").equals(tagName)) {
		matchingElements.addNode(node);
	    }
	    if (node.children.size() > 0) {
		for (int i=0; i < node.children.size(); i++) {
		    makeElementList((Box)(node.children.elementAt(i)), matchingElements, tagName, matchAll);
		}
	    }
	}
    }

    private void removeChildFromTree(Box startBox, Box boxToRemove) throws DOMException {
	if (boxToRemove == startBox) {
	    if (boxToRemove.parent == null) {
		throw(new DOMException(DOMException.HIERARCHY_REQUEST_ERR,"Can't remove a node that doesn't have a parent"));
	    }
	    else {
		boxToRemove.parent.removeChild(boxToRemove);
	    }
	}
	else {
	    for (int i=0; i < startBox.children.size(); i++) {
		removeChildFromTree((Box)(startBox.children.elementAt(i)), boxToRemove);
	    }
	}
    }

    private boolean findChildInTree(Box startBox, Box boxToFind) {
	if (boxToFind == startBox) {
	    // A match with no parent counts as not found.
	    if (boxToFind.parent != null) {
		return true;
	    }
	    else {
		return false;
	    }
	}
	else {
	    for (int i=0; i < startBox.children.size(); i++) {
		if (findChildInTree((Box)(startBox.children.elementAt(i)), boxToFind)) {
		    return true;
		}
	    }
	}
	return false;
    }
}
