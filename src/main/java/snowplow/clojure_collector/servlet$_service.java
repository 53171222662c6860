package snowplow.clojure_collector;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

/** -service: every request goes to whatever service-method holds when it arrives. */
public final class servlet$_service extends AFunction {
	public static final Var const__0 = RT.var("snowplow.clojure-collector.servlet", "service-method");

	public Object invoke(Object servlet, Object request, Object response) {
		// Read on each call, because the listener binds the var after this namespace is loaded.
		return ((IFn) const__0.getRawRoot()).invoke(servlet, request, response);
	}
}
