/*
 * Sorts CObject arrays in place in ascending order, by the deeper relation or by the y field, with
 * recursive quicksort or an exchange sort. The quicksorts keep the array in the static field data:
 * the outer call passes it, and each recursive call passes null so it keeps working on that same
 * array.
 */
package com.brivavan.restaurant;

import com.brivavan.restaurant.map.obj.CObject;

public class SortUtils {

	private static CObject[] data;
	
	/**
	 * Takes data[low] as pivot and fills holes from both ends: elements deeper than the pivot stay
	 * right, the rest go left, and the pivot lands where the scans meet, whose index is returned.
	 */
	private static int partitionISO(CObject[] data, int low, int high) {
		CObject base = data[low];
		while (low < high) {
			while (low < high && data[high].deeper(base))// ASC
				high--; // 从high 开始向前搜索，找到第一个小于base的值
			data[low] = data[high]; // 将data[high]赋给data[low] ，第一次赋值后，high 所引用的值 存在于data[low],high所引用的值待赋值
			while (low < high && !data[low].deeper(base))
				// 将第一个大于base 的值赋给data[high]
				low++; // 从low 向后搜索,找到第一个大于base的值
			data[high] = data[low]; // 将data[low]赋给data[high]，第一次赋值后，low所引用的值 存在于data[high],low所引用的值待赋值
		}
		data[low] = base; // 将base的值赋值给data[low]，第一次赋值,low==high
		return low; // 返回low 给上一层
	}

	public static CObject[] quickSortAscIsoDeeper(CObject[] d, int low, int high) {
		if(d != null){
			SortUtils.data = d;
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
	
	private static int partitionY(CObject[] data, int low, int high) {
		CObject base = data[low];
		while (low < high) {
			while (low < high && data[high].y >= base.y)// ASC
				high--;
			data[low] = data[high];
			while (low < high && data[low].y <= base.y)
				low++;
			data[high] = data[low];
		}
		data[low] = base;
		return low;
	}

	/**
	 * low and high are inclusive; for y values 3, 1, 2 the first partition gives 2, 1, 3 with
	 * pivot index 2, then range 0..1 becomes 1, 2, 3.
	 */
	public static CObject[] quickSortAscScreenY(CObject[] d, int low, int high) {
		if(d != null){
			SortUtils.data = d;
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
	 * For each begin, any later element that data[begin] is deeper than is swapped in; end is
	 * exclusive, so data[end] is never touched.
	 */
	public static CObject[] bubbleSortAsc(CObject[] data, int begin, int end) {
		while (begin < end) {
			int p = begin + 1;
			while (p < end) {
				if (data[begin].deeper(data[p])) {
					CObject temp = data[p];
					data[p] = data[begin];
					data[begin] = temp;
				}
				p++;
			}
			begin++;
		}
		return data;
	}
	
}
