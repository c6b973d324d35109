/*
 * Message screen with two message kinds. The back control closes the screen. The system and
 * recommended controls set the selected state of msgLayout and record the chosen kind in msgType:
 * 1 for system messages, 0 for recommended ones.
 */
package com.taldatix.tally.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;

public class MsgActivity extends BaseActivity implements View.OnClickListener{

    private ListView listView;
    private LinearLayout msgLayout;
    /**
     * Starts at 0, the same value the recommended control sets, until one of the two controls is
     * tapped.
     */
    private int msgType;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.forward) {
            finish();
        }else if(id == R.id.img_delete){     //删除消息

        }else if(id == R.id.system_msg){       //系统消息
            // The selected state of msgLayout is the only visible change; true means system
            // messages and false means recommended ones.
            msgLayout.setSelected(true);
            msgType = 1;

        }else if(id == R.id.recommend_msg){     //推荐消息
            msgLayout.setSelected(false);
            msgType = 0;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        listView = (ListView) findViewById(R.id.listview);     //消息ListView
        msgLayout = (LinearLayout) findViewById(R.id.msg_layout);

    }


}
