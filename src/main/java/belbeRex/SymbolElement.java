package belbeRex;

public interface SymbolElement extends LinkElement {
    Symbol getSymbol();

   SymbolTable getSymbolTable();

   LinkElement[] getElements();
}
