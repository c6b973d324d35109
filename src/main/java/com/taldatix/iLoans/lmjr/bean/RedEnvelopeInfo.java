/*
 * Holds red-envelope totals as four BigDecimal amounts plus lists of Reward and History entries,
 * all filled through setters and read back unchanged by getters. Reward and History are non-static
 * inner classes, so every instance is tied to an enclosing RedEnvelopeInfo; getReward and
 * getHistory create such instances, each call returning a new empty one. Serializing an inner
 * instance also serializes its enclosing object, so the outer class must stay Serializable for
 * that to succeed.
 */
package com.taldatix.iLoans.lmjr.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class RedEnvelopeInfo implements Serializable {

    private BigDecimal beenFrozenedRedEnvelopeAmount; //已冻结红包金额
    private BigDecimal beenUsedRedEnvelopeAmount; //已使用红包金额
    /**
     * Null until setHistories is called; the getter hands back this same list, so changes made to
     * it show up here.
     */
    private List<History> histories;
    private BigDecimal obtainedRedEnvelopeAmount; //累计获得红包金额
    private BigDecimal remainRedEnvelopeAmount; //剩余红包金额
    private List<Reward> rewards;

    public RedEnvelopeInfo() {
    }

    public BigDecimal getBeenFrozenedRedEnvelopeAmount() {
        return beenFrozenedRedEnvelopeAmount;
    }

    public BigDecimal getBeenUsedRedEnvelopeAmount() {
        return beenUsedRedEnvelopeAmount;
    }

    public List<History> getHistories() {
        return histories;
    }

    /**
     * Never reads histories: each call builds a fresh History with null amount and strings and
     * zero numbers, bound to this object.
     */
    public History getHistory() {
        return new History();
    }

    public BigDecimal getObtainedRedEnvelopeAmount() {
        return obtainedRedEnvelopeAmount;
    }

    public BigDecimal getRemainRedEnvelopeAmount() {
        return remainRedEnvelopeAmount;
    }

    public Reward getReward() {
        return new Reward();
    }

    public List<Reward> getRewards() {
        return rewards;
    }

    public void setBeenFrozenedRedEnvelopeAmount(BigDecimal beenFrozenedRedEnvelopeAmount) {
        this.beenFrozenedRedEnvelopeAmount = beenFrozenedRedEnvelopeAmount;
    }

    public void setBeenUsedRedEnvelopeAmount(BigDecimal beenUsedRedEnvelopeAmount) {
        this.beenUsedRedEnvelopeAmount = beenUsedRedEnvelopeAmount;
    }

    public void setHistories(List<History> histories) {
        this.histories = histories;
    }

    public void setObtainedRedEnvelopeAmount(BigDecimal obtainedRedEnvelopeAmount) {
        this.obtainedRedEnvelopeAmount = obtainedRedEnvelopeAmount;
    }

    public void setRemainRedEnvelopeAmount(BigDecimal remainRedEnvelopeAmount) {
        this.remainRedEnvelopeAmount = remainRedEnvelopeAmount;
    }

    public void setRewards(List<Reward> rewards) {
        this.rewards = rewards;
    }

    @Override
    public String toString() {
        // Leaves out histories, so a logged instance shows rewards but no history entries.
        return "RedEnvelopeInfo{" +
                "remainRedEnvelopeAmount=" + remainRedEnvelopeAmount +
                ", obtainedRedEnvelopeAmount=" + obtainedRedEnvelopeAmount +
                ", beenUsedRedEnvelopeAmount=" + beenUsedRedEnvelopeAmount +
                ", beenFrozenedRedEnvelopeAmount=" + beenFrozenedRedEnvelopeAmount +
                ", rewards=" + rewards +
                '}';
    }

    /**
     * Public mutable fields with no accessors; a new instance starts with null amount and item and
     * zero createDate and itemType.
     */
    public class Reward implements Serializable {
        public BigDecimal amount;
        public long createDate;
        public String item;
        public int itemType;
    }

    public class History implements Serializable {
        public BigDecimal amount;
        public String bibId;
        public long createDate;
        public int statue;
        public String statueStr;
    }
}
