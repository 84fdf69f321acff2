// Stands in for the catalogue host (cdn.studio.example), which can't be had here: serves a folder's files over HTTP by request path.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves <root><request path> on 127.0.0.1. The app's URLs reach it through the JVM settings
 * http.proxyHost=127.0.0.1 and http.proxyPort=<port>: "http://cdn.studio.example/store/x/y.zip"
 * then arrives with the path "/store/x/y.zip" and is answered from <root>/store/x/y.zip.
 */
public class ContentServer 
{
	HttpServer server;
	
	public static ContentServer start(final File root, int port) throws IOException
	{
		ContentServer cs = new ContentServer();
		cs.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		cs.server.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange ex) throws IOException
			{
				String path = ex.getRequestURI().getPath();
				File f = new File(root, path);
				if(path.contains(".."))
					ex.sendResponseHeaders(403, -1);
				else if(!f.isFile())
					ex.sendResponseHeaders(404, -1);
				else
				{
					ex.sendResponseHeaders(200, f.length());
					try(OutputStream out = ex.getResponseBody())
					{
						Files.copy(f.toPath(), out);
					}
				}
				ex.close();
			}
		});
		cs.server.start();
		return cs;
	}
	
	public int port()
	{
		return server.getAddress().getPort();
	}
	
	public void stop()
	{
		server.stop(0);
	}
	
	public static void main(String[] args) throws IOException
	{
		ContentServer cs = start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Serving " + args[0] + " on 127.0.0.1:" + cs.port());
	}
}
