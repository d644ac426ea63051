/*
 * Last introduction page, holding the register, login and direct-login buttons, all handled by
 * this fragment as their click listener. The register and login buttons each start their screen
 * and then finish the hosting activity.
 */
package com.nordaza.code.activity.guide.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nordaza.code.activity.user.LoginActivity;
import com.nordaza.code.activity.user.RegisterActivity;
import com.nordaza.ikb.R;

public class GuideThreeFragment extends Fragment implements View.OnClickListener{

	private View view;
	private Button registerButton;
	private Button loginButton;
	private Button directLoginButton;
	private Intent intent;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.guide_three_fragment, null);
		initViews();
		return view;
	}
	
	/**
	 * Must run after view has been inflated, since every button lookup goes through it.
	 */
	private void initViews() {
		registerButton = (Button) view.findViewById(R.id.btn_guide_register);
		loginButton = (Button) view.findViewById(R.id.btn_guide_login);
		directLoginButton = (Button) view.findViewById(R.id.btn_guide_direct_login);
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		directLoginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id, so each id in the layout must match its case here.
		switch(v.getId()) {
			case R.id.btn_guide_register:
				intent = new Intent(getActivity(), RegisterActivity.class);
				startActivity(intent);
				// Finishing the host activity after starting the next screen takes the guide off
				// the back stack, so pressing back there does not return to the introduction.
				getActivity().finish();
				break;
			case R.id.btn_guide_login:
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				getActivity().finish();
				break;
			default:
				break;
		}
	}
}
