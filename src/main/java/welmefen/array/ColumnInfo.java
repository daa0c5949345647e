package welmefen.array;

/* Layout data of one table column, kept by ArrayDims */

public class ColumnInfo {
   /**
    * Holds an ArrayConstants column code: 1 left, 2 center, 3 right.
    */
   public int layout = 0;           // column alignment
   public int width = 0;
}
