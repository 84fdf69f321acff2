/*
 * Fetches a bundle over HTTP on its own thread and reports to a DownloadListener. Download starts
 * a Task; Cancel marks it cancelled and disconnects it. Every report goes through post, which
 * moves it onto the main thread and drops it if its Task was cancelled.
 */
package LORLEVIO.Util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Fetches a bundle's zip into folder+bundleName+".zip" on a worker thread, unpacks it into
 * folder+bundleName+"/" and deletes the zip. Codes: 1111 progress, 1000 fetched, 2111 unpacking,
 * 2000 done; -1001 fetch failed, -2000 unpack failed, 1122 cancelled.
 * Every listener call runs on the main thread.
 */
public class DownloadClass 
{
	DownloadListener listener;
	Task task;
	/**
	 * Bound to the main looper, so listener calls run on the UI thread in the order they were
	 * posted.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	
	public void setListner(DownloadListener l)
	{
		listener = l;
	}
	
	public void Download(String folder, String bundleName, String url)
	{
		task = new Task(folder, bundleName, url);
		new Thread(task).start();
	}
	
	public void Cancel()
	{
		// Copied to a local so one Task is marked and disconnected even if Download replaces task
		// meanwhile.
		Task t = task;
		if(t != null)
		{
			t.cancelled = true;
			HttpURLConnection c = t.conn;
			if(c != null)
				c.disconnect();
		}
		// Posted with a null Task, so the cancelled-run filter in post lets it through: 1122 is
		// the one report a cancelled run gives.
		post(null, 0, new ProcessingDATA(1122, 0, 0));
	}
	
	// kind 0 ERROR, 1 Downloading, 2 Complete. Nothing from a cancelled run reaches the listener.
	void post(final Task t, final int kind, final ProcessingDATA data)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Checked when the message runs rather than when it was posted, so reports queued
				// before Cancel are still dropped.
				if(listener == null || (t != null && t.cancelled))
					return;
				if(kind == 0)
					listener.ERROR(data);
				else if(kind == 1)
					listener.Downloading(data);
				else
					listener.Complete(data);
			}
		});
	}
	
	class Task implements Runnable
	{
		String folder, bundleName, url;
		volatile boolean cancelled;
		volatile HttpURLConnection conn;
		
		Task(String folder, String bundleName, String url)
		{
			this.folder = folder;
			this.bundleName = bundleName;
			this.url = url;
		}
		
		@Override
		public void run()
		{
			File zip = new File(folder + bundleName + ".zip");
			try
			{
				new File(folder).mkdirs();
				conn = (HttpURLConnection) new URL(url).openConnection();
				int code = conn.getResponseCode();
				// Any status outside 200 to 299 becomes an exception, which reaches the catch
				// below and is reported as -1001.
				if(code < 200 || code > 299)
					throw new IOException("HTTP " + code);
				// getContentLength gives -1 when the length is not known; then soFar never equals
				// it, and progress comes only in 64 KiB steps.
				long total = conn.getContentLength();
				try(InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(zip))
				{
					byte[] buf = new byte[8192];
					long soFar = 0, last = 0;
					int n;
					// cancelled is read before each read, so a cancel stops at the next 8 KiB
					// chunk at the latest.
					while(!cancelled && (n = in.read(buf)) != -1)
					{
						out.write(buf, 0, n);
						soFar += n;
						// Reports at most every 64 KiB, plus once at the end. With 8192-byte reads
						// and a total of 200000, reports come at 65536, 131072, 196608 and 200000.
						if(soFar - last >= 65536 || soFar == total)
						{
							last = soFar;
							post(this, 1, new ProcessingDATA(1111, soFar, total));
						}
					}
				}
				finally
				{
					// In finally, so the connection is closed on the normal path and when a read
					// or write throws.
					conn.disconnect();
				}
				// A cancel that ends the loop early leaves a partial file, which is deleted here
				// without a report.
				if(cancelled)
				{
					zip.delete();
					return;
				}
			}
			catch(Exception e)
			{
				// A cancel that makes the read throw also ends here; its -1001 is then dropped by
				// post's cancelled check.
				zip.delete();
				post(this, 0, new ProcessingDATA(-1001, 0, 0));
				return;
			}
			// The Complete for 1000 is posted before the Downloading for 2111, and the handler
			// runs them in that order.
			post(this, 2, new ProcessingDATA(1000, 0, 0));
			post(this, 1, new ProcessingDATA(2111, 0, 0));
			try
			{
				unzip(zip, new File(folder + bundleName + "/"));
			}
			catch(Exception e)
			{
				zip.delete();
				post(this, 0, new ProcessingDATA(-2000, 0, 0));
				return;
			}
			zip.delete();
			post(this, 2, new ProcessingDATA(2000, 0, 0));
		}
		
		void unzip(File zip, File dest) throws IOException
		{
			// The trailing separator stops a sibling folder whose name begins with the same
			// letters, such as dest2 beside dest, from passing the prefix test.
			String root = dest.getCanonicalPath() + File.separator;
			try(ZipFile zf = new ZipFile(zip))
			{
				byte[] buf = new byte[8192];
				Enumeration<? extends ZipEntry> entries = zf.entries();
				// A cancel stops after the current entry; run then deletes the zip and posts 2000,
				// which post drops for a cancelled task.
				while(!cancelled && entries.hasMoreElements())
				{
					ZipEntry e = entries.nextElement();
					File f = new File(dest, e.getName());
					// An entry must stay inside dest ("../x" would write elsewhere).
					if(!f.getCanonicalPath().startsWith(root))
						throw new IOException("entry outside folder: " + e.getName());
					if(e.isDirectory())
					{
						f.mkdirs();
						continue;
					}
					// Zip entries may skip their directory entries, so parent folders are made
					// before each file is written.
					f.getParentFile().mkdirs();
					try(InputStream in = zf.getInputStream(e); OutputStream out = new FileOutputStream(f))
					{
						int n;
						while((n = in.read(buf)) != -1)
							out.write(buf, 0, n);
					}
				}
			}
		}
	}
}
