/*
 * Drives several pickers from one adapter, with mode choosing where rows come from and how they
 * look. The first constructor loads a string array resource or queries JzBase rows for its mode.
 * The other constructors take caller data: a JzBase list, optionally with checked positions, or a
 * list of Bundles. getCount, getItem and getView branch on the same mode, so a mode works only
 * with the constructor that fills its source. setSelectedPosition marks one row, while mode 12005
 * lets SelectClickListener tick several rows.
 */
package com.taldatix.tally.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.util.DateUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class SelectorAdapter extends BaseAdapter {

    private Context context;
    private List<JzBase> items;
    /**
     * Rows for mode 11004; getView reads each one by the keys name, amount and flag.
     */
    private List<Bundle> bundles;
    /**
     * These are filled by the first constructor's query, parentTwoItems for mode 12003 and
     * parentFourItems for mode 11008. They stay null under every other constructor.
     */
    private List<JzBase> parentTwoItems;
    private List<JzBase> parentFourItems;

    /**
     * Caller-supplied rows for modes 12001, 12002, 12004 and 12005.
     */
    private List<JzBase> dataItems;

    /**
     * String array resources, each loaded by the first constructor only when mode picks it. For
     * example, mode 11000 loads zdday into zdDays, and the others stay null.
     */
    private String[] dateTypes;
    private String[] zdDays;
    private String[] remindTypes;
    private String[] companies;
    private String[] findScopes;
    private String[] borrowTypes;
    private String[] transferTypes;
    /**
     * The row whose img_select is drawn as selected; -1 matches no position, so no row is
     * selected.
     */
    private int selected = -1;
    // selects the data source and row layout used by the adapter
    private int mode;

    /**
     * Positions ticked in mode 12005. The caller's list reference is stored, and
     * SelectClickListener edits it directly, so the caller sees the choices in its own list. It is
     * a raw List that holds Integer positions.
     */
    List checkedPositions;


    public SelectorAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        switch (mode) {
            case 11006:
                dateTypes = context.getResources().getStringArray(R.array.date_type);
                break;

            case 11000:
                zdDays = context.getResources().getStringArray(R.array.zdday);
                break;

            case 11001:
                remindTypes = context.getResources().getStringArray(R.array.remind_type);
                break;

            case 11002:
                companies = context.getResources().getStringArray(R.array.companys);
                break;

            case 11005:
                findScopes = context.getResources().getStringArray(R.array.find_scope);
                break;

            case 11009:
                borrowTypes = context.getResources().getStringArray(R.array.borrow_type);
                break;

            case 11010:
                transferTypes = context.getResources().getStringArray(R.array.transfer_type);
                break;

            case 12003:
                // Matches rows with system_flag 0 for any user, plus the current user's own rows
                // with system_flag 1, all under parent_id 2. The user_name test applies only to
                // the system_flag 1 rows.
                parentTwoItems = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?",
                        DateUtils.currentUser.getUserName() , "2")
                        .find(JzBase.class);
                break;

            case 11008:
                // The same query, under parent_id 4.
                parentFourItems = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?",
                        DateUtils.currentUser.getUserName() , "4")
                        .find(JzBase.class);
                break;

        }
    }


    /**
     * This constructor leaves every array and query result null, so only the modes that read
     * dataItems work with it. checkedPositions also stays null, so clicks change nothing.
     */
    public SelectorAdapter(Context context, int mode, List<JzBase> dataItems) {
        this.context = context;
        this.mode = mode;
        this.dataItems = dataItems;
    }

    public SelectorAdapter(Context context, int mode, List<JzBase> dataItems, List checkedPositions) {
        this.context = context;
        this.mode = mode;
        this.dataItems = dataItems;
        this.checkedPositions = checkedPositions;
    }

    /**
     * The list comes before mode here. Only mode 11004 reads bundles.
     */
    public SelectorAdapter(Context context, List<Bundle> bundles, int mode) {
        this.context = context;
        this.mode = mode;
        this.bundles = bundles;
    }

    /**
     * notifyDataSetChanged makes the list call getView again, so the old row loses its highlight
     * and the new row gains it.
     */
    public void setSelectedPosition(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A mode with no branch reports 0 rows. Only 11004 checks its source for null, so any
        // other mode whose source was never filled throws, such as mode 11000 built through a list
        // constructor.
        int number = 0;
        if (mode == 11000) {
            number = zdDays.length;
        } else if (mode == 11001) {
            number = remindTypes.length;
        } else if (mode == 11002) {
            number = companies.length;
        } else if (mode == 11005) {
            number = findScopes.length;
        } else if (mode == 11006) {
            number = dateTypes.length;
        } else if (mode == 11007) {
            number = items.size();
        } else if (mode == 11004) {
            if (bundles != null) {
                number = bundles.size();
            }
        } else if (mode == 11008) {
            number = parentFourItems.size();
        } else if (mode == 11009) {
            number = borrowTypes.length;
        } else if (mode == 12003) {
            number = parentTwoItems.size();
        } else if (mode == 11010) {
            number = transferTypes.length;
        } else if (mode == 12005) {
            number = dataItems.size();
        } else if (mode == 12001) {
            number = dataItems.size();
        } else if (mode == 12002) {
            number = dataItems.size();
        } else if (mode == 12004) {
            number = dataItems.size();
        }
        return number;
    }

    @Override
    public Object getItem(int position) {
        // Gives a String for the array modes, a JzBase for the list modes and a Bundle for 11004,
        // or null for a mode with no branch, so callers cast according to their mode.
        Object item = null;
        if (mode == 11000) {
            item = zdDays[position];
        } else if (mode == 11001) {
            item = remindTypes[position];
        } else if (mode == 11002) {
            item = companies[position];
        } else if (mode == 11005) {
            item = findScopes[position];
        }  else if (mode == 11006) {
            item = dateTypes[position];
        } else if (mode == 11007) {
            item = items.get(position);
        } else if (mode == 11004) {
            if (bundles != null) {
                item = bundles.get(position);
            }
        } else if (mode == 11008) {
            item = parentFourItems.get(position);
        } else if (mode == 11009) {
            item = borrowTypes[position];
        } else if (mode == 12003) {
            item = parentTwoItems.get(position);
        } else if (mode == 11010) {
            item = transferTypes[position];
        } else if (mode == 12005) {
            item = dataItems.get(position);
        } else if (mode == 12001) {
            item = dataItems.get(position);
        } else if (mode == 12002) {
            item = dataItems.get(position);
        } else if (mode == 12004) {
            item = dataItems.get(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each branch inflates a new row. For a mode with no branch, the incoming convertView is
        // returned unchanged.
        if (mode == 11000) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_text_item7, null);
            TextView hint_text = (TextView)convertView.findViewById(R.id.hint_text);
            ImageView imgSelected = (ImageView)convertView.findViewById(R.id.img_select);

            hint_text.setText(zdDays[position]);
            // setSelected puts img_select in its selected state; only the branches with this line
            // show the single-choice mark.
            imgSelected.setSelected(selected == position);
        } else if (mode == 11001) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_text_item7, null);
            TextView hint_text = (TextView)convertView.findViewById(R.id.hint_text);
            ImageView imgSelected = (ImageView)convertView.findViewById(R.id.img_select);

            hint_text.setText(remindTypes[position]);
            imgSelected.setSelected(selected == position);
        } else if (mode == 11002) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_text_item7, null);
            TextView hint_text = (TextView)convertView.findViewById(R.id.hint_text);
            ImageView imgSelected = (ImageView)convertView.findViewById(R.id.img_select);

            hint_text.setText(companies[position]);
            imgSelected.setSelected(selected == position);
        } else if (mode == 11005) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_text_item7, null);
            TextView hint_text = (TextView)convertView.findViewById(R.id.hint_text);

            hint_text.setText(findScopes[position]);
        } else if (mode == 11006) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_text_item7, null);
            TextView hint_text = (TextView)convertView.findViewById(R.id.hint_text);

            hint_text.setText(dateTypes[position]);
        } else if (mode == 11004) {
            convertView = LayoutInflater.from(context).inflate(R.layout.income_item, null);
            TextView title = (TextView)convertView.findViewById(R.id.title);
            TextView img_next = (TextView)convertView.findViewById(R.id.img_next);
            if (bundles != null && bundles.size() > 0) {
                Bundle bundle = bundles.get(position);
                if (bundle != null) {

                    title.setText(bundle.getString("name"));
                    // The amount is prefixed with ￥ after formatting by NumberUtil. A Bundle
                    // without an amount reads as 0 from getFloat.
                    img_next.setText("￥" + NumberUtil.formatFloatTwoDecimals(bundle.getFloat("amount")));

                    img_next.setBackgroundResource(0);

                    // flag 0 draws the amount light green and any other value draws it light red.
                    // A Bundle without flag reads as 0 from getInt, so it shows green.
                    if (bundle.getInt("flag") == 0) {
                        img_next.setTextColor(context.getResources().getColor(R.color.light_green));
                    }
                    else {
                        img_next.setTextColor(context.getResources().getColor(R.color.light_red));
                    }
                }
            }
        } else if (mode == 11007) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_text_item7, null);
            TextView hint_text = (TextView)convertView.findViewById(R.id.hint_text);

            hint_text.setText(parentFourItems.get(position).getName());
        } else if (mode == 11009) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_text_item7, null);
            TextView hint_text = (TextView)convertView.findViewById(R.id.hint_text);

            hint_text.setText(borrowTypes[position]);
        } else if (mode == 12003) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_text_item7, null);
            TextView hint_text = (TextView)convertView.findViewById(R.id.hint_text);

            hint_text.setText(parentTwoItems.get(position).getName());
        } else if (mode == 11010) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_text_item7, null);
            TextView hint_text = (TextView)convertView.findViewById(R.id.hint_text);

            ImageView imgSelected = (ImageView)convertView.findViewById(R.id.img_select);

            hint_text.setText(transferTypes[position]);
            imgSelected.setSelected(selected == position);
        } else if (mode == 11008) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_text_item7, null);
            TextView hint_text = (TextView)convertView.findViewById(R.id.hint_text);
            ImageView imgSelected = (ImageView)convertView.findViewById(R.id.img_select);

            hint_text.setText(parentFourItems.get(position).getName());
            imgSelected.setSelected(selected == position);
        } else if (mode == 11010) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_text_item7, null);
            TextView hint_text = (TextView)convertView.findViewById(R.id.hint_text);
            ImageView imgSelected = (ImageView)convertView.findViewById(R.id.img_select);

            hint_text.setText(transferTypes[position]);
            imgSelected.setSelected(selected == position);
        } else if (mode == 12005) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_text_item7, null);
            TextView hint_text = (TextView)convertView.findViewById(R.id.hint_text);

            hint_text.setText(dataItems.get(position).getName());

            final ImageView checkIcon = (ImageView)convertView.findViewById(R.id.img_select);
            // The icon shows checkedPositions as it stood when the row was built. With
            // checkedPositions null, the icon keeps the layout's own image.
            if (checkedPositions != null) {
                if (checkedPositions.contains(position)) {
                    checkIcon.setImageResource(R.drawable.ic_confirm);
                }
                else {
                    checkIcon.setImageResource(0);
                }
            }

            // The listener is set on the whole row and is given this row's icon, so a click
            // updates the icon without rebuilding the row.
            convertView.setOnClickListener(new SelectClickListener(this, position, checkIcon));
        } else if (mode == 12001) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_text_item7, null);
            TextView hint_text = (TextView)convertView.findViewById(R.id.hint_text);

            hint_text.setText(dataItems.get(position).getName());
        } else if (mode == 12002) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_text_item7, null);
            TextView hint_text = (TextView)convertView.findViewById(R.id.hint_text);

            hint_text.setText(dataItems.get(position).getName());
        } else if (mode == 12004) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_text_item7, null);
            TextView hint_text = (TextView)convertView.findViewById(R.id.hint_text);

            hint_text.setText(dataItems.get(position).getName());
        }

        return convertView;
    }

}
