/*
 * Routes a servlet container's context start and stop events, plus equals, toString, hashCode,
 * clone and main, to functions in the Clojure namespace snowplow.clojure-collector.listener. Each
 * method reads its private var on every call and, if the var is bound, invokes the function with
 * this and the original arguments. If the var is unbound, the Object methods fall back to the
 * inherited behaviour, while both lifecycle callbacks and main throw
 * UnsupportedOperationException. Because the lookup happens on each call rather than being cached,
 * redefining a var at runtime changes the behaviour of instances that already exist.
 */
package snowplow.clojure_collector;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class listener implements ServletContextListener{
    /**
     * These field initializers run before the static block below, so the vars exist but stay
     * unbound until loading the namespace defines them; this is why every method checks isBound.
     */
    private static final Var mainVar = Var.internPrivate("snowplow.clojure-collector.listener", "-main");
    private static final Var equalsVar = Var.internPrivate("snowplow.clojure-collector.listener", "-equals");
    private static final Var toStringVar = Var.internPrivate("snowplow.clojure-collector.listener", "-toString");
    private static final Var hashCodeVar = Var.internPrivate("snowplow.clojure-collector.listener", "-hashCode");
    private static final Var cloneVar = Var.internPrivate("snowplow.clojure-collector.listener", "-clone");
    private static final Var contextDestroyedVar = Var.internPrivate("snowplow.clojure-collector.listener", "-contextDestroyed");
    private static final Var contextInitializedVar = Var.internPrivate("snowplow.clojure-collector.listener", "-contextInitialized");
    // Loads the Clojure namespace that supplies the method implementations.
    static {
        try {
            // When loading throws, the exception escapes class initialization, so the JVM wraps it
            // and this class can never be used.
            Util.loadWithClass("/snowplow/clojure_collector/listener", listener.class);
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    public boolean equals(Object arg0) {
        IFn fn = (IFn) ( equalsVar.isBound() ? equalsVar.get() : (IFn) null );
        // The unboxing cast means a function that returns null or a non-Boolean throws instead of
        // answering.
        return fn != null ? (Boolean) fn.invoke(this, arg0) : super.equals(arg0);
    }

    public String toString() {
        IFn fn = (IFn) ( toStringVar.isBound() ? toStringVar.get() : (IFn) null );
        return fn != null ? (String) fn.invoke(this) : super.toString();
    }

    public int hashCode() {
        IFn fn = (IFn) ( hashCodeVar.isBound() ? hashCodeVar.get() : (IFn) null );
        // Any Number is accepted and narrowed with intValue, so a long 4294967297 (2^32 + 1)
        // becomes 1.
        return fn != null ? ((Number) fn.invoke(this)).intValue() : super.hashCode();
    }

    public Object clone() {
        try {
            IFn fn = (IFn) ( cloneVar.isBound() ? cloneVar.get() : (IFn) null );
            // Object.clone throws CloneNotSupportedException here because the class does not
            // declare Cloneable; the catch lets that checked exception leave a method that
            // declares none.
            return fn != null ? fn.invoke(this) : super.clone();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public void contextDestroyed(ServletContextEvent arg0) {
        IFn fn = (IFn) ( contextDestroyedVar.isBound() ? contextDestroyedVar.get() : (IFn) null );
        if (fn != null) {
            fn.invoke(this, arg0);
        } else {
            // There is no inherited fallback here, so a missing function makes the container's
            // startup or shutdown call fail.
            throw new UnsupportedOperationException("contextDestroyed (snowplow.clojure-collector.listener/-contextDestroyed not defined?)");
        }
    }

    public void contextInitialized(ServletContextEvent arg0) {
        IFn fn = (IFn) ( contextInitializedVar.isBound() ? contextInitializedVar.get() : (IFn) null );
        if (fn != null) {
            fn.invoke(this, arg0);
        } else {
            throw new UnsupportedOperationException("contextInitialized (snowplow.clojure-collector.listener/-contextInitialized not defined?)");
        }
    }

    public static void main(String[] args) {
        IFn fn = (IFn) ( mainVar.isBound() ? mainVar.get() : (IFn) null );
        if (fn != null) {
            // applyTo spreads the array into separate arguments, so an empty args array calls the
            // function with none.
            fn.applyTo(RT.seq(args));
        } else {
            throw new UnsupportedOperationException("snowplow.clojure-collector.listener/-main not defined");
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The generic cast is erased, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) t;
    }
}
