/*
 * Feeds an expandable list of units (groups) and their sub-units (children, from getUnitXMLs) for
 * point-read mode. refreshUnits copies activity.units. getGroupView shows each unit's open state,
 * its name and a right-hand icon on nickTitle chosen from free, price, bought and download state.
 * getChildView shows each sub-unit's name and a score badge looked up for the logged-in user.
 * Clicks leave through the package-private listener field: the group layout calls onRemove,
 * nickTitle calls onInsert and the child layout calls onChange, each through a small listener
 * class created on every bind.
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

import com.nordaza.code.activity.report.serialization.ReportSerializer;
import com.nordaza.code.activity.study.StudyBaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.BookDB.UserMessageModel;
import com.nordaza.code.model.entity.ScoreEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ikb.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:点读模式 一级界面适配器
 */
public class ReadPointExpandableAdapter extends BaseExpandableListAdapter
{
	private StudyBaseActivity activity = null;
	/**
	 * Package-private so the click listener classes can read it; when it is null, clicks are
	 * ignored.
	 */
	PracticeAdapterCallback listener = null;
	/**
	 * Group positions index this copy, which refreshUnits fills.
	 */
	public List<NetUnitModel> units = new ArrayList<NetUnitModel>();
    /**
     * userMessages, allUserMessages and scores are overwritten by each score lookup and hold only
     * the latest result.
     */
    private List<UserMessageModel> userMessages = null;
    private List<UserMessageModel> allUserMessages = null;
    private List<ScoreEntity> scores = null;
	
	public static class GroupViewHolder
	{
		public ImageView arrow = null;
		public TextView title = null;
		public TextView nickTitle = null;
		public LinearLayout layout = null;
		public int groupPosition = 0;
		public RelativeLayout container = null;
		public ImageView payIcon = null;
	}
	
	public static class ChildViewHolder
	{
		public TextView title = null;
		public TextView num = null;
		public LinearLayout layout = null;
		public int groupPosition = 0;
		public int childPosition = 0;
	}
	
	
	public ReadPointExpandableAdapter(StudyBaseActivity act, PracticeAdapterCallback listener)
	{
		super();
		this.activity = act;
		this.listener = listener;
	}
	
	
	/**
	 * @Description:刷新UnitModel 当前一级类目的适配类别
	 */
	public void refreshUnits()
	{
		// When activity.units is empty, the previous list is kept, yet the list is still notified.
		if(!CheckUtil.isEmpty(activity.units))
		{
			this.units.clear();
			// every unit is listed: positions index activity.units, and an unbought book's paid units show the not-bought icon
			units.addAll(activity.units);
		}
		this.notifyDataSetChanged();
	}
	
	
	@Override
	public int getGroupCount()
	{
		return CheckUtil.isEmpty(units)?0:units.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// getUnitXMLs must be non-null for every unit; the child count is its size.
		return units.get(groupPosition).getUnitXMLs().size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		// An empty list yields the boxed Integer 0 instead of a unit.
		return CheckUtil.isEmpty(units)?0:units.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return CheckUtil.isEmpty(units.get(groupPosition).getUnitXMLs())?0:units.get(groupPosition).getUnitXMLs().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		if (CheckUtil.isEmpty(convertView))
		{
			// The row is inflated and scaled by the screen width factor only once, and recycled
			// rows reuse both.
			convertView = View.inflate(activity, R.layout.study_pointread_adapter, null);
			RelayoutViewTool.relayoutViewWithScale(convertView, KutingshuoLibrary.screenWidthScale);
		}
		
		GroupViewHolder groupHolder = (GroupViewHolder) convertView.getTag(R.id.unit_readpoint_item);
		// The holder and its starting visibilities (payIcon gone, container invisible) are set
		// only when the row is first built.
		if (CheckUtil.isEmpty(groupHolder))
		{
			groupHolder = new GroupViewHolder();
			groupHolder.layout = (LinearLayout) convertView.findViewById(R.id.unit_readpoint_item);
			groupHolder.title = (TextView) convertView.findViewById(R.id.unit_item_title);
			groupHolder.nickTitle = (TextView) convertView.findViewById(R.id.unit_item_title_nick);
			groupHolder.nickTitle.setTag(groupPosition);
			groupHolder.arrow = (ImageView) convertView.findViewById(R.id.practice_read_item_img);
			groupHolder.payIcon = (ImageView) convertView.findViewById(R.id.unit_item_pay_lay);
			groupHolder.payIcon.setVisibility(View.GONE);
			groupHolder.container = (RelativeLayout) convertView.findViewById(R.id.unit_item_rel);
			groupHolder.container.setVisibility(View.INVISIBLE);
			groupHolder.groupPosition = groupPosition;
			groupHolder.layout.setTag(groupPosition);
			convertView.setTag(R.id.unit_readpoint_item, groupHolder);
		}
		// The arrow follows the unit's isOpen flag and is set on every bind because rows are
		// recycled.
		groupHolder.arrow.setImageResource(units.get(groupPosition).isOpen?R.mipmap.icon_listview_open:R.mipmap.icon_listview_close);
		if(!CheckUtil.isEmpty(units.get(groupPosition).name))
			groupHolder.title.setText(units.get(groupPosition).name);
		else
			groupHolder.title.setText("");
		// The text is cleared on every bind; only the compound drawable and the visibility set
		// below carry meaning.
		groupHolder.nickTitle.setText("");
		// String codes are matched exactly: is_free "1" always leads to updateDownloadIcon, while
		// "0" checks the book. Any other value leaves nickTitle's drawable and visibility as the
		// recycled row had them.
		if(units.get(groupPosition).getIs_free().compareTo("1")==0){
			updateDownloadIcon(groupHolder, groupPosition);
		}else if(units.get(groupPosition).getIs_free().compareTo("0")==0){
			// Price is compared as text, so only the exact string "0.00" counts as free; "0" falls
			// through to the has_buy check.
			if(activity.currentBook.price.compareTo("0.00")==0){
				updateDownloadIcon(groupHolder, groupPosition);
			}else if(activity.currentBook.getHas_buy().compareTo("0")==0){
				// Made visible explicitly because updateDownloadIcon may have hidden nickTitle on
				// a recycled row.
				groupHolder.nickTitle.setVisibility(View.VISIBLE);
				Drawable d = activity.getResources().getDrawable(R.mipmap.icon_no_has_buy);
				// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
				// from its minimum size first.
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				groupHolder.nickTitle.setCompoundDrawables(null, null, d, null);
			}else if(activity.currentBook.getHas_buy().compareTo("1")==0){
				updateDownloadIcon(groupHolder, groupPosition);
			}
		}
		
		// Listeners are created on each bind with the current position; click handling does not
		// read the position tags set when the holder was built.
		groupHolder.layout.setOnClickListener(new GroupToggleListener(this, groupPosition));
		groupHolder.nickTitle.setOnClickListener(new GroupPayListener(this, groupPosition));
		return convertView;
	}
	
