/*
 * Binds the servlet namespace's service-method to the core handler's current value when the web
 * context starts, so later requests reach the handler.
 */
package snowplow.clojure_collector;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Var;

/** -contextInitialized: hands the servlet the collector's handler. */
public final class listener$_contextInitialized extends AFunction {
	public static final Var const__0 = RT.var("snowplow.clojure-collector.servlet", "service-method");
	public static final Var const__1 = RT.var("snowplow.clojure-collector.core", "handler");

	public Object invoke(Object this_, Object event) {
		const__0.bindRoot(const__1.getRawRoot());
		return null;
	}
}
