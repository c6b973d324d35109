/*
 * Shows a list of credit grades as plain text rows, one grade name per row taken from the list
 * given at construction. A null list yields an empty adapter.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.bean.CreditGrade;

import java.util.List;

/**
 * 信用等级adapter
 * 
 */
public class CreditGradeAdapter extends BaseAdapter
{
	private List<CreditGrade> grades;
	private Context context;
	public CreditGradeAdapter(Context context,List<CreditGrade> grades)
	{
		this.grades = grades;
		this.context = context;
	}
	@Override
	public int getCount()
	{
		return grades!=null ? grades.size() : 0;
	}

	@Override
	public Object getItem(int positon)
	{
		// Unlike getCount and getView, this does not guard against a null list or an out-of-range
		// position.
		return grades.get(positon);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The layout's root must be a TextView for the cast on the next line to succeed. A new
		// view is inflated each call.
		convertView = LayoutInflater.from(context).inflate(R.layout.simple_text_item2, null);
		TextView textView = (TextView) convertView;
		// Leaves the row text at the layout default when the list is null or the position is past
		// its end.
		if(grades!=null && position<grades.size()){
			textView.setText(grades.get(position).getName());
		}
		return convertView;
	}

}
