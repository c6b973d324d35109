/*
 * Raises by one the usage count of the JzBase a record points to by biz_id. Records without a
 * biz_name, or whose biz_id finds no row, are skipped.
 */
package com.taldatix.tally.sync;

import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.bean.Remember;

import org.litepal.crud.DataSupport;

/**
 * 交易关联的基础数据使用数加一
 */
public class JzBaseCounter {

	
	public static void incrementBaseNumber(Remember rmd) {
		if (rmd== null || rmd.getBiz_name() == null) return ;
		
		JzBase base = DataSupport.find(JzBase.class, rmd.getBiz_id());
		
		if (base != null) {
			JzBase tmp = new JzBase();
			tmp.setNumber(base.getNumber()+1);
			tmp.update(base.getId());
		}
	}
}
