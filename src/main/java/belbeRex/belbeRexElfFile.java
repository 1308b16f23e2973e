/*
 * Holds the header values of a loaded ELF file, fixed by the constructor except type and machine,
 * which are public and can be reassigned. The constructor leaves the sections and segments arrays
 * null. They are public fields assigned afterwards, and getSections and getSegments return
 * whatever is there at the time. accept passes the file to visitFile.
 */
package belbeRex;

/**
 * A loaded ELF file: its header values, its sections in header order and its segments.
 */
public final class belbeRexElfFile implements belbeRexVisitable {
    public int type;
    public int machine;
    private int version;
    private Address entry;
    private int flags;
    private int fileClass;
    private int dataEncoding;
    private int osAbi;
    private int abiVersion;
    private belbeRexStringTable sectionNames;
    /**
     * getSections returns this array as belbeRexSection[] through array covariance, without
     * copying it.
     */
    public belbeRexNode[] sections;
    public Segment[] segments;

    /**
     * Sections and segments are not parameters, so they must be assigned before use or the getters
     * return null.
     */
    public belbeRexElfFile(int type, int machine, int version, Address entry, int flags, int fileClass, int dataEncoding, int osAbi, int abiVersion, belbeRexStringTable sectionNames) {
        this.type = type;
        this.machine = machine;
        this.version = version;
        this.entry = entry;
        this.flags = flags;
        this.fileClass = fileClass;
        this.dataEncoding = dataEncoding;
        this.osAbi = osAbi;
        this.abiVersion = abiVersion;
        this.sectionNames = sectionNames;
    }

    public final belbeRexSection[] getSections() {
        return this.sections;
    }

    public final belbeRexSegment[] getSegments() {
        return this.segments;
    }

    /**
     * Reads the public type field, so a later assignment to it shows here.
     */
    public final int getFileType() {
        return this.type;
    }

    public final int getMachine() {
        return this.machine;
    }

    public final int getVersion() {
        return this.version;
    }

    public final Address getEntry() {
        return this.entry;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final int getFileClass() {
        return this.fileClass;
    }

    /**
     * @return 1 for little-endian data, 2 for big-endian data
     */
    public final int getDataEncoding() {
        return this.dataEncoding;
    }

    public final int getOsAbi() {
        return this.osAbi;
    }

    public final int getAbiVersion() {
        return this.abiVersion;
    }

    public final void accept(belbeRexVisitor visitor) {
        visitor.visitFile(this);
    }
}
