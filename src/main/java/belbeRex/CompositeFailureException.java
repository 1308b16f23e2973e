/*
 * Carries a list of errors as one exception by passing them to JUnit's MultipleFailureException.
 */
package belbeRex;

import java.util.List;

public final class CompositeFailureException extends org.junit.runners.model.MultipleFailureException {
   public CompositeFailureException(List errors) {
      super(errors);
   }
}
