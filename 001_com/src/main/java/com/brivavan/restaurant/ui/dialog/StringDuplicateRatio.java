/*
 * Computes the edit distance between two strings with a full dynamic programming table and turns
 * it into a similarity ratio of at most 1.
 */
package com.brivavan.restaurant.ui.dialog;

public class StringDuplicateRatio {

	private static int compare(String str, String target) {
		int d[][]; // 矩阵
		int n = str.length();
		int m = target.length();
		int i; // 遍历str的
		int j; // 遍历target的
		char ch1; // str的
		char ch2; // target的
		int temp; // 记录相同字符,在某个矩阵位置值的增量,不是0就是1
		// An empty string is as far from the other string as the other is long.
		if (n == 0) {
			return m;
		}
		if (m == 0) {
			return n;
		}
		d = new int[n + 1][m + 1];
		for (i = 0; i <= n; i++) { // 初始化第一列
			d[i][0] = i;
		}

		for (j = 0; j <= m; j++) { // 初始化第一行
			d[0][j] = j;
		}

		for (i = 1; i <= n; i++) { // 遍历str
			ch1 = str.charAt(i - 1);
			// 去匹配target
			for (j = 1; j <= m; j++) {
				ch2 = target.charAt(j - 1);
				// Characters whose codes differ by exactly 32, such as 'a' and 'A', count as the
				// same.
				if (ch1 == ch2 || ch1 == ch2 + 32 || ch1 + 32 == ch2) {
					temp = 0;
				} else {
					temp = 1;
				}
				// 左边+1,上边+1, 左上角+temp取最小
				d[i][j] = min(d[i - 1][j] + 1, d[i][j - 1] + 1, d[i - 1][j - 1] + temp);
			}
		}
		return d[n][m];
	}

	private static int min(int one, int two, int three) {
		return (one = one < two ? one : two) < three ? one : three;
	}

	/**
	 * 获取两字符串的相似度
	 */
	public static float getSimilarityRatio(String str, String target) {
		// The distance is divided by the longer length: distance 1 over length 10 gives 0.9. Two
		// empty strings give 0 / 0 as a float, so the result is NaN.
		return 1 - (float) compare(str, target) / Math.max(str.length(), target.length());
	}

	public static void main(String[] args) {
		String oldFind = "\u842c\u9246\u77f3\uff0bv10\u53ea\u89812OO\u7b77\uff0bQ 12O3 45678 \u5148\u9485\u53607";
		System.out.println("len=" + oldFind.length());
		String newFind = "\u842c\u9246\u77f3\uff0bv10\u53ea\u89812OO\u7b77\uff0bQ 12O3 45678 \u5148\u9485\u53608";

		System.out.println("similarityRatio=" + (getSimilarityRatio(oldFind, newFind) * 100f + "%"));
	}
}
