/*
 * Final visitable element whose constructor just passes its eight arguments, in order, to the
 * superclass.
 */
package belbeRex;

public final class belbeRexSimpleElement extends belbeRexVisitableElement {
    public belbeRexSimpleElement(
        final char[] chars,
        final int charOffset,
        final int charLength,
        final belbeRexTarget bytesLength,
        final int bytesOffset,
        final int count,
        final int width, final byte[] bits) {
        // The argument named bytesLength is the belbeRexTarget the superclass takes as target.
        super(chars, charOffset, charLength, bytesLength, bytesOffset, count, width, bits);
    }
}
