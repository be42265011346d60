package miteren;

public final class ArrayElementIterator extends EntryIterator2
{

	@Override
	public final Object next()
	{
		// checkNext updates currentIndex first, so the key returned is the one at the new position.
		ReflectionUtils.checkNext(this);
		return this.source.keys[this.currentIndex];
	}

	private ArrayElementIterator(ObjectHashMap source)
	{
		super(source);
		this.source = source;
	}

	/**
	 * The byte argument is ignored. This is the same as the private constructor.
	 */
	public ArrayElementIterator(ObjectHashMap source, byte unused) {
		this(source);
	}

	private ObjectHashMap source;

}
