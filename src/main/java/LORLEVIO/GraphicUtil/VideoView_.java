/*
 * A VideoView built with only a context.
 */
package LORLEVIO.GraphicUtil;

import android.content.Context;
import android.widget.VideoView;

public class VideoView_ extends VideoView {
	
	public VideoView_(Context context) {
		super(context);
	}
}
