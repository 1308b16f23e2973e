/*
 * Product error kind for the linker whose severity follows the public isWarning flag. Left false,
 * it is an error labelled ERROR; set true, it is a warning labelled WARNING. Message templates
 * come from the shared LinkerMessages table.
 */
package belbeRex;

public final class LinkerErrorCategory extends com.fenreren.product.error.ProductError {
   public boolean isWarning;

   @Override
    public final String[] getMessageTemplates() {
      return LinkerMessages.messages;
   }

   @Override
    public final boolean isError() {
      return !this.isWarning;
   }

   @Override
    public final boolean isWarning() {
      return this.isWarning;
   }

   @Override
    public final String getSeverity() {
      return this.isWarning ? "WARNING" : "ERROR";
   }
}
