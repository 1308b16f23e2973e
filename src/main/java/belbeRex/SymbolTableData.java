/*
 * Link element holding a symbol table together with its bytes.
 */
package belbeRex;

public interface SymbolTableData extends LinkElement {
   belbeRexSymbolTable getSymbolTable();

   byte[] getBytes();
}
