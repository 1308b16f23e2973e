/*
 * Builds a plain-text dump of an ELF file model by visiting it. visitFile writes the machine,
 * endianness and flags, then passes this visitor to each segment and section, whose accept calls
 * come back into the matching visit method. Relocation sections and symbol tables then visit their
 * own entries, so those lines follow their section header. All output goes into one buffer that
 * toString returns, and nothing clears it, so visiting several files with one dumper joins their
 * dumps. Errors thrown while dumping string or symbol tables are written into the text instead of
 * propagating.
 */
package belbeRex;

public final class belbeRexElfDumper implements belbeRexVisitor {
    /**
     * The visited object information is appended in this buffer.
     */
    private StringBuffer buffer;

    /**
     * Creates a dumper with an empty buffer.
     */
    public belbeRexElfDumper() {
        super();
        this.buffer = new StringBuffer();
    }

    @Override
    public final void visitFile(belbeRexElfFile scanner) {
        this.buffer.append("Machine = " + scanner.getMachine()).append('\n');
        // 1 denotes little-endian data encoding
        this.buffer.append("Endianness = " + (scanner.getDataEncoding() == 1 ? "littleEndian" : "bigEndian")).append('\n');
        this.buffer.append("Flags = " + scanner.getFlags()).append('\n');

        // Segments are dumped before sections; each accept dispatches back to visitSegment or to
        // the visit method for that section kind.
        for (belbeRexSegment segment : scanner.getSegments()) {
            segment.accept(this);
        }

        for (belbeRexSection element : scanner.getSections()) {
            element.accept(this);
        }
    }

    /**
     * This section kind prints only its header line; its bytes are not dumped.
     */
    @Override
    public final void visitData(belbeRexDataSection common) {
        writeSectionHeader(common);
    }

    @Override
    public final void visitRelocation(belbeRexRelocation relocation) {
        // One line per relocation: offset, relocation type in brackets, then the symbol name when a
        // symbol is present.
        this.buffer.append("RL:\t");
        // Offset and type are printed as unsigned hex, so an int of -1 shows as 0xffffffff.
        this.buffer.append("0x").append(Integer.toHexString(relocation.getOffset())).append('\t'); //$NON-NLS-1$
        this.buffer.append('[').append("0x").append(Integer.toHexString(relocation.getType())).append(' ');
        this.buffer.append(']').append('\t');
        belbeRexSymbol symbol = relocation.getSymbol();
        // A relocation without a symbol leaves the name column empty but still ends its line.
        if (symbol != null) {
            this.buffer.append(symbol.getName());
        }
        this.buffer.append("\n"); //$NON-NLS-1$
    }

    @Override
    public final void visitRelocationWithAddend(belbeRexRelocationWithAddend relocation) {
        this.buffer.append("RLA:\t");
        this.buffer.append("0x").append(Integer.toHexString(relocation.getOffset())).append('\t'); //$NON-NLS-1$
        this.buffer.append('[').append("0x").append(Integer.toHexString(relocation.getType())).append(' ');
        this.buffer.append(']').append('\t');
        belbeRexSymbol symbol = relocation.getSymbol();
        if (symbol != null) {
            // a symbol of type 3 (section) is shown with the name of its section
            boolean section;
            if ((section = symbol.getType() == 3)) {
                this.buffer.append(symbol.getSection().getName());
            } else {
                this.buffer.append(symbol.getName());
            }
        }
        this.buffer.append('\t');
        // Unlike the plain relocation line, the addend column is always written after a tab, even
        // when there is no symbol.
        this.buffer.append("addend=0x").append(Integer.toHexString(relocation.getAddend())).append('\n'); //$NON-NLS-1$
    }

