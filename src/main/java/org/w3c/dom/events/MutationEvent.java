package org.w3c.dom.events;

import org.w3c.dom.Node;

/**
 * The <code>MutationEvent</code> interface provides specific contextual 
 * information associated with Mutation events. </p> <p>To create 
 * user-defined <code>MutationEvent</code>s use the 
 * <code>createEvent("MutationEvent")</code> method of the 
 * <code>DocumentEvent</code> interface. The created 
 * <code>MutationEvent</code> should be initialized by using the 
 * <code>initMutationEvent</code> method to set additional information 
 * relevant to the Mutation event types.</p>
 */
public interface MutationEvent extends Event {
    /** 
     * <code>relatedNode</code> is used to identify a secondary node 
     * related to a mutation event. For example, if a mutation event is 
     * dispatched to a node indicating that its parent has changed, the 
     * <code>relatedNode</code> is the changed parent. If an event is 
     * instead dispatched to a subtree indicating a node was changed 
     * within it, the <code>relatedNode</code> is the changed node. In 
     * the case of the <code>DOMAttrModified</code> event it indicates 
     * the <code>Attr</code> node which was modified, added, or removed.
     */
    public Node getRelatedNode();
    
    /** 
     * <code>prevValue</code> indicates the previous value of the 
     * <code>Attr</code> node in <code>DOMAttrModified</code> events, and 
     * of the <code>CharacterData</code> node in 
     * <code>DOMCharDataModified</code> events.
     */
    public String getPrevValue();
    
    /** 
     * <code>newValue</code> indicates the new value of the 
     * <code>Attr</code> node in <code>DOMAttrModified</code> events, and 
     * of the <code>CharacterData</code> node in 
     * <code>DOMCharDataModified</code> events.
     */
    public String getNewValue();
    
    /** 
     * <code>attrName</code> indicates the name of the changed 
     * <code>Attr</code> node in a <code>DOMAttrModified</code> event.
     */
    public String getAttrName();

    /** 
     * The <code>initMutationEvent</code> method is used to initialize 
     * the value of a <code>MutationEvent</code> created through the 
     * <code>DocumentEvent</code> interface.  This method may only 
     * be called before the <code>MutationEvent</code> has been 
     * dispatched via the <code>dispatchEvent</code> method, though it 
     * may be called multiple times during that phase if necessary.  If 
     * called multiple times, the final invocation takes precedence.  
     */
    public void initMutationEvent(String typeArg, 
                                  boolean canBubbleArg, 
                                  boolean cancelableArg, 
                                  Node relatedNodeArg, 
                                  String prevValueArg, 
                                  String newValueArg, 
                                  String attrNameArg);

}// MutationEvent
