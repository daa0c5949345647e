package org.w3c.dom.events;

import org.w3c.dom.views.AbstractView;

/**
 * The <code>MouseEvent</code> interface provides specific contextual 
 * information associated with Mouse events. </p> <p>To create 
 * user-defined <code>MouseEvent</code>s use the 
 * <code>createEvent("MouseEvent")</code> method of the 
 * <code>DocumentEvent</code> interface. The event returned 
 * by<code>createEvent</code> should be initialized by the 
 * <code>initMouseEvent</code> method.</p>
 */
public interface MouseEvent extends UIEvent {
    /** 
     * The horizontal coordinate at which the event occurred relative to 
     * the origin of the screen coordinate system. 
     */
    public int getScreenX();
    
    /** 
     * The vertical coordinate at which the event occurred relative to 
     * the origin of the screen coordinate system. 
     */
    public int getScreenY();
    
    /** 
     * The horizontal coordinate at which the event occurred relative to 
     * the DOM implementation's client area. 
     */
    public int getClientX();
    
    /** 
     * The vertical coordinate at which the event occurred relative to 
     * the DOM implementation's client area. 
     */
    public int getClientY();
    
    /** 
     * The 'ctrl' (control) key modifier is presently depressed; false 
     * otherwise.  
     */
    public boolean getCtrlKey();
    
    /** 
     * The 'shift' key modifier is presently depressed; false otherwise.  
     */
    public boolean getShiftKey();
    
    /** 
     * The 'alt' key modifier is presently depressed; false otherwise.  
     */
    public boolean getAltKey();
    
    /** 
     * The 'meta' key key modifier is presently depressed; false 
     * otherwise.  
     */
    public boolean getMetaKey();
    
    /** 
     * During mouse events caused by the depression or release of a 
     * mouse button,<code>button</code> is used to indicate which mouse 
     * button changed state. 0 indicates the normal button of the mouse 
     * (usually on the left). 1 indicates the optional middle button 
     * (usually in the middle).  2 indicates the optional right button 
     * (usually on the right).
     */
    public short getButton();
    
    /** 
     * Used to identify a secondary <code>EventTarget</code> related to a 
     * UI event.  Currently this attribute applies only to the 
     * <code>mouseover</code> and <code>mouseout</code> events, in which 
     * case this attribute identifies the target that the pointing device 
     * exited or entered, respectively, when the primary target changed. 
     */
    public EventTarget getRelatedTarget();
    
    /** 
     * The <code>initMouseEvent</code> method is used to initialize the 
     * value of a <code>MouseEvent</code> created through the 
     * <code>DocumentEvent</code> interface.  This method may only be 
     * called before the <code>MouseEvent</code> has been dispatched via 
     * the <code>dispatchEvent</code> method, though it may be called 
     * multiple times during that phase if necessary.  If called multiple 
     * times the final invocation takes precedence. 
     * @param typeArg Specifies the event type.  Acceptable values are 
     *   <code>mousedown</code>, <code>mouseup</code>, <code>mouseover</code>, 
     *   <code>mousemove</code>, and <code>mouseout</code>.  This parameter 
     *   must be an XML name.
     * @param canBubbleArg Specifies whether or not the event can bubble.
     * @param cancelableArg Specifies whether or not the event's default 
     *   action can be prevented.
     * @param viewArg Specifies the <code>Event</code>'s 
     *   <code>AbstractView</code>.  This value may be <code>null</code>.
     * @param detailArg Specifies the <code>Event</code>'s mouse click 
     *   count. 
     * @param screenXArg Specifies the <code>Event</code>'s screen x 
     *   coordinate
     * @param screenYArg Specifies the <code>Event</code>'s screen y 
     *   coordinate
     * @param clientXArg Specifies the <code>Event</code>'s client x 
     *   coordinate
     * @param clientYArg Specifies the <code>Event</code>'s client y 
     *   coordinate
     * @param ctrlKeyArg Specifies whether or not control key was depressed 
     *   during the <code>Event</code>.
     * @param altKeyArg Specifies whether or not alt key was depressed 
     *   during the <code>Event</code>.
     * @param shiftKeyArg Specifies whether or not shift key was depressed 
     *   during the <code>Event</code>.
     * @param metaKeyArg Specifies whether or not meta key was depressed 
     *   during the <code>Event</code>.
     * @param buttonArg Specifies the <code>Event</code>'s mouse button.
     * @param relatedTargetArg Specifies the <code>Event</code>'s related 
     *   <code>EventTarget</code>.  This value may be <code>null</code>.
     */
    public void initMouseEvent(String typeArg, 
                               boolean canBubbleArg, 
                               boolean cancelableArg, 
                               AbstractView viewArg, 
                               int detailArg, 
                               int screenXArg, 
                               int screenYArg, 
                               int clientXArg, 
                               int clientYArg, 
                               boolean ctrlKeyArg, 
                               boolean altKeyArg, 
                               boolean shiftKeyArg, 
                               boolean metaKeyArg, 
                               short buttonArg, 
                               EventTarget relatedTargetArg);

}// MouseEvent
