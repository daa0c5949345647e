/*
 * Lays out a base with columns of scripts. The children are the base, then subscript/superscript
 * pairs for the postscripts, then pairs for the prescripts, and postscripts_done() marks where the
 * postscripts end. size() lays out each child, takes each column's width and the largest script
 * ascent and descent, and derives a shared subscript bottom and superscript top from xheight.
 * position() then places the base after the prescripts, with the scripts beside it. paint() draws
 * the children, while stretchTo() stretches an embellished-operator base and redoes size() and
 * position().
 */
package welmefen.schema;

import java.awt.Graphics;

import welmefen.app.Equation;
import welmefen.util.OutputHandler;

public class MMultiscripts extends Box {
    /**
     * Italic-correction factor: 0.14 when the innermost base is italic, otherwise 0; multiplied by
     * base heights to skew the scripts.
     */
    double itc=0.0;
    boolean stretchy=false;
    Box base=null;
    Box script=null;
    /**
     * Number of children before the prescripts, base included; 0 until postscripts_done() or
     * size() sets it.
     */
    int num_postscripts=0;
    int truebasewidth=0;
    int lspace=0;
    int rspace=0;
    int sub_asc=0;
    int sub_desc=0;
    int sup_asc=0;
    int sup_desc=0;
    int sub_height=0;
    int sup_height=0;
    int sub_bottom=0;
    int sup_top=0;
    int pre_width=0;
    int post_width=0;
    /**
     * One entry per script column, holding the wider of the pair; indices below
     * (num_postscripts-1)/2 are postscript columns.
     */
    int[] col_widths=null;
    

    public MMultiscripts(Box parent) {
        super(parent);
        type = TYPE_SCRIPT;
    }

    public MMultiscripts() {
        type = TYPE_SCRIPT;
    } 

    public MMultiscripts(Equation e) {
        super(e);
        type = TYPE_SCRIPT;
    } 
    
    /**
     * Must be called after the base and postscripts are added and before any prescript; otherwise
     * size() treats every child as a postscript.
     */
    public void postscripts_done() {
        /* children added so far are the base and its postscripts */
        num_postscripts = children.size();
    }

