/*
 * Loads the Clojure namespace snowplow.clojure-collector.listener when the class is first
 * initialized. It enters that namespace, runs its loading function, registers the namespace, and
 * then binds the -contextInitialized and -contextDestroyed vars to function objects carrying
 * source metadata. The static fields hold the vars, symbols and metadata maps that __init0 builds
 * and load reads, so __init0 must run before load.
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

public class listener__init {
	public static Var const__0;
	public static AFn const__1;
	public static AFn const__2;
	public static Var const__3;
	public static AFn const__11;
	public static Var const__12;
	public static AFn const__15;

	static {
		__init0();
		// Pushes thread bindings for the current namespace and class loader, so the in-ns call
		// inside load changes only this thread's binding; the finally pops them even when load
		// throws.
		clojure.lang.Compiler.pushNSandLoader(RT.classForName("snowplow.clojure_collector.listener__init").getClassLoader());
		try {
			load();
		} finally {
			Var.popThreadBindings();
		}
	}

	public static void load() {
		((IFn) const__0.getRawRoot()).invoke(const__1);
		new listener$loading__6434__auto____17().invoke();
		// Register the namespace unless it is clojure.core itself
		if (!const__1.equals(const__2)) {
			try {
				// Registration runs inside an STM transaction, and any checked exception from it
				// is rethrown unchecked through sneakyThrow.
				LockingTransaction.runInTransaction(new listener$fn__19());
			} catch (Exception e) {
				throw Util.sneakyThrow(e);
			}
		}
		Var contextInitializedVar = listener__init.const__3;
		// Metadata is set before bindRoot, so the var already carries its arglists and source
		// position when it starts holding the function.
		contextInitializedVar.setMeta((IPersistentMap) const__11);
		contextInitializedVar.bindRoot(new listener$_contextInitialized());
		Var contextDestroyedVar = listener__init.const__12;
		contextDestroyedVar.setMeta((IPersistentMap) const__15);
		contextDestroyedVar.bindRoot(new listener$_contextDestroyed());
	}

	public static void __init0() {
		const__0 = RT.var("clojure.core", "in-ns");
		const__1 = Symbol.intern(null, "snowplow.clojure-collector.listener");
		const__2 = Symbol.intern(null, "clojure.core");
		const__3 = RT.var("snowplow.clojure-collector.listener", "-contextInitialized");
		// Metadata map with one arglist of two symbols, plus the line, column and file of the
		// source definition; the contextDestroyed map below differs only in column.
		const__11 = (AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
				PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "this__1364__auto__"),
				Symbol.intern(null, "G__1468"))})), RT.keyword(null, "line"), 1, RT.keyword(null, "column"), 127,
				RT.keyword(null, "file"), "snowplow/clojure_collector/listener.clj"});
		const__12 = RT.var("snowplow.clojure-collector.listener", "-contextDestroyed");
		const__15 = (AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
				PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "this__1364__auto__"),
				Symbol.intern(null, "G__1468"))})), RT.keyword(null, "line"), 1, RT.keyword(null, "column"), 1362,
				RT.keyword(null, "file"), "snowplow/clojure_collector/listener.clj"});
	}
}
