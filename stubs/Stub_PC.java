// Stand-in for the PC program's server that the phone reaches through W_cli.HTTP_Post:
// "POST http://<PUB_Code>:8009/<command>" with a UTF-8 form body (CODE, TELNO and the caller's
// parameters), answered with CRLF lines in GBK.
// LinkTest answers "R=OK". Any other command answers a page of "caption=command" lines built from
// the request: a title row "<command>" with no command, then one row "<name>:<value>" per form
// parameter, leading to the command "<command>_<name>".
// Run: java stubs/Stub_PC.java [port]   (default 8009; listens on 127.0.0.1 only)
// Tests: Stub_PC.start(port) returns the server; stop it with server.stop(0).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

public class Stub_PC {
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String com=ex.getRequestURI().getPath().substring(1);
				String body=new String(readAll(ex.getRequestBody()), "UTF-8");
				byte[] buf=GetPage(com, body).getBytes("GBK");
				ex.getResponseHeaders().set("Content-Type", "text/plain; charset=GBK");
				ex.sendResponseHeaders(200, buf.length);
				OutputStream os=ex.getResponseBody();
				os.write(buf);
				os.close();
			}
		});
		server.start();
		return server;
	}

	// body: name=value&name=value (application/x-www-form-urlencoded, UTF-8)
	public static String GetPage(String com, String body) throws IOException {
		if (com.equalsIgnoreCase("LinkTest"))
			return "R=OK\r\n";
		String str=com + "=\r\n";
		String[] ss=body.split("&");
		for (int ii=0; ii<ss.length; ii++) {
			if (ss[ii].equals("")) continue;
			int idx=ss[ii].indexOf('=');
			String ssn=(idx>=0) ? ss[ii].substring(0, idx) : ss[ii];
			String ssv=(idx>=0) ? ss[ii].substring(idx+1) : "";
			ssn=URLDecoder.decode(ssn, "UTF-8");
			ssv=URLDecoder.decode(ssv, "UTF-8");
			str+=ssn + ":" + ssv + "=" + com + "_" + ssn + "\r\n";
		}
		return str;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		byte[] b=new byte[1024];
		int len;
		while ((len=in.read(b))!=-1)
			out.write(b, 0, len);
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		int port=8009;
		if (args.length>0) port=Integer.parseInt(args[0]);
		start(port);
		System.out.println("PC server stand-in on http://127.0.0.1:" + port + "/");
	}
}
