/*
 * Turns a JSON loan-agreement response into one complete HTML page holding a fixed agreement text
 * with the parties, amounts and dates filled in. renderAgreement logs and parses the response,
 * then takes the agreement object and its borrow, borrowUser, investList and investUser parts from
 * it. It passes these to buildAgreementHtml, which joins the template with output from the smaller
 * builders. Two of those builders pick, out of investList, the entries whose "id" equals the
 * agreement's "investId". Text copied from the response goes through escapeHtml before it is
 * placed in the page. Any part that is missing is shown as blank, not as an error.
 */
package com.taldatix.iLoans.agreement;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taldatix.lib.util.DateFormatter;
import com.taldatix.lib.util.Logger;

/**
 * Has no fields, so calls share no state and each render depends only on the JSON string it is
 * given.
 */
public class BorrowAgreementRenderer {

    // Escapes text taken from the response before it is placed into the HTML page; null stays null.
    private static String escapeHtml(String value) {
        // A null is returned as is, so a caller that joins it into a string gets the text "null",
        // not an empty cell.
        if (value == null) {
            return null;
        }
        // The builder starts at the input length and grows when an escape makes the text longer.
        // For example, "A&B<C" (5 chars) becomes "A&amp;B&lt;C" (12 chars).
        StringBuilder sb = new StringBuilder(value.length());
        // Each input char is read once and each escape is appended to a separate builder, so the
        // "&" inside an earlier "&lt;" is never escaped again. The order of the cases therefore
        // does not matter.
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                // The single quote is written as a numeric reference, so a value is also escaped
                // correctly inside an attribute that uses single quotes.
                case '\'':
                    sb.append("&#39;");
                    break;
                // All other chars pass through unchanged, including Chinese text; for example "借款"
                // comes out as "借款".
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Builds the rows of the four-column signing table in the appendix: name, ID card number,
     * platform user name and signing date. There is one row for each investList entry that belongs
     * to this agreement's investment.
     */
    private String buildInvestorRows(JSONArray investList, JSONObject borrow, JSONObject investUser, JSONObject agreementVo) throws Throwable {
        StringBuilder sb = new StringBuilder();
        // An empty or null list gives an empty string, so the appendix table then holds only its
        // header row.
        if (investList != null && investList.size() > 0) {
            for (int i = 0; i < investList.size(); i++) {
                // Each element is cast to JSONObject, so investList is expected to hold objects,
                // not plain values.
                JSONObject investor = (JSONObject) investList.get(i);
                // agreementVo is read without a null check. renderAgreement sets investList only
                // after agreementVo is found to be non-null, so in that path agreementVo is
                // present whenever entries exist. If more than one entry matches, one row is
                // written for each match.
                if (investor != null && investor.containsKey("id") && investor.getString("id").equals(agreementVo.getString("investId"))) {
                    sb.append("<tr>");
                    // The name and card number come from the single investUser object, but the
                    // user name comes from the matched list entry. So every matched row repeats
                    // the same name and card number.
                    sb.append("<td>" + (investUser != null ? escapeHtml(investUser.getString("realName")) : "") + "</td>");
                    sb.append("<td>" + (investUser != null ? escapeHtml(investUser.getString("cardId")) : "") + "</td>");
                    sb.append("<td>" + escapeHtml(investor.getString("userName")) + "</td>");
                    // The signing date is the borrow's "lendingDate" in DateFormatter's default
                    // pattern. getLongValue gives 0 when the key is absent, so formatDate is still
                    // called with a value in that case.
                    sb.append("<td>" + ((borrow != null) ? DateFormatter.formatDate(borrow.getLongValue("lendingDate")) : "") + "</td>");
                    sb.append("</tr>");
                }
            }
        }
        // Returns the joined row markup, which buildAgreementHtml inserts between the header row
        // and the closing table tag.
        return sb.toString();
    }

    /**
     * Builds the loan term text from the borrow's period number and unit. A null borrow gives an
     * empty string.
     */
    private String buildPeriodText(JSONObject borrow) throws Throwable {
        StringBuilder sb = new StringBuilder();
        // When the unit is "月", the counter "个" goes between number and unit. For example, period
        // 6 with unit "月" gives "6个月".
        if (borrow != null && borrow.getString("borrowPeriodUnit").equals("月")) {
            sb.append(borrow.getIntValue("borrowPeriod") + "个" + escapeHtml(borrow.getString("borrowPeriodUnit")));
        } else if (borrow != null) {
            // Any other unit is appended straight after the number. For example, period 30 with
            // unit "天" gives "30天". A missing period is read as 0 by getIntValue.
            sb.append(borrow.getIntValue("borrowPeriod") + escapeHtml(borrow.getString("borrowPeriodUnit")));
        }
        return sb.toString();
    }

    /**
     * Builds the whole page as one string. Each agreement field is read through a null check on
     * its parent object, so a missing part leaves its cell blank while the fixed clauses still
     * appear.
     */
    private String buildAgreementHtml(JSONObject agreementVo, JSONObject borrow, JSONObject borrowUser, JSONArray investList, JSONObject investUser) throws Throwable {
        return ("<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<title>我的债权</title>\t\t\t\n    <link href=\"file:///android_asset/css/mui.min.css\" rel=\"stylesheet\"/>    <link href=\"file:///android_asset/css/iLoanWap.css\" rel=\"stylesheet\"/>    <style>\n    .p10{padding: 10px;}\n    .pl10{padding-left: 10px;}\n    .p20{padding: 20px;}\n    .pl20{padding-left: 20px;}\n    .pt60{padding-top: 30px;}\n    .mt20{margin-top: 20px;}\n    table{width: 100%;text-align: center;border: 1px solid #c0c0c0;}\n    table th,\n    table td{border: 1px solid #c0c0c0;line-height:1.8;}\n    li{padding-bottom: 5px;}\n    </style>\n" +
                "</head>\n" +
                "<body class=\"login-bg\">\n" +
                "<header class=\"mui-bar mui-bar-nav\">\n" +
                "\t<a href=\"javascript:window.history.back(-1);\" class=\"mui-btn-link mui-pull-left\"><span class=\"mui-icon lm-11\"></span></a>\n" +
                "\t<h1 class=\"mui-title\">借款协议</h1>\n" +
                "</header>\n" +
                "<div class=\"mui-content login-bg\">\n" +
                "\t<div class=\"cen-text\">\n" +
                "\t\t<div>\n" +
                "\t\t\t<span>编号：" + ((agreementVo != null) ? escapeHtml(agreementVo.getString("agreementNo")) : "") + "</span>\n" +
                "\t\t</div>\n" +
                "\t\t<p class=\"p10\">出借方：</p>\n" +
                "\t\t<table>\n" + buildInvestorSignRows(investList, borrow, investUser, agreementVo) + "\t\t</table>\n" +
                "\t\t<p class=\"p20 pl10\">借款方：</p>\n" +
                "\t\t<table>\n" +
                "\t\t\t<tr><th width=\"105px\">姓名</td><td class=\"pl10 tl\">" + ((borrowUser != null) ? escapeHtml(borrowUser.getString("realName")) : "") + "</td></tr>\n" +
                "\t\t\t<tr><th>身份证号</td><td class=\"pl10 tl\">" + ((borrowUser != null) ? escapeHtml(borrowUser.getString("cardId")) : "") + "</td></tr>\n" +
                "\t\t\t<tr><th>平台用户名</td><td class=\"pl10 tl\">" + ((borrowUser != null) ? escapeHtml(borrowUser.getString("userName")) : "") + "</td></tr>\n" +
                "\t\t\t<tr><th>签订日期</td><td class=\"pl10 tl\">" + ((borrow != null) ? DateFormatter.formatDate(borrow.getLongValue("lendingDate")) : "") + "</td></tr>\n" +
                "\t\t</table>\n" +
                "\t\t<div class=\"pt20 pl10 mt20\">\n" +
                "\t\t\t<p>居间方：示例科技集团</p>\n" +
                "\t\t\t<p class=\"pt10\">地址：示例市示例区示例路1号</p>\n" +
                "\t\t\t<p class=\"pt60\">出借方及借款方均为示例平台注册会员，经居间方的居间撮合，出借方自愿通过示例平台将其自有资金出借给借款方，借款方自愿通过示例平台向出借方借款，根据《中华人民共和国合同法》及相关法律法规的规定，经协议各方协商一致，就前述借款事宜订立如下协议，以资双方共同遵守：</p>\n" +
                "\t\t</div>\n" +
                "\t\t<div class=\"pt60\">\n" +
                "\t\t\t<h4 class=\"p10 tc\">第一部分 借款明细</h4>\n" +
                "\t\t\t<table>\n" +
                "\t\t\t\t<tbody><tr><td class=\"pl10 tl\" width=\"100px\"><span>借款用途</span></td><td class=\"tl pl10\"><span>" + ((borrow != null) ? escapeHtml(borrow.getString("purposeName")) : "") + "</span></td></tr>\n" +
                "\t\t\t\t<tr><td class=\"pl10 tl\"><span>借款本金</span></td><td class=\"tl pl10\"><span>" + ((agreementVo != null && agreementVo.getJSONObject("investRecord") != null) ? escapeHtml(agreementVo.getJSONObject("investRecord").getString("effectInvestAmount")) : "") + "元</span></td></tr>\n" +
                "\t\t\t\t<tr><td class=\"pl10 tl\"><span>借款利率</span></td><td class=\"tl pl10\"><span>" + ((borrow != null) ? escapeHtml(borrow.getString("rate")) : "") + "%/年</span></td></tr>\n" +
                "\t\t\t\t<tr><td class=\"pl10 tl\"><span>借款期限</span></td><td class=\"tl pl10\"><span>" + buildPeriodText(borrow) + "</span></td></tr>\n" +
                "\t\t\t\t<tr><td class=\"pl10 tl\"><span>起息日</span></td><td class=\"tl pl10\"><span>" + ((borrow != null && borrow.containsKey("valueDate")) ? DateFormatter.formatDate(borrow.getLong("valueDate"),"yyyy年MM月dd日") : "") + "</span></td></tr>\n" +
                "\t\t\t\t<tr><td class=\"pl10 tl\"><span>借款到期日</span></td><td class=\"tl pl10\"><span>" + ((borrow != null && borrow.containsKey("lastRepayDate")) ? DateFormatter.formatDate(borrow.getLong("lastRepayDate"),"yyyy年MM月dd日") : "") + "</span></td></tr>\n" +
                "\t\t\t\t<tr><td class=\"pl10 tl\"><span>还款方式</span></td><td class=\"tl pl10\"><span>" + buildRepayMethod(borrow) + "</span></td></tr>\n" +
                "\t\t\t\t<tr><td class=\"pl10 tl\"><span>到期还款金额</span></td><td class=\"tl pl10\"><span>" + ((agreementVo != null && agreementVo.getJSONObject("investRecord") != null) ? escapeHtml(agreementVo.getJSONObject("investRecord").getString("receiveAmount")) : "") + "元</span></td></tr>\n" +
                "\t\t\t\t<tr><td class=\"pl10 tl\"><span>到期还款时间</span></td><td class=\"tl pl10\"><span>默认为借款到期日24:00之前，如借款到期日为非工作日的，顺延至借款到期日后的第一个工作日的14：00之前。资金实际到账时间一般为到期还款时间后的1-3个工作日。</span></td></tr>\n" +
                "\t\t\t\t<tr><td class=\"pl10 tl\"><span>提前还款</span></td><td class=\"tl pl10\"><span>借款方不得提前还款，但本协议另有约定的除外</span></td></tr>\n" +
                "\t\t\t</tbody></table>\n" +
                "\t\t</div>\n" +
                "\t\t<div class=\"pt20 pl10 mt20\">\n" +
                "\t\t\t<p>注：上述借款明细中列明的借款起息日即为本协议项下借款的实际放款日次日，到期还款金额即为借款本金和利息。出借方和借款方委托示例平台对上述相关金额进行计算，并发布或更新在上述借款明细中。</p>\n" +
                "\t\t</div>\n" +
                "\t\t<div class=\"pt60\">\n" +
                "\t\t\t<h4 class=\"p10 tc\">第二部分 借款协议通用条款</h4>\n" +
                "\t\t\t<div class=\"pl10\">\n" +
                "\t\t\t\t<b>第一条 定义</b>\n" +
                "\t\t\t\t<p class=\"p10\">除非本协议另有约定，下列用语作如下定义：</p>\n" +
                "\t\t\t\t<ul class=\"\">\n" +
                "\t\t\t\t\t<li>1.1 示例平台：指由居间方管理并运营的域名为：www.platform.example的网络服务平台及/或其微信公众号、客户端等移动通讯服务平台，向出借人和借款人提供投融资/借款信息发布与管理、投融资交易/借款管理、交易/借款资金存管和结算（由支付机构提供）等服务的金融信息中介服务平台。本协议下，示例平台与居间方视为同一个法律主体。</li>\n" +
                "\t\t\t\t\t<li>1.2 融资/借款项目：指出借方根据确定的融资/借款方案，直接或间接在示例平台发布的融资/借款需求，以示例平台具体展示及记录为准。</li>\n" +
                "\t\t\t\t\t<li>1.3 产品规模：是指借款方直接或间接在示例平台上发布融资/借款项目时所设定的融资/借款总额，产品规模以示例平台具体展示及记录为准。</li>\n" +
                "\t\t\t\t\t<li>1.4 筹集期：指借款方直接或间接在示例平台上发布融资项目时所设定的筹资期限，具体期限以示例平台上所示信息及记录为准。</li>\n" +
                "\t\t\t\t\t<li>1.5 融资/借款项目筹集成功：指在筹集期限内，所有承诺出借并经示例平台冻结之资金累计已达到产品规模，以示例平台上所示信息为准。</li>\n" +
                "\t\t\t\t\t<li>1.6 借款方：指在示例平台上成功注册成为会员，直接或间接在示例平台发布融资/借款项目，并在满足本协议约定条件时获得募资/借款，且具有完全民事权利/行为能力的自然人、法人或其他经济组织。</li>\n" +
                "\t\t\t\t\t<li>1.7 出借方：指在示例平台上成功注册成为会员，并经过示例平台撮合，向在示例平台发布融资/借款项目的借款方提供借款，且具有民事权利能力及民事行为能力的自然人。</li>\n" +
                "\t\t\t\t\t<li>1.8 支付机构：指在示例平台上为平台会员提供交易资金结算、代收/代付等服务的银行或第三方支付机构，具体以示例平台上所示支付机构信息为准。</li>\n" +
                "\t\t\t\t\t<li>1.9 会员账户：指出借方和借款方在平台申请注册的，可登陆查询或发布交易信息，进行投融资交易，以及进行交易资金充值、划转、提现等资金操作的账户。平台会将会员通过其会员账户所提交的资金操作指令实时传递至支付机构，由支付机构进行对应的交易资金托管、结算等操作。</li>\n" +
                "\t\t\t\t\t<li>1.10 指定账户：指与履行本协议项下权利和义务相关的账户，包括但不限于会员账户和银行结算账户两类账户类型。具体适用的账户类型以平台上所示信息和支付机构要求为准。</li>\n" +
                "\n" +
                "\t\t\t\t</ul>\n" +
                "\t\t\t</div>\n" +
                "\t\t\t<div class=\"pl10\">\n" +
                "\t\t\t\t<b>第二条 协议签订、成立及生效</b>\n" +
                "\t\t\t\t<ul class=\"\">\n" +
                "\t\t\t\t\t<li>2.1 出借方同意并确认通过其会员用户名和密码登录会员账户在示例平台上以在线点击确认的方式签订本协议及相关授权文件，并不以此为由拒绝履行本协议项下的义务，即便在签订时本协议并没有借款方的信息、签订日期信息、第一部分借款明细的相关信息等。出借方同意并确认以前述方式签订本协议后即视为不可撤销及变更地授权示例平台根据最终撮合结果自主生成前述信息，且未经居间方及借款方的同意，出借方不得否认本协议项下债权债务关系或以任何方式撤回、撤销本协议及/或相关授权。</li>\n" +
                "\t\t\t\t\t<li>2.2 借款方同意并确认通过其会员用户名和密码登录会员账户在示例平台以在线点击确认或其他方式（包括但不限于签字或盖章确认等方式）签订本协议及相关授权文件，并不以此为由拒绝履行本协议项下的义务，即便在签定时本协议并没有出借方的信息、签订日期信息、第一部分借款明细的相关信息等。借款方同意并确认以前述方式签订本协议后即视为不可撤销及变更地授权示例平台根据最终撮合结果自主生成前述信息，且未经居间方及出借方的同意，借款方不得否认本协议项下债权债务关系或以任何方式撤回、撤销本协议及/或相关授权。</li>\n" +
                "\t\t\t\t\t<li>2.3 本协议自出借方或借款方签订本协议之日（二者不一致的，以较晚一方签订的时间为准）成立；</li>\n" +
                "\t\t\t\t\t<li>2.4 本协议为附条件生效协议，本协议生效需同时满足以下条件：\n" +
                "\t\t\t\t\t\t<ul>\n" +
                "\t\t\t\t\t\t\t<li>（1）本协议已成立；</li>\n" +
                "\t\t\t\t\t\t\t<li>（2）筹集期内所有承诺出借并经示例平台冻结之资金累计已达到产品规模（以示例平台上所示信息为准），且借款已按照本协议第3.2条约定发放。</li>\n" +
                "\t\t\t\t\t\t</ul>\n" +
                "\t\t\t\t\t</li>\n" +
                "\t\t\t\t\t<li>2.5 出借方和借款方均同意以示例平台最终生成并备案于示例平台的协议为准。</li>\n" +
                "\t\t\t\t</ul>\n" +
                "\t\t\t</div>\n" +
                "\t\t\t<div class=\"p10\">\n" +
                "\t\t\t\t<b>第三条 借款发放</b>\n" +
                "\t\t\t\t<ul class=\"pl20\">\n" +
                "\t\t\t\t\t<li>3.1 出借方同意并确认，出借方通过示例平台签订本协议后，示例平台根据出借方在平台上的操作指令，自动冻结出借方在其会员账户内相应金额的出借资金作为可发放的借款资金。出借方了解并确认前述冻结之资金在冻结期间不可退还、不产生任何收益（包括但不限于利息）。</li>\n" +
                "\t\t\t\t\t<li>3.2 出借方不可撤销地同意并授权支付机构及/或示例平台在所有承诺出借并冻结之资金累计已达到产品规模时（以平台上所示信息为准）将前述第3.1条冻结之资金划入借款方指定账户完成本协议项下借款发放，自支付机构将借款自出借方会员账户划转至借款方指定账户时即视为完成借款发放，且借款划转至借款方指定账户之日的次日为起息日。</li>\n" +
                "\t\t\t\t\t<li>3.3 借款方同意并确认出借方通过前述第3.1条及第3.2条约定方式发放借款。</li>\n" +
                "\t\t\t\t\t<li>3.4 出借方和借款方均同意并确认，在本协议约定之募集期届满后，当所有承诺出借并冻结之资金累计未达到产品规模（以平台上所示信息为准）的，视为本次借款不成功，示例平台将在3个工作日内解冻借款方会员账户内已被冻结的资金。</li>\n" +
                "\t\t\t\t</ul>\n" +
                "\t\t\t</div>\n" +
                "\t\t\t<div class=\"p10\">\n" +
                "\t\t\t\t<b>第四条 借款归还及利息支付</b>\n" +
                "\t\t\t\t<ul class=\"pl20\">\n" +
                "\t\t\t\t\t<li>4.1 借款方应按照本协议第一部分约定的到期还款时间将到期还款金额划转至借款方指定账户，并不可撤销地同意并授权支付机构及/或示例平台将到期还款金额划转至出借方会员账户。</li>\n" +
                "\t\t\t\t\t<li>4.2 出借方确认并同意，根据本协议第4.1条之约定到期还款金额划转至出借方会员账户即视为借款方已履行还款义务。出借方理解并同意，最终本协议项下的借款本息或受偿款项划转至出借方会员账户需要一定的时间，前述时间一般为到期还款日后的1-3个工作日，前述期间内不产生任何收益（包括但不限于利息）。</li>\n" +
                "\t\t\t\t\t<li>4.3 出借方理解并确认，如借款方归还款项不足以涵盖借款方在本次借款项目中应偿付之全部款项（包括但不限于全部借款本金、利息、滞纳金等）的，各出借会员之间无优先权，将按照以下比例获得偿付，但出借方仍有权未偿付部分向出借方追索。\n" +
                "\t\t\t\t\t偿付金额=归还款项总额×（本协议第一部分约定之借款本金÷借款总额）</li>\n" +
                "\t\t\t\t\t<li>4.4 借款方未按照本协议约定归还借款本金和支付利息的，除应按照本协议约定支付利息外，每逾期一日，借款方应按照逾期未付款项（包括逾期未付借款本金和利息）的万分之四向出借方支付滞纳金，直至清偿之日止。</li>\n" +
                "\t\t\t\t\t<li>4.5 除前述第4.4条约定外，借款方还需承担出借方为实现债权所产生的一切费用，包括但不限于诉讼费、财产保全费、执行费、仲裁费、律师费、差旅费、拍卖费、催收费用等。</li>\n" +
                "\t\t\t\t\t<li>4.6 借款方理解并确认，借款方应按照本协议约定的借款到期日归还借款本息，未经出借方书面同意不得提前还款，否则应按照以下标准向出借方支付补偿金：\n" +
                "\t\t\t\t\t补偿金=提前还款金额×借款利率×剩余借款期限</li>\n" +
                "\t\t\t\t</ul>\n" +
                "\t\t\t</div>\n" +
                "\t\t\t<div class=\"p10\">\n" +
                "\t\t\t\t<b>第五条 各方权利义务</b>\n" +
                "\t\t\t\t<ul class=\"pl20\">\n" +
                "\t\t\t\t\t<li>5.1 出借方及借款方应保证其向示例平台提供的信息/材料及时、合法、真实、有效；</li>\n" +
                "\t\t\t\t\t<li>5.2 在本协议签订之日起至所有借款本息、服务费用、仓储费、监管费、担保费（如有）、滞纳金全部清偿期间，如借款方或出借方发生信息（包括但不限于本人/本单位、家庭联系人及紧急联系人的工作单位、住所地、住所电话、手机号码、账户信息等）变更（包括一项或多项变更）的，变更方应在变更后48小时内通过示例平台向其他各方提供变更后的信息，若任何一方未及时提供最新信息或提供虚假信息的，应承担由此造成的自身损失，并赔偿由此其他任何一方遭受损失。</li>\n" +
                "\t\t\t\t\t<li>5.3 出借方及借款方均应根据示例平台规则进行操作，任何一方均应自行承担因操作不当而造成的一切后果及责任。</li>\n" +
                "\t\t\t\t\t<li>5.4 出借方及借款方均不得为任何非法目的或以任何非法方式使用示例平台服务或签订本协议，不得在示例平台上从事违法违纪行为；</li>\n" +
                "\t\t\t\t\t<li>5.5 出借方及借款方同意并确认示例平台及支付机构将通过会员账户及密码来识别会员指令，通过会员用户名和密码登录会员账户在示例平台所进行的操作（包括但不限于订立电子合同/协议、资金冻结/划转/代收/代付、账户充值/提现、交易操作等）均代表出借方/借款方的操作，对会员账户记录的电子信息对应的所有行为均以该会员为法律上的追索对象。出借方和借款方均有义务妥善保管各自在示例平台的会员账户和密码，并自行承担会员账户和密码丢失、泄露或许可他人使用等所产生的一切后果及责任。</li>\n" +
                "\t\t\t\t\t<li>5.6 出借方及借款方均应确保其指定账户状态正常，确保资金划入、划出交易的完成，否则应各自承担其指定账户不正常导致的一切法律责任，包括但不限于承担自身损失、赔偿由此给本协议其他方造成的损失。</li>\n" +
                "\t\t\t\t\t<li>5.7 出借方保证用于出借的资金来源合法且是资金的合法所有人，并非通过非法集资、信用卡套现、诈骗、偷盗等非法手段取得，也并非借贷或他人委托管理之资金。</li>\n" +
                "\t\t\t\t\t<li>5.8 借款方保证募集之借款用于本协议约定用途，不得挪作他用，或任何非法用途。</li>\n" +
                "\t\t\t\t\t<li>5.9 借款方应确保到期足额偿还包括本协议借款本息在内的本次借款项目中所有的借款本息及其他应付款项，否则不视为还款完成，由此引起的法律后果及违约责任由借款方承担。</li>\n" +
                "\t\t\t\t\t<li>5.10 出借方有权通过示例平台查看自己名下会员账号内的相关信息及借款方还款情况。</li>\n" +
                "\t\t\t\t\t<li>5.11 出借方和借款方均应按法律规定各自承担与本协议签署及履行相关的税费，并自行向主管税务机关申报及缴纳。</li>\n" +
                "\t\t\t\t\t<li>5.12 出借方有义务就其独立判断作出交易/投资决策，居间方不承担本协议项下借款方的任何资金/收益损失风险。</li>\n" +
                "\t\t\t\t</ul>\n" +
                "\t\t\t</div>\n" +
                "\t\t\t<div class=\"p10\">\n" +
                "\t\t\t\t<b>第六条 借款担保</b>\n" +
                "\t\t\t\t<ul class=\"pl20\">\n" +
                "\t\t\t\t\t<li>6.1 为保证本协议履行，借款方提供仓单（具体以平台展示为准）项下货物（以下称：质物）（具体以示例平台展示及记录为准）作为质押担保，质押担保范围包括但不限于：本次借款项目中的所有借款本金、利息、滞纳金、违约金、补偿金、居间服务费、仓储费、监管费以及实现债权和质权的一切费用(包括但不限于诉讼费、仲裁费、律师费、财产保全费、差旅费、执行费、评估费、拍卖费、增值税等)。</li>\n" +
                "\t\t\t\t\t<li>6.2 出借方同意并接受借款方提供的质物质押，且出借方作为质权人在此无条件、不可撤销、不可变更地授权居间方以居间方名义代为行使作为质权人的全部权利，居间方同意接受前述委托，具体委托事项见本协议附件《授权委托书》。</li>\n" +
                "\t\t\t\t\t<li>6.3 出借方理解并确认，本协议约定之质物不仅仅担保出借方单个债权，还包括本次融资/借款项目中其他出借方的债权，在借款方未能按期全额归还借款本金和支付利息的情况下，按照本协议第6.6条处置质物所得款项不足以涵盖借款方在本次借款项目中应偿付之全部款项（包括但不限于全部借款本金、利息、滞纳金等）时，本借款项目下各出借方之间无优先权，将按照以下比例获得偿付，但出借方仍有权就未清偿部分向借款方追索。\n" +
                "\t\t\t\t\t（1）偿付金额=处置质物所得价款×（本协议第一部分约定之借款本金÷借款总额）\n" +
                "\t\t\t\t\t（2）前述处置质物所得价款指处置质物所得全部款项扣除按照本协议第6.7条约定的费用后的净值。</li>\n" +
                "\t\t\t\t\t<li>6.4 当借款方未按本协议约定履行时，无论出借方对本协议项下借款本息是否拥有其他担保(包括但不限于保证、抵押、质押、保函、备用信用证等担保方式)，出借方均有权直接要求借款方在其质押担保范围内承担担保责任，有权按照本协议第6.6条规定以处置质物所得价款实现债权，借款方不得提出任何异议。</li>\n" +
                "\t\t\t\t\t<li>6.5 借款方保证享有质物的所有权和完全的处分权，质物与其向居间方提供的《质物专用仓单》描述一致，并保证质物不存在以下瑕疵：\n" +
                "\t\t\t\t\t（1）权利瑕疵，包括但不限已设担保、司法查封及/或冻结、第三方权利保留等方面的权利瑕疵；\n" +
                "\t\t\t\t\t（2）法律瑕疵，包括但不限于税务、海关、工商、商检以及环保等方面的法律瑕疵。\n" +
                "\t\t\t\t\t（3）质量瑕疵。</li>\n" +
                "\t\t\t\t\t<li>6.6 出借方及借款方均不可撤销地同意并授权居间方，若发生借款方未能按照本协议归还借款本金和/或支付利息或示例平台按照本协议约定通知提前归还借款本息而借款方未予执行的，可不经通知地直接选择按照以下方式之一处置质物，并以处置质物所得价款实现出借方债权：\n" +
                "\t\t\t\t\t（1）直接变卖质物并将变卖所得款项专项用于偿付借款方本次借款项目中应付款项。\n" +
                "\t\t\t\t\t或（2）按照借款方签署的《质物变卖协议》约定通知质物收购方支付货款，并将所得货款用于偿付借款方本次借款项目中应付款项。</li>\n" +
                "\t\t\t\t\t<li>6.7 出借方及借款方理解并确认，无论采取前述何种方式处置质物，所得款项均应先行支付借款方尚欠之仓储费用、监管费以及居间服务费。</li>\n" +
                "\t\t\t\t</ul>\n" +
                "\t\t\t</div>\n" +
                "\t\t\t<div class=\"p10\">\n" +
                "\t\t\t\t<b>第七条 债权转让</b>\n" +
                "\t\t\t\t<ul class=\"pl20\">\n" +
                "\t\t\t\t\t<li>7.1 出借方特别同意：未经居间方书面同意，出借方不得将本协议项下对借款方享有的债权转让给任何第三方；</li>\n" +
                "\t\t\t\t\t<li>7.2 借款方特别同意：未经居间方书面同意，借款方不得将本协议项下对于借款方承担的债务转让给任何第三方；</li>\n" +
                "\t\t\t\t\t<li>7.3 出借方有权依据示例平台规则、说明及本协议约定，并在居间方确认的情况下将本协议项下债权通过示例平台转让给示例平台其他会员，除此之外，出借方任何转让行为，居间方均不予认可，同时借款方无须对新的债权受让人履行还款义务；</li>\n" +
                "\t\t\t\t\t<li>7.4 若出借方依据示例平台规则、说明及本协议约定在居间方确认的情况下将本协议项下债权部分或全部转让后，借款方须对债权受让人继续履行本协议下其对借款方的所有义务，不得以未接到债权转让通知为由拒绝履行还款义务。</li>\n" +
                "\t\t\t\t</ul>\n" +
                "\t\t\t</div>\n" +
                "\t\t\t<div class=\"p10\">\n" +
                "\t\t\t\t<b>第八条 违约</b>\n" +
                "\t\t\t\t<ul class=\"pl20\">\n" +
                "\t\t\t\t\t<li>8.1 因出借方或借款方违约而给示例平台及/或居间方造成损失的，违约方应承担赔偿责任。</li>\n" +
                "\t\t\t\t\t<li>8.2 借款方发生或可能发生以下一项或几项情形时，出借方及/或示例平台有权采取以下一项或几项措施</li>\n" +
                "\t\t\t\t\t<li>（1）立即暂缓、取消发放全部或部分借款</li>\n" +
                "\t\t\t\t\t<li>（2）宣布已发放借款提前到期，并要求借款方立即归还借款本息</li>\n" +
                "\t\t\t\t\t<li>（3）采取法律规定的其他救济措施，出借方同意并授权示例平台行使前述权利。</li>\n" +
                "\t\t\t\t\t<li>（4）借款方违反其在本协议中所做的任何一项或多项承诺、保证或义务的；</li>\n" +
                "\t\t\t\t\t<li>（5）借款方转移资产以逃避债务的；</li>\n" +
                "\t\t\t\t\t<li>（6）借款方、其控股股东及/或其他关联公司经营或财务方面出现重大危机，影响其正常经营的，且不能采取有效补救措施的；</li>\n" +
                "\t\t\t\t\t<li>（7）借款方法定代表人、董事或重要高层管理人员发生人事变动，影响其正常经营的；</li>\n" +
                "\t\t\t\t\t<li>（8）借款方所负的任何其他债务已影响或可能影响本协议项下借款本息的归还/支付；</li>\n" +
                "\t\t\t\t\t<li>（9）借款方的任何财产遭受没收、查封、扣押、冻结等可能影响其履约能力的不利事件，且未能及时采取补救措施的；</li>\n" +
                "\t\t\t\t\t<li>（10）借款方被列入失信名单，借款人如为法人的，包括其法定代表人、负责人或实际控制人被列入失信名单的情况；</li>\n" +
                "\t\t\t\t\t<li>（11）借款方发生停业、被吊销或注销营业执照、申请或被申请破产、解散等情形；</li>\n" +
                "\t\t\t\t\t<li>（12）其他可能影响借款方履约能力的情形。</li>\n" +
                "\t\t\t\t\t<li>8.3 若出借方违约的，示例平台有权立即暂停出借方在平台的会员资格，并通知支付机构暂时冻结出借方在会员账户中的资金，甚至取消出借方在平台的会员资格。除非出借方在示例平台指定的期限内完全消除有关违约行为给平台正常交易秩序造成的影响，并赔偿由此给平台及借款方造成的一切经济损失。</li>\n" +
                "\t\t\t\t\t<li>8.4 若借款方违约的，示例平台有权立即借款方在平台的会员资格，并通知支付机构暂时冻结借款方在会员账户中的资金，甚至取消借款方在平台的会员资格，除非借款方在平台指定的期限内完全消除有关违约行为给平台正常交易秩序造成的影响，并赔偿由此给平台及出借方造成的一切经济损失，包括但不限于借款本息、滞纳金、违约金、补偿金、服务费以及实现债权/质权的费用（包括但不限于诉讼费、仲裁费、财产保全费、律师费、差旅费、执行费、评估费、拍卖费）。</li>\n" +
                "\t\t\t\t</ul>\n" +
                "\t\t\t</div>\n" +
                "\t\t\t<div class=\"p10\">\n" +
                "\t\t\t\t<b>第九条 其他事项</b>\n" +
                "\t\t\t\t<ul class=\"pl20\">\n" +
                "\t\t\t\t\t<li>9.1 出借方和借款方均确认，出借方/借款方授权/委托示例平台根据本协议所采取的全部行动和措施的法律后果均归属于出借方/借款方。在任何情形下，示例平台均不是本协议项下任何借款或债务的债务人以及不需要以其自有资金偿还本协议项下的任何借款或债务。示例平台亦不是本协议项下出借方和借款方中任何一方的担保人以及不需要以其自有资金承担本协议项下的担保责任。</li>\n" +
                "\t\t\t\t\t<li>9.2 出借方及借款方均同意授权示例平台，按照相关法律规定及本协议约定，为本协议的正确适当履行，通过发送短信、平台公告、公众媒体上公告等方式，通知其他协议方有关本协议履行、解除、违约、催收等的一切相关事宜，出借方、借款方一致同意上述通知一经发出即视为已收到，并自愿承担有关通知的法律后果。但前述授权居间方虽有权但无义务一定接受该等授权。</li>\n" +
                "\t\t\t\t\t<li>9.3 除为履行本协议需要或实现债权外，出借方、借款方应对其他方提供的信息、资料及本协议内容保密，未经其他方同意，出借方及借款方中任何一方不得向协议主体之外的任何人披露。</li>\n" +
                "\t\t\t\t\t<li>9.4 如本协议中的任何条款无论因何中原因完全或部分无效或不具有执行力，则应认为该条款可与本协议相分割，而不影响本协议其他条款的效力。</li>\n" +
                "\t\t\t\t\t<li>9.5 出借方和借款方均同意按照平台规则及签署的其他文件向平台支付服务费等费用。</li>\n" +
                "\t\t\t\t\t<li>9.6 出借方和借款方均同意并确认，除有确实的、相反的证据外，在发生任何争议的情形下，本协议均以示例平台保管的电子版协议文本为准，居间方在平台上公示的相关文件/资料作为本协议附件，与本协议具有同等之法律效力。</li>\n" +
                "\t\t\t\t\t<li>9.7 出借方和借款方均确认并同意，委托示例平台对本协议项下的任何金额进行计算，在无确实、相反证据证明错误的情况下，示例平台对本协议项下任何金额的任何证明或确认，应作为该金额有关事项的终局证明。</li>\n" +
                "\t\t\t\t\t<li>9.8 出借方和借款方均同意并确认按照示例平台公布的规则及签订的居间服务协议向居间方支付服务费用。</li>\n" +
                "\t\t\t\t\t<li>9.9 出借方和借款方均知悉并同意遵守《示例平台服务协议》、示例平台制定的相关规则和支付机构服务协议的相关规定。</li>\n" +
                "\t\t\t\t\t<li>9.10 本协议适用中华人民共和国法律，本协议履行过程中发生争议的，协议各方应协商解决，协商不成的，可由本协议签订地上海市静安区法院管辖。</li>\n" +
                "\t\t\t\t</ul>\n" +
                "\t\t\t</div>\n" +
                "\t\t</div>\n" +
                "\t\t<h4>附件一：授权委托书</h4>\n" +
                "\t\t<div class=\"p10\">\n" +
                "\t\t\t<p class=\"tc\">授权委托书</p>\n" +
                "\t\t\t<p>致：示例科技集团</p>\n" +
                "\t\t\t<p class=\"pl10\">本人已签署前述《借款协议》。据此，本人在此无条件、不可撤销及不可变更地授权受托人示例科技集团以受托人自己名义代为本人行使如下一项或多项权利：</p>\n" +
                "\t\t\t<p class=\"pl10\">（1）与借款方及监管方签署《质物仓储监管协议》及/或《质物变卖协议》；</p>\n" +
                "\t\t\t<p class=\"pl10\">（2）行使前述《质物仓储监管协议》及/或《质物变卖协议》中的相关权利；</p>\n" +
                "\t\t\t<p class=\"pl10\">（3）持有并保管《质物专用仓单》等相关质物文件；</p>\n" +
                "\t\t\t<p class=\"pl10\">（4）行使/实现质权，包括但不限于处置/变卖质物等；</p>\n" +
                "\t\t\t<p class=\"pl10\">（5）委托监管方代为占有/监管质物；</p>\n" +
                "\t\t\t<p class=\"pl10\">（6）其他作为质权人所享有之权利。</p>\n" +
                "\t\t\t<p class=\"pl10\">本人同意上述授权溯及受托人既往已实际行使的与本授权委托书相关的上述权利。</p>\n" +
                "\t\t\t<p class=\"pl10\">本授权委托书有效期出借方签订《借款协议》之日起至全部授权事项履行完毕之日止。</p>\n" +
                "\t\t</div>\n" +
                "\t\t<p>出借方：</p>\n" +
                "\t\t<table>\n" +
                "\t\t\t<tr>\n" +
                "\t\t\t\t<th>姓名</th>\n" +
                "\t\t\t\t<th>身份证号</th>\n" +
                "\t\t\t\t<th>平台用户名</th>\n" +
                "\t\t\t\t<th>签订日期</th>\n" +
                "\t\t\t</tr>\n" + buildInvestorRows(investList, borrow, investUser, agreementVo) + "\t\t</table>\n" +
                "\t<div class=\"pt-15\"></div>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>");
    }

    /**
     * Builds the lender block near the top of the page as label/value rows: name, ID card number,
     * platform user name and signing date. It uses the same entry matching as buildInvestorRows.
     */
    private String buildInvestorSignRows(JSONArray investList, JSONObject borrow, JSONObject investUser, JSONObject agreementVo) {
        StringBuilder sb = new StringBuilder();
        // With no list or an empty list, nothing is appended, and the table under the lender
        // heading stays empty.
        if (investList != null && investList.size() > 0) {
            for (int i = 0; i < investList.size(); i++) {
                JSONObject investor = (JSONObject) investList.get(i);
                // Same rule as in buildInvestorRows: only entries whose "id" equals agreementVo's
                // "investId" are written. Each match adds all four label rows again.
                if (investor != null && investor.containsKey("id") && investor.getString("id").equals(agreementVo.getString("investId"))) {
                    // Name and card number come from investUser, the user name from the matched
                    // entry, and the date from the borrow's "lendingDate". This matches the
                    // columns of the appendix table.
                    sb.append("<tr>" +
                            "<th width=\"105px\">姓名</td><td class=\"pl10 tl\">" + ((investUser != null) ? escapeHtml(investUser.getString("realName")) : "") + "</td></tr>\n" +
                            "<tr><th>身份证号</td><td class=\"pl10 tl\">" + ((investUser != null) ? escapeHtml(investUser.getString("cardId")) : "") + "</td></tr>\n" +
                            "<tr><th>平台用户名</td><td class=\"pl10 tl\">" + escapeHtml(investor.getString("userName")) + "</td></tr>\n" +
                            "<tr><th>签订日期</td><td class=\"pl10 tl\">" + ((borrow != null) ? DateFormatter.formatDate(borrow.getLongValue("lendingDate")) : "") + "</td></tr>\n");
                }
            }
        }
        // Returns the row markup, which is inserted straight between the table tags, so it adds no
        // indentation of its own.
        return sb.toString();
    }

    /**
     * Maps the borrow's numeric "repayType" to the text shown in the repayment-method cell.
     */
    private String buildRepayMethod(JSONObject borrow) throws Throwable {
        // 1 selects "等本等息" and 2 selects "逐月付息到期还本". Every other value selects "到期还本付息", including
        // a missing key, which getIntValue reads as 0. A null borrow gives an empty string.
        return borrow == null ? "" : (borrow.getIntValue("repayType") == 1 ? "等本等息" : (borrow.getIntValue("repayType") == 2 ? "逐月付息到期还本" : "到期还本付息"));
    }

    /**
     * The public entry point: turns the raw response string into the agreement page. The page is
     * returned even when the response cannot supply any data, with all variable cells blank.
     */
    public String renderAgreement(String json) throws Throwable {
        JSONObject agreementVo = null;
        JSONObject borrow = null;
        JSONObject borrowUser = null;
        JSONArray investList = null;
        JSONObject investUser = null;

        {
            // The raw response is logged before any check, so a null input is logged as "borrow
            // agreement:null".
            Logger.logLong("borrow agreement:" + json);
            JSONObject responseObj;
            // The assignment inside the condition parses only a non-null string, and
            // short-circuiting skips the "success" check when parsing yields null. A missing
            // "success" key also reads as 0 and so passes. Malformed JSON makes fastjson throw,
            // and the exception leaves this method.
            if (json != null && (responseObj = JSON.parseObject(json)) != null && responseObj.getIntValue("success") == 0) {
                // If any lookup in this chain fails, the later variables stay null, and the page
                // is built with those sections blank.
                JSONObject dataObj = responseObj.getJSONObject("data");
                if (dataObj != null) {
                    // The agreement object also supplies agreementNo, investId and investRecord,
                    // which the builders read straight from it.
                    agreementVo = dataObj.getJSONObject("agreementVo");
                    if (agreementVo != null) {
                        // The four parts are read only when agreementVo is present. This is what
                        // lets the investor builders assume agreementVo is non-null whenever
                        // investList is.
                        borrow = agreementVo.getJSONObject("borrow");
                        borrowUser = agreementVo.getJSONObject("borrowUser");
                        investList = agreementVo.getJSONArray("investList");
                        investUser = agreementVo.getJSONObject("investUser");
                    }
                }
            }
        }

        // Every section object may be null here. The builders check each one before reading from
        // it.
        return this.buildAgreementHtml(agreementVo, borrow, borrowUser, investList, investUser);
    }
}
