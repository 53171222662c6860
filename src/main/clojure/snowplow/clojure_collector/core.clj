(ns snowplow.clojure-collector.core
  "Answers a tracker's request for /i with a pixel and the visitor's id cookie. The event itself is
  the request's query string, which the container's request log records."
  (:import (java.util UUID)
           (javax.servlet.http Cookie HttpServletRequest HttpServletResponse)))

;; A 1x1 transparent GIF, 43 bytes.
(def ^:private pixel
  (byte-array (map unchecked-byte
                   [0x47 0x49 0x46 0x38 0x39 0x61 0x01 0x00 0x01 0x00 0x80 0x00 0x00 0x00 0x00
                    0x00 0xff 0xff 0xff 0x21 0xf9 0x04 0x01 0x00 0x00 0x00 0x00 0x2c 0x00 0x00
                    0x00 0x00 0x01 0x00 0x01 0x00 0x00 0x02 0x02 0x44 0x01 0x00 0x3b])))

(def ^:private one-year (* 60 60 24 365))

(defn- visitor-id
  "The id in the request's own sp cookie when it holds one, else a new one."
  [^HttpServletRequest request]
  (or (some (fn [^Cookie c] (when (and (= "sp" (.getName c)) (seq (.getValue c))) (.getValue c)))
            (.getCookies request))
      (str (UUID/randomUUID))))

(defn handler
  [servlet ^HttpServletRequest request ^HttpServletResponse response]
  (if (= "/i" (.getPathInfo request))
    (let [cookie (doto (Cookie. "sp" (visitor-id request)) (.setMaxAge one-year) (.setPath "/"))]
      (doto response
        (.setStatus HttpServletResponse/SC_OK)
        (.setContentType "image/gif")
        (.addCookie cookie)
        (.setContentLength (alength ^bytes pixel)))
      (.write (.getOutputStream response) ^bytes pixel))
    (.sendError response HttpServletResponse/SC_NOT_FOUND)))
