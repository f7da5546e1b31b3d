// Stand-in for the shake server that searchAndJoin posts to: keeps each shaker by tid and answers with all of them.
package shakeservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Decodes each request body into a map, storing aceess as access, keeps the id and bumps the
 * request count of a repeated tid, and answers with all maps as JSON.
 */
public class ShakeServer {

    public static HttpServer start(int port) throws IOException {
        final Map<Object, Map<String, Object>> shakers = new HashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/application_v2/v1/shake", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, Object> shaker = new HashMap<>();
                for (String field : IOUtils.toString(exchange.getRequestBody(), "utf-8").split("&")) {
                    String[] pair = (field + "=").split("=", -1);
                    String name = URLDecoder.decode(pair[0], "utf-8");
                    shaker.put(name.equals("aceess") ? "access" : name, URLDecoder.decode(pair[1], "utf-8"));
                }
                Map<String, Object> old = shakers.get(shaker.get("tid"));
                shaker.put("id", old == null ? shakers.size() + 1 : old.get("id"));
                shaker.put("requests", old == null ? 1 : (Integer) old.get("requests") + 1);
                shakers.put(shaker.get("tid"), shaker);
                byte[] body = new JSONObject(Map.of("error", false, "users", shakers.values())).toString().getBytes("utf-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
