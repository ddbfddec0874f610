/*
 * Holds a row's TextView and CheckBox for reuse; both start null.
 */
package cn.dalrivik.nuclear.fissionyield;

import android.widget.CheckBox;
import android.widget.TextView;

public class ViewHolder {
	
	public TextView tv = null;
	public CheckBox cb = null;
}
