package miteren;

import miteren.asm.ClassVisitor;
import miteren.launch.ClassOrigin;

/**
 * A class visitor stage that ClassTransformer5 chains in front of the class writer. The visitor
 * returned by transformClass is an AbstractVisitor, whose isReady reports whether it changed the
 * class.
 */
public interface ClassTransformer3
{
    ClassVisitor transformClass(String name, ClassVisitor next);
    
    boolean filterClass(String name, ClassOrigin origin, boolean hasBytes);
}
