package belbeRex;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Writes an ELF file in one pass as a visitor: section contents first, then program headers and
 * section headers into space reserved earlier, and the 52-byte file header last.
 */
public final class belbeRexWriter implements belbeRexVisitor {

	private com.fenreren.product.error.ErrorList errorHandler;
	private belbeRexOutputBuffer output;
	private belbeRexElfFile classFile;
	private belbeRexSectionHeader sectionHeader;
	private belbeRexProgramHeader programHeader;
	/** @see #setFlagBit(int) */
	private int flags;
	/** Option bits:<ul> 
	 * <li>#0: reserve the section header table before the section contents</li>
	 * <li>#1: rebuild the string tables</li>
	 * </ul>
	 * @see #setCompactMode(boolean)
	 */
	private int options;
	/**
	 * Maps each section to its name offset and its header index, which starts at 1 because entry 0
	 * is the empty header.
	 */
	private HashMap sectionEntries;
	/**
	 * Maps each symbol to its name offset and its index in its own symbol table.
	 */
	private HashMap poolEntries;
	/**
	 * File offset of the program header table, or 0 when there are no segments; visitSegment reads
	 * it for type 6 segments.
	 */
	private int programHeaderOffset;
	
	public belbeRexWriter(com.fenreren.product.error.ErrorList errorHandler) {
		this.errorHandler = errorHandler;
	}
	
	/**
	 * Sets option bit 1; the argument is not used.
	 * @see #setFlagBit(int)
	 */
	public final void setCompactMode(boolean compact) {
		// The argument is ignored, so this always sets bit 1 and the else branch never runs.
		boolean enabled = true;
		if (enabled) {
			this.options |= (1<<1);
		}else {
			this.options &= ~(1<<1);
		}
	}
	
	/**
	 * Sets flag bit 0, which switches off the check of absolute global symbols.
	 * @see #setCompactMode(boolean)
	 */
	public final void setFlagBit(int i) {
		// Always sets bit 0, whatever the argument.
		this.flags |= (1<<0);
	}

	private boolean hasOptionOne() {
		return ((this.options & (1<<0)) != 0);
	}
	
	/**
	 * The visit needs both maps, so they are created before accept; they are dropped again
	 * afterwards. The method always returns true, and failures are only reported to the error
	 * handler.
	 */
	public final boolean link(belbeRexElfFile classFile, belbeRexOutputBuffer outputbuffer) {
		//execute linking
		this.output = outputbuffer;
		this.classFile = classFile;
		this.sectionEntries = new HashMap();
		this.poolEntries = new HashMap();
		
		classFile.accept(this);
		
		//release the data
		this.classFile = null;
		this.sectionEntries = null;
		this.poolEntries = null;
		this.sectionHeader = null;
		this.programHeader = null;
		
		return true;
	}
	
	private void buildPools() {
		//iterate on pools
		belbeRexSection[] members  = this.classFile.getSections();
		ArrayList m = new ArrayList();
	
		for(belbeRexSection member: members){
			Class clazz = member.getClass();
			if(belbeRexSymbolTable.class.isAssignableFrom(clazz)){
				m.add(member);
			}
		}
	
		// The array's component type is the symbol table class, so every selected member has to be
		// a symbol table or toArray fails.
		belbeRexSection[] pools = (belbeRexSection[]) m.toArray((belbeRexSection[])Array.newInstance(belbeRexSymbolTable.class, m.size()));
		for(belbeRexSection pool1: pools){
			belbeRexSymbolTable pool = (belbeRexSymbolTable)pool1;
		
			//fill pool entries
			belbeRexStringTable stringTable = pool.getStringTable();
			boolean developerMode = needsWrap(stringTable);
			belbeRexSymbol[] poolsymbols = pool.getSymbols();
			int offsetFactor = 0;

			//rebuild the string table from scratch
			if(developerMode) {
				// Rebuilding starts from a one-byte table, so offset 0 stays the empty name and
				// the first real name lands at offset 1.
				resetHolder((belbeRexStringTable)stringTable);
			}

			//produce name in block mode (not searching already added same names, but adding always new names
			belbeRexSymbol poolsymbol;
			// Symbols are walked from last to first, so rebuilt names appear in the string table
			// in reverse symbol order.
			for (int lj = poolsymbols.length; --lj>=0;) {
				poolsymbol = poolsymbols[lj];

				//register pool entry
				belbeRexPoolEntry poolEntry = new belbeRexPoolEntry();
				this.poolEntries.put(poolsymbol, poolEntry);

				if(developerMode) {
					// Every name is appended, even one already present, so two equal names get two
					// offsets.
					offsetFactor = appendName((belbeRexStringTable)stringTable, poolsymbol.getName());
				}else {
					offsetFactor = indexOfName(stringTable, poolsymbol.getName());

					//name is not existing
					if (offsetFactor == -1) {
						LinkerErrorCategory message = new LinkerErrorCategory();
						message.code = 1;
						message.args = new String[]{new String(poolsymbol.getName())};
						// A missing name is reported and then falls back to offset 0, the empty
						// name.
						this.errorHandler.add(null, null, message);
						offsetFactor = 0;
					}

				}//end if,else
				poolEntry.offset = offsetFactor;
				poolEntry.index = lj;
			}//end for

		}//end for
		
	}
	
