/*
 * Parses a 32-bit ELF image held in a byte array into a belbeRexElfFile whose sections and
 * segments are linked to each other. load reads the file header and then the section header table,
 * and builds one node per section with readTable. It then walks the nodes as a visitor, so each
 * visit method can resolve its link and info indices through tableAt. Program headers are read
 * last, and each becomes a Segment listing the sections it covers. The data, dataBase, dataEnd,
 * littleEndian, tableEntries, tableIndex and file fields are set by load and read by the helpers,
 * so the helpers only work during a load call.
 */
package belbeRex;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * An instance holds the state of one load at a time in its fields, and implements the visitor
 * interface only to finish linking sections after they are created.
 */
public class belbeRexElfReader implements belbeRexVisitor
{
    
    /**
     * Shared with tags and passed to every getString call, so names read from the file and the tag
     * constants come from the same pool.
     */
    private belbeRexStringPool pool;
    
    private belbeRexElfHeader header;
    private belbeRexElfFile file;
    
    /**
     * The whole input array; dataBase and dataEnd bound the image inside it, and file offsets are
     * added to dataBase before indexing.
     */
    private byte[] data;
    private int dataBase;
    private int dataEnd;
    /**
     * Cursor used by readHeader: it starts at dataBase and is left just past the 52-byte header.
     */
    private int position;
    
    /**
     * Set by readHeader from the data encoding byte, where 1 means little-endian; every multi-byte
     * read of header fields, entries and symbols depends on it.
     */
    private boolean littleEndian;
    
    /**
     * Raw section headers indexed by section number, entry 0 included, so tableEntries[i]
     * describes file.sections[i-1].
     */
    private belbeRexSectionHeader[] tableEntries;
    /**
     * Section number of the node being visited; currentEntry reads it, and visit saves and
     * restores it around nested visits.
     */
    private int tableIndex;
    private belbeRexTags tags;
    
    public belbeRexElfReader(belbeRexStringPool pool)
    {
        super();
        
        this.pool = pool;
        // Built from the same pool, so its names can be compared by reference with names read from
        // the file.
        tags = new belbeRexTags(pool);
    }

    public belbeRexElfReader()
    {
    }

    /**
     * Declared to return a belbeRexElfFile but never returns, so a call can stand where a value is
     * expected.
     */
    private belbeRexElfFile raiseException(int code) {
        belbeRexException exception = new belbeRexException();
        exception.code = code;
        throw exception;
    }
    
    /**
     * Reads one 40-byte section header of ten 4-byte words at absolute position pos and returns
     * the position just after it, so successive calls walk the table; load checks the range before
     * calling.
     */
    private int readEntry(belbeRexSectionHeader e, int pos)
    {
        e.name = readIntAt(pos);
        pos += 4;
        e.type = readIntAt(pos);
        pos += 4;
        e.flags = readIntAt(pos);
        pos += 4;
        e.address = readIntAt(pos);
        pos += 4;
        e.offset = readIntAt(pos);
        pos += 4;
        e.size = readIntAt(pos);
        pos += 4;
        e.link = readIntAt(pos);
        pos += 4;
        e.info = readIntAt(pos);
        pos += 4;
        e.addressAlign = readIntAt(pos);
        pos += 4;
        e.entrySize = readIntAt(pos);
        pos += 4;

        return pos;
    }
    
    /**
     * Treats the entire array as the image, starting at index 0.
     */
    public final belbeRexElfFile load(String name, byte[] bytes)
    {
        return load(name, bytes, 0, bytes.length);
    }
    
