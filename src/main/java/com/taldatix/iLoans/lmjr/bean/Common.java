/*
 * Holds the home page payload: the total traded amount, the investor total, carousel image URLs
 * with their matching links, and the list of borrows currently open for investment. It extends
 * LitePal's DataSupport so the record can be persisted, and it is Serializable for passing between
 * components.
 */
package com.taldatix.iLoans.lmjr.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 首页数据
 */
public class Common extends DataSupport implements Serializable {
    /**
     * images : ["http://img.example/a.png","http://img.example/b.png"]
     * trade_total_amount : 3456
     * investor_total_amount : 45369
     * borrows : [{"sale_id":"","title":"移动版测试标3","amount":"10封顶","repayment_time_limit":1,"interest_rate":"10.00","display_type":1,"borrow_trial_flag":0}]
     * links : ["http://www.example"]
     */

    private BigDecimal trade_total_amount;//累计投资金额
    /**
     * Underscored names mirror the keys of the sample JSON above, so mappers that bind by field
     * name fill them directly; renaming a field breaks that binding.
     */
    private BigDecimal investor_total_amount;//集投人数
    private List<String> images;//轮播图
    private List<Borrow> borrows;//正在投资的标
    /**
     * Paired with images by position; nothing here checks that both lists have the same length,
     * and either list may be null.
     */
    private List<String> links;//轮播图对应的链接

    public List<Borrow> getBorrows() {
        return borrows;
    }

    public List<String> getImages() {
        return images;
    }

    public BigDecimal getInvestor_total_amount() {
        return investor_total_amount;
    }

    public List<String> getLinks() {
        return links;
    }

    public BigDecimal getTrade_total_amount() {
        return trade_total_amount;
    }

    public void setBorrows(List<Borrow> borrows) {
        this.borrows = borrows;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setInvestor_total_amount(BigDecimal investor_total_amount) {
        this.investor_total_amount = investor_total_amount;
    }

    public void setLinks(List<String> links) {
        this.links = links;
    }

    public void setTrade_total_amount(BigDecimal trade_total_amount) {
        this.trade_total_amount = trade_total_amount;
    }
}
