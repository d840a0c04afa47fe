/*
 * Feeds an expandable list from two parallel lists: group i's title is groups[i] and its rows are
 * children[i]. Group and child views both go through one helper that reuses a recycled row when
 * there is one, inflates only when there is not, and always resets the text, since a recycled row
 * still shows another item.
 */
package com.zallevan.dash1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zallevan.R;

import java.util.ArrayList;

/**
 * Menu adapter: group i shows groups[i] on a group_row, and its children are children[i], each on
 * a child_row.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<String> groups;
    /**
     * Must hold one list per group, in the same order as groups; a group without one makes
     * getChildrenCount throw IndexOutOfBoundsException.
     */
    private final ArrayList<ArrayList<String>> children;

    public ExpandableListAdapter(Context context, ArrayList<String> groups, ArrayList<ArrayList<String>> children) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.children = children;
    }

    public int getGroupCount() {
        return groups.size();
    }

    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    /**
     * Ids are the positions themselves, so a child id is unique only within its group, and ids
     * stay meaningful only while the lists keep their order.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(R.layout.group_row, R.id.row_name, groups.get(groupPosition), convertView, parent);
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(R.layout.child_row, R.id.grp_child, children.get(groupPosition).get(childPosition), convertView, parent);
    }

    private View row(int layout, int textId, String text, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params while leaving it to the list to add the view.
            convertView = inflater.inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(textId)).setText(text);
        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
