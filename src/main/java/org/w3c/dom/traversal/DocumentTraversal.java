package org.w3c.dom.traversal;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * <code>DocumentTraversal</code> contains methods that create 
 * iterators and tree-walkers to traverse a node and its children in 
 * document order (depth first, pre-order traversal, which is equivalent 
 * to the order in which the start tags occur in the text representation 
 * of the document). </p> <p>In DOMs which support the Traversal feature, 
 * <code>DocumentTraversal</code> will be implemented by the same 
 * objects that implement the Document interface.</p>
 */
public interface DocumentTraversal {
    /** 
     * Create a new <code>NodeIterator</code> over the subtree rooted at 
     * the specified node. 
     * @param root The node which will be iterated, together with its 
     *   children and descendants.
     * @param whatToShow This flag specifies which node types may appear in 
     *   the logical view of the tree presented by the iterator.
     * @param filter The <code>NodeFilter</code> to be used with this 
     *   <code>NodeIterator</code>, or <code>null</code> to indicate no filter.
     * @param entityReferenceExpansion The value of this flag determines 
     *   whether entity reference nodes are expanded.
     */
    public NodeIterator createNodeIterator(Node root, int whatToShow, NodeFilter filter, boolean entityReferenceExpansion) throws DOMException;

    /** 
     * Create a new <code>TreeWalker</code> over the subtree rooted at 
     * the specified node. 
     * @param root The node which will serve as the <code>root</code> for the 
     *   <code>TreeWalker</code>.
     * @param whatToShow This flag specifies which node types may appear in 
     *   the logical view of the tree presented by the 
     *   <code>tree-walker</code> (see the description of 
     *   <code>NodeFilter</code> for the set of possible <code>SHOW_</code> 
     *   values ).
     * @param filter The <code>NodeFilter</code> to be used with this 
     *   <code>TreeWalker</code>, or <code>null</code> to indicate no filter.
     * @param entityReferenceExpansion The value of this flag determines 
     *   whether entity reference nodes are expanded.
     */
    public TreeWalker createTreeWalker(Node root, int whatToShow, NodeFilter filter, boolean entityReferenceExpansion) throws DOMException;

}// DocumentTraversal