	/**
	 * @Description:updateDownloadIcon 刷新下载按键
	 * @param groupHolder
	 * @param groupPosition
	 */
	private void updateDownloadIcon(GroupViewHolder groupHolder,int groupPosition){
		 Drawable d = null;
		  // Not downloaded (0): the download icon is shown. Downloaded with equal versions: the
		  // icon is hidden. Downloaded with differing versions: the update icon is shown and
		  // the row is made visible.
		  if (units.get(groupPosition).getIsDownload()==0) {
		    groupHolder.nickTitle.setVisibility(View.VISIBLE);
		    d = activity.getResources().getDrawable(R.mipmap.icon_downfile);
		   } else {
		    if(units.get(groupPosition).getVersion().compareTo(units.get(groupPosition).getOldversion())==0){
		     d = activity.getResources().getDrawable(R.mipmap.study_practice_unit_re);
		     groupHolder.nickTitle.setVisibility(View.GONE);
		     
		    }else {
		     d = activity.getResources().getDrawable(R.mipmap.study_practice_unit_re);
		     groupHolder.nickTitle.setVisibility(View.VISIBLE);
		    }
		   }
		  // Every branch above sets d, so it is not null here.
		  d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		  groupHolder.nickTitle.setCompoundDrawables(null, null, d, null);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		if (CheckUtil.isEmpty(convertView))
		{
			convertView = View.inflate(activity,
					R.layout.study_pointread_sub_adapter, null);
			RelayoutViewTool.relayoutViewWithScale(convertView, KutingshuoLibrary.screenWidthScale);
		}


		// Same holder pattern as the groups, under the tag key unit_readpoint_subitem.
		ChildViewHolder childHolder = (ChildViewHolder) convertView
				.getTag(R.id.unit_readpoint_subitem);
		if (CheckUtil.isEmpty(childHolder))
		{
			childHolder = new ChildViewHolder();
			childHolder.layout = (LinearLayout) convertView
					.findViewById(R.id.unit_readpoint_subitem);
			childHolder.title = (TextView) convertView
					.findViewById(R.id.unit_item_title);
			childHolder.num = (TextView) convertView
					.findViewById(R.id.unit_item_num);
			childHolder.num.setText("");
			childHolder.groupPosition = groupPosition;
			childHolder.childPosition = childPosition;
			convertView.setTag(R.id.unit_readpoint_subitem, childHolder);
		}

		if(!CheckUtil.isEmpty(units.get(groupPosition).getUnitXMLs().get(childPosition).name))
			childHolder.title.setText(units.get(groupPosition).getUnitXMLs().get(childPosition).name);
		else
			childHolder.title.setText("");
		
		//处理成绩情况
		int score = getPointReadScore(units.get(groupPosition).getUnitXMLs().get(childPosition).unitId, units.get(groupPosition).getUnitXMLs().get(childPosition).id);
		// Scores are keyed by the sub-unit's unitId and its own id, and -1 means no stored result.
		if(score != -1)
		{
		    childHolder.num.setVisibility(View.VISIBLE);
			// Bands: below 60 is red, 60 to 79 yellow and 80 to 99 blue, while exactly 100 shows
			// only the full-score background. A score of 75 shows "75" in yellow on the hege
			// background.
			if(score<60){
				childHolder.num.setText(String.valueOf(score));
				childHolder.num.setTextColor(activity.getResources().getColor(R.color.score_red));
				childHolder.num.setBackgroundResource(R.mipmap.icon_score_buhege);
			}
			else if(score>=60&&score<80){
				childHolder.num.setText(String.valueOf(score));
				childHolder.num.setBackgroundResource(R.mipmap.icon_score_hege);
				childHolder.num.setTextColor(activity.getResources().getColor(R.color.score_yellow));
			}
			else if(score>=80&&score<100){
				childHolder.num.setText(String.valueOf(score));
				childHolder.num.setBackgroundResource(R.mipmap.icon_score_youxiu);
				childHolder.num.setTextColor(activity.getResources().getColor(R.color.score_blue));
			}
			else if(score==100){
				childHolder.num.setText("");
				childHolder.num.setBackgroundResource(R.mipmap.icon_score);
			}
		}
		else
		{
			childHolder.num.setText("");
			// Hidden with its text cleared so that a recycled row shows no old score.
			childHolder.num.setVisibility(View.GONE);
		}
		

		childHolder.layout.setOnClickListener(new ChildClickListener(this, groupPosition, childPosition));//子节点点击

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Children report as not selectable, so taps reach only the OnClickListener set on each
		// child layout.
		return false;
	}
	
