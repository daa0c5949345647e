package welmefen.array;

/* Layout data of one table cell, kept by ArrayDims */

public class CellInfo {
   /**
    * Spans default to 1, so a cell without rowspan or columnspan covers only itself.
    */
   public int rspan = 1;            // rows spanned (anchor cell only)
   public int cspan = 1;            // columns spanned (anchor cell only)
   public int ra = 0;               // row alignment, 0 = not given
   public int ca = 0;               // column alignment, 0 = not given
   public boolean occupied = false;
   public boolean draw_rSep = true; // line above the cell
   public boolean draw_cSep = true; // line left of the cell
   public int width = 0;
   public int height = 0;
   public int ascent = 0;
   public int descent = 0;
   public int top = 0;              // relative to the cell's row
   public int left = 0;
}
