/*
 * Callbacks for DownloadClass reports, each run on the main thread.
 */
package LORLEVIO.Util;

public interface DownloadListener 
{
	void ERROR(ProcessingDATA data);
	void Downloading(ProcessingDATA data);
	void Complete(ProcessingDATA data);
}
