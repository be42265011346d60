package miteren;

import java.util.Map;

public final class NamedIntTag extends Tag {
	public String name;
	
	public int value;
	
	@Override public final int getTypeId() {
		return 13;
	}
	
	@Override public final Tag copy(final Map visitLog) {
		return ReflectionUtils.copyExtras(new NamedIntTag(this.name, this.value), this);
	}
	
	public NamedIntTag(final String name, final int value) {
		super(197);
		
		this.name = name;
		this.value = value;
	}
	
	@Override public final void write(final TagWriter out) {
		out.writeNamedValue(this.name, this.value);
		ReflectionUtils.writeExtras(this, out);
	}
}
