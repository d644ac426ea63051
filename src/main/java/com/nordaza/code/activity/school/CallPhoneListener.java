package com.nordaza.code.activity.school;

import android.content.Intent;
import android.net.Uri;

import com.nordaza.code.widget.DialogManager;

/***
 * 
 * 电话监听
 */
class CallPhoneListener implements DialogManager.DialogCallback
{

	final SchoolNameCallPhoneListener schoolNameCallPhoneListener;

	CallPhoneListener(SchoolNameCallPhoneListener schoolNameCallPhoneListener)
	{
		this.schoolNameCallPhoneListener = schoolNameCallPhoneListener;
	}

	@Override
	public void clickOk(String result)
	{
		try
		{
			// ACTION_CALL dials at once and needs the CALL_PHONE permission. On a refusal the
			// dialer is opened with the number instead.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
			schoolNameCallPhoneListener.activity.startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
				schoolNameCallPhoneListener.activity.startActivity(dialIntent);
			}
			catch (Exception dialException)
			{
				dialException.printStackTrace();
			}
		}

	}

	@Override
	public void clickCancel()
	{

	}
}
