/*
 * A phantom reference never returns its referent, so this one copies the referent's class and
 * toString when it is built. The referent must be non-null.
 */
package miteren;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;

final class LeakedObjectReference extends PhantomReference{
	public final Class referentClass;
	public final String referentDescription;
	
	public LeakedObjectReference(Object referent,ReferenceQueue queue){
		super(referent,queue);
		this.referentClass=referent.getClass();
		this.referentDescription=referent.toString();
	}
}