	/**
	 * Tells whether the names of the given string table are rebuilt:
	 * option bit 1 is set and (getFlags() &amp; 2) is 0.
	 * @param wrapper the string table
	 * @return true if the names are rebuilt
	 */
	private boolean needsWrap(belbeRexStringTable wrapper) {
		boolean developMode = ((this.options & (1<<1)) != 0);		
		// For example, getFlags() of 2 or 3 keeps the table, while 0, 1 or 4 lets it be rebuilt.
		return developMode && ((wrapper.getFlags() & 2) == 0);
	}
	
	/**
	 * Writes the record at the given offset and returns the offset after it;
	 * the current position is kept.
	 */
	private int writeSectionHeader(belbeRexSectionHeader record, int currentOffset) {
		// The record goes into the reserved table area, and the data position is restored
		// afterwards so writing can go on.
		int endData = this.output.getPosition();
		this.output.setPosition(currentOffset);
		
		this.output.writeInt(record.name);
		this.output.writeInt(record.type);
		this.output.writeInt(record.flags);
		this.output.writeInt(record.address);
		this.output.writeInt(record.offset);
		this.output.writeInt(record.size);
		this.output.writeInt(record.link);
		this.output.writeInt(record.info);
		this.output.writeInt(record.addressAlign);
		this.output.writeInt(record.entrySize);
		
		currentOffset = this.output.getPosition();
		
		this.output.setPosition(endData);
		
		return currentOffset;
	}
	
