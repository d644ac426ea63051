/*
 * Feeds the practice unit expandable list from the activity's practiceModel: each unit model is a
 * group and each of its unit XMLs is a child. Group rows show the unit name, an open or closed
 * arrow and a status label offering download or update. Child rows show the sub-item name and a
 * done count looked up through UserMessageModel.getAllList for the logged-in user. Click listeners
 * are recreated on every bind with the current positions and forward to the
 * PracticeAdapterCallback: a group row tap goes to onRemove, a status label tap to onInsert, and a
 * child row tap to onChange.
 */
package com.nordaza.code.activity.practice.listener;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.activity.practice.PracticeUnitActivity;
import com.nordaza.code.activity.report.serialization.ReportSerializer;
import com.nordaza.code.activity.study.adapter.PracticeAdapterCallback;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.UserMessageModel;
import com.nordaza.code.model.entity.PracticeEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ikb.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PracticeUnitExpandableAdapter extends BaseExpandableListAdapter {
    private PracticeUnitActivity activity = null;
    /**
     * Package-visible so the click listener classes can reach it; it may be absent, in which case
     * those listeners send nothing.
     */
    PracticeAdapterCallback listener = null;
    /**
     * Holds the entities decoded by bindCachedCount and is cleared on each of its calls.
     */
    private List<PracticeEntity> practiceEntities = new ArrayList();
    /**
     * Result of the most recent lookup in bindSubItemCount, overwritten for each child row.
     */
    private List<UserMessageModel> userMessages = null;

    public PracticeUnitExpandableAdapter(PracticeUnitActivity activity, PracticeAdapterCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // Group and child counts read the model live, so refresh redraws the rows after the
        // activity changes its lists.
        return CheckUtil.isEmpty(this.activity.practiceModel.practiceUnitModels) ? 0 : this.activity.practiceModel.practiceUnitModels.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A unit with no unit XMLs gets no children, so it expands into no rows.
        return CheckUtil.isEmpty(this.activity.practiceModel.practiceUnitModels.get(groupPosition).getUnitXMLs()) ? 0 : this.activity.practiceModel.practiceUnitModels.get(groupPosition).getUnitXMLs().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.activity.practiceModel.practiceUnitModels.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.activity.practiceModel.practiceUnitModels.get(groupPosition).getUnitXMLs().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Drawable drawable;
        View view = convertView;
        if (CheckUtil.isEmpty(view)) {
            // A new row is inflated and scaled to the screen width factor only when no recycled
            // view is passed in.
            view = View.inflate(this.activity, R.layout.practice_unitlist_adapter, null);
            RelayoutViewTool.relayoutViewWithScale(view, KutingshuoLibrary.screenWidthScale);
        }
        // The holder is cached on the row view under the item's id; the position tags on nick and
        // layout are set only when the holder is first built.
        GroupViewHolder holder = (GroupViewHolder) view.getTag(R.id.unit_practice_item);
        if (CheckUtil.isEmpty(holder)) {
            holder = new GroupViewHolder();
            holder.layout = (LinearLayout) view.findViewById(R.id.unit_practice_item);
            holder.title = (TextView) view.findViewById(R.id.unit_item_title);
            holder.nick = (TextView) view.findViewById(R.id.unit_item_title_nick);
            holder.nick.setTag(Integer.valueOf(groupPosition));
            holder.imageView = (ImageView) view.findViewById(R.id.practice_read_item_img);
            holder.position = groupPosition;
            holder.layout.setTag(Integer.valueOf(groupPosition));
            view.setTag(R.id.unit_practice_item, holder);
        }
        // The arrow follows the model's isOpen flag, not the list's own expanded state.
        holder.imageView.setImageResource(this.activity.practiceModel.practiceUnitModels.get(groupPosition).isOpen ? R.mipmap.icon_listview_open : R.mipmap.icon_listview_close);
        if (!CheckUtil.isEmpty(this.activity.practiceModel.practiceUnitModels.get(groupPosition).name)) {
            holder.title.setText(this.activity.practiceModel.practiceUnitModels.get(groupPosition).name);
        } else {
            holder.title.setText("");
        }
        holder.nick.setText("");
        // Not yet downloaded: show the download icon; otherwise show the update icon only when a newer version exists
        if (this.activity.practiceModel.practiceUnitModels.get(groupPosition).getIsDownload() == 0) {
            holder.nick.setVisibility(View.VISIBLE);
            drawable = this.activity.getResources().getDrawable(R.mipmap.icon_downfile);
        } else {
            drawable = this.activity.getResources().getDrawable(R.mipmap.study_practice_unit_re);
            // Any version string that differs from oldversion, older or newer, shows the label;
            // compareTo only tests for equality here.
            if (this.activity.practiceModel.practiceUnitModels.get(groupPosition).getVersion().compareTo(this.activity.practiceModel.practiceUnitModels.get(groupPosition).getOldversion()) != 0) {
                holder.nick.setVisibility(View.VISIBLE);
            } else {
                holder.nick.setVisibility(View.GONE);
            }
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.nick.setCompoundDrawables(null, null, drawable, null);
        // New listeners on each bind carry the current groupPosition, which matters because
        // recycled rows keep their holder.
        holder.layout.setOnClickListener(new GroupDownloadClickListener(this, groupPosition));
        holder.nick.setOnClickListener(new GroupTitleClickListener(this, groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (CheckUtil.isEmpty(view)) {
            view = View.inflate(this.activity, R.layout.practice_sub_adapter, null);
            RelayoutViewTool.relayoutViewWithScale(view, KutingshuoLibrary.screenWidthScale);
        }
        ChildViewHolder holder = (ChildViewHolder) view.getTag(R.id.unit_practice_subitem);
        if (CheckUtil.isEmpty(holder)) {
            holder = new ChildViewHolder();
            holder.layout = (LinearLayout) view.findViewById(R.id.unit_practice_subitem);
            holder.title = (TextView) view.findViewById(R.id.unit_item_title);
            holder.count = (TextView) view.findViewById(R.id.unit_item_num);
            holder.count.setText("");
            holder.groupPosition = groupPosition;
            holder.childPosition = childPosition;
            // The holder's stored positions are set only when it is built; clicks use the
            // positions passed to ChildClickListener below instead.
            holder.layout.setTag(holder);
            view.setTag(R.id.unit_practice_subitem, holder);
        }
        if (!CheckUtil.isEmpty(this.activity.practiceModel.practiceUnitModels.get(groupPosition).getUnitXMLs().get(childPosition).name)) {
            holder.title.setText(this.activity.practiceModel.practiceUnitModels.get(groupPosition).getUnitXMLs().get(childPosition).name);
        } else {
            holder.title.setText("");
        }
        bindSubItemCount(this.activity.practiceModel.practiceUnitModels.get(groupPosition).getUnitXMLs().get(childPosition).unitId, this.activity.practiceModel.practiceUnitModels.get(groupPosition).getUnitXMLs().get(childPosition).id, holder);
        holder.layout.setOnClickListener(new ChildClickListener(this, groupPosition, childPosition));
        return view;
    }


    /**
     * Looks up records for the saved login user id, this unit id, this sentence id and the kind
     * "practice", and shows the first record's count and sumcount, for example 3/10. With no
     * record the label is cleared and removed from the layout with GONE.
     */
    private void bindSubItemCount(int practiceUnitId, int practiceSentenceId, ChildViewHolder holder) {
        this.userMessages = UserMessageModel.getAllList(PreferencesUtil.getPreferences("USER_ID_LOGIN", ""), practiceUnitId, practiceSentenceId, "practice");
        if (CheckUtil.isEmpty(this.userMessages) || this.userMessages.size() <= 0) {
            holder.count.setText("");
            holder.count.setVisibility(View.GONE);
            return;
        }
        holder.count.setVisibility(View.VISIBLE);
        holder.count.setText(String.valueOf(this.userMessages.get(0).count) + "/" + String.valueOf(this.userMessages.get(0).sumcount));
    }

    /**
     * Decodes the practice entities serialized under PRACTICE_MESSAGE_KEY and shows count/sumCount
     * of the first one matching the user, unit id and child id. A missing string, a failed decode
     * or an empty list hide the label with INVISIBLE, which keeps its space. A non-empty list with
     * no match leaves the label visible but empty.
     */
    private void bindCachedCount(int practiceUnitId, int practiceSentenceId, ChildViewHolder holder) {
        String jsonString = PreferencesUtil.getPreferences(AppConstants.PRACTICE_MESSAGE_KEY, "");
        String userid = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
        this.practiceEntities.clear();
        if (jsonString.compareTo("") != 0) {
            try {
                // If deserialize throws, the list stays the one cleared above, so the empty branch
                // below handles it.
                this.practiceEntities = ReportSerializer.deserialize(jsonString);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            }
            if (CheckUtil.isEmpty(this.practiceEntities) || this.practiceEntities.size() <= 0) {
                holder.count.setText("");
                holder.count.setVisibility(View.INVISIBLE);
            } else {
                int position = 0;
                while (true) {
                    if (position >= this.practiceEntities.size()) {
                        holder.count.setVisibility(View.VISIBLE);
                        holder.count.setText("");
                        break;
                    } else if (this.practiceEntities.get(position).userid.compareTo(userid) == 0 && this.practiceEntities.get(position).id == practiceUnitId && this.practiceEntities.get(position).childId == practiceSentenceId) {
                        holder.count.setVisibility(View.VISIBLE);
                        holder.count.setText(String.valueOf(this.practiceEntities.get(position).count) + "/" + String.valueOf(this.practiceEntities.get(position).sumCount));
                        break;
                    } else {
                        position++;
                    }
                }
            }
        } else {
            holder.count.setText("");
            holder.count.setVisibility(View.INVISIBLE);
        }
    }

    private void checkSentenceCount(ChildViewHolder holder) {
        this.activity.practiceModel.practiceSentenceXMLs.size();
        this.activity.practiceModel.practiceSentenceXMLs.get(0).practiceQuestionXMLs.size();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; taps reach onChange through the ChildClickListener set on
        // each child row instead.
        return false;
    }

    public static class ChildViewHolder {
        public int childPosition = 0;
        public TextView count = null;
        public int groupPosition = 0;
        public LinearLayout layout = null;
        public TextView title = null;
    }

    public static class GroupViewHolder {
        public ImageView imageView = null;
        public LinearLayout layout = null;
        public TextView nick = null;
        public int position = 0;
        public View rootView = null;
        public TextView title = null;
    }
}
