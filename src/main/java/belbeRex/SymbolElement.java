/*
 * Link element tying a symbol to its symbol table and nested elements.
 */
package belbeRex;

public interface SymbolElement extends LinkElement {
    Symbol getSymbol();

   belbeRexSymbolTable getSymbolTable();

   LinkElement[] getElements();
}