    public void size() {
       sub_asc=0;
       sub_desc=0;
       sup_asc=0;
       sup_desc=0;
       sub_height=0;
       sup_height=0;
       sub_bottom=0;
       sup_top=0;
       pre_width=0;
       post_width=0;
       // (children-1)/2+1 slots, for example 3 for 5 children, so a lone script without a partner
       // still has a column.
       col_widths=new int[(children.size()-1)/2+1];
       if (num_postscripts==0) {
           num_postscripts=children.size();
       }
       setfont(depth);
       bgcolor = resolveColor(17);
       fgcolor = resolveColor(4);
       base=getChild(0);
       base.depth=depth;
       base.layout();
       embellished_op = base.embellished_op;
       /* italic correction for base */
       Box tmp = base;
       // Descends through single-child rows and script or under/over boxes to the child whose
       // italic style decides the correction.
       while (italic_base_check(tmp)) {
           tmp = tmp.getChild(0);
       }
       if (tmp.isItalic()) {
           itc = 0.14;
       }
       truebasewidth = base.getWidth();
       if (!base.isItalic()) {
           truebasewidth += (int)(0.2*xheight);
       }
       // An operator base's lspace and rspace are taken out of truebasewidth; they come back below
       // as margins around the whole box.
       if (base instanceof MO) {
           lspace = ((MO) base).op.lspace;
           rspace = ((MO) base).op.rspace;
           truebasewidth -= (lspace + rspace);
           if (((MO) base).op.stretchy) {
               stretchy = true;
           }
       }
       /* scripts -- in pairs  from left-to-right -- get postscripts, then prescripts */
       for (int i=1; i<children.size(); i++) {
           script = getChild(i);
           script.depth=depth+1;
           script.layout();
           // An odd index is a subscript that opens a column; the next even index is its
           // superscript, which can only widen that column.
           if ((i%2)!=0) {  
               /*subscript*/
               col_widths[(i-1)/2] = script.getWidth();
               if (sub_asc<script.getAscent()) {
                   sub_asc = script.getAscent();
               }
               if (sub_desc<script.getDescent()) {
                   sub_desc = script.getDescent();
               }
           } else {
               /*superscript*/
               if (col_widths[(i-2)/2]<script.getWidth()) {
                   col_widths[(i-2)/2] = script.getWidth();
               }
               if (sup_asc<script.getAscent()) {
                   sup_asc = script.getAscent();
               }
               if (sup_desc<script.getDescent()) {
                   sup_desc = script.getDescent();
               }
           }
       }
       sup_height = sup_asc+sup_desc;
       sub_height = sub_asc+sub_desc;
       // With 5 children and num_postscripts 3, the postscripts take column 0 and the prescripts
       // take column 1.
       for (int i=0; i<(num_postscripts-1)/2; i++) {
           post_width += col_widths[i];
       }
       for (int i=(num_postscripts-1)/2; i<(children.size()-1)/2; i++) {
           pre_width += col_widths[i];
       }
       width = pre_width + post_width +(int)(itc*base.getHeight());
       width+=lspace+truebasewidth+rspace;
       // atomic becomes false when the base is wider than eight 'M's with line breaking on, or
       // when the box is wider than the display width minus 1.5 indents.
       if( ( (my_view.linebreak && (truebasewidth>(fm.charWidth('M')*8))) || 
		   (width > my_view.getDisplayWidth() - 1.5*my_view.indent ) ) )
           atomic=false;
       // Determine bottom of subscript...
       if( sub_height != 0 ) {
           // sub_bottom starts at 0.3 xheight plus the subscript descent. It is pushed down past a
           // deep base, then lowered so the subscript top rises at most 0.65 xheight, or 0.8 with
           // no superscript. With xheight 10, sub ascent 8, descent 2 and a superscript: 3+2=5,
           // and 10-5=5 is not above 6, so it stays 5.
           sub_bottom = (int)(0.3*xheight) + sub_desc;
           if( sub_bottom < base.getDescent()-(int)(0.2*xheight) )
               sub_bottom = base.getDescent() + (int)(0.1*xheight);
           if( sup_height != 0 ) {
               if( sub_height-sub_bottom > (int)(0.65*xheight) )
                   sub_bottom = sub_height - (int)(0.65*xheight);
           } else {
               if( sub_height-sub_bottom > (int)(0.8*xheight) )
                   sub_bottom = sub_height - (int)(0.8*xheight);
           }
       }
       // Determine top of superscript...
       if( sup_height != 0 ) {
           // sup_top is 0.55 xheight (base depth 2 or more) or 0.8 xheight, plus the superscript
           // ascent. It is raised to at least base ascent plus sup ascent minus 0.8 xheight, and
           // then so the superscript bottom clears the baseline by 0.8 xheight with a subscript,
           // or 0.25 without.
           sup_top = (int)(((base.depth>=2)?0.55:0.8)*xheight) + sup_asc;
           if( sup_top < base.getAscent()+sup_asc-(int)(0.8*xheight) )
               sup_top = base.getAscent()+sup_asc-(int)(0.8*xheight);
           if( sub_height != 0 ) {
               if( sup_top - sup_height < (int)(0.8*xheight) )
                   sup_top = sup_height + (int)(0.8*xheight);
           } else {
               if( sup_top - sup_height < (int)(0.25*xheight) )
                   sup_top = sup_height + (int)(0.25*xheight);
           }
       }
       // Determine bounds for subsup box...
       ascent = base.getAscent() < sup_top    ? sup_top    : base.getAscent();
       descent= base.getDescent() < sub_bottom ? sub_bottom : base.getDescent();
       height = ascent + descent;
    }

    /**
     * Needs size() first. The base's baseline lines up with this box's ascent, and the base sits
     * after the prescripts, nudged left by itc times its descent. Prescripts start at lspace;
     * postscripts start just after the base, shifted right by itc times its ascent.
     */
    public void position() {
        base.setTop(ascent-base.getAscent());
        base.setLeft(pre_width-(int)(itc*base.getDescent()));
        position_scripts(num_postscripts, children.size(), lspace);
        position_scripts(1, num_postscripts, pre_width+truebasewidth+(int)(itc*base.getAscent()));
    }
    
    void position_scripts(int lo, int hi, int scr_left) {
        for (int i=lo; i<hi; i++) {
            script = getChild(i);
            if ((i%2)!=0) {
                /*subscript*/
                script.setTop(ascent+sub_bottom-sub_desc-script.getAscent());
                script.setLeft(scr_left+(col_widths[(i-1)/2]-script.getWidth())/2-(int)(itc*base.getDescent()));
            } else {
                /*superscript*/
                script.setTop(ascent-sup_top+sup_asc-script.getAscent());
                script.setLeft(scr_left+(col_widths[(i-1)/2]-script.getWidth())/2+(int)(itc*base.getAscent()));
                // Only a superscript advances scr_left, so both scripts of a pair share one
                // column.
                scr_left+=col_widths[(i-2)/2];
            }
        }
    }

