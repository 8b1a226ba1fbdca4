/*
 * Shows a dialog for picking a time, starting from the current clock time, and then shows the
 * chosen hour and minute in a toast. Each button press builds a new dialog from freshly read time,
 * and the dialog's callback reads the picked values back from it.
 */
package com.brilario.shejiao.chilun;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.brilario.shejiao.R;

public class MainActivity2 extends Activity {
	private Button btn;
	private int minute;
	private int hour;
	private CustomerDateDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main2);
		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the current time as two-digit 24-hour hour and minute text, split on the
				// colon into two parts.
				String[] date = DateFormat.format("kk:mm", System.currentTimeMillis()).toString().split(":");
				hour = Integer.parseInt(date[0]);
				// Drops a leading zero from the minute before parsing, so "07" becomes 7 and "42"
				// stays 42.
				if(date[1].charAt(0)=='0'){
					minute = Integer.parseInt(""+date[1].charAt(1));
				}else{
					minute = Integer.parseInt(date[1]);
				}
				dialog = new CustomerDateDialog(MainActivity2.this, hour, minute);
				dialog.show();
				// The listener is attached after show(), and it reads the dialog field, so it
				// reports whichever dialog was created last.
				dialog.setOnDateDialogListener(new CustomerDateDialog.DateDialogListener() {
					
					@Override
					public void getDate() {
						Toast.makeText(MainActivity2.this, "\u02b1\ufffd\ufffd\ufffd\ufffd:"+dialog.getSettingHour()+"\ufffd\ufffd"+dialog.getSettingMinute()+"\ufffd\ufffd", Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}

	
	
}
