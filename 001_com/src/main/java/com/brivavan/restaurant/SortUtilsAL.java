/*
 * Does the same ascending sorts as the array version, in place on an ArrayList of CObject through
 * get and set. The quicksorts again hold the list in the static field data, set by the outer call
 * and reused by recursive calls that pass null, so two sorts running at once would share it.
 */
package com.brivavan.restaurant;

import com.brivavan.restaurant.map.obj.CObject;

import java.util.ArrayList;

public class SortUtilsAL {

	/**
	 * Replaced only when a non-null list is passed, and kept after the sort returns.
	 */
	private static ArrayList<CObject> data;
	
	private static int partitionISO(ArrayList<CObject> data, int low, int high) {
		// If either bound is not a valid index, such as high equal to size, the range is left as
		// it is and low is returned.
		if(low >= data.size() || high >= data.size()){
			return low;
		}
		CObject base = data.get(low);
		while (low < high) {
			while (low < high && data.get(high).deeper(base))// ASC
				high--; // 从high 开始向前搜索，找到第一个小于base的值
			data.set(low, data.get(high)); // 将data[high]赋给data[low] ，第一次赋值后，high 所引用的值 存在于data[low],high所引用的值待赋值
			while (low < high && !data.get(low).deeper(base))
				// 将第一个大于base 的值赋给data[high]
				low++; // 从low 向后搜索,找到第一个大于base的值
			data.set(high, data.get(low)); // 将data[low]赋给data[high]，第一次赋值后，low所引用的值 存在于data[high],low所引用的值待赋值
		}
		data.set(low, base); // 将base的值赋值给data[low]，第一次赋值,low==high
		return low; // 返回low 给上一层
	}

	/**
	 * Call with the list, 0 and size() - 1; ranges of fewer than two elements return the list
	 * unchanged.
	 */
	public static ArrayList<CObject> quickSortAscIsoDeeper(ArrayList<CObject> d, int low, int high) {
		if(d != null){
			SortUtilsAL.data = d;
		}
		/*
		 * low和high 一开始为0，data.length-1
		 * 每partition一次，就将size减少1，第sort和partition函数，第个点用low&high传递
		 * 当low和high相等了，表示就这个一个节点了
		 * 递归
		 */
		if (low < high) {
			int p = partitionISO(data, low, high);
			quickSortAscIsoDeeper(null, low, p - 1); // 递归调用,将左半边序列继续排序
			quickSortAscIsoDeeper(null, p + 1, high); // 递归调用，将右半边序列继续排序
		}
		return data;
	}
	
	/**
	 * Elements whose y equals the pivot's are skipped by both scans, so they may end up on either
	 * side of it.
	 */
	private static int partitionY(ArrayList<CObject> data, int low, int high) {
		CObject base = data.get(low);
		while (low < high) {
			while (low < high && data.get(high).y >= base.y)// ASC
				high--;
			data.set(low, data.get(high));
			while (low < high && data.get(low).y <= base.y)
				low++;
			data.set(high, data.get(low));
		}
		data.set(low, base);
		return low;
	}

	public static ArrayList<CObject> quickSortAscScreenY(ArrayList<CObject> d, int low, int high) {
		if(d != null){
			SortUtilsAL.data = d;
		}
		/*
		 * low和high 一开始为0，data.length-1
		 * 每partition一次，就将size减少1，第sort和partition函数，第个点用low&high传递
		 * 当low和high相等了，表示就这个一个节点了
		 * 递归
		 */
		if (low < high) {
			int p = partitionY(data, low, high);
			quickSortAscScreenY(null, low, p - 1); // 递归调用,将左半边序列继续排序
			quickSortAscScreenY(null, p + 1, high); // 递归调用，将右半边序列继续排序
		}
		return data;
	}
	
	/**
	 * end is exclusive: each position from begin up to end - 1 is swapped with any later element
	 * below end that it is deeper than, so it ends with the least deep of that range.
	 */
	public static ArrayList<CObject> bubbleSortAsc(ArrayList<CObject> data, int begin, int end) {
		while (begin < end) {
			int p = begin + 1;
			while (p < end) {
				if (data.get(begin).deeper(data.get(p))) {
					CObject temp = data.get(p);
					data.set(p, data.get(begin));
					data.set(begin, temp);
				}
				p++;
			}
			begin++;
		}
		return data;
	}
	
}
