/*
 * Lays out a table of cells: it records column, row, separator and per-cell sizes and alignments,
 * then computes every cell's offset and the table's overall width, height, ascent and descent, and
 * draws the inner lines and the frame. The public value vectors (RowAlignValues and the rest) must
 * be filled first, because setCellSpan reads them as it grows the grid. For each cell, callers use
 * setCellSpan, then setCellAlign, then setCellDims. After all cells are entered, process() turns
 * the stored sizes into positions. drawSeps and the getters read the results, so they belong after
 * process().
 */
package welmefen.array;

import java.awt.Graphics;
import java.io.PrintStream;
import java.util.Vector;

import welmefen.constants.ArrayConstants;
import welmefen.schema.MTd;

/*  Holds additional dimensional information about a MathTable;
    supports attributes: frame, framespacing, equalrows,
       equalcolumns, rowalign, columnalign, columnspacing, 
       rowspacing, rowlines, columnlines, cellspan and cellalign
*/

public class ArrayDims implements ArrayConstants {

   PrintStream o = System.out;

   /**
    * Font metrics from setXDims: xheight sets the axis height (0.6 of it) and the dash length, and
    * xwidth sets line thickness (a fifth of it, at least 1).
    */
   int xwidth = 0;
   int xheight = 0;

   /**
    * Whole-table results, rebuilt by process(); width and height include the frame spacing and
    * frame line on both sides.
    */
   int height = 0;
   int width = 0;
   int ascent = 0;
   int descent = 0;

   /**
    * Grid size; only setCellSpan grows these.
    */
   int num_rows = 0;
   int num_cols = 0;
   Vector col_info = new Vector();  // ColumnInfo per column
   Vector row_info = new Vector();  // RowInfo per row
   /**
    * row_list is row-major, a Vector of rows each holding num_cols CellInfo objects, so the grid
    * stays rectangular as it grows.
    */
   Vector row_list = new Vector();  //  stores CellInfo objects by row
   /**
    * Separator k lies between column (or row) k and k+1, so n columns have n-1 separators.
    */
   Vector cSep_info = new Vector();
   Vector rSep_info = new Vector();

   /**
    * matrix_align uses the row alignment codes (2 center, 10 top, 11 bottom, 12 baseline, 13
    * axis); align_row is 1-based, 0 means the whole table, and a negative value counts from the
    * last row.
    */
   int matrix_align = 0;
   int align_row = 0;
   int frame = 0;
   int frame_x_spacing = 0;
   int frame_y_spacing = 0;
   boolean equal_rows = true;
   boolean equal_cols = true;
   int frame_sepSize = 1;

   /**
    * Alignment and line entries hold Strings and spacing entries hold Floats; an index past the
    * end reuses lastElement(), so a vector must be non-empty before it is read that way or
    * NoSuchElementException is thrown.
    */
   public Vector RowAlignValues = new Vector();
   public Vector ColAlignValues = new Vector();
   public Vector RowSpacingValues = new Vector();
   public Vector ColSpacingValues = new Vector();
   public Vector RowLinesValues = new Vector();
   public Vector ColLinesValues = new Vector();
   public Vector MTrColAlignValues = new Vector();

   public void setMatrixAlign(int a, int r) {
      matrix_align = a;
      align_row = r;
   }

   public void setFrame(int f) {
      frame = f;
   }

   public void setFrameSpacing(int x_sp, int y_sp) {
      frame_x_spacing = x_sp;
      frame_y_spacing = y_sp;
   }

   public void setEqualRows(boolean b) {
      equal_rows = b;
   }

   public void setEqualCols(boolean b) {
      equal_cols = b;
   }

   public void setXDims(int w, int h) {
      xwidth = w;
      xheight = h;
   }

   /**
    * Only one ColumnInfo is appended, whatever col is, so columns must be added in index order (as
    * setCellSpan does); an existing column takes the layout only while its layout is still 0.
    */
   public void setColLayout(int col, int lt) {
      Object o = null;
      if (col >= col_info.size()) {
	 o = new ColumnInfo();
	 ((ColumnInfo)o).layout = lt;
	 col_info.addElement(o);
      }
      else {
	 o = col_info.elementAt(col);
	 if (((ColumnInfo)o).layout  == 0)
	    ((ColumnInfo)o).layout = lt;
      }
   }