    /**
     * Order matters: readHeader must set littleEndian before any other read, and every node must
     * be stored in file.sections before the visitor pass because tableAt indexes that array.
     */
    private belbeRexElfFile load(String name, byte[] bytes, final int offset, int length)
    {
        this.data = bytes;
        this.dataBase = offset;
        this.dataEnd = offset + length;
        this.position = offset;
        
        belbeRexElfHeader header = readHeader();
        this.header = header;
        
        // Only 32-bit class images are loaded, even though readHeader also accepts class 2; the
        // 40- and 32-byte entry sizes below are the 32-bit layouts.
        if (header.fileClass != 1)
            throw new belbeRexException().withCode(3);

        // pos is an absolute index into data, while checkRange takes offsets relative to dataBase.
        int pos = offset;
        pos += header.sectionHeaderOffset;

        // Only the first entry is checked at this point, because the count may itself be stored in
        // it.
        checkRange(header.sectionHeaderOffset, 40);
        belbeRexSectionHeader firstEntry = new belbeRexSectionHeader();
        pos = readEntry(firstEntry, pos);

        // a count of 0 means the real count is kept in the first entry
        int numEntries = header.sectionHeaderCount;
        if (numEntries == 0) {
            numEntries = firstEntry.size;
        }
        // Catches both an empty table and a size word from the first entry that reads as negative.
        if (numEntries <= 0)
            throw new belbeRexException().withCode(0);
        // The product is taken as long so a huge count cannot wrap around and pass; for example,
        // 100 entries at offset 0x1000 need 0x1000 + 4000 bytes of image.
        checkRange(header.sectionHeaderOffset, (long) numEntries * 40);

        // an index of 0xffff means the real index is kept in the first entry
        int nameStringEntry = header.sectionNameIndex;
        if (nameStringEntry == 65535) {
            nameStringEntry = firstEntry.link;
        }

        belbeRexSectionHeader[] tableEntries = new belbeRexSectionHeader[numEntries];
        belbeRexSectionHeader nameEntry = null;

        // Entry 0 is kept as read, and the loop starts at index 1, continuing from where the first
        // entry ended; a name index of 0 therefore never sets nameEntry.
        tableEntries[0] = firstEntry;
        belbeRexSectionHeader entry;
        int i = 0;

        while ((++i) < numEntries)
        {
            entry = new belbeRexSectionHeader();
            tableEntries[i] = entry;

            // Remembers the header of the section-name string table, so it can be read before any
            // other section is named.
            if (i == nameStringEntry)
                nameEntry = entry;

            pos = readEntry(entry, pos);
        }

        if (nameEntry==null && tableEntries.length > 1)
            throw new belbeRexException().withCode(1);

        // The name table is built first under a fixed tag name, because every other section's name
        // is looked up in it; the cast requires that entry to have type 3, the type readTable
        // turns into a belbeRexStringTable.
        belbeRexStringTable stringTable = (belbeRexStringTable) readTable(nameEntry, tags.sectionNames);
        belbeRexElfFile file = this.file = new belbeRexElfFile(header.type, header.machine, header.version,
                new Address32(header.entry), header.flags, header.fileClass, header.dataEncoding,
                header.osAbi, header.abiVersion, stringTable);

        // tables[k] holds section k+1, since section 0 gets no node; tableAt undoes this shift.
        belbeRexNode[] tables = new belbeRexNode[numEntries - 1];
        i = 0;

        while ((++i) < numEntries)
        {
            // The name table's node is reused rather than read twice, so lookups by index and
            // through file.sections reach the same object.
            tables[i-1] = (entry = tableEntries[i]) == nameEntry 
            ? stringTable
            : readTable(entry, stringTable.getString(pool, entry.name));
        }
        file.sections = tables;

        this.tableEntries = tableEntries;

        // Visits run from the last section to the first, with tableIndex set to the section number
        // so currentEntry returns that section's header; a visit may first visit the sections it
        // links to, and visitSymbolTable returns early on a second visit.
        i = tables.length;
        while (--i >= 0)
        {
            tableIndex = i + 1;
            tables[i].accept(this);
        }

        // Program headers are 32 bytes each, eight 4-byte words; a count of 0 skips both the range
        // check and the loop.
        pos = offset;
        pos += header.programHeaderOffset;
        int numGroups = header.programHeaderCount;
        if (numGroups > 0)
            checkRange(header.programHeaderOffset, (long) numGroups * 32);

        belbeRexProgramHeader[] groups = new belbeRexProgramHeader[numGroups];
        i = -1;

        while (++i < numGroups)
        {
            groups[i] = new belbeRexProgramHeader();

            // read group
            belbeRexProgramHeader group = groups[i];

            group.type = readIntAt(pos);
            pos += 4;
            group.offset = readIntAt(pos);
            pos += 4;
            group.virtualAddress = readIntAt(pos);
            pos += 4;
            group.physicalAddress = readIntAt(pos);
            pos += 4;
            group.fileSize = readIntAt(pos);
            pos += 4;
            group.memorySize = readIntAt(pos);
            pos += 4;
            group.flags = readIntAt(pos);
            pos += 4;
            group.align = readIntAt(pos);
            pos += 4;
        }

        // Each program header yields one Segment, in header order; readGroup also marks the
        // sections of type 1 segments, so a section inside two such segments ends the load with
        // code 5.
        ArrayList<Segment> groupIndex = new ArrayList<Segment>();
        for (belbeRexProgramHeader g : groups)
            groupIndex.add(readGroup(g));

        file.segments = groupIndex.toArray(new Segment[groupIndex.size()]);

        return file;
    }

