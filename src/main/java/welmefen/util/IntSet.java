/*
 * Keeps distinct ints as boxed Integers in a Vector. addElement drops values already present,
 * found by a linear scan, so adding and lookup both grow with size.
 */
package welmefen.util;

import java.util.Vector;

public class IntSet {

    private Vector v = new Vector();
    
    public void addElement(int a) {
        Integer I = new Integer(a);
        for(int i=0; i<v.size(); i++)
        {
            if(v.elementAt(i).equals(I)) return;
        }
        v.addElement(I);
    }

    public boolean contains(int a) {
        Integer I = new Integer(a);
        for(int i=0; i<v.size(); i++)
        {
            if(v.elementAt(i).equals(I)) return true;
        }
        return false;
    }

    public int size() {
        return v.size();
    }

    public void clear() {
        v.removeAllElements();
    }

}