   /**
    * The column must already exist; process() may later raise this width to fit the widest cell.
    */
   public void setColWidth(int col, int w) {
      ColumnInfo o = (ColumnInfo)col_info.elementAt(col);
      o.width = w;
   }

   /**
    * Appends one separator when the index is past the end, otherwise restyles the existing one.
    */
   public void setColSepStyle(int col, int s) {
      Object o = null;
      if (col >= cSep_info.size()) {
	 o = new SepInfo();
	 cSep_info.addElement(o);
      }
      else {
	 o = cSep_info.elementAt(col);
      }
      ((SepInfo)o).sep_style = s;
   }

   /**
    * The separator must already exist, so setColSepStyle for the same index has to come first, as
    * in setCellSpan.
    */
   public void setColSpacing(int col, int sp) {
      SepInfo o = (SepInfo)cSep_info.elementAt(col);
      o.size = sp;
   }

   /**
    * Same one-at-a-time append as setColLayout; an existing row's alignment is always overwritten.
    */
   public void setRowAlign(int row, int align) {
      Object o = null;
      if (row >= row_info.size()) {
	 o = new RowInfo();
	 row_info.addElement(o);
      }
      else {
	 o = row_info.elementAt(row);
      }
      ((RowInfo)o).align = align;
   }


   public void setRowSepStyle(int row, int s) {
      Object o = null;
      if (row >= rSep_info.size()) {
	 o = new SepInfo();
	 rSep_info.addElement(o);
      }
      else {
	 o = rSep_info.elementAt(row);
      }
      ((SepInfo)o).sep_style = s;
   }

   public void setRowSpacing(int row, int sp) {
      SepInfo o = (SepInfo)rSep_info.elementAt(row);
      o.size = sp;
   }

   // grows the grid as needed and marks the cells covered by the span
   public void setCellSpan(int row, int col, int rspan, int cspan) {
      Vector cur_row_vec = null;
      // if CellInfo objects are added to new rows not yet created
      if ((row+rspan-1) >= row_list.size()) {
         // Each missing row gets its alignment and, from the second row on, the separator above it
         // (index m-1) with style and spacing taken from the value vectors. For example, row=1,
         // rspan=2 on a one-row grid adds rows 1 and 2 and separators 0 and 1, leaving num_rows at
         // 3.
         for (int m=row_list.size(); m < (row+rspan); m++) {
            cur_row_vec = new Vector();
            row_list.addElement(cur_row_vec);
            // now add rows
            setRowAlign(m, getRAfromMtable(m));
            if (m > 0) { 
               if (m <= RowLinesValues.size()) {
                  setRowSepStyle((m-1),sepValueToType((String)RowLinesValues.elementAt((m-1)))); 
               }
               else {
                  setRowSepStyle((m-1),sepValueToType((String)RowLinesValues.lastElement())); 
               }
               if (m <= RowSpacingValues.size()) {
                  setRowSpacing((m-1),
                                ((Float)RowSpacingValues.elementAt((m-1))).intValue());
               }
               else {
                  setRowSpacing((m-1),
                  ((Float)RowSpacingValues.lastElement()).intValue());
               }
            }
            // Uses the old num_cols; any columns added below append a cell to every row, including
            // these new ones.
            for (int n=0; n < num_cols; n++ ) { 
               ((Vector)row_list.elementAt(m)).addElement(new CellInfo());
            }
         }
         num_rows = row + rspan;
      }

      // if CellInfo objects are added to new columns not yet created
      if ((col+cspan-1) >= num_cols) {
         // Each new column gets its layout and, from the second column on, the separator to its
         // left, then one new cell in every row.
         for (int mm=num_cols; mm < (col+cspan); mm++) {

            // now add columns
            if (mm < ColAlignValues.size()) {
               setColLayout(mm, colValueToType(
                                                  (String)ColAlignValues.elementAt(mm)));
            }
            else {
               setColLayout(mm, colValueToType(
                                                  (String)ColAlignValues.lastElement()));
            }

            if (mm > 0) { 
               if (mm <= ColLinesValues.size()) {
                  setColSepStyle((mm-1),
                                 sepValueToType((String)ColLinesValues.elementAt((mm-1)))); 
               }
               else {
                  setColSepStyle((mm-1),
                                 sepValueToType((String)ColLinesValues.lastElement())); 
               }
               if (mm <= ColSpacingValues.size()) {
                  setColSpacing((mm-1),
                                ((Float)ColSpacingValues.elementAt((mm-1))).intValue());
               }
               else {
                  setColSpacing((mm-1),
                  ((Float)ColSpacingValues.lastElement()).intValue());
               }
            }

            // add in new CellInfo objects to existing rows
            for (int mmm=0; mmm < row_list.size(); mmm++ ) { 
               ((Vector)row_list.elementAt(mmm)).addElement(new CellInfo());
            }

         }
         num_cols = col + cspan;
      }

      // Only the anchor (top-left) cell records the span sizes.
      getCell(row, col).rspan=rspan;
      getCell(row, col).cspan=cspan;
      // Every covered cell takes its vertical alignment from its own row's entry and its
      // horizontal alignment from its own column's entry, and is marked occupied.
      for (int i=row; i<row+rspan; i++) {
	 for (int j=col; j<col+cspan; j++ ) {
            if (i < RowAlignValues.size()) {
	       getCell(i, j).ra = 
                  rowValueToType((String)
                                    RowAlignValues.elementAt(i));
            }
            else {
               getCell(i, j).ra = 
                  rowValueToType((String)RowAlignValues.lastElement());
            }

            if (j < ColAlignValues.size()) {
	       getCell(i, j).ca = 
                  colValueToType((String)
                                    ColAlignValues.elementAt(j));
            }
            else {
               getCell(i, j).ca = 
                  colValueToType((String)
                                    ColAlignValues.lastElement());
            }
	    getCell(i, j).occupied=true;
            // by default, no seps top or left
            if (i==0) {
               getCell(i, j).draw_rSep = false;
            }
            if (j==0) {
               getCell(i, j).draw_cSep = false;
            }
            // no seps inside a spanned cell
            if (i > row) { 
               getCell(i, j).draw_rSep = false;
            }
            if (j > col) {
               getCell(i,j).draw_cSep = false;
            }

	 }
      }
   }

