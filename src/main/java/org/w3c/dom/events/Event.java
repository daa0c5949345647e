package org.w3c.dom.events;

/**
 * The <code>Event</code> interface is used to provide contextual 
 * information about an event to the handler processing the event. An 
 * object which implements the <code>Event</code> interface is passed as 
 * the first parameter to an <code>EventListener</code> or is passed as 
 * the particular implementations of <code>EventListener</code> like 
 * <code>MouseListener</code> or 
 * <code>EventListener</code>'s parameter depending on the subtype of 
 * the event. </p> <p>To create a user defined <code>Event</code>s, use 
 * the <code>createEvent</code> method of the <code>DocumentEvent</code> 
 * interface. The <code>createEvent</code> method returns an 
 * uninitialized <code>Event</code>. The <code>Event</code>'s properties 
 * can then be initialized by the <code>initEvent</code> method of the 
 * <code>Event</code> interface. </p> <p>The <code>Event</code> 
 * interface provides a method <code>preventDefault</code> to prevent 
 * the default action from occurring. This can be used to prevent the 
 * default action of a particular DOM implementation or the one defined 
 * in the DOM method invocation caused by the event. For example, if the 
 * default action of an event is to open a new window, the DOM 
 * application can prevent the opening of the new window by calling the 
 * <code>preventDefault</code> method of the <code>Event</code> 
 * interface. Being able to prevent the default action of the DOM is 
 * necessary for DOM applications that run in an environment without a 
 * GUI. However, preventing the default action of a DOM method is not 
 * always possible. In such cases, the <code>preventDefault</code> 
 * method does not prevent the default action.</p>
 */
public interface Event {
    // PhaseType
    /**
     * The current event phase is the capturing phase.
     */
    public static final short           CAPTURING_PHASE          = 0x00000001;
    /**
     * The event is currently being evaluated at the event target.
     */
    public static final short           AT_TARGET                = 0x00000002;
    /**
     * The current event phase is the bubbling phase.
     */
    public static final short           BUBBLING_PHASE           = 0x00000003;

    /**
     * This is used to indicate whether of not an event is a bubbling 
     * event. If the event type will bubble then the value is true else 
     * the value is false.
     */
    public boolean getBubbles();
    /**
     * Used to indicate whether or not an event can have its default 
     * action prevented. If the default action can be prevented the value 
     * is true else the value is false.
     */
    public boolean getCancelable();
    /**
     * Used to specify the EventTarget whose EventListeners will 
     * currently get invoked within the capturing and bubbling phases. If 
     * the Event is not being handled by DOM implementation the return 
     * value is undefined. 
     */
    public EventTarget getCurrentTarget();
    /**
     * Used to indicate which phase of Event flow is currently being 
     * evaluated. If the Event is not being handled by DOM implementation 
     * the return value is undefined.
     */
    public short getEventPhase();
    /**
     * The <code>EventTarget</code> to which the event was originally 
     * dispatched.
     */
    public EventTarget getTarget();
    /**
     * The name of the event (case-insensitive). The name must be an XML 
     * name.
     */
    public String getType();
    /**
     * Used to specify the time (in milliseconds relative to the epoch) 
     * at which an event was created. This field is not mandatory and the 
     * return value can be 0 if time is not specified. 
     */
    public long getTimeStamp();
    /**
     * The  <code>initEvent</code> method is used to initialize the value 
     * of an <code>Event</code> created through the 
     * <code>DocumentEvent</code> interface. The initEvent method should 
     * only be called before the Event is dispatched via the 
     * dispatchEvent method. Calling the method during event propagation 
     * has no effect on event propagation.
     * @param eventTypeArg Specifies the event type. This string must be an 
     *   XML name.
     * @param canBubbleArg Specifies whether or not the event can bubble.
     * @param cancelableArg Specifies whether or not the event's default 
     *   action can be prevented.
     */
    public void initEvent(String eventTypeArg, 
                          boolean canBubbleArg, 
                          boolean cancelableArg);
    /**
     * If an event is cancelable, the  <code>preventDefault</code> method 
     * is used to cancel the event. Otherwise, this method has no effect. 
     */
    public void preventDefault();
    /**
     * The <code>stopPropagation</code> method is used to prevent further 
     * propagation of an event during event flow. If this method is called 
     * by any EventListener, then the event will cease propagating through 
     * the tree. The event will complete dispatch to all listeners on the 
     * current <code>EventTarget</code> before event flow stops. This 
     * method may be used during any stage of event flow.
     */
    public void stopPropagation();

}// Event