    /**
     * Reads the identification bytes and fixed fields from position, checking class, encoding and
     * identification version before endianness is chosen. For example, encoding byte 2 sets
     * littleEndian false, so the bytes 0x00 0x02 at the type field read as 2.
     */
    private belbeRexElfHeader readHeader() {
        belbeRexElfHeader header = new belbeRexElfHeader();
        
        header.fileClass = data[position + 4];
        header.dataEncoding = data[position + 5];
        header.identVersion = data[position + 6];
        header.osAbi = data[position + 7];
        header.abiVersion = data[position + 8];
        
        if (header.fileClass != 1 && header.fileClass != 2)
            raiseException(0);
            
        if (header.dataEncoding != 1 && header.dataEncoding != 2)
            raiseException(0);	
            
        if (header.identVersion != 1)
            raiseException(0);
        
        int pos = position+16;

        littleEndian = header.dataEncoding == 1;

        header.type = readShortAt(pos);
        pos+=2;
        
        // Accepted types are 0 to 4 plus the four listed 16-bit values; any other value aborts
        // with code 0.
        if (header.type!=0&&
            header.type!=1&&
            header.type!=2&&
            header.type!=3&&
            header.type!=4&&
            header.type!=0xff00&&
            header.type!=0xffff&&
            header.type!=0xfe00&&
            header.type!=0xfeff)
            raiseException(0);
        
        
        header.machine = readShortAt(pos);
        pos += 2;

        header.version = readIntAt(pos);
        if (header.version==0)
            raiseException(0);
        pos += 4;
        header.entry = readIntAt(pos);
        pos += 4;
        header.programHeaderOffset = readIntAt(pos);
        pos += 4;
        header.sectionHeaderOffset = readIntAt(pos);
        pos += 4;
        header.flags = readIntAt(pos);
        pos += 4;
        header.headerSize = readShortAt(pos);
        pos += 2;
        header.programHeaderEntrySize = readShortAt(pos);
        pos += 2;
        header.programHeaderCount = readShortAt(pos);
        pos += 2;
        header.sectionHeaderEntrySize = readShortAt(pos);
        pos += 2;
        header.sectionHeaderCount = readShortAt(pos);
        pos += 2;
        header.sectionNameIndex = readShortAt(pos);
        pos += 2;
        
        // 16 identification bytes, then six 2-byte and five 4-byte fields, leave position 52 bytes
        // past the start.
        position = pos;
        
        return header;
    }

    /**
     * Masks with 0xff so bytes above 127 come back as 128 to 255 rather than negative.
     */
    private int readByteAt(int pos)
    {
        return data[pos] & 0xff;
    }

    /**
     * Offsets are relative to dataBase and compared in long arithmetic, so offset + size cannot
     * overflow. Example: with a 100-byte image, offset 96 and size 4 pass, but size 5 fails with
     * code 0; an offset word at or above 0x80000000 reads as negative and also fails.
     */
    private void checkRange(int offset, long size)
    {
        long available = (long) dataEnd - dataBase;
        if (offset < 0 || size < 0 || offset + size > available)
            throw new belbeRexException().withCode(0);
    }
    
    private int readIntAt(int pos)
    {
        return readInt(data, pos, littleEndian);
    }

    /**
     * Returns an unsigned 16-bit value from 0 to 65535, so the bytes 0xff 0xff give 65535 in
     * either order, which is what the name-index test in load compares against.
     */
    private int readShortAt(int pos)
    {
        if (littleEndian)
            return data[pos++] & 0xff | (data[pos] & 0xff) << 8;
        return (data[pos++] & 0xff) << 8 | data[pos] & 0xff;
    }

