package org.w3c.dom.traversal;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 *  <code>NodeIterators</code> are used to step through a set of nodes, 
 * e.g. the set of nodes in a <code>NodeList</code>, the document 
 * subtree governed by a particular <code>node</code>, the results of a 
 * query, or any other set of nodes. The set of nodes to be iterated is 
 * determined by the implementation of the <code>NodeIterator</code>. 
 * Instances of these iterators are created by calling 
 * <code>DocumentTraversal</code><code>.createNodeIterator()</code>.
 * </p>
 */
public interface NodeIterator {
    /** 
     *  The root node of the <code>NodeIterator</code>, as specified when 
     * it was created.
     */
    public Node        getRoot();
    /** 
     *  This attribute determines which node types are presented via the 
     * iterator. The available set of constants is defined in the 
     * <code>NodeFilter</code> interface.  
     */
    public int         getWhatToShow();
    /** 
     *  The <code>NodeFilter</code> used to screen nodes. 
     */
    public NodeFilter  getFilter();
    /** 
     *  The value of this flag determines whether the children of entity 
     * reference nodes are visible to the iterator. If false, these 
     * children and their descendants will be rejected. Note that this 
     * rejection takes precedence over <code>whatToShow</code> and the 
     * filter, if any. <p> To produce a view of the document that has 
     * entity references expanded and does not expose the entity reference 
     * node itself, use the <code>whatToShow</code> flags to hide the 
     * entity reference node and set <code>expandEntityReferences</code> 
     * to true when creating the iterator.  To produce a view of the 
     * document that has entity reference nodes but no entity expansion, 
     * use the <code>whatToShow</code> flags to show the entity reference 
     * node and set <code>expandEntityReferences</code> to false.
     */
    public boolean     getExpandEntityReferences();
    /** 
     *  Returns the next node in the set and advances the position of the 
     * iterator in the set. After a <code>NodeIterator</code> is created, 
     * the first call to <code>nextNode()</code> returns the first node in 
     * the set.  
     * @return Returns the next <code>Node</code> in the set being iterated 
     *   over, or <code>null</code> if there are no more members in that 
     *   set.
     */
    public Node        nextNode()
                       throws DOMException;
    /** 
     *  Returns the previous node in the set and moves the position of the 
     * <code>NodeIterator</code> backwards in the set.  
     * @return Returns the previous <code>Node</code> in the set being 
     *   iterated over, or <code>null</code> if there are no more members in 
     *   that set.
     */
    public Node        previousNode()
                       throws DOMException;
    /** 
     *  Detaches the <code>NodeIterator</code> from the set which it 
     * iterated over, releasing any computational resources and placing the 
     * iterator in the INVALID state. After <code>detach</code> has been 
     * invoked, calls to <code>nextNode</code> or 
     * <code>previousNode</code> will raise the exception 
     * INVALID_STATE_ERR. <p>For <code>NodeFilter</code> objects that have 
     * side effects, particularly those that monitor changes in the 
     * document and update internal data structures, it may not be 
     * possible for the <code>NodeIterator</code> implementation to know 
     * when it is safe for it to drop its references to such filter 
     * objects. Relying on JavaScript garbage collection is not sufficient 
     * to address this problem, since Java implementations may hold 
     * separate references, or may not garbage-collect the JavaScript 
     * language heap for very long periods of time. For more cross-system 
     * control over the lifecycle of iterators, this interface offers an 
     * explicit <code>detach</code> operation. Implementations are, of 
     * course, permitted to archive unused iterators in pools, rather than 
     * fully destroying them.
     */
    public void        detach();

}
