/*
 * Lays out a fraction. size parses the line thickness, lays out numerator and denominator one
 * level deeper with displaystyle forced to false, and pads the wider of the two into the bar
 * width. When line breaking is on and the fraction would take more than 85% of the usable width,
 * it switches to a linear form built once as (numerator) / (denominator), reusing the same child
 * boxes, and hands layout and painting to it. Otherwise it stacks the parts around a bar placed
 * from the minus sign's metrics. position and paint follow the mode that size chose.
 */
package welmefen.schema;

import java.awt.Color;
import java.awt.Graphics;

import welmefen.app.Equation;
import welmefen.constants.FontMapper;
import welmefen.fonts.ExtendedChar;

public class MFrac extends LineBreakRewriter {
  /**
   * Vertical offset of the fraction bar from the top, computed in size.
   */
  int mid = 0;
  /**
   * x-height of the denominator's font.
   */
  int dxheight = 0;
  int linethickness = 1;
  int spacing = 0;
  
  public MFrac() {type = TYPE_LAYOUT;}
  
  public MFrac(Box parent) {
    super(parent);
    type = TYPE_LAYOUT;
  }
  
  public MFrac(Equation v) { super(v); type = TYPE_LAYOUT; }

  
  public void size() {
    
    useLinearForm = false;
    Box n = getChild(0);
    Box d = getChild(1);
        
    String lt = getAttributeString(24);
    try {
      // A plain integer is taken directly as the thickness in pixels.
      linethickness = Integer.parseInt(lt);
    } catch (NumberFormatException e) {
      if("thick".equals(lt))
	linethickness = 3;
      else if("medium".equals(lt))
	linethickness = 2;
      else if("thin".equals(lt))
	linethickness = 1;
      else {
	lt = getAttributeByIndex(24);
	try {
	  // Otherwise the value is treated as a multiple of the x-height, rounded down but kept at
	  // least 1 if positive; for example, 0.1 with x-height 8 gives 0.8, so 1.
	  float f = Float.valueOf(lt).floatValue() * getXHeight();
	  linethickness = (int) f; // round down			
	  if(f>0.001 && linethickness==0) linethickness = 1;
	} catch (NumberFormatException ee) {
	  // keep the previous thickness
	}
      }
    }
    
    // Above point size 18 a non-zero thickness gains a pixel, so "thick" becomes 4; zero stays
    // zero, giving no bar.
    linethickness = 
      ((my_view.standardPointsize(depth) > 18) && (linethickness != 0)) ?
      (linethickness + 1) : linethickness;
    
    fgcolor = resolveColor(4);
    bgcolor = resolveColor(17);
    
    setfont(depth);
    // displaystyle at depth 0 keeps numerator and denominator at full size
    int script_depth = 1;
    if ((depth == 0) && "true".equals(getAttributeByIndex(21)))
      script_depth = 0;
    n.depth=depth+script_depth; d.depth=depth+script_depth;
    // Forces displaystyle false for the children's layout and is popped right after, so the value
    // does not outlast their layout.
    attribute_stack[21].push("false");
    n.layout(); d.layout();
    attribute_stack[21].pop();
    
    embellished_op = n.embellished_op;
    
    // take wider box (n/d) and widen it by 20%, clamped to 2..10,
    // then add spacing on both sides
    int nwidth = n.getWidth();
    int dwidth = d.getWidth();
    width = nwidth > dwidth? nwidth : dwidth;
    // For example, 30 becomes 36; 100 would be 120 but is clamped to 110; 5 would be 6 but is
    // raised to 7.
    int padded = (int) (1.2*width);
    if(padded-width > 10)
      padded = width + 10;
    if(padded-width < 2)
      padded = width + 2;
    
    spacing = (int)(.08 * my_view.standardPointsize(depth));
    
    width = padded + 2*spacing;
    int w = my_view.getDisplayWidth();
    // For example, a display width of 500 with indent 100 switches to the linear form once width
    // exceeds 340.
    if (my_view.linebreak && 
	(width > .85 * (w - my_view.indent))) {		
      // re-expand the fraction using parentheses and a line-breaking division
      useLinearForm = true;
      
      if (lb_rewrite == null) {
	lb_rewrite =  new MRow(parent);
	MRow e1 = new MRow(lb_rewrite);
	lb_rewrite.addChild(e1);
	MO lp = new MO(e1); lp.addData("("); 
	// The numerator and denominator are shared with the rewrite, but their parent is set back to
	// this fraction.
	e1.addChild(lp); e1.addChild(n); n.setParent(this);
	MO rp = new MO(e1); rp.addData(")"); 
	e1.addChild(rp);
	
	MO divsign = new MO(lb_rewrite);	divsign.addData("/"); 
	lb_rewrite.addChild(divsign);
	
	MRow e2 = new MRow(lb_rewrite);
	lb_rewrite.addChild(e2); 
	lp = new MO(e2); lp.addData("("); 
	e2.addChild(lp); e2.addChild(d);                d.setParent(this);
	rp = new MO(e2); rp.addData(")"); 
	e2.addChild(rp);		
      }
      lb_rewrite.layout();
      
      width = lb_rewrite.getWidth();
      ascent = lb_rewrite.getAscent();
      descent = lb_rewrite.getDescent();
      height = ascent+descent;
    } else {
      setfont(d.depth);
      dxheight = xheight;
      
      setfont(depth);
      
      // the fraction bar height is taken from the metrics of the minus sign
      ExtendedChar c = FontMapper.get('\u2212');
      c.setFont(fn, my_view.getHandler().getComponent());
      double minusheight = 0.9 * c.getAscent();
      
      // The numerator sits above the bar by the minus height plus 0.35 of the denominator
      // x-height; when that clearance is less than the numerator descent plus 2, the ascent grows
      // by the difference.
      ascent = n.getAscent() + (int)(minusheight + 0.35 * dxheight + linethickness/2);
      if ((0.35 * dxheight - linethickness/2) < n.getDescent() + 2)
	ascent += (int) (n.getDescent()-0.35*dxheight+linethickness/2 + 2.0);
      descent = d.getDescent() + (int)(1.8 * dxheight  - minusheight);
      // Likewise the descent grows until the denominator clears the bar.
      if (d.getHeight() > descent + (int)(minusheight - 0.25*dxheight - linethickness/2))
	descent = d.getHeight() - 
	  (int) (minusheight - 0.25*dxheight - linethickness/2);

      height = ascent+descent;
      // compensate for slight rounding (otherwise, line is low)
      mid = ascent - (int)(minusheight + linethickness/2  + 0.5);
    }
  }
  
