/*
 * Passes each accepted object, cast to String, to ReflectionUtils.disableQuirk; a non-String
 * throws ClassCastException.
 */
package miteren;

import java.util.function.Consumer;

final class DisableQuirkFlag implements Consumer
{

	@Override
	public final void accept(Object name)
	{
		ReflectionUtils.disableQuirk((String)name);
	}

	public DisableQuirkFlag()
	{
	}

}
