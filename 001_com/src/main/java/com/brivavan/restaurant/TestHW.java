/*
 * Prints characters 1 to 7 of a string, here 1234567.
 */
package com.brivavan.restaurant;

public class TestHW {

	public static void main(String[] args) {
		String t = "01234567";
		System.out.println(t.substring(1, 8));
	}
	
}
