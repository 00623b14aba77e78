package markets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the two market web pages that WebScraper reads: the Dow Jones quote page and the
 * Thai SET result page, in the markup the scraper parses, built only from the numbers the server
 * is started with. It answers on 127.0.0.1 as an HTTP proxy would, so a JVM started with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT reads these pages for the real addresses. The
 * page is chosen by the requested host and path; any other address gets 404.
 */
public class MarketPagesServer {

    private static final String DOW_JONES_PAGE = "www.marketwatch.com/investing/index/DJIA";
    private static final String THAI_SET_PAGE = "www.lottopoon.com/Manager/Result/";

    // "ปิดเย็น" (evening close), written with escapes so that this file stays ASCII.
    private static final String EVENING_CLOSE = "\u0e1b\u0e34\u0e14\u0e40\u0e22\u0e47\u0e19";

    private final HttpServer server;

    private MarketPagesServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Usage: java markets.MarketPagesServer DOW_VALUE DOW_CHANGE SET_CLOSE [PORT]
     * for example 38,123.45 -12.34 1,234.56. Prints the bound port and keeps serving.
     */
    public static void main(String[] args) throws IOException {
        if (args.length < 3 || args.length > 4) {
            System.err.println("Usage: java markets.MarketPagesServer DOW_VALUE DOW_CHANGE SET_CLOSE [PORT]");
            System.exit(2);
        }
        int port = args.length == 4 ? Integer.parseInt(args[3]) : 0;
        MarketPagesServer server = start(args[0], args[1], args[2], port);
        System.out.println(server.getPort());
    }

    /**
     * Starts serving on 127.0.0.1 at the port, or at any free port when it is 0.
     *
     * @param dowValue the Dow Jones value as the page shows it, such as "38,123.45"
     * @param dowChange its change in points, such as "-12.34"
     * @param setClose the SET evening close, such as "1,234.56"
     */
    public static MarketPagesServer start(String dowValue, String dowChange, String setClose, int port)
            throws IOException {
        final Map<String, String> pages = new HashMap<String, String>();
        pages.put(DOW_JONES_PAGE, dowJonesPage(dowValue, dowChange));
        pages.put(THAI_SET_PAGE, thaiSetPage(setClose));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String page = pages.get(requestedPage(exchange));
                int status;
                byte[] body;
                if (page != null) {
                    status = 200;
                    body = page.getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
                } else {
                    status = 404;
                    body = "Not found\n".getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
                }
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return new MarketPagesServer(server);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * A proxy request names the whole address in its request line; a direct one has only the
     * path, and the host comes from the Host header.
     */
    private static String requestedPage(HttpExchange exchange) {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host");
            if (host != null && host.indexOf(':') >= 0) {
                host = host.substring(0, host.indexOf(':'));
            }
        }
        return (host == null ? "" : host.toLowerCase(Locale.ROOT)) + uri.getPath();
    }

    private static String dowJonesPage(String value, String change) {
        return "<!DOCTYPE html>\n"
                + "<html>\n"
                + "<head>\n"
                + "<meta charset=\"UTF-8\">\n"
                + "<title>Dow Jones Industrial Average</title>\n"
                + "</head>\n"
                + "<body>\n"
                + "<div class=\"intraday__data\">\n"
                + "    <h3 class=\"intraday__price \">\n"
                + "        <span class=\"value\">" + value + "</span>\n"
                + "    </h3>\n"
                + "    <bg-quote class=\"intraday__change\">\n"
                + "        <span class=\"change--point--q\">" + change + "</span>\n"
                + "    </bg-quote>\n"
                + "</div>\n"
                + "</body>\n"
                + "</html>\n";
    }

    private static String thaiSetPage(String close) {
        return "<!DOCTYPE html>\n"
                + "<html>\n"
                + "<head>\n"
                + "<meta charset=\"UTF-8\">\n"
                + "<title>SET</title>\n"
                + "</head>\n"
                + "<body>\n"
                + "<table>\n"
                + "    <tr><td>" + EVENING_CLOSE + "</td><td><b>" + close + "</b></td></tr>\n"
                + "</table>\n"
                + "</body>\n"
                + "</html>\n";
    }
}
