/*
 * Empty interface passed to belbeRexValueProvider.setContext; it declares no methods.
 */
package belbeRex;

public interface belbeRexContext {
}
