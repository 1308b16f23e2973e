/*
 * Patches feature code into a kernel ELF executable, or reports where free space is left,
 * depending on the mode option. run interns the prefixed symbol names, loads the executable and
 * finds the installed-features table through its start and end symbols. It then decodes the table
 * into FeatureTableEntry slots, with null marking a free slot. In dump mode it writes an XML
 * fragment giving text and bss bounds past the highest installed feature; in link mode it copies
 * the feature image's text into the kernel, fills the first free slot and relinks the whole image.
 * Errors go to this.errors, and each stage returns once any are recorded.
 */
package com.fenreren.kf.belberex;

import com.fenreren.product.Product;
import com.fenreren.product.ProductOptions;

import belbeRex.Address;
import belbeRex.Address32;
import belbeRex.belbeRexOutputBuffer;
import belbeRex.belbeRexDataSection;
import belbeRex.ElfContentSection;
import belbeRex.belbeRexElfFile;
import belbeRex.belbeRexWriter;
import belbeRex.belbeRexException;
import belbeRex.belbeRexError;
import belbeRex.belbeRexElfReader;
import belbeRex.belbeRexSection;
import belbeRex.belbeRexSymbol;
import belbeRex.belbeRexSymbolSection;
import belbeRex.belbeRexStringPool;

import java.io.File;

public final class BelbeRex extends Product
{
  @Override
  protected final ProductOptions createOptions()
  {
    return new BelbeRexOptions();
  }
  