  // to be called after setCellSpan
   public void setCellAlign(int row, int col, int ra, int ca) {
      // A value of 0 means not given: the anchor then falls back to its row's alignment or its
      // column's layout.
      CellInfo c = getCell(row, col);
      c.ra = (ra != 0 ? ra : ((RowInfo)row_info.elementAt(row)).align);
      c.ca = (ca != 0? ca : ((ColumnInfo)col_info.elementAt(col)).layout);
   }

   // called after calling setCellSpan and setCellAlign
   public void setCellDims(int row, int col, MTd cell) {
      // Needs rspan and cspan from setCellSpan to be positive, since both divide the cell's size.
      CellInfo c = getCell(row, col);

      // The size is split evenly over the spanned rows and columns, with one extra unit for each
      // of the first remainder ones; height 10 over rspan 3 gives 4, 3, 3.
      int rem_h = 
         cell.getHeight() % c.rspan; // remainder goes to the first spanned rows
      int rem_w = 
         cell.getWidth() % c.cspan; // remainder goes to the first spanned columns
      int h = cell.getHeight() / c.rspan;
      int w = cell.getWidth() / c.cspan;
      for (int i=row; i < (row + c.rspan); i++) {
         for (int j=col; j < (col + c.cspan); j++) {
            CellInfo cur = getCell(i, j);
            if ((i - row) < rem_h) {
               cur.height = h + 1;
            }
            else {
               cur.height = h;
            }
            if ((j - col) < rem_w) {
               cur.width = w + 1;
            }
            else {
               cur.width = w;
            }
            // Ascent and descent are copied only for single-row cells; for a spanned cell they
            // keep their earlier values.
            if (c.rspan == 1) {
               cur.ascent = cell.getAscent();
               cur.descent = cell.getDescent();
            }
         }
      }
   }

   /**
    * Line thickness (sep_size, set in process) plus spacing; an index with no separator, such as
    * below the last row, gives 0.
    */
   public int getRowSepHeight(int row) {
      if (row >= rSep_info.size())
	 return 0;
      else
	 return ((SepInfo)rSep_info.elementAt(row)).sep_size +
	    ((SepInfo)rSep_info.elementAt(row)).size;
   }

   public int getColSepWidth(int col) {
      if (col >= cSep_info.size())
	 return 0;
      else
	 return ((SepInfo)cSep_info.elementAt(col)).sep_size +
	    ((SepInfo)cSep_info.elementAt(col)).size;
   }

   public int getRowAscent(int row) {
      return ((RowInfo)row_info.elementAt(row)).ascent;
   }

