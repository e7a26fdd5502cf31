/*
 * Stand-in for the fare server that JSONTask reads: a tiny HTTP server on this machine that answers
 * every request with the fares it was started with, as {"bandDown": .., "distanceRel": .., "priceRel": ..}.
 * Run: java stubs/FareServer.java PORT BANDDOWN DISTANCEREL PRICEREL   (e.g. 8765 40 100 2.5)
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class FareServer {

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
    }

    public static HttpServer start(int port, double bandDown, double distanceRel, double priceRel) throws Exception {
        byte[] body = ("{\"bandDown\": " + bandDown + ", \"distanceRel\": " + distanceRel + ", \"priceRel\": " + priceRel + "}")
                .getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
