/*
 * Backs a two-level expandable list of practice units: each group is a NetUnitModel copied from
 * the activity's units, and each child is one of that unit's UnitXML entries. Group rows show the
 * unit name, an open or closed arrow, and an action icon chosen from the unit's free flag and the
 * current book's price and purchase state. Child rows show the item name and an average score
 * badge built from course records and the user's stored record length. Row clicks go through small
 * listener classes to the PracticeAdapterCallback, and refresh must be called to pick up new
 * activity data.
 */
package com.nordaza.code.activity.study.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.activity.study.StudyBaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.BookDB.UserMessageModel;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ikb.R;

import java.util.ArrayList;
import java.util.List;

public class StudyPracticeAdapter extends BaseExpandableListAdapter 
{
	/**
	 * Caches the views of a group row so findViewById runs only when a row view is first set up;
	 * it is stored as a view tag under R.id.unit_text_item.
	 */
	public static class GroupViewHolder
	{
		public ImageView expandIcon=null,payIcon=null;
		public TextView title=null,actionText=null;
		
		public LinearLayout itemLayout=null;
		public int position=0;
		
		public RelativeLayout itemContainer=null;
	}

	/**
	 * Cached views of a child row, stored under the R.id.unit_sub_textitem tag of the row view.
	 */
	public static class ChildViewHolder
	{
		public TextView title=null,scoreText=null;
		public LinearLayout itemLayout=null;
		
		public int groupPosition=0,childPosition=0;
	}
	
	private StudyBaseActivity activity=null;
	
	/**
	 * Package-visible so the click listener classes can reach it; it may be absent, and each
	 * listener checks it before calling.
	 */
	PracticeAdapterCallback listener=null;
	
	/**
	 * The adapter's own copy of the activity's units; every count and view lookup reads this list,
	 * not activity.units.
	 */
	public List<NetUnitModel> units=new ArrayList<NetUnitModel>();
	
	public StudyPracticeAdapter(StudyBaseActivity activity,PracticeAdapterCallback listener) 
	{
		super();
		
		this.activity=activity;
		this.listener=listener;
	}

	/**
	 * Call after activity.units changes: the list is cleared first so earlier units never stay,
	 * then refilled when the activity has any, and notifyDataSetChanged makes the list view rebind
	 * its rows.
	 */
	public void refresh() 
	{
		units.clear();
		if (!CheckUtil.isEmpty(activity.units))
			units.addAll(activity.units);
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getGroupCount() 
	{
		return CheckUtil.isEmpty(units)?0:units.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) 
	{
		// A unit with no UnitXML entries reports zero children, so it still shows as an empty
		// group.
		return CheckUtil.isEmpty(units.get(groupPosition).getUnitXMLs())?0:units.get(groupPosition).getUnitXMLs().size();
	}

	@Override
	public Object getGroup(int groupPosition) 
	{
		return CheckUtil.isEmpty(units)?0:units.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) 
	{
		// Assumes the position came from getChildrenCount, so the unit's entry list is present.
		return units.get(groupPosition).getUnitXMLs().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		// Ids are just positions; with hasStableIds false the list view does not rely on them
		// across data changes.
		return groupPosition;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		// The child id is only its position inside the group, so children of different groups
		// share ids.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() 
	{
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,final  ViewGroup parent) 
	{
		
		// A new row is inflated and rescaled by the screen width factor once; recycled rows keep
		// their scaling.
		if(CheckUtil.isEmpty(convertView))
		{
			convertView = View.inflate(activity, R.layout.study_practice_adapter, null);
			RelayoutViewTool.relayoutViewWithScale(convertView, KutingshuoLibrary.screenWidthScale);
		}
		
		// The holder is read through a keyed tag, so other tags on the row view do not collide
		// with it.
		GroupViewHolder holder=(GroupViewHolder) convertView.getTag(R.id.unit_text_item);
		
		if (CheckUtil.isEmpty(holder))
		{
			holder = new GroupViewHolder();
			holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.unit_text_item);
			holder.expandIcon=(ImageView) convertView.findViewById(R.id.practice_item_img);
			holder.title=(TextView) convertView.findViewById(R.id.practice_item_title);
			holder.actionText=(TextView) convertView.findViewById(R.id.practice_item_num);
			holder.actionText.setTag(groupPosition);
			holder.payIcon=(ImageView) convertView.findViewById(R.id.unit_item_pay_lay);
			holder.itemContainer=(RelativeLayout) convertView.findViewById(R.id.practice_item_rel);
			holder.position=groupPosition;
			holder.itemLayout.setTag(groupPosition);
			
			convertView.setTag(R.id.unit_text_item, holder);
		}
		
		
		// An empty name clears the title so a recycled row does not show the previous unit's name.
		if (!CheckUtil.isEmpty(units.get(groupPosition).name))
			holder.title.setText(units.get(groupPosition).name);
		else
			holder.title.setText("");
		
		// The arrow follows the unit's own isOpen flag, not the isExpanded argument the list
		// passes in.
		holder.expandIcon.setImageResource(units.get(groupPosition).isOpen?R.mipmap.icon_listview_open:R.mipmap.icon_listview_close);
		holder.actionText.setText("");
		// A unit with is_free "1", or with "0" in a book priced "0.00" or bought (has_buy "1"),
		// gets the download or update icon; a priced book not bought (has_buy "0") gets the
		// not-bought icon instead.
		if (units.get(groupPosition).getIs_free().compareTo("1")==0) 
			updateDownloadIcon(holder,groupPosition);
 
		else if (units.get(groupPosition).getIs_free().compareTo("0")==0) 
		{
			if (StudyBaseActivity.currentBook.price.compareTo("0.00")==0) 
				updateDownloadIcon(holder,groupPosition);
			else 
				if (StudyBaseActivity.currentBook.getHas_buy().compareTo("0")==0) 
				{
					holder.actionText.setVisibility(View.VISIBLE);
					Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_no_has_buy);
					// setCompoundDrawables draws nothing unless bounds are set, so the drawable is
					// sized to its minimum width and height first.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),  
				             drawable.getMinimumHeight());  
					holder.actionText.setCompoundDrawables(null, null, drawable, null);
				}
				else if (StudyBaseActivity.currentBook.getHas_buy().compareTo("1")==0) 
					updateDownloadIcon(holder,groupPosition);
		}
		
