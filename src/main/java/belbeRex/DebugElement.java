/*
 * Empty interface that gives implementers a common type without any methods.
 */
package belbeRex;

public interface DebugElement {
}
