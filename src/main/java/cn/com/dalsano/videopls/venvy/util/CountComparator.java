/*
 * Orders VoteOption objects by count, highest first, for raw-typed sorting. Objects of any other
 * type fail the casts.
 */
package cn.com.dalsano.videopls.venvy.util;

import cn.com.dalsano.videopls.venvy.model.VoteOption;

import java.util.Comparator;

/**
  *
  * 按票数降序比较投票选项的类
  */
public class CountComparator implements Comparator{


    public int compareByCount(VoteOption option1, VoteOption option2) {
        Integer option = option1.getCount();
        Integer iOption = option2.getCount();
        // Comparing the second count to the first reverses the order. Counts 3 and 7 give a
        // positive result, which places 7 ahead.
        return new Integer(iOption).compareTo(option);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByCount((VoteOption) o1,(VoteOption)o2) ;
    }
}
