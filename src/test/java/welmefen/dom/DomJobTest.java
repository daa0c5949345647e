/*
 * Checks that a welmefen.Main applet's equation answers as a W3C DOM: getFirstChild gives a
 * document whose element is the equation root, and DOM edits change the box tree that is printed
 * and painted. Each test opens the applet in an AppletPage with size and eq parameters and closes
 * the page in finally. Edits are checked as MathML from mathml and as coloured pixels from inked,
 * so inherited styles such as mathcolor are checked as well. A second test reads attributes by
 * index, with defaults pushed on a parent's stack and lengths in pt, ex and em.
 */
package welmefen.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import browser.AppletPage;
import welmefen.Main;
import welmefen.schema.Box;
import welmefen.schema.MI;
import welmefen.util.OutputHandler;

public class DomJobTest {

    static String mathml(Box b) {
	StringBuffer sb = new StringBuffer();
	// Only line breaks and the spaces around them are removed, so spaces inside a tag such as
	// before mathcolor stay.
	b.printSelected("", new OutputHandler(sb), false, false, "", false);
	return sb.toString().replaceAll("\\s*\n\\s*", "");
    }

    /** Whether the drawing of b has ink of the colour whose channel is at shift (16 red, 8 green, 0 blue). */
    static boolean inked(Main m, Box b, int shift) {
	Box r = m.eq.root;
	// The whole root is drawn from 0,0 on white, so a box's absleft and abstop index the image
	// directly.
	BufferedImage img = new BufferedImage(r.getWidth() + 1, r.getHeight() + 1, BufferedImage.TYPE_INT_RGB);
	Graphics g = img.getGraphics();
	g.setColor(Color.white);
	g.fillRect(0, 0, img.getWidth(), img.getHeight());
	r.paint(g, 0, 0);
	g.dispose();
	for (int x = b.absleft; x < b.absleft + b.getWidth(); x++)
	    for (int y = b.abstop; y < b.abstop + b.getHeight(); y++) {
		int p = img.getRGB(x, y), c = (p >> shift) & 255;
		// A pixel counts when the chosen channel exceeds 90 and the other two sum below 120: pure
		// blue 0,0,255 with shift 0 gives c 255 and 255-255 = 0, while black fails c > 90 and
		// white fails the sum.
		if (c > 90 && ((p >> 16) & 255) + ((p >> 8) & 255) + (p & 255) - c < 120) return true;
	    }
	return false;
    }