   public int getRowDescent(int row) {
      return ((RowInfo)row_info.elementAt(row)).descent;
   }

   public int getRowHeight(int row) {
      return ((RowInfo)row_info.elementAt(row)).height;
   }

   public int getRowAlign(int row) {
      return ((RowInfo)row_info.elementAt(row)).align;
   }

   /**
    * Rows past the end of RowAlignValues repeat its last entry.
    */
   public int getRAfromMtable(int row) {
      if (row < RowAlignValues.size())
        return rowValueToType((String)RowAlignValues.elementAt(row));
      else
         return rowValueToType((String)RowAlignValues.lastElement());
   }

   public int getColWidth(int col) {
      return ((ColumnInfo)col_info.elementAt(col)).width;
   }

   public int getColAlign(int col) {
      return ((ColumnInfo)col_info.elementAt(col)).layout;
   }

   public int getCellTop(int row, int col) {
      return getCell(row, col).top;
   }

   public int getCellLeft(int row, int col) {
      return getCell(row, col).left;
   }

   public int getCellWidth(int row, int col) {
      return getCell(row, col).width;
   }

   public int getCellAscent(int row, int col) {
      return getCell(row,col).ascent;
   }

   public int getCellDescent(int row, int col) {
      return getCell(row,col).descent;
   }

   /**
    * ca is the horizontal code (1 left, 2 center, 3 right); getCellAlign returns the vertical code
    * ra.
    */
   public int getCellLayout(int row, int col) {
      return getCell(row, col).ca;
  }


   public int getCellAlign(int row, int col) {
      return getCell(row, col).ra;
   }

   /**
    * Covers one side only: spacing plus frame line.
    */
   public int getFrameHeight() {
      return frame_y_spacing + frame_sepSize;
   }

   public int getWidth() {
      return width;
   }

   public int getAscent() {
      return ascent;
   }

   public int getDescent() {
      return descent;
   }


