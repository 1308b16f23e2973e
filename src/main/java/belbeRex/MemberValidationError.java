package belbeRex;

/**
 * A rule member that breaks one of its annotation's rules.
 */
final class MemberValidationError extends Exception {
   MemberValidationError(org.junit.runners.model.FrameworkMember member, Class annotation, String suffix) {
      super("The @" + annotation.getSimpleName() + " '" + member.getName() + "' " + suffix);
   }
}
