/*
 * Abstract base that makes every element visitable by handing itself to a belbeRexVisitor.
 */
package belbeRex;

public abstract class belbeRexVisitableElement extends belbeRexElement implements belbeRexVisitable
{
    public belbeRexVisitableElement( final char[] source, final int sourceOffset, final int sourceLength, final belbeRexTarget target, final int targetOffset, final int targetWidth, final int targetHeight, final byte[] targetRotor )
    {
        super(source, sourceOffset, sourceLength, target, targetOffset, targetWidth, targetHeight, targetRotor);
    }

    @Override
    public final void accept( final belbeRexVisitor visitor )
    {
        // Here this has static type belbeRexVisitableElement, so Java picks the visitor's visit
        // overload for that type or a supertype, never one for a concrete subclass.
        visitor.visit(this);
    }

}
