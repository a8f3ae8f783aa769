package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ads config server: on 127.0.0.1, GET /valid?adplatform=X answers 200 with what
 * its data file (stubs/config.json) keeps for X, or 404 when the file has nothing for X.
 * Run: ConfigServer PORT DATA_FILE.
 */
public class ConfigServer {
    public static HttpServer start(int port, File data) throws IOException, JSONException {
        final JSONObject platforms = new JSONObject(new String(Files.readAllBytes(data.toPath()), "UTF-8"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/valid", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                Object answer = null;
                for (String param : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
                    if (param.startsWith("adplatform=")) {
                        answer = platforms.opt(param.substring("adplatform=".length()));
                    }
                }
                byte[] body = answer == null ? new byte[0] : answer.toString().getBytes("UTF-8");
                exchange.sendResponseHeaders(answer == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, answer == null ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Config server on http://127.0.0.1:" + args[0] + "/ with " + args[1]);
    }
}
