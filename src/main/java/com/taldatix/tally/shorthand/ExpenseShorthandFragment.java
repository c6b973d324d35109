/*
 * Lets the user create or edit an expense shorthand template, a Shorthand record holding a default
 * category, account, payee, member, project and name. newInstance packs the record to edit, or
 * null, into the arguments, and onCreate reads it back into shorthand. onCreateView builds a fresh
 * draft: when creating it is prefilled from the first matching database rows, and when editing the
 * stored values are only displayed. onClick opens one picker per row, and onActivityResult copies
 * each pick into both that row's label and draft. The save button validates the input, then either
 * inserts draft or updates the stored row by id; since draft is made in onCreateView, picks and
 * saves need the view to exist.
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
import com.taldatix.tally.activity.remember.SelectMemberActivity;
import com.taldatix.tally.activity.settings.MerchantActivity;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.bean.Shorthand;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;

import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ExpenseShorthandFragment extends Fragment implements View.OnClickListener {
    private FrameLayout typeLayout;
    private FrameLayout merchantLayout;
    private FrameLayout accountLayout;
    private FrameLayout memberLayout;
    private FrameLayout projectLayout;
    private FrameLayout modelLayout;
    private TextView typeName;
    private TextView merchantName;
    private TextView merchant;
    private TextView account;
    private TextView member;
    private TextView project;
    private Button saveButton;

    private EditText modelName;
    private RelativeLayout accountTypeLayout;

    /**
     * Record passed in through newInstance; null selects create mode, otherwise its id is the row
     * that save updates and its values are only shown, never copied into draft.
     */
    private Shorthand shorthand;

    /**
     * Holds what gets written on save; it is recreated in each onCreateView, so in edit mode it
     * carries only the fields set there, the picks made since and the save-time values.
     */
    private Shorthand draft;

    /**
     * Stores the record under the argument key "shorthand" even when it is null, so onCreate reads
     * null back and the fragment opens in create mode.
     */
    public static ExpenseShorthandFragment newInstance(Shorthand shorthand) {
        ExpenseShorthandFragment expenseShorthandFragment = new ExpenseShorthandFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shorthand", shorthand);
        expenseShorthandFragment.setArguments(bundle);
        return expenseShorthandFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode, not requestCode, so each picker must finish with the same code
        // it was started with (12003, 10000, 12004, 12005 or 11008) as its result code; any other
        // result is ignored.
        switch (resultCode) {
            case 12003://收支类型
                if (data != null) {
                    // The type picker returns only a row position, which is resolved by rerunning
                    // the parent_id 2 query used for the default type, so both lists must come
                    // back in the same order. With three rows and position 5 the size check fails
                    // and the current type stays.
                    int index = 0;
                    if (data != null) {
                        index = data.getIntExtra("position", 0);
                    }
                    List<JzBase> jzBases = DataSupport.where("((user_name like ? and system_flag like 1) or " +
                            "system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "2")
                            .find(JzBase.class);
                    if (jzBases != null && jzBases.size() > 0) {
                        if (jzBases.size() > index) {
                            typeName.setText(jzBases.get(index).getName());
                            draft.setItem_name_1(jzBases.get(index).getName());
                        }
                    }
                }
                break;
            // A picked account also records its account_type, as the default account set in
            // onCreateView does.
            case 10000://账户
                if (data != null) {
                    TAccount tAccount = (TAccount) data.getSerializableExtra("tAccount");
                    if (tAccount != null) {
                        account.setText(tAccount.getAccount_name());
                        draft.setAccount_name(tAccount.getAccount_name());
                        draft.setAccount_type(tAccount.getAccount_type());
                        draft.setAccount_id(tAccount.getId());
                    }
                }
                break;
            case 12004://交易对象
                if (data != null) {
                    // The payee picker returns the whole JzBase, so its name is used directly
                    // without a second query.
                    JzBase jzBase = (JzBase) data.getSerializableExtra("jzbase");
                    if (jzBase != null) {
                        merchant.setText(jzBase.getName());
                        draft.setBiz_name(jzBase.getName());
                    }
                }
                break;
            case 12005://成员
                if (data != null) {
                    // The member picker returns a plain name string under the key "jzbase", not a
                    // JzBase object.
                    String name = data.getStringExtra("jzbase");
                    if (name != null) {
                        member.setText(name);
                        draft.setMember(name);
                    }
                }
                break;
            case 11008://收支项目
                if (data != null) {
                    // Same position lookup as the type case, against the parent_id 4 list that
                    // also supplies the default project.
                    int index = 0;
                    if (data != null) {
                        index = data.getIntExtra("position", 0);
                    }
                    List<JzBase> jzBases = DataSupport
                            .where("((user_name like ? and system_flag like 1) or " +
                                    "system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "4")
                            .find(JzBase.class);
                    if (jzBases != null && jzBases.size() > 0) {
                        if (jzBases.size() > index) {
                            project.setText(jzBases.get(index).getName());
                            draft.setProject(jzBases.get(index).getName());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each row starts its picker with a request code equal to the result code onActivityResult
        // expects; the list-based pickers also receive that code as the "list_type" extra.
        int id = view.getId();
        if (id == R.id.type_layout) {
            Intent intent = new Intent(getActivity(), ListsActivity.class);
            intent.putExtra("list_type", 12003);
            startActivityForResult(intent, 12003);
        } else if (id == R.id.merchant_layout) {
            Intent intent = new Intent(getActivity(), MerchantActivity.class);
            intent.putExtra("list_type", 12004);
            startActivityForResult(intent, 12004);
        } else if (id == R.id.account_layout) {
            Intent intent =
                    new Intent(getActivity(), SelectedAccountActivity.class);
            startActivityForResult(intent, 10000);
        } else if (id == R.id.member_layout) {
            //成员
            Intent intent =
                    new Intent(getActivity(), SelectMemberActivity.class);
            startActivityForResult(intent, 12005);
        } else if (id == R.id.project_layout) {
            Intent intent =
                    new Intent(getActivity(), ListsActivity.class);
            intent.putExtra("list_type", 11008);
            startActivityForResult(intent, 11008);
        } else if (id == R.id.btn_save) {
            // The button is disabled while saving and re-enabled on every early return, so each
            // failed check leaves it usable again.
            view.setEnabled(false);
            String modelString = modelName.getText().toString();
            // An account is required only when creating; an edit keeps showing the stored account
            // unless a new one is picked, so an empty draft account is allowed there. The template
            // name is required in both modes.
            if (shorthand == null && TextUtils.isEmpty(draft.getAccount_name())) {
                Toast.makeText(getActivity(), "账户不能为空", Toast.LENGTH_SHORT).show();
                view.setEnabled(true);
                return;
            }
            if (TextUtils.isEmpty(modelString)) {
                modelName.setError("模板名称不能为空");
                modelName.requestFocus();
                view.setEnabled(true);
                return;
            }
            // One Calendar reading feeds both the formatted string and the millisecond value of
            // each date, so each pair of fields describes the same instant.
            Calendar calendar = Calendar.getInstance();
            draft.setName(modelString);
            draft.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
            draft.setUpdateDate(calendar.getTimeInMillis());
            // Only a new record gets booking and creation dates; an edit sets just the update
            // dates on draft.
            if (shorthand == null) {
                draft.setJz_date(DateUtils.formatDateTime(calendar.getTime()));
                draft.setJzDate(calendar.getTimeInMillis());
                draft.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
                draft.setCreateDate(calendar.getTimeInMillis());
                // If save returns false the activity stays open with a toast so the user can try
                // again; success closes the host activity.
                if (draft.save()) {
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), "快速记账失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The result of update is not checked, so the activity closes either way.
                draft.update(shorthand.getId());
                getActivity().finish();
            }
            // Reached after finish has been requested, so the button is usable again if the
            // activity is still showing.
            view.setEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the fragment was built without newInstance; shorthand
        // then stays null and the screen behaves as create mode.
        if (getArguments() != null) {
            shorthand = (Shorthand) getArguments().getSerializable("shorthand");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_model is shared with TransferShorthandFragment; this screen hides
        // account_type_layout and uses the single-account, type, payee, member and project rows
        // instead.
        View view = inflater.inflate(R.layout.fragment_model, container, false);
        modelLayout = (FrameLayout) view.findViewById(R.id.model_layout);
        typeLayout = (FrameLayout) view.findViewById(R.id.type_layout);
        merchantLayout = (FrameLayout) view.findViewById(R.id.merchant_layout);
        accountLayout = (FrameLayout) view.findViewById(R.id.account_layout);
        memberLayout = (FrameLayout) view.findViewById(R.id.member_layout);
        projectLayout = (FrameLayout) view.findViewById(R.id.project_layout);
        accountTypeLayout = (RelativeLayout) view.findViewById(R.id.account_type_layout);
        modelName = (EditText) view.findViewById(R.id.model_name);
        typeName = (TextView) view.findViewById(R.id.type_name);
        merchant = (TextView) view.findViewById(R.id.merchant);
        merchantName = (TextView) view.findViewById(R.id.merchant_name);
        account = (TextView) view.findViewById(R.id.account);
        member = (TextView) view.findViewById(R.id.member);
        project = (TextView) view.findViewById(R.id.project);
        saveButton = (Button) view.findViewById(R.id.btn_save);

        accountTypeLayout.setVisibility(View.GONE);

        typeLayout.setOnClickListener(this);
        merchantLayout.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        projectLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // The payee row's label text is set here rather than coming from the shared layout.
        merchantName.setText("付款方");

        // type 0, income_pay_flag 0 and the current user's name are set on every draft this screen
        // saves, in both modes.
        draft = new Shorthand();
        draft.setType(0);
        draft.setIncome_pay_flag(0);
        draft.setUser_name(DateUtils.currentUser.getUserName());

        // Create mode preselects defaults: the user's first account whose account_type is not "7",
        // and the first visible row of each JzBase list. A row is visible when its system_flag is
        // 0, or when it is 1 and its user_name matches the current user. An empty list leaves its
        // label and draft field unset; only a missing account blocks saving.
        if (shorthand == null) {
            List<TAccount> tAccounts = DataSupport
                    .where("user_name like ? and account_type not like ?", DateUtils.currentUser.getUserName(), "7")
                    .limit(1).find(TAccount.class);

            // Unlike the other queries this one has no limit, but only its first row is used here.
            List<JzBase> jzTypes = DataSupport
                    .where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "2")
                    .find(JzBase.class);
            List<JzBase> jzProjects = DataSupport
                    .where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "4")
                    .limit(1).find(JzBase.class);
            List<JzBase> jzMembers = DataSupport
                    .where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "3")
                    .limit(1).find(JzBase.class);
            List<JzBase> jzMerchants = DataSupport
                    .where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "5")
                    .limit(1).find(JzBase.class);

            if (tAccounts != null && tAccounts.size() > 0) {
                account.setText(tAccounts.get(0).getAccount_name());
                draft.setAccount_name(tAccounts.get(0).getAccount_name());
                draft.setAccount_type(tAccounts.get(0).getAccount_type());
                draft.setAccount_id(tAccounts.get(0).getId());
            }
            if (jzTypes != null && jzTypes.size() > 0) {
                typeName.setText(jzTypes.get(0).getName());
                draft.setItem_name_1(jzTypes.get(0).getName());
            }
            if (jzProjects != null && jzProjects.size() > 0) {
                project.setText(jzProjects.get(0).getName());
                draft.setProject(jzProjects.get(0).getName());
            }
            if (jzMembers != null && jzMembers.size() > 0) {
                member.setText(jzMembers.get(0).getName());
                draft.setMember(jzMembers.get(0).getName());
            }
            if (jzMerchants != null && jzMerchants.size() > 0) {
                merchant.setText(jzMerchants.get(0).getName());
                draft.setBiz_name(jzMerchants.get(0).getName());
            }
        } else {
            // Edit mode only shows the stored values; draft is not filled from them, so only rows
            // the user picks again put new values into draft.
            modelName.setText(shorthand.getName());
            // Puts the cursor at the end of the name, or at 0 when the stored name is null.
            modelName.setSelection(shorthand.getName() != null ? shorthand.getName().length() : 0);
            typeName.setText(shorthand.getItem_name_1());
            account.setText(shorthand.getAccount_name());
            merchant.setText(shorthand.getBiz_name());
            member.setText(shorthand.getMember());
            project.setText(shorthand.getProject());
        }

        return view;
    }
}
