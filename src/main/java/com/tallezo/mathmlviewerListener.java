/*
 * Receives the viewer's id parameter whenever it fires a resize notice.
 */
package com.tallezo;

import java.util.EventListener;

interface mathmlviewerListener extends EventListener {

  public  void  mathmlviewerResize	(String id);
}