  @Override
  public final void run()
  {
    try
    {
      BelbeRexOptions options = (BelbeRexOptions)this.options;
      // symbol names are interned so that they can be compared by identity
      belbeRexStringPool symbolNames = new belbeRexStringPool();
      // Each name gets the configured prefix first, so options must be set before run;
      // withSymbolPrefix reads the prefix from them.
      char[] tableStartName = symbolNames.intern(withSymbolPrefix("_java_installed_features_table_start"));
      char[] tableEndName = symbolNames.intern(withSymbolPrefix("_java_installed_features_table_end"));
      char[] signatureName = symbolNames.intern(withSymbolPrefix("_java_kernel_signature_start"));
      char[] textStartName = symbolNames.intern(withSymbolPrefix("_java_installed_features_text_start"));
      char[] textSizeName = symbolNames.intern(withSymbolPrefix("_java_installed_features_text_size"));
      char[] bssStartName = symbolNames.intern(withSymbolPrefix("_java_installed_features_bss_start"));
      char[] bssSizeName = symbolNames.intern(withSymbolPrefix("_java_installed_features_bss_size"));
      char[] featureStartName = symbolNames.intern(withSymbolPrefix("_java_features_start"));
      
      belbeRexElfReader reader = new belbeRexElfReader(symbolNames);
      
      // requireValue records error 5 but still returns null, so the hasErrors check below is what
      // keeps loadImage from receiving a null name.
      String execFile = requireValue(options.executableFile, "executableFile");
      if (this.errors.hasErrors()) {
        return;
      }
      belbeRexElfFile execObject = loadImage(reader, execFile);
      if (this.errors.hasErrors()) {
        return;
      }
      // Only images whose type field is 2 are accepted; anything else is reported with the file
      // name as argument.
      if (execObject.type != 2) {
        this.errors.add(null, null, new belbeRexError().withArgument(execFile));
        return;
      }
      // All six lookups run before errors are checked, so every missing symbol is reported in one
      // pass rather than just the first.
      belbeRexSymbol tableStartSym = findSymbol(execFile, execObject, tableStartName);
      belbeRexSymbol tableEndSym = findSymbol(execFile, execObject, tableEndName);
      
      belbeRexSymbol textStartSym = findSymbol(execFile, execObject, textStartName);
      belbeRexSymbol textSizeSym = findSymbol(execFile, execObject, textSizeName);
      belbeRexSymbol bssStartSym = findSymbol(execFile, execObject, bssStartName);
      belbeRexSymbol bssSizeSym = findSymbol(execFile, execObject, bssSizeName);
      if (this.errors.hasErrors()) {
        return;
      }
      belbeRexDataSection execTableSection = getSymbolSection(execObject, tableStartSym);
      // Table bounds become byte offsets into the section data by subtracting the section's
      // address; the end offset is also taken relative to the start symbol's section.
      int tableStart = tableStartSym.getValueAddress().subtract(execTableSection.getAddress()).intValue();
      int tableEnd = tableEndSym.getValueAddress().subtract(execTableSection.getAddress()).intValue();
      // each table entry holds seven 32-bit addresses
      int structureSize = 4 * 7;
      int tableSize = tableEnd - tableStart;
      FeatureTableEntry[] execTable;
      // A length that is not a whole number of 28-byte entries only raises warning 6, and the
      // table is then treated as empty: dump uses the bare symbol bounds and link finds no free
      // slot. Example: offsets 0x40 to 0xB0 give 112 bytes, exactly 4 entries.
      if (tableSize % structureSize != 0)
      {
        belbeRexError warning = new belbeRexError();
        warning.warning = true;
        warning.code = 6;
        warning.args = new String[0];
        this.errors.add(null, null, warning);
        execTable = new FeatureTableEntry[0];
      }
      else
      {
        int nbElements = tableSize / structureSize;
        execTable = new FeatureTableEntry[nbElements];
        int index = 0;
        byte[] tableData = execTableSection.getData();
        int i = tableStart;
        // i steps one whole entry per pass while pos walks the seven words inside it, so index
        // always equals (i - tableStart) / 28.
        while (i < tableEnd)
        {
          int pos = i;
          Address signatureNumber = readWord(execObject, tableData, pos);
          pos += 4;
          FeatureTableEntry executable;
          // a zero first word marks a free slot
          if (signatureNumber.longValue() == 0L)
          {
            executable = null;
          }
          else
          {
            Address signatureDomain = readWord(execObject, tableData, pos);
            pos += 4;
            Address textStart = readWord(execObject, tableData, pos);
            pos += 4;
            Address textEnd = readWord(execObject, tableData, pos);
            pos += 4;
            Address bssStart = readWord(execObject, tableData, pos);
            pos += 4;
            Address bssEnd = readWord(execObject, tableData, pos);
            pos += 4;
            Address featureStart = readWord(execObject, tableData, pos);
            
            executable = new FeatureTableEntry(signatureNumber, signatureDomain, textStart, textEnd, bssStart, bssEnd, featureStart);
          }
          // Free slots are stored as null, which both mode branches and indexOfFreeSlot rely on to
          // skip or reuse them.
          execTable[(index++)] = executable;i += structureSize;
        }
      }
      byte[] fragmentData;
      // mode is compared by identity; this holds because the default is a string literal and both
      // BelbeRexOptions.parseOption and BelbeRexTask.setMode intern the value.
      if (options.mode == "dump")
      {
        // START values begin at the reserved areas' start symbols and move up to the highest end
        // of any installed feature, while END values stay at start plus size. Example: text start
        // 0x1000, size 0x800, one entry ending at 0x1400 gives TEXT_START 0x1400 and TEXT_END
        // 0x1800.
        Address textStart = textStartSym.getValueAddress();
        Address textEnd = textStartSym.getValueAddress().add(textSizeSym.getValueAddress());
        Address bssStart = bssStartSym.getValueAddress();
        Address bssEnd = bssStartSym.getValueAddress().add(bssSizeSym.getValueAddress());
        
        int i = 0; for (int j = execTable.length; i < j; i++)
        {
          FeatureTableEntry executable = execTable[i];
          if (executable != null)
          {
            if (executable.textEnd.isGreaterThan(textStart)) {
              textStart = executable.textEnd;
            }
            if (executable.bssEnd.isGreaterThan(bssStart)) {
              bssStart = executable.bssEnd;
            }
          }
        }
        // Each address is written in decimal, from intValue.
        String fragmentBytes = "<lscFragment>" + "\n" + "\t" + "<defSymbol name=\"TEXT_START\" value=\"" + textStart.intValue() + "\"/>" + "\n" + "\t" + "<defSymbol name=\"TEXT_END\"  value=\"" + textEnd.intValue() + "\"/>" + "\n" + "\t" + "<defSymbol name=\"BSS_START\" value=\"" + bssStart.intValue() + "\"/>" + "\n" + "\t" + "<defSymbol name=\"BSS_END\"  value=\"" + bssEnd.intValue() + "\"/>" + "\n" + "</lscFragment>";
        
        // String.getBytes() with no argument encodes with the platform default charset.
        fragmentData = fragmentBytes.getBytes();
      }
      else if (options.mode == "link")
      {
        String featureFile = requireValue(options.featureFile, "featureFile");
        if (this.errors.hasErrors()) {
          return;
        }
        belbeRexElfFile featureObject = loadImage(reader, featureFile);
        if (this.errors.hasErrors()) {
          return;
        }
        if (featureObject.type != 2)
        {
          this.errors.add(null, null, new belbeRexError().withArgument(featureFile));
          return;
        }
        // The feature image must carry machine value 8448; a mismatch reports the actual and
        // expected values in hex.
        if (featureObject.machine != 8448)
        {
          belbeRexError error = new belbeRexError();
          error.code = 9;
          error.args = new String[] { Integer.toHexString(featureObject.machine), Integer.toHexString(8448) };
          this.errors.add(null, featureFile, error);
          return;
        }
        belbeRexSymbol featuresSignature = findSymbol(featureFile, featureObject, signatureName);
        belbeRexSymbol featuresStart = findSymbol(featureFile, featureObject, featureStartName);
        if (this.errors.hasErrors()) {
          return;
        }
        Address textStart = null;
        Address textEnd = null;
        Address bssStart = null;
        Address bssEnd = null;
        // Only sections with flag bit 0x2 take part: type-1 sections widen the text bounds and are
        // copied, all others widen the bss bounds. Each bound starts null and takes the lowest
        // start or highest end seen.
        for (belbeRexSection method : featureObject.sections) {
          if ((method.getFlags() & 0x2) != 0)
          {
            Address start = method.getAddress();
            Address end = start.add(method.getSize());
            if (method.getType() == 1)
            {
              if ((textStart == null) || (textStart.isGreaterThan(start))) {
                textStart = start;
              }
              if ((textEnd == null) || (textEnd.isLessThan(end))) {
                textEnd = end;
              }
              // copy the feature code into the kernel's reserved text area
              ElfContentSection featureSection = (ElfContentSection)method;
              ElfContentSection kernelText = (ElfContentSection)getSymbolSection(execObject, textStartSym);
              // The feature section must lie wholly inside the kernel section that holds the text
              // start symbol; otherwise an AssertionError leaves run, since only OutOfMemoryError
              // is caught.
              if ((featureSection.address.isLessThan(kernelText.address)) || (featureSection.address.add(featureSection.size).isGreaterThan(kernelText.address.add(kernelText.size)))) {
                throw new AssertionError();
              }
              // Example: a feature section at 0x2040 in kernel text at 0x2000 is copied to offset
              // 0x40 of kernelText.data.
              int offset = featureSection.address.subtract(kernelText.address).intValue();
              System.arraycopy(featureSection.data, 0, kernelText.data, offset, featureSection.size);
            }
            else
            {
              if ((bssStart == null) || (bssStart.isGreaterThan(start))) {
                bssStart = start;
              }
              if ((bssEnd == null) || (bssEnd.isLessThan(end))) {
                bssEnd = end;
              }
            }
          }
        }
        // Each overlap with an installed feature adds error 12 without stopping the loop, so every
        // clashing entry is reported.
        for (FeatureTableEntry executable : execTable) {
          if ((executable != null) && ((overlaps(executable.textStart, executable.textEnd, textStart, textEnd)) || (overlaps(executable.bssStart, executable.bssEnd, bssStart, bssEnd))))
          {
            belbeRexError error = new belbeRexError();
            error.code = 12;
            error.args = new String[0];
            this.errors.add(null, null, error);
          }
        }
        // The signature range runs from the signature symbol's address to that address plus the
        // symbol's size.
        FeatureTableEntry feature = new FeatureTableEntry(featuresSignature.getValueAddress(), featuresSignature.getValueAddress().add(featuresSignature.getSize()), textStart, textEnd, bssStart, bssEnd, featuresStart.getValueAddress());
        
        int insertIndex = indexOfFreeSlot(execTable);
        if (insertIndex == -1)
        {
          belbeRexError error = new belbeRexError();
          error.code = 11;
          error.args = new String[] { String.valueOf(execTable.length) };
          this.errors.add(null, execFile, error);
          return;
        }
        ElfContentSection tableSection = (ElfContentSection)getSymbolSection(execObject, tableStartSym);
        // Example: the table symbol at section offset 0x40 and free slot 2 give insertionOffset
        // 0x40 + 2 * 28 = 0x78.
        int insertionBase = tableStartSym.getValueAddress().intValue() - tableSection.address.intValue();
        int insertionOffset = insertionBase + insertIndex * structureSize;
        
        belbeRexWriter elfWriter = new belbeRexWriter(getErrors());
        elfWriter.setCompactMode(true);
        elfWriter.setFlagBit(1);
        
        // The new entry is written into the table section's data here, which must happen before
        // elfWriter.link writes execObject out.
        belbeRexOutputBuffer tableBuffer = new belbeRexOutputBuffer(execObject.getDataEncoding(), tableSection.data);
        tableBuffer.setPosition(insertionOffset);
        feature.writeEntries(tableBuffer);
        
        int bufferSize = 1048576;
        
        belbeRexOutputBuffer outputWriter = new belbeRexOutputBuffer(execObject.getDataEncoding(), bufferSize);
        elfWriter.link(execObject, outputWriter);
        
        fragmentData = outputWriter.toByteArray();
      }
      else
      {
        // Any other mode reports error 7 with the accepted values and writes no output.
        belbeRexError error = new belbeRexError();
        error.code = 7;
        error.args = new String[] { options.mode, "dump,link" };
        this.errors.add(null, null, error);
        return;
      }
      File outputDirectory = new File(options.outputDir);
      // Missing parent directories are created before the output file is written.
      outputDirectory.mkdirs();
      File outputFile = new File(outputDirectory, options.outputName);
      String pathName = outputFile.getAbsolutePath();
      if (!belbeRexElfReader.writeFile(fragmentData, 0, fragmentData.length, pathName)) {
        belbeRexError error = new belbeRexError();
        error.code = 2;
        error.args = new String[] { outputFile.getAbsolutePath() };
        this.errors.add(null, null, error);
      } else {
        String message = "Successfully generated " + outputFile;
        // The success message is printed only when isLevelEnabled(1, false) allows it.
        if (isLevelEnabled(1, false)) {
          System.out.println("INFO: " + message);
        }
      }
    }
    catch (OutOfMemoryError e)
    {
      // Running out of memory, for example while allocating file data or output buffers, becomes
      // error 14 instead of leaving run.
      belbeRexError error = new belbeRexError();
      error.code = 14;
      this.errors.add(null, null, error);
    }
  }
  