   public void process() {
      width = 0;
      height = 0;
      ascent = 0;
      descent = 0;
      int maxAscent = 0;
      int maxDescent = 0;

      // determine center location relative to baseline
      int rel_center = (int)(0.6 * (double)xheight);
      SepInfo cSep = new SepInfo();
      SepInfo rSep = new SepInfo();
      int max_cell_width = 0;

      // Any exception, such as an index out of range, is printed, and the results stay as far as
      // they got.
      try { 
         // set column widths and for compressed tables calc width of table
         for (int i=0; i < num_cols; i++) {
            // Column width is the widest cell in that column across all rows.
            int temp_w = 0;
            for (int j=0; j < num_rows; j++) {
               int w = (getCell(j,i)).width;
               temp_w = (w>temp_w) ? w : temp_w;
            }
            ColumnInfo c = (ColumnInfo)col_info.elementAt(i);
            // Column widths only grow here, so a width set earlier with setColWidth is kept if it
            // is larger than every cell, and the total counts it.
            if (temp_w > c.width) c.width = temp_w;
            if (c.width > max_cell_width) max_cell_width = c.width;
            width += c.width;
            if (i > 0) { 
               cSep = (SepInfo)cSep_info.elementAt(i-1);
               // Line thickness is a fifth of xwidth but never below 1: xwidth 3 gives 1, xwidth
               // 10 gives 2.
               cSep.sep_size=(1>(0.2*xwidth)?1:(int)(0.2*xwidth));
               width += cSep.size + cSep.sep_size;
            }
         }
         // Every column with a nonzero width is widened to the widest column, and the total grows
         // by each difference; zero-width columns stay as they are.
         if (equal_cols) {
            for (int m=0; m < num_cols; m++) {
               ColumnInfo col_info = (ColumnInfo)this.col_info.elementAt(m);
               if (col_info.width != 0) {
                  width += (max_cell_width - col_info.width); //update width
                  col_info.width = max_cell_width;
               }
            }
         }
         width += 2*(frame_x_spacing + frame_sepSize);

         // now calculate and store row ascent, heights
         for (int i=0; i < num_rows; i++) {  //for every row
            // These locals shadow the ascent and descent fields and collect the baseline or axis
            // extents across this row's cells.
            int ascent = 0, descent = 0, temp_h_nb = 0;
            RowInfo rowInfo = (RowInfo)row_info.elementAt(i);
            if (i > 0) { 
               rSep = (SepInfo)rSep_info.elementAt(i-1);
               rSep.sep_size=(1>(0.2*xwidth)?1:(int)(0.2 * xwidth));
            }
            for (int j=0; j < num_cols; j++) {//and for every column in a row
               CellInfo cellInfo = getCell(i, j);
               int ca = cellInfo.ascent;
               int cd = cellInfo.descent;
               int h = ca + cd;
               // A cell's own alignment wins over its row's alignment.
               int currRowAlign = rowInfo.align;
               if (cellInfo.ra != 0)
                  currRowAlign = cellInfo.ra;

               switch (currRowAlign) {
               case 10: // top
               case 11: // bottom
               case 2: // center
                  if (h > temp_h_nb)
                     temp_h_nb = h;
                  break;
               case 12: // baseline
                  ascent = (ca > ascent ? ca : ascent);
                  descent = (cd > descent ? cd : descent);
                  break;
               case 13: // axis
		  // asc and desc are the extents above and below the axis, and the larger is used for both
		  // so the row is symmetric about the axis. ca=10, cd=2, rel_center=6 gives asc 4, desc 8,
		  // so both become 8.
		  int asc = ca - rel_center;
                  int desc = cd + rel_center;
                  descent = ascent = (asc > desc? asc : desc);
                  break;
               }
               if (currRowAlign == 12) {
                  rowInfo.ascent = 
                     (rowInfo.ascent > ascent ? rowInfo.ascent : ascent);
                  rowInfo.descent = 
                     (rowInfo.descent > descent ? rowInfo.descent : descent);
                  rowInfo.height = rowInfo.ascent + rowInfo.descent;
               }
               else {
                  if (currRowAlign == 13) {
                     rowInfo.ascent = rowInfo.descent = (rowInfo.descent > 
                                                                descent ? rowInfo.descent : descent);
                     rowInfo.height = rowInfo.ascent + rowInfo.descent;
                  }
                  else {
                     // For top, bottom and center rows the height only grows, and ascent and
                     // descent come from the cell that set it.
                     if (temp_h_nb > rowInfo.height) {// no baselines in row
                        rowInfo.height = temp_h_nb;
                        rowInfo.ascent = ca;
                        rowInfo.descent = cd;
                     }
                  }
               }
            }//end for every col in row[i]						
            // Largest ascent and descent over all rows, used when rows are equalized.
            maxAscent = (rowInfo.ascent > maxAscent? rowInfo.ascent : maxAscent);
            maxDescent = (rowInfo.descent > maxDescent? rowInfo.descent : maxDescent);

            height += rowInfo.height;
            if (i > 0) {
               height += rSep.size + rSep.sep_size;
            }
         }//end for every row

         //then stretch all rows if eqrow = "on"
         if (equal_rows) {
            // Every row becomes maxAscent+maxDescent tall, and the total height is adjusted by
            // each row's change.
            for (int n=0; n < num_rows; n++) {
               RowInfo rowInfo = (RowInfo)row_info.elementAt(n);
               if (n > 0) {
                  rSep = (SepInfo)rSep_info.elementAt(n-1);
               }
               rowInfo.ascent = maxAscent;
               rowInfo.descent = maxDescent;
               height += maxAscent + maxDescent - rowInfo.height;
               rowInfo.height = maxAscent + maxDescent;
            }
         }

         height += 2*(frame_y_spacing + frame_sepSize);

         int currLeft;
         // The top is raised by an offset within the cell's own row band; the band's position is
         // not added here.
         for (int n=0; n < num_rows; n++) {
            currLeft = frame_x_spacing + frame_sepSize;
            for (int m=0; m < num_cols; m++) {

               CellInfo cellInfo = getCell(n, m);
               int cspan_h = 0;
               switch (cellInfo.ra) {
               case 2: // center
                  // Span height is the spanned rows plus the separators between them; rows of 20
                  // and 30 with a separator of 4 and a cell of 40 give a top offset of (54-40)/2 =
                  // 7.
                  for (int p=0; p < cellInfo.rspan; p++) {
                     cspan_h += (((RowInfo)row_info.elementAt(n+p))).height;
                     if (p > 0) cspan_h += getRowSepHeight(n+p-1);
                  }
                  cellInfo.top += 
                     ((cspan_h - getSpanCellHeight(n, m, cellInfo)) / 2);
                  break;
               case 10: // top
                  cellInfo.top += 0;
	          break;
               case 11: // bottom
                  for (int p=0; p < cellInfo.rspan; p++) {
                     cspan_h += (((RowInfo)row_info.elementAt(n+p))).height;
                     if (p > 0) cspan_h += getRowSepHeight(n+p-1);
                  }
                  cellInfo.top += (cspan_h - getSpanCellHeight(n, m, cellInfo));
	          break;
               case 12: // baseline
		  // A single-row cell drops so its baseline meets the row's: row ascent 12 and cell ascent
		  // 8 give 4.
		  if (cellInfo.rspan==1) 
		     cellInfo.top += (((RowInfo)row_info.elementAt(n)).ascent - 
                                    cellInfo.ascent);
		  else { // get total height and align at center
                     for (int p=0; p < cellInfo.rspan; p++) {
                        cspan_h += (((RowInfo)row_info.elementAt(n+p))).height;
                        if (p > 0) cspan_h += getRowSepHeight(n+p-1);
                     }
                     cellInfo.top += (cspan_h - getSpanCellHeight(n, m, cellInfo))/2;
                  }
		  break;
               case 13: // axis
		  // Lines the cell's axis up with the row's, where the cell ascent above the axis is its
		  // ascent minus rel_center.
		  if (cellInfo.rspan==1)
                     cellInfo.top +=           //      value for ascent is vertical offset
                        (((RowInfo)row_info.elementAt(n)).ascent - 
                         (cellInfo.ascent - rel_center)); 
		  else { // get total height and align at center
                     for (int p=0; p < cellInfo.rspan; p++) {
                        cspan_h += (((RowInfo)row_info.elementAt(n+p))).height;
                        if (p > 0) cspan_h += getRowSepHeight(n+p-1);
                     }
                     cellInfo.top += (cspan_h - getSpanCellHeight(n, m, cellInfo))/2;
                  }
                  break;
               default: break;

               }

               // align cells horizontally
               if (m > 0) currLeft += ((SepInfo)cSep_info.elementAt(m-1)).sep_size
                                     + ((SepInfo)cSep_info.elementAt(m-1)).size;
               // Span width is the spanned columns plus the separators between them; currLeft is
               // measured from the table's left edge and already includes the frame.
               int cspan_w = 0;
               for (int p=0; p < cellInfo.cspan; p++) {
                  cspan_w += (((ColumnInfo)col_info.elementAt(m+p))).width;
                  if (p > 0) cspan_w += (((SepInfo)cSep_info.elementAt(m+p-1))).sep_size
                                        + (((SepInfo)cSep_info.elementAt(m+p-1))).size;
               }
               // Left puts the cell at currLeft, center splits the free span width, and right
               // pushes the cell to the span's far edge.
               switch(cellInfo.ca) {
               case 1: // left alignment
	          cellInfo.left = currLeft;
                  break;
               case 2: // center alignment
                  cellInfo.left = 
	             currLeft + (cspan_w - getSpanCellWidth(n, m, cellInfo)) / 2; 
                  break;
               case 3: // right alignment
                  cellInfo.left =
                     currLeft + cspan_w - getSpanCellWidth(n, m, cellInfo);
                  break;
               default: break;
               }

               // Only this column's width is added; the next column adds its own separator and
               // width on its turn.
               currLeft += ((ColumnInfo)col_info.elementAt(m)).width;

            }
         }
         if (align_row < 0) {
            // Negative values count from the end, so -1 becomes num_rows (the last row) and -2 the
            // row before it. Anything left outside 1..num_rows falls back to 0, which means
            // align the whole table.
            align_row = num_rows + align_row + 1; // where -1 is last row
         }
         if ((align_row < 1) || (align_row > num_rows))
            align_row = 0;

         //align array by row if specified
         if (align_row != 0) {
            // Ascent is measured down from the table top: frame, then the rows and separators
            // above align_row, then a point in that row chosen by matrix_align. Top (10) adds
            // nothing, so it stops at the row's top edge.
            ascent = frame_y_spacing + frame_sepSize;
            Object o = null;
            for (int i=1; i < align_row; i++) {
               o = row_info.elementAt(i-1);
	       ascent += ((RowInfo)o).height;
               if (i < num_rows)
                  ascent += getRowSepHeight(i-1);
            }
            o = row_info.elementAt(align_row-1);
            switch(matrix_align) {
            case 2:
               ascent += ((RowInfo)o).height / 2;
               break;
            case 11:
               ascent += ((RowInfo)o).height;
               break;
            case 12:
               ascent += ((RowInfo)o).ascent;
               break;
            case 13:
               ascent += (((RowInfo)o).height/2 + rel_center);
               break;
            default:
               break;
            }
         } // align table by center or rows
         else {
            // With no row chosen, center and baseline both use mid-height, top and bottom use the
            // inner frame edges, and axis is mid-height plus rel_center; other codes leave ascent
            // at 0.
            switch(matrix_align) {
            case 2:
               ascent = height / 2;
               break;
            case 12:
               ascent = height/2;
               break;
            case 10:
               ascent = frame_y_spacing + frame_sepSize;
               break;
            case 11:
               ascent = height - frame_y_spacing - frame_sepSize;
               break;
            case 13:
               ascent = height/2 + rel_center;
               break;
            default: 
               break;
            }
         }

         // Whatever the ascent leaves of the height goes below the baseline.
         descent = height - ascent;
      }
      catch (Exception e) { 
         System.out.println("Error processing array; check for indices out of range");
         e.printStackTrace();
      }
   }//end of process()