	/**
	 * Writes the whole file: names, section contents, program headers,
	 * section headers and the file header.
	 */
	@Override
	public final void visitFile(belbeRexElfFile classFile) {
		belbeRexElfFile clz1 = this.classFile;
		
		//register the section names
		this.sectionEntries = new HashMap();		
		belbeRexSection[] members1 = clz1.getSections();
		
		boolean developerMode;
		
		int sharedoffset = 0;

		int ml = members1.length;
		// The section name string table is found by its name; the cast and the later calls assume
		// it exists.
		belbeRexStringTable pool1 = (belbeRexStringTable)findSection(clz1, belbeRexTags.stringTableName());
		
		if(developerMode = needsWrap(pool1)) {
			resetHolder((belbeRexStringTable)pool1);
		}

		//produce name in block mode (not searching already added same names, but adding always new names
		for (int lj = ml; --lj>=0;) {
			belbeRexSection member = members1[lj];
			
			//register pool entry
			belbeRexSectionEntry sectionEntry = new belbeRexSectionEntry();
			this.sectionEntries.put(member, sectionEntry);
			
			if(developerMode) {
				sharedoffset = appendName((belbeRexStringTable)pool1, member.getName());
			}else {
				sharedoffset = indexOfName(pool1, member.getName());
				
				//name is not existing
				if (sharedoffset == -1) {
					LinkerErrorCategory message = new LinkerErrorCategory();
					message.code = 2;
					message.args = new String[]{new String(member.getName())};
					// As for symbols, a missing name is reported and falls back to offset 0.
					this.errorHandler.add(null, null, message);
					sharedoffset = 0;
				}
			}//end if, else
			
			sectionEntry.offset = sharedoffset;
			// Plus 1 because section header 0 is the reserved empty entry.
			sectionEntry.index = lj + 1;
		}//end for
		
		// Symbol names have to be registered before the section contents are written, because
		// visitSymbol reads them.
		buildPools();
		
		// build the file header
		belbeRexSection[] members = classFile.getSections();
		belbeRexSegment[] segments = classFile.getSegments();
		belbeRexElfHeader header = new belbeRexElfHeader();
		header.fileClass = classFile.getFileClass();
		header.dataEncoding = classFile.getDataEncoding();
		header.identVersion = classFile.getVersion();
		header.osAbi = classFile.getOsAbi();
		header.abiVersion = classFile.getAbiVersion();
		header.type = classFile.getFileType();
		header.machine = classFile.getMachine();
		header.version = classFile.getVersion();
		header.entry = classFile.getEntry().intValue();
		header.flags = classFile.getFlags();
		// These are the fixed 32-bit ELF sizes for the file header, a program header entry and a
		// section header entry.
		header.headerSize = 52;
		header.programHeaderEntrySize = 32;
		header.sectionHeaderEntrySize = 40;
		// One extra header for the empty entry at index 0.
		header.sectionHeaderCount = members.length + 1;
		header.sectionNameIndex = sectionIndex(pool1);
		// The header is only reserved here and filled in at the end, once all offsets are known.
		int headerOffset = this.output.reserve(52);
		
		if(segments.length != 0) {
			programHeaderOffset = this.output.reserve(32*segments.length);
			header.programHeaderCount = segments.length;
		}else {
			programHeaderOffset = 0;
		}

		header.programHeaderOffset = programHeaderOffset;

		int tableOffset = 0;
		int mm = members.length;
		if (hasOptionOne()) {
			// With option bit 0 the section header table comes before the contents; otherwise it
			// is reserved after them.
			tableOffset = reserveSectionHeaders(mm);
		}
		
		//write the section contents
		belbeRexSectionHeader[] records = new belbeRexSectionHeader[mm];
		belbeRexSegment currentSegment = null;
		belbeRexSection section = null;
		belbeRexSegment sectionSegment = null;
		int segmentStart = -1;
		int segmentStartOffset = -1;
		for (int i=-1; ++i<mm;) {
			section = members[i];
			
			//align segments and sections
			sectionSegment = section.getSegment();
			if (sectionSegment==null) {
				if (currentSegment==null) {
					//align at 2
					int alignment = 2;
					int sectionAlignment = section.getAlignment();
					if (sectionAlignment > 0) {
						alignment = computeAlignment(2, sectionAlignment);
					}
					// A section outside any segment is aligned at 2, or at computeAlignment(2,
					// alignment) when its alignment is positive.
					this.alignTo(alignment);
				}
			}else if (sectionSegment!=currentSegment) { 
				
				//first section of a segment
				currentSegment = sectionSegment;
				
				//align the segment start in the file
				int segmentAlignment = currentSegment.getAlignment();
				if (segmentAlignment < 0) {
					throw new AssertionError();
				}
				
				// Alignments of 0 and 1 need no padding. Otherwise padding makes the segment
				// start's file offset match its address modulo the alignment. For example, with an
				// alignment of 16, a start remainder of 4 and a check remainder of 10, the padding
				// is 6 + 4 = 10 bytes.
				if (segmentAlignment != 0 && segmentAlignment != 1) {
					int start = currentSegment.getStartAddress().remainder(segmentAlignment).intValue();
					int check = this.output.getPosition() - (section.getAddress().intValue() - currentSegment.getStartAddress().intValue());
					int rest = check % segmentAlignment;
					if (start >= rest) {
						start = start - rest;						
					}else {
						rest = segmentAlignment - rest;
						start = rest+start;						
					}

					//fill
					padBuffer(start, null);
				}
				
				//compute offsets
				segmentStart = this.output.getPosition();
				// The first section's offset in the segment is the base for the sections that follow in
				// the same segment.
				segmentStartOffset = section.getOffset();
				
			}else {
				//keep the distance that the sections have in the segment
				int offset = this.output.getPosition()-segmentStart;
				int sizes = section.getOffset();
				int shouldsizes = sizes-segmentStartOffset;
				int rest = shouldsizes-offset;
				
				padBuffer(rest, null);
			}
			
			//build the section header
			sectionHeader = new belbeRexSectionHeader();
			
		 	sectionHeader.name = sectionEntryOf(section).offset;
		 	sectionHeader.type = section.getType();
		 	sectionHeader.flags = section.getFlags();
		 	sectionHeader.address = section.getAddress().intValue();
		 	// Taken after alignment and before accept writes the content.
		 	sectionHeader.offset = this.output.getPosition();

		 	sectionHeader.size = section.getSize();
		 	sectionHeader.addressAlign = section.getAlignment();
		 	// The visit may fill in entrySize, link and info, and write the content.
		 	section.accept(this);
		 	
		 	((belbeRexSectionEntry)this.sectionEntries.get(section)).header = sectionHeader;
		 	
		 	records[i] = sectionHeader;
		 	if (currentSegment!=null) {
			 	belbeRexSection[] segmentSections = currentSegment.getSections();
			 	// After the segment's last section, the next section counts as the first of a new
			 	// segment again.
			 	if (segmentSections[segmentSections.length-1] == section) {
			 		currentSegment = null;
			 	}//end if
		 	}//end if
			
		}//end for
		
		// getSegments() was already dereferenced above, so this test is always true; with no
		// segments the loop simply does nothing.
		if (segments != null) {
			//write the program headers
			int endoffset = programHeaderOffset;
			for (belbeRexSegment segment : segments) {
				// visitSegment fills programHeader and needs every section offset, which is why the
				// program headers come after the contents.
				segment.accept(this);
				
				int savedPosition = this.output.getPosition();
				this.output.setPosition(endoffset);
				this.output.writeInt(programHeader.type);
				this.output.writeInt(programHeader.offset);
				this.output.writeInt(programHeader.virtualAddress);
				this.output.writeInt(programHeader.physicalAddress);
				this.output.writeInt(programHeader.fileSize);
				this.output.writeInt(programHeader.memorySize);
				this.output.writeInt(programHeader.flags);
				this.output.writeInt(programHeader.align);
				endoffset = this.output.getPosition();
				this.output.setPosition(savedPosition);
			}//end for
		}//end if
		
		this.alignTo(2);

		if (!hasOptionOne()) {
			tableOffset = reserveSectionHeaders(mm);
		}
		header.sectionHeaderOffset = tableOffset;
		
		//write the empty first entry, then one record for each section
		int endData = writeSectionHeader(new belbeRexSectionHeader(), tableOffset);
		
		for (int i=-1; ++i<mm;) {
			tableOffset = writeSectionHeader(records[i], endData);
			endData = tableOffset;
		}
		
		//remember the end of the data
		sharedoffset = this.output.getPosition();
		this.output.setPosition(headerOffset);
		
		//file identification: 0x7F 'E' 'L' 'F'
		int p = this.output.position;
		this.output.writeByte(127);
		this.output.writeByte(69);
		this.output.writeByte(76);
		this.output.writeByte(70);
		this.output.writeByte(header.fileClass);
		this.output.writeByte(header.dataEncoding);
		this.output.writeByte(header.identVersion);
		this.output.writeByte(header.osAbi);
		this.output.writeByte(header.abiVersion);
		
		// The identification block is 16 bytes, and bytes after abiVersion stay as reserved.
		this.output.position = p+16;
		this.output.writeShort(header.type);
		this.output.writeShort(header.machine);
		this.output.writeInt(header.version);
		this.output.writeInt(header.entry);
		this.output.writeInt(header.programHeaderOffset);
		this.output.writeInt(header.sectionHeaderOffset);
		this.output.writeInt(header.flags);
		this.output.writeShort(header.headerSize);
		this.output.writeShort(header.programHeaderEntrySize);
		this.output.writeShort(header.programHeaderCount);
		this.output.writeShort(header.sectionHeaderEntrySize);
		this.output.writeShort(header.sectionHeaderCount);
		this.output.writeShort(header.sectionNameIndex);
		
		//reset back offset
		this.output.setPosition(sharedoffset);
	}
	