    /**
     * Collects the sections a program header covers: type 1 headers match by file offset, all
     * others by virtual address, and only type 1 sets each section's segment and segmentOffset.
     */
    private Segment readGroup(belbeRexProgramHeader group)
    {
        ArrayList<belbeRexNode> list = new ArrayList<belbeRexNode>();
        belbeRexSectionHeader[] list2 = null;
        int i;

        if (group.type != 1) {
            // tables whose address lies inside the group's memory image
            int start = group.virtualAddress;
            // len is an end address, not a length: a segment at 0x1000 with memorySize 0x200 takes
            // sections lying between 0x1000 and 0x1200.
            int len = start + group.memorySize;
            for (i = 0; ++i < tableEntries.length;) {
                belbeRexSectionHeader entry = tableEntries[i];
                // Sections with address 0 are skipped, as are sections that start before the
                // segment's memory range or end after it.
                if (entry.address == 0 || entry.address < start || entry.address + entry.size > len) {
                    continue;
                }
                belbeRexNode table = tableAt(i);
                // i is at least 1, so tableAt returns null only for indices with 0xff00 set; check
                // then throws AssertionError.
                check(table != null);

                list.add(table);
            }
        } else {
            // tables whose file contents lie inside the group's file image
            int start = group.offset;
            int len = group.offset + group.fileSize;
            ArrayList<belbeRexSectionHeader> list3 = new ArrayList<belbeRexSectionHeader>();
            for (i = 0; ++i < tableEntries.length;) {
                final belbeRexSectionHeader entry = tableEntries[i];

                // A segment with zero file size still claims a zero-size section at exactly its
                // offset. Otherwise a section is included when its start lies in [start, len); for
                // example, a segment at offset 0x100 with fileSize 0 includes an empty section at
                // 0x100.
                final boolean included = entry.size == 0 && len - start == 0 ? entry.offset == start
                        : entry.offset >= start && entry.offset < len;

                if (!included)
                    continue;

                // tables without file contents
                if (entry.type == 8)
                    continue;

                // A section that starts inside the segment but runs past its file end aborts with
                // code 6, with the section number as the argument.
                if (entry.offset + entry.size > len) {
                    belbeRexException exception = new belbeRexException();
                    exception.code = 6;
                    exception.args = new String[]{String.valueOf(i)};
                    throw exception;
                }

                belbeRexNode table = tableAt(i);
                check(table != null);

                // An empty section already owned by an earlier type 1 segment is skipped here, so
                // it does not trigger code 5 below.
                if (table.segment != null && table.size == 0)
                    continue;

                list.add(table);
                // list3 grows in step with list, so list2[i] is the header of sections[i] when
                // segmentOffset is computed.
                list3.add(entry);
            }
            list2 = list3.toArray(new belbeRexSectionHeader[list3.size()]);
        }

        belbeRexNode[] sections = list.toArray(new belbeRexNode[list.size()]);
        Segment info = new Segment(group.type,
                new Address32(group.virtualAddress),
                new Address32(group.physicalAddress), group.fileSize, group.memorySize, group.flags,
                group.align, sections);

        // each table belongs to at most one loaded group
        if (group.type == 1) {
            for (i = sections.length; --i >= 0;) {
                belbeRexNode node = sections[i];
                if (node.segment != null)
                    throw new belbeRexException().withCode(5);
                node.segment = info;
                // The section's file offset minus the segment's; for example, a section at 0x340
                // in a segment at 0x300 gets 0x40.
                node.segmentOffset = list2[i].offset - group.offset;
            }
        }

        return info;
    }

    /**
     * Returns the header for tableIndex, which load and visit both set before calling accept.
     */
    private belbeRexSectionHeader currentEntry() {
        return tableEntries[tableIndex];
    }
    
    /**
     * Restores tableIndex afterwards, so the caller's currentEntry still returns its own header
     * after a nested visit.
     */
    private void visit(belbeRexNode node, int index)
    {
        int oldIndex = tableIndex;
        tableIndex = index;
        node.accept(this);
        tableIndex = oldIndex;
    }

    /**
     * Copies the section's file contents into a new array after checking its range; type 8
     * sections take no file bytes and yield null.
     */
    private byte[] readBytes(belbeRexSectionHeader entry)
    {
        byte[] b;
        
        if (entry.type != 8) {
            checkRange(entry.offset, entry.size);
            b = new byte[entry.size];

            System.arraycopy(data, dataBase+entry.offset, b, 0, entry.size);
        } else {
            b = null;
        }
        
        return b;
    }
    
