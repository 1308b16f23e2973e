/*
 * Declares an interface with no members for classes to implement as a type.
 */
package belbeRex;

public interface belbeRexStringEntry {
}