	private int reserveSectionHeaders(int mm) {
		// Table size in bytes. For example, 5 sections reserve 40 * 6 = 240 bytes.
		return this.output.reserve(40 * (1+mm));
	}
	
	private int sectionIndex(belbeRexSection section) {
		return sectionEntryOf(section).index;
	}
	
	/**
	 * Compute the new alignment.
	 * 
	 * With an object alignment of 2 it returns 2 for a size of 1,
	 * the size itself when it is even and twice the size otherwise.
	 * @param objectAlignment
	 * @param size the size
	 */
	private static int computeAlignment(int objectAlignment, int size) {
		// Results: with an alignment of 1 it returns size; with 2 and size 1 it returns 2, an even
		// size returns itself, an odd size over 1 returns size * 2.
		boolean breakLoop = objectAlignment == 1;
		for (int i = 1; !breakLoop; i++) {
			breakLoop = (size == 1);
			if (i > 2 || objectAlignment > size) {
				objectAlignment = size * 2;
				return objectAlignment;
			}else {
				int rbit = size % 2;
				if (rbit == 0) {
					breakLoop = true;
				}//end if
			}//end if, else
		}//end for
		return size;
	}
	
	/**
	 * Use {@link #padBuffer(int, byte[])}. 
	 * Ensure, that the next bytes will be aligned.
	 * @param objectAlignment
	 */
	private void alignTo(int objectAlignment){
		int lastOffset = this.output.getPosition();
		// For example, position 13 aligned to 4 leaves a remainder of 1, so 3 bytes are reserved.
		int rest = lastOffset % objectAlignment;
		if (rest != 0) {			
			rest = objectAlignment - rest;
			padBuffer(rest, null);
		}//end if
	}
	
