/*
 * Adapts a list of categories for an ExpandableListView: each category is a group row showing its
 * name, and each of its articles is a child row showing its title. Names and titles go through
 * Html.fromHtml, which is what renders the red "(new)!" markup added by MainActivity. The list is
 * held by reference, so in-place changes followed by notifyDataSetChanged appear on screen.
 * setInflater must be called before the list asks for any row.
 */
package com.brimeria.android.topeleven;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

//Adapter class
public class MyExpandableAdapter extends BaseExpandableListAdapter{
	private ArrayList<Category> parentItems;
	private LayoutInflater inflater;
	private Activity activity;
	
	public MyExpandableAdapter(ArrayList<Category> parents){
		this.parentItems = parents;
	}
	
	public void setInflater(LayoutInflater inflater, Activity activity) {
		this.inflater = inflater;
		this.activity = activity;
	}
	
	/**
	 * Returns null, so no data can be read through getChild; the row views read parentItems
	 * directly.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}
	
	/**
	 * Every id is 0 and hasStableIds is false, so the list cannot use ids to track rows across
	 * data changes.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {        
		return 0;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		TextView textView = null;
		
		if(convertView == null){
			// Child rows inflate the group layout and look up textView1 inside it; a recycled view
			// is reused as is.
			convertView = inflater.inflate(R.layout.group, null);
		}
			textView = convertView.findViewById(R.id.textView1);
			// Keeping the text view unfocusable lets the row itself take the click that reaches
			// onChildClick.
			textView.setFocusable(false);
			textView.setFocusableInTouchMode(false);
			textView.setText(Html.fromHtml(parentItems.get(groupPosition).arrayArticles.get(childPosition).title));
 
        return convertView;
	}
 
	@Override
	public int getChildrenCount(int groupPosition) {
		return parentItems.get(groupPosition).arrayArticles.size();
	}
 
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}
	
	@Override
	public int getGroupCount() {
		return parentItems.size();
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Group rows inflate the row layout.
			convertView = inflater.inflate(R.layout.row, null);
		}
 
		// The cast requires the row layout's root view to be a TextView.
		TextView textView = (TextView) convertView;
		textView.setText(Html.fromHtml(parentItems.get(groupPosition).name));
		return convertView;
	}
	
	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	//We can override if we need any action which has to perform if some Group item Collapse.
	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}
	
	//We can override if we need any action which has to perform if some Group item Expand.
	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}
}