  public void position() {
    Box n = getChild(0);
    Box d = getChild(1);

    if (useLinearForm) {
      lb_rewrite.setLeft(0); lb_rewrite.setTop(0);
    } else {
      // Each part is centred horizontally; the numerator touches the top and the denominator the
      // bottom.
      n.setLeft((width-n.getWidth())/2); 
      d.setLeft((width-d.getWidth())/2);
      n.setTop (0);
      d.setTop (height-d.getHeight());      
    }
  }
  
  public void paint(Graphics g, int x, int y) {
    if (useLinearForm) {
      lb_rewrite.paint(g, x+left, y+top);
    } else {
      paintBackground(g, x, y);
      getChild(0).paint(g, x+left, y+top);
      getChild(1).paint(g, x+left, y+top);
      
      // The bar is inset by spacing on both sides and shifted by the view's offsetx and offsety.
      int x1 = x+left+my_view.offsetx+spacing;
      int y1 = y+top+my_view.offsety+mid;
      
      if (reverse_video) g.setColor(bgcolor); 
      else g.setColor(fgcolor);
      g.fillRect(x1, y1, width-2*spacing, linethickness);
      
      // The graphics colour is reset to black afterwards.
      g.setColor(Color.black);
    }
    
    absleft = x+left;
    abstop  = y+top;
  }
}