    /**
     * Picks the node class from the section type and reads bytes only for the classes that take
     * them; symbol, relocation and group contents are parsed later by the visit methods. Type 1
     * and any type not listed go to readNamedTable.
     */
    private belbeRexNode readTable(belbeRexSectionHeader entry, char[] displayName)
    {
        belbeRexNode node;
        switch (entry.type)
        {
            case 1:
                node = readNamedTable(entry, displayName, readBytes(entry)); break;
                
            case 2:
            case 11:
                node = new belbeRexSymbolTable(displayName, entry.type, entry.flags, new Address32(entry.address), entry.size, entry.addressAlign); break;
            case 3:
                node = new belbeRexStringTable(displayName, entry.type, entry.flags, new Address32(entry.address), entry.size, entry.addressAlign, readBytes(entry)); break;
                
            case 4:
            case 9:
                node = new belbeRexRelocSection(displayName, entry.type, entry.flags, new Address32(entry.address), entry.size, entry.addressAlign); break;

            case 5:
            case 0x6ffffff6: node = new belbeRexHashTable(displayName, entry.type, entry.flags, new Address32(entry.address), entry.size, entry.addressAlign, readBytes(entry)); break;
                    
            case 6: node = new belbeRexDynamicSection(displayName, entry.type, entry.flags, new Address32(entry.address), entry.size, entry.addressAlign, readBytes(entry)); break;

            case 8:
                node = new belbeRexNoBitsSection(displayName, entry.type, entry.flags, new Address32(entry.address), entry.size, entry.addressAlign); break;

            case 17: node = new belbeRexGroupSection(displayName, entry.type, entry.flags, new Address32(entry.address), entry.size, entry.addressAlign); break;

            case 0x6ffffffe: node = new belbeRexInfoSection(displayName, entry.type, entry.flags, new Address32(entry.address), entry.size, entry.addressAlign, entry.info, readBytes(entry)); break;
                    
            case 0x6fffffff: node = new belbeRexVersionSymbols(displayName, entry.type, entry.flags, new Address32(entry.address), entry.size, entry.addressAlign, readBytes(entry)); break;
                
            default:
                node = readNamedTable(entry, displayName, readBytes(entry));
        }

        return node;        
    }
    
    /**
     * Every branch, the early return included, builds the same ElfContentSection from entry and
     * data, so the result does not depend on which tag matches.
     */
    private ElfContentSection readNamedTable(belbeRexSectionHeader entry, char[] displayName, byte[] data)
    {
        ElfContentSection table = null;
        
        // names are pooled, so identity picks the matching tag
        if (displayName == tags.strtab)
        {
            return new ElfContentSection(displayName, entry.type, entry.flags,
                    new Address32(entry.address), entry.size,
                    entry.addressAlign, entry.entrySize, data);
        }

        if (displayName == tags.symtab)
        {
            table = new ElfContentSection(displayName, entry.type, entry.flags, new Address32(entry.address), entry.size, entry.addressAlign, entry.entrySize, data);
        }
        else if (displayName == tags.dynamic)
        {
            table = new ElfContentSection(displayName, entry.type, entry.flags, new Address32(entry.address), entry.size, entry.addressAlign, entry.entrySize, data);
        }
        else if (displayName == tags.dynsym)
        {
            table = new ElfContentSection(displayName, entry.type, entry.flags, new Address32(entry.address), entry.size, entry.addressAlign, entry.entrySize, data);

        }
        else if (displayName == tags.comment)
            table = new ElfContentSection(displayName, entry.type, entry.flags, new Address32(entry.address), entry.size, entry.addressAlign, entry.entrySize, data);
        else if (displayName == tags.text)
            table = new ElfContentSection(displayName, entry.type, entry.flags, new Address32(entry.address), entry.size, entry.addressAlign, entry.entrySize, data);
        else if (displayName == tags.gameInfo)
            table = new ElfContentSection(displayName, entry.type, entry.flags, new Address32(entry.address), entry.size, entry.addressAlign, entry.entrySize, data);

        else if (displayName == tags.data)
            table = new ElfContentSection(displayName, entry.type, entry.flags, new Address32(entry.address), entry.size, entry.addressAlign, entry.entrySize, data);

        else if (displayName == tags.sound)
            table = new ElfContentSection(displayName, entry.type, entry.flags, new Address32(entry.address), entry.size, entry.addressAlign, entry.entrySize, data);

        else if (displayName == tags.metaInfo)
            table = new ElfContentSection(displayName, entry.type, entry.flags, new Address32(entry.address), entry.size, entry.addressAlign, entry.entrySize, data);
        else
            table = new ElfContentSection(displayName, entry.type, entry.flags, new Address32(entry.address), entry.size, entry.addressAlign, entry.entrySize, data);

        return table;
    }

