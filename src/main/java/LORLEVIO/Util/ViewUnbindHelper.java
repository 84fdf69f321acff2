/*
 * Detaches a view tree: each view leaves its parent and loses its click and touch listeners and
 * its background, then its children get the same, depth first.
 */
package LORLEVIO.Util;

import android.view.View;
import android.view.ViewGroup;

public class ViewUnbindHelper {
	
	//부모에서 떼고, 리스너와 배경을 지우고, 자식들도 마찬가지로
	public static void unbindReferences(View view) {
		if(view.getParent() instanceof ViewGroup)
			((ViewGroup) view.getParent()).removeView(view);
		view.setOnClickListener(null);
		view.setOnTouchListener(null);
		view.setBackground(null);
		if(view instanceof ViewGroup){
			ViewGroup group = (ViewGroup) view;
			// Runs from the last child to the first because each recursive call removes that child
			// from group; counting down keeps the indices still to be visited valid.
			for(int i = group.getChildCount() - 1; i >= 0; i--)
				unbindReferences(group.getChildAt(i));
		}
	}
}
