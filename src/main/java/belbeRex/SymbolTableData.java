package belbeRex;

public interface SymbolTableData extends LinkElement {
   SymbolTable getSymbolTable();

   byte[] getBytes();
}