   // draw separators in the array
   public void drawSeps(Graphics g, int xcurr, int ycurr) {
      // store column edges
      int block_top = 0;
      // window_top is the top edge of the current row band; it moves down one band per row.
      int window_top = ycurr + frame_y_spacing + frame_sepSize;
      // Vertical line positions sit at the middle of each separator gap; col_lines[0] is the inner
      // left edge and col_lines[num_cols] the right edge of the last column.
      int[] col_lines = new int[num_cols+1];
      int m;
      int adj_col, adj_row;
      col_lines[0] = xcurr + frame_x_spacing + frame_sepSize;

      for (int i=1; i < num_cols+1; i++) {
         ColumnInfo c = (ColumnInfo)col_info.elementAt(i-1);
         // Each separator's width is split into an integer half and its remainder, so no pixel is
         // lost: from x=2, width 30 and separator 5, col_lines[1] = 2+30+2 = 34, and the other 3
         // is added on the next step.
         if (i == 1) {
            if (1<num_cols) 
               col_lines[1] = col_lines[0]+c.width + (getColSepWidth(i-1)/2);
            else 
               col_lines[1] = col_lines[0]+c.width;
         }
         if (i > 1 && i < num_cols) {
           col_lines[i] = col_lines[i-1] + c.width + getColSepWidth(i-2) - 
	      (getColSepWidth(i-2)/2) + (getColSepWidth(i-1)/2);
         }
         if (i > 1 && i == num_cols) {
           col_lines[i] = col_lines[i-1] + c.width + getColSepWidth(i-2) - 
	     (getColSepWidth(i-2)/2);
         }
      }
      for (int j=0; j < num_rows; j++) {
         RowInfo r = (RowInfo)row_info.elementAt(j);
         // block_top is the bottom of row j, placed at the middle of the separator below it, or at
         // the row's own bottom for the last row.
         if (j == 0) {
            if (1<num_rows)
               block_top = window_top + r.height + (getRowSepHeight(j)/2);
            else 
               block_top = window_top + r.height;
         }
         if (j > 0 && j < num_rows-1) {
            block_top = window_top + r.height + 
		getRowSepHeight(j-1) - (getRowSepHeight(j-1)/2) + (getRowSepHeight(j)/2);
         }
         else if (j > 0 && j == num_rows-1) {
            block_top = window_top + r.height + 
		getRowSepHeight(j-1) - (getRowSepHeight(j-1)/2);
         }
         // Style 5 draws a solid line and 6 a dashed one; 0 and 7 draw nothing. Vertical lines run
         // down the cell's left edge and horizontal lines across its top edge.
         for (m=0; m < num_cols; m++) {
            if (m>0 && (getCell(j, m)).draw_cSep) {
               switch(((SepInfo)cSep_info.elementAt(m-1)).sep_style) {
               case 0:
		  break;
               case 5:
		  g.drawLine(col_lines[m], window_top, col_lines[m], block_top);
		  break;
               case 6:
                  drawVdash(g, col_lines[m], window_top, block_top-window_top);
		  break;
               case 7:
                  break;
               default: break;
               }
            }
            if (j > 0 && (getCell(j, m)).draw_rSep) {
               switch(((SepInfo)rSep_info.elementAt(j-1)).sep_style) {
               case 0:
		  break;
               case 5:
		  g.drawLine(col_lines[m], window_top, col_lines[m+1], window_top);
		  break;
               case 6:
		  drawHdash(g, col_lines[m], window_top, col_lines[m+1]-col_lines[m]);
		  break;
               case 7:
		  break;
               }
            }
         }
         window_top = block_top;
      }
      // The frame is inset by one pixel when its spacing is at least 3.
      adj_col = (frame_x_spacing < 3? 0 : 1);
      adj_row =  (frame_y_spacing < 3? 0 : 1);
      // Frame code 5 draws a solid rectangle and 6 four dashed sides; any other code draws no
      // frame.
      switch(frame) {
      case 5:
         g.drawRect(xcurr + adj_col, ycurr + adj_row, width - 1 - 2 * adj_col,
                    height - 1 - 2 * adj_row);
         break;
      case 6:
         drawHdash(g, xcurr + adj_col, ycurr + adj_row, width - 1 - 2*adj_col);
         drawHdash(g, xcurr + adj_col, ycurr + height - adj_row, width -1 - 2*adj_col);
         drawVdash(g, xcurr + adj_col, ycurr + adj_row, height - 1 - 2*adj_row);
         drawVdash(g, xcurr + width - adj_col, ycurr + adj_row, height - 1 - 2*adj_row);
         break;
      default:
         break;
      }
   }

