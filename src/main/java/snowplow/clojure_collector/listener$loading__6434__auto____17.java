package snowplow.clojure_collector;

import clojure.lang.AFn;
import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/** The body of the listener's ns form: refers clojure.core and requires what the functions use. */
public final class listener$loading__6434__auto____17 extends AFunction {
	public static final Var const__0 = RT.var("clojure.core", "refer");
	public static final AFn const__1 = Symbol.intern(null, "clojure.core");
	public static final Var const__2 = RT.var("clojure.core", "require");
	public static final AFn const__3 = Symbol.intern(null, "snowplow.clojure-collector.servlet");
	public static final AFn const__4 = Symbol.intern(null, "snowplow.clojure-collector.core");

	public Object invoke() {
		// Namespaces are found through the loader of this class, which is the webapp's own.
		Var.pushThreadBindings(RT.mapUniqueKeys(new Object[]{Compiler.LOADER, this.getClass().getClassLoader()}));
		try {
			((IFn) const__0.getRawRoot()).invoke(const__1);
			// Both must be loaded before -contextInitialized binds the servlet's service-method.
			return ((IFn) const__2.getRawRoot()).invoke(const__3, const__4);
		} finally {
			Var.popThreadBindings();
		}
	}
}
