package miteren;

import java.lang.annotation.Annotation;

interface AnnotationMatcher {
    boolean matches(Annotation annotation, Object value);
}
