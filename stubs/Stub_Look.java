// Stand-in for the remote-code look-up service: the page look_8.asp under W_cli.URL_Str1, which
// grants remote codes and their days. This stand-in grants nothing: every look-up is refused with
// SERVER=NO and OPEN=0 plus a SERVERNOTE, the NAME=VALUE lines (CRLF, GBK) that
// W_cli.user_Login_one parses, so W_cli.user_Login fails with "本机:"+note.
// Point W_cli.URL_Str1 at "http://127.0.0.1:<port>/asp/link/".
// Run: java stubs/Stub_Look.java [port]   (default 8010; listens on 127.0.0.1 only)
// Tests: Stub_Look.start(port) returns the server; stop it with server.stop(0).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class Stub_Look {
	public static String Refuse_Str="SERVER=NO\r\nOPEN=0\r\nSERVERNOTE=远程码不存在或没有开通\r\n";

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String path=ex.getRequestURI().getPath();
				byte[] buf;
				int code;
				if (path.endsWith("look_8.asp")) {
					code=200;
					buf=Refuse_Str.getBytes("GBK");
				} else {
					code=404;
					buf=new byte[0];
				}
				ex.getResponseHeaders().set("Content-Type", "text/plain; charset=GBK");
				ex.sendResponseHeaders(code, buf.length>0 ? buf.length : -1);
				OutputStream os=ex.getResponseBody();
				os.write(buf);
				os.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port=8010;
		if (args.length>0) port=Integer.parseInt(args[0]);
		start(port);
		System.out.println("look_8.asp stand-in (always refuses) on http://127.0.0.1:" + port + "/asp/link/look_8.asp");
	}
}
