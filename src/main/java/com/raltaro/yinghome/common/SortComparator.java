/*
 * Sorts CreditRank items by descending integer credit, so 90 comes before 75; each credit must
 * parse as an integer.
 */
package com.raltaro.yinghome.common;

import com.raltaro.yinghome.entity.CreditRank;

import java.util.Comparator;

public class SortComparator implements Comparator<CreditRank> {

	@Override
	public int compare(CreditRank lhs, CreditRank rhs) {
		int credit1 = Integer.parseInt(lhs.getCredit());
		int credit2 = Integer.parseInt(rhs.getCredit());

		return credit2- credit1;
	}

}