  /**
   * Tests whether two half-open ranges intersect by checking whether the later start falls inside
   * the earlier range. Example: 0x100–0x200 and 0x180–0x280 overlap, because 0x180 is at least
   * 0x100 and below 0x200; 0x200–0x300 does not overlap 0x100–0x200, because the end is exclusive.
   */
  private static boolean overlaps(Address start1, Address end1, Address start2, Address end2)
  {
    if (start1.isGreaterThan(start2))
    {
      if ((start1.isGreaterOrEqual(start2)) && (start1.isLessThan(end2))) {
        return true;
      }
    }
    else if ((start2.isGreaterOrEqual(start1)) && (start2.isLessThan(end1))) {
      return true;
    }
    return false;
  }
  
  /**
   * Returns the first null slot, or -1 when every slot is filled or the table is empty; i starts
   * at -1 because the pre-increment in the condition brings it to 0 before the first check.
   */
  private static int indexOfFreeSlot(FeatureTableEntry[] table)
  {
    int i = -1; for (int j = table.length; ++i < j;) {
      if (table[i] == null) {
        return i;
      }
    }
    return -1;
  }
  
  /**
   * Scans every type-2 section, cast to a symbol section, and returns the first symbol whose name
   * is the same array; if none matches, it records error 10 against the file and returns null, so
   * callers check hasErrors before use.
   */
  private belbeRexSymbol findSymbol(String file, belbeRexElfFile obj, char[] symbolName)
  {
    belbeRexSymbol symbol = null;
    search:
    for (belbeRexSection method : obj.getSections()) {
      if (method.getType() == 2)
      {
        belbeRexSymbolSection section = (belbeRexSymbolSection)method;
        belbeRexSymbol[] symbols = section.getSymbols();
        for (belbeRexSymbol symbol2 : symbols) {
          // names are interned, so identity comparison is enough
          if (symbol2.getName() == symbolName)
          {
            symbol = symbol2;
            break search;
          }
        }
      }
    }
    if (symbol == null) {
      belbeRexError error = new belbeRexError();
      error.code = 10;
      error.args = new String[] { new String(symbolName) };
      this.errors.add(null, file, error);
    }
    return symbol;
  }
  
