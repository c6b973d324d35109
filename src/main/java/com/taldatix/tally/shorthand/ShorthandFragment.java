/*
 * Creates or edits a quick-entry template. newInstance stores an optional existing Shorthand in
 * the arguments, onCreate reads it into original, and onCreateView builds a fresh draft. For a new
 * template the draft is prefilled with the first account, category, project, member and merchant;
 * when editing, the screen shows original's values instead. Tapping a row launches a picker,
 * onActivityResult copies the choice into that row's label and the draft, and saving validates,
 * stamps dates and inserts the draft or writes it over original's row through LitePal.
 */
package com.taldatix.tally.shorthand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.tally.R;
import com.taldatix.tally.activity.account.ListsActivity;
import com.taldatix.tally.activity.account.SelectedAccountActivity;
import com.taldatix.tally.activity.remember.ExpendCategoryActivity;
import com.taldatix.tally.activity.remember.SelectMemberActivity;
import com.taldatix.tally.activity.settings.MerchantActivity;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.bean.Shorthand;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;

import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ShorthandFragment extends Fragment implements View.OnClickListener {
    private FrameLayout accountLayout;
    private RelativeLayout accountTypeLayout;
    private TextView accountView;
    private FrameLayout memberLayout;
    private TextView memberView;
    private TextView merchantNameView;
    private FrameLayout merchantLayout;
    private TextView merchantView;
    private EditText nameInput;
    private FrameLayout modelLayout;
    private FrameLayout projectLayout;
    private TextView projectView;
    private FrameLayout typeLayout;
    private TextView typeNameView;
    private Button saveButton;
    /**
     * Values being edited; the defaults in onCreateView and onActivityResult write into it, and
     * the save button persists it.
     */
    private Shorthand draft;
    /**
     * Template passed through newInstance, or null when creating; it decides between save() and
     * update() and whether an account is required.
     */
    private Shorthand original;

    /**
     * Fragment arguments survive re-creation, so original is restored in onCreate rather than
     * passed to a constructor; putSerializable needs Shorthand to be Serializable.
     */
    public static ShorthandFragment newInstance(Shorthand shorthand) {
        ShorthandFragment fragment = new ShorthandFragment();
        Bundle b = new Bundle();
        b.putSerializable("shorthand", shorthand);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String items;
        if (resultCode == 12002) {
            if (data != null) {
                JzBase jzBase = (JzBase) data.getSerializableExtra("jzbase");
                items = data.getStringExtra("expend_title");
                if (jzBase != null) {
                    TextView textView = this.typeNameView;
                    // The label reads parent-child, e.g. items "A" and name "B" give "A-B". With
                    // no parent title only the name shows, and item_name_1 is then set to null.
                    StringBuilder append = new StringBuilder().append(items != null ? items + "-" : "");
                    textView.setText(append.append(jzBase.getName()).toString());
                    this.draft.setItem_name_1(items);
                    this.draft.setItem_name_2(jzBase.getName());
                    return;
                }
                return;
            }
            return;
        } else if (resultCode == 12004) {
            if (data != null) {
                JzBase jzBase = (JzBase) data.getSerializableExtra("jzbase");
                if (jzBase != null) {
                    this.merchantView.setText(jzBase.getName());
                    this.draft.setBiz_name(jzBase.getName());
                    return;
                }
                return;
            }
            return;
        } else if (resultCode == 12005) {
            if (data != null) {
                items = data.getStringExtra("jzbase");
                if (items != null) {
                    this.memberView.setText(items);
                    this.draft.setMember(items);
                    return;
                }
                return;
            }
            return;
        } else if (resultCode == 10000) {
            if (data != null) {
                // The account's name, type and id are copied together, so the draft points at a
                // single account row.
                TAccount tAccount = (TAccount) data.getSerializableExtra("tAccount");
                if (tAccount != null) {
                    this.accountView.setText(tAccount.getAccount_name());
                    this.draft.setAccount_name(tAccount.getAccount_name());
                    this.draft.setAccount_type(tAccount.getAccount_type());
                    this.draft.setAccount_id(tAccount.getId());
                    return;
                }
                return;
            }
            return;
        } else if (resultCode == 11008 && data != null) {
            // A missing position extra falls back to 0, the first project.
            int position = 0;
            if (data != null) {
                position = data.getIntExtra("position", 0);
            }
            // The project list only returns a position, so the project is looked up again
            List<JzBase> projects = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "4").find(JzBase.class);
            // A position at or past the list size is ignored, and the current project stays.
            if (projects != null && projects.size() > 0 && projects.size() > position) {
                this.projectView.setText(((JzBase) projects.get(position)).getName());
                this.draft.setProject(((JzBase) projects.get(position)).getName());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each picker row starts its own activity and returns at once; the chosen value arrives
        // later in onActivityResult.
        int i = R.id.type_layout;
        if (view.getId() == i) {
            startActivityForResult(new Intent(getActivity(), ExpendCategoryActivity.class), 12001);
            return;
        }
        i = R.id.merchant_layout;
        Intent intent;
        if (view.getId() == i) {
            intent = new Intent(getActivity(), MerchantActivity.class);
            intent.putExtra("list_type", 12004);
            startActivityForResult(intent, 12004);
            return;
        }
        i = R.id.account_layout;
        if (view.getId() == i) {
            startActivityForResult(new Intent(getActivity(), SelectedAccountActivity.class), 10000);
            return;
        }
        i = R.id.member_layout;
        if (view.getId() == i) {
            intent = new Intent(getActivity(), SelectMemberActivity.class);
            intent.putExtra("single", true);
            startActivityForResult(intent, 12005);
            return;
        }
        i = R.id.project_layout;
        if (view.getId() == i) {
            intent = new Intent(getActivity(), ListsActivity.class);
            intent.putExtra("list_type", 11008);
            startActivityForResult(intent, 11008);
            return;
        }
        i = R.id.btn_save;
        if (view.getId() == i) {
            // The button is disabled for the duration of the save; every path below enables it
            // again before returning.
            view.setEnabled(false);
            String model_name = this.nameInput.getText().toString();
            // Only a new template needs an account. When editing, draft holds just the fields
            // picked in this session, and the account shown comes from original.
            if (this.original == null && TextUtils.isEmpty(this.draft.getAccount_name())) {
                Toast.makeText(getActivity(), "账户不能为空", 0).show();
                view.setEnabled(true);
                return;
            }
            if (!TextUtils.isEmpty(model_name)) {
                // One Calendar reading feeds both the formatted text and the millisecond value of
                // each date, so the two forms agree.
                Calendar c = Calendar.getInstance();
                this.draft.setName(model_name);
                this.draft.setUpdate_date(DateUtils.formatDateTime(c.getTime()));
                this.draft.setUpdateDate(c.getTimeInMillis());
                // Creation also stamps the entry and creation dates; an edit changes only the
                // update dates.
                if (this.original == null) {
                    this.draft.setJz_date(DateUtils.formatDateTime(c.getTime()));
                    this.draft.setJzDate(c.getTimeInMillis());
                    this.draft.setCreate_date(DateUtils.formatDateTime(c.getTime()));
                    this.draft.setCreateDate(c.getTimeInMillis());
                    // save() returns false when LitePal could not insert the row; the screen then
                    // stays open and shows a message.
                    if (this.draft.save()) {
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), "快速记账失败", 0).show();
                    }
                } else {
                    // Writes the draft's fields into the existing row with original's id, then
                    // closes the screen.
                    this.draft.update(this.original.getId());
                    getActivity().finish();
                }
            } else {
                // An empty name marks the field with an error and keeps the screen open; nothing
                // is stored.
                this.nameInput.setError("模板名称不能为空");
                this.nameInput.requestFocus();
            }
            view.setEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or without the key, original stays null and the screen creates a new
        // template.
        if (getArguments() != null) {
            this.original = (Shorthand) getArguments().getSerializable("shorthand");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_model, container, false);
        int i = R.id.model_layout;
        this.modelLayout = (FrameLayout) view.findViewById(i);
        i = R.id.type_layout;
        this.typeLayout = (FrameLayout) view.findViewById(i);
        i = R.id.merchant_layout;
        this.merchantLayout = (FrameLayout) view.findViewById(i);
        i = R.id.account_layout;
        this.accountLayout = (FrameLayout) view.findViewById(i);
        i = R.id.member_layout;
        this.memberLayout = (FrameLayout) view.findViewById(i);
        i = R.id.project_layout;
        this.projectLayout = (FrameLayout) view.findViewById(i);
        i = R.id.account_type_layout;
        this.accountTypeLayout = (RelativeLayout) view.findViewById(i);
        i = R.id.model_name;
        this.nameInput = (EditText) view.findViewById(i);
        i = R.id.type_name;
        this.typeNameView = (TextView) view.findViewById(i);
        i = R.id.merchant;
        this.merchantView = (TextView) view.findViewById(i);
        i = R.id.merchant_name;
        this.merchantNameView = (TextView) view.findViewById(i);
        i = R.id.account;
        this.accountView = (TextView) view.findViewById(i);
        i = R.id.member;
        this.memberView = (TextView) view.findViewById(i);
        i = R.id.project;
        this.projectView = (TextView) view.findViewById(i);
        i = R.id.btn_save;
        this.saveButton = (Button) view.findViewById(i);
        // 8 is View.GONE; the account type row is never shown on this screen.
        this.accountTypeLayout.setVisibility(8);
        this.typeLayout.setOnClickListener(this);
        this.merchantLayout.setOnClickListener(this);
        this.memberLayout.setOnClickListener(this);
        this.accountLayout.setOnClickListener(this);
        this.projectLayout.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        // Draft starts with type 1, income_pay_flag 1 and the current user for both new and edited
        // templates; DateUtils.currentUser must be set before this view is created.
        this.draft = new Shorthand();
        this.draft.setType(1);
        this.draft.setIncome_pay_flag(1);
        this.draft.setUser_name(DateUtils.currentUser.getUserName());
        if (this.original == null) {
            // New template: preselect the first account, category, project, member and merchant
            List<TAccount> accounts = DataSupport.where("user_name like ? and account_type not like ?", DateUtils.currentUser.getUserName(), "7").limit(1).find(TAccount.class);
            List<JzBase> budgets = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "1").limit(1).find(JzBase.class);
            List<JzBase> projects = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "4").limit(1).find(JzBase.class);
            List<JzBase> members = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "3").limit(1).find(JzBase.class);
            List<JzBase> merchants = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "5").limit(1).find(JzBase.class);
            // An empty list leaves that row blank and its draft field unset; only the account is
            // checked on save.
            if (accounts != null && accounts.size() > 0) {
                this.accountView.setText(((TAccount) accounts.get(0)).getAccount_name());
                this.draft.setAccount_name(((TAccount) accounts.get(0)).getAccount_name());
                this.draft.setAccount_type(((TAccount) accounts.get(0)).getAccount_type());
                this.draft.setAccount_id(((TAccount) accounts.get(0)).getId());
            }
            if (budgets != null && budgets.size() > 0) {
                this.typeNameView.setText(((JzBase) budgets.get(0)).getName());
                this.draft.setItem_name_1(((JzBase) budgets.get(0)).getName());
            }
            if (projects != null && projects.size() > 0) {
                this.projectView.setText(((JzBase) projects.get(0)).getName());
                this.draft.setProject(((JzBase) projects.get(0)).getName());
            }
            if (members != null && members.size() > 0) {
                this.memberView.setText(((JzBase) members.get(0)).getName());
                this.draft.setMember(((JzBase) members.get(0)).getName());
            }
            if (merchants != null && merchants.size() > 0) {
                this.merchantView.setText(((JzBase) merchants.get(0)).getName());
                this.draft.setBiz_name(((JzBase) merchants.get(0)).getName());
            }
        } else {
            // Editing copies original's values into the views only; draft holds none of them until
            // a picker overwrites a field.
            this.nameInput.setText(this.original.getName());
            // Moves the cursor to the end of the name; a null name puts it at 0.
            this.nameInput.setSelection(this.original.getName() == null ? 0 : this.original.getName().length());
            this.typeNameView.setText(this.original.getItem_name_1());
            this.accountView.setText(this.original.getAccount_name());
            this.merchantView.setText(this.original.getBiz_name());
            this.memberView.setText(this.original.getMember());
            this.projectView.setText(this.original.getProject());
        }
        return view;
    }
}