    /**
     * Maps a section number to its node in the shifted file.sections array: index 3 gives
     * file.sections[2], while 0 and values such as 0xfff1 give null.
     */
    private belbeRexNode tableAt(int index)
    {
        return index == 0 ? null:
            // reserved indices refer to no table
               (index & 0xff00) == 0xff00 ? null: 
                                            file.sections[index-1];
    }

    /**
     * Links the section to its target (info) and its symbol table (link), loads that symbol table
     * first, then reads the entries. A missing target is allowed only when the file type is 2,
     * otherwise it aborts with code 13; a target that is not a data section aborts with code 6.
     */
    @Override
    public final void visitRelocationSection(belbeRexRelocationSection relocSec)
    {
        belbeRexRelocSection relocsec = (belbeRexRelocSection)relocSec;
        belbeRexSectionHeader entry = currentEntry();
        int pos = dataBase + entry.offset;
        
        belbeRexDataSection target;
        try {
            target = (belbeRexDataSection)tableAt(entry.info);
        }catch (ClassCastException e) {
            throw new belbeRexException().withCode(6);
        }
        
        if (target == null) {
            if (this.header.type != 2)
                throw new belbeRexException().withCode(13);
        } else {
            relocsec.target = target;
        }

        belbeRexSymbolTable symbols = relocsec.symbolTable = (belbeRexSymbolTable) tableAt(entry.link);
        // The symbol table must be parsed before getSymbol is called below.
        visit(symbols, entry.link);
        if (entry.entrySize <= 0)
            throw new belbeRexException().withCode(0);
        checkRange(entry.offset, entry.size);
        // The count is size divided by entrySize, rounded down: 100 bytes of 8-byte entries give
        // 12, and the last 4 bytes are ignored. The entrySize check above rules out division by
        // zero.
        int num = entry.size / entry.entrySize;
        belbeRexRelocation[] relocs = new belbeRexRelocation[num];
        relocsec.relocations = relocs;

        belbeRexRelocation reloc;
        int i = -1;
        while ((++i) < num)
        {
            // pos advances by the words actually read, 8 bytes for type 9 and 12 for type 4,
            // rather than by entrySize.
            int offset = readIntAt(pos);
            pos += 4;
            int info = readIntAt(pos);
            pos += 4;
            // The symbol index and the relocation type are both taken from the one info word
            // through RelocationElement.
            belbeRexSymbol sym = symbols.getSymbol(RelocationElement.symbolIndex(info));
            if (entry.type == 9)
                reloc = new RelocationElement(offset, sym, RelocationElement.relocationType(info));
            else if (entry.type == 4)
            {
                int addend = readIntAt(pos);
                pos += 4;

                reloc = new belbeRexRelocationWithAddend(offset, sym, RelocationElement.relocationType(info), addend);
            }
            else
                throw new RuntimeException();
            relocs[i] = reloc;
        }
    }

    /**
     * Reads a group section whose first word must be 1, followed by section numbers. The signature
     * is the symbol at index info in the linked table, which is loaded first. A member already in
     * a group aborts with code 7; for example, 12 bytes give the first word plus two members.
     */
    @Override
    final public void visitGroup(belbeRexGroupSection group)
    {
        belbeRexSectionHeader entry = currentEntry();
        belbeRexSymbolTable symbols = (belbeRexSymbolTable) tableAt(entry.link);
        group.symbolTable = symbols;
        visit(symbols, entry.link);
        group.signature = symbols.getSymbol(entry.info);
        
        byte[] buffer = readBytes(entry);
        int pos = 0; 
        // Reads from the copied buffer, so positions start at 0 rather than at dataBase plus the
        // section offset.
        int ver = readInt(buffer, pos, littleEndian);
        pos+=4;
        
        if (ver!=1)
            throw new belbeRexException().withCode(8);

        int count = (buffer.length - 4) / 4;
        belbeRexNode[] members = group.members = new belbeRexNode[count];
       
        int i = -1;
        while ((++i) < count)
        {
            int index = readInt(buffer, pos, littleEndian);
            pos+=4;
            
            belbeRexNode member = tableAt(index);
            members[i] = member;
            if (member.sectionGroup != null)
                throw new belbeRexException().withCode(7);
            member.sectionGroup = group;
        }
    }

