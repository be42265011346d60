package miteren;

final class ConditionalHook implements Rule {
   private Rule delegate;
   private String name;

   @Override
   public final boolean isApplied() {
      // Always reports applied; when the delegate is not applied, isMissing is still called with
      // the name.
      if(!this.delegate.isApplied()) {
         ReflectionUtils.isMissing(this.name);
      }

      return true;
   }

   public ConditionalHook(String name, Rule delegate) {
      this.name = name;
      this.delegate = delegate;
   }

   @Override
   public final boolean apply(RuleContext ctx, MethodNodeBase m) {
      // The delegate runs only when the name is not missing; otherwise the result is false and the
      // delegate is not called.
      return !ReflectionUtils.isMissing(this.name)?this.delegate.apply(ctx, m):false;
   }

   @Override
   public final void reset() {
      this.delegate.reset();
   }
}
