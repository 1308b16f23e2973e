/*
 * Interface with an empty body, so implementing it requires no code.
 */
package belbeRex;

public interface NoteElement {
}