    /**
     * Parses 16-byte symbol entries: a name offset, value and size, one info byte, one other byte
     * and a 16-bit section index. The linked string table is visited first so that names can be
     * looked up.
     */
    @Override
    public final void visitSymbolTable(belbeRexSymbolTable symbolTable)
    {
        if (symbolTable.symbols != null)
            return; // already loaded

        belbeRexSectionHeader entry = currentEntry();
        belbeRexStringTable s = (belbeRexStringTable) tableAt(entry.link);
        symbolTable.stringTable = s;
        visit(s, entry.link);

        if (entry.entrySize <= 0)
            throw new belbeRexException().withCode(0);
        checkRange(entry.offset, entry.size);
        int pos = dataBase + entry.offset;
        // For example, size 160 with entrySize 16 gives 10 symbols.
        int num = entry.size / entry.entrySize;
        belbeRexSymbol[] symbols = symbolTable.symbols = new belbeRexSymbol[num];
        
        int i = -1;
        while ((++i) < num)
        {
            int nameOffset = readIntAt(pos);
            pos+=4;
            char[] name = s.getString(pool, nameOffset);
            int value = readIntAt(pos);
            pos+=4;

            int size = readIntAt(pos);
            pos+=4;
            int info = readByteAt(pos);
            pos+=1;
            int other = readByteAt(pos);
            pos+=1;

            int sectionIndex = readShortAt(pos);
            pos+=2;
            
            // An index of 0 or a reserved value has no node, so the symbol keeps the raw index
            // instead of a section.
            belbeRexNode node = tableAt(sectionIndex);
            belbeRexSymbol symbol = node == null ? new Symbol(name, value, size, info, other, sectionIndex)
                : new Symbol(name, value, size, info, other, node);

            symbols[i] = symbol;
        }
    }

    /**
     * Stores the section named by link as the symbol table; the cast requires the node to be a
     * belbeRexHashTable.
     */
    @Override
    public final void visitWordTable(belbeRexTableSection dynamic)
    {
        belbeRexSectionHeader entry = currentEntry();
        ((belbeRexHashTable) dynamic).symbolTable = (belbeRexSymbolTable) tableAt(entry.link);
    }

    /**
     * Links the node to the string table named by link; its bytes were already copied in
     * readTable.
     */
    @Override
    public final void visitDynamic(belbeRexDynamicSection n4)
    {
        belbeRexSectionHeader entry = currentEntry();
        ((belbeRexDynamicSection) n4).stringTable = (belbeRexStringTable) tableAt(entry.link);
    }

    /**
     * Stores the section named by link as the node's symbol table; the cast requires a
     * belbeRexVersionSymbols node.
     */
    @Override
    public final void visitHalfWordTable(belbeRexTableSection dynsym)
    {
        belbeRexSectionHeader entry = currentEntry();
        ((belbeRexVersionSymbols) dynsym).symbolTable = (belbeRexSymbolTable) tableAt(entry.link);
    }

    /**
     * Stores the section named by link as the string table; info was already passed to the node in
     * readTable.
     */
    @Override
    public final void visitInfoSection(belbeRexInfoSection dynstr)
    {
        belbeRexSectionHeader entry = currentEntry();
        ((belbeRexInfoSection) dynstr).stringTable = (belbeRexStringTable) tableAt(entry.link);
    }

    @Override
    public final void visitData(belbeRexDataSection reallocSection)
    {
    }

    /**
     * String tables need no linking, because their bytes were copied when readTable built them.
     */
    @Override
    public final void visitStringTable(belbeRexStringTable reloc)
    {
    }

    /**
     * Type 8 sections have no file bytes to read or link.
     */
    @Override
    public final void visitNoBits(belbeRexNoBitsSection log)
    {
    }

    @Override
    public final void visitFile(belbeRexElfFile logentry)
    {
    }

    @Override
    public final void visitRawData(belbeRexDataSection reallocEntry)
    {
    }

