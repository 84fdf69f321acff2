// Stand-in for the interactive-book player, not rebuilt here: it shows the bundle file it was asked to open.
package bluepin_app.cont.hellococomong_eng;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class bma extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra("bundlename"));
		setContentView(text);
	}
}
