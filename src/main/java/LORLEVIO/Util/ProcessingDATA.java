/*
 * Fields are set only in the constructor; DownloadClass passes zeros for process and size with
 * every code except 1111.
 */
package LORLEVIO.Util;

/**
 * One report of a download: the result code, bytes so far and total bytes.
 */
public class ProcessingDATA 
{
	int   result;
	float process, size;
	
	public ProcessingDATA(int result, float process, float size)
	{
		this.result = result;
		this.process = process;
		this.size = size;
	}
	
	public int getResult()
	{
		return result;
	}
	
	public float getProcess()
	{
		return process;
	}
	
	public float getSize()
	{
		return size;
	}
}