  /**
   * Passes the value through unchanged, recording error 5 with the option name when it is null.
   */
  private String requireValue(String value, String argumentName)
  {
    if (value == null) {
      belbeRexError error = new belbeRexError();
      error.code = 5;
      error.args = new String[] { argumentName };
      this.errors.add(null, null, error);
    }
    return value;
  }
  
  /**
   * A file that cannot be read records error 1; a parse failure records the belbeRexException
   * itself; both return null.
   */
  private belbeRexElfFile loadImage(belbeRexElfReader reader, String fileName)
  {
    byte[] objectData = belbeRexElfReader.readFile(fileName);
    if (objectData == null) {
      belbeRexError error = new belbeRexError();
      error.code = 1;
      error.args = new String[] { fileName };
      this.errors.add(null, fileName, error);
    }
    if (objectData != null) {
      try
      {
        return reader.load(fileName, objectData);
      }
      catch (belbeRexException e)
      {
        this.errors.add(null, fileName, e);
      }
    }
    return null;
  }
  
  /**
   * Prefers the section the symbol is attached to; otherwise returns the first section whose range
   * [address, address + size) contains the symbol's value, or records error 13 and returns null.
   * Example: a section at 0x1000 of size 0x100 contains 0x10FF but not 0x1100.
   */
  private belbeRexDataSection getSymbolSection(belbeRexElfFile obj, belbeRexSymbol symbol)
  {
    belbeRexDataSection section = (belbeRexDataSection)symbol.getSection();
    if (section == null)
    {
      // fall back to the section whose address range contains the symbol
      for (belbeRexSection method : obj.getSections()) {
        if ((method.getAddress().isLessOrEqual(symbol.getValueAddress())) && (method.getAddress().add(method.getSize()).isGreaterThan(symbol.getValueAddress())))
        {
          return (belbeRexDataSection)method;
        }
      }
      belbeRexError error = new belbeRexError();
      error.code = 13;
      error.args = new String[] { new String(symbol.getName()), "1" };
      this.errors.add(null, null, error);
      return null;
    }
    return section;
  }
  
  /**
   * Reads a 32-bit word at offset, passing whether the image's data encoding is 1 so the byte
   * order follows the file, and wraps it as an Address32.
   */
  private static Address readWord(belbeRexElfFile lscObject, byte[] data, int offset)
  {
    int value = belbeRexElfReader.readInt(data, offset, lscObject.getDataEncoding() == 1);
    return new Address32(value);
  }
  
  /**
   * The prefix is read from options on every call, so it reflects whatever the parser or task set
   * before run.
   */
  private String withSymbolPrefix(String name)
  {
    return ((BelbeRexOptions)this.options).getSymbolPrefix() + name;
  }
}
