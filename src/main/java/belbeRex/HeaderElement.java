/*
 * Declares a method-free interface usable as a marker type for implementers.
 */
package belbeRex;

public interface HeaderElement {
}
