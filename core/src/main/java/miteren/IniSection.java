package miteren;

import java.util.ArrayList;
import java.util.List;

public class IniSection {
    public final List sections;
    public final List entries;
    public int line;
    public final String name;
    public String signature;

    public IniSection(final String name) {
        this.sections = new ArrayList();
        this.entries = new ArrayList();
        this.name = name;
    }

    public IniSection() {
        this.sections = new ArrayList();
        this.entries = new ArrayList();
        this.name = null;
    }

    @Override
    public String toString() {
        // Shows "[null]" when no name was given.
        return "[" + this.name + "]";
    }

    @Override
    public boolean equals(final Object o) {
        // Only exact IniSection instances compare equal. Name, line and signature are ignored,
        // and the size checks are a quick exit before comparing lists.
        if (o != null && o.getClass() == IniSection.class) {
            final IniSection other;
            return this.sections.size() == (other = (IniSection) o).sections.size() && this.entries.size() == other.entries.size() && this.sections.equals(other.sections) && this.entries.equals(other.entries);
        }
        return false;
    }
}
