/*
 * Final visitable element whose constructor forwards the first eight of its nine arguments to
 * belbeRexVisitableElement, unchanged.
 */
package belbeRex;

public final class belbeRexStringTableElement extends belbeRexVisitableElement
{
    public belbeRexStringTableElement( final char[] source, final int sourceOffset, final int sourceLength, final belbeRexTarget target, final int targetOffset, final int targetWidth, final int targetHeight, final byte[] targetRotor, final belbeRexStringEntry[] strings )
    {
        super(source, sourceOffset, sourceLength, target, targetOffset, targetWidth, targetHeight, targetRotor);
    }
}
