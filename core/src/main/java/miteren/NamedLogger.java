package miteren;

public final class NamedLogger implements UpdateLogger {
	private final String name;

	public NamedLogger(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return this.name;
	}
}
