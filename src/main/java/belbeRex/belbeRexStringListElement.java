/*
 * Final visitable element that takes eight element arguments plus a belbeRexStringEntry array;
 * only the first eight are handed to belbeRexVisitableElement, in the same order.
 */
package belbeRex;

public final class belbeRexStringListElement extends belbeRexVisitableElement {
    public belbeRexStringListElement(
        final char[] source,
        final int sourceOffset,
        final int sourceLength,
        final belbeRexTarget target,
        final int targetOffset,
        final int targetWidth,
        final int targetHeight,
        final byte[] targetRotor, final belbeRexStringEntry[] strings) {
        super(source, sourceOffset, sourceLength, target, targetOffset, targetWidth, targetHeight, targetRotor);
    }
}
