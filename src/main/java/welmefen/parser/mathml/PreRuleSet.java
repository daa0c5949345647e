package welmefen.parser.mathml;

import java.util.Enumeration;

import welmefen.schema.Box;
import welmefen.schema.ContentBox;
import welmefen.schema.MO;
import welmefen.schema.MRow;
import welmefen.schema.MTable;

/**
 * A rule set that recognizes vectors and matrices.  A vector has the
 * form "(x,y,z,1)", i.e. its children are separated by commas, so every
 * other child is a comma.
 * <p>
 * If a mrow has a 2d structure enclosed in bars, brackets or parens,
 * it could be a vector or a matrix.  This class decides whether it
 * is one or the other.
 **/
public class PreRuleSet extends P2CRuleSet {

PreRuleSet(P2CConverter c) {
 super(c);
}

/**
 * @see P2CRuleSet
 **/
public void
applyRule(int rule,Box pbox,ContentBox cbox) throws P2CConverterException {
  // Rule indexes other than VECTOR_RULE and MATRIX_RULE are ignored without error.
  switch (rule) {
	case VECTOR_RULE:
		processVector(pbox,cbox);
		break;
    case MATRIX_RULE:
		processMatrix(pbox,cbox);
		break;
  }
}

/**
 * @see P2CRuleSet
 **/
public int
getRuleMatch(Box pbox) throws P2CConverterException {
  int retval = INVALID_RULE;
  
  // Vector is tested first, and isVector accepts single-row or single-column tables, so only
  // tables with at least two rows and two columns reach MATRIX_RULE.
  if (isVector(pbox)) retval = VECTOR_RULE;
  else if (isMatrix(pbox)) retval = MATRIX_RULE;

  return retval;
}

/**
 * Is the given subtree a vector? A matrix with a single column or a
 * single row counts as a vector. Otherwise the first child must be an
 * MO of the form "(", the second child an MRow and the third child an
 * MO of the form ")". The MRow must be of the form
 * identifier,mo_comma,identifer,mo_comma,etc.
 **/
public static boolean
isVector(Box pbox) throws P2CConverterException {

  //If is all in 2D, we know its a matrix or vector
  if (isMatrix(pbox)) {	
    // isMatrix has just established that child 1 is an MRow holding one MTable, so these indexes
    // are in range. table.getChild(0) is the first row, and its children are the columns.
    Box table = pbox.getChild(1).getChild(0);
    if(table.getChild(0).children.size()==1)
      return true;
    if(table.children.size()==1)
      return true;
    return false;
  }
  // previous sibling of the pbox can't be function application op
  if (pbox.box_id != 0) {
    // box_id is used as the index within the parent. A "(" group right after &ApplyFunction; is an
    // argument list, as in f(x,y), not a vector.
    Box prev = pbox.getParent().getChild(pbox.box_id-1);
    if (prev == null || (prev instanceof MO && 
                         prev.adata.equals("&ApplyFunction;"))) {
      return false;
    }
  }

  if (pbox.children != null && pbox.children.size() == 3) {
    Box child = pbox.getChild(0);
    if ( !(child instanceof MO) || !(child.adata.equals("(")) ) {
      return false;
    }
    child = pbox.getChild(2);
    if ( !(child instanceof MO) || !(child.adata.equals(")")) ) {
      return false;
    }
    child = pbox.getChild(1);
    if ( !(child instanceof MRow)) {
      return false;
    }
    // A single child or an even count (a trailing comma) is rejected, so (x) is not a vector. For
    // x , y , z there are 5 children and positions 1 and 3 must be commas.
    int i =child.children.size();
    if (i>1&&i%2==1) {
      for (i = 1; i < child.children.size(); i += 2) {
	    // The odd positions need non-null adata.
	    if ( !(child.getChild(i).adata.equals(",")) ) {
	      return false;
        }
      }
    }
    else {
      return false;
    }
    return true;
  }
  return false;
}

/**
 * Is the given subtree matrix? The rule is that the first child must be
 * an MO of the form "(", "[" or "|", the second child an MRow holding a
 * single MTable and the third child an MO of the form ")", "]" or "|".
 * Throws if the table rows differ in size.
 **/
public static boolean
isMatrix(Box pbox) throws P2CConverterException  {
  // Expects exactly three children: an opening delimiter, an MRow holding one MTable, and a
  // closing delimiter.
  if (pbox.children != null && pbox.children.size() == 3) {
    Box child = (Box)pbox.children.elementAt(0);

    // check for left delimeter
    if ( !(child instanceof MO) || !(
               (child.adata.equals("(")) ||
               (child.adata.equals("[")) ||
               (child.adata.equals("|"))) ) 
    {
      return false;
    }

    // check for right delimeter
    child = (Box)pbox.children.elementAt(2);
    // The left and right delimiters are checked independently, so a mixed pair such as "[" with
    // ")" is accepted.
    if ( !(child instanceof MO) || !(
               (child.adata.equals(")")) ||
               (child.adata.equals("]")) ||
               (child.adata.equals("|"))) ) 
    {
      return false;
    }
    //The middle child of the pbox
    child = (Box)pbox.children.elementAt(1);
    // make sure its an mrow
    if (! (child instanceof MRow) || child.children.size()!=1) {
      return false;
    }
    // mtable child of mrow
    Box mrow = child.getChild(0);
    if (!(mrow instanceof MTable) || mrow.children.size()==0) return false;
    // The length of the first row sets the width that every row must match.
    int col_size = mrow.getChild(0).children.size();
    if (col_size==0) return false;

    Enumeration enumeration = mrow.children.elements();
    while (enumeration.hasMoreElements()) {
      child = (Box)enumeration.nextElement();
      if (child.children.size()!=col_size) {
        // Throws instead of returning false, so an uneven table inside matching delimiters aborts
        // the whole conversion rather than falling through to other rules.
        throw new P2CConverterException("Matrix with different sized rows");
      }
    }
    return true;
  }
  return false;
}

/**
 * We know the given mrow to be a Vector from isVector().
 * Now create constant vector node and try to fill it.
 **/
public void
processVector(Box pbox,ContentBox cbox) throws P2CConverterException {
  Box pmrow;
  Box node;
  
  ContentBox vectorBox= new ContentBox(cbox,VECTOR,-1);
  vectorBox.name = "vector";
  cbox.addChild(vectorBox);
  pmrow = pbox.getChild(1);
  // the expressions in here are seperated by commas,
  // so we want to fill the expressions with 2 step intervals

  for (int m=0;m<pmrow.children.size();m+=2) {
    node = pmrow.getChild(m);
	converter.processExpression(node,vectorBox);
  }
}

/**
 * We know the given mrow to be the matrix from isMatrix(). Now create constant
 * matrix node and tryto fill it.
 **/
public void
processMatrix(Box pbox,ContentBox cbox) throws P2CConverterException {

  // pbox to MRow to MTable, the path isMatrix established.
  Box node = pbox.getChild(1).getChild(0);
  ContentBox matrixBox = new ContentBox(cbox,MATRIX,-1);
  matrixBox.name = "matrix";
  cbox.addChild(matrixBox);
  for (int m=0;m<node.children.size();m++) {
    processRow(node.getChild(m),matrixBox);
  }
}

/**
 * The given node is a row in the matrix. Add the row node to some parent 
 * (perhaps matrix node) and process the expressions in this row.
 **/
public void
processRow(Box pbox,ContentBox cbox) throws P2CConverterException {
	Box node;
	
  ContentBox rowBox = new ContentBox(cbox,MATRIXROW,-1);
  rowBox.name = "matrixrow";
  cbox.addChild(rowBox);
	
  for (int j=0;j<pbox.children.size();j++) {
    // Each cell is entered and only its first child is converted, so a cell is expected to wrap
    // its content in a single box.
    node = pbox.getChild(j).getChild(0);
    converter.processExpression(node,rowBox);
  }
}

}
