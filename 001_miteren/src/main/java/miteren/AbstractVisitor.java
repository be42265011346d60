package miteren;

public abstract class AbstractVisitor extends ClassData implements Toggleable{

    public AbstractVisitor(final ClassData pClassVisitor) {
        // 393216 is the ASM6 API value, with pClassVisitor as delegate.
        super(393216, pClassVisitor);
    }

    public AbstractVisitor() {
    }
}
