/*
 * Tracks the action boxes and message regions of an equation and reacts to mouse events over them.
 * Boxes and messages are added to growable arrays and cleared by reset. handleAction hit-tests an
 * event against every registered region, keeps one innermost box per type plus one message, and
 * acts on them: it shows status text, follows a URL on mouse down, toggles and redraws, or pushes
 * colour attributes. The two highlight vectors persist across calls and record which boxes have a
 * pushed attribute. A box is therefore pushed at most once and popped once the pointer is outside
 * it.
 */
package welmefen.action;

import java.awt.Event;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import welmefen.app.Equation;
import welmefen.app.PEquation;
import welmefen.constants.ActionConstants;
import welmefen.constants.AttributeConstants;
import welmefen.schema.Box;
import welmefen.schema.MAction;

public class ActionHandler implements ActionConstants,
                                      AttributeConstants {
  Equation eq=null;
  /**
   * Registered action boxes in registration order; only the first num_actions slots are used, and
   * the array doubles when full.
   */
  MAction boxes[] = new MAction[4];
  /**
   * Per-event scratch indexed by box type (0 to 6), holding the innermost box of that type under
   * the pointer; cleared before handleAction returns true.
   */
  MAction found_boxes[] = new MAction[7];
  Message messages[] = new Message[4];
  /**
   * Message chosen for the current event and its box, both reset to null before handleAction
   * returns true.
   */
  Box found_msg_box = null;
  Message found_msg = null;
  int num_actions = 0;
  int num_msgs = 0;

  /**
   * Boxes that have attribute 4 pushed and not yet popped; checked before every push so a box
   * stays pushed only once while the pointer remains inside it.
   */
  Vector extraFGhighlights = new Vector();
  Vector extraBGhighlights = new Vector();

  public ActionHandler(){}

  public ActionHandler(Equation eq){
    this.eq=eq;
  }

  public void registerAction(MAction box){
    // Doubles capacity when full: for example, the fifth registration grows 4 slots to 8 and
    // copies the old four across.
    if ( num_actions >= boxes.length ){
      MAction tmp[] = new MAction[boxes.length*2];
      for (int i=0; i<boxes.length; i++){
        tmp[i] = boxes[i];
      }
      boxes = tmp;
    }
    boxes[num_actions] = box;
    num_actions++;
  }

  public void registerMessage(Message msg){
    if ( num_msgs >= messages.length ){
      Message tmp[] = new Message[messages.length*2];
      for (int i=0; i<messages.length; i++){
        tmp[i] = messages[i];
      }
      messages = tmp;
    }
    messages[num_msgs] = msg;
    num_msgs++;
  }

  public void reset(){
    // Nulls only the used slots and keeps the grown capacity; the highlight vectors are not
    // cleared here.
    for ( int i=0; i<num_actions; i++){
      boxes[i]=null;
    }
    for ( int i=0; i<num_msgs; i++){
      messages[i]=null;
    }
    num_msgs=0;
    num_actions=0;
  }


  
   /**
    * Returns false when the event lies over no registered box or message, and true after acting on
    * the chosen ones. Each box converts the event position through its own view before the bounds
    * test.
    */
   public boolean handleAction(Event evt){

    //find all the boxes that contain the mouse
    for ( int i=0; i<num_actions; i++ ){
      MAction box = boxes[i];

      int top = box.abstop;
      int bottom = box.abstop + box.getHeight();
      int left = box.absleft;
      int right = box.absleft + box.getWidth();
      int coords [] = box.my_view.normalVirtualCoords(evt.x,evt.y);
      
      // Bounds are inclusive on all four sides. For each type the innermost hit wins: a later box
      // replaces the stored one only when its top-left corner is neither left of nor above it. For
      // example, with a stored box at (10,10), a new box at (12,15) replaces it but one at (5,20)
      // does not.
      if ((coords[0] >= left) && (coords[0] <= right) &&
          (coords[1] >= top) && (coords[1] <= bottom)) {

        	//choose the box of type i
        	if (found_boxes[box.type] == null) { 
              found_boxes[box.type] = box; 
        	} else {
            //if box encloses the found box, choose it instead
            if (( box.absleft >= found_boxes[box.type].absleft) &&
                ( box.abstop >= found_boxes[box.type].abstop )){
              MAction fb = found_boxes[6];   // fb stands for found box of type 6, a highlight box
    	       	      //if found box is of same type, last one on postscript takes prec.
              if (box.type==6){
                 //color extra highlight regions if any
    	    	      if (!extraFGhighlights.contains(fb) && fb.getAttributeByIndex(68).length()>0){
                    // The stored type-6 box about to be displaced gets attribute 68 pushed onto
                    // attribute 4, and below it attribute 69 onto 17, but only for non-empty
                    // values not yet pushed.
                    fb.pushAttribute(4, fb.getAttributeByIndex(68));
                    extraFGhighlights.addElement(found_boxes[6]);
                  }
                  if (!extraBGhighlights.contains(fb) && fb.getAttributeByIndex(69).length()>0){
                    fb.pushAttribute(17, fb.getAttributeByIndex(69));
                    extraBGhighlights.addElement(found_boxes[6]);
                  }
                }
                // For types 4 and 5 the displaced box is coloured from attribute 45 without the
                // non-empty check used for type 6.
                MAction fbCOLOR= found_boxes[4]; 
                if ((box.type==4) && !extraFGhighlights.contains(fbCOLOR)){
                  fbCOLOR.pushAttribute(4, fbCOLOR.getAttributeByIndex(45));
                  extraFGhighlights.addElement(found_boxes[4]);
                }
    	      
                MAction fbHIGHBG= found_boxes[5]; 
                if ((box.type==5) && !extraBGhighlights.contains(fbHIGHBG)){
                  fbHIGHBG.pushAttribute(17,fbHIGHBG.getAttributeByIndex(45));
                  extraBGhighlights.addElement(fbHIGHBG);
    		        }
               // The enclosing candidate becomes the stored box for its type.
               found_boxes[box.type] = box;
            }
        	}
      } else {
        //if we are in here, then we are not over the action 
        //so we pop the appropriate attribute
        
         if (box.type == 6 || box.type == 0){
           // The pointer is outside this box, so any push recorded for it is undone and its record
           // removed. Types 0 and 6 may hold both pushes, type 4 only attribute 4, and type 5 only
           // attribute 17.
           if (extraFGhighlights.contains(box)){
                  box.popAttribute(4);
                  extraFGhighlights.removeElement(box);
           }
           if (extraBGhighlights.contains(box)){
                  box.popAttribute(17);
                  extraBGhighlights.removeElement(box);
           }
         }

         if (box.type == 4 && extraFGhighlights.contains(box)){
             box.popAttribute(4);
             extraFGhighlights.removeElement(box);
         }
         if (box.type == 5 && extraBGhighlights.contains(box)){
            box.popAttribute(17);
            extraBGhighlights.removeElement(box);
                  
          }
     }
  }

  // now deal with the messages that we found
  for (int i=0; i<num_msgs; i++){
    Box box = messages[i].box;
    int top = box.abstop;
    int bottom = box.abstop + box.getHeight();
    int left = box.absleft;
    int right = box.absleft + box.getWidth();
    int coords[] = box.my_view.normalVirtualCoords(evt.x,evt.y);
    // Same inclusive hit test and innermost rule as for actions, applied to the message's box.
    if ((coords[0] >= left) && (coords[0] <= right)) {
      if ((coords[1] >= top) && (coords[1] <= bottom)) {
          //found a message
        if (found_msg == null){ 
          found_msg = messages[i];
          found_msg_box = messages[i].box;  
        } else{
        if ((box.absleft >= found_msg_box.absleft) &&
            (box.abstop >= found_msg_box.abstop )){
          found_msg = messages[i];
          found_msg_box = messages[i].box;
         }
       }
     }
  }
 }

 // check to see if there is a bad message around
 if (( found_msg == null ) && (num_msgs>0)){
  // there is a bad message somewhere
     found_msg = messages[num_msgs-1];
     // With no message under the pointer but at least one registered, the most recently registered
     // message is used anyway.
     found_msg_box = messages[num_msgs-1].box;  
 }

  // Nothing was chosen, so all per-event state is already null and the early return needs no
  // reset.
  if ( (found_boxes[0] == null) && 
       (found_boxes[1] == null) && 
       (found_boxes[2] == null) && 
       (found_boxes[3] == null) && 
       (found_boxes[4] == null) && 
       (found_boxes[5] == null) && 
       (found_boxes[6] == null) && 
       (found_msg_box == null) )  return false;

  MAction fb = found_boxes[0];  // the one we are looking for
  if ( fb != null){
    // Status text prefers attribute 70 and falls back to attribute 45.
    if (fb.getAttributeByIndex(70).length()>0){
      eq.getHandler().showStatus(fb.getAttributeByIndex(70)); //action
    } else {
      eq.getHandler().showStatus(fb.getAttributeByIndex(45)); //action
    }
    if (!extraFGhighlights.contains(fb) && (fb.getAttributeByIndex(68)).length()>0){
      System.out.println("pushing color");
      fb.pushAttribute(4, fb.getAttributeByIndex(68));
      extraFGhighlights.addElement(fb);
    }
    if (!extraBGhighlights.contains(fb) && (fb.getAttributeByIndex(69)).length()>0){
      System.out.println("pushing background");
      fb.pushAttribute(17, fb.getAttributeByIndex(69));
      extraBGhighlights.addElement(fb);
    }
    // Only a mouse-down follows the link: attribute 72 if non-empty, else 45, resolved against the
    // handler's document base. A malformed URL is printed and otherwise ignored.
    if (evt.id == Event.MOUSE_DOWN) {
      try {
        String the_url;
        if  (fb.getAttributeByIndex(72).length()>0) {
          the_url=fb.getAttributeByIndex(72);
        } else {
          the_url=fb.getAttributeByIndex(45);
        }
        URL here = new URL(eq.getHandler().getDocumentBase(),the_url);
        eq.getHandler().showDocument(here);
      } catch (MalformedURLException me) {
        System.out.println("invalid URL"+me);
      }
    }
  }

  fb = found_boxes[2];
    if ( fb != null){
      eq.getHandler().showStatus("Click to toggle expression");
      eq.getHandler().showStatus(fb.active_text);
      if (evt.id == Event.MOUSE_DOWN){
        // The equation is redrawn after the toggle and before the handler repaints.
        fb.toggle();
        ((PEquation)eq).redraw();
        eq.getHandler().repaint();
      }
    }
 
 fb =found_boxes[1];
  if ( fb != null){
    // Same status fallback as type 0, with no highlight or link.
    String status_str=fb.getAttributeByIndex(70);
    if (fb.getAttributeByIndex(70).length()>0){
      eq.getHandler().showStatus(status_str); //action
    } else {
      eq.getHandler().showStatus(fb.getAttributeByIndex(45)); //action
    }
  }
 
 fb = found_boxes[6];
  // Highlight box under the pointer: attributes 68 and 69 are pushed when non-empty and not
  // already recorded; status is shown only when attribute 70 is set.
  if ( fb != null){
    System.out.println("handling highlight fb="+fb);
    if (!extraFGhighlights.contains(fb) && (fb.getAttributeByIndex(68)).length()>0){
      System.out.println("pushing color");
      fb.pushAttribute(4, fb.getAttributeByIndex(68));
      extraFGhighlights.addElement(fb);
    }
    if (!extraBGhighlights.contains(fb) && (fb.getAttributeByIndex(69)).length()>0){
      System.out.println("pushing background");
      fb.pushAttribute(17, fb.getAttributeByIndex(69));
      extraBGhighlights.addElement(fb);
    }
    if (fb.getAttributeByIndex(70).length()>0){
      eq.getHandler().showStatus(fb.getAttributeByIndex(70)); //action
    }

  }

  fb = found_boxes[4];
  // Attribute 45 is pushed onto attribute 4 once for as long as the pointer stays inside.
  if ( fb != null){  //yalso sgould have flag for this...
    if (!extraFGhighlights.contains(fb)){
      fb.pushAttribute(4, fb.getAttributeByIndex(45));
      extraFGhighlights.addElement(fb);
    }
  }


 fb = found_boxes[5];
  if ( fb != null){  //yalso sgould have flag for this...
    // Attribute 45 is pushed onto attribute 17 once for as long as the pointer stays inside.
    if (!extraBGhighlights.contains(fb)){
      fb.pushAttribute(17, fb.getAttributeByIndex(45));
      extraBGhighlights.addElement(fb);
    }
  }

  if (found_msg_box != null) {
    // The message text is the last status shown for this event.
    eq.getHandler().showStatus(found_msg.msgText);
  }

  // reset
  found_boxes[0] = null;
  // Clears the per-event choices so the next event starts empty; the highlight vectors are kept so
  // later events can pop them.
  found_boxes[1] = null;
  found_boxes[2] = null;
  found_boxes[3] = null;
  found_boxes[4] = null;
  found_boxes[5] = null;
  found_boxes[6] = null;
  found_msg_box = null;
  found_msg = null;
  return true;
 }
}
