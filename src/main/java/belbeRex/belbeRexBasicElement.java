/*
 * Final element type that only forwards its eight constructor arguments, in order, to
 * belbeRexVisitableElement.
 */
package belbeRex;

public final class belbeRexBasicElement extends belbeRexVisitableElement {
    public belbeRexBasicElement(
        final char[] chars,
        final int charOffset,
        final int charLength,
        final belbeRexTarget bytesLength,
        final int bytesOffset,
        final int count,
        final int width, final byte[] bits) {
        // The belbeRexTarget named bytesLength goes into the superclass's target parameter.
        super(chars, charOffset, charLength, bytesLength, bytesOffset, count, width, bits);
    }
}
