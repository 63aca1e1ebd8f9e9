/*
 * Feeds an expandable list with one group per DayEvents and one child per CalendarEvent. The list
 * is held by reference, so its owner changes it in place and then calls notifyDataSetChanged, as
 * FBNewsCalendar does. Each child row shows a volatility colour bar, the time, currency, event
 * name and a country flag, plus one line of labelled values. A row is hidden when its volatility
 * level is switched off in fd.volatilityFilter. A row that has an event URL opens it through a
 * fragment click listener that uses fd's connection.
 */
package quamelio.terminal.news.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fxopen.mobile.trader.R;

import java.util.ArrayList;

import quamelio.terminal.common.logo.LogoManager;
import quamelio.terminal5.helper.CommonKt;
import quamelio.terminal5.helper.ExtensionsKt;

public class CalendarEventsAdapter extends BaseExpandableListAdapter {

    private final FragNewsCalendar fragment;
	private final Context context;
	private ArrayList<DayEvents> list;
	FDNewsCalendar fd;
	
	public CalendarEventsAdapter(Context context, FDNewsCalendar fd, ArrayList<DayEvents> news, FragNewsCalendar fragment){
		this.context = context;
		this.list = news;
		this.fragment = fragment;
		this.fd = fd;
	}
	
	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).getList().size();
	}

	@Override
	public DayEvents getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Out-of-range positions return null instead of throwing, and getChildView returns an
		// empty row when it gets null.
		if (list.size() > groupPosition && list.get(groupPosition).getList().size() > childPosition)
			return list.get(groupPosition).getList().get(childPosition);
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so the same child id appears in every group.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
		// Group headers reuse convertView, while child rows below are always inflated fresh.
		if (convertView == null)
            convertView = View.inflate(context, R.layout.calendar_group_title, null);
		
		TextView text = (TextView) convertView.findViewById(androidx.media.R.id.title);
        ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);
        View backgroundView = convertView.findViewById(R.id.back);

        // The arrow and background are set before the null check so a recycled header always
        // matches the current expanded state.
        arrow.setImageResource(isExpanded ? R.drawable.ic_btn_minus : R.drawable.ic_btn_plus);
        backgroundView.setBackgroundResource(isExpanded ? R.drawable.bg_sale_group : R.drawable.bg_sale_group_unchecked);

		if (getGroup(groupPosition) == null) 
			return convertView;
		text.setText(getGroup(groupPosition).getTitle());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The last child of a group gets the "end" layout, chosen through isLast.
        View view = View.inflate(context, isLast(groupPosition, childPosition) ? R.layout.news_calendar_item_end : R.layout.news_calendar_item, null);
		
		final CalendarEvent event = (CalendarEvent) getChild(groupPosition, childPosition);
		if (event == null) return view;

        view.findViewById(R.id.volatility).setBackgroundColor(CommonKt.theColor(event.getEventColorResID()));

		setTextValue((TextView)view.findViewById(androidx.media.R.id.time), event.time);
		setTextValue((TextView)view.findViewById(R.id.currency), event.currency);
		setTextValue((TextView)view.findViewById(R.id.event), event.event);

		if (event.countryCode != null)
            LogoManager.Companion.setCountryLogo(event.countryCode, (ImageView)view.findViewById(R.id.flag));

		// Each present value is formatted with its own string resource. " | " is appended after
		// actual and after consensus even when nothing follows.
		StringBuilder sb = new StringBuilder();
		if (event.actual != null){
			sb.append(CommonKt.theString(R.string.ui_calendar_actual, event.actual));
			sb.append(" | ");
		}
		if (event.consensus != null){
			sb.append(CommonKt.theString(R.string.ui_calendar_consensus, event.consensus));
			sb.append(" | ");
		}
		if (event.previous != null){
			sb.append(CommonKt.theString(R.string.ui_calendar_previous, event.previous));
		}
		setTextValue((TextView)view.findViewById(R.id.values), sb.toString());
		// Clamps the level to a filter index: 3 or more gives 3, 2 gives 2, and 1, 0 or negative
		// give 1. This matches FDNewsCalendar.applyVolatilityFilters, and index 0 is never read.
		int volIdx = event.volatility >= 3 ? 3 : (event.volatility > 1 ? event.volatility : 1);
		// A filtered row is set to GONE but still keeps its child position in the adapter.
		if (!fd.volatilityFilter[volIdx]) view.setVisibility(View.GONE);

		// A click handler is attached only when the parser found a URL. The lambda returns null
		// because the Kotlin function type needs a return value.
		if (event.eventURL != null) ExtensionsKt.setOnSafeClickListener(view, v -> {
			new FragNewsCalendar.CalendarEventOnClickListener(fragment, event.eventURL, fd.getConnectionO()).onClick(v);
			return null;
		});

		return view;
	}
	
	/**
	 * A null value shows the "^_^" placeholder. Returns true only when real text was set and false
	 * when the view is missing or the value is null.
	 */
	private boolean setTextValue(TextView textView, String textValue) {
		if (textView != null) {
			if (textValue != null) {
				textView.setText(textValue);
				return true;
			}
			else
				textView.setText("^_^");
		}
		return false;
	}
	
	/**
	 * True when childPosition is the final index; for example, with 5 children, child 4 is last.
	 */
	private boolean isLast(int groupPosition, int childPosition){
		int groupSize = getChildrenCount(groupPosition);
		return (groupSize == childPosition + 1);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
