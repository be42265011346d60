package miteren;

import java.util.ArrayList;
import java.util.List;

public class NamedNode {
    public final List methods;
    public final List fields;
    public int access;
    public final String name;
    public String signature;

    public NamedNode(final String pName) {
        this.methods = new ArrayList();
        this.fields = new ArrayList();
        this.name = pName;
    }

    public NamedNode() {
        this.methods = new ArrayList();
        this.fields = new ArrayList();
        this.name = null;
    }

    @Override
    public String toString() {
        // Shows "[null]" when no name was given.
        return "[" + this.name + "]";
    }

    @Override
    public boolean equals(final Object pO) {
        // Only exact NamedNode instances compare equal. Name, access and signature are ignored,
        // and the size checks are a quick exit before comparing lists.
        if (pO != null && pO.getClass() == NamedNode.class) {
            final NamedNode zNamedNode;
            return this.methods.size() == (zNamedNode = (NamedNode) pO).methods.size() && this.fields.size() == zNamedNode.fields.size() && this.methods.equals(zNamedNode.methods) && this.fields.equals(zNamedNode.fields);
        }
        return false;
    }
}
