/*
 * Builds the JSON array strings that a sync backup sends. Each one is read from LitePal tables and
 * filtered to DateUtils.currentUser, which must be set before any method here runs.
 * toSyncBaseJson, toSyncAccountJson and toSyncRememberJson first list the user's live rows and
 * then append deletion markers: Record rows with oper_flag 3, a matching type of 1, 2 or 3 and a
 * positive data_id, each sent as id, userName, updateData and oper. Each exported object and
 * marker is also added to the static lists, which this class only appends to, so they grow with
 * every call. toSyncSettingsJson sends three fixed setup entries and no markers.
 */
package com.taldatix.tally.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taldatix.lib.util.Logger;
import com.taldatix.tally.bean.Budget;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.bean.Record;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.Settings;
import com.taldatix.tally.bean.Shorthand;
import com.taldatix.tally.bean.SubRemember;
import com.taldatix.tally.bean.TAccount;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 同步备份数据导出
 */
public class BackupExporter {

    /**
     * Shared lists filled by the export methods; nothing in this class adds to budgets or
     * shorthands, and none of the lists is cleared here.
     */
    public static List<JzBase> bases = new ArrayList<>();
    public static List<TAccount> accounts = new ArrayList<>();
    public static List<Remember> remembers = new ArrayList<>();
    public static List<Budget> budgets = new ArrayList<>();
    public static List<Shorthand> shorthands = new ArrayList<>();
    public static List<Record> records = new ArrayList<>();

