package welmefen.array;

/* Layout data of one table row, kept by ArrayDims */

public class RowInfo {
   /**
    * Holds an ArrayConstants row code: 10 top to 13 axis.
    */
   public int align = 0;
   public int ascent = 0;
   public int descent = 0;
   public int height = 0;
}
