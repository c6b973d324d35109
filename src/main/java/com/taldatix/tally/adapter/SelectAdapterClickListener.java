package com.taldatix.tally.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Toggles one member row on click: it adds or removes this row's position in the adapter's shared
 * selectedPositions list and sets the text view's selected state to match. The Integer cast makes
 * remove delete the value rather than the element at that index; nothing happens when the list is
 * null.
 */
class SelectAdapterClickListener implements View.OnClickListener{

	final SelectAdapter adapter;
    final int position;
    final TextView textView;
    
    SelectAdapterClickListener(SelectAdapter adapter, int position, TextView textView) {
        this.adapter = adapter;
        this.position = position;
        this.textView = textView;
    }
	
    @Override
    public void onClick(View view) {
    	if (adapter.selectedPositions !=null){
 		   if (adapter.selectedPositions.contains(position)) {
 			   adapter.selectedPositions.remove((Integer)position);
 			   textView.setSelected(false);
 		   }
 		   else{  adapter.selectedPositions.add(position);
 		   		textView.setSelected(true);
 		   }
 		   
 	   }
    }
}
