/*
 * Final visitable element built from eight element arguments plus a belbeRexStringEntry array;
 * only the eight go to the superclass.
 */
package belbeRex;

public final class belbeRexStringPoolElement extends belbeRexVisitableElement
{
    public belbeRexStringPoolElement( final char[] source, final int sourceOffset, final int sourceLength, final belbeRexTarget target, final int targetOffset, final int targetWidth, final int targetHeight, final byte[] targetRotor, final belbeRexStringEntry[] strings )
    {
        super(source, sourceOffset, sourceLength, target, targetOffset, targetWidth, targetHeight, targetRotor);
    }
}
