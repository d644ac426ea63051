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
			// ACTION_CALL dials at once and needs the CALL_PHONE permission. A refusal is caught
			// and only logged.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
			schoolNameCallPhoneListener.activity.startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void clickCancel()
	{

	}
}