    /**
     * Returns the first category under parentId with this name that is either the current user's
     * own row with system_flag 1 or any row with system_flag 0; a null name or no match gives
     * null. Arguments reach LIKE unescaped, so a % or _ in name acts as a wildcard.
     */
    public static JzBase findBaseByName(String name,int parentId) {
        JzBase base = null;
        if (name != null) {
            // where takes only string arguments, hence parentId is turned into text with
            // ""+parentId.
            List<JzBase> bases = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ? and name like ?",
                    DateUtils.currentUser.getUserName(),""+parentId,name).find(JzBase.class);
            if (bases != null && bases.size() > 0) {
                base = bases.get(0);
            }
        }
        return base;
    }

    /**
     * Returns the current user's first account with this name, or null when name is null or
     * nothing matches.
     */
    public static TAccount findAccountByName(String name) {
        TAccount account = null;
        if (name != null) {
            List<TAccount> accounts = DataSupport.where("user_name like ? and name like ?",
                    DateUtils.currentUser.getUserName(),name).find(TAccount.class);
            if (accounts != null && accounts.size() > 0) {
                account = accounts.get(0);
            }
        }
        return account;
    }

    /**
     * Exports the user's categories of level 0 and 1. Each one whose parent_id is 1 also carries a
     * children array of the user's level-2, system_flag-1 rows whose parent_id equals its base_id.
     * Example: a level-1 row with base_id 12 and parent_id 1 pulls in the level-2 rows with
     * parent_id 12.
     */
    public static String toSyncBaseJson(long lastReq){
        JSONArray baseJSONArray = new JSONArray();
        List<JzBase> bases = DataSupport.where("user_name like ? and level < 2",
                DateUtils.currentUser.getUserName()).find(JzBase.class);
        if(bases != null && bases.size() > 0){
            for(JzBase base : bases){
                JSONObject o = new JSONObject();
                o.put("id",base.getBase_id());
                o.put("parentId",base.getParent_id());
                o.put("level", base.getLevel());
                o.put("name", base.getName());
                o.put("userName",base.getUser_name());
                o.put("updateData", base.getUpdateDate());
                o.put("oper", base.getOper_flag());

                if(o != null && base.getParent_id() == 1){
                    List<JzBase> children = DataSupport.where("user_name like ? and system_flag = 1 and level = 2 and parent_id like ?",
                            DateUtils.currentUser.getUserName(),""+base.getBase_id()).find(JzBase.class);
                    if(children != null && children.size() > 0){
                        // Children go through a JSON round trip, so they carry every field JzBase
                        // exposes rather than the seven keys picked for their parent.
                        JSONArray chl = (JSONArray) JSON.parseArray(JSON.toJSONString(children));
                        if(chl != null) o.put("children",chl);
                        // Children enter bases ahead of their parents, which are added in one
                        // batch after the loop.
                        BackupExporter.bases.addAll(children);
                    }

                }
                baseJSONArray.add(o);
            }
            BackupExporter.bases.addAll(bases);
        }

        // Deletion markers for categories are Record rows of type "1", appended after all live
        // rows.
        List<Record> records = DataSupport.where("user_name like ? and oper_flag like 3 and type like ? and data_id > 0",
                DateUtils.currentUser.getUserName(),"1").find(Record.class);
        if(records != null && records.size() > 0){
            for(Record record : records){
                JSONObject o = new JSONObject();
                o.put("id",record.getData_id());
                o.put("userName",record.getUser_name());
                o.put("updateData", record.getCreate_date());
                o.put("oper", record.getOper_flag());
                baseJSONArray.add(o);
            }
            BackupExporter.records.addAll(records);
        }

        return baseJSONArray.toString();
    }

    /**
     * Adds userRecordMemberList to o with one entry per SubRemember stored under r's id, skipping
     * rows without a member name. When no such rows exist, it adds a single entry built from r's
     * own member and amount. If rows exist but all lack a name, the list is empty. checked is 1 on
     * every entry.
     */
    private static void putRememberMembers(Remember r,JSONObject o){
        List<SubRemember> subRememberList = DataSupport.where("user_name like ? and remember_id like ?",
                DateUtils.currentUser.getUserName(),""+r.getId()).find(SubRemember.class);
        JSONArray ja = new JSONArray();
        if(subRememberList != null && subRememberList.size() > 0){
            for(SubRemember subRemember : subRememberList){
                if(subRemember == null || subRemember.getMember_name() == null) continue;
                JSONObject subMember = new JSONObject();
                subMember.put("memberName",subRemember.getMember_name());
                subMember.put("amount",subRemember.getAmount());
                subMember.put("checked",1);
                ja.add(subMember);
            }
        } else {
            JSONObject subMember = new JSONObject();
            subMember.put("memberName",r.getMember());
            subMember.put("amount",r.getAmount());
            subMember.put("checked",1);
            ja.add(subMember);
        }
        o.put("userRecordMemberList",ja);
    }

    /**
     * Same lookup as findAccountByName, narrowed to one account_type.
     */
    public static TAccount findAccountByNameAndType(String name,int accountType) {
        TAccount account = null;
        if (name != null) {
            List<TAccount> accounts = DataSupport.where("user_name like ? and name like ? and account_type like ?",
                    DateUtils.currentUser.getUserName(),name,""+accountType).find(TAccount.class);
            if (accounts != null && accounts.size() > 0) {
                account = accounts.get(0);
            }
        }
        return account;
    }

    /**
     * Exports account types below 7. Each id is overwritten with its server id before serializing,
     * and the objects kept in accounts carry that server id; a credit card's sub cards are found
     * by its local id, which their parent_id holds.
     */
    public static String toSyncAccountJson(long lastReq){
        JSONArray accountJSONArray = new JSONArray();
        List<TAccount> accounts = DataSupport.where("user_name like ? and account_type < 7",
                DateUtils.currentUser.getUserName()).find(TAccount.class);
        if(accounts != null && accounts.size() > 0){
            for(TAccount account : accounts){
                // The local id is kept here because setId below replaces it, and the children
                // query needs it.
                int localId = account.getId();
                account.setId(account.getServer_id());
                // Serialized after setId, so the JSON id is the server id.
                JSONObject o = (JSONObject) JSON.toJSON(account);
                if(o != null && account.getAccount_type() == 1){
                    // Children are matched by parent_id alone, without the outer query's
                    // account_type < 7 filter.
                    List<TAccount> children = DataSupport.where("user_name like ? and parent_id like ?",
                            DateUtils.currentUser.getUserName(),""+localId).find(TAccount.class);
                    if(children != null && children.size() > 0){
                        JSONArray chl = new JSONArray();
                        for(TAccount child : children){
                            // Each child is sent as account_type 1 with its server id as id; these
                            // changes stay in memory and nothing here saves them.
                            child.setAccount_type(1);
                            child.setId(child.getServer_id());
                            chl.add((JSONObject) JSON.toJSON(child));
                        }
                        if(chl != null) o.put("children",chl);
                    }
                    // Children enter accounts before their parent, which joins in the batch after
                    // the loop; both carry server ids.
                    BackupExporter.accounts.addAll(children);
                }
                accountJSONArray.add(o);
            }
            BackupExporter.accounts.addAll(accounts);
        }

        // Deletion markers for accounts are Record rows of type "2".
        List<Record> records = DataSupport.where("user_name like ? and oper_flag like 3 and type like ? and data_id > 0",
                DateUtils.currentUser.getUserName(),"2").find(Record.class);
        if(records != null && records.size() > 0){
            for(Record record : records){
                JSONObject o = new JSONObject();
                o.put("id",record.getData_id());
                o.put("userName",record.getUser_name());
                o.put("updateData", record.getCreate_date());
                o.put("oper", record.getOper_flag());
                accountJSONArray.add(o);
            }
            BackupExporter.records.addAll(records);
        }
        return accountJSONArray.toString();
    }

    /**
     * Mutates each Remember in memory only; nothing is saved here. The exported id is the server
     * id, oper is set to 2, and types 0 and 1 are swapped.
     */
    public static String toSyncRememberJson(long lastReq){
        JSONArray arr = new JSONArray();
        List<Remember> rs = DataSupport.where("user_name like ?",
                DateUtils.currentUser.getUserName()).find(Remember.class);
        if(rs != null && rs.size() > 0){
            for(Remember r : rs){
                r.setOper(2);
                // targetAccountName is chosen before the swap below: type 2 takes to_account, type
                // 3 takes borrow_account, and types 0 and 1 get an empty string.
                if(r.getType() == 2) r.setTargetAccountName(r.getTo_account());
                else if(r.getType() == 3) r.setTargetAccountName(r.getBorrow_account());
                else r.setTargetAccountName("");
                // The else-if stops a row just swapped from 0 to 1 from being swapped back;
                // income_pay_flag always ends equal to the new type, e.g. type 0 becomes type 1
                // with flag 1.
                if(r.getType() == 0) {
                    r.setIncome_pay_flag(1);
                    r.setType(1);
                }
                else if(r.getType() == 1){
                    r.setIncome_pay_flag(0);
                    r.setType(0);
                }
                // A set repayment date turns the remind flag on; a null date leaves the flag as
                // stored.
                if(r.getRepayment_date() != null) r.setRepayment_remind_flag(1);

                JSONObject o = (JSONObject) JSON.toJSON(r);
                // Replaces the local id that toJSON wrote; r itself keeps its local id.
                o.put("id", r.getServer_id());
                // sub rows are saved under the local id, which r.getId() still holds
                putRememberMembers(r,o);
                arr.add(o);
            }
            BackupExporter.remembers.addAll(rs);
        }

        // Type "3" markers are the ones DeleteRememberListener saves when a remember is deleted.
        List<Record> records = DataSupport.where("user_name like ? and oper_flag like 3 and type like ? and data_id > 0",
                DateUtils.currentUser.getUserName(),"3").find(Record.class);
        if(records != null && records.size() > 0){
            for(Record record : records){
                JSONObject o = new JSONObject();
                o.put("id",record.getData_id());
                o.put("userName",record.getUser_name());
                o.put("updateData", record.getCreate_date());
                o.put("oper", record.getOper_flag());
                arr.add(o);
            }
            BackupExporter.records.addAll(records);
        }

        return arr.toString();
    }

    /**
     * Sends only the user's first Settings row, as three entries with oper 2: setupType 6 for the
     * default account, 3 for the default member and 4 for the default project. With no Settings
     * row, the result is an empty array.
     */
    public static String toSyncSettingsJson(long lastReq) {
        JSONArray arr = new JSONArray();
        List<Settings> sts = DataSupport.where("user_name like ?",
                DateUtils.currentUser.getUserName()).find(Settings.class);
        if(sts != null && sts.size() > 0){
            Settings s = sts.get(0);
            if(s != null) {
                Logger.logLong(s.toString());
                JSONObject o = new JSONObject();
                o.put("setupType", 6);
                o.put("oper", 2);
                // Ids are looked up as local ids. setupValue carries the account's type, not its
                // id. A missing account leaves setupValue out and sends an empty valueRemark.
                TAccount account = DataSupport.find(TAccount.class, s.getDefault_account_id());
                if(account != null) o.put("setupValue",account.getAccount_type());
                o.put("valueRemark",account != null ? account.getAccount_name() : "");
                o.put("userName", DateUtils.currentUser.getUserName());
                arr.add(o);

                o = new JSONObject();
                o.put("setupType", 3);
                o.put("oper", 2);
                JzBase base = DataSupport.find(JzBase.class, s.getDefault_member_id());
                // Unlike the account entry, a missing member or project puts null into
                // valueRemark.
                o.put("valueRemark",base != null ? base.getName() : null);
                o.put("userName", DateUtils.currentUser.getUserName());
                arr.add(o);

                o = new JSONObject();
                o.put("setupType", 4);
                o.put("oper", 2);
                base = DataSupport.find(JzBase.class, s.getDefault_project_id());
                o.put("valueRemark",base != null ? base.getName() : null);
                o.put("userName", DateUtils.currentUser.getUserName());
                arr.add(o);
            }
        }

        return arr.toString();
    }
}