   /**
    * Throws if row or col lies outside the grid.
    */
   public CellInfo getCell(int row, int col) {
      Vector rList = (Vector) row_list.elementAt(row);
      return (CellInfo)rList.elementAt(col);
   }

   /**
    * Adds up the parts that setCellDims spread down the column, which gives back the full cell
    * height.
    */
   public int getSpanCellHeight(int row, int col, CellInfo cell) {
      int tHeight = 0;
      for (int m=row; m < (row + cell.rspan); m++) {
         tHeight += getCell(m, col).height;
      }
      return tHeight;
   }


   public int getSpanCellWidth(int row, int col, CellInfo cell) {
      int tWidth = 0;
      for (int n=col; n < (col + cell.cspan); n++) {
         tWidth += getCell(row, n).width;
      }
      return tWidth;
  }

   // for lines/frames that are dotted
   public void drawVdash(Graphics g, int x, int y, int size) {
      // The count of segments is the size over half the xheight, forced odd so the line starts and
      // ends with a dash, and only even segments are drawn: size 50 with xheight 10 gives 11
      // segments of about 4.5 and 6 dashes.
      int numDots = (int) (size / (.5 * (double)xheight));
      if (numDots % 2 == 0) numDots++;
      double dashSize = ((double)size) / numDots;
      for (int i=0; i < numDots; i++) {
         if (i % 2 == 0) 
            g.drawLine(x, (int)((double)y + i*dashSize), 
                       x, (int)((double)y + (i+1)*dashSize));
      }
    }