    @Override
    public final void visitRelocationSection(belbeRexRelocationSection reloc) {
        writeSectionHeader(reloc);
        belbeRexRelocation[] relocs = reloc.getRelocations();

        // The index runs from 0 to length-1. Each accept calls visitRelocation or
        // visitRelocationWithAddend on this dumper, which writes one line per entry.
        for (int i = -1; ++i < relocs.length; ) {
            relocs[i].accept(this);
        }
    }

    /**
     * Writes the common header of a section information.
     * 
     * @param visited the current element.
     */
    private void writeSectionHeader(belbeRexSection visited) {
        // getName returns a char array, and StringBuffer.append(char[]) appends its characters,
        // not the array reference.
        this.buffer.append("Section ").append(visited.getName()).append('\n');
    }

    @Override
    public final void visitStringTable(belbeRexStringTable data) {
        // Any failure here, including one thrown while reading the data, is written into the dump
        // by writeError, so the rest of the visit goes on.
        try {
            writeSectionHeader(data);
            this.buffer.append('\t');
            // Column header row: digits 0 to 9, one for each byte position within a row of ten.
            for (int i = -1; ++i < 10; ) {
                this.buffer.append((char) ('0' + i)).append(' ');
            }
            this.buffer.append('\n');
            byte[] bytes = data.getData();
            for (int i = -1; ++i < bytes.length; ) {
                char chr = (char) bytes[i];
                // Each row holds ten bytes and starts with the offset of its first byte. For
                // example, byte 23 falls on the row labelled 20: in column 3.
                if (i % 10 == 0) {
                    this.buffer.append(i).append(":\t"); //$NON-NLS-1$
                }
                // NUL, tab, CR and LF are shown as two-character escapes with no trailing space;
                // every other char is followed by a space.
                this.buffer.append(chr == 0 ? "\\0" : chr == '\t' ? "\\t" : chr == '\r' ? "\\r" : chr == '\n' ? "\\n" : chr + " "); //$NON-NLS-1$
                if (i % 10 == 9) {
                    this.buffer.append('\n');
                }
            }
            // Ends the last partial row; when the length is a multiple of ten this adds an empty
            // line.
            this.buffer.append('\n');
        } catch (Throwable throwable) {
            this.writeError(throwable);
        }
    }

    @Override
    public final void visitSymbol(belbeRexSymbol symbol) {
        this.buffer.append('[').append(symbol.getName()).append("]"); //$NON-NLS-1$
        String tmp;
        // Binding, type and visibility codes are mapped to names, and any other value is printed
        // in hex, e.g. binding 10 becomes 0xa.
        switch (symbol.getBinding()) {
            case 0:
                tmp = "LOCAL";
                break;
            case 1:
                tmp = "GLOBAL";
                break;
            case 2:
                tmp = "WEAK";
                break;

            default:
                tmp = "0x" + Integer.toHexString(symbol.getBinding());
                break;
        }
        String stb = tmp;
        switch (symbol.getType()) {
            case 0:
                tmp = "NOTYPE";
                break;
            case 1:
                tmp = "OBJECT";
                break;
            case 2:
                tmp = "FUNC";
                break;
            case 3:
                tmp = "SECTION";
                break;
            case 4:
                tmp = "FILE";
                break;

            default:
                tmp = "0x" + Integer.toHexString(symbol.getType());
                break;
        }
        String stt = tmp;
        switch (symbol.getVisibility()) {
            case 0:
                tmp = "DEFAULT";
                break;
            case 1:
                tmp = "INTERNAL";
                break;
            case 2:
                tmp = "HIDDEN";
                break;
            case 3:
                tmp = "PROTECTED";
                break;

            default:
                tmp = "0x" + Integer.toHexString(symbol.getVisibility());
                break;
        }
        String stv = tmp;
        // Printed in the order type, binding, visibility, even though binding is decoded first.
        this.buffer.append(' ').append(stt);
        this.buffer.append(' ').append(stb);
        this.buffer.append(' ').append(stv);
        this.buffer.append(' ').append("Value=0x").append(Integer.toHexString(symbol.getValueAddress().intValue()));
        this.buffer.append(' ').append("Size=").append(symbol.getSize());
        belbeRexSection linked;
        // A resolved section wins: its name is printed and the special-index lookup below is
        // skipped.
        if ((linked = symbol.getSection()) != null) {
            this.buffer.append(' ').append(linked.getName());
            return;
        }
        // special section indexes: 0 undefined, 0xfff1 absolute, 0xfff2 common
        switch (symbol.getSectionIndex()) {
            case 0:
                tmp = "UNDEF";
                break;
            case 65521:
                tmp = "ABS";
                break;
            case 65522:
                tmp = "COMMON";
                break;

            default:
                // Any other index without a resolved section prints nothing after the size.
                tmp = null;
                break;
        }
        String shndx = tmp;
        if (shndx != null) {
            this.buffer.append(' ').append(shndx);
        }
    }

