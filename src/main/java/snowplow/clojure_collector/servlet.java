/*
 * Delegates every lifecycle, configuration, logging and request-handling method of an HttpServlet
 * to functions in the Clojure namespace snowplow.clojure-collector.servlet, looking up a private
 * var by name on each call. When the var is unbound, the inherited HttpServlet or GenericServlet
 * behaviour runs instead. The container calls init once, then service for each request, then
 * destroy. HttpServlet's own service only dispatches to doGet, doPost and the other handlers when
 * no service var is bound. The overloaded init, log and service methods try a var named after
 * their parameter types first, then a shared var for all overloads, and only then the superclass.
 */
package snowplow.clojure_collector;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class servlet extends HttpServlet {
    /**
     * All vars are created unbound when these initializers run, which happens before the static
     * block loads the namespace; the isBound checks handle any that the namespace leaves
     * undefined.
     */
    private static final Var mainVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-main");
    private static final Var doPutVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-doPut");
    private static final Var doHeadVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-doHead");
    private static final Var getServletConfigVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-getServletConfig");
    private static final Var toStringVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-toString");
    private static final Var getLastModifiedVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-getLastModified");
    private static final Var doDeleteVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-doDelete");
    /**
     * Both log overloads fall back to this one var, so a function bound here must accept either
     * two or three arguments (this, message, and optionally a throwable).
     */
    private static final Var logVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-log");
    private static final Var destroyVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-destroy");
    private static final Var doPostVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-doPost");
    private static final Var doTraceVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-doTrace");
    private static final Var doGetVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-doGet");
    private static final Var getInitParameterVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-getInitParameter");
    /**
     * This is shared by init(ServletConfig) and init(), so its function may be called with (this,
     * config) or with only (this).
     */
    private static final Var initVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-init");
    private static final Var getServletNameVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-getServletName");
    private static final Var cloneVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-clone");
    private static final Var doOptionsVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-doOptions");
    private static final Var hashCodeVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-hashCode");
    private static final Var getServletInfoVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-getServletInfo");
    /**
     * This is shared by both service overloads, and a function bound here takes over all request
     * dispatch, so the doXxx vars are then reached only if that function calls them.
     */
    private static final Var serviceVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-service");
    private static final Var getInitParameterNamesVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-getInitParameterNames");
    private static final Var equalsVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-equals");
    private static final Var getServletContextVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-getServletContext");
    private static final Var logStringVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-log-String");
    private static final Var logStringThrowableVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-log-String-Throwable");
    private static final Var initServletConfigVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-init-ServletConfig");
    private static final Var initVoidVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-init-void");
    private static final Var serviceServletRequestServletResponseVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-service-ServletRequest-ServletResponse");
    private static final Var serviceHttpServletRequestHttpServletResponseVar = Var.internPrivate("snowplow.clojure-collector.servlet", "-service-HttpServletRequest-HttpServletResponse");
    // Loads the Clojure namespace that supplies the method implementations.
    static {
        try {
            Util.loadWithClass("/snowplow/clojure_collector/servlet", servlet.class);
        } catch (Exception e) {
            // sneakyThrow lets a checked load failure escape the static block undeclared, which
            // leaves the class uninitializable.
            throw Util.sneakyThrow(e);
        }
    }

    public boolean equals(Object arg0) {
        IFn fn = (IFn) ( equalsVar.isBound() ? equalsVar.get() : (IFn) null );
        return fn != null ? (Boolean) fn.invoke(this, arg0) : super.equals(arg0);
    }

    public void destroy() {
        IFn fn = (IFn) ( destroyVar.isBound() ? destroyVar.get() : (IFn) null );
        if (fn != null) {
            // A bound function replaces super.destroy entirely rather than running alongside it.
            fn.invoke(this);
        } else {
            super.destroy();
        }
    }

    public String getInitParameter(String arg0) {
        IFn fn = (IFn) ( getInitParameterVar.isBound() ? getInitParameterVar.get() : (IFn) null );
        return fn != null ? (String) fn.invoke(this, arg0) : super.getInitParameter(arg0);
    }

    public String getServletInfo() {
        IFn fn = (IFn) ( getServletInfoVar.isBound() ? getServletInfoVar.get() : (IFn) null );
        return fn != null ? (String) fn.invoke(this) : super.getServletInfo();
    }

    public ServletContext getServletContext() {
        IFn fn = (IFn) ( getServletContextVar.isBound() ? getServletContextVar.get() : (IFn) null );
        return fn != null ? (ServletContext) fn.invoke(this) : super.getServletContext();
    }

    public void init(ServletConfig arg0) throws ServletException {
        IFn fn = (IFn) ( initServletConfigVar.isBound() ? initServletConfigVar.get() : (IFn) null );
        // The lookup order is -init-ServletConfig, then -init, then super.init(config).
        // GenericServlet.init(config) stores the config and then calls this.init(), which goes
        // through the no-arg override below. A bound function that never calls super leaves the
        // inherited config getters with nothing stored.
        if (fn == null) { fn = (IFn) ( initVar.isBound() ? initVar.get() : (IFn) null ); if (fn == null) { super.init(arg0); return; } }
        fn.invoke(this, arg0);
    }

    public int hashCode() {
        IFn fn = (IFn) ( hashCodeVar.isBound() ? hashCodeVar.get() : (IFn) null );
        return fn != null ? ((Number) fn.invoke(this)).intValue() : super.hashCode();
    }

    public Object clone() throws CloneNotSupportedException {
        IFn fn = (IFn) ( cloneVar.isBound() ? cloneVar.get() : (IFn) null );
        // With no function bound, super.clone throws the declared CloneNotSupportedException
        // because HttpServlet is not Cloneable.
        return fn != null ? fn.invoke(this) : super.clone();
    }

    public void doPut(HttpServletRequest arg0, HttpServletResponse arg1) throws ServletException, IOException {
        IFn fn = (IFn) ( doPutVar.isBound() ? doPutVar.get() : (IFn) null );
        if (fn != null) {
            fn.invoke(this, arg0, arg1);
        } else {
            // The inherited handler answers with HttpServlet's method-not-supported error, so PUT
            // is rejected unless -doPut is defined.
            super.doPut(arg0, arg1);
        }
    }

    public void doTrace(HttpServletRequest arg0, HttpServletResponse arg1) throws ServletException, IOException {
        IFn fn = (IFn) ( doTraceVar.isBound() ? doTraceVar.get() : (IFn) null );
        if (fn != null) {
            fn.invoke(this, arg0, arg1);
        } else {
            super.doTrace(arg0, arg1);
        }
    }

    public void doDelete(HttpServletRequest arg0, HttpServletResponse arg1) throws ServletException, IOException {
        IFn fn = (IFn) ( doDeleteVar.isBound() ? doDeleteVar.get() : (IFn) null );
        if (fn != null) {
            fn.invoke(this, arg0, arg1);
        } else {
            super.doDelete(arg0, arg1);
        }
    }

    public void log(String arg0) {
        IFn fn = (IFn) ( logStringVar.isBound() ? logStringVar.get() : (IFn) null );
        // The lookup order is -log-String, then the shared -log, then GenericServlet's log, which
        // prefixes the servlet name and writes to the servlet context.
        if (fn == null) { fn = (IFn) ( logVar.isBound() ? logVar.get() : (IFn) null ); if (fn == null) { super.log(arg0); return; } }
        fn.invoke(this, arg0);
    }

    public void service(ServletRequest arg0, ServletResponse arg1) throws ServletException, IOException {
        IFn fn = (IFn) ( serviceServletRequestServletResponseVar.isBound() ? serviceServletRequestServletResponseVar.get() : (IFn) null );
        // The container enters here. If no var is bound, super casts the request and response and
        // calls the HTTP overload below. That means a namespace defining only
        // -service-HttpServletRequest-HttpServletResponse still receives every request.
        if (fn == null) { fn = (IFn) ( serviceVar.isBound() ? serviceVar.get() : (IFn) null ); if (fn == null) { super.service(arg0, arg1); return; } }
        fn.invoke(this, arg0, arg1);
    }

    public long getLastModified(HttpServletRequest arg0) {
        IFn fn = (IFn) ( getLastModifiedVar.isBound() ? getLastModifiedVar.get() : (IFn) null );
        // Any Number is narrowed with longValue. The inherited value of -1 tells HttpServlet that
        // the time is unknown, so conditional GET handling is skipped.
        return fn != null ? ((Number) fn.invoke(this, arg0)).longValue() : super.getLastModified(arg0);
    }

    public Enumeration getInitParameterNames() {
        IFn fn = (IFn) ( getInitParameterNamesVar.isBound() ? getInitParameterNamesVar.get() : (IFn) null );
        // A raw Enumeration is returned, so the function's result is cast without checking its
        // element type.
        return fn != null ? (Enumeration) fn.invoke(this) : super.getInitParameterNames();
    }

    public void doPost(HttpServletRequest arg0, HttpServletResponse arg1) throws ServletException, IOException {
        IFn fn = (IFn) ( doPostVar.isBound() ? doPostVar.get() : (IFn) null );
        if (fn != null) {
            fn.invoke(this, arg0, arg1);
        } else {
            super.doPost(arg0, arg1);
        }
    }

    public void doHead(HttpServletRequest arg0, HttpServletResponse arg1) throws ServletException, IOException {
        IFn fn = (IFn) ( doHeadVar.isBound() ? doHeadVar.get() : (IFn) null );
        if (fn != null) {
            fn.invoke(this, arg0, arg1);
        } else {
            super.doHead(arg0, arg1);
        }
    }

    public String toString() {
        IFn fn = (IFn) ( toStringVar.isBound() ? toStringVar.get() : (IFn) null );
        return fn != null ? (String) fn.invoke(this) : super.toString();
    }

    public void log(String arg0, Throwable arg1) {
        IFn fn = (IFn) ( logStringThrowableVar.isBound() ? logStringThrowableVar.get() : (IFn) null );
        if (fn == null) { fn = (IFn) ( logVar.isBound() ? logVar.get() : (IFn) null ); if (fn == null) { super.log(arg0, arg1); return; } }
        fn.invoke(this, arg0, arg1);
    }

    public String getServletName() {
        IFn fn = (IFn) ( getServletNameVar.isBound() ? getServletNameVar.get() : (IFn) null );
        return fn != null ? (String) fn.invoke(this) : super.getServletName();
    }

    public ServletConfig getServletConfig() {
        IFn fn = (IFn) ( getServletConfigVar.isBound() ? getServletConfigVar.get() : (IFn) null );
        return fn != null ? (ServletConfig) fn.invoke(this) : super.getServletConfig();
    }

    public void service(HttpServletRequest arg0, HttpServletResponse arg1) throws ServletException, IOException {
        IFn fn = (IFn) ( serviceHttpServletRequestHttpServletResponseVar.isBound() ? serviceHttpServletRequestHttpServletResponseVar.get() : (IFn) null );
        // super.service dispatches by HTTP method to the doXxx overrides in this class, each of
        // which does its own var lookup; for GET it also consults getLastModified.
        if (fn == null) { fn = (IFn) ( serviceVar.isBound() ? serviceVar.get() : (IFn) null ); if (fn == null) { super.service(arg0, arg1); return; } }
        fn.invoke(this, arg0, arg1);
    }

    public void init() throws ServletException {
        IFn fn = (IFn) ( initVoidVar.isBound() ? initVoidVar.get() : (IFn) null );
        // This is reached both from the container through GenericServlet.init(config) and from
        // direct calls. With only -init bound, that function runs once here with just (this).
        if (fn == null) { fn = (IFn) ( initVar.isBound() ? initVar.get() : (IFn) null ); if (fn == null) { super.init(); return; } }
        fn.invoke(this);
    }

    public void doOptions(HttpServletRequest arg0, HttpServletResponse arg1) throws ServletException, IOException {
        IFn fn = (IFn) ( doOptionsVar.isBound() ? doOptionsVar.get() : (IFn) null );
        if (fn != null) {
            fn.invoke(this, arg0, arg1);
        } else {
            super.doOptions(arg0, arg1);
        }
    }

    /**
     * This runs only when HttpServlet's dispatch is reached, that is, when the service functions
     * are unbound or call into the superclass themselves.
     */
    public void doGet(HttpServletRequest arg0, HttpServletResponse arg1) throws ServletException, IOException {
        IFn fn = (IFn) ( doGetVar.isBound() ? doGetVar.get() : (IFn) null );
        if (fn != null) {
            fn.invoke(this, arg0, arg1);
        } else {
            super.doGet(arg0, arg1);
        }
    }

    public static void main(String[] args) {
        IFn fn = (IFn) ( mainVar.isBound() ? mainVar.get() : (IFn) null );
        if (fn != null) {
            // RT.seq turns the array into a sequence that applyTo spreads as separate arguments;
            // an empty array yields a call with no arguments.
            fn.applyTo(RT.seq(args));
        } else {
            throw new UnsupportedOperationException("snowplow.clojure-collector.servlet/-main not defined");
        }
    }
}
