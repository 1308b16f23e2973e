package belbeRex;

import java.util.List;

public final class CompositeFailureException extends MultipleFailuresException {
   public CompositeFailureException(List errors) {
      super(errors);
   }
}
