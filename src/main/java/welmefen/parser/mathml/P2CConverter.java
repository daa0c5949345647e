package welmefen.parser.mathml;

import java.util.Enumeration;

import welmefen.app.Equation;
import welmefen.constants.TNormalizationException;
import welmefen.schema.Box;
import welmefen.schema.ContentBox;
import welmefen.schema.MO;
import welmefen.schema.Normalizer;

/**
 * Converts a presentation Box tree into a content Box tree by applying
 * the preliminary, primary and auxiliary rule sets.
 **/
public
class P2CConverter implements P2CRuleConstants {
/**
 * The preliminary rule set for the P2C converter.
 **/
P2CRuleSet pre_rules = null;

/**
 * The primary rule set that contains most of the standard MathML
 * conversion information.
 **/
P2CRuleSet rules = new PrimaryRuleSet(this);

/**
 * Auxiliary rule set that contains extra rules to fill holes in
 * the primary rule set.
 *
 * @see PreRuleSet
 **/
P2CRuleSet aux_rules = new PreRuleSet(this);

/**
 * Lays out and normalizes the root before converting it into eq.markupRoot; if normalization
 * throws, convert is never reached and markupRoot is left as it was.
 */
public void
validateSyntax(Equation eq) throws TNormalizationException,
                                   P2CConverterException {
  eq.root.layout();
  Normalizer.normalize(eq.root);
  convert(eq.root,eq.markupRoot);
}


/**
 * Begins the conversion process, throws an exception if it runs into
 * trouble.
 *
 * @param presBox The presentation box to be converted.
 * @param contBox The content box that receives the converted tree.
 **/
public void
convert(Box presBox,ContentBox contBox) throws P2CConverterException {
  // the conversion is run on a single complete subtree, so we need
  // to remove all children of the passed cont box
  while (contBox.children.size() > 0)
    contBox.removeChild();

	processExpression(presBox,contBox);
  return;
}

/**
 * Given a Presentation box to start with, and a content box to start
 * at, process the presentation box into the cbox.  The preliminary,
 * primary and auxiliary rules are tried in that order; if none matches,
 * rows and tables are processed child by child, anything else is an error.
 */
public void
processExpression(Box pbox,ContentBox cbox) throws P2CConverterException {
  // find the matching rule in the list of rules
  int rulematch = NOT_AN_OP;
  
  if (pbox.children!=null && pbox.children.size()>0) {
    Box child = (Box)pbox.children.elementAt(0);
    if ( (child instanceof MO) && child.semanticType()==2) {
      PreRuleSet.isMatrix(pbox);
      PreRuleSet.isVector(pbox);
    }
  }
  
  // try the prelims first
  if (pre_rules!=null) {
    // Each stage runs only while rulematch is still NOT_AN_OP, so the first rule set that matches
    // wins. With the default fields pre_rules is null, so the order is primary rules, then the
    // PreRuleSet held in aux_rules.
    if ((rulematch=pre_rules.getRuleMatch(pbox))!=NOT_AN_OP) {
      pre_rules.applyRule(rulematch,pbox,cbox);
    }
  }
  
  // if prelim's don't match primary ...
  if (rulematch==NOT_AN_OP && rules!=null) {
    if ((rulematch=rules.getRuleMatch(pbox))!=NOT_AN_OP) {
  	  rules.applyRule(rulematch,pbox,cbox);
    }
  }
  
  // try the aux rules next
  if (rulematch==NOT_AN_OP && aux_rules!=null) {
    if ((rulematch=aux_rules.getRuleMatch(pbox))!=NOT_AN_OP) {
      aux_rules.applyRule(rulematch,pbox,cbox);
    } 
  }
  
  // if there's still no match, do something defaulty.  
  if (rulematch==NOT_AN_OP) {

    // if the box is just a row, not a terminal, then just process the children.
    if (pbox.getClass().getName().equals("welmefen.schema.Box") ||
        pbox.getClass().getName().equals("welmefen.schema.MRow") ||
        pbox.getClass().getName().equals("welmefen.schema.MTable")||
        pbox.getClass().getName().equals("welmefen.schema.MTr")   ||
        pbox.getClass().getName().equals("welmefen.schema.MTd")) 
    {
      Box child_pbox;
      
      // process each of pbox's elements by calling processExpression 
      Enumeration enumeration = pbox.children.elements();
      // Every remaining child is converted into the same cbox, so the terms of a row become
      // siblings rather than a nested node.
      while (enumeration.hasMoreElements()) {
        child_pbox = (Box)enumeration.nextElement();
        // skip spaces, fences and commas
        if (child_pbox.isSpaceLike() ) continue;
        if (child_pbox.isLFence()) continue;
        if (child_pbox.isRFence()) continue;
        if (child_pbox.isAFence()) continue;
        // adata is dereferenced here, so every child that gets this far must have non-null adata.
        if (child_pbox.adata.equals(",")) continue;
        processExpression(child_pbox,cbox);
      }
      return;
    }
	// we don't have a match, but this isn't just a mrow or a box either ...
	// throw an exception there.
  
	else {
	  // Reached for any unmatched box whose class is not exactly one of the five names above;
	  // subclasses of those classes also end here.
	  throw new P2CConverterException("Malformed expression",pbox);
    }
  }
	

  return;
}

/**
 * Set the auxilliary rule set.
 **/
public void
setAuxilliaryRules(P2CRuleSet p) { aux_rules = p; }

/**
 * Set the pre rule set.
 **/
public void
setPreliminaryRules(P2CRuleSet p) { pre_rules = p; }

/**
 * Set the primary rule set.
 **/
public void
setPrimaryRules(P2CRuleSet p) { rules = p; }

}
