package miteren;

public final class KeyIterator extends ObjectHashMapIterator
{

	@Override
	public final Object next()
	{
		// checkNext updates currentIndex first, so the key returned is the one at the new position.
		ReflectionUtils.checkNext(this);
		return this.source.keys[this.currentIndex];
	}

	private KeyIterator(ObjectHashMap source)
	{
		super(source);
		this.source = source;
	}

	/**
	 * The byte argument is ignored. This is the same as the private constructor.
	 */
	public KeyIterator(ObjectHashMap source, byte unused) {
		this(source);
	}

	private ObjectHashMap source;

}
