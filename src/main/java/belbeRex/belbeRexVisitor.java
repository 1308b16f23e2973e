/*
 * Double-dispatch callbacks: each node's accept picks the method here by its runtime class.
 * Overriding accept in a subclass therefore changes which callback runs.
 */
package belbeRex;

/**
 * Visitor over a loaded ELF file: the file, its segments, its sections and their entries.
 */
public interface belbeRexVisitor {
    public void visitFile(belbeRexElfFile file);

    public void visitStringTable(belbeRexStringTable section);

    public void visitNoBits(belbeRexNoBitsSection section);

    /**
     * ElfContentSection.accept calls this for content sections that do not override accept.
     */
    public void visitData(belbeRexDataSection section);

    public void visitSegment(belbeRexSegment segment);

    public void visitSymbolTable(belbeRexSymbolTable section);

    public void visitDynamic(belbeRexDynamicSection section);

    public void visitInfoSection(belbeRexInfoSection section);

    public void visitWordTable(belbeRexTableSection section);

    /**
     * belbeRexVersionSymbols.accept calls this, while belbeRexHashTable uses visitWordTable.
     */
    public void visitHalfWordTable(belbeRexTableSection section);

    public void visitSymbol(belbeRexSymbol symbol);

    public void visitRawData(belbeRexDataSection section);

    public void visitRelocationSection(belbeRexRelocationSection section);

    /**
     * belbeRexRelocationWithAddend never reaches this, because its accept goes to the next method.
     */
    public void visitRelocation(belbeRexRelocation relocation);

    public void visitRelocationWithAddend(belbeRexRelocationWithAddend relocation);

    public void visitGroup(belbeRexGroupSection section);

    public void visit(belbeRexVisitableElement element);
}
