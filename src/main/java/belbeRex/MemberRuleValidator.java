package belbeRex;

import java.util.Iterator;
import java.util.List;

public final class MemberRuleValidator {
   public static final MemberRuleValidator DEFAULT_VALIDATORS = builderForTests().addValidator(new DeclaringClassPublicValidator((byte) 0)).addValidator(new StaticMemberValidator((byte) 0)).addValidator(new PublicMemberValidator((byte) 0)).addValidator(new TestFieldTypeValidator((byte) 0)).build();
   public static final MemberRuleValidator STATIC_VALIDATORS = builderForSuites().addValidator(new NonStaticMemberValidator((byte) 0)).addValidator(new PublicMemberValidator((byte) 0)).addValidator(new SuiteFieldTypeValidator((byte) 0)).build();
   public static final MemberRuleValidator PUBLIC_VALIDATORS = builderForTests().includeInherited().addValidator(new DeclaringClassPublicValidator((byte) 0)).addValidator(new StaticMemberValidator((byte) 0)).addValidator(new PublicMemberValidator((byte) 0)).addValidator(new TestMethodTypeValidator((byte) 0)).build();
   public static final MemberRuleValidator FULL_VALIDATORS = builderForSuites().includeInherited().addValidator(new NonStaticMemberValidator((byte) 0)).addValidator(new PublicMemberValidator((byte) 0)).addValidator(new SuiteMethodTypeValidator((byte) 0)).build();
   private final Class testClass;
   private final boolean includeInherited;
   private final List validators;

   MemberRuleValidator(MemberRuleValidatorBuilder builder) {
      this.testClass = builder.testClass;
      this.includeInherited = builder.includeInherited;
      this.validators = builder.validators;
   }

   public final void validate(TestClassModel holder, List errors) {
      List methods = this.includeInherited ? holder.getAllAnnotatedMembers(this.testClass) : holder.getDeclaredAnnotatedMembers(this.testClass);
      Iterator memberIterator = methods.iterator();

      while(memberIterator.hasNext()) {
         AnnotatedMember each = (AnnotatedMember)memberIterator.next();
         Iterator validatorIterator = this.validators.iterator();

         while(validatorIterator.hasNext()) {
            MemberValidator validator = (MemberValidator)validatorIterator.next();
            validator.validate(each, this.testClass, errors);
         }
      }

   }

   private static MemberRuleValidatorBuilder builderForTests() {
      return new MemberRuleValidatorBuilder(TestAnnotation.class, (byte) 0);
   }

   private static MemberRuleValidatorBuilder builderForSuites() {
      return new MemberRuleValidatorBuilder(SuiteAnnotation.class, (byte) 0);
   }

   static boolean isTestClass(AnnotatedMember method) {
      return TestType.class.isAssignableFrom(method.getType());
   }

    static boolean isSuiteClass(AnnotatedMember method) {
      return SuiteType.class.isAssignableFrom(method.getType());
   }

   static boolean isTestOrSuiteClass(AnnotatedMember method) {
      return isSuiteClass(method) || isTestClass(method);
   }
}