		// Both listeners are made on every bind, so each carries the position being bound now,
		// even on a recycled row.
		holder.itemLayout.setOnClickListener(new GroupClickListener(StudyPracticeAdapter.this,groupPosition));
		
		holder.actionText.setOnClickListener(new GroupDownloadClickListener(StudyPracticeAdapter.this,groupPosition));
			
		return convertView;
	}
	
	/**
	 * Not downloaded shows the download icon. Downloaded with version equal to oldversion sets the
	 * update icon but hides the label. Differing versions show the label with the update
	 * icon.
	 */
	private void updateDownloadIcon(GroupViewHolder holder,int groupPosition)
	{
		Drawable drawable=null;
		if (units.get(groupPosition).getIsDownload()==0)  
		{
			
			holder.actionText.setVisibility(View.VISIBLE);
			drawable = activity.getResources().getDrawable(R.mipmap.icon_downfile);
		} 
		else if (units.get(groupPosition).getVersion().compareTo(units.get(groupPosition).getOldversion())==0) 
		{
 
			drawable = activity.getResources().getDrawable(R.mipmap.study_practice_unit_re);
			
			holder.actionText.setVisibility(View.GONE);
			
		}
		else 
		{
			holder.actionText.setVisibility(View.VISIBLE);
			drawable = activity.getResources().getDrawable(R.mipmap.study_practice_unit_re);
		}
		
		// Every branch above assigns the drawable, so it is set here; bounds are sized as for the
		// not-bought icon.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),  
	             drawable.getMinimumHeight());
		holder.actionText.setCompoundDrawables(null, null, drawable, null);
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,final  ViewGroup parent) 
	{
 
		if(CheckUtil.isEmpty(convertView))
		{
			convertView = View.inflate(activity, R.layout.study_practice_sub_adapter, null);
			RelayoutViewTool.relayoutViewWithScale(convertView, KutingshuoLibrary.screenWidthScale);
		}
		
		// Child holders sit under their own tag key, separate from group holders.
		ChildViewHolder holder=(ChildViewHolder) convertView.getTag(R.id.unit_sub_textitem);
		
		if (CheckUtil.isEmpty(holder)) 
		{
			holder = new ChildViewHolder();
			holder.itemLayout=(LinearLayout) convertView.findViewById(R.id.unit_sub_textitem);
			holder.title=(TextView) convertView.findViewById(R.id.unit_item_title);
			holder.scoreText=(TextView) convertView.findViewById(R.id.unit_item_num);
			holder.groupPosition=groupPosition;
			holder.childPosition=childPosition;
			
			holder.itemLayout.setTag(groupPosition+" "+childPosition);
			convertView.setTag(R.id.unit_sub_textitem, holder);
		}
		
		// Only named children get a score; an unnamed child shows the title Video with the score
		// hidden.
		if (!CheckUtil.isEmpty(((UnitXML) units.get(groupPosition).getUnitXMLs().get(childPosition)).name)) 
		{
			holder.title.setText(((UnitXML) units.get(groupPosition).getUnitXMLs().get(childPosition)).name);
 
			// The child's getId() value is passed as the book id both to the course lookup and to
			// the record query.
			int bookId=((UnitXML) units.get(groupPosition).getUnitXMLs().get(childPosition)).getId();
			int unitId=((UnitXML) units.get(groupPosition).getUnitXMLs().get(childPosition)).unitId;
			List<NewCourseModel>couseList=NewCourseModel.getCouseList(bookId);
			// The first textword record's length gives how many scored courses are needed; -1
			// means no record, and the score is then hidden.
			int sumLen=queryRecordLength(unitId,bookId);
			 
			if (sumLen!=-1) 
			{
				int sumScore=0,sumSize=0;
				
				// Only courses with a score of at least 0 and a record above 0 count toward the
				// sum and the count.
				for (int i = 0; !CheckUtil.isEmpty(couseList) && i < couseList.size(); i++) 
					if (couseList.get(i).getScore()>=0&&couseList.get(i).record>0) 
					{
						sumScore+=couseList.get(i).getScore();
						sumSize++;
					}
				// A badge shows only when the counted courses equal the stored length and that
				// length is above 0; a length of 3 with only 2 scored courses hides it.
				if (sumLen==sumSize&&sumLen>0) 
				{
					if(sumScore>=0)
					{
						holder.scoreText.setVisibility(View.VISIBLE);
						// Integer division truncates: scores 90, 85 and 76 sum to 251, and 251/3
						// gives 83, which lands in the 80 to 99 band with blue text.
						int temp=sumScore/sumLen;
						 
						// A perfect 100 shows only the icon with no number; each lower band pairs
						// a background with the number and a colour.
						if (temp==100) 
						{
							holder.scoreText.setText("");
							holder.scoreText.setBackgroundResource(R.mipmap.icon_score);
						}
						else if(temp>=80&&temp<100)
						{
							holder.scoreText.setBackgroundResource(R.mipmap.icon_score_youxiu);
							holder.scoreText.setText(""+temp);
							holder.scoreText.setTextColor(activity.getResources().getColor(R.color.score_blue));
						}
						else if (temp>=60&&temp<80) 
						{
							holder.scoreText.setBackgroundResource(R.mipmap.icon_score_hege);
							holder.scoreText.setText(""+temp);
							holder.scoreText.setTextColor(activity.getResources().getColor(R.color.score_yellow));
						}
						else if (temp<60&&temp>=0) 
						{
							holder.scoreText.setText(""+temp);
							holder.scoreText.setBackgroundResource(R.mipmap.icon_score_buhege);
							holder.scoreText.setTextColor(activity.getResources().getColor(R.color.score_very_red));
						}
					}
					else
						holder.scoreText.setVisibility(View.GONE);
				}
				else 
				{
					holder.scoreText.setText("");
					holder.scoreText.setVisibility(View.GONE);
				}
			}
			else 
			{
				holder.scoreText.setText("Video");
				holder.scoreText.setVisibility(View.GONE);
			}
		}
		 
		else
		{
			holder.title.setText("Video");
			holder.scoreText.setVisibility(View.GONE);
		}
		
 
		Drawable drawable = activity.getResources().getDrawable(R.mipmap.study_practice_unit_re);  
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),  
	             drawable.getMinimumHeight());
		
		// Made on each bind so the click reports this row's current group and child positions.
		holder.itemLayout.setOnClickListener(new ChildClickListener2(StudyPracticeAdapter.this,groupPosition,childPosition));
 
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) 
	{
		// Returning false keeps the list view's own child click handling off; clicks reach the
		// callback only through the row's listener.
		return false;
	}
	
	/**
	 * Overwritten by every queryRecordLength call, so it holds only the result for the last child
	 * bound.
	 */
	private List<UserMessageModel> userMessages=null;

	// Returns the length stored in the user's first "textword" record, or -1 when none exists
	private int queryRecordLength(int unitId, int bookId) 
	{
		// The logged-in user id comes from preferences, with an empty string when none is saved.
		String uid= PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
		userMessages=UserMessageModel.getAllList(uid, unitId, bookId,"textword");
		
		return CheckUtil.isEmpty(userMessages)||userMessages.size()<=0?-1:userMessages.get(0).length;
				
	}
		
}
