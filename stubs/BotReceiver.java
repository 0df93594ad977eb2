// Stand-in for the company's error-report bot service, which cannot be had here: it only receives
// the reports that ExceptionSenderUtil posts and prints them, and passes nothing on.
// Run: java stubs/BotReceiver.java PORT USER PASSWORD
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import com.sun.net.httpserver.HttpServer;

public class BotReceiver {
    public static void main(String[] args) throws Exception {
        String expected = "Basic " + Base64.getEncoder()
                .encodeToString((args[1] + ":" + args[2]).getBytes(StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            int status = 405;
            if ("POST".equals(exchange.getRequestMethod())) {
                status = 401;
                if (expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    try (InputStream body = exchange.getRequestBody()) {
                        String json = new String(body.readAllBytes(), StandardCharsets.UTF_8);
                        System.out.println(json.replace("\r", "").replace("\n", " "));
                    }
                    status = 200;
                }
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        System.out.println("Bot receiver listening on http://127.0.0.1:" + args[0] + "/");
    }
}
