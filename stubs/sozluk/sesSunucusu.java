// Stand-in for the dictionary's sound server (the host that soruCevap downloads each word's sound
// from), which can't be reached here. A small working replacement on the JDK's HTTP server,
// listening on 127.0.0.1: each GET is answered with the file at the request's path under the
// given folder, and 404 when there is none. The JVM's http.proxyHost / http.proxyPort point the
// app's fixed host at it.
package sozluk;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class sesSunucusu {
	private final HttpServer sunucu;

	public sesSunucusu(File klasor) throws IOException {
		sunucu = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		sunucu.createContext("/", istek -> {
			File dosya = new File(klasor, istek.getRequestURI().getPath());
			if (dosya.isFile()) {
				byte[] veri = Files.readAllBytes(dosya.toPath());
				istek.sendResponseHeaders(200, veri.length);
				try (OutputStream cikis = istek.getResponseBody()) {
					cikis.write(veri);
				}
			} else {
				istek.sendResponseHeaders(404, -1);
			}
			istek.close();
		});
		sunucu.start();
	}

	public int port() {
		return sunucu.getAddress().getPort();
	}

	public void durdur() {
		sunucu.stop(0);
	}
}