	/**
	 * Skips the given count of bytes in the buffer.
	 *
	 * @param rest byte count, not negative
	 * @param paddedContent not used
	 */
	private void padBuffer(int rest, byte[] paddedContent) {
		belbeRexElfReader.check(rest >= 0);
		this.output.reserve(rest);
	}//end method
	
	@Override
	public final void visitStringTable(belbeRexStringTable stringTable) {
		this.output.writeBytes(stringTable.getData());
	}
	
	@Override
	public final void visitNoBits(belbeRexNoBitsSection section) {
		//no content to write
	}

	@Override
	public final void visitData(belbeRexDataSection section) {
		sectionHeader.entrySize = section.getElementSize();
		this.output.writeBytes(section.getData());
	}
	
	@Override
	public final void visitSegment(belbeRexSegment segment) {
		belbeRexSection[] sections = null;
		int offset = -1;
		
		programHeader = new belbeRexProgramHeader();

		sections = segment.getSections();

		programHeader.type = segment.getType();//type of segment
		// Type 6 marks a segment that covers the program header table itself.
		if (segment.getType() == 6) {
			//this segment covers the program headers
			offset = programHeaderOffset;
		}else if (sections.length == 0) {
			offset = 0;
		}else {
			//file offset of the segment start, taken from its first section
			belbeRexSectionEntry firstEntry = (belbeRexSectionEntry)sectionEntries.get(sections[0]);
			// Subtracts the first section's address distance from the segment start to get the
			// file offset of that start.
			offset = firstEntry.header.offset - (firstEntry.header.address - segment.getStartAddress().intValue());
		}//end if else
			
		programHeader.offset = offset;
		programHeader.virtualAddress = segment.getStartAddress().intValue();
		programHeader.physicalAddress = segment.getPhysicalAddress().intValue();
		programHeader.fileSize = segment.getFileSize();
		programHeader.memorySize = segment.getMemorySize();
		programHeader.flags = segment.getFlags();
		programHeader.align = segment.getAlignment();
	}
	
	@Override
	public final void visitSymbolTable(belbeRexSymbolTable table) {
		this.sectionHeader.entrySize = 16;

		belbeRexSymbol[] symbols = table.getSymbols();
		int pl = symbols.length;
		// Each symbol entry takes 16 bytes: 4 name, 4 value, 4 size, 1 info, 1 other and 2 section
		// index.
		this.sectionHeader.size = pl << 4;
		this.sectionHeader.link = sectionIndex(table.getStringTable());
		
		//index of the first non-local symbol
		int localSymbolIndex = -1;
		for (int i=-1; ++i<pl;) {
			belbeRexSymbol symbol = symbols[i];
			symbol.accept(this);
			
			if (localSymbolIndex == -1) {
				boolean local = symbol.getBinding() == 0;
				if (! local) {
					localSymbolIndex = i;
				}//end if
			}//end if
			
		}//end for
		
		//no non-local symbol found
		if (localSymbolIndex == -1) {
			localSymbolIndex = pl;
		}//end if
		
		// This records the index of the first non-local symbol. Symbols are assumed to be sorted
		// with local ones first; if they are not, later locals are not counted.
		this.sectionHeader.info = localSymbolIndex;
		
	}
	
