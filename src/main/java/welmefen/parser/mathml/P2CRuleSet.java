package welmefen.parser.mathml;

import welmefen.constants.AttributeConstants;
import welmefen.schema.Box;
import welmefen.schema.ContentBox;
import welmefen.schema.MRow;

/**
 * The abstract class definition of a P2CRuleSet.  A RuleSet is a
 * collection of P2CConverter Rules that are specific to the conversion of
 * one type of <em>thing</em> to another<em>thing</em>.  For exmaple,
 * there could be a PrimaryRuleSet that contains a collection of rules
 * that converts <em>some</em> Presentation Markup into Content Markup.
 * <p>
 * These rule sets form an intermediate step between the conversion rules
 * and the P2CConverter.
 *
 * @see PreRuleSet
 * @see PrimaryRuleSet
 * @see P2CConverter
 **/
public abstract
class P2CRuleSet implements AttributeConstants, MathMLConstants,P2CRuleConstants {
/**
 * Rule sets use this to recurse into subexpressions through converter.processExpression.
 */
P2CConverter converter = null;

P2CRuleSet(P2CConverter c) {
	converter = c;
}

/**
 * Each ruleset must be able to be applied to a pair of Boxes:
 * a presentation Box and a content box.
 *
 * @param index The rule index to apply.  This is set with the build in
 *              rules in P2CRuleConstants
 * @param pbox The parent presentation box
 * @param cbox The parent content box
 * @exception P2CConverterException If anything bad happens
 * @see P2CRuleConstants
 **/
abstract public void applyRule(int index,
							   Box pbox,ContentBox cbox)
				   throws P2CConverterException;

/**
 * Finds the left-most terminal of the parameter box.  If the box is a
 * terminal, then it returns box.
 **/
protected Box 
findLeftMostTerminal(Box box) {
  // Follows first children until it reaches a box with null or empty children, so a non-null box
  // never yields null.
  Box ret = box;
  while (ret.children!=null && ret.children.size()>0) {
    ret = (Box)ret.children.firstElement();
  }
  return ret;
}
protected Box
findRightMostTerminal(Box box) {
  Box ret = box;
  while (ret.children!=null && ret.children.size()>0) {
    ret = (Box)ret.children.lastElement();
  }
  return ret;
}
/**
 * Strips single-child MRow wrappers: MRow(MRow(MRow(x))) returns the innermost MRow, not x itself.
 */
protected Box
deNestMRows(Box box) {
  if (!(box instanceof MRow)) return box;
  // An MRow is assumed to have a non-null children list here.
  if (box.children.size() != 1) return box;
  if (box.getChild(0) instanceof MRow)
    return deNestMRows(box.getChild(0));
  return box;
}

/**
 * Each ruleset type must contain a getRuleMatch method that returns the
 * index of the rule matching the given box, or -1 if none matches.
 * <p>
 * Each derivative RuleSet is responsible for figuring out which Boxen it
 * will deal with.
 * <p>
 * A conversion can cause problems here, so this may throw an exception.
 **/
abstract public int
getRuleMatch(Box box) throws P2CConverterException;

protected ContentBox
makeApplyBox(ContentBox parent,Box ppeer) {

  // Adds an "apply" node under parent and links it and ppeer to each other in both directions.
  ContentBox cb = new ContentBox(parent,APPLY,0);
  cb.name = "apply";
  parent.addChild(cb);
  cb.ppeer = ppeer;
  ppeer.cpeer = cb;
  return cb;
}
public static void
ConvertError(String error,Box pbox) throws P2CConverterException {
  throw new P2CConverterException(error,pbox);
}

}
