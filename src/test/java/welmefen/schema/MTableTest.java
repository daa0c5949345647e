/*
 * Lays out MathML tables in the hosted applet and checks their geometry and pixels. Each test
 * builds an AppletPage with the equation as a parameter, calls redraw before reading absolute
 * positions, and closes the page in a finally block. The span test compares cell edges and
 * centres. The separator test paints the root onto a white image and counts dark pixels along the
 * frame, the row line and the column gap.
 */
package welmefen.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

import browser.AppletPage;
import welmefen.Main;

public class MTableTest {

    /**
     * Two rows of two cells: the row line falls between cells a and c, and the column line between
     * c and d.
     */
    static final String ROW = "<mtr><mtd><mi>a</mi></mtd><mtd><mn>2</mn></mtd></mtr>"
	+ "<mtr><mtd><mi>c</mi></mtd><mtd><mi>d</mi></mtd></mtr>";

    /**
     * Indexes by order within the row, not by column: cell(t, 1, 0) in the span test is the 2000
     * cell, which sits in column 1.
     */
    static Box cell(Box table, int r, int c) { return table.getChild(r).getChild(c); }

    static int right(Box b) { return b.absleft + b.getWidth(); }

    /**
     * Twice the horizontal centre, so halves never round: absleft 10 and width 7 give 27.
     */
    static int centre2(Box b) { return 2 * b.absleft + b.getWidth(); }

    static void near(int expected, int actual) {
	assertTrue(expected + " vs " + actual, Math.abs(expected - actual) <= 2);
    }

    @Test public void cellsAlignByColumnAndSpan() throws Exception {
	AppletPage page = new AppletPage("welmefen.Main", new String[]{"size=24", "eq=<math>"
	    + "<mtable columnalign='left center right'>"
	    + "<mtr><mtd rowspan='2'><mi>a</mi></mtd><mtd><mi>b</mi></mtd><mtd><mi>c</mi></mtd></mtr>"
	    + "<mtr><mtd><mn>2000</mn></mtd><mtd><mn>3000</mn></mtd></mtr>"
	    + "<mtr><mtd columnspan='2' columnalign='center'><mn>1</mn></mtd><mtd><mi>z</mi></mtd></mtr>"
	    + "</mtable></math>"});
	try {
	    Main m = (Main) page.applet;
	    m.eq.redraw();
	    Box t = m.eq.root.getChild(0);
	    Box a = cell(t, 0, 0), b = cell(t, 0, 1), c = cell(t, 0, 2);
	    Box n2000 = cell(t, 1, 0), n3000 = cell(t, 1, 1), one = cell(t, 2, 0), z = cell(t, 2, 1);
	    // the row below a cell spanning two rows starts in the next column
	    near(centre2(b), centre2(n2000));
	    // The third column is right-aligned, so right edges match in every row, including the
	    // last, whose first cell spans two columns.
	    assertEquals(right(c), right(n3000));
	    assertEquals(right(c), right(z));
	    // the spanning cells sit in the middle of what they span
	    near(a.absleft + right(n2000), centre2(one));
	    Box r0 = t.getChild(0), r1 = t.getChild(1);
	    // Row 0's top plus row 1's bottom is twice the middle of the two rows that a spans.
	    near(r0.abstop + r1.abstop + r1.getHeight(), 2 * a.abstop + a.getHeight());
	    assertTrue(one.abstop >= r1.abstop + r1.getHeight());
	    assertTrue(a.absleft < n2000.absleft && right(n3000) <= t.absleft + t.getWidth());
	} finally {
	    page.close();
	}
    }

    @Test public void separatorsAndFrameAreDrawn() throws Exception {
	AppletPage page = new AppletPage("welmefen.Main", new String[]{"size=24", "eq=<math>"
	    + "<mtable rowlines='solid' columnlines='dashed' frame='solid'>" + ROW + "</mtable></math>"});
	try {
	    Main m = (Main) page.applet;
	    m.eq.redraw();
	    Box t = m.eq.root.getChild(0);
	    BufferedImage img = new BufferedImage(m.eq.root.getWidth(), m.eq.root.getHeight(), BufferedImage.TYPE_INT_RGB);
	    Graphics g = img.getGraphics();
	    g.setColor(Color.white);
	    g.fillRect(0, 0, img.getWidth(), img.getHeight());
	    // Painting the root at the origin makes each absolute coordinate a pixel position.
	    m.eq.root.paint(g, 0, 0);
	    g.dispose();
	    int x0 = t.absleft, y0 = t.abstop, w = t.getWidth(), h = t.getHeight();
	    // the frame is drawn one pixel inside the table's box
	    assertEquals(w - 2, ink(img, x0 + 1, y0 + 1, 1, 0, w - 2));
	    assertEquals(w - 2, ink(img, x0 + 1, y0 + h - 2, 1, 0, w - 2));
	    assertEquals(h - 2, ink(img, x0 + 1, y0 + 1, 0, 1, h - 2));
	    assertEquals(h - 2, ink(img, x0 + w - 2, y0 + 1, 0, 1, h - 2));
	    // a solid line between the rows runs under both columns
	    Box a = cell(t, 0, 0), c = cell(t, 1, 0), d = cell(t, 1, 1);
	    int best = 0;
	    for (int y = a.abstop + a.getHeight(); y < c.abstop; y++)
		best = Math.max(best, ink(img, x0, y, 1, 0, w));
	    assertTrue(best > right(d) - c.absleft);
	    // a dashed line between the columns: inked and broken
	    int dashed = 0;
	    for (int x = right(c); x < d.absleft; x++) {
		int n = ink(img, x, y0, 0, 1, h);
		// A count above a quarter of the height rules out an empty pixel column, and one below h -
		// 4 rules out an unbroken line; for h = 100 that is 26 to 95.
		if (n > h / 4 && n < h - 4) dashed++;
	    }
	    assertTrue(dashed > 0);
	} finally {
	    page.close();
	}
    }

    /** Dark pixels on the n steps from (x, y) by (dx, dy). */
    static int ink(BufferedImage img, int x, int y, int dx, int dy, int n) {
	int k = 0;
	for (int i = 0; i < n; i++)
	    if ((img.getRGB(x + i * dx, y + i * dy) & 0xff) < 128) k++;
	return k;
    }
}