	@Override
	public final void visitDynamic(belbeRexDynamicSection section) {
		belbeRexSection link = null;
		link = section.getLink();
	
		this.sectionHeader.entrySize = 8;
		this.sectionHeader.link = sectionIndex(link);
		this.output.writeBytes(section.getData());
	}
	
	@Override
	public final void visitInfoSection(belbeRexInfoSection r) {
		this.sectionHeader.info = r.getInfoValue();
		this.sectionHeader.link = sectionIndex(r.getLink());
		this.output.writeBytes(r.getData());
	}
	
	@Override
	public final void visitWordTable(belbeRexTableSection e) {
		this.sectionHeader.entrySize = 4;
		this.sectionHeader.link = sectionIndex(e.getLink());
		this.output.writeBytes(e.getData());
	}
	
	@Override
	public final void visitHalfWordTable(belbeRexTableSection e) {
		this.sectionHeader.entrySize = 2;
		this.sectionHeader.link = sectionIndex(e.getLink());
		this.output.writeBytes(e.getData());
	}
	
	@Override
	public final void visitSymbol(belbeRexSymbol symbol) {
		//the check is switched off by flag bit 0
		if ((flags & (1<<0)) == 0) {
			if (symbol.getBinding() == 1) {
				// 65521 (0xFFF1) is the ELF absolute section index. A global absolute symbol with
				// value 0 and a non-empty name only produces a warning.
				if (symbol.getSection()==null && symbol.getSectionIndex()==65521) {
					if (symbol.getValueAddress().intValue()==0 && symbol.getName().length > 0) {
						LinkerErrorCategory message = new LinkerErrorCategory();
						message.isWarning = true;
						message.code = 0;
						message.args = new String[]{new String(symbol.getName())};
						this.errorHandler.add(null, null, message);
					}//end if
				}//end if	
			}//end if
		}//end if

		//compute offsets
		int offset2 = symbol.getSize();
		int offset  = symbol.getValueAddress().intValue();
		
		belbeRexSection section = symbol.getSection();

		this.output.writeInt((poolEntryOf(symbol)).offset); //name
		this.output.writeInt(offset); //value	
		this.output.writeInt(offset2); //size

		// The info byte holds the type in the low nibble and the binding in the high nibble.
		this.output.writeByte(((symbol.getType() & 0x0f) << 0) | ((symbol.getBinding() & 0x0f) << 4));
		this.output.writeByte((byte)symbol.getVisibility());

		int secIndex;
		if (section==null) {
			secIndex = symbol.getSectionIndex();
		}else {
			secIndex = sectionIndex(section);
		}//end if, else

		this.output.writeShort(secIndex);
	}
	
	@Override
	public final void visitRawData(belbeRexDataSection section) {
		this.output.writeBytes(section.getData());
	}
	
	@Override
	public final void visitRelocationSection(belbeRexRelocationSection table) {
		belbeRexRelocation[] records = table.getRelocations();

		int count = records.length;
		int e = table.getType();

		//type 4 holds entries with addend
		int entrySize = (e==4)?12 : 8;

		//preconditions
		belbeRexElfReader.check(table.getSize() == count*entrySize);

		this.sectionHeader.entrySize = entrySize;
		this.sectionHeader.link = sectionIndex(table.getSymbolTable());
		this.sectionHeader.info = (table.getLinkedSection()==null ? 0 : sectionIndex(table.getLinkedSection()));

		for (int i=-1; ++i<count;) {
			records[i].accept(this);
		}
	}