    public boolean stretchTo(int width, int height) {
        // Only an embellished-operator base stretches; layout is then redone, because the base's
        // size feeds every offset.
        Box first_child=getChild(0);
        boolean changed = false;
        if (first_child.embellished_op) {
            changed |=first_child.stretchTo(width, height); 
            size(); position();
        }
        return changed;
    }

	public void printSelected(String ind, OutputHandler os, boolean sel, boolean nsLines,String ns, boolean modeCutAndPaste, int outputEncoding){
		int i; Box node;
        // Printing a selection while this box is not in reverse video passes straight to the
        // children, so selected scripts inside are still written.
        if( (sel) && (! reverse_video) ) {
            for(i=0;i<children.size();i++){
                node=getChild(i);
                node.printSelected(ind, os, sel, nsLines, ns, modeCutAndPaste, outputEncoding);
            }
            return;
        }

		if(( modeCutAndPaste ) && ( cpeer != null ))
			cpeer.printSelected(ind, os, sel, nsLines, ns, modeCutAndPaste, outputEncoding);
		else {
			if(children.size()!=0){
				os.println(ind+make_head(false,ns));
				Box b;
				
				for(i=0;i<children.size();i++){
					b=getChild(i);
					
					// A non-empty prefix gets a colon unless it already ends in one.
					if (!"".equals(ns) && ns.charAt(ns.length()-1) != ':') {
						ns+=":";
					}
					
					
					// The mprescripts marker goes just before the first prescript child.
					if (i==num_postscripts) {
						os.println(ind+"  <"+ns+"mprescripts/>");
					}
					// A child of exactly the plain Box class is written as an empty none element.
					if (b.getClass().getName().equals("welmefen.schema.Box")) {
						os.println(ind+"  <"+ns+"none/>");
					} else {
						b.printSelected(ind+"  ",os,sel, nsLines, ns, modeCutAndPaste, outputEncoding); 
					}
				}
				os.println(ind+"</"+make_tag(ns)+">");
			}else{
				os.println(ind+make_head(false,ns)+"</"+make_tag(ns)+">");
			}
		}
	}
    
    /**
     * True for a single-child MRow or any under, over, sub or sup layout; size() then looks at its
     * child 0.
     */
    private boolean italic_base_check(Box b) {
        if (b instanceof MRow && b.getNumChildren()==1) {
            return true;
        } else if ( b instanceof MUnder | 
                    b instanceof MOver | 
                    b instanceof MUnderover | 
                    b instanceof MSubsup | 
                    b instanceof MSub | 
                    b instanceof MSup ) {
            return true;
        }
        return false;
    }


    public void paint(Graphics gr, int x, int y) {
        paintBackground(gr, x, y);
        // With line breaking on, a new line starts first if the base plus one 'M' and the
        // look-ahead would pass the display width. The prescripts are painted before the base and
        // the postscripts after it, so breaks follow reading order.
        if (my_view.linebreak) {
            int xnewlookAhead = x+left+my_view.offsetx;
            int maxX = my_view.getDisplayWidth();
            Box nd = getChild(0);
            if ((maxX-(xnewlookAhead+nd.getLeft()+fm.charWidth('M')+breakLookAhead))<0)  {
                my_view.offsetx=my_view.indent-(x+left); 
                my_view.offsety+= 5+my_view.root.getHeight();
                my_view.breaks.addElement(new Integer(x+left));
            }
            for (int i=num_postscripts; i<children.size();  i++) {
                nd = getChild(i);
                nd.paint(gr, x+left, y+top);
            }
            nd = getChild(0);
            int lookAheadv=width-(nd.getLeft()+nd.getWidth());  
            // The base is painted with its look-ahead grown by the width to its right, where the
            // postscripts go, and the look-ahead is then restored.
            nd.setLookAhead(breakLookAhead+lookAheadv);
            nd.paint(gr, x+left, y+top);               
            nd.setLookAhead(breakLookAhead);
            for (int i=1; i<num_postscripts; i++) {
                nd = getChild(i);
                nd.paint(gr, x+left, y+top);
            }
            
	} else {
            Box nd;
            for (int i=0; i<children.size(); i++) {
                nd = getChild(i);
                nd.paint(gr, x+left, y+top);
            }
        }
	  
        absleft = x+left;
        abstop = y+top;
    }

}  // end MMultiscripts