   public void drawHdash(Graphics g, int x, int y, int size) {
      // Same dash pattern as drawVdash, laid out horizontally.
      int numDots = (int) (size / (.5 * (double)xheight));
      if (numDots % 2 == 0) numDots++;
      double dashSize = ((double)size) / numDots;
      for (int i=0; i < numDots; i++) {
         if (i % 2 == 0)
            g.drawLine((int)((double)x + i*dashSize), y, 
                       (int)((double)x + (i+1)*dashSize), y);
      }
   }


   public int getCurNumCols() {
      return num_cols;
   }

   //utilities
   public int rowValueToType(String value) {
      // Any string not listed maps to 12 (baseline).
      int i = 12;

      if (value.equals("top")) i = 10;
      if (value.equals("bottom")) i = 11;
      if (value.equals("center")) i = 2;
      if (value.equals("baseline")) i = 12;
      if (value.equals("axis")) i = 13;

      return i;
   }

   public int colValueToType(String value) {
      // Any string not listed maps to 2 (center).
      int i = 2;

      if (value.equals("left")) i = 1;
      if (value.equals("center")) i = 2;
      if (value.equals("right")) i = 3;

      return i;
   }

   public int sepValueToType(String value) {
      // Any string not listed maps to 7, which drawSeps treats as no line, just like "none".
      int i = 7;

      if (value.equals("none")) i = 7;
      if (value.equals("solid")) i = 5;
      if (value.equals("dashed")) i = 6;

      return i;
   }

}