    @Override
    public final void visitSymbolTable(belbeRexSymbolTable symbols) {
        try {
            writeSectionHeader(symbols);
            belbeRexSymbol[] symbolstable = symbols.getSymbols();

            // The counter starts at 0 and is incremented before the first test, so printing begins
            // at index 1 and entry 0 is not listed. Each line is prefixed with the symbol's array
            // index.
            for (int i = 0; ++i < symbolstable.length; ) {
                this.buffer.append(i).append(":\t"); //$NON-NLS-1$
                // accept dispatches to visitSymbol, which writes the rest of the line but no
                // newline.
                symbolstable[i].accept(this);
                this.buffer.append('\n');
            }
        } catch (Throwable throwable) {
            this.writeError(throwable);
        }
    }

    /**
     * Generic elements produce no output.
     */
    @Override
    public final void visit(belbeRexVisitableElement element) {
    }

    /**
     * Appends the description and the stack trace of the given throwable.
     *
     * @param throwable the error to write
     */
    private void writeError(Throwable throwable) {
        // Writes the throwable's description on a new line after "... ", then one stack frame per
        // line.
        this.buffer.append("\n... ").append(throwable.toString()).append('\n');
        StackTraceElement[] element = throwable.getStackTrace();

        for (int ie = -1; ++ie < element.length; ) {
            this.buffer.append(element[ie]).append('\n');
        }
    }

    /**
     * @return the buffer
     */
    @Override
    public final String toString() {
        // Returns everything appended so far; the buffer keeps growing across visits.
        return this.buffer.toString();
    }

    @Override
    public final void visitNoBits(belbeRexNoBitsSection comment) {
        writeSectionHeader(comment);
    }

    @Override
    public final void visitSegment(belbeRexSegment segment) {
        // Writes only the numeric segment type.
        this.buffer.append("Segment: " + segment.getType());
    }

    @Override
    public final void visitGroup(belbeRexGroupSection symbolrecord) {
        writeSectionHeader(symbolrecord);
        // The name of the group's signature symbol comes first, then one member section name per
        // line.
        this.buffer.append("Symbol = ").append(symbolrecord.getSignature().getName());

        for (belbeRexSection m : symbolrecord.getMembers()) {
            this.buffer.append(m.getName()).append('\n');
        }
    }

    /**
     * Like visitData, this and the dynamic, table and info visitors below print only the section
     * header.
     */
    @Override
    public final void visitRawData(belbeRexDataSection common) {
        writeSectionHeader(common);
    }

    @Override
    public final void visitDynamic(belbeRexDynamicSection block) {
        writeSectionHeader(block);
    }

    @Override
    public final void visitWordTable(belbeRexTableSection info) {
        writeSectionHeader(info);
    }

    @Override
    public final void visitInfoSection(belbeRexInfoSection raw) {
        writeSectionHeader(raw);
    }

    @Override
    public final void visitHalfWordTable(belbeRexTableSection info) {
        writeSectionHeader(info);
    }
}
