package miteren;

import java.util.Map;

public final class EndTag extends Tag { public EndTag(final int opcode) {super(opcode);}
	@Override public final Tag copy(final Map visitLog) {
		return ReflectionUtils.copyExtras(new EndTag(this.opcode), this);
	}
	
	@Override public final int getTypeId() {
		return 0;
	}
	
	@Override public final void write(final TagWriter out) {
		out.writeOpcode(opcode);
		ReflectionUtils.writeExtras(this, out);
	}
}
