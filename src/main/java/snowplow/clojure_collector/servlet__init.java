/*
 * Loads the Clojure namespace snowplow.clojure-collector.servlet in the same order as the listener
 * loader: __init0 fills the static vars and metadata maps, then load enters the namespace, runs
 * its loading function, registers it and attaches metadata. Only -service gets a root binding
 * here; service-method receives metadata alone.
 */
package snowplow.clojure_collector;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Util;
import clojure.lang.Var;

import java.util.Arrays;

public class servlet__init {
	public static Var const__0;
	public static AFn const__1;
	public static AFn const__2;
	public static Var const__3;
	public static AFn const__9;
	public static Var const__10;
	public static AFn const__14;

	static {
		__init0();
		// The finally pops the bindings pushed here, so they do not stay on the thread if load
		// fails.
		clojure.lang.Compiler.pushNSandLoader(RT.classForName("snowplow.clojure_collector.servlet__init").getClassLoader());
		try {
			load();
		} finally {
			Var.popThreadBindings();
		}
	}

	public static void load() {
		((IFn) const__0.getRawRoot()).invoke(const__1);
		new servlet$loading__6434__auto____139().invoke();
		// Register the namespace unless it is clojure.core itself
		if (!const__1.equals(const__2)) {
			try {
				// Exceptions from the registration transaction escape unchecked via sneakyThrow.
				LockingTransaction.runInTransaction(new servlet$fn__141());
			} catch (Exception e) {
				throw Util.sneakyThrow(e);
			}
		}
		const__3.setMeta((IPersistentMap) const__9);
		Var serviceVar = servlet__init.const__10;
		serviceVar.setMeta((IPersistentMap) const__14);
		serviceVar.bindRoot(new servlet$_service());
	}

	public static void __init0() {
		const__0 = RT.var("clojure.core", "in-ns");
		const__1 = Symbol.intern(null, "snowplow.clojure-collector.servlet");
		const__2 = Symbol.intern(null, "clojure.core");
		const__3 = RT.var("snowplow.clojure-collector.servlet", "service-method");
		// Holds only line, column and file; unlike the other maps it has no arglists entry.
		const__9 = (AFn) RT.map(new Object[]{RT.keyword(null, "line"), 1, RT.keyword(null, "column"), 111,
				RT.keyword(null, "file"), "snowplow/clojure_collector/servlet.clj"});
		const__10 = RT.var("snowplow.clojure-collector.servlet", "-service");
		// The -service arglist has three parameters (servlet, request, response), matching the
		// three-argument function bound to that var in load.
		const__14 = (AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
				PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null,
				"servlet__1360__auto__"), Symbol.intern(null, "request__1361__auto__"),
				Symbol.intern(null, "response__1362__auto__"))})), RT.keyword(null, "line"), 1,
				RT.keyword(null, "column"), 132, RT.keyword(null, "file"), "snowplow/clojure_collector/servlet.clj"});
	}
}
