package org.w3c.dom.traversal;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 *  <code>TreeWalker</code> objects are used to navigate a document tree 
 * or subtree using the view of the document defined by their 
 * <code>whatToShow</code> flags.  Any function which performs 
 * navigation using a <code>TreeWalker</code> will automatically support 
 * any view defined by a <code>TreeWalker</code>. </p> <p>Omitting nodes 
 * from the logical view of a subtree can result in a structure that is 
 * substantially different from the same subtree in the complete, 
 * unfiltered document. Nodes that are siblings in the TreeWalker view may 
 * be children of different, widely separated nodes in the original view. 
 * For instance, consider a Filter that skips all nodes except for Text 
 * nodes and the root node of a document. In the logical view that results, 
 * all text nodes will be siblings and appear as direct children of the 
 * root node, no matter how deeply nested the structure of the original 
 * document. </p> <p>Please notes aspects of the DOM that affect 
 * TreeWalkers and iterators. For instance, changes to the DOM that occur 
 * after a <code>TreeWalker</code> has been created may cause it to become 
 * invalid.</p>
 */
public interface TreeWalker {
    /** 
     *  The root node of the TreeWalker, as specified when it was created. 
     */
    public Node        getRoot();
    /** 
     *  This attribute determines which node types are presented via the 
     * TreeWalker. The available set of constants is defined in the 
     * <code>NodeFilter</code> interface.  
     */
    public int         getWhatToShow();
    /** 
     *  The filter used to screen nodes. 
     */
    public NodeFilter  getFilter();
    /** 
     *  The value of this flag determines whether the children of entity 
     * reference nodes are visible to the TreeWalker. If false, they and 
     * their descendents will be rejected. Note that this rejection takes 
     * precedence over <code>whatToShow</code> and the filter. Also note 
     * that this is currently the only situation where EntityReference 
     * views may be created, although DOMs may add additional situations. 
     * <p>The children of EntityReference nodes may be viewed if they are 
     * included when this flag is set to false. This may be useful where 
     * the process-specific view of the document differs from the 
     * semantics implied by the document structure. For example, a sort  
     * <code>order</code> element may be linked in the document structure 
     * to a <code>collating sequence</code> element that may not be 
     * present on all platforms, but whose contents are held in an entity 
     *  {collating-sequence}.
     */
    public boolean     getExpandEntityReferences();
    /** 
     *  The node at which the TreeWalker is currently positioned. <p>The 
     * value must be changed only by direct assignment, or by the 
     * TreeWalker's own methods. The value must not be changed by changes 
     * to the current node's contents or position in the tree. This may 
     * result in an invalid TreeWalker.
     */
    public Node getCurrentNode();
	/**
	 * This moves the walker directly to the given node, and later navigation starts from it. The
	 * node need not lie under the root or pass whatToShow and the filter. Methods that move the
	 * walker still apply those rules to the nodes they return. Under the DOM Traversal rules,
	 * passing null raises a DOMException with NOT_SUPPORTED_ERR.
	 */
	public void setCurrentNode(Node currentNode) throws DOMException;

    /** 
     *  Moves to and returns the closest ancestor of the current node 
     * which is <code>root</code> or accepted by the current filter.  If 
     * no such ancestor exists, returns null.
     * @return The new parent node, or null if the current node has no ancestor 
     *   in the TreeWalker's logical view.
     */
    public Node        parentNode();
    /** 
     *  Moves the <code>TreeWalker</code> to the first visible child of the 
     * current node, and returns the new node. If the current node has no 
     * visible children, returns <code>null</code>, and retains the 
     * current node.
     * @return The new node, or <code>null</code> if the current node has no 
     *   children in the TreeWalker's logical view.
     */
    public Node        firstChild();
    /** 
     *  Moves the <code>TreeWalker</code> to the last visible child of the 
     * current node, and returns the new node. If the current node has no 
     * visible children, returns <code>null</code>, and retains the 
     * current node.
     * @return The new node, or <code>null</code> if the current node has no 
     *   children in the TreeWalker's logical view.
     */
    public Node        lastChild();
    /** 
     *  Moves the <code>TreeWalker</code> to the previous sibling of the 
     * current node, and returns the new node. If the current node has no 
     * visible previous sibling, returns <code>null</code>, and retains 
     * the current node.
     * @return The new node, or <code>null</code> if the current node has no 
     *   previous sibling.
     */
    public Node        previousSibling();
    /** 
     *  Moves the <code>TreeWalker</code> to the next sibling of the 
     * current node, and returns the new node. If the current node has no 
     * visible next sibling, returns <code>null</code>, and retains the 
     * current node.
     * @return The new node, or <code>null</code> if the current node has no 
     *   next sibling.
     */
    public Node        nextSibling();
    /** 
     *  Moves the <code>TreeWalker</code> to the previous visible node in 
     * document order relative to the current node, and returns the new 
     * node. If the current node has no previous node, or if the search 
     * for previous node does not encounter the root, returns 
     * <code>null</code>, and retains the current node.  
     * @return The new node, or <code>null</code> if the current node has no 
     *   previous node in the TreeWalker's logical view.
     */
    public Node        previousNode();
    /** 
     *  Moves the <code>TreeWalker</code> to the next visible node in 
     * document order relative to the current node, and returns the new 
     * node. If the current node has no next node, or if the search for 
     * next node does not encounter the root, returns 
     * <code>null</code>, and retains the current node.
     * @return The new node, or <code>null</code> if the current node has no 
     *   next node in the TreeWalker's logical view.
     */
    public Node        nextNode();

}
