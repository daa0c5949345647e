package welmefen.array;

/* A row or column separator, kept by ArrayDims */

public class SepInfo {
   /**
    * The codes are the ArrayConstants line styles; the initial 0 is none of them.
    */
   public int sep_style = 0;        // 5 solid, 6 dashed, 7 none
   public int size = 0;             // spacing
   public int sep_size = 0;         // line thickness
}
