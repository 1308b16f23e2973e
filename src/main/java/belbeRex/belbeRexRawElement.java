/*
 * Final element type with no fields or methods of its own, built by forwarding eight arguments to
 * belbeRexVisitableElement.
 */
package belbeRex;

public final class belbeRexRawElement extends belbeRexVisitableElement {
    public belbeRexRawElement(
        final char[] chars,
        final int charOffset,
        final int charLength,
        final belbeRexTarget bytesLength,
        final int bytesOffset,
        final int count,
        final int width, final byte[] bits) {
        // The belbeRexTarget named bytesLength fills the superclass's target parameter.
        super(chars, charOffset, charLength, bytesLength, bytesOffset, count, width, bits);
    }
}
