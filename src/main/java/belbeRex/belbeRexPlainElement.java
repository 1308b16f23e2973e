/*
 * Final visitable element with no state of its own; its constructor hands all eight arguments
 * unchanged to belbeRexVisitableElement.
 */
package belbeRex;

public final class belbeRexPlainElement extends belbeRexVisitableElement
{
    public belbeRexPlainElement( final char[] source, final int sourceOffset, final int sourceLength, final belbeRexTarget target, final int targetOffset, final int targetWidth, final int targetHeight, final byte[] targetRotor )
    {
        super(source, sourceOffset, sourceLength, target, targetOffset, targetWidth, targetHeight, targetRotor);
    }
}
