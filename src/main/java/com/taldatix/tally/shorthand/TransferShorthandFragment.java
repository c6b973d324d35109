/*
 * Lets the user create or edit a transfer shorthand template, a Shorthand record with type 2 that
 * names a source account and a destination account. The flow matches ExpenseShorthandFragment:
 * newInstance passes the record to edit, and onCreate restores it. onCreateView hides the expense
 * rows of the shared layout and builds draft with default accounts. The two account labels open
 * the account picker, and onActivityResult copies each pick into draft. Saving checks both
 * accounts and the name, then inserts draft or updates the stored row by its id.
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
import com.taldatix.tally.activity.account.SelectedAccountActivity;
import com.taldatix.tally.bean.Shorthand;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;

import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

public class TransferShorthandFragment extends Fragment implements View.OnClickListener {
    private FrameLayout typeLayout;
    private FrameLayout merchantLayout;
    private FrameLayout accountLayout;
    private FrameLayout memberLayout;
    private FrameLayout projectLayout;
    private FrameLayout modelLayout;
    private TextView leftAccountType;
    private TextView rightAccountType;
    private Button saveButton;

    private EditText modelName;
    private RelativeLayout accountTypeLayout;

    /**
     * Null in create mode; otherwise the stored record, whose id save updates and whose account
     * names stand in for any side not picked again in the same-account check.
     */
    private Shorthand shorthand;

    /**
     * Rebuilt in every onCreateView; in edit mode it holds only the type, the user name, the
     * accounts picked since and the save-time values.
     */
    private Shorthand draft;

    /**
     * Passes the record, or null for a new template, under the argument key "shorthand" that
     * onCreate reads back.
     */
    public static TransferShorthandFragment newInstance(Shorthand shorthand) {
        TransferShorthandFragment transferShorthandFragment = new TransferShorthandFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shorthand", shorthand);
        transferShorthandFragment.setArguments(bundle);
        return transferShorthandFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keyed on resultCode: 10000 fills the source side and 10001 the destination side, so the
        // picker must return the code it was started with.
        switch (resultCode) {
            case 10000://账户
                if (data != null) {
                    TAccount tAccount = (TAccount) data.getSerializableExtra("tAccount");
                    if (tAccount != null) {
                        leftAccountType.setText(tAccount.getAccount_name());
                        draft.setAccount_name(tAccount.getAccount_name());
                        draft.setAccount_type(tAccount.getAccount_type());
                        draft.setAccount_id(tAccount.getId());
                    }
                }
                break;
            case 10001://账户
                if (data != null) {
                    TAccount tAccount = (TAccount) data.getSerializableExtra("tAccount");
                    if (tAccount != null) {
                        rightAccountType.setText(tAccount.getAccount_name());
                        // The destination keeps only its name and id; unlike the source, its
                        // account_type is not stored in draft.
                        draft.setTo_account(tAccount.getAccount_name());
                        draft.setTo_account_id(tAccount.getId());
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.left_account_type) {
            Intent intent =
                    new Intent(getActivity(), SelectedAccountActivity.class);
            // The picker receives account_count 0 for the source side here and 1 for the
            // destination side below, alongside the request codes 10000 and 10001.
            intent.putExtra("account_count", 0);
            startActivityForResult(intent, 10000);
        } else if (id == R.id.right_account_type) {
            Intent intent =
                    new Intent(getActivity(), SelectedAccountActivity.class);
            intent.putExtra("account_count", 1);
            startActivityForResult(intent, 10001);
        } else if (id == R.id.btn_save) {
            view.setEnabled(false);
            String modelString = modelName.getText().toString();
            // In create mode both accounts must be set before the same-account check, which also
            // keeps getAccount_name non-null when equals runs. Edits skip the two empty checks and
            // run the same-account check only once an account is picked.
            if (shorthand == null && TextUtils.isEmpty(draft.getAccount_name())) {
                Toast.makeText(getActivity(), "账户不能为空", Toast.LENGTH_SHORT).show();
                view.setEnabled(true);
                return;
            }
            if (shorthand == null && TextUtils.isEmpty(draft.getTo_account())) {
                Toast.makeText(getActivity(), "账户不能为空", Toast.LENGTH_SHORT).show();
                view.setEnabled(true);
                return;
            }
            // Example: editing a stored A to B template, the user picks A as destination only;
            // account_name is null, so the stored A is used, the pair is A and A, and the save is
            // refused. In create mode, source A and destination A also compare equal. Names are
            // compared, so two accounts sharing a name count as the same.
            if (shorthand == null && draft.getAccount_name().equals(draft.getTo_account())
                    || shorthand != null
                    && (draft.getAccount_name() != null || draft.getTo_account() != null)
                    && TextUtils.equals(
                    draft.getAccount_name() != null ? draft.getAccount_name() : shorthand.getAccount_name(),
                    draft.getTo_account() != null ? draft.getTo_account() : shorthand.getTo_account())) {
                Toast.makeText(getActivity(), "同一账户间不能转账", Toast.LENGTH_SHORT).show();
                view.setEnabled(true);
                return;
            }
            // The name check comes last, so when several checks fail the account message is shown
            // first.
            if (TextUtils.isEmpty(modelString)) {
                modelName.setError("模板名称不能为空");
                modelName.requestFocus();
                view.setEnabled(true);
                return;
            }
            Calendar calendar = Calendar.getInstance();
            draft.setName(modelString);
            draft.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
            draft.setUpdateDate(calendar.getTimeInMillis());
            // Creation and booking dates are set only on insert; an edit sets only the update
            // dates.
            if (shorthand == null) {
                draft.setJz_date(DateUtils.formatDateTime(calendar.getTime()));
                draft.setJzDate(calendar.getTimeInMillis());
                draft.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
                draft.setCreateDate(calendar.getTimeInMillis());
                // A failed insert keeps the screen open with a toast; a successful insert, or any
                // update, closes the host activity.
                if (draft.save()) {
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), "快速记账失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                draft.update(shorthand.getId());
                getActivity().finish();
            }
            view.setEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shorthand = (Shorthand) getArguments().getSerializable("shorthand");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same layout as the expense screen: the five single-value rows are hidden, and only the
        // two account labels, the name field and the save button are used.
        View view = inflater.inflate(R.layout.fragment_model, container, false);
        modelLayout = (FrameLayout) view.findViewById(R.id.model_layout);
        typeLayout = (FrameLayout) view.findViewById(R.id.type_layout);
        merchantLayout = (FrameLayout) view.findViewById(R.id.merchant_layout);
        accountLayout = (FrameLayout) view.findViewById(R.id.account_layout);
        memberLayout = (FrameLayout) view.findViewById(R.id.member_layout);
        projectLayout = (FrameLayout) view.findViewById(R.id.project_layout);
        accountTypeLayout = (RelativeLayout) view.findViewById(R.id.account_type_layout);
        modelName = (EditText) view.findViewById(R.id.model_name);
        leftAccountType = (TextView) view.findViewById(R.id.left_account_type);
        rightAccountType = (TextView) view.findViewById(R.id.right_account_type);
        saveButton = (Button) view.findViewById(R.id.btn_save);

        typeLayout.setVisibility(View.GONE);
        merchantLayout.setVisibility(View.GONE);
        accountLayout.setVisibility(View.GONE);
        memberLayout.setVisibility(View.GONE);
        projectLayout.setVisibility(View.GONE);
        leftAccountType.setOnClickListener(this);
        rightAccountType.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        draft = new Shorthand();
        // Only type 2 and the user name are set up front; income_pay_flag is never set on transfer
        // drafts.
        draft.setType(2);
        draft.setUser_name(DateUtils.currentUser.getUserName());

        if (shorthand == null) {
            // Up to two of the user's accounts whose account_type is not "7" become defaults, the
            // first as source and the second as destination.
            List<TAccount> tAccounts = DataSupport
                    .where("user_name like ? and account_type not like ?", DateUtils.currentUser.getUserName(), "7")
                    .limit(2).find(TAccount.class);
            if (tAccounts != null && tAccounts.size() > 0) {
                if (tAccounts.size() > 1) {
                    leftAccountType.setText(tAccounts.get(0).getAccount_name());
                    rightAccountType.setText(tAccounts.get(1).getAccount_name());

                    draft.setAccount_name(tAccounts.get(0).getAccount_name());
                    draft.setAccount_type(tAccounts.get(0).getAccount_type());
                    draft.setAccount_id(tAccounts.get(0).getId());
                    draft.setTo_account(tAccounts.get(1).getAccount_name());
                    draft.setTo_account_id(tAccounts.get(1).getId());
                } else {
                    leftAccountType.setText(tAccounts.get(0).getAccount_name());
                    draft.setAccount_name(tAccounts.get(0).getAccount_name());
                    draft.setAccount_type(tAccounts.get(0).getAccount_type());
                    draft.setAccount_id(tAccounts.get(0).getId());
                }
            }
        } else {
            // Edit mode shows the stored account names without copying them into draft.
            modelName.setText(shorthand.getName());
            modelName.setSelection(shorthand.getName() != null ? shorthand.getName().length() : 0);

            leftAccountType.setText(shorthand.getAccount_name());
            rightAccountType.setText(shorthand.getTo_account());
        }

        return view;
    }
}