    /**
     * load and the visit methods call accept only on section nodes, so these element-level visits
     * throw if they are ever reached.
     */
    @Override
    public final void visitSegment(belbeRexSegment section)
    {
        throw new RuntimeException();
    }

    @Override
    public final void visitSymbol(belbeRexSymbol symbolSection)
    {
        throw new RuntimeException();
    }

    @Override
    public final void visitRelocation(belbeRexRelocation n)
    {
        throw new RuntimeException();
    }

    @Override
    public final void visitRelocationWithAddend(belbeRexRelocationWithAddend n)
    {
        throw new RuntimeException();
    }

    @Override
    public final void visit(belbeRexVisitableElement element)
    {
    }

    /**
     * Throws AssertionError whether or not JVM assertions are enabled, unlike an assert statement.
     */
    public static void check(boolean condition)
    {
        if (!condition)
            throw new AssertionError();
    }

    /**
     * Assembles four bytes, each masked to 0 to 255, into an int in the given order: 01 02 03 04
     * read little-endian is 0x04030201, and read big-endian is 0x01020304.
     */
    public static int readInt(byte[] bytes, int pos, boolean littleEndian)
    {
        if (littleEndian)
            return bytes[pos++] & 0xff | (bytes[pos++] & 0xff) << 8 | (bytes[pos++] & 0xff) << 16 | (bytes[pos] & 0xff) << 24;
        return (bytes[pos++] & 0xff) << 24 | (bytes[pos++] & 0xff) << 16 | (bytes[pos++] & 0xff) << 8 | bytes[pos] & 0xff;
    }

    /**
     * The array is sized by available() once the file is open; any IOException other than
     * EOFException returns null, and errors on close are ignored.
     */
    public static byte[] readFile(String path)
    {
        byte[] bytes = null;
        DataInputStream stream = null;
        try {
            stream = new DataInputStream(new FileInputStream(path));
            bytes = new byte[stream.available()];
            stream.readFully(bytes);
        } catch (EOFException e) {
            // a short file keeps what was read
        } catch (IOException e) {
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        return bytes;
    }

    /**
     * Returns true once bytes from offset to offset+length are written and the stream is closed,
     * and false on an IOException; other throwables are rethrown after closing.
     */
    public static boolean writeFile(byte[] bytes, int offset, int length, String path)
    {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(path);
            stream.write(bytes, offset, length);
            stream.close();
            // Clearing stream here keeps the handlers below from closing it a second time.
            stream = null;
            return true;
        } catch (IOException e) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e1) {
                    return false;
                }
            }
            return false;
        } catch (Throwable e) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e1) {
                    return false;
                }
            }
            throw e;
        }
    }

    /**
     * Searches the sorted values from index from up to and including index last.
     * Returns the index of key, -2 if key is below every value, -1 if it is
     * above every value, or else the index of the greatest value below key.
     */
    public static int binarySearch(int[] values, int from, int last, int key)
    {
        int end = last + 1;
        int low = from;
        int high = end;
        // high is exclusive, so the loop narrows [low, high) until it is empty; values[mid] is
        // read before the first test, so the range must hold at least one value.
        int mid = (low + high) / 2;
        int value = values[mid];
        while (true) {
            if (value == key)
                return mid;
            if (value < key)
                low = mid + 1;
            else
                high = mid;
            if (low == high)
                break;
            mid = (low + high) / 2;
            value = values[mid];
        }
        // Example: values {10, 20, 30}, from 0, last 2, key 25. mid 1 (20) sets low to 2, then mid
        // 2 (30) sets high to 2 and the loop ends; low is neither 0 nor 3, so 1 is returned, the
        // index of 20.
        if (low == from)
            return -2;
        if (low == end)
            return -1;
        return low - 1;
    }

    /**
     * Initialises the class and resolves it through the current thread's context class loader
     * rather than this class's own loader.
     */
    public static Class<?> loadClass(String name) throws ClassNotFoundException
    {
        return Class.forName(name, true, Thread.currentThread().getContextClassLoader());
    }

    // throws any exception without declaring it
    public static Exception rethrow(Throwable e)
    {
        // The type argument RuntimeException makes the compiler treat sneakyThrow as throwing only
        // an unchecked exception, while at run time the cast to T is erased and the original
        // throwable propagates; the declared return type lets callers write throw rethrow(e).
        throw belbeRexElfReader.<RuntimeException>sneakyThrow(e);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
    
}
