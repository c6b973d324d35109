/*
 * Backs a ListView of Message items and reuses row views through a holder stored in the view's
 * tag. For each row, getView sets the read-state selection on the icon and shows the content on
 * one line or in full depending on isOpen. It then fills the title, a yyyy-MM-dd date and the
 * content rendered from HTML.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.bean.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private Context context;
	private List<Message> messages;

	public MessageAdapter(Context context, List<Message> messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return messages != null ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// With a null root, inflate does not apply the layout params declared on the item's
			// root element.
			convertView = LayoutInflater.from(context).inflate(R.layout.message_list_item, null);
			viewHolder.readIcon = convertView.findViewById(R.id.read);
			viewHolder.titleText = convertView.findViewById(R.id.message_title);
			viewHolder.dateText = convertView.findViewById(R.id.message_date);
			viewHolder.contentText = convertView.findViewById(R.id.message_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Positions past the end of the list leave a recycled row showing its previous content.
		if (messages != null && position < messages.size()) {
			// 已读状态
			if (messages.get(position).getStatus() == 1) {
				// Only statuses 1 and 2 change the selection; any other value keeps whatever state
				// the recycled view already had.
				viewHolder.readIcon.setSelected(false);
			} else if (messages.get(position).getStatus() == 2) {
				viewHolder.readIcon.setSelected(true);
			}
			// 是否展开
			if (messages.get(position).isOpen()) {
				viewHolder.contentText.setSingleLine(false);
			} else {
				viewHolder.contentText.setSingleLine(true);
			}
			// A null title falls back to a fixed label.
			viewHolder.titleText.setText(messages.get(position).getTitle() == null ? "系统消息" : messages.get(position).getTitle());
			// getCreateDate is read as epoch milliseconds and formatted in the device's default
			// time zone, so the day shown depends on that zone.
			viewHolder.dateText.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(messages.get(position).getCreateDate())));
			viewHolder.contentText.setText(Html.fromHtml(messages.get(position).getContent()));
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView readIcon;
		TextView titleText;
		TextView dateText;
		TextView contentText;
	}
}
