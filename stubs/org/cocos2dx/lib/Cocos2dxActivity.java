// Stand-in for the Cocos2d-x engine's activity (the engine is not here): an Activity with the
// dialog that MainBridge asks it for.
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;

public class Cocos2dxActivity extends Activity
{
	/** Shows an AlertDialog with the title, the message and an OK button, on the UI thread. */
	public void showDialog(final String title, final String message)
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				new AlertDialog.Builder(Cocos2dxActivity.this)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton("OK", null)
					.show();
			}
		});
	}
}
