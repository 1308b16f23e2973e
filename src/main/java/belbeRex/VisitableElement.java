/*
 * Element that passes itself to an ElementVisitor through accept.
 */
package belbeRex;

public interface VisitableElement {
   void accept(ElementVisitor visitor);
}
