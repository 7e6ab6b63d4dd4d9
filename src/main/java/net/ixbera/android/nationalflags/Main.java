/*
 * Shows the app's home menu and owns the analytics tracker that the quiz screens also use.
 * onCreate initializes Utility, starts the static tracker and records a page view tagged with the
 * device locale. It then wires four buttons. The two quiz buttons store genre 0 or 1 in Utility
 * before opening SelectLevel, the list button opens FlagList, and settings opens Settings for a
 * result. When Settings returns, the locale is re-applied and the button labels are refreshed.
 */
package net.ixbera.android.nationalflags;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.Locale;

import net.ixbera.android.nationalflags.logic.Utility;

public class Main extends Activity
{
	private Button _btnName2Flag;
	private Button _btnFlag2Name;
	private Button _btnList;
	private Button _btnSettings;
	
	/**
	 * Static so that Name2Flag can call Main._tracker directly, which only works once this
	 * activity's onCreate has started it; it is stopped in onDestroy.
	 */
	public static GoogleAnalyticsTracker _tracker;
	
	/**
	 * Request code that onActivityResult matches to tell that the Settings screen has returned.
	 */
	private final int REQUEST_SETTINGS = 1;

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Runs before any other Utility call here, including the locale and hiragana checks in
        // setUIText.
        Utility.initialize(this.getApplicationContext());
        
        setContentView(R.layout.main);
        
        // Everything below runs inside one try block, so an exception from any step is printed and
        // every step after it is skipped.
        try {
	        // 統計取を開始 (UA-12345678-9 などの統計IDは異なるので自分のものを指定)
	        _tracker = GoogleAnalyticsTracker.getInstance();        
	        _tracker.start("UA-00000000-0", this);
	        
	        // With a default locale of ja_JP the recorded path is "/Main?l=ja_JP".
	        _tracker.trackPageView(String.format("/Main?l=%s", Locale.getDefault().toString()));
			_tracker.dispatch();

	        _btnName2Flag = (Button)findViewById(R.id.btn_name2flag);
	        _btnName2Flag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Genre 0 is read back by Result through Utility.getGenreId to title its
					// screen as name-to-flag; genre 1 titles it flag-to-name.
					Utility.setGenreId(0);
					
					Intent intent = new Intent(getBaseContext(), SelectLevel.class);
					startActivity(intent);
				}
			});
	        _btnFlag2Name = (Button)findViewById(R.id.btn_flag2name);
	        _btnFlag2Name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Utility.setGenreId(1);
					
					Intent intent = new Intent(getBaseContext(), SelectLevel.class);
					startActivity(intent);
				}
			});
	        _btnList = (Button)findViewById(R.id.btn_list);
	        _btnList.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getBaseContext(), FlagList.class);
					startActivity(intent);
				}
			});
	        _btnSettings = (Button)findViewById(R.id.btn_settings);
	        _btnSettings.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getBaseContext(), Settings.class);
					// Started for a result so that onActivityResult can refresh the labels after
					// the language setting may have changed.
					startActivityForResult(intent, REQUEST_SETTINGS);
				}
			});
	        
	        setUIText();
	        
	        // ボリュームのコントロール対象を設定      
	        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    @Override
	protected void onPause() {
		super.onPause();
	}
    
    @Override
	protected void onResume() {
		super.onResume();
	}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		_tracker.stop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code is checked, so the labels refresh whatever result code Settings
		// returns; the data intent is not read.
		switch (requestCode) {		
		case REQUEST_SETTINGS:
			Utility.changeLocale();
			setUIText();
			break;
		}
	}
	
	/**
	 * Needs all four button fields already assigned by onCreate. Hiragana labels are used only
	 * when the locale is ja_JP and hiragana mode is on; otherwise the standard labels are used.
	 */
	private void setUIText() {
		((TextView)findViewById(R.id.tv_navbar)).setText(R.string.app_name);
    	if (Utility.isJaJP() && Utility.isHiraganaMode()) {
    		_btnFlag2Name.setText(R.string.msg2_flag2name);
    		_btnName2Flag.setText(R.string.msg2_name2flag);
    		_btnList.setText(R.string.msg2_list);
    		_btnSettings.setText(R.string.msg2_settings);
    	}
    	else {
    		_btnFlag2Name.setText(R.string.msg_flag2name);
    		_btnName2Flag.setText(R.string.msg_name2flag);
    		_btnList.setText(R.string.msg_list);
    		_btnSettings.setText(R.string.msg_settings);
    	}
	}
}