    @Test public void pageScriptReadsAndChangesTheEquation() throws Exception {
	AppletPage page = new AppletPage("welmefen.Main", new String[]{"size=24",
	    "eq=<math><mstyle mathcolor='blue'><mi>x</mi><mo>+</mo><mn>1</mn></mstyle><mo>=</mo><mi>z</mi></math>"});
	try {
	    Main m = (Main) page.applet;
	    Document doc = (Document) m.getFirstChild();
	    Element root = doc.getDocumentElement();
	    // The document element is the root box itself, not a wrapper around it.
	    assertSame(m.eq.root, root);
	    assertEquals(2, doc.getElementsByTagName("mi").getLength());
	    Element mstyle = (Element) root.getElementsByTagName("mstyle").item(0);
	    assertEquals("blue", mstyle.getAttribute("mathcolor"));
	    assertEquals("blue", mstyle.getAttributeNode("mathcolor").getValue());

	    Element z = (Element) doc.getElementsByTagName("mi").item(1);
	    // Setting mathcolor through the DOM shows in the printed MathML and paints z red, channel
	    // shift 16.
	    z.setAttribute("mathcolor", "red");
	    assertEquals("<math><mstyle mathcolor='blue'><mi>x</mi><mo>+</mo><mn>1</mn></mstyle>"
			 + "<mo>=</mo><mi mathcolor='red'>z</mi></math>", mathml(m.eq.root));
	    assertTrue(inked(m, (Box) z, 16));

	    Node x = mstyle.getFirstChild(), plus = x.getNextSibling();
	    Element two = doc.createElement("mn");
	    // The new token's text is set through setNodeValue on the element itself.
	    two.setNodeValue("2");
	    // Placing two before plus updates both sibling links, as the assertSame checks show, and
	    // two inherits blue from the mstyle.
	    mstyle.insertBefore(two, plus);
	    assertEquals("<mstyle mathcolor='blue'><mi>x</mi><mn>2</mn><mo>+</mo><mn>1</mn></mstyle>",
			 mathml((Box) mstyle));
	    assertSame(two, plus.getPreviousSibling());
	    assertSame(plus, two.getNextSibling());
	    assertTrue(inked(m, (Box) two, 0));

	    // After removal, two's next sibling becomes the mn holding 1.
	    mstyle.removeChild(plus);
	    assertEquals("<mstyle mathcolor='blue'><mi>x</mi><mn>2</mn><mn>1</mn></mstyle>", mathml((Box) mstyle));
	    assertEquals("<mn>1</mn>", mathml((Box) two.getNextSibling()));

	    Element w = doc.createElement("mi");
	    w.setNodeValue("w");
	    // w takes x's place, with the mstyle as its parent and two as its next sibling, and is
	    // drawn in the inherited blue.
	    mstyle.replaceChild(w, x);
	    assertEquals("<mstyle mathcolor='blue'><mi>w</mi><mn>2</mn><mn>1</mn></mstyle>", mathml((Box) mstyle));
	    assertSame(mstyle, w.getParentNode());
	    assertSame(two, w.getNextSibling());
	    assertTrue(inked(m, (Box) w, 0));

	    // a subtree built apart from the tree inherits what encloses it once appended
	    Element green = doc.createElement("mstyle");
	    green.setAttribute("mathcolor", "green");
	    Element v = doc.createElement("mi");
	    v.setNodeValue("v");
	    green.appendChild(v);
	    // Appended last under root, v is drawn in green, channel shift 8.
	    root.appendChild(green);
	    assertTrue(mathml(m.eq.root).endsWith("<mstyle mathcolor='green'><mi>v</mi></mstyle></math>"));
	    assertTrue(inked(m, (Box) v, 8));
	} finally {
	    page.close();
	}
    }

    @Test public void attributeDefaultsAndUnits() throws Exception {
	AppletPage page = new AppletPage("welmefen.Main", new String[]{"size=24", "eq=<math><mi>x</mi></math>"});
	try {
	    Main m = (Main) page.applet;
	    // The cell's defaults come from the table's attribute stacks, as the pushes below show.
	    Box table = new Box(m.eq), cell = new MI(table);
	    // With nothing pushed index 31 defaults to center; pushing right changes the default,
	    // while the cell's own value, trimmed of spaces, overrides it.
	    assertEquals("center", cell.getAttributeString(31));
	    table.attribute_stack[31].push("right");
	    cell.setAttribute(31, " left ");
	    assertEquals("left", cell.getAttributeString(31));
	    assertEquals("right", cell.getDefaultAttributeString(31));
	    assertEquals("left", cell.getAttributeByIndex(31));
	    table.attribute_stack[24].push("2");
	    // "2" comes back as "2.0", so index 24 is read as a number.
	    assertEquals("2.0", cell.getDefaultAttribute(24));

	    int ps = m.eq.standardPointsize(0);
	    cell.setAttribute(14, "12pt");
	    // 12pt is stored as 12/ps, e.g. 0.5 for a point size of 24.
	    assertEquals(12f / ps, Float.valueOf(cell.getAttributeByIndex(14)).floatValue(), 1e-4);
	    cell.setAttribute(15, "2ex");
	    assertEquals(2f, Float.valueOf(cell.getAttributeByIndex(15)).floatValue(), 1e-3);
	    cell.setAttribute(0, "1em");
	    // 1em comes back as the point size itself, while 2ex at index 15 stays 2 and the word
	    // infinity is kept as it is.
	    assertEquals(String.valueOf(ps), cell.getAttributeByIndex(0));
	    cell.setAttribute(9, "infinity");
	    assertEquals("infinity", cell.getAttributeByIndex(9));
	} finally {
	    page.close();
	}
    }
}