	@Override
	public boolean hasStableIds()
	{
		// Ids are plain positions, and child ids repeat across groups, so they are not stable.
		return false;
	}
	
	private int getPointReadScore(int unitID, int subUnitID)
	{
        // Runs on every child bind. The user ID comes from preferences (empty when absent), and
        // the first point-read message matching user, unit and sub-unit supplies avescore, even
        // when several match.
        String userID = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");//当前已经登陆用户ID
        allUserMessages = UserMessageModel.getAllList();
        userMessages = UserMessageModel.getAllList(userID, unitID, subUnitID, "pointread");//过滤出点读模式的数据
        if (!CheckUtil.isEmpty(userMessages))
        {
        	if(userMessages.size() > 0)
        		return userMessages.get(0).avescore;
        }
        return -1;
	}
	/**
	 * Reads the score list serialized under the point-read user ID and returns the first entry
	 * that matches both the logged-in user and unitID.
	 */
	private int getLocalScore(int unitID)
	{
        String userID = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");//当前已经登陆用户ID
        String pointReadUserId = PreferencesUtil.getPreferences("POINT_READ_USER_ID", "");//用户点读模式的唯一ID
    	
    	try
    	{
    		scores = ReportSerializer.deserialize(pointReadUserId);
    		if(scores.size() > 0)
    		{
    			for(int i = 0; i < scores.size(); i++) //找出该用户该unitID的成绩
    			{
    				if(scores.get(i).userid.compareTo(userID) == 0 && scores.get(i).unitid == unitID)
    				{
    					return scores.get(i).score;
    				}
    			}
    			
    			return -1;
    		}
    		else
    			return -1;
    	}
    	catch (IOException e)
    	{
    		e.printStackTrace();
    	}
    	catch (ClassNotFoundException e)
    	{
    		e.printStackTrace();
    	}

    	// -1 also covers a deserialization failure, whose stack trace is printed.
    	return -1;
	}

}
