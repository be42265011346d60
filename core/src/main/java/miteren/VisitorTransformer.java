package miteren;

import miteren.asm.ClassVisitor;
import miteren.launch.ClassOrigin;

/**
 * A class visitor stage that VisitorTransformerPipeline chains in front of the class writer. The visitor
 * returned by transformClass is an AbstractVisitor, whose isReady reports whether it changed the
 * class.
 */
public interface VisitorTransformer
{
    ClassVisitor transformClass(String name, ClassVisitor next);
    
    boolean filterClass(String name, ClassOrigin origin, boolean hasBytes);
}
