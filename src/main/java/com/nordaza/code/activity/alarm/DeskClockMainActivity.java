/*
 * Alarm screen where the user picks a time on a 24-hour picker. Tapping the set button schedules a
 * wake-up alarm that opens DetailActivity with extra alarm=true, shows a toast and finishes with
 * RESULT_OK. alarmTime works on a clone of the current calendar, so the caller's Calendar is left
 * unchanged.
 */
package com.nordaza.code.activity.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import com.nordaza.code.activity.music.DetailActivity;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.ikb.R;

import java.util.Calendar;

/**
 * 闹钟：设定时间，到时打开音乐播放页并自动播放（extra "alarm"=true）
 */
public class DeskClockMainActivity extends Activity implements View.OnClickListener {

	private TimePicker timePicker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desk_clock_main);
		timePicker = (TimePicker) findViewById(R.id.desk_clock_time_picker);
		timePicker.setIs24HourView(true);
		findViewById(R.id.desk_clock_set_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		long time = alarmTime(Calendar.getInstance(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("alarm", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The fixed request code 123 with FLAG_UPDATE_CURRENT yields the same PendingIntent each
		// time. Setting the alarm again therefore replaces the earlier alarm instead of adding a
		// second one.
		PendingIntent pending = PendingIntent.getActivity(this, 123, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, time, pending);
		ToastUtil.toast("闹钟已设定");
		setResult(RESULT_OK);
		finish();
	}

	/** 下一个 hour:minute 的时刻（已过则为明天） */
	static long alarmTime(Calendar now, int hour, int minute) {
		Calendar c = (Calendar) now.clone();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Seconds and milliseconds are cleared first, and a time equal to now counts as passed. At
		// 08:30:15, choosing 8:30 gives 08:30:00, which is before now, so the alarm moves to
		// tomorrow. Choosing 9:00 stays today.
		if (!c.after(now)) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return c.getTimeInMillis();
	}
}
