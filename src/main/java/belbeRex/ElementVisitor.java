/*
 * Visitor over the linker's element model with one visit overload per element kind, so the
 * overload called is picked by the argument's static type. BinaryData and SymbolTableData also
 * have a separate visitEnd callback.
 */
package belbeRex;

public interface ElementVisitor {
    void visit(belbeRexSymbolTable table);

   void visit(Content content);

   void visit(RelocationElement element);

   void visit(HeaderElement element);

   void visit(NoteElement element);

   void visit(MarkerElement element);

   void visit(Segment segment);

   void visit(SymbolElement element);

   void visit(BinaryData data);

   void visit(Symbol symbol);

   void visitEnd(BinaryData data);

   void visit(Section section);

   void visit(SymbolTableData data);

   void visitEnd(SymbolTableData data);

   void visit(ContentElement element);

   void visit(DebugElement element);
}