	@Override
	public final void visitRelocation(belbeRexRelocation r) {
		this.output.writeInt(r.getOffset());
		
		belbeRexSymbol symbol = r.getSymbol();
		int type = r.getType();
		int symIndex = 0;
		if (r.getSymbol()!=null) {
			symIndex = poolEntryOf(symbol).index;
		}
		// r_info packs the symbol index above the low 8 type bits; a null symbol uses index 0.
		this.output.writeInt((symIndex << 8) | type);
	}

	@Override
	public final void visitRelocationWithAddend(belbeRexRelocationWithAddend r) {
		visitRelocation(r);
		this.output.writeInt(r.getAddend());
	}
	
	@Override
	public final void visitGroup(belbeRexGroupSection r) {
		belbeRexSectionEntry sectionEntry = sectionEntryOf(r.getSymbolTable());
		this.sectionHeader.link = sectionEntry.index;

		belbeRexPoolEntry poolEntry = poolEntryOf(r.getSignature());
		this.sectionHeader.info = poolEntry.index;

		this.sectionHeader.entrySize = 4;
		belbeRexSection[] members = null;
		
		// The group's first word is flag value 1, followed by one section index for each member.
		int offset = 1; //flag word
		this.output.writeInt(offset);
		int i = -1;
		belbeRexSection member = null;

		for (i=-1, members = r.getMembers(), offset = members.length; ++i<offset;) {
			member = members[i];
			this.output.writeInt(sectionIndex(member));
		}//end for

	}
	
	@Override
	public final void visit(belbeRexVisitableElement element) {
	}

	private static belbeRexSection findSection(belbeRexElfFile file, char[] name) {
		for (belbeRexSection member : file.getSections()) {
			char[] memberName = member.getName();
			if (name.length == memberName.length) {
				int i2 = name.length; 
				while (--i2 >= 0) {
					if (memberName[i2]!=name[i2]) {
						break;
					}//end if
				}//end while
				//found
				if (i2 < 0) {
					return member;
				}
			}//end if
		}
		return null;
	}
	
	private static void resetHolder(belbeRexStringTable holder) {
		holder.data = new byte[1];
		holder.size = 1;
	}

	/**
	 * Returns the pool entry for given symbol.
	 * The symbol must exist.
	 */
	private belbeRexPoolEntry poolEntryOf(belbeRexSymbol symbol) {
		return (belbeRexPoolEntry) this.poolEntries.get(symbol);
	}
	
	private belbeRexSectionEntry sectionEntryOf(belbeRexSection section) {
		return (belbeRexSectionEntry)this.sectionEntries.get(section);
	}
	
	private int indexOfName(belbeRexStringTable holder, char[] charName) {
		byte[] name = new byte[charName.length+1];
		// The last byte stays 0, which gives the NUL terminator, and chars are cut down to their
		// low 8 bits.
		for (int i=name.length-1; --i>=0;) {
			name[i] = (byte)charName[i];
		}//end for
		
		byte[] data = holder.getData();
		byte[] haystack = data;
		if (data != null && name != null) {
			int nl;
			if ((nl = name.length)==0) {
				return 0;
			}
			
			int lastidx = 0;
			int idx = -1;
			int last = haystack.length - nl;
			// This compares the first byte, then checks the rest, terminator included, backwards.
			// It returns the first match, even one in the middle of a longer name.
			lastidx = name[0]; //first byte of name
			
		 	int m = 0;
		 	byte[] b = null;
		 	b = haystack;
		 	
			while (++idx <= last) {
				if (b[idx] != lastidx)
					continue;
				
				m = nl;
				int j = idx + nl;
				
				while (m > 0 && b[--j] == name[--m])
					;
				if (m == 0) 
					return idx;
			}//end while
			
			return -1;
		}//end if	
		
		return -1;
	}
	
	private int appendName(belbeRexStringTable holder, char[] charname) {
		byte[] name = new byte[charname.length+1];
		for (int i=name.length-1; --i>=0;) {
			name[i] = (byte)charname[i];
		}//end for
		
		//append
		byte[] d = holder.data;
		byte[] b = name;
		int oldLength = d.length;
		byte[] grown = new byte[oldLength+b.length];
		System.arraycopy(d, 0, grown, 0, oldLength);
		holder.data = grown;
		d = grown;
		System.arraycopy(b, 0, d, oldLength, b.length);
			
		
		holder.size += b.length;
		// The returned old length is where the new name starts.
		return oldLength;
	}
	
}
