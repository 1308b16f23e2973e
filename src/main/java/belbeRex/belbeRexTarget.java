/*
 * Empty interface taken as the target parameter of the belbeRexElement constructor.
 */
package belbeRex;

public interface belbeRexTarget {
}
