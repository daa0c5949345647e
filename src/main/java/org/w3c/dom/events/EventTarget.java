package org.w3c.dom.events;

/**
 * The <code>EventTarget</code> interface is implemented by all Nodes in 
 * an implementation which supports the DOM Event Model. Therefore, this 
 * interface can be obtained by using binding-specific casting methods 
 * on an instance of the <code>Node</code> interface. The interface 
 * allows registration and removal of <code>EventListener</code>s on an 
 * <code>EventTarget</code> and dispatch of events to that 
 * <code>EventTarget</code>.</p>
 */
public interface EventTarget {
    /**
     * <code>dispatchEvent</code> allows the dispatching of events into 
     * the event model. Events dispatched in this manner will have the 
     * same capturing and bubbling behavior as events dispatched directly 
     * by the implementation. The target of the event is the 
     * EventTarget on which dispatchEvent is called. 
     * @param evt Specifies the event type, behavior, and contextual 
     *   information to be used in processing the event.
     * @return The return value of <code>dispatchEvent</code> indicates 
     *   whether any of the listeners which handled the event called 
     *   <code>preventDefault</code>. If <code>preventDefault</code> was 
     *   called the value is <code>false</code>, else the value is 
     *   <code>true</code>.
     * @exception EventException 
     *   UNSPECIFIED_EVENT_TYPE_ERR: Raised if the <code>Event</code>'s 
     *   type was not specified by initializing the event before 
     *   <code>dispatchEvent</code> was called. Specification of the Event's 
     *   type as <code>null</code> or an empty string will also trigger 
     *   this exception.
     */
    public boolean dispatchEvent(Event evt) 
                                         throws EventException;

    /**
     * This method allows the removal of event listeners from the event 
     * target.  A series of<code>removeEventListener</code> calls with 
     * the exact same parameters (type, listener object reference, 
     * useCapture boolean) is the same as a single 
     * <code>removeEventListener</code> call. 
     * @param type Specifies the event type of the <code>EventListener</code> 
     *   being removed.
     * @param listener The <code>EventListener</code> parameter indicates the 
     *   <code>EventListener</code> to be removed.
     * @param useCapture Specifies whether the <code>EventListener</code> 
     *   being removed was registered as a capturing listener or not. If a 
     *   listener was registered twice, one with capture and one without, 
     *   each must be removed separately. Removal of a capturing listener 
     *   does not affect a non-capturing verson of the same listener, and 
     *   vice versa.
     */
    public void removeEventListener(String type, 
                                    EventListener listener, 
                                    boolean useCapture);

    /**
     * This method allows the registration of event listeners on the 
     * event target.  If an <code>EventListener</code> is added to an 
     * <code>EventTarget</code> while it is processing an event, it will 
     * <em>not</em> be triggered by the current actions but may be 
     * triggered during a later stage of event flow, such as the bubbling 
     * phase.</p><p>If multiple identical EventListeners are registered 
     * on the same <code>EventTarget</code> with the same parameters the 
     * duplicate instances are discarded. They do not cause the 
     * EventListener to be called twice and since they are discarded they 
     * do not need to be removed with the 
     * <code>removeEventListener</code> method.
     * @param type Specifies the event type of the <code>EventListener</code>. 
     *   This parameter must be an XML name.
     * @param listener The <code>EventListener</code> parameter indicates the 
     *   <code>EventListener</code> to receive notification of events of the 
     *   specified type for this <code>EventTarget</code>.
     * @param useCapture If true, <code>useCapture</code> indicates that the 
     *   user wishes to initiate capture. If a <code>EventListener</code> 
     *   is defined as a capturing listener it must capture during the 
     *   downward propagation of the event. At that point the user may 
     *   take special action, such as stopping propagation of the event. 
     *   After capturing and processing the event, the 
     *   <code>EventTarget</code> will initiate bubbling. During bubbling, 
     *   the <code>EventListener</code>s for the event target will be 
     *   triggered.
     */
    public void addEventListener(String type, 
                                 EventListener listener, 
                                 boolean useCapture);

}// EventTarget
