/*
 * Abstract base whose constructor accepts eight arguments and stores none of them.
 */
package belbeRex;

public abstract class belbeRexElement {
    public belbeRexElement(final char[] source, final int sourceOffset, final int sourceLength, final belbeRexTarget target, final int targetOffset, final int targetWidth, final int targetHeight, final byte[] targetRotor) {
    }
}
