/*
 * Empty interface: implementing it adds a type but requires no methods.
 */
package belbeRex;

public interface Content {
}
