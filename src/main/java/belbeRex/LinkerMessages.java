/*
 * Static table of linker message templates indexed by position. The static block fills the first
 * three slots in order, and the other ninety-seven stay null.
 */
package belbeRex;

public final class LinkerMessages {
   /**
    * Public and not final, so other code can replace the array reference itself.
    * LinkerErrorCategory hands this same array out as its templates.
    */
   public static String[] messages = new String[100];

   static {
      int index = 0;
      messages[index++] = "Symbol \\0 is declared absolute with a null value. This is discouraged when used with third party linkers.";
      messages[index++] = "Symbol \\0 is missing from its string table.";
      messages[index++] = "Section \\0 is missing from its string table.";
   }
}
