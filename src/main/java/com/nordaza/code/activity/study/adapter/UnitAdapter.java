/*
 * Backs a list of units: setUnits copies the given units, and bindView shows each unit's name and
 * page. A tap on an item layout reports its position to the UnitListener through
 * UnitClickListener, which reads the position stored as that layout's tag.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.DrawableListAdapter;
import com.nordaza.code.model.BookDB.UnitModel;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ikb.R;

import java.util.ArrayList;
import java.util.List;

public class UnitAdapter extends DrawableListAdapter {
	
	private BaseActivity activity=null;
	private ArrayList<UnitModel> units=new ArrayList<UnitModel>();
	
	public UnitAdapter(BaseActivity activity,UnitListener listener){
		this.activity=activity;
		this.listener=listener;
	}
	
	/**
	 * Copies into the adapter's own list, so a null or empty argument leaves it empty before the
	 * refresh.
	 */
	public void setUnits(List<UnitModel> list){
		units.clear();
		if(!CheckUtil.isEmpty(list)){
			units.addAll(list);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View createView() {
		return View.inflate(activity, R.layout.study_practice_adapter, null);
	}

	@Override
	public void bindView(int position, View view, ViewGroup parent) {
		// The holder is stored under a key offset by position, so a view bound at a new position
		// builds and stores a fresh holder.
		UnitHolder holder=(UnitHolder) view.getTag(R.id.practice_item+position);
		if(CheckUtil.isEmpty(holder)){
			holder=new UnitHolder();
			holder.itemLayout=(LinearLayout) view.findViewById(R.id.practice_item);
			holder.titleText=(TextView) view.findViewById(R.id.practice_item_title);
			holder.numText=(TextView) view.findViewById(R.id.practice_item_num);
			view.setTag(R.id.practice_item+position,holder);
		}
		// UnitClickListener reads this tag back as the clicked position, so it must be set on
		// every bind.
		holder.itemLayout.setTag(position);
		
		if(!CheckUtil.isEmpty(units.get(position).name)){
			holder.titleText.setText(units.get(position).name);
		}else{
			holder.titleText.setText("");
		}
		if(!CheckUtil.isEmpty(units.get(position).page)){
			holder.numText.setText(units.get(position).page);
		}

		holder.itemLayout.setOnClickListener(new UnitClickListener(this));
	}
	
	public static class UnitHolder{
		public TextView titleText=null;
		public TextView numText=null;
		
		public LinearLayout itemLayout=null;
	}
	
	@Override
	public int getCount() {
		return units.size();
	}
	
	@Override
	public Object getItem(int position) {
		return units.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Package-visible so UnitClickListener can read it; while it is null, clicks are ignored.
	 */
	UnitListener listener=null;

	public interface UnitListener{
		void onUnitClick(int position);
	}
	
}
