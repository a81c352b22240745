// Stand-in for the update server behind https://updates.example/version, which can't be had here:
// an HTTPS server on 127.0.0.1:443 that answers POST /version with the reply it is given, as UTF-8
// text that says so. Its key pair is javax.net.ssl.keyStore (the build makes target/updates.p12,
// self-signed for updates.example), and stubs/hosts points updates.example at this machine.
package updates;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;

public class UpdateServer {

	public static HttpsServer start(String reply) throws Exception {
		final byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/version", exchange -> {
			if (exchange.getRequestMethod().equals("POST")) {
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(405, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
