/*
 * Link element with no members of its own, handled by its own ElementVisitor overload.
 */
package belbeRex;

public interface MarkerElement extends LinkElement {
}
