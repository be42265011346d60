package miteren;

public class ExtraTweaks {
	@ConfigKey(name="enabled")
	public boolean enabled;
}
