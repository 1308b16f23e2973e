/*
 * Empty interface; implementing classes gain this type and owe no methods.
 */
package belbeRex;

public interface LinkElement {
}
