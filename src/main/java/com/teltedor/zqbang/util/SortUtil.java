/*
 * Orders City objects by initial letter, ignoring case, and falls back to code when the letters
 * tie.
 */
package com.teltedor.zqbang.util;

import com.teltedor.zqbang.entity.City;

import java.util.Comparator;

/**
 * 此类用于列表排序
 */
public class SortUtil {
	public static final String TAG = "SortUtil";
	
	/**
	 * 比较city
	 *
	 */
	public static class CityComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compareCity((City) o1, (City) o2);
		}

		/**
		 * A null city, or a null letter on the first city, compares as equal. A null letter or
		 * code on only the second city makes compareToIgnoreCase throw NullPointerException.
		 */
		public int compareCity(City c1, City c2) {
			if (c1 == null || c2 == null) {
				return 0;
			}
			String e1 = c1.getLetter();
			String e2 = c2.getLetter();
			
			//根据首字母比较
			if (e1 != null) {
				int result = e1.compareToIgnoreCase(e2);
				if(result!=0)
					return result;
				else{
					//按拼音首字母比较相等时
					e1 = c1.getCode();
					e2 = c2.getCode();
					return e1 != null ? e1.compareToIgnoreCase(e2) : result;
				}
			}

			return 0;
		}
	}
}
