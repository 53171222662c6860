package snowplow.clojure_collector;

import clojure.lang.AFunction;

/** -contextDestroyed: the collector holds nothing to release. */
public final class listener$_contextDestroyed extends AFunction {
	public Object invoke(Object this_, Object event) {
		return null;
	}
}
